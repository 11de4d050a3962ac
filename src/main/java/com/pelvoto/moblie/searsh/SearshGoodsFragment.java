/*
 * Results list for a search term, built on BaseRefreshListFragment with pull-to-refresh turned
 * off. SearshGoodsActivity calls refreshData, which stores the term, shows loading and queries
 * HttpSearch. Success and failure both go to displayData. onLoadData re-runs the stored term, and
 * tapping a row opens the goods detail screen for that item.
 */
package com.pelvoto.moblie.searsh;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.basic.BaseRefreshListFragment;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.moblie.goods.GoodsDetailActivity;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.goods.bean.RespGoods;
import com.pelvoto.moblie.searsh.adapter.SearchGoodsAdapter;
import com.pelvoto.moblie.searsh.http.HttpSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class SearshGoodsFragment extends BaseRefreshListFragment<Goods> {

    /**
     * Last searched term. It starts empty and is replaced on every refreshData call.
     */
    private String searshText = "";

    public static SearshGoodsFragment newInstance() {

        Bundle args = new Bundle();

        SearshGoodsFragment fragment = new SearshGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ABaseAdapter<Goods> createAdapter() {
        return new SearchGoodsAdapter(new ArrayList<Goods>(), getBaseActivity());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Turns off pull gestures; row spacing is a 2dp divider converted to pixels.
        getRefreshEndlessListView().setMode(PullToRefreshBase.Mode.DISABLED);
        getRefreshEndlessListView().getRefreshableView().setDividerHeight(DeviceUtil.dip2px(2.0F));
    }

    @Override
    protected void onLoadData(boolean loadMore) {
        // The loadMore flag is ignored; every load re-sends the stored term.
        refreshData(searshText);
    }

    public void refreshData(String s) {
        showLoading();
        // Stored before the request so a later onLoadData repeats this term.
        searshText = s;
        HttpSearch.searchGoods(s, new RespCallback<RespGoods>(RespGoods.class) {
            @Override
            public void onProcessSuccess(RespGoods result) {
                displayData(result, true);
            }

            @Override
            public void onProcessFailure(RespGoods result) {
                // A failure result is passed to displayData the same way as a success result.
                displayData(result, true);

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Goods goods = (Goods) parent.getItemAtPosition(position);
        // Positions that return no item are ignored.
        if (goods != null) {
            startActivity(GoodsDetailActivity.getGoodsDetailIntent(getBaseActivity(), goods.getIdString()));
        }
    }
}
