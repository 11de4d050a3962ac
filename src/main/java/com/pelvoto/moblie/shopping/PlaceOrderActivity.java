/*
 * Shows a pre-order for confirmation and turns it into a real order on the server. The pre-order
 * arrives in the launching Intent and fills the address, goods, price, payment and delivery views.
 * The payment and delivery choices are kept as String tags on their TextViews. On submit, the
 * server is first asked whether an order already exists: one status leads to a merge prompt and
 * another to creating a new order. Both paths share one callback, which opens the confirm screen
 * on success. The delivery address (mAddress) can be changed by the address-list screen or by
 * switching to the second delivery option.
 */
package com.pelvoto.moblie.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.dialog.IDialogListener;
import com.pelvoto.common.dialog.listener.OnOperItemClickL;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.moblie.address.AddressListActivity;
import com.pelvoto.moblie.address.bean.Address;
import com.pelvoto.moblie.address.bean.RespAddress;
import com.pelvoto.moblie.goods.CommodityListActivity;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.shopping.bean.RespShoppingConfirmOrder;
import com.pelvoto.moblie.shopping.bean.ShoppingPreOrder;
import com.pelvoto.moblie.shopping.http.HttpShopping;
import com.pelvoto.moblie.ui.GoodsCollectionShowView;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.List;

public class PlaceOrderActivity extends BaseActivity {

    private LinearLayout placeOrderAddressLin;//地址
    private RelativeLayout placeOrderAddressAreRl;
    private TextView placeOrderAddressName;//收货人姓名
    private TextView placeOrderAddressPhone;//收货人电话
    private TextView placeOrderAddressText;//默认地址
    private RelativeLayout placeOrderAddressNoRl;
    private GoodsCollectionShowView placeOrderShowView;//商品信息
    private TextView placeOrderPaymentTv;//支付方式
    private TextView placeOrderMoneyTv;//货款
    private TextView placeOrderSendMoney;//配送费
    private TextView placeOrderCountMoney;//合计
    private TextView placeOrderSubmit;//提交订单
    private TextView placeRrderDistributionTv;//配送方式

    /**
     * Read from the Intent in initData, so every handler below assumes onCreate has already run.
     */
    private ShoppingPreOrder mPreOrder;
    /**
     * The address sent with create and merge requests. It may be the pre-order's own delivery
     * address, one picked from the address list, or the pickup address loaded for the second
     * delivery option.
     */
    private Address mAddress;//收货地址
    /**
     * Request code that ties the address-list result back to this screen in onActivityResult.
     */
    private final int toAddress = 0x1AC;
    /**
     * Shared by createOrder and the merge branch of mergeOrder, so both end the same way. When the
     * response has data, the confirm screen opens and this one closes. When data is null, nothing
     * happens except closing the dialog in onFinish.
     */
    private RespCallback<RespShoppingConfirmOrder> createOrderCallBack =
            new RespCallback<RespShoppingConfirmOrder>(RespShoppingConfirmOrder.class) {

                @Override
                public void onProcessSuccess(RespShoppingConfirmOrder result) {
                    if (result.getData() != null) {
                        //一个订单直接进入下一个界面
                        startActivity(ConfirmOrderActivity.getConfirmOrderIntent(getContext(), result.getData()));
                        ActivityCompat.finishAfterTransition(PlaceOrderActivity.this);
                    }
                }

                @Override
                public void onProcessFailure(RespShoppingConfirmOrder result) {
                    super.onProcessFailure(result);
                    // Only statuses 10235 and 10236 close the screen. Every failure still shows
                    // its toast, even after finish() has been called.
                    if (result.getStatus().equals("10235") || result.getStatus().equals("10236")) {
                        finish();
                    }
                    showToast(result);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();
                }
            };

    /**
     * The "preOrder" extra key must match the one read in initData.
     */
    public static Intent getPlaceOrderIntent(Context context, ShoppingPreOrder shoppingPreOrder) {
        Intent intent = new Intent(context, PlaceOrderActivity.class);
        intent.putExtra("preOrder", shoppingPreOrder);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        setTitle("确认订单");
        // Views are bound before initData and initListener, because both of them write to or
        // attach listeners on these fields.
        placeOrderAddressLin = (LinearLayout) findViewById(R.id.place_order_addressLin);
        placeOrderAddressAreRl = (RelativeLayout) findViewById(R.id.place_order_addressAreRl);
        placeOrderAddressName = (TextView) findViewById(R.id.place_order_addressName);
        placeOrderAddressPhone = (TextView) findViewById(R.id.place_order_addressPhone);
        placeOrderAddressText = (TextView) findViewById(R.id.place_order_addressText);
        placeOrderAddressNoRl = (RelativeLayout) findViewById(R.id.place_order_addressNoRl);
        placeOrderShowView = (GoodsCollectionShowView) findViewById(R.id.place_order_showView);
        placeOrderPaymentTv = (TextView) findViewById(R.id.place_order_paymentTv);
        placeOrderMoneyTv = (TextView) findViewById(R.id.place_order_moneyTv);
        placeOrderSendMoney = (TextView) findViewById(R.id.place_order_sendMoney);
        placeOrderCountMoney = (TextView) findViewById(R.id.place_order_countMoney);
        placeOrderSubmit = (TextView) findViewById(R.id.place_order_submit);
        placeRrderDistributionTv = (TextView) findViewById(R.id.place_order_distributionTv);
        initData();
        initListener();
    }

    //备注
    private EditText getPlaceOrderRemarkEv() {
        return (EditText) findViewById(R.id.place_order_remarkEv);
    }

    private void initData() {
        // A missing extra would make mPreOrder null and crash on the next line, so callers should
        // always launch through getPlaceOrderIntent.
        mPreOrder = getIntent().getParcelableExtra("preOrder");
        List<Goods> goodsList = mPreOrder.getGoods();
        initAddress(mPreOrder.getDelivery());
        // Users who are not verified see placeholder prices. Verified KA-company users see a total
        // without the logistics fee, and other users see goods plus logistics joined as text, not
        // added up.
        if (!UserCache.getUser().isVerifyStatus()) {
            placeOrderMoneyTv.setText("¥--.--");
            placeOrderCountMoney.setText("¥--.--");
        } else {
            placeOrderMoneyTv.setText("¥" + mPreOrder.getGoodsTotalPriceString());
            if (!UserCache.getUser().IsKaCompany()) {
                placeOrderCountMoney.setText("¥" + mPreOrder.getGoodsTotalPriceString() + " + " + mPreOrder.getLogisticsPriceString());
            } else {
                placeOrderCountMoney.setText("¥" + mPreOrder.getGoodsTotalPriceString());
            }
        }
        // The badge shows total units rather than line count. For example, quantities 2 and 3 show
        // "5".
        int count = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            count += goodsList.get(i).getQuantityInt();
        }
        // Only the first three goods give thumbnails, each using its first image. With fewer
        // goods, the unused slots stay as empty strings. Each goods item is assumed to have at
        // least one image, since get(0) throws on an empty list.
        String topUrl = "";
        String midUrl = "";
        String bottomUrl = "";
        if (goodsList.size() > 0)
            topUrl = goodsList.get(0).getImageList().get(0);
        if (goodsList.size() > 1)
            midUrl = goodsList.get(1).getImageList().get(0);
        if (goodsList.size() > 2)
            bottomUrl = goodsList.get(2).getImageList().get(0);
        placeOrderShowView.initializeViews(count + "", topUrl, midUrl, bottomUrl);
        // Mirrors the total above: KA-company users are shown a zero delivery fee.
        if (!UserCache.getUser().IsKaCompany()) {
            placeOrderSendMoney.setText("¥" + mPreOrder.getLogisticsPriceString());
        } else {
            placeOrderSendMoney.setText("¥0.0");
        }
        // Payment mode 2 tags the view "2", and any other mode falls back to "1". createOrder and
        // mergeOrder read this tag as the payment value.
        if (mPreOrder.getPaymentMode() == 2) {
            placeOrderPaymentTv.setText("账期结算");
            placeOrderPaymentTv.setTag("2");

        } else {
            placeOrderPaymentTv.setText("现金支付，货到付款");
            placeOrderPaymentTv.setTag("1");
        }
        // Delivery defaults to "1", the first entry of deliveryModeStrs. The tag changes only
        // through the picker below.
        placeRrderDistributionTv.setTag("1");
    }

    private void initListener() {
        placeOrderSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked here before the network call. createOrder checks it again because it
                // runs later, from a callback.
                if (mAddress == null) {
                    ToastUtil.show("请选择收货地址");
                    return;
                }
                final String preorderID = mPreOrder.getPreorderID();
                // Success and failure are handled the same way: status 10000 opens the merge
                // prompt with the server's detail text, and 10001 creates a new order. Any other
                // status, or a null result, does nothing further.
                HttpShopping.isExistOrder(preorderID, mAddress, new RespCallback<RespString>(RespString.class) {
                    @Override
                    public void onProcessSuccess(RespString result) {
                        if (result != null) {
                            if ("10000".equals(result.getStatus())) {
                                mergeOrder(result.getDetail());
                            }
                            else if ("10001".equals(result.getStatus())) {
                                createOrder();
                            }
                        }
                    }

                    @Override
                    public void onProcessFailure(RespString result) {
                        super.onProcessFailure(result);
                        if (result != null) {
                            if ("10000".equals(result.getStatus())) {
                                mergeOrder(result.getDetail());
                            }
                            else if ("10001".equals(result.getStatus())) {
                                createOrder();
                            }
                        }
                    }
                });
            }
        });
        placeOrderShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full goods list for this pre-order, passing "preOrder" as the source
                // marker.
                startActivity(CommodityListActivity.getCommodityListIntent(getContext(), mPreOrder.getPreorderID(), "preOrder"));
            }
        });
        placeOrderAddressLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true flag requests selection mode, and the chosen address returns through
                // onActivityResult.
                startActivityForResult(AddressListActivity.getAddressListIndent(getContext(), true), toAddress);
            }
        });
        // The delivery picker is only wired for KA-company users. For everyone else the delivery
        // tag stays "1".
        if (UserCache.getUser().IsKaCompany()) {
            placeRrderDistributionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert("请选择配送方式", deliveryModeStrs, new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            String delivery_mode_name = deliveryModeStrs[position];
                            // For the second option, the view and tag change only after the pickup
                            // address loads. The address row is disabled so the pickup address
                            // can't be replaced. If loading fails, the previous choice stays as it
                            // was.
                            if ("用户自提".equals(delivery_mode_name)) {//获取自提地址
                                getRepertoryDelivery(new ResultCallback<Boolean>() {
                                    @Override
                                    public void onResult() {
                                        placeOrderAddressLin.setEnabled(false);
                                        placeRrderDistributionTv.setText(deliveryModeStrs[position]);
                                        // Index plus one gives the tag, so index 0 becomes "1" and
                                        // index 1 becomes "2", matching the values in
                                        // DeliveryMode.
                                        placeRrderDistributionTv.setTag(String.valueOf(position + 1));
                                    }
                                });
                            } else {
                                // Switching back re-enables the row and restores the pre-order's
                                // delivery address. That address is kept current by
                                // onActivityResult through setDelivery.
                                placeOrderAddressLin.setEnabled(true);
                                initAddress(mPreOrder.getDelivery());
                                placeRrderDistributionTv.setText(deliveryModeStrs[position]);
                                placeRrderDistributionTv.setTag(String.valueOf(position + 1));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Must be declared before the picker callbacks run, and its order decides the tag values
     * computed from position.
     */
    private String[] deliveryModeStrs = new String[]{"商家配送", "用户自提"};

    class DeliveryMode {
        public static final String delivery = "1";
        public static final String selfPickup = "2";
    }

    class PaymentMode {
        public static final String ONLINE = "1";
        public static final String CASH = "2";
    }

    private void createOrder() {
        if (mAddress == null) {
            ToastUtil.show("请选择收货地址");
        } else {
            String preorderID = mPreOrder.getPreorderID();
            String remark = getPlaceOrderRemarkEv().getText().toString();
            // The same fixed coupon value is sent by both createOrder and mergeOrder.
            String coupons = "v_";
            showLoadingDialog();

            // The tags are always set in initData, so these casts read "1" or "2".
            String delivery = (String) placeRrderDistributionTv.getTag();
            String paymentMode = (String) placeOrderPaymentTv.getTag();

            HttpShopping.createOrder(mAddress, preorderID, delivery, paymentMode, remark, coupons, createOrderCallBack);
        }
    }

    private void mergeOrder(String detail) {
        // Only the negative-button callback sends the merge request, and the positive callback
        // does nothing. The merge request carries the same fields as createOrder but skips its
        // null-address check.
        alert("合并提示", detail, "取消", "合并", new IDialogListener() {
            @Override
            public void onPositiveClick() {
                return;
            }

            @Override
            public void onNegativeClick() {
                String preorderID = mPreOrder.getPreorderID();
                String remark = getPlaceOrderRemarkEv().getText().toString();
                String coupons = "v_";
                showLoadingDialog();

                String delivery = (String) placeRrderDistributionTv.getTag();
                String paymentMode = (String) placeOrderPaymentTv.getTag();
                HttpShopping.mergeOrder(mAddress, preorderID, delivery, paymentMode, remark, coupons, createOrderCallBack);
            }
        });
    }

    private void initAddress(Address address) {
        // Assigns mAddress even when the address is null. This clears the address, switches to the
        // no-address layout, and makes submit show the address toast.
        mAddress = address;
        if (address == null) {
            placeOrderAddressAreRl.setVisibility(View.GONE);
            placeOrderAddressNoRl.setVisibility(View.VISIBLE);
        } else {
            placeOrderAddressAreRl.setVisibility(View.VISIBLE);
            placeOrderAddressNoRl.setVisibility(View.GONE);
            placeOrderAddressName.setText(address.getReceiver());
            placeOrderAddressPhone.setText(address.getReceiverPhone());
            placeOrderAddressText.setText(address.getAddressText());
        }
    }

    /**
     * 获取自提地址
     */
    private void getRepertoryDelivery(final ResultCallback<Boolean> respCallback) {
        showLoadingDialog();
        HttpShopping.getRepertoryDelivery(new RespCallback<RespAddress>(RespAddress.class) {
            @Override
            public void onProcessSuccess(RespAddress result) {
                // The returned address replaces mAddress and the display before the caller's
                // onResult disables the address row and updates the delivery tag.
                initAddress(result.getData());
                respCallback.onResult();
            }

            @Override
            public void onProcessFailure(RespAddress result) {
                super.onProcessFailure(result);
                // Prefers the server's detail text, and uses the fixed message when the result or
                // its detail is empty.
                if (result != null && !CheckUtil.isEmpty(result.getDetail())) {
                    ToastUtil.show(result.getDetail());
                } else {
                    ToastUtil.show("获取自提地址失败");
                }
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled address pick leaves the current address unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case toAddress:
                    Address address = AddressListActivity.getResultAddress(data);
                    initAddress(address);
                    // Also stored on the pre-order so that switching back from the pickup option
                    // restores this address instead of the original one.
                    mPreOrder.setDelivery(address);
                    break;
            }
        }
    }
}
