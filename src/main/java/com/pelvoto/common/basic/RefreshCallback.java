/*
 * The list bases route both calls to onLoadData, with true or false.
 */
package com.pelvoto.common.basic;

/**
 * 刷新和加载的回调
 *
 */
public interface RefreshCallback {
	
	public void mRefreshData();
	public void mLoadMore();
}
