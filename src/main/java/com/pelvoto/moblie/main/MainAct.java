/*
 * Main screen that hosts five tab fragments under a bottom navigation bar, with a count badge on
 * the cart tab. Startup, tab taps and incoming intents all go through switchFragment.
 * switchFragment finds the tab's fragment by tag, creates and adds it on first use, then hides the
 * previous fragment and shows the new one, so each tab keeps its view. lastSelectedPosition and
 * lastFragment track the visible tab, and getCurrentFragment exposes it to tabs such as
 * BookFragment. The cart and profile tabs require login, each resume refreshes the cart badge, and
 * a static reference lets other code finish the activity.
 */
package com.pelvoto.moblie.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.dialog.IDialogListener;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.ACache;
import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.widget.actionbar.AsToolbar;
import com.pelvoto.common.widget.navigation.BadgeItem;
import com.pelvoto.common.widget.navigation.BottomNavigationBar;
import com.pelvoto.common.widget.navigation.BottomNavigationItem;
import com.pelvoto.moblie.category.CategoryFragment;
import com.pelvoto.moblie.home.HomeFragment;
import com.pelvoto.moblie.info.InfoFragment;
import com.pelvoto.moblie.login.LoginActivity;
import com.pelvoto.moblie.main.bean.RespAndroidConfig;
import com.pelvoto.moblie.main.http.HttpMain;
import com.pelvoto.moblie.shopping.ShoppingFragment;
import com.pelvoto.moblie.shopping.cache.ShoppingCache;
import com.pelvoto.moblie.ui.HttpHelper;
import com.pelvoto.moblie.user.UserHelper;
import com.pelvoto.moblie.user.bean.User;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

public class MainAct extends BaseActivity implements View.OnClickListener,
        BottomNavigationBar.OnTabSelectedListener {

    /**
     * Intent actions that onNewIntent uses to jump straight to the home tab or the cart tab.
     */
    public static final String TAG_HOME = "home";
    public static final String TAG_SHOPPINNG = "shopping";

    private BottomNavigationBar bottomNavigationBar;

    private LinearLayout contentFrame;
    private Fragment lastFragment;
    private BadgeItem shoppingBadgeItem;
    /**
     * Index of the visible tab. switchFragment skips work when asked for it again without force,
     * and onTabSelected moves the bar back to it when login is refused.
     */
    private int lastSelectedPosition = 0;
    /**
     * Static handle to the running instance, which finishMainActivity uses to close the screen
     * from elsewhere.
     */
    private static Activity activity;
    /**
     * Time of the last back press that showed the exit hint, and 0 makes the first press always
     * show it.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        initView();
        HttpMain.getSwitch();
    }

    private void getAndroidApkUrl() {
        HttpMain.getAndroidApkUrl(new RespCallback<RespAndroidConfig>(
                RespAndroidConfig.class) {
            @Override
            public void onProcessSuccess(final RespAndroidConfig result) {
                if (result != null && result.getData() != null) {
                    if (!DeviceUtil.getVersionName().equals(
                            result.getData().getVersion())) {

                        alert("更新提示", "检测到有新的版本,是否更新", "取消", "确定",
                                new IDialogListener() {

                                    @Override
                                    public void onPositiveClick() {

                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        startActivity(WebActivity.getIntent(
                                                getContext(), "更新",
                                                result.getData()
                                                        .getThirdUrl()));
                                    }
                                });
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When logged in, the cart count is fetched and refreshBadge runs once the callback fires.
        // When logged out, the badge is simply hidden.
        if (UserHelper.isLogin()) {
            HttpHelper.getUserShoppingCnt(new ResultCallback() {
                @Override
                public void onResult() {
                    super.onResult();
                    refreshBadge();
                }

            });
        } else {
            if (shoppingBadgeItem != null)
                shoppingBadgeItem.hide();
        }
        // A value stored under isKaCompany is copied onto the cached user on every resume, and it
        // must parse as an int or parseInt throws NumberFormatException.
        String isKaCompany = ACache.get(this).getAsString("isKaCompany");
        if(!CheckUtil.isEmpty(isKaCompany)) {
            User user = UserCache.getUser();
            user.setIsKaCompany(Integer.parseInt(isKaCompany));
            UserCache.setUser(user);
        }
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only if it still points at this instance, so a newer instance that
        // already replaced it is not lost.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }

    public static void finishMainActivity() {
        if (activity != null)
            activity.finish();
    }

    /**
     * Does nothing when logged out. A cart count of 3 shows badge text "3", and a count of 0 hides
     * the badge.
     */
    public void refreshBadge() {
        if (UserHelper.isLogin()) {
            if (ShoppingCache.getShoppingCnt() > 0) {
                if (shoppingBadgeItem != null) {
                    shoppingBadgeItem.setText(ShoppingCache.getShoppingCnt()
                            + "");
                    shoppingBadgeItem.show();
                }
            } else {
                if (shoppingBadgeItem != null)
                    shoppingBadgeItem.hide();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Actions are matched exactly, and any other action leaves the current tab unchanged.
        if (!TextUtils.isEmpty(intent.getAction())) {
            if (TAG_SHOPPINNG.equals(intent.getAction())) {
                if (bottomNavigationBar != null) {
                    // The bar is moved first, then the switch is forced, so the fragment is shown
                    // even when lastSelectedPosition already equals 2.
                    bottomNavigationBar.selectTab(2, false);
                    switchFragment(2, true);
                }
            }
            if (TAG_HOME.equals(intent.getAction())) {
                bottomNavigationBar.selectTab(0, false);
                switchFragment(0, true);
            }
        }

    }

    @Override
    protected void initToolbar() {
        hideToolBar();
    }

    private void initView() {

        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        contentFrame = (LinearLayout) findViewById(R.id.content_frame);
        // Title clicks reach onClick, which opens LoginActivity.
        getToolbar().getToolbarTitle().setOnClickListener(this);
        initNavigationBar();
        // Startup must force tab 0, because lastSelectedPosition already starts at 0 and an
        // unforced switch would return early without showing any fragment.
        bottomNavigationBar.selectTab(0, false);
        switchFragment(0, true);
    }

    private void initNavigationBar() {

        bottomNavigationBar.clearAll();
        // The badge is built first so it can be attached to the cart item below, and refreshBadge
        // sets its real text later.
        shoppingBadgeItem = new BadgeItem()
                .setBorderWidth(0)
                .setBackgroundColorResource(R.color.color_orange_normal)
                .setText(lastSelectedPosition + "").setHideOnSelect(false);

        bottomNavigationBar.setTabSelectedListener(this);
        bottomNavigationBar.setMode(1);
        bottomNavigationBar
                .setBackgroundStyle(1);

        // Item order fixes the positions used everywhere else: 0 HomeFragment, 1 CategoryFragment,
        // 2 ShoppingFragment (cart), 3 BookFragment, 4 InfoFragment.
        bottomNavigationBar
                .addItem(
                        new BottomNavigationItem(R.drawable.icon_tab_index_n,
                                "首页").setActiveColorResource(R.color.white))
                .addItem(
                        new BottomNavigationItem(R.drawable.icon_tab_type_n,
                                "分类").setActiveColorResource(R.color.white))
                .addItem(
                        new BottomNavigationItem(R.drawable.icon_cart, "购物车")
                                .setActiveColorResource(R.color.white)
                                .setBadgeItem(shoppingBadgeItem))
                .addItem(
                        new BottomNavigationItem(
                                R.drawable.icon_tab_information_n, "资讯")
                                .setActiveColorResource(R.color.white))
                .addItem(
                        new BottomNavigationItem(R.drawable.icon_tab_user_n,
                                "我的好果").setActiveColorResource(R.color.white))
                .setFirstSelectedPosition(lastSelectedPosition).initialise();
        // Hidden straight after initialise, so no badge appears until refreshBadge sees a positive
        // cart count.
        shoppingBadgeItem.hide();

    }

    @Override
    public void onTabSelected(int position) {
        // Positions 2 and 4 need login. When UserHelper.isLogin(getContext()) is false, the bar
        // goes back to the previous tab and no fragment is switched.
        if (position == 2 || position == 4) {
            if (UserHelper.isLogin(getContext()))
                switchFragment(position, false);
            else
                bottomNavigationBar.selectTab(lastSelectedPosition, false);
        } else {
            switchFragment(position, false);
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    private void switchFragment(int position, boolean isForce) {

        // Selecting the tab that is already showing does nothing unless isForce is set.
        if (position == lastSelectedPosition && !isForce) {

            return;
        } else {
            lastSelectedPosition = position;
            Fragment currentFragment = null;

            // Each position uses the tag position+1 as a string, the same tag used by
            // transaction.add below, so later visits find the existing instance. For example,
            // position 3 uses tag "4" and BookFragment.
            switch (position) {
                case 0:
                    currentFragment = generateFragmetWithTag("1", position);
                    break;
                case 1:
                    currentFragment = generateFragmetWithTag("2", position);
                    break;
                case 2:
                    currentFragment = generateFragmetWithTag("3", position);
                    break;
                case 3:
                    currentFragment = generateFragmetWithTag("4", position);
                    break;
                case 4:
                    currentFragment = generateFragmetWithTag("5", position);
                    break;
            }

            // Only the first visit adds the fragment to content_frame, and later visits reuse the
            // added instance.
            if (!currentFragment.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                transaction.add(R.id.content_frame, currentFragment, position
                        + 1 + "");
                // commitAllowingStateLoss lets the switch go ahead even after the activity's state
                // has been saved, at the cost of the change possibly not being restored.
                transaction.commitAllowingStateLoss();
            }
            // The previous tab is hidden, not removed, so its view and state survive until it is
            // shown again.
            if (lastFragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .hide(lastFragment).commitAllowingStateLoss();
            }

            // Updated before show, so getCurrentFragment reports the new tab from here on.
            lastFragment = currentFragment;
            getSupportFragmentManager().beginTransaction().show(currentFragment)
                    .commitAllowingStateLoss();

        }

    }

    public Fragment getCurrentFragment() {
        return lastFragment;
    }

    private Fragment generateFragmetWithTag(String tag, int position) {

        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(tag);
        // A fresh instance is built when no fragment has the tag yet or the one found is detached.
        if (fragment == null || fragment.isDetached()) {
            switch (position) {

                case 0:
                    fragment = HomeFragment.newInstance();
                    break;

                case 1:
                    fragment = CategoryFragment.newInstance();
                    break;
                case 2:
                    fragment = ShoppingFragment.newInstance();
                    break;
                case 3:
                    fragment = BookFragment.newInstance();
                    break;
                case 4:
                    fragment = InfoFragment.newInstance();
                    break;
            }
        }

        return fragment;
    }


    @Override
    protected void initNavigationIcon(AsToolbar asToolbar) {
    }

    private View getLine() {
        return findViewById(R.id.line);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_title:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 ms, 1500
        // ms later, exits, while one at 12500 ms would show the hint again.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.show("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                ActivityCompat.finishAfterTransition(this);
            }
            // Back is consumed in both branches, so the default handler never also closes the
            // activity on the first press.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }
}
