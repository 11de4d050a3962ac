/*
 * Shows goods grouped into sections in a pinned-header list and keeps each item's cart quantity in
 * step with the shopping cart. The goods lists arrive through the newInstance arguments and feed
 * CategoryPinnedAdapter in initData. Cart buttons in the rows call back into update, which posts
 * the change to the server and merges the returned cart lines into the adapter's goods. The cart
 * list is shared through a ShoppingListListener, so onResume can reapply it through refreshData
 * after another screen has changed the cart.
 */
package com.pelvoto.moblie.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.pelvoto.common.appconfig.MApplication;
import com.pelvoto.common.basic.BaseFragment;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.LogUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.widget.listview.PinnedHeaderListView;
import com.pelvoto.moblie.category.adapter.CategoryPinnedAdapter;
import com.pelvoto.moblie.category.http.HttpCategory;
import com.pelvoto.moblie.goods.GoodsDetailActivity;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.goods.bean.GoodsList;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.bean.RespShoppingList;
import com.pelvoto.moblie.shopping.bean.ShoppingList;
import com.pelvoto.moblie.shopping.cache.ShoppingCache;
import com.pelvoto.moblie.shopping.http.HttpShopping;
import com.pelvoto.moblie.user.UserHelper;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryPinnedListFragment extends BaseFragment {

    private List<GoodsList> mGoodsLists;
    private PinnedHeaderListView categoryPinnedList;
    private CategoryPinnedAdapter mCategoryPinnedAdapter;

    private PinnedHeaderListView.PinnedSectionListener sectionListener;
    private ShoppingListListener shoppingListListener;
    /**
     * Kept in a field so the delayed Runnable in selectSection reads the value when it runs; a
     * second call within the delay changes what an earlier pending scroll jumps to.
     */
    private int section;

    public static CategoryPinnedListFragment newInstance(List<GoodsList> goodslists) {
        CategoryPinnedListFragment fragment = new CategoryPinnedListFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless the List implementation passed in is
        // Serializable, as ArrayList is.
        args.putSerializable("goodsList", (Serializable) goodslists);
        fragment.setArguments(args);
        return fragment;
    }

    public void setShoppingListListener(ShoppingListListener shoppingListListener) {
        this.shoppingListListener = shoppingListListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast; mGoodsLists stays null when the fragment has no arguments.
            mGoodsLists = (List<GoodsList>) getArguments().getSerializable("goodsList");
        }
    }

    /**
     * The loop leaves section equal to the goods count of all earlier sections plus position + 1,
     * so section - 1 counts one row per earlier header and item. For example, sizes [3, 2] and
     * position 1 give 3 + 2 = 5, and the list scrolls to row 4.
     */
    public void selectSection(int position) {
        section = 0;
        if (mGoodsLists != null) {
            for (int i = 0; i <= position; i++) {
                if (i == position) {
                } else {
                    section += mGoodsLists.get(i).getGoods().size();
                }
                section++;
            }
        }
        // If the list view is not built yet, only section is computed and no scroll is scheduled;
        // the 800 ms delay postpones the jump.
        if (categoryPinnedList != null)
            categoryPinnedList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    categoryPinnedList.setSelection(section - 1, true);
                }
            }, 800);
    }

    public void refreshList(List<GoodsList> goodslist) {
        mGoodsLists = goodslist;
        // mGoodsLists is replaced even when no adapter exists yet, so a later initData builds the
        // adapter from the newest lists.
        if (mCategoryPinnedAdapter != null) mCategoryPinnedAdapter.refresh(goodslist);
    }

    public void setSectionListener(PinnedHeaderListView.PinnedSectionListener sectionListener) {
        this.sectionListener = sectionListener;
        // The listener is stored as well as applied, so initView can attach it when it is set
        // before the view exists.
        if (categoryPinnedList != null) categoryPinnedList.setPinnedSectionListener(sectionListener);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_category_pinned_list;
    }

    @Override
    protected void initView(View view) {
        categoryPinnedList = (PinnedHeaderListView) view.findViewById(R.id.category_pinned_List);
        if (sectionListener != null) categoryPinnedList.setPinnedSectionListener(sectionListener);
    }

    @Override
    protected void initData() {
        // Relies on initView having already set categoryPinnedList.
        mCategoryPinnedAdapter = new CategoryPinnedAdapter(mGoodsLists, getBaseActivity());
        mCategoryPinnedAdapter.setGoodsUpdateCallBack(new HttpCategory.GoodsUpdateCallBack() {  //购物车操作回调
            @Override
            public void onUpdate(Goods goods, String updateMode) {
                // When not logged in, nothing is sent from here; a logged-in but unverified user
                // only gets a toast.
                if (UserHelper.isLogin(getBaseActivity())) {
                    if (UserCache.getUser().isVerifyStatus()) {
                        update(goods, updateMode);
                    } else ToastUtil.showUserNoVerifyToast();
                }
            }
        });
        categoryPinnedList.setAdapter(mCategoryPinnedAdapter);
        categoryPinnedList.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // section and position index the goods within mGoodsLists, not a flat row number.
                CategoryPinnedListFragment.this.startActivity(GoodsDetailActivity.getGoodsDetailIntent(getBaseActivity(),
                        mGoodsLists.get(section).getGoods().get(position).getId().toString()));
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
            }
        });
    }

    public void update(final Goods mGoods, String updateMode) {
        // A minus on a quantity of 1 is sent as a delete request, so the last unit removes the
        // item instead of asking for quantity 0.
        if (mGoods.getQuantityInt() == 1 && updateMode.equals(HttpShopping.UpdateMode.SHOPPING_MINUS))
            updateMode = HttpShopping.UpdateMode.SHOPPING_DELETE;
        final String idStr = mGoods.getIdString();
        // Final copies let the anonymous callback read the id and the possibly rewritten mode.
        final String finalUpdateMode = updateMode;
        HttpShopping.updateShoppingList(mGoods.getIdString(), mGoods.getQuantityString(), updateMode, "1", "2", new RespCallback<RespShoppingList>(RespShoppingList.class) {
            @Override
            public void onProcessSuccess(RespShoppingList response) {
                ShoppingCache.saveShoppingCnt(response.getData().getTotalQuantityInt());  //保存购物车商品数量
                ((MainAct) getBaseActivity()).refreshBadge();
                ArrayList<GoodsList> lists = new ArrayList<>();
                // Only the outer list is new; the GoodsList and Goods objects are the ones the
                // adapter holds, so the setQuantity calls below change them in place.
                lists.addAll(mCategoryPinnedAdapter.getData());
                List<Goods> shoppinngs = response.getData().getGoods();
                if (shoppingListListener != null)
                    shoppingListListener.setShoppingList(shoppinngs);
                for (int i = 0; i < lists.size(); i++) {
                    List<Goods> mGoodsList = lists.get(i).getGoods();
                    for (int j = 0; j < mGoodsList.size(); j++) {
                        Goods mGoods = mGoodsList.get(j);
                        // The deleted item is zeroed first; if the returned cart still lists it,
                        // the inner loop overwrites that with the server's quantity. Other goods
                        // missing from the response keep their old quantity.
                        if (mGoods.getIdString().equals(idStr)
                                && finalUpdateMode.equals(HttpShopping.UpdateMode.SHOPPING_DELETE))
                            mGoods.setQuantity(0);
                        // For example, a returned cart of [A with quantity 3] sets A's quantity to
                        // 3 and copies its sale status in every section where A appears.
                        for (int k = 0; k < shoppinngs.size(); k++) {
                            if (mGoods.getIdString().equals(shoppinngs.get(k).getIdString())) {
                                mGoods.setQuantity(shoppinngs.get(k).getQuantityInt());
                                mGoods.setSaleStatus(shoppinngs.get(k).getSaleStatus());
                            }
                        }
                    }
                }
                mCategoryPinnedAdapter.refresh(lists);
            }

            @Override
            public void onProcessFailure(RespShoppingList response) {
                super.onProcessFailure(response);
                // Only these two status codes merge a cart from the response data; every failure
                // path still ends in showToast.
                if (response.getStatus().equals("11071") || response.getStatus().equals("11072")) {
                    // With no cart in the response there is nothing to merge; returning here keeps
                    // the toast to one.
                    if (response.getData() == null || response.getData().getGoods() == null) {
                        showToast(response);
                        return;
                    }
                    ArrayList<GoodsList> lists = new ArrayList<>();
                    lists.addAll(mCategoryPinnedAdapter.getData());
                    List<Goods> shoppinngs = response.getData().getGoods();
                    if (shoppingListListener != null)
                        shoppingListListener.setShoppingList(shoppinngs);
                    for (int i = 0; i < lists.size(); i++) {
                        List<Goods> mGoodsList = lists.get(i).getGoods();
                        for (int j = 0; j < mGoodsList.size(); j++) {
                            Goods mGoods = mGoodsList.get(j);
                            if (mGoods.getIdString().equals(idStr) && finalUpdateMode.equals(HttpShopping.UpdateMode.SHOPPING_DELETE))
                                mGoods.setQuantity(0);
                            for (int k = 0; k < shoppinngs.size(); k++) {
                                if (mGoods.getIdString().equals(shoppinngs.get(k).getIdString())) {
                                    mGoods.setQuantity(shoppinngs.get(k).getQuantityInt());
                                    mGoods.setSaleStatus(shoppinngs.get(k).getSaleStatus());
                                }
                            }
                        }
                    }
                    mCategoryPinnedAdapter.refresh(lists);
                }
                showToast(response);
            }

            @Override
            public void onStart() {
                // The loading dialog belongs to whichever activity is running, not necessarily
                // this fragment's host.
                MApplication.getRunningActivity().showLoadingDialog();
            }

            @Override
            public void onFinish() {
                MApplication.getRunningActivity().dismissDialog();
            }
        });
    }

    public void refreshData(List<Goods> shoppinngs) {
        ArrayList<GoodsList> lists = new ArrayList<>();
        if (mCategoryPinnedAdapter != null) lists.addAll(mCategoryPinnedAdapter.getData());
        for (int i = 0; i < lists.size(); i++) {
            List<Goods> mGoodsList = lists.get(i).getGoods();
            for (int j = 0; j < mGoodsList.size(); j++) {
                Goods mGoods = mGoodsList.get(j);
                // Unlike update, every quantity is reset to 0 first, so goods absent from the
                // given cart show as not in the cart.
                mGoods.setQuantity(0);
                for (int k = 0; k < shoppinngs.size(); k++) {
                    if (mGoods.getIdString().equals(shoppinngs.get(k).getIdString())) {
                        mGoods.setQuantity(shoppinngs.get(k).getQuantityInt());
                        mGoods.setSaleStatus(shoppinngs.get(k).getSaleStatus());
                    }
                }
            }
        }
        // If the adapter is not built yet, lists is empty and this call fails; the exception is
        // only logged, and showContent still runs.
        try {
            mCategoryPinnedAdapter.refresh(lists);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        showContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs quantities from the shared cart list each time the fragment becomes visible
        // again.
        if (shoppingListListener != null && shoppingListListener.getShoppingList() != null)
            refreshData(shoppingListListener.getShoppingList());
    }

}
