/*
 * Shows a product's recent price quotes. `onCreate` reads the product id from the arguments,
 * `initView` binds the chart, list and end-time views and starts in the loading state, and
 * `lazyLoad` requests the market data. On success `setViewData` rebuilds the quote list, feeds the
 * same list to the chart and shows the last quote's time; on failure an error state is shown.
 */
package com.pelvoto.moblie.goods;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseVisibleHintFragment;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.LogUtil;
import com.pelvoto.common.widget.LineView;
import com.pelvoto.moblie.goods.bean.ContentGoodsTrend;
import com.pelvoto.moblie.goods.bean.RespGoodsTrend;
import com.pelvoto.moblie.goods.bean.Trend;
import com.pelvoto.moblie.goods.http.HttpGoods;
import com.pelvoto.moblie.goods.view.TrendItemView;
import com.pelvoto.moblie.ui.GoosTrendChartsView;
import com.pelvoto.store.R;

import java.util.List;

public class TrendFragment extends BaseVisibleHintFragment {
  private static Paint            mGridPaint;
  private GoosTrendChartsView     goodsTrendChartsView;
  private LinearLayout            trendOfferList;
  private TextView                trend_endTime;
  private String                  goodsId;


  public static TrendFragment newInstance(String goodsId) {
    TrendFragment fragment = new TrendFragment();
    Bundle args = new Bundle();
    args.putString("goodsId",goodsId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, `goodsId` stays null and is passed to the request as it is.
    if (getArguments() != null) {
      goodsId = getArguments().getString("goodsId");
    }
  }

  @Override
  protected int getContentView() {
    return R.layout.fragment_trend;
  }

  @Override
  protected void initView(View view) {
    goodsTrendChartsView = (GoosTrendChartsView) view.findViewById(R.id.trend_chartsView);
    trendOfferList = (LinearLayout) view.findViewById(R.id.trend_offerList);
    trend_endTime = (TextView) view.findViewById(R.id.trend_endTime);
    goodsTrendChartsView.getViewGoodsChartsTrendOfferTv().setText("最近报价");
    showLoading();
  }

  @Override
  protected void initData() {

  }

  /**
   * Clears the list first so that a reload does not append a second copy of the rows. Each quote
   * row is followed by a 2px divider, and one extra divider goes above the first row. Three quotes
   * therefore give seven children, and an empty list adds none. If the content is null, only the
   * clearing happens, and the chart and end-time text are left unchanged.
   */
  private void setViewData(ContentGoodsTrend data ){
    trendOfferList.removeAllViews();
    List<Trend> trends = data.getContent();
    String endTime = "";
    if (trends != null) {
      for (int i = 0; i < trends.size(); i++) {
        if (i == 0) {
          LineView topLineView = new LineView(getBaseActivity());
          topLineView.setViewHeightPx(2);
          trendOfferList.addView(topLineView);
        }
        TrendItemView trendItemView = new TrendItemView(getBaseActivity());
        trendItemView.setViewData(trends.get(i));
        trendOfferList.addView(trendItemView);
        LineView lineView = new LineView(getBaseActivity());
        lineView.setViewHeightPx(2);
        trendOfferList.addView(lineView);

        // The end time comes from the last element of the list. An empty list leaves it empty, so
        // only the prefix is shown.
        if (i == trends.size() - 1) {
          endTime = trends.get(i).getTimeStampString();
        }
      }
      goodsTrendChartsView.initializeViews(trends,data.getUnit(),0.0,0.0);
      trend_endTime.setText("最后报价时间为" + endTime);
    }
  }

  @Override
  protected void lazyLoad() {
    LogUtil.e(TAG,"lazyLoad");
    HttpGoods.getGoodsMarket(goodsId, new RespCallback<RespGoodsTrend>(RespGoodsTrend.class) {
      @Override public void onProcessSuccess(RespGoodsTrend result) {
        setViewData(result.getData());
        showContent();
      }

      @Override
      public void onProcessFailure (RespGoodsTrend result) {
        super.onProcessFailure(result);
        showError("获取商品走势失败");
      }
    });
  }

  @Override
  public void onReload () {
    // Retrying repeats the market request, and a success rebuilds the list from scratch.
    super.onReload();
    lazyLoad();
  }
}
