/*
 * Stand-in for the support library's action-bar activity base (android.support.v7.app.e): the
 * platform activity, whose action bar becomes the given toolbar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class e extends Activity {
    Toolbar toolbar;

    public void setSupportActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setActionBar(toolbar);
    }
}
