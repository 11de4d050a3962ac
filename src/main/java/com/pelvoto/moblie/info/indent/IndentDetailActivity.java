/*
 * Loads one order by id and shows its status, receiver, prices, delivery timeline and a goods
 * preview. onCreate binds the views, adds its own transparent toolbar and starts the request. The
 * response callback then switches between three panes (loading, error and content) through
 * showLoading, showError and showContent, each of which makes exactly one pane visible. A tap on
 * the error pane retries the request, and the bottom links leave for the home screen or the full
 * order list.
 */
package com.pelvoto.moblie.info.indent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.widget.actionbar.AsToolbar;
import com.pelvoto.common.widget.progress.RotateLoading;
import com.pelvoto.moblie.goods.CommodityListActivity;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.info.indent.bean.DeliveryInfo;
import com.pelvoto.moblie.info.indent.bean.IndentDetail;
import com.pelvoto.moblie.info.indent.bean.RespIndentDetail;
import com.pelvoto.moblie.info.indent.http.HttpIndent;
import com.pelvoto.moblie.info.indent.view.DeliveryInfoView;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.ui.GoodsCollectionShowView;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.List;

public class IndentDetailActivity extends BaseActivity {
    /**
     * Status codes compared with the status values in the order response; IndentHelper declares
     * the same values, and getStatusText turns them into labels.
     */
    public static final int cancelOrder = 1;
    public static final int placeOrder = 2;
    public static final int forPayment = 3;
    public static final int confirmOrder = 4;
    public static final int orderGoods = 6;
    public static final int orderDelivery = 5;
    public static final int complaints = 7;

    /**
     * The order id is the only extra; initData reads it back under the same "orderId" key.
     */
    public static Intent getIndentDetailIntent(Context context, String orderId) {
        Intent intent = new Intent(context, IndentDetailActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    private String orderId;
    private GoodsCollectionShowView indentDetailShowView;
    private TextView indentDetailOrderStatus, indentDetailToAllOrder, indentDetailOrderStatusText, indentDetailOrderTime, indentDetailNumber, indentDetailAddressShr, indentDetailName, indentDetailPhone, indentDetailAddressText, indentDetailMoneyCount, indentDetailSendMoney, indentDetailPayMoney, indentDetailToHome;
    private View indentDetailError, indentDetailLoading;
    private TextView indentDetailErrorTv;
    private LinearLayout indentDetailStatusLin, indentDetailBottom, indentDetailAddressLin, indentDetailTop;
    private RelativeLayout indentDetailContentRl, indentDetailTopRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_detail);
        indentDetailTopRl = (RelativeLayout) findViewById(R.id.indent_detail_topRl);
        indentDetailTop = (LinearLayout) findViewById(R.id.indent_detail_top);
        indentDetailOrderStatus = (TextView) findViewById(R.id.indent_detail_orderStatus);
        indentDetailOrderStatusText = (TextView) findViewById(R.id.indent_detail_orderStatusText);
        indentDetailError = findViewById(R.id.indent_detail_error);
        indentDetailLoading = findViewById(R.id.indent_detail_loading);
        indentDetailContentRl = (RelativeLayout) findViewById(R.id.indent_detail_contentRl);
        indentDetailOrderTime = (TextView) findViewById(R.id.indent_detail_orderTime);
        indentDetailNumber = (TextView) findViewById(R.id.indent_detail_number);
        indentDetailStatusLin = (LinearLayout) findViewById(R.id.indent_detail_statusLin);
        indentDetailAddressLin = (LinearLayout) findViewById(R.id.indent_detail_addressLin);
        indentDetailAddressShr = (TextView) findViewById(R.id.indent_detail_addressShr);
        indentDetailName = (TextView) findViewById(R.id.indent_detail__name);
        indentDetailPhone = (TextView) findViewById(R.id.indent_detail_phone);
        indentDetailAddressText = (TextView) findViewById(R.id.indent_detail_addressText);
        indentDetailShowView = (GoodsCollectionShowView) findViewById(R.id.indent_detail_showView);
        indentDetailMoneyCount = (TextView) findViewById(R.id.indent_detail_moneyCount);
        indentDetailSendMoney = (TextView) findViewById(R.id.indent_detail_sendMoney);
        indentDetailPayMoney = (TextView) findViewById(R.id.indent_detail_payMoney);
        indentDetailBottom = (LinearLayout) findViewById(R.id.indent_detail_bottom);
        indentDetailToHome = (TextView) findViewById(R.id.indent_detail_toHome);
        indentDetailToAllOrder = (TextView) findViewById(R.id.indent_detail_toAllOrder);
        // The error text view lives inside the included error layout, so it is looked up from that
        // view rather than from the activity.
        indentDetailErrorTv = (TextView) indentDetailError.findViewById(R.id.common_errorview_fail);
        indentDetailError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying shows the spinner again before issuing the same detail request.
                showLoading();
                initData();
            }
        });
        indentDetailToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(getContext(), MainAct.class);
                mainIntent.setAction("home");
                startActivity(mainIntent);
                ActivityCompat.finishAfterTransition(IndentDetailActivity.this);
            }
        });
        indentDetailToAllOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转订单列表
                startActivity(IndentActivity.getIndentIntent(getContext(), 0));
                // Opens the list on tab 0, the all-orders tab, and closes this detail screen so
                // back does not return to it.
                finish();
            }
        });

        // A transparent toolbar, padded below the status bar, is inserted as the first child of
        // the header layout.
        AsToolbar asToolbar = new AsToolbar(getContext());
        asToolbar.setTitle("订单详情");
        asToolbar.setBackgroundResource(android.R.color.transparent);
        initNavigationIcon(asToolbar);
        asToolbar.paddingStatusBar();
        indentDetailTop.addView(asToolbar, 0);

        // The loading pane is shown before the request, so the content pane stays hidden until
        // data arrives.
        showLoading();
        initData();
    }

    @Override
    protected void initToolbar() {
        // Hides the base activity's toolbar, because onCreate supplies its own.
        hideToolBar();
    }

    private void initData() {
        // The id is re-read from the launch intent on every call, including retries from the error
        // pane.
        orderId = getIntent().getStringExtra("orderId");
        HttpIndent.getOrderDetail(orderId, new RespCallback<RespIndentDetail>(RespIndentDetail.class) {
            @Override
            public void onProcessSuccess(RespIndentDetail result) {
                // A successful response with no data is treated as an error; the empty string
                // makes showError fall back to its default reload text.
                if (result.getData() == null) {
                    showError("");
                } else {
                    initializeViews(result.getData());
                    showContent();
                }
            }

            @Override
            public void onProcessFailure(RespIndentDetail result) {
                super.onProcessFailure(result);
                // The response's detail text becomes the error message, or the default text when
                // it is empty.
                showError(result.getDetail());
            }
        });
    }

    @Override
    public void showLoading() {
        indentDetailLoading.setVisibility(View.VISIBLE);
        indentDetailError.setVisibility(View.GONE);
        indentDetailContentRl.setVisibility(View.GONE);
        // The spinner inside the included loading layout is started each time the pane is shown.
        final RotateLoading iv_loading = (RotateLoading) indentDetailLoading.findViewById(R.id.common_loading_cp);
        iv_loading.start();
    }

    @Override
    public void showError(String errorStr) {
        // When CheckUtil.isEmpty reports the message empty, a default tap-to-reload text is shown
        // instead.
        indentDetailErrorTv.setText(CheckUtil.isEmpty(errorStr) ? "请求失败，点击重新加载" : errorStr);
        indentDetailLoading.setVisibility(View.GONE);
        indentDetailError.setVisibility(View.VISIBLE);
        indentDetailContentRl.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        indentDetailLoading.setVisibility(View.GONE);
        indentDetailError.setVisibility(View.GONE);
        indentDetailContentRl.setVisibility(View.VISIBLE);
    }

    /**
     * Fills every content view from one IndentDetail; it is called only after a response with
     * non-null data.
     */
    private void initializeViews(final IndentDetail indentDetail) {

        indentDetailOrderStatus.setText("订单状态: " + getStatusText(indentDetail.getOrderStatusInt()));
        indentDetailOrderStatusText.setText(indentDetail.getOrderDescString());
        indentDetailOrderTime.setText("下单时间: " + indentDetail.getOrderCreateTimeString());
        // The order number is rendered from HTML so that only the id part is colored.
        indentDetailNumber.setText(Html.fromHtml("订单编号:<font color='#ff5b1e'>   " + indentDetail.getOrderID() + "</font>"));
        indentDetailName.setText(indentDetail.getReceiverString());
        indentDetailPhone.setText(indentDetail.getReceiverPhone());
        indentDetailAddressText.setText("收货地址:" + indentDetail.getAddressText());
        // Freight is counted only for users whose IsKaCompany() is false; otherwise it stays 0 and
        // shows as ¥0.0. The paid amount is the order total, and the goods amount is the total
        // minus freight. For example, a total of 105.0 with freight 5.0 shows 100.0 for goods and
        // 105.0 paid, while an IsKaCompany user sees 105.0 for both.
        double logisticsPrice = 0;
        if (!UserCache.getUser().IsKaCompany()) {
            logisticsPrice = indentDetail.getLogisticsPriceDouble();
            indentDetailSendMoney.setText("¥" + NumberUtil.format(indentDetail.getLogisticsPriceDouble()));
        } else {
            indentDetailSendMoney.setText("¥0.0");
        }

        indentDetailPayMoney.setText("¥" + NumberUtil.decimalFormat(indentDetail.getTotalPriceDouble()));
        indentDetailMoneyCount.setText("¥" + NumberUtil.decimalFormat(indentDetail.getTotalPriceDouble() - logisticsPrice));

//        动态添加物流信息
        List<DeliveryInfo> deliveryInfos = indentDetail.getDeliveryInfo();
        // With no delivery entries the timeline container is hidden; otherwise one row per entry
        // is appended in list order.
        if (deliveryInfos == null || deliveryInfos.size() == 0) {
            indentDetailStatusLin.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < deliveryInfos.size(); i++) {
                DeliveryInfo deliveryInfo = deliveryInfos.get(i);
                // The first row gets LineMode.NO_UP and the last gets LineMode.NO_BOTTOM, while
                // middle rows pass the mode 3. Because the first-row test comes first, a
                // single-entry list produces only a NO_UP row. Row titles come from getStatusText,
                // so unknown codes give an empty title.
                if (i == 0) {
                    indentDetailStatusLin.addView(DeliveryInfoView.getDistributionItem(getContext(), i, getStatusText(deliveryInfo.getStatus()), deliveryInfo.getStatusDesc(), deliveryInfo.getTimeStampString(), DeliveryInfoView.LineMode.NO_UP));
                } else if (i == indentDetail.getDeliveryInfo().size() - 1) {
                    indentDetailStatusLin.addView(DeliveryInfoView.getDistributionItem(getContext(), i, getStatusText(deliveryInfo.getStatus()), deliveryInfo.getStatusDesc(), deliveryInfo.getTimeStampString(), DeliveryInfoView.LineMode.NO_BOTTOM));
                } else {
                    indentDetailStatusLin.addView(DeliveryInfoView.getDistributionItem(getContext(), i, getStatusText(deliveryInfo.getStatus()), deliveryInfo.getStatusDesc(), deliveryInfo.getTimeStampString(), 3));
                }
            }
        }


        // Up to three preview images are taken, each being the first image of the first, second
        // and third goods. Missing goods leave their slot as an empty string; with two goods, for
        // example, goodsImage3 stays empty.
        String goodsImage1 = "", goodsImage2 = "", goodsImage3 = "";
        List<Goods> goodsList = indentDetail.getGoods();
        if (goodsList.size() > 0) {
            goodsImage1 = goodsList.get(0).getImageList().get(0);
        }
        if (goodsList.size() > 1) {
            goodsImage2 = goodsList.get(1).getImageList().get(0);
        }
        if (goodsList.size() > 2) {
            goodsImage3 = goodsList.get(2).getImageList().get(0);
        }
        indentDetailShowView.initializeViews(indentDetail.getTotalQuantityString(), goodsImage1, goodsImage2, goodsImage3);
        // Tapping the preview opens the full goods list for this order, tagged with the type
        // "order".
        indentDetailShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CommodityListActivity.getCommodityListIntent(getContext(), indentDetail.getOrderID(), "order"));
            }
        });
    }

    /**
     * Returns the label for a status code. placeOrder and forPayment share one label, and any code
     * outside 1 to 7 returns an empty string; for example, 5 gives 已发货.
     */
    private String getStatusText(int status) {
        String statusText = "";
        switch (status) {
            case cancelOrder:
                statusText = "已取消";
                break;
            case forPayment:
            case placeOrder:
                statusText = "下单成功";
                break;
            case confirmOrder:
                statusText = "订单确认";
                break;
            case orderDelivery:
                statusText = "已发货";
                break;
            case orderGoods:
                statusText = "已收货";
                break;
            case complaints:
                statusText = "投诉中";
                break;
        }
        return statusText;
    }
}
