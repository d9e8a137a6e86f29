/*
 * Hosts the tabbed screen. onCreate restores or reads mode and orientation, builds the layout, a
 * TabBar, a TabFragmentManager and a TabPagerAdapter for the CustomViewPager, then registers
 * itself and the fragment manager as tab listeners. Selecting a tab moves the pager to that tab's
 * position, and unselecting a video tab pauses its video. Back presses go to the
 * TabFragmentManager first. onSaveInstanceState stores mode, orientation, the selected tab and the
 * NorratiaUtils credentials so that onCreate can rebuild them after recreation.
 */
package com.norratia.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.Iterator;

public class NorratiaActivity extends FragmentActivity implements TabListener {

    private TabBar tabBar;
    private TabPagerAdapter pagerAdapter;
    private CustomViewPager viewPager;
    private TabFragmentManager tabFragmentManager;

    /**
     * Counts completed steps of onCreate; the error log reports it so a failure can be traced to
     * the step that threw.
     */
    private int setupStep;

    private int mode;
    private int orientation;
    private int tabIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is caught below, logged with the step count, and finishes the
        // activity.
        try {
            setupStep = 0;

            super.onCreate(savedInstanceState);

            // Restore state after the activity was recreated
            if (savedInstanceState != null) {
                // On recreation the NorratiaUtils context and credentials are set again from the
                // values onSaveInstanceState wrote out.
                NorratiaUtils.setContext(this);
                Bundle b = savedInstanceState;
                NorratiaUtils.setCredentials(b.getString("dev_key"), b.getString("dev_secret"), b.getString("app_name"));
                this.mode = b.getInt("mode", 0);
                this.orientation = b.getInt("orientation", 0);
                this.tabIndex = b.getInt("tab_index", 0);
            } else {
                // On first launch mode comes from the launching intent; if getExtras() returns
                // null, the exception is caught below and the activity finishes.
                this.mode = this.getIntent().getExtras().getInt("mode", 0);
                this.orientation = NorratiaUtils.getOrientation();
            }

            setupStep++;

            // Hide title bar
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setupStep++;
            this.setRequestedOrientation(orientation);
            setupStep++;

            // Set content view
            int layoutId = NorratiaUtils.getResourceId("layout", "z_norratia_activity");
            setupStep++;
            // setContentView comes after requestWindowFeature, which Android requires to be called
            // before content is added.
            this.setContentView(layoutId);
            setupStep++;

            // Set fullscreen
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setupStep++;
            // Set up onClickListener for back button
            this.findViewById(NorratiaUtils.getResourceId("id", "tabbar_back")).setOnClickListener(new BackButtonListener(this));
            setupStep++;
            tabBar = new TabBar(this, mode, tabIndex);
            setupStep++;

            NorratiaLog.log("Initializing mTabFragmentManager...");
            setupStep++;
            // The fragment manager is sized to the tab count, so the TabBar must be built first.
            this.tabFragmentManager = new TabFragmentManager(this.getSupportFragmentManager(), tabBar.size());
            setupStep++;
            this.pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), tabBar, mode);
            setupStep++;
            this.viewPager = (CustomViewPager) this.findViewById(NorratiaUtils.getResourceId("id", "pager"));
            setupStep++;
            // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
            // rebuilt on every switch.
            this.viewPager.setOffscreenPageLimit(2);
            setupStep++;
            this.viewPager.setAdapter(pagerAdapter);
            setupStep++;
            this.tabBar.addTabListener(this);
            setupStep++;
            this.tabBar.addTabListener(tabFragmentManager);
            setupStep++;
            ShareStatus.setDefaultFont("SANS_SERIF", "proximanova_light.otf");

            // Restore state after the activity was recreated
            if (savedInstanceState != null) {
                NorratiaUtils.onActivityRecreated();
            }

            setupStep++;
            Analytics.trackEvent(1);
        } catch (Exception e) {
            NorratiaLog.error("NorratiaActivity", "There was an error in onCreate, progress = " + setupStep);
            e.printStackTrace();
            this.finish();
        }
    }

    /**
     * Linear search over the tab bar that returns the position of the first tab whose id is the
     * same reference. It returns -1 when none matches or when the iteration throws, for example
     * while tabBar is still unset.
     */
    public int findTabPosition(TabId tabId) {
        try {
            Iterator<Tab> iter = tabBar.iterator();
            while (iter.hasNext()) {
                Tab tab = iter.next();
                if (tab.getId() == tabId) {
                    return tab.getPosition();
                }
            }
        } catch (Exception e) {

        }

        return -1;
    }

    @Override
    public void onTabSelected(Tab tab) {
        NorratiaLog.log("onTabSelected");
        this.viewPager.setCurrentItem(tab.getPosition());

        // The dialog is shown only for tabs that need confirmation, and only while the shared Tab
        // confirmation flag is unset.
        if (tab.needsConfirmation()) {
            if (!Tab.isConfirmed()) {
                (new ConfirmDialog()).show(this.getFragmentManager(), null);
            }
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        // Only a VideoFragment at the unselected tab's position is acted on; it is paused if it
        // can be, so playback stops when the user leaves the tab.
        Fragment fragment = tabFragmentManager.getFragment(tab.getPosition());
        if (fragment != null && fragment instanceof VideoFragment) {
            VideoFragment frag = (VideoFragment) fragment;
            if (frag.videoView.canPause()) {
                frag.videoView.pause();
            }
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
    }

    public TabBar getTabBar() {
        return this.tabBar;
    }

    public TabFragmentManager getTabFragmentManager() {
        return this.tabFragmentManager;
    }

    @Override
    public void onBackPressed() {
        NorratiaLog.log("onBackPressed");
        // handleBackPressed returns true when it consumed the press; only otherwise does the
        // default back behaviour run.
        if (!this.tabFragmentManager.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NorratiaUtils.onActivityDestroyed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Bundle b = outState;
        b.putInt("mode", mode);
        b.putInt("orientation", orientation);
        // Saves the selected tab's position, which onCreate passes to the new TabBar as the
        // starting tab.
        b.putInt("tab_index", this.tabBar.getSelectedTab().getPosition());
        b.putString("dev_key", NorratiaUtils.getDevKey());
        b.putString("dev_secret", NorratiaUtils.getDevSecret());
        b.putString("app_name", NorratiaUtils.getAppName());
        super.onSaveInstanceState(b);
    }

}
