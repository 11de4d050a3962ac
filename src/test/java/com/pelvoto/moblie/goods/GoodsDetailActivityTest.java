/*
 * Opens GoodsDetailActivity for a goods id against TestServer and checks its tabs and the goods
 * page. The tabs are 商品, 详情 and 走势. 详情 depends on the server's detail switch, which
 * HttpMain.getSwitch loads into SettingCache, and 走势 is missing after a KA login. Static helpers
 * find a pager page by its tag suffix, list the tab texts and read a TextView's text. open returns
 * only after the first page shows a name.
 */
package com.pelvoto.moblie.goods;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvoto.moblie.info.setting.cache.SettingCache;
import com.pelvoto.moblie.main.http.HttpMain;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail screen and its tabs (J15). */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
    private GoodsDetailActivity detail;

    @Before
    public void setUp() {
        AppState.reset();
    }

    public static GoodsDetailActivity open(String goodsId) {
        // Builds the screen from the activity's own intent factory so the extras are those used in
        // the app, then waits for page 0's name to be filled in.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                GoodsDetailActivity.getGoodsDetailIntent(org.robolectric.RuntimeEnvironment.getApplication(), goodsId)).setup().get();
        TestServer.idleUntil(() -> page(detail, 0) != null && page(detail, 0).getView() != null
                && text(page(detail, 0).getView(), R.id.goods_detail_name).length() > 0);
        return detail;
    }

    static Fragment page(GoodsDetailActivity detail, int position) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            // FragmentPagerAdapter tags each page with a name ending in ':' and its position, so
            // the suffix finds a page without holding the adapter.
            if (fragment.getTag() != null && fragment.getTag().endsWith(":" + position)) {
                return fragment;
            }
        }
        return null;
    }

    static List<String> tabs(GoodsDetailActivity detail) {
        TabLayout tabLayout = (TabLayout) detail.findViewById(R.id.goods_detail_tab);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.add(tabLayout.getTabAt(i).getText().toString());
        }
        return tabs;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGoodsAndItsDetailPage() {
        AppState.loginShop();
        // Loads the detail switch into SettingCache and waits for it to be on before opening the
        // screen, so that 详情 is among the tabs.
        HttpMain.getSwitch();
        TestServer.idleUntil(SettingCache::isDetailSwitch);
        detail = open("1102");
        assertEquals("[商品, 详情, 走势]", tabs(detail).toString());
        View goods = page(detail, 0).getView();
        assertEquals("海南香蕉", text(goods, R.id.goods_detail_name));
        // Goods 1102 sells at 54.00 per 箱 against an old price of 60.00, which is shown struck
        // through.
        assertEquals("¥54.00/箱", text(goods, R.id.goods_detail_newMoney));
        TextView oldPrice = (TextView) goods.findViewById(R.id.goods_detail_oldMoney);
        assertEquals("原价¥60.00", oldPrice.getText().toString());
        assertEquals(1, ((Spanned) oldPrice.getText()).getSpans(0, oldPrice.length(), StrikethroughSpan.class).length);
        assertEquals("约¥1.80", text(goods, R.id.goods_detail_aboutMoney));
        assertEquals("海南", text(goods, R.id.goods_detail_origin));
        assertEquals("15KG 优等", text(goods, R.id.goods_detail_specifications));
        assertEquals("香甜", text(goods, R.id.view_tags_lable2));
        // This goods item has a single banner page.
        assertEquals(1, ((ViewPager) goods.findViewById(R.id.goods_detail_banner)).getAdapter().getCount());

        ((TabLayout) detail.findViewById(R.id.goods_detail_tab)).getTabAt(1).select();
        TestServer.idleUntil(() -> page(detail, 1) != null && page(detail, 1).getView() != null);
        WebView web = (WebView) page(detail, 1).getView().findViewById(R.id.goods_detail_img_webview);
        assertEquals("http://www.store.example/goods/detail?goodsid=1102", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theDetailTabIsLeftOutWhenTheServerTurnsItOff() {
        // The server's switch is set to 2 while the cache starts at true, so the wait proves that
        // the fetched value turned the cache off.
        TestServer.get().detailSwitch(2);
        SettingCache.setIsDetailSwitch(true);
        HttpMain.getSwitch();
        TestServer.idleUntil(() -> !SettingCache.isDetailSwitch());
        assertEquals("[商品, 走势]", tabs(open("1102")).toString());
    }

    @Test
    public void anUnapprovedShopSeesMaskedPricesAndKaHasNoTrendTab() {
        AppState.loginAs(AppState.SHOP_TOKEN, 1, 1);
        detail = open("1102");
        View goods = page(detail, 0).getView();
        // Both the unit price and the estimate are masked for an unapproved shop, and the tabs are
        // 商品 and 走势.
        assertEquals("¥--.--/箱", text(goods, R.id.goods_detail_newMoney));
        assertEquals("约¥--.--", text(goods, R.id.goods_detail_aboutMoney));
        assertEquals("[商品, 走势]", tabs(detail).toString());

        AppState.loginKa();
        // After loginKa only 商品 remains.
        assertEquals("[商品]", tabs(open("1102")).toString());
    }
}
