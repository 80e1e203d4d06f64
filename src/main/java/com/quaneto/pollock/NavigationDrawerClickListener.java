/*
 * Shared click handler for the drawer's buttons. It compares the tapped view with the fragment's
 * tip jar, changelog and community buttons, then shows the matching dialog or opens a web page.
 */
package com.quaneto.pollock;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class NavigationDrawerClickListener implements View.OnClickListener {
    private final NavigationDrawerFragment fragment;

    public NavigationDrawerClickListener(NavigationDrawerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A view matching none of the three buttons is ignored.
        if (view.equals(fragment.tipJarButton)) {
            FragmentManager fm = fragment.activity.getFragmentManager();
            new TipJarDialogFragment().show(fm, "TipJar");
        } else if (view.equals(fragment.changelogButton)) {
            FragmentManager fm = fragment.activity.getFragmentManager();
            new ChangelogDialogFragment().show(fm, "Change Log Dialog");
        } else if (view.equals(fragment.communityButton)) {
            // Open G+ community page
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://plus.google.com/u/0/communities/100000000000000000000"));
            fragment.startActivity(intent);
        }
    }
}
