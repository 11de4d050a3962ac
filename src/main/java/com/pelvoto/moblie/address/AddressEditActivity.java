/*
 * Edits or deletes one delivery address passed in as a Parcelable extra. onCreate wires the
 * toolbar trash icon, the submit button, the phone clear button and the region picker, then
 * initData fills the form from the Address held in mAddress. The region picker writes its choice
 * straight into mAddress, and editAddress reads province, city and region back from it while
 * taking the other values from the text fields. A successful update and a successful delete both
 * set RESULT_OK and close the screen.
 */
package com.pelvoto.moblie.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.dialog.IDialogListener;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.widget.actionbar.AsToolbarImage;
import com.pelvoto.common.widget.switchbutton.SwitchButton;
import com.pelvoto.moblie.address.bean.Address;
import com.pelvoto.moblie.address.bean.RespAddressList;
import com.pelvoto.moblie.address.http.HttpAddress;
import com.pelvoto.moblie.address.view.SelectCityDialog;
import com.pelvoto.store.R;

public class AddressEditActivity extends BaseActivity {
    private ImageView addressEditDeletePhone;
    private TextView addressEditAddressTv;
    private SwitchButton addressEditSwitchBtn;
    private TextView addressEditSubmit;
    /**
     * Assigned in initData at the end of onCreate; the click listeners read it later, when the
     * user taps.
     */
    private Address mAddress;

    /**
     * Builds the launch intent; the "address" key must match the one initData reads back with
     * getParcelableExtra.
     */
    public static Intent getAddressEditIntent(Context context,Address address){
        Intent intent = new Intent(context,AddressEditActivity.class);
        intent.putExtra("address",address);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        setTitle("收货地址编辑");

        addressEditDeletePhone = (ImageView) findViewById(R.id.address_edit_deletePhone);
        addressEditAddressTv = (TextView) findViewById(R.id.address_edit_addressTv);
        addressEditSwitchBtn = (SwitchButton) findViewById(R.id.address_edit_switchBtn);
        addressEditSubmit = (TextView) findViewById(R.id.address_edit_submit);
        // A trash icon added to the right-hand area of the toolbar asks for confirmation before
        // deleting.
        AsToolbarImage toolbarImage = new AsToolbarImage(getContext());
        toolbarImage.setContentDescription("删除");
        toolbarImage.initializeViews(R.drawable.icon_trash, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAddress != null){
                    // Deletion runs from onNegativeClick and onPositiveClick does nothing, so
                    // which button deletes depends on how alert maps its two labels to these
                    // callbacks.
                    alert("提示", "您确定要删除该地址吗?", "取消", "确定", new IDialogListener() {
                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {
                            deleteAddress(mAddress.getDeliveryId());
                        }
                    });
                }
            }
        });
        mToolbar.getToolbarRightLin().addView(toolbarImage);

        addressEditSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAddress();
            }
        });
        addressEditDeletePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddressEditPhone().setText("");
                getAddressEditPhone().requestFocus();
            }
        });
        addressEditAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCityDialog selectCityDialog = new SelectCityDialog(getContext(), new SelectCityDialog.ResultCityCallback() {
                    @Override
                    public void onResult(String deliveryProvince, String deliveryCity, String deliveryRegion) {

                        // The choice overwrites mAddress in memory at once, before anything is
                        // saved; editAddress later sends these values.
                        mAddress.setDeliveryProvince(deliveryProvince);
                        mAddress.setDeliveryCity(deliveryCity);
                        mAddress.setDeliveryRegion(deliveryRegion);
                        addressEditAddressTv.setText(CityUtil.getProvinceDesc(deliveryProvince)
                                + CityUtil.getCityDesc(deliveryProvince, deliveryCity)
                                + CityUtil.getRegionDesc(deliveryProvince, deliveryCity, deliveryRegion));
                    }
                });
                selectCityDialog.show();
            }
        });

        // Runs last, once every view field has been looked up, since it writes to
        // addressEditAddressTv and the switch.
        initData();
    }

    private void initData() {
        // Reads the Address placed by getAddressEditIntent under the same key.
        mAddress = (Address) getIntent().getParcelableExtra("address");
        getAddressEditName().setText(mAddress.getReceiverString());
        getAddressEditPhone().setText(mAddress.getReceiverPhoneString());
        // The first label comes from the Address's own String getters; after a new pick it is
        // rebuilt from CityUtil descriptions instead.
        addressEditAddressTv.setText(mAddress.getDeliveryProvinceString() + mAddress.getDeliveryCityString() + mAddress.getDeliveryRegionString());
        getAddressEditAddressText().setText(mAddress.getAddressString());
        getAddressEditAddressText().requestFocus();
        // Puts the cursor at the end of the detail address so typing appends to it.
        getAddressEditAddressText().setSelection(mAddress.getAddressString().length());
        // The switch is only ever turned on here, never off, so a non-default address leaves it in
        // its layout state.
        if (mAddress.isDefault()) {
            addressEditSwitchBtn.setChecked(true);
        }
    }

    private EditText getAddressEditName() {
        return (EditText) findViewById(R.id.address_edit_name);
    }

    private EditText getAddressEditPhone() {
        return (EditText) findViewById(R.id.address_edit_phone);
    }

    private EditText getAddressEditAddressText() {
        return (EditText) findViewById(R.id.address_edit_addressText);
    }

    private void editAddress() {
        // Province, city and region come from mAddress, either as loaded or as changed by the
        // picker; the other values are read live from the form.
        String deliveryProvince = mAddress.getDeliveryProvince();
        String deliveryCity = mAddress.getDeliveryCity();
        String deliveryRegion = mAddress.getDeliveryRegion();
        final String address = getAddressEditAddressText().getText().toString();
        final String receiver = getAddressEditName().getText().toString();
        final String receiverPhone = getAddressEditPhone().getText().toString();
        String isDefault = "0";
        if(addressEditSwitchBtn.isChecked()){
            isDefault = "1";
        }

        // Same order of checks as when adding an address, but a failure here only shows a toast
        // and does not move focus.
        if(TextUtils.isEmpty(receiver)){
            ToastUtil.show("请填写收货人姓名");
            return;
        }
        if(TextUtils.isEmpty(receiverPhone)){
            ToastUtil.show("请填写收货人号码");
            return;
        }
        if(!CheckUtil.isPhoneNumber(receiverPhone)){
            ToastUtil.show("请填写正确的手机号码");
            return;
        }
        if(TextUtils.isEmpty(deliveryProvince)
                ||TextUtils.isEmpty(deliveryCity)||TextUtils.isEmpty(deliveryRegion)){
            ToastUtil.show("请选择省市区");
            return;
        }
        if(TextUtils.isEmpty(address)){
            ToastUtil.show("请填写详细地址");
            return;
        }

        showLoadingDialog();
        // The delivery id from the loaded Address tells the server which record to update.
        HttpAddress.updateMemberDelivery(mAddress.getDeliveryId(),deliveryProvince,deliveryCity,deliveryRegion
                ,address, receiver,receiverPhone,isDefault
                , new RespCallback<RespString>(RespString.class) {
            @Override
            public void onProcessSuccess(RespString result) {
                // RESULT_OK makes the calling list reload.
                setResult(RESULT_OK);
                ActivityCompat.finishAfterTransition(AddressEditActivity.this);
            }

            @Override
            public void onProcessFailure(RespString result) {
                super.onProcessFailure(result);
                ToastUtil.show("保存地址失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Sends the delete request for the given id; on success the caller gets RESULT_OK and reloads,
     * and on failure this screen stays open with a toast.
     */
    private void deleteAddress(String deliveryId){
        showLoadingDialog();
        HttpAddress.removeMemberDelivery(deliveryId
                , new RespCallback<RespAddressList>(RespAddressList.class) {

            @Override
            public void onProcessSuccess(RespAddressList result) {
                setResult(RESULT_OK);
                ActivityCompat.finishAfterTransition(AddressEditActivity.this);
            }

            @Override
            public void onProcessFailure(RespAddressList result) {
                super.onProcessFailure(result);
                ToastUtil.show("删除失败");
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog opened before the request.
                super.onFinish();
                dismissDialog();
            }

        });
    }
}
