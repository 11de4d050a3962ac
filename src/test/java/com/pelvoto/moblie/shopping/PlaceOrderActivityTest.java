/*
 * Drives PlaceOrderActivity, the screen that reviews a pre-order before it becomes an order. The
 * static helpers build server state directly: preOrder fills the cart and asks TestServer for a
 * pre-order, and order goes one step further and submits it. ConfirmOrderActivityTest and the
 * merge test reuse these helpers. Each test opens the activity from a server pre-order with open,
 * reads views through text, and uses submitted to wait for the hand-off to ConfirmOrderActivity.
 * setUp resets the app, logs in as the shop account and pins the region to "1" before every test.
 */
package com.pelvoto.moblie.shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvoto.common.utils.GsonUtil;
import com.pelvoto.moblie.address.AddressListActivity;
import com.pelvoto.moblie.goods.CommodityListActivity;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.shopping.bean.ShoppingConfirmOrder;
import com.pelvoto.moblie.shopping.bean.ShoppingPreOrder;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing and submitting a pre-order: address, delivery mode, goods list, create or merge (J25-J28). */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderActivityTest {
    /**
     * Holds the activity opened by open; text and submitted read from it, so open must be called
     * before either.
     */
    private PlaceOrderActivity place;

    @Before
    public void setUp() {
        // Reset comes before login so each test starts from the same server and cache state,
        // whatever the previous test left behind.
        AppState.reset();
        AppState.loginShop();
        LocationConfig.location = "1";
    }

    /** Puts the goods in the cart and takes them into a pre-order, as the cart's 结算 does. */
    static JsonObject preOrder(String token, String... goodsIds) {
        // The goods must already be in the server cart, or the pre-order call has nothing to take.
        ShoppingFragmentTest.addToCart(token, goodsIds);
        JsonArray lines = new JsonArray();
        for (String id : goodsIds) {
            JsonObject line = new JsonObject();
            line.addProperty("goodsID", id);
            // Each line asks for quantity 1, whatever quantity the cart holds.
            line.addProperty("quantity", "1");
            lines.add(line);
        }
        // Returns only the "data" object. Callers read preorderID and delivery from it and map it
        // onto ShoppingPreOrder.
        return TestServer.post("createPreorder", "token", token, "shoppingList", lines.toString(), "salesRegion", "1").getAsJsonObject("data");
    }

    /** The order the submit of such a pre-order creates. */
    public static JsonObject order(String token, String... goodsIds) {
        JsonObject preOrder = preOrder(token, goodsIds);
        // Reuses the pre-order's own delivery object as its JSON text, and fixes delivery mode and
        // payment mode to "1". The returned data carries the new orderID.
        return TestServer.post("createOrder", "token", token, "preorderID", preOrder.get("preorderID").getAsString(),
                "delivery", preOrder.get("delivery").toString(), "deliveryMode", "1", "paymentMode", "1").getAsJsonObject("data");
    }

    private void open(JsonObject preOrder) {
        Intent intent = PlaceOrderActivity.getPlaceOrderIntent(RuntimeEnvironment.getApplication(),
                GsonUtil.getGson().fromJson(preOrder, ShoppingPreOrder.class));
        // setup() runs the full create/start/resume cycle, so the views are filled from the intent
        // before any assertion reads them.
        place = Robolectric.buildActivity(PlaceOrderActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) place.findViewById(id)).getText().toString();
    }

    private ShoppingConfirmOrder submitted() {
        // Submission is asynchronous: peek leaves the intent queued, then getNextStartedActivity
        // takes it. The activity must also be finishing, so back does not return to the submitted
        // pre-order.
        TestServer.idleUntil(() -> shadowOf(place).peekNextStartedActivity() != null);
        Intent next = shadowOf(place).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(place.isFinishing());
        // The ShoppingConfirmOrder parcelled under "confirmOrder" is what ConfirmOrderActivity
        // will show.
        return next.getParcelableExtra("confirmOrder");
    }

    @Test
    public void showsThePreOrderAndSubmitCreatesTheOrder() {
        // The shop's default address, two goods at 83.00 and 54.00 for 137.00, and zero delivery
        // fee, shown as goods total plus fee.
        open(preOrder(AppState.SHOP_TOKEN, "1101", "1102"));
        assertEquals("王店长", text(R.id.place_order_addressName));
        assertEquals("13800000001", text(R.id.place_order_addressPhone));
        assertEquals("共2件", text(R.id.goods_collection_show_tv));
        assertEquals(View.VISIBLE, place.findViewById(R.id.goods_collection_showImg2).getVisibility());
        assertEquals("现金支付，货到付款", text(R.id.place_order_paymentTv));
        assertEquals("¥137.00", text(R.id.place_order_moneyTv));
        assertEquals("¥0.00", text(R.id.place_order_sendMoney));
        assertEquals("¥137.00 + 0.00", text(R.id.place_order_countMoney));
        ((TextView) place.findViewById(R.id.place_order_remarkEv)).setText("上午送");
        place.findViewById(R.id.place_order_submit).performClick();
        ShoppingConfirmOrder order = submitted();
        JsonObject held = TestServer.post("getOrderDetail", "token", AppState.SHOP_TOKEN, "orderID", order.getOrderIDString()).getAsJsonObject("data");
        assertEquals("上午送", held.get("remark").getAsString());
        assertEquals(2, held.getAsJsonArray("goods").size());
        // After submission the ordered lines must be gone from the server cart.
        assertEquals(0, ShoppingFragmentTest.serverCart().getAsJsonArray("goods").size());
    }

    @Test
    public void aMergeableOrderIsMergedOnConfirm() {
        // A first order already exists for the shop, so submitting a second pre-order makes the
        // server offer a merge and shows a dialog instead of going straight on.
        String firstId = order(AppState.SHOP_TOKEN, "1101").get("orderID").getAsString();
        open(preOrder(AppState.SHOP_TOKEN, "1103"));
        place.findViewById(R.id.place_order_submit).performClick();
        TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("合并提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the merge must confirm the first order's id rather than a new one, and that
        // order now holds both goods.
        assertEquals(firstId, submitted().getOrderIDString());
        JsonObject held = TestServer.post("getOrderDetail", "token", AppState.SHOP_TOKEN, "orderID", firstId).getAsJsonObject("data");
        assertEquals(2, held.getAsJsonArray("goods").size());
    }

    @Test
    public void submitWithoutAnAddressAsksForOne() {
        // Removes the shop's first delivery address so the pre-order opens with no address; the
        // no-address row must then be visible.
        String id = TestServer.post("getDeliveryList", "token", AppState.SHOP_TOKEN).getAsJsonObject("data")
                .getAsJsonArray("content").get(0).getAsJsonObject().get("deliveryId").getAsString();
        TestServer.post("removeMemberDelivery", "token", AppState.SHOP_TOKEN, "deliveryId", id);
        open(preOrder(AppState.SHOP_TOKEN, "1101"));
        assertEquals(View.VISIBLE, place.findViewById(R.id.place_order_addressNoRl).getVisibility());
        place.findViewById(R.id.place_order_submit).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // Without an address, submit only shows a toast and starts nothing.
        assertNull(shadowOf(place).getNextStartedActivity());
    }

    @Test
    public void theAddressRowPicksAnAddressFromTheList() {
        // Adds a second, non-default address so the list has a row that differs from the one
        // already shown.
        TestServer.post("addMemberDelivery", "token", AppState.SHOP_TOKEN, "deliveryProvince", "310000", "deliveryCity", "310100",
                "deliveryRegion", "310101", "address", "人民大道200号", "receiver", "赵会计", "receiverPhone", "13900000009", "isDefault", "0");
        open(preOrder(AppState.SHOP_TOKEN, "1101"));
        place.findViewById(R.id.place_order_addressLin).performClick();
        Intent toList = shadowOf(place).getNextStartedActivityForResult().intent;
        // The address row opens the list for a result, flagged by isResult, so that tapping a row
        // returns the address instead of editing it.
        assertTrue(toList.getBooleanExtra("isResult", false));
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, toList).setup().get();
        ViewGroup rows = list.findViewById(R.id.address_list_Lin);
        // The list fills asynchronously; the row tapped below is the newly added address.
        TestServer.idleUntil(() -> rows.getChildCount() == 5);
        rows.getChildAt(3).performClick();
        assertTrue(list.isFinishing());
        // The list's result intent is fed back to the waiting place-order screen, which must show
        // the chosen receiver and phone.
        shadowOf(place).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("赵会计", text(R.id.place_order_addressName));
        assertEquals("13900000009", text(R.id.place_order_addressPhone));
    }

    /**
     * Opens the delivery-mode dialog and clicks the list item at position, as a user tap would.
     */
    private void chooseDelivery(int position) {
        place.findViewById(R.id.place_order_distributionTv).performClick();
        ListView items = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        items.performItemClick(null, position, position);
    }

    @Test
    public void kaCanSwitchToSelfPickupAndBack() {
        // The KA account is the one that can choose self pickup.
        AppState.loginKa();
        open(preOrder(AppState.KA_TOKEN, "1101"));
        chooseDelivery(1);
        // Choosing item 1 switches to self pickup. The address becomes the pickup point, the
        // address row is disabled and the mode view carries tag "2".
        TestServer.idleUntil(() -> text(R.id.place_order_distributionTv).equals("用户自提"));
        assertEquals("上海仓自提点", text(R.id.place_order_addressName));
        assertFalse(place.findViewById(R.id.place_order_addressLin).isEnabled());
        assertEquals("2", place.findViewById(R.id.place_order_distributionTv).getTag());
        // Choosing item 0 switches back to merchant delivery, restoring the account's receiver and
        // re-enabling the address row.
        chooseDelivery(0);
        assertEquals("商家配送", text(R.id.place_order_distributionTv));
        assertEquals("李经理", text(R.id.place_order_addressName));
        assertTrue(place.findViewById(R.id.place_order_addressLin).isEnabled());
    }

    @Test
    public void theGoodsCountOpensThePreOrdersLinesPagedByTen() {
        // Fifteen goods are placed so the line list needs more than one page of ten.
        open(preOrder(AppState.SHOP_TOKEN, "1101", "1102", "1103", "1105", "1106", "2101", "2102", "2103", "2105", "2106",
                "3101", "3102", "3103", "3105", "3106"));
        place.findViewById(R.id.goods_collection_showRl).performClick();
        Intent intent = shadowOf(place).getNextStartedActivity();
        assertEquals(CommodityListActivity.class.getName(), intent.getComponent().getClassName());
        CommodityListActivity commodities = Robolectric.buildActivity(CommodityListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshEndlessListView) commodities.findViewById(R.id.comm_refresh_listView)).getRefreshableView();
        // The adapter counts one item beyond the lines, hence the minus one. The first load must
        // stop at exactly ten lines.
        TestServer.idleUntil(() -> list.getAdapter().getCount() - 1 >= 10);
        assertEquals(10, list.getAdapter().getCount() - 1);
        // Selecting the tenth line reaches the list's end, which must load the remaining five for
        // fifteen in all.
        list.setSelection(9);
        TestServer.idleUntil(() -> list.getAdapter().getCount() - 1 == 15);
    }
}
