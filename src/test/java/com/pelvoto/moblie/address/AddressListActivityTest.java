/*
 * Exercises the delivery-address screens end to end against TestServer while logged in as a shop:
 * listing, adding through the city dialog, editing, and deleting both by long press and from the
 * edit toolbar. Child screens are started for result. Each round trip reads the launched intent,
 * builds the child from it, returns the child's result code to the list, and waits for the list to
 * rebuild. Stored addresses are read straight from getDeliveryList rather than from the UI. Other
 * tests cover the add screen's checks one field at a time, and the city list that each kind of
 * login gets.
 */
package com.pelvoto.moblie.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvoto.common.widget.numberpicker.NumberPicker;
import com.pelvoto.common.widget.switchbutton.SwitchButton;
import com.pelvoto.moblie.address.view.AddressListItem;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelvoto.moblie.info.setting.StoreSettingsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Before
    public void setUp() {
        // Every test starts from reset state and a shop login, whose token addresses() uses for
        // its server reads.
        AppState.reset();
        AppState.loginShop();
    }

    private static JsonArray addresses() {
        // Reads the shop's stored addresses from the server response under data.content.
        return TestServer.post("getDeliveryList", "token", AppState.SHOP_TOKEN).getAsJsonObject("data").getAsJsonArray("content");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Steps the picker up from index 0, with notify set so change listeners run, until child 1
     * (the current value's text) shows the wanted name.
     */
    private static void pick(NumberPicker picker, String name) {
        for (int i = 0; !name.equals(((TextView) picker.getChildAt(1)).getText().toString()); i++) {
            picker.setValue(i, true);
        }
    }

    private static <A extends Activity> A open(Activity from, Class<A> type) {
        // Takes the pending for-result intent from the parent, checks that it targets the expected
        // class, then builds and resumes that activity from the same intent so its extras arrive.
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    private static void returnTo(AddressListActivity list, Activity child, int rows) {
        // The child must already be finishing. Its result code is returned with the original
        // request intent, and the wait ends at 2*rows+1 children, or 0 when rows is 0; for
        // example, two addresses give 5.
        assertTrue(child.isFinishing());
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(child).getResultCode(), null);
        ViewGroup lin = (ViewGroup) list.findViewById(R.id.address_list_Lin);
        TestServer.idleUntil(() -> lin.getChildCount() == 2 * rows + (rows > 0 ? 1 : 0));
    }

    private static AddressListItem row(AddressListActivity list, int index) {
        // Address rows sit at odd child indexes with another view before each row and one after
        // the last, so row 0 is child 1 and row 1 is child 3.
        return (AddressListItem) ((ViewGroup) list.findViewById(R.id.address_list_Lin)).getChildAt(2 * index + 1);
    }

    @Test
    public void addressesAreListedAddedEditedAndDeleted() {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        // Three children means the list shows exactly one seeded address.
        TestServer.idleUntil(() -> ((ViewGroup) list.findViewById(R.id.address_list_Lin)).getChildCount() == 3);
        assertEquals("收货人:王店长 收货地址:上海上海市徐汇区漕溪北路100号", text(row(list, 0), R.id.address_item_name) + " " + text(row(list, 0), R.id.address_item_addressText));

        list.findViewById(R.id.address_list_submit).performClick();
        AddressAddActivity add = open(list, AddressAddActivity.class);
        ((EditText) add.findViewById(R.id.address_add_name)).setText("陈经理");
        ((EditText) add.findViewById(R.id.address_add_phone)).setText("13912345678");
        add.findViewById(R.id.address_add_addressTv).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        // Picked in the order province, city, region; the check below shows the three names joined
        // with no separator.
        pick((NumberPicker) cities.findViewById(R.id.dialog_address_citys_province), "广东");
        pick((NumberPicker) cities.findViewById(R.id.dialog_address_citys_city), "广州市");
        pick((NumberPicker) cities.findViewById(R.id.dialog_address_citys_region), "越秀区");
        cities.findViewById(R.id.dialog_address_citys_submit).performClick();
        assertEquals("广东广州市越秀区", text(add.getWindow().getDecorView(), R.id.address_add_addressTv));
        ((EditText) add.findViewById(R.id.address_add_addressText)).setText("环市东路5号");
        ((SwitchButton) add.findViewById(R.id.address_add_switchBtn)).setChecked(true);
        add.findViewById(R.id.address_add_submit).performClick();
        TestServer.idleUntil(add::isFinishing);
        // The new address comes first in the server list; the picked names are stored as six-digit
        // codes, and the switch stores isDefault as 1.
        JsonObject added = addresses().get(0).getAsJsonObject();
        assertEquals("440000 440100 440104 环市东路5号 陈经理 13912345678 1", added.get("deliveryProvince").getAsString() + " " + added.get("deliveryCity").getAsString()
                + " " + added.get("deliveryRegion").getAsString() + " " + added.get("address").getAsString() + " " + added.get("receiver").getAsString()
                + " " + added.get("receiverPhone").getAsString() + " " + added.get("isDefault").getAsString());
        // The list now shows the seeded address and the new one.
        returnTo(list, add, 2);

        // Row 0 is the newly added address, so the edit screen opens showing its region.
        row(list, 0).performClick();
        AddressEditActivity edit = open(list, AddressEditActivity.class);
        assertEquals("广东广州市越秀区", text(edit.getWindow().getDecorView(), R.id.address_edit_addressTv));
        ((EditText) edit.findViewById(R.id.address_edit_addressText)).setText("环市东路6号");
        edit.findViewById(R.id.address_edit_submit).performClick();
        TestServer.idleUntil(edit::isFinishing);
        assertEquals("环市东路6号", addresses().get(0).getAsJsonObject().get("address").getAsString());
        returnTo(list, edit, 2);

        // A long press on row 1, the seeded address, opens a chooser whose 删除 entry deletes it,
        // and the list falls back to three children.
        row(list, 1).performLongClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(withText(choose.getWindow().getDecorView(), "请您选择对该地址的操作") != null);
        withText(choose.getWindow().getDecorView(), "删除").performClick();
        TestServer.idleUntil(() -> ((ViewGroup) list.findViewById(R.id.address_list_Lin)).getChildCount() == 3);
        assertEquals(1, addresses().size());

        // The last address is deleted from its edit screen instead: the first toolbar-right button
        // asks for confirmation, and the positive button deletes.
        row(list, 0).performClick();
        AddressEditActivity trash = open(list, AddressEditActivity.class);
        trash.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(trash::isFinishing);
        assertEquals(0, addresses().size());
        returnTo(list, trash, 0);
    }

    @Test
    public void eachKindOfUserGetsItsOwnCityList() {
        // With the shop login 北京 maps to 110000, but after loginKa the same lookup gives an empty
        // string, so each kind of user gets a different city list.
        assertEquals("110000", CityUtil.getProvinceCode("北京"));
        AppState.loginKa();
        assertEquals("", CityUtil.getProvinceCode("北京"));
    }

    @Test
    public void theAddScreenRefusesEachMissingOrBadFieldInTurn() {
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        // Parallel arrays. Each round taps submit, expects the toast for the first check that
        // fails, then fills in the field behind that check. The phone is set twice, first to a
        // short number and then to a valid one, and 0 marks the region step, which has no text
        // field.
        int[] fields = {R.id.address_add_name, R.id.address_add_phone, R.id.address_add_phone, 0};
        String[] values = {"陈经理", "12345", "13912345678", null};
        String[] toasts = {"请填写收货人姓名", "请填写收货人号码", "请填写正确的手机号码", "请选择省市区"};
        for (int i = 0; i < fields.length; i++) {
            add.findViewById(R.id.address_add_submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (fields[i] != 0) {
                ((EditText) add.findViewById(fields[i])).setText(values[i]);
            }
        }
        // Confirming the city dialog without scrolling takes the pickers' starting entries, which
        // passes the region check and leaves only the detailed address empty.
        add.findViewById(R.id.address_add_addressTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_address_citys_submit).performClick();
        add.findViewById(R.id.address_add_submit).performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        // No result intent was set and the server still holds only the seeded address, so none of
        // the refused submits saved anything.
        assertNull(shadowOf(add).getResultIntent());
        assertEquals(1, addresses().size());
    }
}
