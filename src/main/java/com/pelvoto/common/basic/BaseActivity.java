/*
 * Base activity that wraps every content view in a shared layout holding a toolbar and a
 * MultiStateView with loading, content, error and empty states. All setContentView overloads
 * funnel into the two-argument version, which builds the wrapper, wires reload clicks, inserts the
 * caller's view and sets up the toolbar before handing the wrapper to super. Dialog calls delegate
 * to a DialogHelper made in onCreate, and the state and toolbar methods need setContentView to
 * have run first. onCreate and onResume register the activity with MApplication as the running
 * one, and onTrimMemory clears that registration when the UI is hidden.
 */
package com.pelvoto.common.basic;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.common.appconfig.MApplication;
import com.pelvoto.common.dialog.DialogHelper;
import com.pelvoto.common.dialog.IDialogListener;
import com.pelvoto.common.dialog.listener.OnOperItemClickL;
import com.pelvoto.common.dialog.widget.base.BaseDialog;
import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.LogUtil;
import com.pelvoto.common.utils.ViewUtil;
import com.pelvoto.common.widget.MultiStateView;
import com.pelvoto.common.widget.actionbar.AsToolbar;
import com.pelvoto.common.widget.progress.RotateLoading;
import com.pelvoto.store.R;

public abstract class BaseActivity extends AppCompatActivity {
    protected static final String TAG = BaseActivity.class.getSimpleName();

    private MultiStateView container;           //加载状态视图
    protected AsToolbar mToolbar;               //toolbar
    private DialogHelper mDialogHelper;         // 对话框帮助类
    /**
     * Outer linear layout of the wrapper; addHeadView inserts into it at index 0.
     */
    private LinearLayout mMultistateviewLin;
    /**
     * Text views inside the error and empty state views; they are found once in setContentView and
     * rewritten by the show methods.
     */
    private TextView tvFail;
    private TextView tvNoData;

    /**
     * mDialogHelper exists only after onCreate, so calling any dialog method earlier dereferences
     * null.
     */
    public void dismissDialog() {
        mDialogHelper.dismissDialog();
    }

    public void dismissDialog(BaseDialog<?> baseDialog) {
        mDialogHelper.dismissDialog(baseDialog);
    }

    public void progressdismissDialog() {
        mDialogHelper.progressdismissDialog();
    }

    public DialogHelper getDialogHelper() {
        return mDialogHelper;
    }


    public void alert(String title, String msg, String bt_cancel, String bt_ok, IDialogListener iDialogListener) {
        mDialogHelper.alert(title, msg, bt_cancel, bt_ok, iDialogListener, this);
    }

    public void alert(String title, String[] items, OnOperItemClickL onOperItemClickL) {
        mDialogHelper.alert(title, items, onOperItemClickL, this);
    }

    /**
     * The shorter overloads below default the title to "" and isCanceled to false.
     */
    public void showLoadingDialog(String title, boolean isCanceled) {
        mDialogHelper.showLoadingDialog(title, isCanceled, this);
    }

    public void showLoadingDialog(String title) {
        mDialogHelper.showLoadingDialog(title, false, this);
    }

    public void showLoadingDialog(boolean isCanceled) {
        mDialogHelper.showLoadingDialog("", isCanceled, this);
    }

    public void showLoadingDialog() {
        mDialogHelper.showLoadingDialog("", false, this);
    }

    /**
     * Shared by the error and empty views. It switches to the loading state before calling
     * onReload, so an override starts with the spinner shown and must call showContent, showError
     * or showEmpty itself, or the screen stays on loading.
     */
    private View.OnClickListener onReloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            onReload();
        }
    };

    /**
     * Does nothing by default, so tapping an error or empty view just leaves the spinner showing.
     */
    public void onReload() {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The layout is inflated with no parent, so the layout params on its root are dropped; the
        // next overload supplies MATCH_PARENT in both directions.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The params argument applies to the wrapper, not to the caller's view, which is always added
     * to the container with MATCH_PARENT in both directions. Each call inflates a fresh wrapper
     * and toolbar, replacing the earlier ones.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        // 从basemultistateview中找到MultiStateView,然后addChidView
        View mMultiStateViewView = View.inflate(this, R.layout.comm_multistateview, null);

        mMultistateviewLin = (LinearLayout) mMultiStateViewView.findViewById(R.id.common_multistateviewLin);
        // The transition animates children added or removed later, such as views added through
        // addHeadView.
        mMultistateviewLin.setLayoutTransition(ViewUtil.getLayoutTransition());

        mToolbar = (AsToolbar) mMultiStateViewView.findViewById(R.id.common_multiStateView_toolbar);

        container = (MultiStateView) mMultiStateViewView.findViewById(R.id.common_multiStateView_view);
        // 点击错误视图或空视图时重新加载
        container.getView(MultiStateView.ViewState.ERROR).setOnClickListener(onReloadListener);
        container.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(onReloadListener);

        // The default text for the empty view comes from its layout until showEmpty(String)
        // replaces it.
        tvFail = (TextView) container.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.common_errorview_fail);
        tvNoData = (TextView) container.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.common_emptyview_tv);

        // A null view is allowed: the wrapper is then installed with only the toolbar and the
        // state views.
        if (view != null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // This runs after mToolbar is assigned above; if the layout has no toolbar id,
        // findViewById gives null and initToolbar skips the setup.
        initToolbar();

        setLayoutTransition(container);
        setLayoutTransition(mToolbar);
        super.setContentView(mMultiStateViewView, params);
    }

    /**
     * Needs setContentView to have run first, or mMultistateviewLin is null; index 0 places the
     * new view ahead of existing children.
     */
    public void addHeadView(View view) {
        mMultistateviewLin.addView(view, 0);
    }

    public MultiStateView getContainer() {
        return container;
    }

    private void setLayoutTransition(ViewGroup view) {
        view.setLayoutTransition(ViewUtil.getLayoutTransition());
    }

    public void showContent() {
        container.setViewState(MultiStateView.ViewState.CONTENT);
    }

    /**
     * The default message is written on every call, so a custom text from an earlier
     * showError(String) does not linger.
     */
    public void showError() {
        tvFail.setText("请求失败，点击重新加载");
        container.setViewState(MultiStateView.ViewState.ERROR);
    }

    /**
     * When CheckUtil.isEmpty reports errorStr as empty, the same default message as showError() is
     * used.
     */
    public void showError(String errorStr) {
        tvFail.setText(CheckUtil.isEmpty(errorStr) ? "请求失败，点击重新加载" : errorStr);
        container.setViewState(MultiStateView.ViewState.ERROR);
    }

    /**
     * 数据为空
     */
    public void showEmpty() {
        container.setViewState(MultiStateView.ViewState.EMPTY);
    }

    /**
     * 数据为空
     */
    public void showEmpty(String emptyStr) {
        tvNoData.setText(emptyStr);
        container.setViewState(MultiStateView.ViewState.EMPTY);
    }

    /**
     * Starts the RotateLoading spinner inside the loading view before switching to that view.
     */
    public void showLoading() {
        RotateLoading iv_loading = ((RotateLoading) container.getView(MultiStateView.ViewState.LOADING).findViewById(R.id.common_loading_cp));
        iv_loading.start();
        container.setViewState(MultiStateView.ViewState.LOADING);
    }


    protected void initToolbar() {
        if (mToolbar != null) {
            initToolbar(mToolbar);
        }
    }

    /**
     * Runs each time setContentView builds a new wrapper; subclasses can override it to change the
     * toolbar setup. The back icon is added at the end, after the bottom line and status bar
     * padding are set.
     */
    protected void initToolbar(AsToolbar mToolbar) {
        setSupportActionBar(mToolbar.getToolbar());                   //使用v7.Toolbar,需要去掉原来的actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);   //隐藏原来的返回箭头，统一使用自己定义的位置和图标
        getSupportActionBar().setDisplayShowTitleEnabled(false);  //隐藏原来的Title
        getSupportActionBar().setTitle("");

        mToolbar.setBottomLineVisible();
        mToolbar.paddingStatusBar();
        initNavigationIcon(mToolbar);
    }

    @SuppressLint("InflateParams")
    protected void initNavigationIcon(AsToolbar asToolbar) {
        View view = getLayoutInflater().inflate(R.layout.actionbar_image, null);
        ImageView iv = (ImageView) view.findViewById(R.id.actionbar_image);
        iv.setImageResource(R.drawable.icon_back);
        initNavigationIconClick(view);
        asToolbar.getToolbarLeftLin().addView(view);
    }

    /**
     * getContext() stands in for this inside the anonymous listener. finishAfterTransition runs an
     * exit transition where the platform supports one, and otherwise simply finishes.
     */
    protected void initNavigationIconClick(View view) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(getContext());
            }
        };
        view.setOnClickListener(onClickListener);
    }

    /**
     * Does nothing before setContentView or when the layout has no toolbar.
     */
    protected void hideToolBar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    protected void showToolBar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears every view in the left container, not only the back icon.
     */
    protected void hideToolBarLeftBackView() {
        if (mToolbar != null) {
            mToolbar.getToolbarLeftLin().removeAllViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here makes MApplication.getRunningActivity return this activity as soon as
        // it is created.
        MApplication.setRunningActivity(this);

        mDialogHelper = new DialogHelper();
    }

    public void invalidateMyOptionsMenu() {
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces portrait on every resume, requesting the change only when the current orientation
        // differs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Registers again so the pointer moves back to this activity after another activity held
        // it or onTrimMemory cleared it.
        MApplication.setRunningActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();        // 销毁可能存在的对话框
    }

    /**
     * This overloads Activity.setTitle(CharSequence) rather than overriding it, so a String
     * argument lands in the AsToolbar, not the window title.
     */
    public void setTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    /**
     * Returns this typed as BaseActivity, which lets anonymous classes refer to the activity.
     */
    public BaseActivity getContext() {
        return this;
    }

    // The action bar home/up action finishes the activity.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finishing, the event still goes to super, and super's result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityCompat.finishAfterTransition(this);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTrimMemory(int level) {
        // Determine which lifecycle or system event was raised.
        switch (level) {

            // The static field is cleared when the UI is hidden, so getRunningActivity returns
            // null in the background until onCreate or onResume sets it again.
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                 /*
                    The user interface has moved to the background.
                 */
                LogUtil.i("Morgan", "TRIM_MEMORY_UI_HIDDEN");
                MApplication.setRunningActivity(null);
                break;

            // Only logged; nothing is released.
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                /*
                   The device is running low on memory while the app is running.
                */
                LogUtil.i("Morgan", "TRIM_MEMORY_RUNNING_LOW");

                break;

            default:
                break;
        }
    }

    /**
     * Null before setContentView, or when the layout has no toolbar.
     */
    public AsToolbar getToolbar() {
        return mToolbar;
    }
}
