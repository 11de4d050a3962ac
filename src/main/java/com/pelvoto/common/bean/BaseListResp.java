/*
 * A response whose data is a BaseRespListData holding a list of items.
 */
package com.pelvoto.common.bean;

public class BaseListResp<I> extends BaseResp<BaseRespListData<I>> {

	private static final long serialVersionUID = -5154352823158635591L;

}
