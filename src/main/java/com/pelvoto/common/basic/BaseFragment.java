/*
 * Base fragment that mirrors the activity's state wrapper. onCreateView inflates a container
 * layout, finds its MultiStateView, wires the error and empty views to reload, and places the
 * subclass's content inside. The content comes from the getContentView layout id, or from
 * getFragView when that id is 0; if neither gives a view, the empty state is shown. The lifecycle
 * then calls initView with the wrapper root, and initData from onActivityCreated only when no
 * saved state exists.
 */
package com.pelvoto.common.basic;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.common.appconfig.MApplication;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.widget.MultiStateView;
import com.pelvoto.common.widget.progress.RotateLoading;
import com.pelvoto.store.R;

public abstract class BaseFragment extends Fragment {
    public static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Root view returned by onCreateView; it is cast to LinearLayout, so an overriding
     * onCreateContainerView must return one that contains common_fragment_multiStateView_view.
     */
    private LinearLayout mContainer;
    protected MultiStateView mMultiStateView;
    private TextView failureTextView;
    private TextView nodataTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mContainer = (LinearLayout) onCreateContainerView(inflater, container);
        mMultiStateView = (MultiStateView) mContainer.findViewById(R.id.common_fragment_multiStateView_view);
        // Both listeners show the spinner before calling onReload, so an override must end in a
        // state call or the fragment stays on loading.
        mMultiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                onReload();
            }
        });
        mMultiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                onReload();
            }
        });
        failureTextView = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.common_errorview_fail);
        nodataTextView = (TextView) mMultiStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.common_emptyview_tv);

        View view;
        // A non-zero id is treated as a layout resource. It is inflated against the fragment's
        // parent for params but not attached, because it is added to mMultiStateView below with
        // MATCH_PARENT.
        if (getContentView() != 0) {
            view = inflater.inflate(getContentView(), container, false);
        } else {
            view = getFragView();
        }

        if (view != null) {
            mMultiStateView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // With no content view, the fragment shows the empty state; tapping it triggers
            // onReload.
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
        // The wrapper, not the content view, is returned, so the view that onViewCreated passes to
        // initView is this root, and lookups must search from it.
        return mContainer;
    }

    protected abstract int getContentView();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected abstract void initView(View view);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // savedInstanceState is null only on a fresh creation; on recreation initData is skipped
        // and the subclass must restore its own data.
        if (savedInstanceState == null) {
            initData();
        }
    }

    protected abstract void initData();

    /**
     * Consulted only when getContentView returns 0.
     */
    protected View getFragView() {
        return null;
    }

    public void onReload() {
    }

    /**
     * Inserts at index 0 of the root layout; calling it before onCreateView dereferences null.
     */
    public void addHeadView(View headView) {
        mContainer.addView(headView, 0);
    }

    /**
     * Falls back to MApplication's running activity when the fragment is detached and returns null
     * if neither exists. The cast fails if the host is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        return getActivity() != null ? ((BaseActivity) getActivity()) :
                MApplication.getRunningActivity() != null ? MApplication.getRunningActivity() :
                        null;
    }

    /**
     * Override to supply a different wrapper layout; see the constraint on mContainer.
     */
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.comm_multistateview_frag, container, false);
        return rootView;
    }

    public MultiStateView getContainer() {
        return mMultiStateView;
    }

    public void showContent() {
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    /**
     * 数据加载失败
     */
    public void showError() {
        failureTextView.setText("请求失败，点击重新加载");
        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
    }

    /**
     * 数据加载失败
     */
    public void showError(String errorStr) {
        failureTextView.setText(errorStr);
        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
    }

    /**
     * 数据为空
     */
    public void showEmpty() {
        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
    }

    /**
     * 数据为空
     */
    public void showEmpty(String emptyStr) {
        nodataTextView.setText(emptyStr);
        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
    }

    /**
     * 设置图标
     *
     * @param drawable
     */
    public void setEmptyImageSource(Drawable drawable) {

        if (nodataTextView != null)
            try {
                nodataTextView.setCompoundDrawablePadding(DeviceUtil.dip2px(30));
                nodataTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * The null check makes this a no-op before onCreateView has built the state view.
     */
    public void showLoading() {
        if (mMultiStateView != null) {
            RotateLoading iv_loading = ((RotateLoading) mMultiStateView.getView(MultiStateView.ViewState.LOADING).findViewById(R.id.common_loading_cp));
            iv_loading.start();
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
    }

    /**
     * Writes to the host activity's toolbar; if getBaseActivity returns null, this dereferences
     * null.
     */
    public void setTitle(String title) {
        getBaseActivity().setTitle(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calls onResume when the fragment is shown again after hide/show transactions, so refresh
     * logic in an onResume override also runs on those switches.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onResume();
        }
    }
}
