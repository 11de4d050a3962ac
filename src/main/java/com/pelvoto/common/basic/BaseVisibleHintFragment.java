package com.pelvoto.common.basic;

import android.os.Bundle;

/**
 * Fragment in a pager that loads its data only once its page is visible and its views are bound.
 * The load runs once per created view.
 */
public abstract class BaseVisibleHintFragment extends BaseFragment {

    private boolean isPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }

    private void tryLazyLoad() {
        if (isPrepared && getUserVisibleHint()) {
            isPrepared = false;
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
