/*
 * Shows the user's orders as five swipeable tabs, one list fragment per order status. A caller
 * builds the launch intent with a starting tab index, and onCreate reads it back. initData then
 * wires the titles, pager adapter and TabLayout together before selecting that tab.
 */
package com.pelvoto.moblie.info.indent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.pelvoto.common.adapter.ABaseFragmentPager;
import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.store.R;

import java.util.ArrayList;
import java.util.List;

public class IndentActivity extends BaseActivity {
    private TabLayout indentTab;
    private ViewPager indentViewPager;
    private ArrayList<String> orderTypes = new ArrayList<>();
    private int currentItem = 0;

    /**
     * currentItem is the zero-based tab to open, 0 to 4; 0 selects the all-orders tab.
     */
    public
    static Intent getIndentIntent(Context context,int currentItem) {
        Intent intent = new Intent(context, IndentActivity.class);
        intent.putExtra("currentItem", currentItem);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent);
        setTitle("订单列表");
        currentItem = getIntent().getIntExtra("currentItem",0);
        indentTab = (TabLayout) findViewById(R.id.indent_tab);
        indentViewPager = (ViewPager) findViewById(R.id.indent_viewPager);
        initData();
    }

    private void initData() {
        orderTypes.add("全部");
        orderTypes.add("下单成功");
        orderTypes.add("订单确认");
        orderTypes.add("已发货");
        orderTypes.add("已收货");
        // Unselected tab text uses color_main_normal and the selected tab uses color_black_666.
        indentTab.setTabTextColors(ResourceUtil.getColor(R.color.color_main_normal), ResourceUtil.getColor(R.color.color_black_666));

        IndentPagerAdapter indentPagerAdapter = new IndentPagerAdapter(orderTypes, getSupportFragmentManager());
        indentViewPager.setAdapter(indentPagerAdapter);
        indentViewPager.setOffscreenPageLimit(1);
        indentTab.setupWithViewPager(indentViewPager);
        indentTab.setTabGravity(TabLayout.GRAVITY_CENTER);
        indentTab.setTabsFromPagerAdapter(indentPagerAdapter);
        // Selecting the tab last lets the index refer to pages of the adapter set above.
        indentViewPager.setCurrentItem(currentItem);
    }

    private class IndentPagerAdapter extends ABaseFragmentPager<String> {
        public IndentPagerAdapter(List<String> data, FragmentManager fm) {
            super(data, fm);
        }

        @Override
        public Fragment getItem(int position, String data) {
            // Maps the tab position to the status filter passed to IndentFragment. Position 0
            // gives an empty filter, and 1 to 4 give the codes 2, 4, 5 and 6, which are the
            // placeOrder, confirmOrder, orderDelivery and orderGoods values. For example, position
            // 3 yields "5", shown under the 已发货 title. Any other position returns null.
            return position == 0 ? IndentFragment.newInstance("") : position == 1 ? IndentFragment.newInstance("2") : position == 2 ? IndentFragment.newInstance("4") : position == 3 ? IndentFragment.newInstance("5") : position == 4 ? IndentFragment.newInstance("6") :
                    null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from orderTypes at the same index, so that list's order must match the
            // mapping in getItem.
            return getData().get(position);
        }
    }
}
