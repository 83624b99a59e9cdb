/*
 * Hosts three tab fragments, home, all and settings, in one container and switches between them
 * from a bottom tab bar. selectTab hides every fragment created so far and then shows or adds the
 * chosen one in a single transaction, recoloring the tab icons and labels to match. The shown tab
 * is saved under "TAB" and restored in onCreate, where fragments left by the framework are looked
 * up by tag before initView selects the tab. Leaving takes two back presses with no touch between
 * them. showTab and hideTab let other code slide the tab bar in or remove it.
 */
package com.sample.funny.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sample.funny.BaseActivity;
import com.sample.funny.R;
import com.sample.funny.fragment.AllFragment;
import com.sample.funny.fragment.HomePageFragment;
import com.sample.funny.fragment.SettingFragment;
import com.sample.funny.util.DpPxConvert;

public class MainActivity extends BaseActivity {

    /**
     * Tab buttons indexed by tab number 0 to 2; each carries its index as a tag and selects that
     * tab when clicked.
     */
    private View[] tabs = new View[3];
    private ImageView tab_img1, tab_img2, tab_img3;
    private TextView tab_text1, tab_text2, tab_text3;
    private LinearLayout tab_layout;
    /**
     * Tab to select when the views are built, restored from saved state; it is set equal to
     * currentTab after each switch.
     */
    private int current = 0;
    /**
     * Tab actually shown, -1 until the first selectTab call, which makes that first call always
     * perform a switch.
     */
    private int currentTab = -1;
    private FragmentManager fragmentManager;
    /**
     * Set by the first back press and cleared by any touch, so exiting needs two presses in a row.
     */
    private boolean firstBack = false;

    private HomePageFragment homePageFragment;
    private AllFragment allFragment;
    private SettingFragment settingFragment;

    /**
     * Tag under which each fragment is added, at the same index as its tab, so restored fragments
     * can be found again.
     */
    private static String[] FRAGMENT_TAGS = new String[]{"1", "2", "3"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, so state saved before any tab was
            // shown restores the home tab.
            current = savedInstanceState.getInt("TAB");
        } else {
            current = 0;
        }
        setContentView(R.layout.activity_main);
        title = getString(R.string.title_activity_main);
        isShowToolbar = false;
        isSetNavigationIcon = false;
        fragmentManager = getSupportFragmentManager();
        // Fragments restored with the activity are found again by tag, so they are reused, not
        // added a second time.
        homePageFragment = (HomePageFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAGS[0]);
        allFragment = (AllFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAGS[1]);
        settingFragment = (SettingFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAGS[2]);
        initView();
        initData();
        // Restoring a tab other than home forces the tab bar visible; for home it keeps whatever
        // visibility it already has.
        if (current != 0) {
            tab_layout.setVisibility(View.VISIBLE);
        }
    }

    public void hideTab() {
        tab_layout.setVisibility(View.GONE);
    }

    public void showTab() {
        // Slides the bar from 50dp above its place down to 0 over 600 ms (at density 3, -150px to
        // 0). It is made VISIBLE when the animation starts, so that the slide is seen.
        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(tab_layout, "translationY", -DpPxConvert.dip2px(MainActivity.this, 50), 0);
        mAnimatorTranslateY.setDuration(600);
        mAnimatorTranslateY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tab_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimatorTranslateY.start();
    }

    private void initView() {
        tabs[0] = findViewById(R.id.tab_one);
        tab_img1 = (ImageView) findViewById(R.id.tab_img1);
        tab_text1 = (TextView) findViewById(R.id.tab_text1);
        tabs[1] = findViewById(R.id.tab_two);
        tab_img2 = (ImageView) findViewById(R.id.tab_img2);
        tab_text2 = (TextView) findViewById(R.id.tab_text2);
        tabs[2] = findViewById(R.id.tab_three);
        tab_img3 = (ImageView) findViewById(R.id.tab_img3);
        tab_text3 = (TextView) findViewById(R.id.tab_text3);

        tab_layout = (LinearLayout) findViewById(R.id.tab_layout);
        for (int j = 0; j < tabs.length; j++) {
            final int i = j;
            tabs[j].setTag(i);
            tabs[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(i);
                }
            });
        }
        // Runs after the listeners are attached, so the restored tab, or home on a fresh start, is
        // shown at once.
        selectTab(current);
    }

    /**
     * Each case runs only when the requested tab differs from the shown one. Reselecting the
     * current tab, or passing an index outside 0 to 2, commits an empty transaction. Example:
     * restoring with current at 2 finds the settings fragment by tag, hides the others and shows
     * it without adding a second copy.
     */
    private void selectTab(int which) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (which) {
            case 0:
                if (currentTab != 0) {
                    // All tabs are reset to their normal look and all fragments are hidden first,
                    // so only the chosen tab ends up highlighted and visible.
                    clearTabSelection();
                    hideFragment(ft);
                    tab_text1.setTextColor(Color.parseColor("#101010"));
                    tab_img1.setImageResource(R.drawable.icon_home_selected);
                    // A fragment is created and added under its tag only the first time; after
                    // that it is just shown again, keeping its state.
                    if (homePageFragment == null) {
                        homePageFragment = new HomePageFragment();
                        ft.add(R.id.container, homePageFragment, FRAGMENT_TAGS[0]);
                    } else {
                        ft.show(homePageFragment);
                    }
                    current = 0;
                    currentTab = 0;
                }
                break;
            case 1:
                if (currentTab != 1) {
                    clearTabSelection();
                    hideFragment(ft);
                    tab_text2.setTextColor(Color.parseColor("#101010"));
                    tab_img2.setImageResource(R.drawable.icon_all_selected);
                    if (allFragment == null) {
                        allFragment = new AllFragment();
                        ft.add(R.id.container, allFragment, FRAGMENT_TAGS[1]);
                    } else {
                        ft.show(allFragment);
                    }
                    current = 1;
                    currentTab = 1;
                }
                break;
            case 2:
                if (currentTab != 2) {
                    clearTabSelection();
                    hideFragment(ft);
                    tab_text3.setTextColor(Color.parseColor("#101010"));
                    tab_img3.setImageResource(R.drawable.icon_set_selected);
                    if (settingFragment == null) {
                        settingFragment = new SettingFragment();
                        ft.add(R.id.container, settingFragment, FRAGMENT_TAGS[2]);
                    } else {
                        ft.show(settingFragment);
                    }
                    current = 2;
                    currentTab = 2;
                }
                break;
            default:
                break;
        }
        // One commit applies the hides together with the show or add.
        ft.commit();
    }

    private void clearTabSelection() {
        tab_text1.setTextColor(Color.parseColor("#b3b3b3"));
        tab_img1.setImageResource(R.drawable.icon_home_normal);
        tab_text2.setTextColor(Color.parseColor("#b3b3b3"));
        tab_img2.setImageResource(R.drawable.icon_all_normal);
        tab_text3.setTextColor(Color.parseColor("#b3b3b3"));
        tab_img3.setImageResource(R.drawable.icon_set_normal);
    }

    /**
     * The null checks skip fragments that have been neither created nor restored yet.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (homePageFragment != null) {
            fragmentTransaction.hide(homePageFragment);
        }
        if (allFragment != null) {
            fragmentTransaction.hide(allFragment);
        }
        if (settingFragment != null) {
            fragmentTransaction.hide(settingFragment);
        }
    }

    private void initData() {

    }


    @Override
    public void onBackPressed() {
        // The first press only arms the flag and shows a toast. There is no timeout: the flag
        // stays set until a touch clears it.
        if (!firstBack) {
            firstBack = true;
            toast("再按一次退出应用");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch cancels a pending exit before the event is passed on, so the next back press
        // warns again.
        firstBack = false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is stored before a tab has been shown, so restoring falls back to 0.
        if (currentTab != -1) {
            outState.putInt("TAB", currentTab);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest one.
        setIntent(intent);
    }
}
