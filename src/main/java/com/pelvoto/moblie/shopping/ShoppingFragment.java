/*
 * Runs the shopping-cart screen. It loads the cart from the server and shows it in a list with
 * per-item and select-all checkboxes, totals the selected goods, shows a delivery threshold and
 * fee line, and turns the selected goods into a pre-order. Cart loads, quantity changes and
 * selection changes all reply through ShoppingCallback, which passes the returned cart to
 * refreshView. refreshView replaces mShoppingList, rebuilds checkItem from the server's selection
 * flags, syncs the check-all box and total, and then fetches the logistics price. createPreOrder
 * and getSelectAllString read mShoppingList, so the cart must have loaded at least once before
 * they run.
 */
package com.pelvoto.moblie.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseFragment;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.LogUtil;
import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.widget.actionbar.AsToolbar;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.adapter.ShoppingAdapter;
import com.pelvoto.moblie.shopping.bean.RespLogisticsPrice;
import com.pelvoto.moblie.shopping.bean.RespShoppingList;
import com.pelvoto.moblie.shopping.bean.RespShoppingPreOrder;
import com.pelvoto.moblie.shopping.bean.ShoppingList;
import com.pelvoto.moblie.shopping.cache.ShoppingCache;
import com.pelvoto.moblie.shopping.http.HttpShopping;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingFragment extends BaseFragment {

    private ShoppingAdapter mShoppingAdapter;
    /**
     * Holds the last cart the server returned. It is null until the first refreshView and is
     * replaced on every cart reply.
     */
    private ShoppingList mShoppingList;
    private ListView shoppingList;
    /**
     * Holds the selected goods keyed by id string. onCheck updates it at once, and refreshView
     * clears and refills it from the server's flags.
     */
    private HashMap<String, Goods> checkItem = new HashMap<>();
    private TextView shoppingCountMoney;
    private TextView shoppingBreaks;
    private TextView shoppingFreight;
    private TextView shoppingSubmit;
    private TextView logisticsPriceDoorsill;
    private TextView logisticsPriceText;

    /**
     * The arguments bundle is empty; nothing reads from it in this class.
     */
    public static ShoppingFragment newInstance() {
        ShoppingFragment fragment = new ShoppingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_shopping;
    }

    /**
     * Looks the box up on every call through getView(), so it works only while the fragment's view
     * exists.
     */
    private CheckBox getShoppingCheckAll() {
        return getView().findViewById(R.id.shopping_checkAll);
    }

    @Override
    protected void initView(View view) {
        shoppingList = view.findViewById(R.id.shopping_list);
        shoppingCountMoney = view.findViewById(R.id.shopping_countMoney);
        shoppingBreaks = view.findViewById(R.id.shopping_breaks);
        shoppingFreight = view.findViewById(R.id.shopping_freight);
        shoppingSubmit = view.findViewById(R.id.shopping_submit);
        logisticsPriceDoorsill = view.findViewById(R.id.logisticsPrice_doorsill_text);
        logisticsPriceText = view.findViewById(R.id.logisticsPrice_text);
        AsToolbar asToolbar = new AsToolbar(getBaseActivity());
        asToolbar.paddingStatusBar();
        asToolbar.setTitle("购物车");
        addHeadView(asToolbar);
        // The loading state stays until a cart reply calls showContent, showEmpty or showError.
        showLoading();
    }

    @Override
    public void onReload() {
        super.onReload();
        // Passes isRefresh true, so a failed reload with an unlisted status shows the error page
        // instead of a toast.
        HttpShopping.getShoppingList("1", new ShoppingCallback(true));
    }

    @Override
    protected void initData() {
        mShoppingAdapter = new ShoppingAdapter(new ArrayList<Goods>(), getBaseActivity());
        mShoppingAdapter.setCheckCallBack(new ShoppingAdapter.CheckCallBack() {
            @Override
            public void onCheck(Goods goods, boolean isCheck) {
                // When this check makes every row selected, setting check-all to true fires
                // checkAllListener. That listener sends a select-all request, so no single-item
                // request is sent. For example, with 3 rows and 2 already checked, checking the
                // third gives size 3 == count 3.
                if (isCheck) {
                    checkItem.put(goods.getIdString(), goods);
                    // The values 1 and 2 match the "1" and "2" selectStatus codes that
                    // getSelectAllString sends.
                    goods.setSelectStatus(1);
                    if (checkItem.size() == mShoppingAdapter.getCount()) {
                        getShoppingCheckAll().setChecked(true);
                    } else {
                        getShoppingCheckAll().setChecked(false);
                        updateCartSelect(getGoodsListString(goods));
                    }
                } else {
                    // The item is removed before check-all is cleared. The listener then sees
                    // fewer selected items than rows and sends nothing, so the single-item request
                    // below is the only one sent.
                    checkItem.remove(goods.getIdString());
                    getShoppingCheckAll().setChecked(false);
                    goods.setSelectStatus(2);
                    updateCartSelect(getGoodsListString(goods));
                }
            }
        });
        shoppingList.setAdapter(mShoppingAdapter);

        shoppingSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs at least one checked item.
                if (checkItem.size() == 0) {
                    ToastUtil.show("请选中商品");
                } else {
                    createPreOrder();
                }
            }
        });

        getShoppingCheckAll().setOnCheckedChangeListener(checkAllListener);
        mShoppingAdapter.setUpdateCallBack(new ShoppingAdapter.UpdateCallBack() {
            @Override
            public void update(final Goods mGoods, String updateMode) {
                // Users who are not verified get a toast, and no quantity request is sent.
                if (!UserCache.getUser().isVerifyStatus()) {
                    ToastUtil.showUserNoVerifyToast();
                } else {
                    getBaseActivity().showLoadingDialog();
                    // Passes false, so a failure shows a toast and the current list stays;
                    // ShoppingCallback.onFinish closes the loading dialog.
                    HttpShopping.updateShoppingList(mGoods.getIdString(), mGoods.getQuantityString(), updateMode, "1", "1", new ShoppingCallback(false));
                }
            }
        });
    }

    /**
     * Runs at the end of refreshView, after shoppingCountMoney holds the new total it compares
     * against.
     */
    private void getLogisticsPrice() {
        HttpShopping.getLogisticsPrice(new RespCallback<RespLogisticsPrice>(RespLogisticsPrice.class) {
            @Override
            public void onProcessSuccess(RespLogisticsPrice result) {
                // Users for whom IsKaCompany() is true never see the threshold or fee lines.
                if (!UserCache.getUser().IsKaCompany()) {
                    logisticsPriceDoorsill.setVisibility(View.VISIBLE);
                    logisticsPriceText.setVisibility(View.VISIBLE);
                    if (result.getData() != null) {
                        logisticsPriceDoorsill.setText(result.getData().getThreshold());
                        String money = shoppingCountMoney.getText().toString();
                        // The fee is shown only while the displayed total is below the doorsill
                        // value. For example, a total of 80.00 with a doorsill of 99 shows "   +
                        // " followed by the fee. This parses the total text, so it depends on
                        // refreshView having written a plain number there.
                        if (Double.parseDouble(money.trim()) < Double.parseDouble(result.getData().getDoorsill())) {
                            logisticsPriceText.setText("   +   " + result.getData().getLogisticsPrice());
                        } else {
                            logisticsPriceText.setText("");
                        }
                    } else {
                        logisticsPriceDoorsill.setText("获取配送信息失败");
                        logisticsPriceText.setText("");
                    }
                } else {
                    logisticsPriceDoorsill.setVisibility(View.GONE);
                    logisticsPriceText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProcessFailure(RespLogisticsPrice result) {
                super.onProcessFailure(result);
                logisticsPriceDoorsill.setVisibility(View.GONE);
                logisticsPriceText.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when MainAct reports this fragment as current, so resuming while another
        // fragment is current sends no request.
        if (getActivity() instanceof MainAct) {
            if (((MainAct) getActivity()).getCurrentFragment() instanceof ShoppingFragment) {
                HttpShopping.getShoppingList("1", new ShoppingCallback(true));
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener checkAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking sends deselect-all only when every row is still in checkItem, which
            // happens when the user clears the box directly. A single-item uncheck has already
            // removed its row, so nothing is sent here.
            if (!isChecked) {
                if (checkItem.size() == mShoppingAdapter.getCount()) {
                    updateCartSelect(getSelectAllString(false));
                }
            } else {
                updateCartSelect(getSelectAllString(true));
            }
        }
    };

    /**
     * The server answers with the updated cart, which ShoppingCallback redraws through
     * refreshView.
     */
    private void updateCartSelect(String paramsStr) {
        HttpShopping.updateCartSelect(paramsStr, new ShoppingCallback(false));
    }

    /**
     * Builds the order from mShoppingList's selection flags, not from checkItem. The two agree
     * right after refreshView, but onCheck changes checkItem before the server replies.
     */
    private void createPreOrder() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mShoppingList.getGoods().size(); i++) {
            try {
                if (mShoppingList.getGoods().get(i).isSelectStatus()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("goodsID", mShoppingList.getGoods().get(i).getIdString());
                    jsonObject.put("quantity", mShoppingList.getGoods().get(i).getQuantityString());
                    jsonArray.put(jsonObject);
                }
            } catch (Exception e) {
                LogUtil.e(TAG,e.getMessage());
            }
        }

        // onStart and onFinish show and close the loading dialog around the request.
        HttpShopping.createPreOrder(jsonArray.toString(), new RespCallback<RespShoppingPreOrder>(RespShoppingPreOrder.class) {
            @Override
            public void onProcessSuccess(RespShoppingPreOrder result) {
                if (result == null || result.getData() == null) {
                    ToastUtil.show("下单失败");
                } else {
                    startActivity(PlaceOrderActivity.getPlaceOrderIntent(getBaseActivity(), result.getData()));
                }
            }

            @Override
            public void onProcessFailure(RespShoppingPreOrder result) {
                super.onProcessFailure(result);
                // For these three statuses the reply carries a corrected goods list. It replaces
                // the cart and is redrawn, and the toast is shown in every failure case.
                if (result != null && (result.getStatus().equals("11051") || result.getStatus().equals("11052") || result.getStatus().equals("11053"))) {
                    mShoppingList.setGoods(result.getData().getGoods());
                    mShoppingList.setTotalQuantity(result.getData().getTotalQuantityInt());
                    refreshView(mShoppingList);
                }
                showToast(result);
            }

            @Override
            public void onStart() {
                getBaseActivity().showLoadingDialog();
            }

            @Override
            public void onFinish() {
                getBaseActivity().dismissDialog();
            }
        });
    }

    /**
     * Sets every good in mShoppingList to the same status, "1" for select and "2" for deselect,
     * whatever each row's current state. Two goods give two {"goodsID", "selectStatus"} objects in
     * the array.
     */
    private String getSelectAllString(boolean isAll) {
        JSONArray jsonArray = new JSONArray();
        String status;
        if (isAll)
            status = "1";
        else
            status = "2";
        for (int i = 0; i < mShoppingList.getGoods().size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goodsID", mShoppingList.getGoods().get(i).getIdString());
                jsonObject.put("selectStatus", status);
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                LogUtil.e(TAG,e.getMessage());
            }
        }
        return jsonArray.toString();
    }

    /**
     * Wraps one good in a single-element array of the same shape, so updateCartSelect always
     * receives an array.
     */
    private String getGoodsListString(Goods goods) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goodsID", goods.getIdString());
            jsonObject.put("selectStatus", goods.getSelectStatusString());
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
        }
        return jsonArray.toString();
    }

    /**
     * Saves the total quantity to ShoppingCache and refreshes the MainAct badge before the empty
     * check, so the badge also updates for an empty cart. The cast assumes the host activity is
     * MainAct.
     */
    private void refreshView(ShoppingList result) {
        mShoppingList = result;
        ShoppingCache.saveShoppingCnt(mShoppingList.getTotalQuantityInt());
        ((MainAct) getBaseActivity()).refreshBadge();
        // An empty cart shows the empty page and leaves the adapter, checkItem, check-all and
        // totals unchanged.
        if (result.getGoods().size() == 0) {
            showEmpty("您的购物车还是空的");
        } else {
            mShoppingAdapter.refresh(mShoppingList.getGoods());
            // checkItem is rebuilt only from the server's selection flags, which drops any local
            // changes made in onCheck.
            checkItem.clear();
            Double count = 0.0;
            for (int i = 0; i < mShoppingList.getGoods().size(); i++) {
                Goods goods = mShoppingList.getGoods().get(i);
                if (goods.isSelectStatus()) {
                    checkItem.put(goods.getIdString(), goods);
                    double price;
                    // The promotion price counts only when it is set and above zero. With price
                    // 10, promotion 8 and quantity 3, count adds 24; with promotion 0 it adds 30.
                    if (goods.getPromotionPrice() != null && goods.getPromotionPrice() > 0) {
                        price = goods.getPromotionPrice();
                    } else {
                        price = goods.getPrice();
                    }
                    count += goods.getQuantityInt() * (price);
                }
            }

            // Detach the listener while setting check-all from code. Otherwise the listener would
            // send a select-all request, whose reply calls refreshView again.
            getShoppingCheckAll().setOnCheckedChangeListener(null);
            getShoppingCheckAll().setChecked(checkItem.size() == mShoppingList.getGoods().size());
            getShoppingCheckAll().setOnCheckedChangeListener(checkAllListener);
            // The server's total price is used when present; the local count is only the fallback.
            if (mShoppingList.getTotalPrice() != null) {
                shoppingCountMoney.setText(mShoppingList.getTotalPriceString());
            } else {
                shoppingCountMoney.setText(NumberUtil.format(count));
            }
            getLogisticsPrice();
            // The breaks and freight views are always hidden after a refresh.
            shoppingBreaks.setVisibility(View.GONE);
            shoppingFreight.setVisibility(View.GONE);
            showContent();
        }
    }


    /**
     * Handles every cart reply. isRefresh decides whether an unlisted failure shows the full error
     * page or only a toast.
     */
    private class ShoppingCallback extends RespCallback<RespShoppingList> {

        private boolean isRefresh;

        public ShoppingCallback(boolean isRefresh) {
            super(RespShoppingList.class);
            this.isRefresh = isRefresh;
        }

        @Override
        public void onProcessSuccess(RespShoppingList result) {
            // A null cart or null goods list shows the empty page without calling refreshView, so
            // the badge count is not updated.
            if (result.getData() == null || result.getData().getGoods() == null) {
                showEmpty("您的购物车还是空的");
            } else {
                refreshView(result.getData());
            }
        }

        @Override
        public void onProcessFailure(RespShoppingList result) {
            super.onProcessFailure(result);
            // These two failure statuses still carry a cart. The toast is shown and the cart is
            // drawn like a success.
            if (result != null && (result.getStatus().equals("11071") || result.getStatus().equals("11072"))) {
                showToast(result);
                if (result.getData() == null || result.getData().getGoods() == null) {
                    showEmpty("您的购物车还是空的");
                } else {
                    refreshView(result.getData());
                }
            } else if (isRefresh) {
                showError("获取购物车失败");
            } else {
                showToast(result);
            }
        }

        @Override
        public void onFinish() {
            // Closes the dialog on every finish, including loads that opened no dialog.
            super.onFinish();
            getBaseActivity().dismissDialog();
        }
    }
}
