/*
 * Shows one goods item as a tabbed pager plus a bottom bar for changing how many of it are in the
 * shopping cart, with a badge on the cart icon giving the cart total. onCreate reads goodsId,
 * binds the views and builds the tabs. Each onResume refreshes the badge and fetches the cart
 * list, storing the entry whose ID matches goodsId in the goods field. initShopping redraws the
 * bottom bar from that field, and update sends add, minus or delete requests, replaces goods from
 * the response and redraws once the request ends. The goods field is the shared state: null means
 * the item is not in the cart.
 */
package com.pelvoto.moblie.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.adapter.ABaseFragmentPager;
import com.pelvoto.common.appconfig.MApplication;
import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.widget.BadgeView;
import com.pelvoto.common.widget.actionbar.AsToolbar;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.info.setting.cache.SettingCache;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.bean.RespShoppingList;
import com.pelvoto.moblie.shopping.cache.ShoppingCache;
import com.pelvoto.moblie.shopping.http.HttpShopping;
import com.pelvoto.moblie.ui.HttpHelper;
import com.pelvoto.moblie.user.UserHelper;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity {

    private RelativeLayout goodsDetailTopRl;
    private LinearLayout goodsDetailReturn;
    private TabLayout goodsDetailTab;
    private ViewPager goodsDetailViewPager;

    /**
     * Bottom bar: the cart icon, a quantity group holding the minus button, count and add button,
     * and a sold label that setSale and initShopping show instead of the quantity group.
     */
    private ImageView goodsDetailBottomShoppingImg;
    private LinearLayout goodsDetailBottomNumberLin;
    private RelativeLayout goodsDetailBottomMinusRl;
    private ImageView goodsDetailBottomMinusImg;
    private TextView goodsDetailBottomNumberTv;
    private RelativeLayout goodsDetailBottomAdd;
    private TextView goodsDetailBottomSold;

    /**
     * Tab titles in display order; GoodsDetailPagerAdapter also matches these strings to decide
     * which fragment each tab gets.
     */
    private ArrayList<String> mTitle = new ArrayList<>();

    private BadgeView badgeShopping;
    private String url = "";
    private String goodsId;
    /**
     * Cart entry for this item from the latest cart or update response, or null when it was not
     * found or no cart request has succeeded yet.
     */
    private Goods goods;

    public static Intent getGoodsDetailIntent(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        return intent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        goodsId = getIntent().getStringExtra("goodsId");
        // initView must run before initData, which uses the tab, pager and bottom-bar views that
        // initView binds.
        initView();
        initData();
    }

    @Override
    protected void initToolbar() {
        // The base toolbar is hidden; instead, initView pads the layout's own top bar below the
        // status bar.
        hideToolBar();
    }

    /**
     * These strings serve both as tab labels and as the keys that getItem compares against, so
     * changing one changes both.
     */
    private String titleGoods = "商品";
    private String titleDetail = "详情";
    private String titleTrend = "走势";

    private void initView() {
        goodsDetailTopRl = (RelativeLayout) findViewById(R.id.goods_detail_topRl);
        goodsDetailReturn = (LinearLayout) findViewById(R.id.goods_detail_return);
        goodsDetailTab = (TabLayout) findViewById(R.id.goods_detail_tab);
        goodsDetailViewPager = (ViewPager) findViewById(R.id.goods_detail_viewPager);
        goodsDetailBottomShoppingImg = (ImageView) findViewById(R.id.goods_detail_bottom_shoppingImg);
        goodsDetailBottomNumberLin = (LinearLayout) findViewById(R.id.goods_detail_bottom_numberLin);
        goodsDetailBottomMinusRl = (RelativeLayout) findViewById(R.id.goods_detail_bottom_minusRl);
        goodsDetailBottomMinusImg = (ImageView) findViewById(R.id.goods_detail_bottom_minusImg);
        goodsDetailBottomNumberTv = (TextView) findViewById(R.id.goods_detail_bottom_numberTv);
        goodsDetailBottomAdd = (RelativeLayout) findViewById(R.id.goods_detail_bottom_add);
        goodsDetailBottomSold = (TextView) findViewById(R.id.goods_detail_bottom_sold);

        AsToolbar.paddingStatusBar(goodsDetailTopRl);
        goodsDetailReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(GoodsDetailActivity.this);
            }
        });
        goodsDetailBottomShoppingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user is taken to the main screen's shopping section, and this
                // screen closes after starting it.
                if (UserHelper.isLogin(getContext())) {
                    Intent intent = new Intent(getContext(), MainAct.class);
                    intent.setAction("shopping");
                    startActivity(intent);
                    ActivityCompat.finishAfterTransition(GoodsDetailActivity.this);
                }
            }
        });
        initBadge();
    }

    private void initBadge() {
        badgeShopping = new BadgeView(getContext());
        badgeShopping.setTargetView(goodsDetailBottomShoppingImg);
        badgeShopping.setBadgePadding(4, 1, 4, 1);
        badgeShopping.setBadgeMargin(10, 0, 0, 4);
        badgeShopping.setTextSize(8);
        badgeShopping.setBackground(90, Color.parseColor("#FE2C53"));
        // Starts hidden; setBadgeValue and onResume show it only for a positive count.
        badgeShopping.setVisibility(View.GONE);
    }

    private void initData() {
        // The goods tab always comes first. The detail tab depends on the settings switch, and the
        // trend tab is left out for IsKaCompany users. For example, with the switch off and a user
        // who is not such a company, there are two tabs: goods, then trend.
        mTitle.add(titleGoods);
        if (SettingCache.isDetailSwitch()) {
            mTitle.add(titleDetail);
        }
        if(!UserCache.getUser().IsKaCompany()){
            mTitle.add(titleTrend);
        }
        // Sets the initial bar before cart data arrives: non-IsKaCompany users see the sold label
        // and others see the quantity group, until initShopping redraws it.
        setSale(false);
        goodsDetailTab.setTabTextColors(ResourceUtil.getColor(R.color.color_black_333), ResourceUtil.getColor(R.color.white));
        GoodsDetailPagerAdapter goodsDetailPagerAdapter = new GoodsDetailPagerAdapter(mTitle, getSupportFragmentManager());
        // The goods ID is set before setAdapter so that the fragments the pager creates receive
        // it.
        goodsDetailPagerAdapter.setGoodsId(goodsId);
        goodsDetailViewPager.setAdapter(goodsDetailPagerAdapter);
        // A limit of 3 keeps every tab alive when switching, since there are at most three.
        goodsDetailViewPager.setOffscreenPageLimit(3);
        goodsDetailTab.setupWithViewPager(goodsDetailViewPager);
        goodsDetailTab.setTabsFromPagerAdapter(goodsDetailPagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed from ShoppingCache after the count request returns; logged-out
        // users get no badge.
        if (UserHelper.isLogin()) {
            HttpHelper.getUserShoppingCnt(new ResultCallback() {
                @Override
                public void onResult() {
                    super.onResult();
                    if (ShoppingCache.getShoppingCnt() > 0) {
                        if (badgeShopping != null) {
                            badgeShopping.setBadgeCount(ShoppingCache.getShoppingCnt());
                            badgeShopping.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (badgeShopping != null) {
                            badgeShopping.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            if (badgeShopping != null) {
                badgeShopping.setVisibility(View.GONE);
            }
        }
        // Called on every resume, logged in or not, so the bottom bar is rebuilt each time the
        // screen returns to the front.
        getShopping();
    }

    private void getShopping() {
        if (UserHelper.isLogin()) {
            HttpShopping.getShoppingList("2", new RespCallback<RespShoppingList>(RespShoppingList.class) {
                @Override
                public void onProcessSuccess(RespShoppingList result) {
                    if (result.getData() != null) {
                        setBadgeValue(result.getData().getTotalQuantityInt());
                        // goods is cleared before the scan, so an item no longer in the cart
                        // leaves it null. IDs are compared case-insensitively, and if several
                        // entries match, the last one wins.
                        goods = null;
                        if (result.getData().getGoods() != null) {
                            for (int i = 0; i < result.getData().getGoods().size(); i++) {
                                if (goodsId.toLowerCase().equals(result.getData().getGoods().get(i).getIdString().toLowerCase())) {
                                    goods = result.getData().getGoods().get(i);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // initShopping runs once the request ends; on failure goods keeps whatever it
                    // held before.
                    initShopping();
                }
            });
        } else {
            // Without login no request is made, and the bar is drawn from the current goods value,
            // which is null on first display.
            initShopping();
        }
    }

    private void setBadgeValue(int count) {
        // A total of 3 shows "3"; zero or below hides the badge.
        if (count > 0) {
            badgeShopping.setBadgeCount(count);
            badgeShopping.setVisibility(View.VISIBLE);
        } else {
            badgeShopping.setVisibility(View.GONE);
        }
    }

    private void initShopping() {
        // Not in the cart: only the add button shows, on a transparent background, and it adds
        // this goodsId with quantity 0.
        if (goods == null) {
            goodsDetailBottomNumberTv.setVisibility(View.GONE);
            goodsDetailBottomMinusRl.setVisibility(View.GONE);
            goodsDetailBottomNumberLin.setBackgroundResource(android.R.color.transparent);
            goodsDetailBottomAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update(goodsId, 0, HttpShopping.UpdateMode.SHOPPING_ADD);
                }
            });
        } else {
            // In the cart but not on sale: non-IsKaCompany users get the sold label instead of the
            // quantity group, while IsKaCompany users fall through to the quantity controls.
            if (!goods.isSale() && !UserCache.getUser().IsKaCompany()) {
                goodsDetailBottomSold.setVisibility(View.VISIBLE);
                goodsDetailBottomNumberLin.setVisibility(View.GONE);
            } else {
                // With a positive quantity, the minus button and the count appear on the shaped
                // background; at zero only the add button remains.
                if (goods.getQuantityInt() > 0) {
                    goodsDetailBottomNumberTv.setVisibility(View.VISIBLE);
                    goodsDetailBottomMinusRl.setVisibility(View.VISIBLE);
                    goodsDetailBottomNumberLin.setBackgroundResource(R.drawable.shape_shopping_bg);
                    goodsDetailBottomNumberTv.setText(goods.getQuantityString());
                    goodsDetailBottomNumberLin.setVisibility(View.VISIBLE);
                } else {
                    goodsDetailBottomNumberTv.setVisibility(View.GONE);
                    goodsDetailBottomMinusRl.setVisibility(View.GONE);
                    goodsDetailBottomNumberLin.setVisibility(View.VISIBLE);
                    goodsDetailBottomAdd.setVisibility(View.VISIBLE);
                    goodsDetailBottomNumberLin.setBackgroundResource(android.R.color.transparent);
                }
                // These listeners read the goods field at click time, so they act on whatever
                // entry the last response stored there.
                goodsDetailBottomAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update(goods.getIdString(), goods.getQuantityInt(), HttpShopping.UpdateMode.SHOPPING_ADD);
                    }
                });
                goodsDetailBottomMinusImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update(goods.getIdString(), goods.getQuantityInt(), HttpShopping.UpdateMode.SHOPPING_MINUS);
                    }
                });
            }
        }
    }

    public void setSale(boolean isSale){
        // Same rule as initShopping's sold check: only a non-sale item for a non-IsKaCompany user
        // hides the quantity group.
        if (!isSale&&!UserCache.getUser().IsKaCompany()){
            goodsDetailBottomSold.setVisibility(View.VISIBLE);
            goodsDetailBottomNumberLin.setVisibility(View.GONE);
        }else{
            goodsDetailBottomSold.setVisibility(View.GONE);
            goodsDetailBottomNumberLin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新购物车
     *
     * @param goodId        商品ID
     * @param quantity      商品当前数量
     * @param updateMode    购物车商品的处理方式
     */
    public void update(String goodId, int quantity, String updateMode) {
        // Requires a logged-in, verified user; an unverified user only sees a toast, and nothing
        // is sent.
        if (UserHelper.isLogin(getContext())) {
            if (!UserCache.getUser().isVerifyStatus()) {
                ToastUtil.showUserNoVerifyToast();
            } else {
                // The quantity sent is the current count, not the new one. Decreasing from 1
                // becomes a delete, e.g. quantity 1 with minus sends delete mode.
                if (quantity == 1 && updateMode.equals(HttpShopping.UpdateMode.SHOPPING_MINUS)) {
                    updateMode = HttpShopping.UpdateMode.SHOPPING_DELETE;
                }
                // A separate copy is needed because updateMode may be reassigned above, and the
                // callback below must read an effectively final variable.
                String finalUpdateMode = updateMode;
                HttpShopping.updateShoppingList(goodId, quantity + "", updateMode, "1", "2", new RespCallback<RespShoppingList>(RespShoppingList.class) {
                    @Override
                    public void onProcessSuccess(RespShoppingList result) {
                        if (result.getData() != null) {
                            if (result.getData().getGoods() != null) {
                                List<Goods> results = result.getData().getGoods();
                                for (int k = 0; k < results.size(); k++) {
                                    Goods shoppingGoods = results.get(k);
                                    // Replaces goods with the response entry whose ID matches
                                    // goodId, compared case-insensitively.
                                    if (goodId.toLowerCase().equals(shoppingGoods.getIdString().toLowerCase())) {
                                        goods = shoppingGoods;
                                    }
                                }
                                // After a delete, goods still holds the earlier entry if the
                                // response lacks this ID. Its quantity is therefore forced to 0,
                                // so initShopping shows the add-only state.
                                if (finalUpdateMode.equals(HttpShopping.UpdateMode.SHOPPING_DELETE)) {
                                    goods.setQuantity(0);
                                }
                                setBadgeValue(result.getData().getTotalQuantityInt());
                            }
                        }
                    }

                    @Override
                    public void onProcessFailure(RespShoppingList result) {
                        super.onProcessFailure(result);
                        // For these two status codes, any goods data in the response is applied as
                        // on success, though the badge is not updated. showToast is called exactly
                        // once on every path here; the early return covers the case with no data.
                        if (result.getStatus().equals("11071") || result.getStatus().equals("11072")) {
                            if (result.getData() != null) {
                                if (result.getData().getGoods() != null) {
                                    List<Goods> results = result.getData().getGoods();
                                    for (int k = 0; k < results.size(); k++) {
                                        Goods shoppingGoods = results.get(k);
                                        if (goodId.toLowerCase().equals(shoppingGoods.getIdString().toLowerCase())) {
                                            goods = shoppingGoods;
                                        }
                                    }
                                    if (finalUpdateMode.equals(HttpShopping.UpdateMode.SHOPPING_DELETE)) {
                                        goods.setQuantity(0);
                                    }
                                }
                            } else {
                                showToast(result);
                                return;
                            }
                        }
                        showToast(result);
                    }


                    @Override
                    public void onStart() {
                        // The loading dialog is shown on whichever activity is running and
                        // dismissed in onFinish.
                        MApplication.getRunningActivity().showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        // Redraws the bar after every update, success or failure, before the
                        // dialog closes.
                        initShopping();
                        MApplication.getRunningActivity().dismissDialog();
                    }
                });
            }
        }
    }

    /**
     * Creates one fragment per title in mTitle; setGoodsId must be called before the pager asks
     * for items.
     */
    private class GoodsDetailPagerAdapter extends ABaseFragmentPager<String> {

        private String mGoodsId;

        public GoodsDetailPagerAdapter(List<String> data, FragmentManager fm) {
            super(data, fm);
        }

        public void setGoodsId(String goodsId) {
            this.mGoodsId = goodsId;
        }

        @Override
        public Fragment getItem(int position, String data) {
            // Tabs map by title text, not position, so their order follows mTitle. The goods and
            // trend fragments get the goods ID, the detail fragment gets none, and an unmatched
            // title yields null.
            return data.equals(titleGoods) ? GoodsDetailFragment.newInstance(mGoodsId) :
                    data.equals(titleDetail) ? GoodsDetailImgFragment.newInstance() :
                            data.equals(titleTrend) ? TrendFragment.newInstance(mGoodsId) :
                                    null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come straight from the title list passed to the constructor.
            return getData().get(position);
        }
    }
}
