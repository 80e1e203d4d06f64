/*
 * List fragment for the wide layout that shows the preference section titles for one navigation
 * area. Its arguments hold that area and the checked row. A tap goes through
 * SectionItemClickListener to slideOutThenSwitch, which slides the detail container out. After a
 * short delay it posts SectionSwapRunnable to put in the new preference fragment.
 */
package com.quaneto.pollock;

import android.app.ListFragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SectionListFragment extends ListFragment {

    /**
     * 0 selects the live wallpaper titles and 1 the dream titles; any other value falls back to
     * the live wallpaper titles.
     */
    int navigation;
    /**
     * A zero-based row in the trimmed list; row n matches preference section n + 1.
     */
    int section;
    ListView listView;
    /**
     * Starts empty and is filled in onCreate, so the adapter built in onActivityCreated sees the
     * loaded titles.
     */
    private String[] sectionTitles = new String[]{};


    public static SectionListFragment newInstance(int nav, int section) {
        SectionListFragment fragment = new SectionListFragment();
        Bundle args = new Bundle();
        args.putInt("nav", nav);
        args.putInt("section", section);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.navigation = getArguments().getInt("nav", 0);
            // With arguments, a missing section defaults to 1 and a negative one is clamped to 0;
            // without arguments both fields stay 0.
            this.section = getArguments().getInt("section", 1);
            if (this.section < 0) {
                this.section = 0;
            }
        }

        switch (navigation) {
            case 0:
                sectionTitles = getActivity().getResources()
                        .getStringArray(R.array.lwp_sections);
                break;
            case 1:
                sectionTitles = getActivity().getResources()
                        .getStringArray(R.array.dream_sections);
                break;

            default:
                sectionTitles = getActivity().getResources()
                        .getStringArray(R.array.lwp_sections);
                break;

        }

        // Drop the first title and keep the rest
        String[] prefSectionTitles = new String[sectionTitles.length - 1];
        for (int i = 0; i < sectionTitles.length-1; i++) {
            prefSectionTitles[i] = sectionTitles[i+1];
        }

        sectionTitles = prefSectionTitles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.wide_header_list_fragment, container, false);
        listView = v.findViewById(android.R.id.list);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setListAdapter(new ArrayAdapter<String>(getActivity(), R.layout.navigation_drawer_list_item,
                android.R.id.text1,
                sectionTitles));
        listView.setOnItemClickListener(new SectionItemClickListener(this));
        // The stored section is checked here, and listView was set in onCreateView, which runs
        // first.
        listView.setItemChecked(this.section, true);
    }

    public void slideOutThenSwitch(View v, int nav, int section) {
        // The distance is the container's full width, so the slide moves it entirely off screen.
        int dist = v.getWidth();

        // On Lollipop and later the distance is negated, so the view slides to the left instead of
        // the right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dist = -1 * dist;
        }

        v.animate()
                .translationX(dist)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(100L);
        // The swap runs 300 ms later, well after the 100 ms slide, so the replacement happens
        // while the container is off screen.
        new Handler().postDelayed(new SectionSwapRunnable(this, nav, section, v),
                300L);

    }
}
