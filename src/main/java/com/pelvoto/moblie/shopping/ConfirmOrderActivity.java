/*
 * Shows a placed order after checkout: order number, creation time, total price, receiver, phone
 * and address, plus a paged strip of goods images. Callers build the launch intent with
 * getConfirmOrderIntent, which stores the order under the same extra key that initData reads.
 * onCreate binds the views, wires the two navigation buttons, sizes the pager and styles its
 * indicator, then calls initData, which fills the views and splits the goods images into pages of
 * eight.
 */
package com.pelvoto.moblie.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.widget.viewpager.AutoViewPager;
import com.pelvoto.common.widget.viewpager.CirclePageIndicator;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.info.indent.IndentDetailActivity;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.adapter.ConfirmOrderAdapter;
import com.pelvoto.moblie.shopping.bean.ShoppingConfirmOrder;
import com.pelvoto.store.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderActivity extends BaseActivity {
    private TextView confirmOrderNumber;
    private TextView confirmOrderTime;
    private AutoViewPager confirmOrderAutoViewPager;
    private CirclePageIndicator confirmOrderIndicator;
    private TextView confirmOrderPrice;
    private TextView placeOrderAddressShr;
    private TextView confirmOrderName;
    private TextView confirmOrderPhone;
    private TextView confirmOrderAddressText;
    private TextView confirmOrderToHome;
    private TextView confirmOrderToDetail;

    private ConfirmOrderAdapter confirmOrderAdapter;

    private ShoppingConfirmOrder confirmOrder;

    public static Intent getConfirmOrderIntent(Context context, ShoppingConfirmOrder confirmOrder){
        final Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("confirmOrder", confirmOrder);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_confirm_order);

        setTitle("确认订单");

        confirmOrderNumber = (TextView) findViewById(R.id.confirm_order_number);
        confirmOrderTime = (TextView) findViewById(R.id.confirm_order_time);
        confirmOrderAutoViewPager = (AutoViewPager) findViewById(R.id.confirm_order_autoViewPager);
        confirmOrderIndicator = (CirclePageIndicator) findViewById(R.id.confirm_order_indicator);
        confirmOrderPrice = (TextView) findViewById(R.id.confirm_order_price);
        placeOrderAddressShr =(TextView) findViewById(R.id.place_order_addressShr);
        confirmOrderName = (TextView) findViewById(R.id.confirm_order_name);
        confirmOrderPhone = (TextView) findViewById(R.id.confirm_order_phone);
        confirmOrderAddressText = (TextView) findViewById(R.id.confirm_order_addressText);
        confirmOrderToHome = (TextView) findViewById(R.id.confirm_order_toHome) ;
        confirmOrderToDetail = (TextView) findViewById(R.id.confirm_order_toDetail);

        // Goes to the main screen through MainAct with the action "home", then finishes this
        // screen.
        confirmOrderToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getContext(), MainAct.class);
                intent.setAction("home");
                startActivity(intent);
                ActivityCompat.finishAfterTransition(ConfirmOrderActivity.this);
            }
        });

        confirmOrderToDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id comes from confirmOrder, which initData sets before any click can
                // happen.
                startActivity(IndentDetailActivity.getIndentDetailIntent(getContext(), confirmOrder.getOrderIDString()));
            }
        });

        // Default pager size: the width is the screen minus the default spacing on both sides, and
        // the height is half the screen width, for example 540px on a 1080px screen; initData
        // lowers the height when there are few goods.
        int spacing = ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) confirmOrderAutoViewPager.getLayoutParams();
        layoutParams.width =  DeviceUtil.getScreenWidth() - spacing*2;
        layoutParams.height = DeviceUtil.getScreenWidth()/2;
        confirmOrderAutoViewPager.setLayoutParams(layoutParams);

        // The dot radius is 4dp converted to pixels, 12px at density 3; the background is fully
        // transparent and the stroke width is zero.
        float density = getResources().getDisplayMetrics().density;
        confirmOrderIndicator.setBackgroundColor(0x00000000);
        confirmOrderIndicator.setRadius(4 * density);
        confirmOrderIndicator.setPageColor(0x99d6d6d6);
        confirmOrderIndicator.setFillColor(0xffffffff);
        confirmOrderIndicator.setStrokeColor(0x99d6d6d6);
        confirmOrderIndicator.setStrokeWidth(0);

        // Runs last because it writes into the views bound above.
        initData();
    }

    private void initData(){

        // The extra key must match the one used by getConfirmOrderIntent.
        confirmOrder = getIntent().getParcelableExtra("confirmOrder");

        confirmOrderNumber.setText(confirmOrder.getOrderIDString());

        confirmOrderTime.setText(confirmOrder.getOrderCreateTimeString());

        confirmOrderPrice.setText(NumberUtil.decimalFormat(confirmOrder.getTotalPriceDouble()));

        confirmOrderName.setText(confirmOrder.getReceiverString());

        confirmOrderPhone.setText(confirmOrder.getReceiverPhoneString());

        confirmOrderAddressText.setText(confirmOrder.getAddressText());

        // With no goods list the pager keeps no adapter and its default size.
        if(confirmOrder.getGoods() != null) {
            List<Goods> goods = confirmOrder.getGoods();
            // Page count is the goods count divided by eight, rounded up: 17 goods give 2 full
            // pages plus 1 for the remainder, so 3; 1 to 8 goods give 1 page, and none give 0.
            int pageSize = 0;
            if (goods.size() > 8) {
                pageSize = goods.size() / 8;
                if (goods.size() % 8 > 0) {
                    pageSize = pageSize + 1;
                }
            } else if (goods.size() > 0) {
                pageSize = 1;
            }

            ArrayList<ArrayList<String>> pageContainer = new ArrayList<>();
            ArrayList<String> pageImageUrls;

            for (int i = 0; i < pageSize; ++i) {
                pageImageUrls = new ArrayList<String>();
                // Page i takes indices i*8 to i*8+7 and skips those past the end, so with 17 goods
                // the third page holds only index 16.
                for (int j = i * 8; j < (i + 1) * 8; j++) {
                    if (j < goods.size()) {
                        // Uses the first image of each goods, so every goods needs at least one
                        // image in its list.
                        pageImageUrls.add(confirmOrder.getGoods().get(j).getImageList().get(0));
                    }
                }
                pageContainer.add(pageImageUrls);
            }
            confirmOrderAdapter = new ConfirmOrderAdapter(pageContainer, getContext());
            confirmOrderAutoViewPager.setAdapter(confirmOrderAdapter);
            // The pager gets its adapter before the indicator is attached to it, and then starts
            // on the first page.
            confirmOrderIndicator.setViewPager(confirmOrderAutoViewPager);
            confirmOrderAutoViewPager.setCurrentItem(0);
            // With fewer than four goods the height drops to a quarter of the screen width, 270px
            // on a 1080px screen, while the width stays as set in onCreate.
            if (goods.size() < 4) {
                int spacing = ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) confirmOrderAutoViewPager.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth() - spacing * 2;
                layoutParams.height = DeviceUtil.getScreenWidth() / 4;
                confirmOrderAutoViewPager.setLayoutParams(layoutParams);
            }
        }
    }

}
