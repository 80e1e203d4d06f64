/*
 * onCreate builds the toolbar, the helpers and the drawer, starts billing setup, and puts the
 * first fragments in place only on a fresh start, since after a restore the fragment manager
 * brings them back. The drawing's setup runs in runnables posted to it from onStart, onResume and
 * section switches, so it sees a measured size. Pages report their page number through
 * setCurrentSection and updateToolbarTitle, and typeTitle erases the old title before typing the
 * new one.
 */
package com.quaneto.pollock;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.quaneto.pollock.animation.DreamView;
import com.quaneto.pollock.billing.BillingHelper;

/**
 * The settings app. The drawer switches between the live wallpaper's settings (section 0) and the
 * daydream's (section 1); wide screens list a section's pages beside the page shown. The button
 * starts the system daydream, and a live-wallpaper drawing runs behind the toolbar.
 */
public class MainActivity extends AppCompatActivity implements DrawerItemSelectedListener {

    Context context;
    /**
     * Drawer section in view, 0 live wallpaper or 1 daydream; it picks the title array and the
     * first page's fragment.
     */
    int activeSection = 0;
    /**
     * Page inside the active section, set by the pages; 0 leaves only the section name in the
     * title.
     */
    int currentSection = 0;
    /**
     * 1 from moveFabToCenter until moveFabBack, so initialize knows the button still has to come
     * back.
     */
    int clickLock = 0;
    NavigationState navigationState;
    DreamHelper dreamHelper;
    BillingHelper billingHelper;

    private NavigationDrawerFragment navigationDrawerFragment;
    private DreamView dreamView;
    private TextView toolbarTitle;
    private String titlePrefix = "";
    private String titleText = "";
    private AnimatorSet titleAnimation;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ScreenLayoutHelper layoutHelper = new ScreenLayoutHelper(this);
        setContentView(layoutHelper.getLayoutId());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTitle = toolbar.findViewById(R.id.textTitle);
        dreamView = findViewById(R.id.dream_view);

        navigationState = new NavigationState(this);
        dreamHelper = new DreamHelper(this);
        billingHelper = new BillingHelper(this);
        // Billing setup reports to a listener that receives this activity.
        billingHelper.startSetup(new BillingSetupListener(this));

        navigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout));

        findViewById(R.id.fab).setOnClickListener(new DaydreamStartListener(this));

        // Wide: the section's list goes in container and its first page beside it; narrow:
        // wallpaper page 0 fills container.
        if (savedInstanceState == null) {
            if (layoutHelper.isWideLayout()) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, SectionListFragment.newInstance(activeSection, 0))
                        .commit();
                showFirstPage();
            } else {
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, LwpPreferenceFragment.newInstance(0), "LwpPreferenceFragment")
                        .commit();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted to the drawing, so it runs once the drawing has its size.
        dreamView.post(new MainActivityStartRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        dreamView.post(new MainActivityResumeRunnable(this));
    }

    /**
     * Sets the drawing up on its current size, and brings the button back after a daydream.
     */
    void initialize() {
        // Before layout the size is 0, and the canvas is only set up once both sides are positive.
        if (dreamView.getWidth() > 0 && dreamView.getHeight() > 0) {
            dreamView.initCanvas(dreamView.getWidth(), dreamView.getHeight());
        }
        if (clickLock != 0) {
            handler.postDelayed(new FabMoveBackRunnable(this, findViewById(R.id.fab)), 300);
        }
    }

    /**
     * Fades the drawing out and starts it afresh.
     */
    void refresh() {
        if (dreamView.getWidth() > 0 && dreamView.getHeight() > 0) {
            dreamView.refresh();
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Picking the section already shown does nothing, so there is no slide or swap.
        if (position == activeSection) {
            return;
        }
        activeSection = position;
        View container = findViewById(R.id.container);
        // Slides the container one width to the left over 150 ms; the fragment swap waits 300 ms,
        // past the slide's end.
        container.animate().translationX(-container.getWidth())
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(150L);
        handler.postDelayed(new FragmentSwapRunnable(this, container), 300L);
        if (new ScreenLayoutHelper(this).isWideLayout()) {
            showFirstPage();
        }
        dreamView.post(new MainActivityUpdateRunnable(this));
    }

    /**
     * Shows the active section's first page in the pane beside the list on a wide screen.
     */
    private void showFirstPage() {
        getFragmentManager().beginTransaction()
                .replace(R.id.wide_container, activeSection == 0 ?
                                LwpPreferenceFragment.newInstance(1) :
                                DreamPreferenceHost.newInstance(1),
                        activeSection == 0 ? "LwpPreferenceFragment" : "DreamPreferenceFragment")
                .commit();
    }

    NavigationDrawerFragment getNavigationDrawerFragment() {
        return navigationDrawerFragment;
    }

    void setCurrentSection(int section) {
        currentSection = section;
    }

    /**
     * Types the page shown into the toolbar: the section's name, then the page's.
     */
    void updateToolbarTitle() {
        String[] titles = getResources().getStringArray(
                activeSection == 0 ? R.array.lwp_sections : R.array.dream_sections);
        // For activeSection 1 and currentSection 3 this types the daydream array's entry 0, then
        // its entry 3; the array needs currentSection + 1 entries.
        typeTitle(titles[0], currentSection == 0 ? "" : titles[currentSection]);
    }

    /**
     * Erases the page's name while the wide pane slides out.
     */
    void prepareSectionSwitch() {
        // Keeps the section name and types empty text, so only the page name is erased.
        typeTitle(titlePrefix, "");
    }

    private void typeTitle(String prefix, String text) {
        // Cancelling first keeps an unfinished title from running alongside the new one.
        if (titleAnimation != null) {
            titleAnimation.cancel();
        }
        // Erase takes 20 ms per character of the old text, reveal 30 ms per character of the new:
        // "Clock" to "Appearance" is 100 ms then 300 ms, and empty text takes none.
        ValueAnimator erase = ValueAnimator.ofInt(0, titleText.length()).setDuration(20L * titleText.length());
        // Built from the old prefix and text before the fields below are overwritten, so it erases
        // what is shown.
        erase.addUpdateListener(new TypewriterEraseListener(this, toolbarTitle, titlePrefix + " ", titleText));
        ValueAnimator reveal = ValueAnimator.ofInt(0, text.length()).setDuration(30L * text.length());
        reveal.addUpdateListener(new TypewriterRevealListener(this, toolbarTitle, prefix, text));
        titlePrefix = prefix;
        titleText = text;
        titleAnimation = new AnimatorSet();
        titleAnimation.playSequentially(erase, reveal);
        titleAnimation.start();
    }

    void startDaydream() {
        startActivity(dreamHelper.getIntent());
    }

    /**
     * Slides the button to the middle of its frame and grows it; clicks wait until it is back.
     */
    void moveFabToCenter(View view) {
        clickLock = 1;
        View frame = (View) view.getParent();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(400L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Offset from the frame's centre to the button's centre: left 600, width 100 and frame
        // width 800 give 650 minus 400, so 250.
        animator.addUpdateListener(new SlideScaleAnimationListener(this, view,
                view.getLeft() + view.getWidth() / 2 - frame.getWidth() / 2));
        animator.addUpdateListener(new SlideVerticalAnimationListener(this, view,
                view.getTop() + view.getHeight() / 2 - frame.getHeight() / 2));
        animator.start();
    }

    void moveFabBack(View view) {
        view.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(300L);
        // Cleared as the return animation starts, not when it ends.
        clickLock = 0;
    }
}
