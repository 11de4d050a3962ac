package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;

import static com.pelvoto.testutil.TestServer.md5;
import static com.pelvoto.testutil.TestServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The stand-in server's rules that the app's jobs rest on, called over HTTP as the app calls them. */
public class ServerRulesTest {
    private static final String SHOP = "seed-token-shop";

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    @Test
    public void wrongSmsCodeOrPasswordIsRefused() {
        String mobile = "13900000011";
        post("getVerifyCode", "mobile", mobile);
        String code = TestServer.get().smsCode(mobile);
        JsonObject wrong = post("register", "mobile", mobile, "verifyCode", code.equals("000000") ? "111111" : "000000", "passwd", md5("password1"));
        assertEquals("10001", status(wrong));
        assertEquals("验证码错误", wrong.get("detail").getAsString());
        assertEquals("10000", status(post("register", "mobile", mobile, "verifyCode", code, "passwd", md5("password1"))));

        assertEquals("10001", status(post("login", "mobile", mobile, "passwd", md5("password2"))));
        JsonObject login = data(post("login", "mobile", mobile, "passwd", md5("password1")));
        assertEquals(1, login.get("isVerify").getAsInt()); // approval happens outside the app
        // a code serves once
        assertEquals("10001", status(post("userFindPasswd", "mobile", mobile, "verifyCode", code, "passwd", md5("password3"))));
        assertEquals("10001", status(post("userModifyPasswd", "token", login.get("token").getAsString(),
                "oldPasswd", md5("password2"), "newPasswd", md5("password3"))));
    }

    @Test
    public void cartTotalsFollowAddMinusAndDelete() {
        add("1101");
        add("1101");
        JsonObject cart = data(add("1102"));
        assertEquals(3, cart.get("totalQuantity").getAsInt());
        assertEquals(selectedTotal(cart), cart.get("totalPrice").getAsDouble(), 0.001);

        cart = data(post("updateCartSelect", "token", SHOP, "goodsList", "[{\"goodsID\":\"1102\",\"selectStatus\":\"2\"}]"));
        assertEquals(3, cart.get("totalQuantity").getAsInt());
        assertEquals(2 * line(cart, "1101").get("price").getAsDouble(), cart.get("totalPrice").getAsDouble(), 0.001);

        cart = data(update("1101", "2"));
        assertEquals(1, line(cart, "1101").get("quantity").getAsInt());
        cart = data(update("1102", "4"));
        assertEquals(1, cart.getAsJsonArray("goods").size());
        assertEquals(1, cart.get("totalQuantity").getAsInt());
        assertEquals(1, data(post("getUserShoppingCnt", "token", SHOP)).get("shoppingListCnt").getAsInt());
        cart = data(update("1101", "2"));
        assertEquals(0, cart.getAsJsonArray("goods").size());

        JsonObject soldOut = add("1104");
        assertEquals("11071", status(soldOut));
        assertEquals(0, data(soldOut).get("totalQuantity").getAsInt());
    }

    @Test
    public void preorderTakesOnlyTheSelectedLines() {
        add("1101");
        add("1101");
        add("1103");
        post("updateCartSelect", "token", SHOP, "goodsList", "[{\"goodsID\":\"1103\",\"selectStatus\":\"2\"}]");

        JsonObject pre = data(preorder("[{\"goodsID\":\"1101\",\"quantity\":\"2\"}]"));
        assertEquals(1, pre.getAsJsonArray("goods").size());
        assertEquals("1101", pre.getAsJsonArray("goods").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(2, pre.get("totalQuantity").getAsInt());

        // asking for a line the cart does not hold selected: the whole cart comes back
        JsonObject changed = preorder("[{\"goodsID\":\"1101\",\"quantity\":\"2\"},{\"goodsID\":\"1103\",\"quantity\":\"1\"}]");
        assertEquals("11051", status(changed));
        assertEquals(2, data(changed).getAsJsonArray("goods").size());
        assertEquals(3, data(changed).get("totalQuantity").getAsInt());
    }

    @Test
    public void secondOrderToTheSameAddressMergesElseCreates() {
        JsonObject pre = data(preorderOf("1101"));
        String delivery = pre.getAsJsonObject("delivery").toString();
        assertEquals("10001", status(post("isExistOrder", "token", SHOP, "region", "1", "delivery", delivery, "preorderID", id(pre))));
        String orderId = data(submit("createOrder", id(pre), delivery)).get("orderID").getAsString();
        assertEquals(2, data(post("getOrderDetail", "token", SHOP, "orderID", orderId)).get("orderStatus").getAsInt());
        assertEquals(0, data(post("getShoppingList", "token", SHOP, "withPrice", "1")).getAsJsonArray("goods").size());

        JsonObject pre2 = data(preorderOf("1103"));
        assertEquals("10000", status(post("isExistOrder", "token", SHOP, "region", "1", "delivery", delivery, "preorderID", id(pre2))));
        JsonObject merged = data(submit("mergeOrder", id(pre2), delivery));
        assertEquals(orderId, merged.get("orderID").getAsString());
        assertEquals(2, merged.getAsJsonArray("goods").size());

        JsonObject pre3 = data(preorderOf("1101"));
        JsonObject other = pre3.getAsJsonObject("delivery");
        other.addProperty("address", "另一个门店");
        assertEquals("10001", status(post("isExistOrder", "token", SHOP, "region", "1", "delivery", other.toString(), "preorderID", id(pre3))));
        assertEquals("10236", status(submit("mergeOrder", id(pre3), other.toString())));
        assertNotEquals(orderId, data(submit("createOrder", id(pre3), other.toString())).get("orderID").getAsString());
        assertEquals("10235", status(submit("createOrder", "P0", delivery)));
    }

    @Test
    public void onlyAPlacedOrderOfTheOwnerCanBeCancelled() {
        JsonArray received = data(post("getOrders", "token", SHOP, "page", "0", "pageSize", "10", "orderType", "6")).getAsJsonArray("content");
        assertEquals("10001", status(cancel(SHOP, received.get(0).getAsJsonObject().get("orderID").getAsString())));

        JsonObject pre = data(preorderOf("1102"));
        String orderId = data(submit("createOrder", id(pre), pre.getAsJsonObject("delivery").toString())).get("orderID").getAsString();
        assertEquals("10001", status(cancel("seed-token-ka", orderId)));
        assertEquals("10000", status(cancel(SHOP, orderId)));
        assertEquals(1, data(post("getOrderDetail", "token", SHOP, "orderID", orderId)).get("orderStatus").getAsInt());
        assertEquals("10001", status(cancel(SHOP, orderId)));
    }

    private static JsonObject add(String goodsId) {
        return update(goodsId, "1");
    }

    private static JsonObject update(String goodsId, String mode) {
        return post("updateShoppingList", "token", SHOP, "goodsID", goodsId, "goodsQuantity", "", "mode", mode, "quantity", "1", "withPrice", "1");
    }

    private static JsonObject preorder(String shoppingList) {
        return post("createPreorder", "token", SHOP, "salesRegion", "1", "shoppingList", shoppingList);
    }

    private static JsonObject preorderOf(String goodsId) {
        add(goodsId);
        return preorder("[{\"goodsID\":\"" + goodsId + "\",\"quantity\":\"1\"}]");
    }

    private static JsonObject submit(String name, String preorderId, String delivery) {
        return post(name, "token", SHOP, "preorderID", preorderId, "delivery", delivery, "deliveryMode", "1",
                "paymentMode", "1", "remark", "", "coupon", "v_");
    }

    private static JsonObject cancel(String token, String orderId) {
        return post("cancelOrder", "token", token, "orderId", orderId);
    }

    private static double selectedTotal(JsonObject cart) {
        double total = 0;
        for (JsonElement e : cart.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("selectStatus").getAsInt() == 1) {
                total += g.get("quantity").getAsInt() * (g.has("promotionPrice") ? g.get("promotionPrice") : g.get("price")).getAsDouble();
            }
        }
        return total;
    }

    private static JsonObject line(JsonObject cart, String goodsId) {
        for (JsonElement e : cart.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(goodsId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no line " + goodsId);
    }

    private static String id(JsonObject preorder) {
        return preorder.get("preorderID").getAsString();
    }

    private static String status(JsonObject reply) {
        return reply.get("status").getAsString();
    }

    private static JsonObject data(JsonObject reply) {
        return reply.getAsJsonObject("data");
    }
}
