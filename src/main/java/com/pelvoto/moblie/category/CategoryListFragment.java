/*
 * Shows one flat goods list, the hot or the promotion list chosen by the type in its arguments,
 * and lets users change cart quantities from it. initData loads the list and wires the adapter's
 * quantity callback to update, which sends the change and merges the returned cart into the shown
 * goods. The cart is shared with the parent through shoppingListListener: update writes the new
 * cart there, and onResume hands it to refreshData so the shown quantities match changes made on
 * other pages.
 */
package com.pelvoto.moblie.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvoto.common.appconfig.MApplication;
import com.pelvoto.common.basic.BaseFragment;
import com.pelvoto.common.bean.BaseRespListData;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.moblie.category.adapter.CategoryListAdapter;
import com.pelvoto.moblie.category.http.HttpCategory;
import com.pelvoto.moblie.goods.GoodsDetailActivity;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.goods.bean.GoodsList;
import com.pelvoto.moblie.goods.bean.RespGoodsList;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.bean.RespShoppingList;
import com.pelvoto.moblie.shopping.bean.ShoppingList;
import com.pelvoto.moblie.shopping.cache.ShoppingCache;
import com.pelvoto.moblie.shopping.http.HttpShopping;
import com.pelvoto.moblie.user.UserHelper;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends BaseFragment {

    private ListView categoryPinnedList;
    private CategoryListAdapter mCategoryListAdapter;
    /**
     * Argument key for the list type; newInstance writes it and onCreate reads it, leaving
     * mListType at 0 when there are no arguments.
     */
    private static String typeName = "listType";
    private int mListType;
    /**
     * Set by CategoryFragment when it creates the page; it may be null, so each use is checked.
     */
    public ShoppingListListener shoppingListListener;

    public static CategoryListFragment newInstance(int listType) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putInt(typeName, listType);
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
            mListType = getArguments().getInt(typeName);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_category_list;
    }

    @Override
    protected void initView(View view) {
        categoryPinnedList = (ListView) view.findViewById(R.id.category_pinnedList);
    }

    @Override
    protected void initData() {
        mCategoryListAdapter = new CategoryListAdapter(new ArrayList<Goods>(), getBaseActivity());
        mCategoryListAdapter.setGoodsUpdateCallBack(new HttpCategory.GoodsUpdateCallBack() {
            @Override
            public void onUpdate(Goods goods, final String updateMode) {
                // Quantity changes need a login and a verified shop; unverified users get a toast
                // and nothing is sent.
                if (UserHelper.isLogin(getBaseActivity())) {
                    if (UserCache.getUser().isVerifyStatus()) {
                        update(goods, updateMode);
                    } else {
                        ToastUtil.showUserNoVerifyToast();
                    }
                }
            }
        });
        categoryPinnedList.setAdapter(mCategoryListAdapter);
        // Only HOT and PROMOTION load data; any other type leaves the list empty.
        if (CategoryFragment.HOT == mListType) {
            HttpCategory.getHotGoods(new RespCallback<RespGoodsList>(RespGoodsList.class) {
                @Override
                public void onProcessSuccess(RespGoodsList result) {
                    refresh(result);
                }
            });
        } else if (CategoryFragment.PROMOTION == mListType) {
            HttpCategory.getPromotionGoods(new RespCallback<RespGoodsList>(RespGoodsList.class) {
                @Override
                public void onProcessSuccess(RespGoodsList result) {
                    refresh(result);
                }
            });
        }

        categoryPinnedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an item opens its detail page by id; a null item is ignored.
                Goods goods = (Goods) parent.getItemAtPosition(position);
                if(goods != null) {
                    startActivity(GoodsDetailActivity.getGoodsDetailIntent(getBaseActivity(), goods.getIdString()));
                }
            }
        });
    }

    /**
     * Missing data shows an error, and a missing or empty content list shows the empty state, both
     * with the response's detail text; otherwise only the goods of the first group are shown.
     */
    private void refresh(RespGoodsList respGoodsList) {
        if (respGoodsList.getData() == null) {
            showError(respGoodsList.getDetail());
        } else if (respGoodsList.getData().getContent() == null) {
            showEmpty(respGoodsList.getDetail());
        } else if (respGoodsList.getData().getContent().size() == 0) {
            showEmpty(respGoodsList.getDetail());
        } else {
            respGoodsList.getData().getContent().get(0).setColumn("322");
            mCategoryListAdapter.refresh(respGoodsList.getData().getContent().get(0).getGoods());
            showContent();
        }

    }

    /**
     * 更新购物车
     */
    public void update(Goods mGoods, String updateMode) {
        // Lowering a quantity of 1 is sent as a delete request.
        if (mGoods.getQuantityInt() == 1 && updateMode.equals(HttpShopping.UpdateMode.SHOPPING_MINUS)) {
            updateMode = HttpShopping.UpdateMode.SHOPPING_DELETE;
        }

        // The id and final mode are held in finals so the callbacks can compare against them.
        final String idStr = mGoods.getIdString();
        final String finalUpdateMode = updateMode;

        // The request carries the goods' current quantity string and the mode; a loading dialog
        // shows on the running activity from onStart until onFinish.
        HttpShopping.updateShoppingList(mGoods.getIdString(), mGoods.getQuantityString(),
                updateMode, "1", "2", new RespCallback<RespShoppingList>(RespShoppingList.class) {
                    @Override
                    public void onProcessSuccess(RespShoppingList result) {
                            // Stores the cart total and refreshes the badge; the cast requires the
                            // host activity to be MainAct.
                            ShoppingCache.saveShoppingCnt(result.getData().getTotalQuantityInt());
                            ((MainAct) getBaseActivity()).refreshBadge();

                            // The copy holds the same Goods objects, so the loop below changes
                            // their quantities in place before the adapter is refreshed with the
                            // list.
                            List<Goods> mGoodsList = new ArrayList<>();
                            mGoodsList.addAll(mCategoryListAdapter.getData());
                            List<Goods> results = result.getData().getGoods();
                            if(shoppingListListener != null){
                                shoppingListListener.setShoppingList(results);
                            }

                            //刷新页面，删除的商品数量置为0
                            for(int j = 0; j < mGoodsList.size(); j++) {
                                Goods mGoods = mGoodsList.get(j);

                                if(mGoods.getIdString().equals(idStr) && finalUpdateMode.equals(HttpShopping.UpdateMode.SHOPPING_DELETE)) {
                                    mGoods.setQuantity(0);
                                }

                                // Any cart entry with the same id sets this item's quantity and
                                // sale status; items absent from the cart keep their quantity
                                // unless they were just deleted. Example: deleting A sets A to 0,
                                // and B with cart quantity 2 shows 2.
                                for(int k = 0; k < results.size(); k++) {
                                    Goods shoppingGoods = results.get(k);
                                    if(mGoods.getIdString().equals(shoppingGoods.getIdString())) {
                                        mGoods.setQuantity(shoppingGoods.getQuantityInt());
                                        mGoods.setSaleStatus(shoppingGoods.getSaleStatus());
                                    }
                                }
                            }
                            mCategoryListAdapter.refresh(mGoodsList);
                    }

                    @Override
                    public void onProcessFailure(RespShoppingList result) {
                        super.onProcessFailure(result);
                        // Two status codes carry a cart in the failure response; for them the same
                        // merge runs when cart data is present, and the toast is shown in every
                        // case.
                        if (result.getStatus().equals("11071") || result.getStatus().equals("11072")) {
                                if(result.getData() == null || result.getData().getGoods() == null) {
                                    showToast(result);
                                    return;
                                }
                                List<Goods> mGoodsList = new ArrayList<>();
                                mGoodsList.addAll(mCategoryListAdapter.getData());
                                List<Goods> results = result.getData().getGoods();
                                if(shoppingListListener != null){
                                    shoppingListListener.setShoppingList(results);
                                }

                                for(int j = 0; j < mGoodsList.size(); j++) {
                                    Goods mGoods = mGoodsList.get(j);

                                    if(mGoods.getIdString().equals(idStr) && finalUpdateMode.equals(HttpShopping.UpdateMode.SHOPPING_DELETE)) {
                                        mGoods.setQuantity(0);
                                    }

                                    for(int k = 0; k < results.size(); k++) {
                                        Goods shoppingGoods = results.get(k);
                                        if(mGoods.getIdString().equals(shoppingGoods.getIdString())) {
                                            mGoods.setQuantity(shoppingGoods.getQuantityInt());
                                            mGoods.setSaleStatus(shoppingGoods.getSaleStatus());
                                        }
                                    }
                                }
                                mCategoryListAdapter.refresh(mGoodsList);
                            }
                        showToast(result);
                    }

                    @Override
                    public void onStart() {
                        MApplication.getRunningActivity().showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        MApplication.getRunningActivity().dismissDialog();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the parent's shared cart on resume, when one exists.
        if(shoppingListListener != null && shoppingListListener.getShoppingList() != null) {
            refreshData(shoppingListListener.getShoppingList());
        }
    }

    /**
     * Unlike update, every shown item is first set to 0 and then takes its cart quantity and sale
     * status, so goods removed from the cart elsewhere show 0. Example: A shown at 3 with cart A
     * at 1 shows 1, and B shown at 2 but absent from the cart shows 0. Matching is by id string,
     * with one pass over the cart per item.
     */
    public void refreshData(List<Goods> results) {
        List<Goods> mGoodsList = new ArrayList<>();
        mGoodsList.addAll(mCategoryListAdapter.getData());

        for(int j = 0; j < mGoodsList.size(); j++) {
            Goods mGoods = mGoodsList.get(j);
            mGoods.setQuantity(0);

            for(int k = 0; k < results.size(); k++) {
                Goods shoppingGoods = results.get(k);
                if(mGoods.getIdString().equals(shoppingGoods.getIdString())) {
                    mGoods.setQuantity(shoppingGoods.getQuantityInt());
                    mGoods.setSaleStatus(shoppingGoods.getSaleStatus());
                }
            }
        }
        mCategoryListAdapter.refresh(mGoodsList);
    }
}
