/*
 * Base fragment for a paged list with pull-to-refresh and load-more, built on the BaseFragment
 * hooks. getContentView picks the layout, initView finds the list and wires its pull-down and
 * end-of-list listeners, and initData attaches the adapter, shows the loading state and requests
 * the first page. Every request goes through onLoadData, with true for the first page and false
 * for the next one. The subclass hands each response to displayData or
 * displayDataWithFailureNotify, which stop the spinner and either replace the list, append to it,
 * or show the empty state. A page shorter than VolleyClient.DEFAULT_LIST_SIZE shuts off load-more
 * until the next pull-down.
 */
package com.pelvoto.common.basic;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.bean.BaseListResp;
import com.pelvoto.common.bean.BaseRespListData;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.store.R;
import com.handmark.pulltorefresh.library.EndlessListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

import java.util.List;

public abstract class BaseRefreshListFragment<I> extends BaseFragment implements RefreshCallback, AdapterView.OnItemClickListener {

	/**
	 * Starts at 0 and is never read or changed by this class; subclasses track their own paging
	 * with it.
	 */
	protected int listPage = 0;
	private  ABaseAdapter<I> mAdapter;
	
	private PullToRefreshEndlessListView refreshEndlessListView;

	/**
	 * Returning null selects the default layout and list id. getContentView and initView each call
	 * this, so an override must give matching ids on every call.
	 */
	protected IContentView initContentView(){
		return null;
	}
	
	@Override
	public void onReload() {
		mRefreshData();
	}
	
	@Override
	protected void initView(View v) {
		if(initContentView() == null){
			initPullToRefreshEndlessListView(v,R.id.comm_refresh_listView);
		}else{			
			initPullToRefreshEndlessListView(v,initContentView().getByIdRefreshListView());
			
			initContentView().initView(v);
		}
	}

	@Override
	protected void initData() {
		// This depends on initView having already found refreshEndlessListView, since the adapter
		// is set on it here.
		mAdapter = createAdapter();
		
		if (mAdapter != null) {
			refreshEndlessListView.setAdapter(mAdapter);
		}
		// The loading state is shown before any cached data is applied and before the first
		// request.
		showLoading();
		initCache();
		mRefreshData();
	}

	/**
	 * Empty hook that runs between showLoading and the first request.
	 */
	protected void initCache() {
		
	}

	/**
	 * The layout returned here must contain the list id that initView looks up.
	 */
	@Override
	protected int getContentView(){
		if(initContentView() == null){
			return  R.layout.comm_refresh_list;
		}
		return initContentView().getContentView();
	}


	private void initPullToRefreshEndlessListView(View v,int id){
		refreshEndlessListView = (PullToRefreshEndlessListView)v.findViewById(id);
		refreshEndlessListView.getRefreshableView().setLoadingListener(new EndlessListView.PullLoadingListViewListener() {
			
			@Override
			public void onLoading() {
				mLoadMore();
				
			}
		});
		refreshEndlessListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<EndlessListView> refreshView) {
				// On pull-down, the header is stamped with the current date and time, and the
				// all-loaded mark is cleared so load-more works again after the full reload.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreshEndlessListView.getRefreshableView().resetAllLoadingComplete();
				mRefreshData();
				
			}
		});
		refreshEndlessListView.setOnItemClickListener(this);
	}

    protected abstract ABaseAdapter<I> createAdapter();
    
    /**
     * 设置显示数据的
     * */
    protected abstract void onLoadData(boolean isToRefresh);
	 
    
    
    public PullToRefreshEndlessListView getRefreshEndlessListView() {
		return refreshEndlessListView;
	}
    
    public ABaseAdapter<I> getAdapter() {
		return mAdapter;
	}


    
	@Override
	public void mRefreshData() {
			onLoadData(true);
	}

	@Override
	public void mLoadMore() {
		onLoadData(false);		
	}

	protected void load(List<I> list) {
		// A null list leaves both the adapter and the all-loaded mark untouched.
		if (list != null) {
			// Example: if the size is 10, a page of 7 items closes load-more, while a page of 10
			// keeps it open.
			if(list.size() < VolleyClient.DEFAULT_LIST_SIZE){
				refreshEndlessListView.getRefreshableView().loadingCompleted();
				refreshEndlessListView.getRefreshableView().allLoadingComplete();
			}else{
				refreshEndlessListView.getRefreshableView().loadingCompleted();
			}
			mAdapter.load(list);
		}
	}

	protected void refresh(List<I> list) {
		refresh(list, null);
	}
	
	protected void refresh(List<I> list,String failureNotify) {
		refreshEndlessListView.onRefreshComplete();
		// A null or empty first page shows the empty state, using failureNotify as its text when
		// it is non-empty; the adapter keeps its previous items.
		if (list == null|| list.size() == 0) {
			if (TextUtils.isEmpty(failureNotify)) {
				showEmpty();
			} else {
				showEmpty(failureNotify);
			}
		} else {
			
			if(list.size() < VolleyClient.DEFAULT_LIST_SIZE ){
				refreshEndlessListView.getRefreshableView().loadingCompleted();
				refreshEndlessListView.getRefreshableView().allLoadingComplete();
			}else{
				refreshEndlessListView.getRefreshableView().loadingCompleted();
			}
			mAdapter.refresh(list);
			showContent();
		}
	}
	
	/**
	 * The running indicator is stopped first. A null response, a failed response or missing data
	 * then counts as no items, which means the empty state on refresh and no change on load-more.
	 */
	protected <J extends BaseListResp<I>> void displayData(J resp, boolean isRefresh) {
		if (isRefresh) {
			refreshEndlessListView.onRefreshComplete();
		}else {
			refreshEndlessListView.getRefreshableView().loadingCompleted();
		}
		if (resp != null && resp.isSuccess()) {
			BaseRespListData<I> body = resp.getData();
			if (body == null) {
				if (isRefresh) {
					refresh(null,null);
				} else {
					load(null);
				}
				return;
			}
			if (isRefresh) {
				refresh(body.getContent(),null);
			} else {
				load(body.getContent());
			}
		} else {
			if (isRefresh) {
				refresh(null,null);
			} else {
				load(null);
			}
		}
	}
	
	/**
	 * Same as displayData, except that failureNotify is shown in the empty state on refresh;
	 * load-more ignores it.
	 */
	protected <J extends BaseListResp<I>> void displayDataWithFailureNotify(J resp, String failureNotify, boolean isRefresh) {
		if (isRefresh) {
			refreshEndlessListView.onRefreshComplete();
		}else {
			refreshEndlessListView.getRefreshableView().loadingCompleted();
		}
		if (resp != null && resp.isSuccess()) {
			BaseRespListData<I> body = resp.getData();
			if (body == null) {
				if (isRefresh) {
					refresh(null,failureNotify);
				} else {
					load(null);
				}
				return;
			}
			if (isRefresh) {
				refresh(body.getContent(),failureNotify);
			} else {
				load(body.getContent());
			}
		} else {
			if (isRefresh) {
				refresh(null,failureNotify);
			} else {
				load(null);
			}
		}
	}
}
