/*
 * Drives the 我的好果 tab of the main activity and the screens it opens for a logged-in shop. Setup
 * places one new order for goods 1101 and keeps its id, so order counts and lists include it.
 * openInfoTab and follow are public static and are reused by the settings tests: the first opens
 * the tab and waits for the shop name, the second turns the next recorded intent into a running
 * activity. With them each test walks from the tab to the order list, order detail and goods list.
 * Other tests cover the avatar pick-and-crop chain and the hotline.
 */
package com.pelvoto.moblie.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvoto.common.basic.BaseRefreshListActivity;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.widget.BadgeView;
import com.pelvoto.moblie.goods.CommodityListActivity;
import com.pelvoto.moblie.info.indent.IndentActivity;
import com.pelvoto.moblie.info.indent.IndentDetailActivity;
import com.pelvoto.moblie.info.indent.IndentFragment;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.PlaceOrderActivityTest;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的好果 tab: account, order tiles, orders, avatar and hotline. */
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {
    private String newOrder;

    @Before
    public void setUp() {
        AppState.reset();
        AppState.loginShop();
        newOrder = PlaceOrderActivityTest.order(AppState.SHOP_TOKEN, "1101").get("orderID").getAsString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Bottom bar child 4 is the tab under test; the wait checks both that the name view exists and
     * that the member info has been filled in.
     */
    public static MainAct openInfoTab() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(4).performClick();
        TestServer.idleUntil(() -> main.findViewById(R.id.info_userName) != null && "鲜果便利店".equals(text(main, R.id.info_userName)));
        return main;
    }

    /**
     * Consumes the next started intent, asserts its target class, and builds and sets up that
     * activity with the intent, so it sees the extras as in real navigation.
     */
    public static <A extends Activity> A follow(Activity from, Class<A> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Finds the first BadgeView among the tile's direct children and returns its text when
     * visible, an empty string when hidden, and null when the tile has no badge.
     */
    private static String badge(Activity activity, int tile) {
        ViewGroup parent = (ViewGroup) activity.findViewById(tile);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof BadgeView) {
                View badge = parent.getChildAt(i);
                return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
            }
        }
        return null;
    }

    /**
     * FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this finds
     * the live order page without going through the adapter.
     */
    private static IndentFragment page(IndentActivity orders, int position) {
        Fragment page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.indent_viewPager + ":" + position);
        return (IndentFragment) page;
    }

    private static String status(JsonObject order) {
        return order.getAsJsonObject("data").get("orderStatus").getAsString();
    }

    @Test
    public void accountShowsShopApprovalHotlineAndOrderCounts() {
        MainAct main = openInfoTab();
        assertEquals("13800000001", text(main, R.id.info_userPhone));
        assertEquals("V 已审核", text(main, R.id.info_auditTv));
        assertEquals("4008200000", text(main, R.id.info_customerServicePhone));
        // Each of the three status tiles shows a count of 1.
        assertEquals("1 1 1", badge(main, R.id.info_placeOrderRl) + " " + badge(main, R.id.info_confirmOrderRl) + " " + badge(main, R.id.info_orderDeliveryRl));
    }

    @Test
    public void orderTilesOpenTheirTabAndOnlyAPlacedOrderCancels() {
        MainAct main = openInfoTab();
        int[] tiles = {R.id.info_orderAll, R.id.info_placeOrderRl, R.id.info_confirmOrderRl, R.id.info_orderDeliveryRl, R.id.info_orderGoodsRl};
        // Each tile's intent carries currentItem equal to its index in tiles. peek leaves the
        // intent queued, and every intent except tile 1's is taken off, so the intent left for
        // follow below opens the order list on tab 1.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(i, shadowOf(main).peekNextStartedActivity().getIntExtra("currentItem", -1));
            if (i != 1) {
                shadowOf(main).getNextStartedActivity();
            }
        }
        IndentActivity placed = follow(main, IndentActivity.class);
        // The tab strip's default text colour must be the main normal colour.
        assertEquals(ResourceUtil.getColor(R.color.color_main_normal), ((TabLayout) placed.findViewById(R.id.indent_tab)).getTabTextColors().getDefaultColor());
        IndentFragment tab = page(placed, 1);
        TestServer.idleUntil(() -> tab.getAdapter().getCount() == 1);
        ListView list = tab.getRefreshEndlessListView().getRefreshableView();
        // Binding a row needs a parent, so the page's list view is passed in.
        View row = tab.getAdapter().getView(0, null, list);
        TextView cancel = (TextView) row.findViewById(R.id.indent_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要取消该订单吗?", shadowOf(ask).getMessage().toString());
        // Confirming the cancel should empty this tab, after which the page shows the no-orders
        // message.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView empty = (TextView) tab.getView().findViewById(R.id.common_emptyview_tv);
        TestServer.idleUntil(() -> "您没有该状态的订单".equals(empty.getText().toString()) && empty.isShown());
        // On the server side the new order's status now reads "1".
        assertEquals("1", status(TestServer.post("getOrderDetail", "token", AppState.SHOP_TOKEN, "orderID", newOrder)));

        IndentActivity all = Robolectric.buildActivity(IndentActivity.class, IndentActivity.getIndentIntent(main, 0)).setup().get();
        IndentFragment allTab = page(all, 0);
        TestServer.idleUntil(() -> allTab.getAdapter().getCount() == 7);
        StringBuilder cancels = new StringBuilder();
        // Each row adds its cancel button's text when visible and "-" when not, so the expected
        // string says rows 0 and 3 show a button reading 已取消 and the other five show none.
        for (int i = 0; i < 7; i++) {
            TextView button = (TextView) allTab.getAdapter().getView(i, null, list).findViewById(R.id.indent_cancel);
            cancels.append(button.getVisibility() == View.VISIBLE ? button.getText() : "-").append(' ');
        }
        assertEquals("已取消 - - 已取消 - - - ", cancels.toString());

        ListView allList = allTab.getRefreshEndlessListView().getRefreshableView();
        // Position getHeaderViewsCount() is the first data row after any list headers.
        allList.performItemClick(null, allList.getHeaderViewsCount(), 0);
        IndentDetailActivity detail = follow(all, IndentDetailActivity.class);
        TestServer.idleUntil(() -> detail.findViewById(R.id.indent_detail_contentRl).isShown());
        assertEquals("订单状态: 已取消", text(detail, R.id.indent_detail_orderStatus));
        assertEquals("收货地址:上海上海市徐汇区漕溪北路100号", text(detail, R.id.indent_detail_addressText));
        // Goods 83.00 plus delivery 10.00 gives the paid 93.00.
        assertEquals("¥83.00 ¥10.00 ¥93.00", text(detail, R.id.indent_detail_moneyCount) + " " + text(detail, R.id.indent_detail_sendMoney)
                + " " + text(detail, R.id.indent_detail_payMoney));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.indent_detail_statusLin)).getChildCount());
        assertEquals("共1件", text(detail, R.id.goods_collection_show_tv));
        detail.findViewById(R.id.goods_collection_showRl).performClick();
        BaseRefreshListActivity<?> goods = follow(detail, CommodityListActivity.class);
        TestServer.idleUntil(() -> goods.getAdapter().getCount() == 1);
    }

    @Test
    public void aPickedAndCroppedAvatarIsUploadedAndShown() {
        MainAct main = openInfoTab();
        ImageView avatar = (ImageView) main.findViewById(R.id.info_userImg);
        // Waits first for a drawable that is not a BitmapDrawable, so the later check for a
        // BitmapDrawable tells the new image apart from what was shown first.
        TestServer.idleUntil(() -> avatar.getDrawable() != null && !(avatar.getDrawable() instanceof BitmapDrawable));
        avatar.performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) shadowOf(choose).getView()).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(main.getCacheDir(), "picked.jpg"))));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The server's imageUrl is read once here, and the wait then compares the cached user's
        // URL with it.
        String url = TestServer.post("getMemberInfo", "token", AppState.SHOP_TOKEN).getAsJsonObject("data").get("imageUrl").getAsString();
        TestServer.idleUntil(() -> url.equals(UserCache.getUser().getImageUrlString()));
        assertTrue(url.contains("/img/avatar"));
        // Each poll also runs the main looper for 100 ms so the image load can deliver; a width of
        // 200 identifies the cropped bitmap.
        TestServer.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 200;
        });
    }

    @Test
    public void customerServiceDialsTheHotline() {
        MainAct main = openInfoTab();
        main.findViewById(R.id.info_customerServiceRl).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the same hotline number that the account screen shows.
        assertEquals("tel:4008200000", dial.getDataString());
    }
}
