/*
 * Collects a new delivery address from the form and sends it to the server. Province, city and
 * region come only from the SelectCityDialog callback, which stores them in fields and shows their
 * CityUtil descriptions; the text fields are read on submit. addAddress checks the inputs in a
 * fixed order and stops at the first failure with a toast, then shows a loading dialog and calls
 * HttpAddress.addMemberDelivery. On success it returns RESULT_OK and closes, which lets the
 * calling screen reload its list.
 */
package com.pelvoto.moblie.address;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.widget.switchbutton.SwitchButton;
import com.pelvoto.moblie.address.http.HttpAddress;
import com.pelvoto.moblie.address.view.SelectCityDialog;
import com.pelvoto.store.R;

public class AddressAddActivity extends BaseActivity {
    private ImageView addressAddDeletePhone;
    private TextView addressAddAddressTv;
    private SwitchButton addressAddSwitchBtn;
    private TextView addressAddSubmit;
    /**
     * Set only by the city dialog callback, so they stay null until a selection is made, and
     * addAddress rejects the form while any is empty.
     */
    private String deliveryProvince;
    private String deliveryCity;
    private String deliveryRegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        setTitle("添加收货地址");

        addressAddDeletePhone = (ImageView) findViewById(R.id.address_add_deletePhone);
        addressAddAddressTv = (TextView) findViewById(R.id.address_add_addressTv);
        addressAddSwitchBtn = (SwitchButton) findViewById(R.id.address_add_switchBtn);
        addressAddSubmit = (TextView) findViewById(R.id.address_add_submit);
        addressAddSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });
        addressAddDeletePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the phone field and focuses it so the user can retype at once.
                getAddressAddPhone().setText("");
                getAddressAddPhone().requestFocus();
            }
        });
        addressAddAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCityDialog selectCityDialog = new SelectCityDialog(getContext(), new SelectCityDialog.ResultCityCallback() {
                    @Override
                    public void onResult(String deliveryProvince, String deliveryCity, String deliveryRegion) {
                        AddressAddActivity.this.deliveryProvince = deliveryProvince;
                        AddressAddActivity.this.deliveryCity = deliveryCity;
                        AddressAddActivity.this.deliveryRegion = deliveryRegion;

                        // The label joins the three descriptions with no separator; the city
                        // lookup also takes the province, and the region lookup takes both
                        // province and city.
                        addressAddAddressTv.setText(CityUtil.getProvinceDesc(AddressAddActivity.this.deliveryProvince)
                                + CityUtil.getCityDesc(AddressAddActivity.this.deliveryProvince, AddressAddActivity.this.deliveryCity)
                                + CityUtil.getRegionDesc(AddressAddActivity.this.deliveryProvince, AddressAddActivity.this.deliveryCity, AddressAddActivity.this.deliveryRegion));
                    }
                });
                selectCityDialog.show();
            }
        });
    }
    /**
     * Looks the view up on every call instead of keeping a field; these getters serve both the
     * clear button and addAddress.
     */
    private EditText getAddressAddName() {
        return (EditText) findViewById(R.id.address_add_name);
    }
    private EditText getAddressAddPhone() {
        return (EditText) findViewById(R.id.address_add_phone);
    }

    private EditText getAddressAddAddressText() {
        return (EditText) findViewById(R.id.address_add_addressText);
    }

    private void addAddress() {

        final String address = getAddressAddAddressText().getText().toString();
        final String receiver = getAddressAddName().getText().toString();
        final String receiverPhone = getAddressAddPhone().getText().toString();
        // Sent to the server as a string flag: "1" when the switch is on, otherwise "0".
        String isDefault = "0";
        if(addressAddSwitchBtn.isChecked()){
            isDefault = "1";
        }

        // Checks run name, phone present, phone format, province/city/region, then detail address;
        // only the first failure is reported, and every one except the region check moves focus to
        // the field at fault.
        if(TextUtils.isEmpty(receiver)){
            getAddressAddName().requestFocus();
            ToastUtil.show("请填写收货人姓名");
            return;
        }
        if(TextUtils.isEmpty(receiverPhone)){
            getAddressAddPhone().requestFocus();
            ToastUtil.show("请填写收货人号码");
            return;
        }
        if(!CheckUtil.isPhoneNumber(receiverPhone)){
            getAddressAddPhone().requestFocus();
            ToastUtil.show("请填写正确的手机号码");
            return;
        }
        // No field is focused here, since these values come from the dialog rather than from a
        // text input.
        if(TextUtils.isEmpty(deliveryProvince)
                ||TextUtils.isEmpty(deliveryCity)||TextUtils.isEmpty(deliveryRegion)){
            ToastUtil.show("请选择省市区");
            return;
        }
        if(TextUtils.isEmpty(address)){
            getAddressAddAddressText().requestFocus();
            ToastUtil.show("请填写详细地址");
            return;
        }


        // The loading dialog opened here is closed in onFinish.
        showLoadingDialog();
        HttpAddress.addMemberDelivery(deliveryProvince,deliveryCity,deliveryRegion,address
                , receiver,receiverPhone,isDefault
                , new RespCallback<RespString>(RespString.class) {
            @Override
            public void onProcessSuccess(RespString result) {
                // RESULT_OK tells the calling screen to refresh; finishAfterTransition closes this
                // screen, running an exit transition where one is set.
                setResult(RESULT_OK);
                ActivityCompat.finishAfterTransition(AddressAddActivity.this);
            }

            @Override
            public void onProcessFailure(RespString result) {
                super.onProcessFailure(result);
                // On failure the screen stays open with the entered data so the user can retry.
                ToastUtil.show("保存地址失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });


    }
}
