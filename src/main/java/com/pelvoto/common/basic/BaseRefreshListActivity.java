/*
 * Base screen for a paged list with pull-to-refresh at the top and load-more at the bottom.
 * onCreate sets either the default layout or the one from initContentView, then wires the list's
 * pull-down and end-of-list listeners to mRefreshData and mLoadMore. Both of these end in the
 * subclass's onLoadData, with true for the first page and false for the next one. The subclass
 * fetches a page and passes the response to displayData or displayDataWithFailureNotify, which
 * stop the spinner and send the items to refresh (replace the list) or load (append). A page
 * shorter than VolleyClient.DEFAULT_LIST_SIZE marks the list as fully loaded until the next
 * pull-down clears that mark.
 */
package com.pelvoto.common.basic;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.bean.BaseListResp;
import com.pelvoto.common.bean.BaseRespListData;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.common.utils.ToolsUtil;
import com.pelvoto.store.R;
import com.handmark.pulltorefresh.library.EndlessListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

import java.util.List;

public abstract class BaseRefreshListActivity<I> extends BaseActivity implements RefreshCallback, AdapterView.OnItemClickListener{
	
	/**
	 * Starts at 0; no code in this class reads or changes it, so subclasses keep it in step with
	 * their own requests.
	 */
	protected int listPage = 0;
	private  ABaseAdapter <I> adapter;
	
	private PullToRefreshEndlessListView  refreshEndlessListView;
	
	/**
	 * Returning null selects the default comm_refresh_list layout. onCreate calls this up to four
	 * times, so an override should give the same layout and list id on every call.
	 */
	protected IContentView initContentView(){
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(initContentView() == null){
			setContentView(R.layout.comm_refresh_list);
			initPullToRefreshEndlessListView(R.id.comm_refresh_listView);
		}else{
			setContentView(initContentView().getContentView());
			
			initPullToRefreshEndlessListView(initContentView().getByIdRefreshListView());
			
			initContentView().initView();
		}
		// The adapter is created after the list view exists, and load and refresh use it directly,
		// so they need createAdapter to have returned non-null.
		adapter = createAdapter();
		if(adapter != null){
			refreshEndlessListView.setAdapter(adapter);
		}
		// The first page is requested as soon as the screen is created.
		mRefreshData();
	}
	
	
	private void initPullToRefreshEndlessListView(int id){
		refreshEndlessListView = (PullToRefreshEndlessListView)findViewById(id);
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
				// all-loaded mark is cleared so that end-of-list loading works again after a full
				// reload.
				String label = DateUtils.formatDateTime(ToolsUtil.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreshEndlessListView.getRefreshableView().resetAllLoadingComplete();
				mRefreshData();
				
			}
		});
		refreshEndlessListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
    /**
     * 设置显示数据的
     * */
    protected abstract void onLoadData(boolean isToRefresh);
    
    protected abstract ABaseAdapter<I> createAdapter();
    
	@Override
	public void mRefreshData() {
			onLoadData(true);
	}

	@Override
	public void mLoadMore() {
		onLoadData(false);		
	}

	protected void load(List<I> list) {
		// A null list changes nothing here: no items are appended and the all-loaded mark stays as
		// it was.
		if (list != null) {
			// Example: if the size is 10, a page of 7 items means the server has no more, so
			// load-more is shut off; a page of 10 leaves load-more open.
			if(list.size() < VolleyClient.DEFAULT_LIST_SIZE){//判断数据应该是几条
				refreshEndlessListView.getRefreshableView().loadingCompleted();
				refreshEndlessListView.getRefreshableView().allLoadingComplete();
			}else{
				refreshEndlessListView.getRefreshableView().loadingCompleted();
			}
			adapter.load(list);
		}
	}

	protected void refresh(List<I> list) {
		refresh(list, null);
	}
	
	protected void refresh(List<I> list,String failureNotify) {
		refreshEndlessListView.onRefreshComplete();
		// A null or empty first page shows the empty state, using failureNotify as its text when
		// it is non-empty; the adapter is not refreshed, so it keeps its old items.
		if (list == null|| list.size() == 0) {
			if (TextUtils.isEmpty(failureNotify)) {
				showEmpty();
			} else {
				showEmpty(failureNotify);
			}
		} else {
				refreshEndlessListView.getRefreshableView().loadingCompleted();
				if(list.size() < VolleyClient.DEFAULT_LIST_SIZE ){
				refreshEndlessListView.getRefreshableView().allLoadingComplete();
				}
			adapter.refresh(list);
			showContent();
		}
	}
	
	
	
	/**
	 * Whichever indicator is running is stopped first. A null response, a failed response or
	 * missing data is then treated as no items, which means the empty state on refresh and nothing
	 * appended on load-more.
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
	 * Follows the same routing as displayData, but failureNotify reaches the empty state on
	 * refresh; load-more ignores it.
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

	public ABaseAdapter<I> getAdapter() {
		return adapter;
	}

	public PullToRefreshEndlessListView getRefreshEndlessListView() {
		return refreshEndlessListView;
	}

	/**
	 * A reload request takes the same first-page path as a pull-down, but the all-loaded mark is
	 * not reset.
	 */
	@Override
	public void onReload() {
		mRefreshData();
	}
}
