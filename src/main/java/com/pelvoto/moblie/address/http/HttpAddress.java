/*
 * Sends the user's delivery-address requests to the server: list, add, update and remove. Each
 * static method packs its arguments into a RequestParam, adds the current session token from
 * UserCache, and hands the request and the caller's callback to the inherited VolleyClient post.
 * Besides the endpoint URLs, no state is kept between calls. The token is read at call time, so
 * requests always carry the session current at that moment.
 */
package com.pelvoto.moblie.address.http;

import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.http.RequestParam;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.moblie.address.bean.RespAddressList;
import com.pelvoto.moblie.user.cache.UserCache;

public class HttpAddress extends VolleyClient {
    /**
     * One endpoint per operation; each field is used only by the method with the same name.
     */
    private static String getDeliveryList = "https://203.0.113.10/api/getDeliveryList";
    private static String addMemberDelivery = "https://203.0.113.10/api/addMemberDelivery";
    private static String updateMemberDelivery = "https://203.0.113.10/api/updateMemberDelivery";
    private static String removeMemberDelivery = "https://203.0.113.10/api/removeMemberDelivery";

    public static void getDeliveryList(RespCallback<RespAddressList> resCallback) {
        RequestParam params = new RequestParam();
        params.put("token", UserCache.getToken());
        post(getDeliveryList, params, resCallback);
    }
    /**
     * The location arguments are passed through unchanged. isDefault is sent as a string, not a
     * boolean. The result arrives as a RespString.
     */
    public static void addMemberDelivery(String deliveryProvince, String deliveryCity, String deliveryRegion, String address, String receiver, String receiverPhone, String isDefault,RespCallback<RespString> resCallback) {
        RequestParam params = new RequestParam();
        params.put("deliveryProvince", deliveryProvince);
        params.put("deliveryCity", deliveryCity);
        params.put("deliveryRegion", deliveryRegion);
        params.put("address", address);
        params.put("receiver", receiver);
        params.put("token", UserCache.getToken());
        params.put("receiverPhone", receiverPhone);
        params.put("isDefault", isDefault);
        post(addMemberDelivery, params, resCallback);
    }
    /**
     * Takes the same fields as addMemberDelivery plus deliveryId, which selects the address to
     * change. Every field is put into the request on each call, so the caller supplies the whole
     * address.
     */
    public static void updateMemberDelivery(String deliveryId, String deliveryProvince, String deliveryCity, String deliveryRegion, String address, String receiver, String receiverPhone, String isDefault,
                                            RespCallback<RespString> resCallback) {
        RequestParam params = new RequestParam();
        params.put("deliveryId", deliveryId);
        params.put("deliveryProvince", deliveryProvince);
        params.put("deliveryCity", deliveryCity);
        params.put("deliveryRegion", deliveryRegion);
        params.put("address", address);
        params.put("receiver", receiver);
        params.put("token", UserCache.getToken());
        params.put("receiverPhone", receiverPhone);
        params.put("isDefault", isDefault);
        post(updateMemberDelivery, params, resCallback);
    }
    /**
     * Unlike add and update, the callback here is typed for RespAddressList, not RespString.
     */
    public static void removeMemberDelivery(String deliveryId, RespCallback<RespAddressList> resCallback) {
        RequestParam params = new RequestParam();
        params.put("deliveryId", deliveryId);
        params.put("token", UserCache.getToken());
        post(removeMemberDelivery, params, resCallback);
    }
}
