/*
 * Stand-in for the support library's Fragment under its obfuscated member names: the platform
 * fragment, e() telling whether it is added, b() its activity and a(Intent) starting an activity.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class Fragment extends android.app.Fragment {

    public final boolean e() {
        return isAdded();
    }

    public final Activity b() {
        return getActivity();
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }
}
