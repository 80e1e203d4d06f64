/*
 * Stand-in for the support library's activity base (AppCompatActivity): the
 * platform activity, whose action bar becomes the given toolbar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    Toolbar toolbar;

    public void setSupportActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setActionBar(toolbar);
    }
}
