/*
 * Displays the user's followed goods as a refreshable, paged list: the base list activity calls
 * onLoadData, which sets the listPage counter, requests that page through HttpInfo and hands the
 * response back to the base class for display.
 */
package com.pelvoto.moblie.info;

import android.os.Bundle;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.basic.BaseRefreshListActivity;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.moblie.info.adapter.FollowGoodsAdapter;
import com.pelvoto.moblie.info.bean.FollowGoods;
import com.pelvoto.moblie.info.bean.RespFollowGoods;
import com.pelvoto.moblie.info.http.HttpInfo;

import java.util.ArrayList;

public class FollowGoodsActivity extends BaseRefreshListActivity<FollowGoods> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的关注");
        // The 2 dp gap between rows is converted to pixels for the current screen density before
        // it is set on the inner list view.
        getRefreshEndlessListView().getRefreshableView().setDividerHeight(DeviceUtil.dip2px(2));
    }

    @Override
    protected ABaseAdapter<FollowGoods> createAdapter() {
        return new FollowGoodsAdapter(new ArrayList<FollowGoods>(), getContext());
    }

    @Override
    protected void onLoadData(final boolean isRefresh) {

        // A refresh restarts at page 0; loading more increments listPage before the request, so
        // after pages 0 and 1 the next call asks for page 2.
        if (isRefresh) {
            listPage = 0;
        } else {
            listPage++;
        }

        HttpInfo.getFollowGoodsMarket(listPage, new RespCallback<RespFollowGoods>(RespFollowGoods.class) {
            @Override
            public void onProcessSuccess(RespFollowGoods result) {
                // Success and failure take the same path, and both pass isRefresh so the base
                // method knows which kind of load this result answers.
                displayDataWithFailureNotify(result, "您还没有关注的商品", isRefresh);
            }

            @Override
            public void onProcessFailure(RespFollowGoods result) {
                displayDataWithFailureNotify(result, "您还没有关注的商品", isRefresh);
            }
        });

    }
}
