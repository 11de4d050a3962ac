/*
 * Default search page showing a fixed grid of hot terms and a list of past searches. Tapping a hot
 * term or a history row calls searchText on the host. Both click handlers cast getBaseActivity to
 * SearshGoodsActivity, so the host must be that activity. The history list is rebuilt from
 * SearshCache on every onResume. The clear button empties both the shown rows and the ACache entry
 * under sSearchGoodsHistoryKey.
 */
package com.pelvoto.moblie.searsh;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseFragment;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.utils.ACache;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.utils.ViewUtil;
import com.pelvoto.common.widget.LineView;
import com.pelvoto.common.widget.listview.CustomGridView;
import com.pelvoto.moblie.searsh.adapter.SearchHotAdapter;
import com.pelvoto.moblie.searsh.cache.SearshCache;
import com.pelvoto.store.R;

import java.util.ArrayList;

public class SearshDefaultFragment extends BaseFragment {
    /**
     * Key of the ACache entry removed by the clear button. It is not final, so reassigning it
     * changes the key for every instance.
     */
    public static String sSearchGoodsHistoryKey = "searchGoodsHistory";


    private LinearLayout searchGoodsHotListLin;
    private CustomGridView searchGoodsHotList;
    private LinearLayout searchGoodsHistoryLin;
    private LinearLayout searchGoodsHistoryContent;
    private TextView searshGoodsClearHistory;

    /**
     * Attaches an empty arguments bundle; nothing in this class reads it.
     */
    public static SearshDefaultFragment newInstance() {

        Bundle args = new Bundle();

        SearshDefaultFragment fragment = new SearshDefaultFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getContentView() {
        return R.layout.fragment_searsh_goods_default;
    }

    @Override
    protected void initView(View view) {

        searchGoodsHotListLin = (LinearLayout) view.findViewById(R.id.search_goods_hotListLin);
        searchGoodsHotList = (CustomGridView) view.findViewById(R.id.search_goods_hotList);
        searchGoodsHistoryLin = (LinearLayout) view.findViewById(R.id.search_goods_historyLin);
        searchGoodsHistoryContent = (LinearLayout) view.findViewById(R.id.search_goods_historyContent);
        searshGoodsClearHistory = (TextView) view.findViewById(R.id.searsh_goods_clearHistory);
        searshGoodsClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows are removed from the view at once instead of waiting for the next onResume
                // rebuild. The layout transition set below animates the removal.
                searchGoodsHistoryContent.removeAllViews();
                ACache.get(getBaseActivity()).remove(sSearchGoodsHistoryKey);
            }
        });
        // Animates row additions and removals in the history container.
        searchGoodsHistoryContent.setLayoutTransition(ViewUtil.getLayoutTransition());


    }

    @Override
    protected void initData() {

        // Hot terms are fixed in code, not loaded from a server or cache.
        ArrayList<String> hots = new ArrayList<>();
        hots.add("火龙果");
        hots.add("椰青");
        hots.add("佳沛金果");
        hots.add("车厘子");
        SearchHotAdapter searchHotAdapter = new SearchHotAdapter(hots, getBaseActivity());
        searchHotAdapter.setResultCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String s) {
                // Forwards the tapped term to the activity's searchText, which checks it, records
                // it and runs the search.
                super.onResult(s);
                ((SearshGoodsActivity)getBaseActivity()).searchText(s);
            }
        });
        searchGoodsHotList.setAdapter(searchHotAdapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the history each time the fragment resumes, so the list matches SearshCache at
        // that point.
        refreshSearch();
    }

    private void refreshSearch() {
        // Clearing first keeps rows from stacking up over repeated resumes. For example, two
        // entries give four children: text, divider, text, divider.
        searchGoodsHistoryContent.removeAllViews();
        ArrayList<String> arrayList = SearshCache.getSearsh();
        for (int i = 0; i < arrayList.size(); i++) {
            final String history = arrayList.get(i);
            TextView textView = getTextView(history);
            searchGoodsHistoryContent.addView(textView);
            LineView lineView = new LineView(getBaseActivity());
            // One-pixel divider after each row, including the last row.
            lineView.setViewHeightPx(1);
            searchGoodsHistoryContent.addView(lineView);
        }
    }

    /**
     * Builds one full-width history row. Horizontal padding uses default_spacing and vertical
     * padding uses the smaller default_spacing_min. A white selector background gives press
     * feedback.
     */
    private TextView getTextView(final String history) {
        TextView textView = new TextView(getBaseActivity());
        int padding = ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing);
        int paddingHalf =ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing_min);
        textView.setPadding(padding, paddingHalf, padding, paddingHalf);
        // The single-argument setTextSize is in sp, so the text scales with the user's font
        // setting.
        textView.setTextSize(14);
        textView.setTextColor(ResourceUtil.getColor(R.color.color_black_999));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundResource(R.drawable.selector_default_white);
        textView.setText(history);
        // history is final, so each listener captures its own row's term. Tapping re-runs that
        // search, which also adds the term to SearshCache again.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearshGoodsActivity)getBaseActivity()).searchText(history);

            }
        });
        return textView;
    }
}
