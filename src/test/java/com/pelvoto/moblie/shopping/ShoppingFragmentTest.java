/*
 * Tests the cart tab inside MainAct against TestServer: line rendering, totals and the
 * free-delivery threshold, the empty state, quantity changes, removal, per-line and select-all
 * ticks, reloads, and the pre-order hand-off. The static helpers write cart state straight to the
 * server, and PlaceOrderActivityTest reuses them. openCart builds MainAct, switches to the third
 * tab and waits until the list shows the expected number of lines and the threshold text has
 * loaded. After each tap the test waits for the server-computed total to change before asserting.
 * Goods 1101 and 1102 cost 83.00 and 54.00 per case.
 */
package com.pelvoto.moblie.shopping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.bean.ShoppingPreOrder;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab: lines, quantities, removal, selection and the pre-order (J20-J24). */
@RunWith(RobolectricTestRunner.class)
public class ShoppingFragmentTest {
    /**
     * Kept so a test can pause and resume the activity to force a reload.
     */
    private ActivityController<MainAct> controller;
    private MainAct main;
    private ListView list;

    @Before
    public void setUp() {
        AppState.reset();
        AppState.loginShop();
        LocationConfig.location = "1";
    }

    /**
     * Each call adds one unit of one good with prices. Passing the same id twice raises that
     * line's quantity instead of adding a second line.
     */
    static void addToCart(String token, String... goodsIds) {
        for (String id : goodsIds) {
            TestServer.post("updateShoppingList", "token", token, "goodsID", id, "goodsQuantity", "0", "mode", "1", "quantity", "1", "withPrice", "1");
        }
    }

    private static void untickOnServer(String goodsId) {
        // selectStatus "2" marks a line as unticked on the server, behind the UI's back.
        TestServer.post("updateCartSelect", "token", AppState.SHOP_TOKEN, "goodsList", "[{\"goodsID\":\"" + goodsId + "\",\"selectStatus\":\"2\"}]");
    }

    static JsonObject serverCart() {
        // Always reads the shop account's cart, whatever token was used to fill it.
        return TestServer.post("getShoppingList", "token", AppState.SHOP_TOKEN, "withPrice", "1").getAsJsonObject("data");
    }

    private void openCart(int lines) {
        controller = Robolectric.buildActivity(MainAct.class).setup();
        main = controller.get();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(2).performClick();
        // The fragment's view appears only after the tab switch has been processed, so the list
        // lookup waits for it.
        TestServer.idleUntil(() -> main.findViewById(R.id.shopping_list) != null);
        list = main.findViewById(R.id.shopping_list);
        // Both the adapter count and the child count must match, so rows are laid out and can be
        // read with getChildAt. The threshold text is the last thing to load.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == lines && list.getChildCount() == lines
                && !text(R.id.logisticsPrice_doorsill_text).isEmpty());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String rowText(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Clicks, then waits for the shown total to equal the given value. That way the server round
     * trip has finished before the next assertion or tap.
     */
    private void tapAndWait(View view, String total) {
        view.performClick();
        TestServer.idleUntil(() -> text(R.id.shopping_countMoney).equals(total));
    }

    @Test
    public void theCartListsLinesWithPricesTotalAndFreightThreshold() {
        addToCart(AppState.SHOP_TOKEN, "1101", "1102");
        openCart(2);
        assertEquals("红富士苹果", rowText(0, R.id.shopping_item_index_title));
        assertEquals("¥83.00/箱", rowText(0, R.id.shopping_item_moneyTv));
        assertEquals("¥54.00/箱", rowText(1, R.id.shopping_item_moneyTv));
        // 83.00 + 54.00 with both lines ticked.
        assertEquals("137.00", text(R.id.shopping_countMoney));
        assertEquals("满100元免配送费", text(R.id.logisticsPrice_doorsill_text));
        // The extra fee text stays empty because the total is above the threshold.
        assertEquals("", text(R.id.logisticsPrice_text));
        // The third tab's tag holds the badge TextView, which shows the number of cart lines.
        assertEquals("2", ((TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(2)).getTag()).getText().toString());
    }

    @Test
    public void anEmptyCartSaysSo() {
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(2).performClick();
        TestServer.idleUntil(() -> main.getCurrentFragment().getView() != null
                && main.getCurrentFragment().getView().findViewById(R.id.common_emptyview_tv).isShown());
        assertEquals("您的购物车还是空的", ((TextView) main.getCurrentFragment().getView().findViewById(R.id.common_emptyview_tv)).getText().toString());
    }

    @Test
    public void plusAndMinusChangeTheQuantityAndTheServerTotal() {
        addToCart(AppState.SHOP_TOKEN, "1101", "1102");
        openCart(2);
        // Adding one more of the 54.00 good gives 137.00 + 54.00 = 191.00; one minus brings it
        // back to 137.00.
        tapAndWait(list.getChildAt(1).findViewById(R.id.shopping_item_add), "191.00");
        assertEquals("2", rowText(1, R.id.shopping_item_numberTv));
        assertEquals(2, serverCart().getAsJsonArray("goods").get(1).getAsJsonObject().get("quantity").getAsInt());
        tapAndWait(list.getChildAt(1).findViewById(R.id.shopping_item_minusRl), "137.00");
        assertEquals("1", rowText(1, R.id.shopping_item_numberTv));
    }

    @Test
    public void removeAsksAndConfirmRemovesTheLine() {
        addToCart(AppState.SHOP_TOKEN, "1101", "1102");
        openCart(2);
        // Unticking the second line first leaves only 83.00 ticked, so after the first line is
        // removed the total falls to 0.00.
        tapAndWait(list.getChildAt(1).findViewById(R.id.shopping_item_index_check), "83.00");
        list.getChildAt(0).findViewById(R.id.shopping_item_index_remove).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定在购物车内删除该商品吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        // Gives delayed work one more second, so that any toast it posts would show up in the null
        // check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("海南香蕉", rowText(0, R.id.shopping_item_index_title));
        assertEquals("0.00", text(R.id.shopping_countMoney));
        assertNull(ShadowToast.getTextOfLatestToast());
        // With 0.00 ticked, the total is below the threshold and a 10.00 delivery fee is added.
        assertEquals("   +   10.00", text(R.id.logisticsPrice_text));
        assertEquals(1, serverCart().getAsJsonArray("goods").size());
    }

    @Test
    public void tickingLinesAndSelectAllChangesTheServerSelection() {
        addToCart(AppState.SHOP_TOKEN, "1101", "1102");
        openCart(2);
        CheckBox all = main.findViewById(R.id.shopping_checkAll);
        // Unticking the first line leaves 54.00. On the server the first line is then status 2 and
        // the second status 1.
        tapAndWait(list.getChildAt(0).findViewById(R.id.shopping_item_index_check), "54.00");
        JsonArray goods = serverCart().getAsJsonArray("goods");
        assertEquals(2, goods.get(0).getAsJsonObject().get("selectStatus").getAsInt());
        assertEquals(1, goods.get(1).getAsJsonObject().get("selectStatus").getAsInt());
        // The first select-all tap ticks everything (137.00), and the second unticks everything
        // (0.00, also on the server).
        tapAndWait(all, "137.00");
        tapAndWait(all, "0.00");
        assertEquals(0.0, serverCart().get("totalPrice").getAsDouble(), 0);
    }

    @Test
    public void aRecycledRowLeavesThePreviousLinesSelectionAlone() throws InterruptedException {
        addToCart(AppState.SHOP_TOKEN, "1101", "1102");
        untickOnServer("1101");
        openCart(2);
        list.getAdapter().getView(1, list.getChildAt(0), list);
        Thread.sleep(500); // time for a stray request to reach the server
        assertEquals(2, serverCart().getAsJsonArray("goods").get(0).getAsJsonObject().get("selectStatus").getAsInt());
    }

    @Test
    public void aReloadWithALineUntickedUnticksSelectAll() {
        addToCart(AppState.SHOP_TOKEN, "1101", "1102");
        openCart(2);
        CheckBox all = main.findViewById(R.id.shopping_checkAll);
        assertTrue(all.isChecked());
        untickOnServer("1101");
        // Pause and resume reload the cart. With 1101 unticked on the server, the total becomes
        // 54.00 and select-all must clear.
        controller.pause().resume();
        TestServer.idleUntil(() -> text(R.id.shopping_countMoney).equals("54.00"));
        assertFalse(all.isChecked());
    }

    @Test
    public void settleCreatesAPreOrderOfTheTickedLinesOnly() {
        // 1102 is added twice, so the cart has two lines, one with quantity 2. Unticking 1101
        // leaves 2 × 54.00 = 108.00.
        addToCart(AppState.SHOP_TOKEN, "1101", "1102", "1102");
        openCart(2);
        tapAndWait(list.getChildAt(0).findViewById(R.id.shopping_item_index_check), "108.00");
        main.findViewById(R.id.shopping_submit).performClick();
        TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        ShoppingPreOrder preOrder = next.getParcelableExtra("preOrder");
        // The pre-order must contain only the ticked line and carry its 108.00 total.
        assertEquals(1, preOrder.getGoods().size());
        assertEquals("1102", preOrder.getGoods().get(0).getIdString());
        assertEquals("108.00", preOrder.getGoodsTotalPriceString());
    }

    @Test
    public void settleWithNothingTickedSendsNothing() {
        addToCart(AppState.SHOP_TOKEN, "1101");
        openCart(1);
        tapAndWait(list.getChildAt(0).findViewById(R.id.shopping_item_index_check), "0.00");
        main.findViewById(R.id.shopping_submit).performClick();
        // With nothing ticked, submit shows a toast and starts no activity.
        assertEquals("请选中商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
