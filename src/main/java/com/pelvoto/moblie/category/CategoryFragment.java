/*
 * Builds the category screen: a left list of titles (hotStr, promotionStr, then one per goods
 * column) and a content area that switches between hot and promotion CategoryListFragment pages
 * and one CategoryPinnedListFragment holding every column as a section. getGoods loads the
 * columns, refresh rebuilds the titles and the pinned page, and showFragment hides the previous
 * page and shows the chosen one, which it records in lastFragment. onResume either reloads
 * everything or only the cart, depending on refreshTime and LocationConfig.isRefreshRegion. The
 * fragment also keeps the cart list that the child pages read and write through
 * ShoppingListListener.
 */
package com.pelvoto.moblie.category;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import com.pelvoto.common.basic.BaseFragment;
import com.pelvoto.common.bean.BaseRespListData;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.dialog.IDialogListener;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.widget.listview.PinnedHeaderListView;
import com.pelvoto.moblie.category.adapter.CategoryAdapter;
import com.pelvoto.moblie.category.http.HttpCategory;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.goods.bean.GoodsList;
import com.pelvoto.moblie.goods.bean.RespGoodsList;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.bean.RespShoppingList;
import com.pelvoto.moblie.shopping.bean.ShoppingList;
import com.pelvoto.moblie.shopping.http.HttpShopping;
import com.pelvoto.moblie.ui.HttpHelper;
import com.pelvoto.moblie.ui.TitleSearchView;
import com.pelvoto.moblie.user.UserHelper;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements PinnedHeaderListView.PinnedSectionListener, ShoppingListListener {

    /**
     * Page type codes; showFragment derives child fragment tags as type + 1, so the hot page is
     * tagged "322" and the promotion page "323".
     */
    public static final int HOT = 321;
    public static final int PROMOTION = 322;
    public static final int ORDINARY = 323;
    public static String hotStr = "热销";
    public static String promotionStr = "促销";
    private ListView categoryList;
    private CategoryAdapter mCategoryAdapter;
    private boolean isClick = false;
    /**
     * Title positions run two ahead of pinned-list sections because hotStr and promotionStr take
     * positions 0 and 1, so section 0 is title 2.
     */
    private ArrayList<String> titleList;
    private int index;
    private List<GoodsList> mGoodsLists;
    private CategoryPinnedListFragment mCategoryPinnedListFragment;
    private Fragment lastFragment;
    private int lastCount = 0;
    private TitleSearchView titleSearchView;

    /**
     * Milliseconds after the last goods load during which onResume only reloads the cart; with
     * refreshTime still 0, the first resume always loads goods.
     */
    private long refreshConditions = 10000;
    private long refreshTime = 0;
    /**
     * False until the first refresh finishes, and set back to false on a region change; while
     * false, refresh removes cached pages, picks the first title and switches pages.
     */
    private boolean isRefreshList = false;
    /**
     * Cart shared with the child pages; null until a cart request succeeds or a child sets it.
     */
    private List<Goods> shoppingList;

    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initView(View view) {
        showLoading();
        categoryList = (ListView) view.findViewById(R.id.category_list);
        titleSearchView = new TitleSearchView(getBaseActivity());
        addHeadView(titleSearchView);
        // Logged-in users whose shop is not yet verified get a notice, and both buttons only close
        // it.
        if(UserHelper.isLogin() && !UserCache.getUser().isVerifyStatus()) {
            getBaseActivity().alert("提示", "由于您的店铺还没有经过审核，\n您将暂时看不到价格信息，\n请等待示例公司工作人员与您取得联系", "", "确定", new IDialogListener() {
                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onPositiveClick() {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(titleSearchView != null){
            titleSearchView.refreshLocation();
        }
        // Requests run only while this fragment is the page MainAct reports as current.
        if(getActivity()instanceof MainAct && ((MainAct) getActivity()).getCurrentFragment() instanceof CategoryFragment) {
            HttpHelper.getFollowGoodsID(new ResultCallback() {
                @Override
                public void onResult() {
                }
            });

            // Example: resumed 4000 ms after the last load with no region change, only the cart
            // reloads; at 12000 ms, or after a region change, the goods reload too.
            if((System.currentTimeMillis() - refreshTime) <= refreshConditions && !LocationConfig.isRefreshRegion) {
                refreshShoppingList();
            } else {
                // Clearing isRefreshList makes refresh treat the new region's data like a first
                // load.
                if(LocationConfig.isRefreshRegion) {
                    isRefreshList = false;
                }

                getGoods();
                LocationConfig.isRefreshRegion = false;
            }
        }
    }

    /**
     * Only for logged-in users; the result replaces the shared cart and is pushed to whichever
     * page is in lastFragment.
     */
    private void refreshShoppingList() {
        if(UserHelper.isLogin()) {
            HttpShopping.getShoppingList("2", new RespCallback<RespShoppingList>(RespShoppingList.class) {
                @Override
                public void onProcessSuccess(RespShoppingList result) {
                    if(result.getData() != null && result.getData().getGoods() != null) {
                        shoppingList = result.getData().getGoods();
                        if(lastFragment instanceof CategoryListFragment) {
                            ((CategoryListFragment)lastFragment).refreshData(shoppingList);
                        } else if(lastFragment instanceof CategoryPinnedListFragment) {
                            ((CategoryPinnedListFragment)lastFragment).refreshData(shoppingList);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    @Override
    protected void initData() {
        mCategoryAdapter = new CategoryAdapter(new ArrayList<String>(), getBaseActivity());
        mCategoryAdapter.setResultCallbackClick(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                // Hot and promotion titles switch to their list pages and are highlighted at once;
                // any other title switches to the pinned page and scrolls it to section index - 2
                // (title 4 goes to section 2) without changing the highlight here.
                if (hotStr.equals(result)) {
                    showFragment(HOT);
                    mCategoryAdapter.setCheckStr(result);
                    mCategoryAdapter.notifyDataSetChanged();
                } else if (promotionStr.equals(result)) {
                    showFragment(PROMOTION);
                    mCategoryAdapter.setCheckStr(result);
                    mCategoryAdapter.notifyDataSetChanged();
                } else {
                    showFragment(ORDINARY);
                    index = titleList.indexOf(result);
                    mCategoryPinnedListFragment.selectSection(index - 2);
                }
            }

        });
        categoryList.setAdapter(mCategoryAdapter);

    }

    private void getGoods() {
        HttpCategory.getGoods(new RespCallback<RespGoodsList>(RespGoodsList.class) {
            @Override
            public void onProcessSuccess(RespGoodsList result) {
                refresh(result);
            }

            @Override
            public void onProcessFailure(RespGoodsList result) {
                showError("请求分类失败");
            }

            // Runs when the request finishes: it reloads the cart and restarts the window that
            // onResume compares against refreshConditions.
            @Override
            public void onFinish() {
                super.onFinish();
                refreshShoppingList();
                refreshTime = System.currentTimeMillis();
            }
        });
    }

    private void refresh(RespGoodsList respGoodsList) {
        // Rebuilt on each load: hotStr and promotionStr first, then each column in response order;
        // a missing body leaves only the two fixed titles.
        titleList = new ArrayList<>();

        titleList.add(hotStr);
        titleList.add(promotionStr);


        if(respGoodsList == null || respGoodsList.getData() == null || respGoodsList.getData().getContent() == null) {
            mGoodsLists = new ArrayList<>();
        } else {
            mGoodsLists = respGoodsList.getData().getContent();
            for (int i = 0; i < mGoodsLists.size(); i++) {
                titleList.add(mGoodsLists.get(i).getColumn());
            }
        }


        if(!isRefreshList) {
            // A region change drops the 热销 and 促销 pages of the old region, so they load again.
            for (String tag : new String[]{"" + (HOT + 1), "" + (PROMOTION + 1)}) {
                Fragment old = getChildFragmentManager().findFragmentByTag(tag);
                if (old != null) getChildFragmentManager().beginTransaction().remove(old).commitNowAllowingStateLoss();
            }
            // With no columns the promotion title is highlighted and index is 0; otherwise the
            // first column (title 2) is highlighted and the left list is scrolled to it.
            if(mGoodsLists.size() == 0){
                String column = promotionStr;
                mCategoryAdapter.setCheckStr(column);
                index = 0;
            } else {
                String column = mGoodsLists.get(0).getColumn();
                mCategoryAdapter.setCheckStr(column);
                index = 2;
                categoryList.setSelection(index);
            }


        }

        // A new pinned page is built on every load, and generateFragmentWithTag returns this
        // instance whenever it finds no page under its tag.
        mCategoryPinnedListFragment = CategoryPinnedListFragment.newInstance(mGoodsLists);
        mCategoryPinnedListFragment.setShoppingListListener(this);
        mCategoryPinnedListFragment.setSectionListener(this);
        mCategoryPinnedListFragment.refreshList(mGoodsLists);
        mCategoryAdapter.refresh(titleList);

        // On later loads the page the user is on stays visible.
        if(!isRefreshList) {
            if(mGoodsLists.size() == 0){
                showFragment(PROMOTION);
            } else {
                showFragment(ORDINARY);
            }
        }


        isRefreshList = true;
        showContent();
    }

    /**
     * Each step is its own transaction committed with state loss allowed: add the page under tag
     * type + 1 if it is not added yet, hide the previous page, show this one, then record it in
     * lastFragment.
     */
    private void showFragment(int type) {
        Fragment currentFragment = null;
        switch (type) {
            case HOT:
                currentFragment = generateFragmentWithTag("" + (HOT + 1), type);
                break;
            case PROMOTION:
                currentFragment = generateFragmentWithTag("" + (PROMOTION + 1), type);
                break;
            case ORDINARY:
                currentFragment = generateFragmentWithTag("3", type);
                break;
        }

        if (!currentFragment.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.category_contentFl, currentFragment, "" + (type + 1));
            transaction.commitAllowingStateLoss();
        }

        if (lastFragment != null) {
            getChildFragmentManager().beginTransaction().hide(lastFragment).commitAllowingStateLoss();
        }

        getChildFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
        lastFragment = currentFragment;
    }

    /**
     * Reuses the fragment found under the tag unless it is missing or detached; new hot and
     * promotion pages get this fragment as their cart listener.
     */
    private Fragment generateFragmentWithTag(String tag, int type) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (null == fragment || fragment.isDetached()) {
            switch (type) {
                case HOT:
                    CategoryListFragment categoryListFragmentH = CategoryListFragment.newInstance(HOT);
                    categoryListFragmentH.setShoppingListListener(this);
                    fragment = categoryListFragmentH;
                    break;
                case PROMOTION:
                    CategoryListFragment categoryListFragmentP = CategoryListFragment.newInstance(PROMOTION);
                    categoryListFragmentP.setShoppingListListener(this);
                    fragment = categoryListFragmentP;
                    break;
                case ORDINARY:
                    fragment = mCategoryPinnedListFragment;
                    break;
            }
        }
        return fragment;
    }


    @Override
    public void onSection(int section, boolean isClick) {
        final String sectionStr;
        if (isClick) {
            sectionStr = titleList.get(index);
            index = 0;
        } else {
            if (index - 2 > section || section + 2 > titleList.size()) {
                return;
            }
            sectionStr = titleList.get(section + 2);
        }
        categoryList.setSelection(section);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCategoryAdapter.setCheckStr(sectionStr);
                mCategoryAdapter.notifyDataSetChanged();
            }
        }, 100);

    }

    /**
     * Read by CategoryListFragment in onResume and replaced after each cart update it makes.
     */
    @Override
    public List<Goods> getShoppingList() {
        return shoppingList;
    }

    @Override
    public void setShoppingList(List<Goods> shoppingList) {
        this.shoppingList = shoppingList;
    }

    @Override
    public void onReload() {
        super.onReload();
        showLoading();
        getGoods();
    }
}
