/*
 * Shows a paged, refreshable list of commodities that belong to one request ID, loading either
 * order goods or pre-order goods according to the type extra. The intent built by
 * getCommodityListIntent supplies both values, and onLoadData picks the page and the request.
 * CommodityCallback hands each response, success or failure, to the base class's displayData with
 * the refresh flag of the request that produced it.
 */
package com.pelvoto.moblie.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.basic.BaseRefreshListActivity;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.moblie.goods.adapter.CommodityListAdapter;
import com.pelvoto.moblie.goods.bean.CommodityList;
import com.pelvoto.moblie.goods.bean.RespCommodityList;
import com.pelvoto.moblie.goods.http.HttpGoods;

import java.util.ArrayList;

public class CommodityListActivity extends BaseRefreshListActivity<CommodityList> {

    public static final String TYPE_ORDER = "order";
    public static final String TYPE_PREORDER = "preOrder";

    private String requestId;
    private String type;

    /**
     * type should be TYPE_ORDER or TYPE_PREORDER; onLoadData treats any other value as pre-order.
     */
    public static Intent getCommodityListIntent(Context context, String requestId, String type) {
        Intent intent = new Intent(context, CommodityListActivity.class);
        intent.putExtra("requestId", requestId);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate so the fields are set before any base-class
        // setup runs.
        requestId = getIntent().getStringExtra("requestId");
        type = getIntent().getStringExtra("type");

        super.onCreate(savedInstanceState);

        getRefreshEndlessListView().getRefreshableView().setDividerHeight(DeviceUtil.dip2px(2));

        setTitle("商品清单");
        showLoading();

    }

    @Override
    protected ABaseAdapter createAdapter() {
        return new CommodityListAdapter(new ArrayList<>(),getContext());
    }

    @Override
    protected void onLoadData(boolean isRefresh) {
        // A refresh restarts at page 0 and each further load moves one page on, e.g. a refresh
        // followed by two scroll loads requests pages 0, 1 and 2.
        if (isRefresh) {
            listPage = 0;
        } else {
            listPage++;
        }

        if (type.equals(TYPE_ORDER)) {
            HttpGoods.getOrderGoods(requestId, listPage, new CommodityCallback(isRefresh));
        } else {
            HttpGoods.getPreorderGoods(requestId,listPage, new CommodityCallback(isRefresh));
        }

    }

    /**
     * Keeps the refresh flag per request, so each response is displayed in the mode it was
     * requested with.
     */
    private class CommodityCallback extends RespCallback<RespCommodityList> {

        private boolean isRefresh;

        public CommodityCallback(boolean isRefresh) {
            super(RespCommodityList.class);
            this.isRefresh = isRefresh;
        }

        @Override
        public void onProcessSuccess(RespCommodityList result) {
            displayData(result, isRefresh);
        }

        @Override
        public void onProcessFailure(RespCommodityList result) {
            super.onProcessFailure(result);
            displayData(result, isRefresh);
        }
    }

}
