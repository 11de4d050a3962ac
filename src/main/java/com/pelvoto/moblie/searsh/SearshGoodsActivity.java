/*
 * Search screen with a custom header (back button, text field, search button) and a content frame
 * that switches between the default fragment and the results fragment. Every search, whether typed
 * or tapped in the default fragment, goes through searchText. searchText fills the field, records
 * the term in SearshCache and schedules a debounced run. The run shows the results fragment and
 * asks it to load. showFragment keeps both fragments added and only toggles their visibility,
 * tracking the visible one in lastFragment.
 */
package com.pelvoto.moblie.searsh;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.utils.ViewUtil;
import com.pelvoto.common.widget.actionbar.AsToolbar;
import com.pelvoto.common.widget.actionbar.AsToolbarImage;
import com.pelvoto.moblie.searsh.cache.SearshCache;
import com.pelvoto.store.R;

public class SearshGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page codes for showFragment. The fragment tag is the code plus one as text, so 321 gives
     * "322" and 322 gives "323".
     */
    public static final int searchDefault=321;
    public static final int searchGoods=322;
    /**
     * Created eagerly as fields. onCreate swaps them for restored instances when the fragment
     * manager already holds them.
     */
    private SearshGoodsFragment goodsFragment = SearshGoodsFragment.newInstance();
    private SearshDefaultFragment defaultFragment = SearshDefaultFragment.newInstance();
    private AsToolbarImage searshGoodsAsToolbarImageBack;
    private TextView searshGoodsSearshClick;
    private EditText searshGoodsSearshEdit;
    private Fragment lastFragment;
    private FrameLayout searchGoodsContentFl;
    private String searshText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        searchGoodsContentFl = (FrameLayout) findViewById(R.id.search_goods_contentFl);
        searchGoodsContentFl.setLayoutTransition(ViewUtil.getLayoutTransition());
        initHeaderView();
        // Uses the same tag arithmetic as showFragment, so the instances restored after recreation
        // are found.
        Fragment restoredDefault = getSupportFragmentManager().findFragmentByTag(searchDefault + 1 + "");
        Fragment restoredGoods = getSupportFragmentManager().findFragmentByTag(searchGoods + 1 + "");
        if (restoredDefault != null) {
            // Recreated: the restored fragments are used again instead of adding new ones over them.
            defaultFragment = (SearshDefaultFragment) restoredDefault;
            // The results fragment is reused only when the default one was restored too.
            // lastFragment is set so the following showFragment hides the results page and shows
            // the default page.
            if (restoredGoods != null) {
                goodsFragment = (SearshGoodsFragment) restoredGoods;
                lastFragment = goodsFragment;
            }
        }
        // Every start, including a recreation, lands on the default page.
        showFragment(searchDefault);
    }
    @Override
    protected void initToolbar() {
        hideToolBar();
    }

    private void initHeaderView() {
        // Inflated without a parent and handed to addHeadView below.
        View headerView = getLayoutInflater().inflate(R.layout.view_searsh_goods, null);
        RelativeLayout titleRl  = (RelativeLayout) headerView.findViewById(R.id.searsh_goods_titleRl);
        searshGoodsAsToolbarImageBack = (AsToolbarImage) headerView.findViewById(R.id.searsh_goods_asToolbarImageBack);
        searshGoodsSearshClick = (TextView) headerView.findViewById(R.id.searsh_goods_searshClick);
        searshGoodsSearshEdit = (EditText) headerView.findViewById(R.id.searsh_goods_searshEdit);
        searshGoodsSearshEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searshGoodsAsToolbarImageBack.setOnClickListener(this);
        searshGoodsSearshClick.setOnClickListener(this);
        // Pads the title row for the status bar height.
        AsToolbar.paddingStatusBar(titleRl);
        addHeadView(headerView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searsh_goods_asToolbarImageBack:
                ActivityCompat.finishAfterTransition(this);
                break;
            case R.id.searsh_goods_searshClick:
                // The text is trimmed, so whitespace-only input counts as empty and shows the
                // toast.
                searchText(searshGoodsSearshEdit.getText().toString().trim());
                break;
        }
    }
    /**
     * Public entry point, also called by SearshDefaultFragment. Empty input only shows a toast.
     * Otherwise the term is echoed into the field with the cursor at its end and saved to history
     * before the delayed run.
     */
    public void searchText(String searshStr){
        if (TextUtils.isEmpty(searshStr)){
            ToastUtil.show("请输入搜索条件");
        }else{
            // Kept in a field because the runnable reads it when it fires. A later call overwrites
            // it, so the run uses the latest term.
            searshText=searshStr;
            searshGoodsSearshEdit.setText(searshText);
            searshGoodsSearshEdit.setSelection(searshStr.length());
            SearshCache.addSearch(searshText);
            // debounce: only the last search within 500 ms is run
            mSearchHandler.removeCallbacks(runnable);
            mSearchHandler.postDelayed(runnable, 500);
        }
    }

    /**
     * Created during construction on the main thread, so the runnable runs on the UI thread.
     */
    private Handler mSearchHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getSearchList(searshText);
        }
    };

    private void getSearchList(String searchText) {
        // An empty term returns to the default page. Otherwise the results page is made visible
        // before its fragment starts loading.
        if (TextUtils.isEmpty(searchText)) {
            showFragment(searchDefault);
        } else {
            showFragment(searchGoods);
            goodsFragment.refreshData(searchText);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending search so it cannot fire after the activity and its fragments are
        // destroyed.
        mSearchHandler.removeCallbacks(runnable);
        super.onDestroy();
    }
    private void showFragment(int index) {
        // Only searchDefault and searchGoods map to a fragment.
        Fragment fragment = null;
        switch (index){
            case searchDefault:
                fragment=defaultFragment;
                break;
            case searchGoods:
                fragment=goodsFragment;
                break;
        }

        // The first use adds the fragment under its tag; later calls only hide and show it.
        // commitAllowingStateLoss lets this run after state is saved, but the change may then be
        // lost on restore.
        if(!fragment.isAdded()){
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.add(R.id.search_goods_contentFl, fragment,index+1+"");
            ft.commitAllowingStateLoss();
        }
        // The previous page may be the same fragment as the one shown next. The show transaction
        // commits after the hide, so that fragment still ends up visible.
        if (lastFragment!=null){
            this.getSupportFragmentManager().beginTransaction().hide(lastFragment).commitAllowingStateLoss();
        }
        this.getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        lastFragment=fragment;
    }
}
