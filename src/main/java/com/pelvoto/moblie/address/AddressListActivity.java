/*
 * Shows the member's delivery addresses as a vertical list and works in two modes chosen by the
 * isResult extra: picking an address to hand back to the caller, or managing addresses. initData
 * fetches the list, and initializeViews rebuilds the LinearLayout from scratch each time. Adding,
 * editing and deleting all end by calling initData again, either directly after a delete or
 * through onActivityResult when a child screen returns RESULT_OK.
 */
package com.pelvoto.moblie.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvoto.common.animation.BounceEnter.BounceEnter;
import com.pelvoto.common.animation.ZoomExit.ZoomOutExit;
import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.dialog.listener.OnBtnClickL;
import com.pelvoto.common.dialog.widget.MaterialDialog;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.utils.ViewUtil;
import com.pelvoto.common.widget.LineView;
import com.pelvoto.moblie.address.bean.Address;
import com.pelvoto.moblie.address.bean.RespAddressList;
import com.pelvoto.moblie.address.http.HttpAddress;
import com.pelvoto.moblie.address.view.AddressListItem;
import com.pelvoto.store.R;

import java.util.List;

public class AddressListActivity extends BaseActivity {
    private LinearLayout addressListLin;
    private TextView addressListSubmit;
    /**
     * True when the screen was opened to pick an address; a tap then returns that address instead
     * of opening the editor.
     */
    private boolean isResult;
    /**
     * Used as the request code for both the add and the edit screens; onActivityResult does not
     * check it.
     */
    private final int toEditCode = 101;

    public static Intent getAddressListIndent(Context context, boolean isResult) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra("isResult", isResult);
        return intent;
    }

    /**
     * Reads the picked address from the result intent under the "address" key set in setListItem.
     */
    public static Address getResultAddress(Intent intent) {
        return intent.getParcelableExtra("address");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        setTitle("收货地址");
        isResult = getIntent().getBooleanExtra("isResult", false);
        addressListLin = (LinearLayout) findViewById(R.id.address_list_Lin);
        addressListSubmit = (TextView) findViewById(R.id.address_list_submit);

        ((ScrollView) findViewById(R.id.address_list_view)).setLayoutTransition(ViewUtil.getLayoutTransition());
        // Layout transitions animate the children as the list is cleared and refilled.
        addressListLin.setLayoutTransition(ViewUtil.getLayoutTransition());

        addressListSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getContext(), AddressAddActivity.class), toEditCode);
            }
        });


        // showLoading covers the content until the first successful fetch calls showContent.
        showLoading();
        initData();
    }

    private void initData() {
        HttpAddress.getDeliveryList(new RespCallback<RespAddressList>(RespAddressList.class) {
            @Override
            public void onProcessSuccess(RespAddressList result) {
                // If the response has no data or no content list, the views are left unchanged and
                // showContent is not called.
                if (result.getData() != null && result.getData().getContent() != null) {
                    initializeViews(result.getData().getContent());
                    showContent();
                }
            }
        });
    }

    private void initializeViews(List<Address> rows) {
        // Clears all children first, so repeated calls after an add, edit or delete never
        // duplicate rows.
        addressListLin.removeAllViews();
        // Each address is preceded by a 2px divider, and one more follows the last: 3 addresses
        // give 4 dividers and 7 children, and an empty list leaves the layout empty.
        for (int i = 0; i < rows.size(); i++) {
            LineView lineView = new LineView(getContext());
            lineView.setViewHeightPx(2);
            addressListLin.addView(lineView);

            AddressListItem addressListItem = new AddressListItem(getContext());
            setListItem(addressListItem, rows.get(i));
            addressListLin.addView(addressListItem);
            if (i == rows.size() - 1) {
                LineView lastLineView = new LineView(getContext());
                lastLineView.setViewHeightPx(2);
                addressListLin.addView(lastLineView);
            }
        }
    }

    private void setListItem(AddressListItem addressListItem, final Address address) {
        addressListItem.initializeViews(address);

        // Shows the default badge only on the default address; GONE on the others also removes the
        // space it would take.
        if (address.isDefault()) {
            addressListItem.getAddressItemDefault().setVisibility(View.VISIBLE);
        } else {
            addressListItem.getAddressItemDefault().setVisibility(View.GONE);
        }

        addressListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In picking mode the tapped address goes back with RESULT_OK under the "address"
                // extra that getResultAddress reads.
                if (isResult) {
                    setResult(RESULT_OK, new Intent().putExtra("address", address));
                    ActivityCompat.finishAfterTransition(AddressListActivity.this);
                } else {
                    startActivityForResult(AddressEditActivity.getAddressEditIntent(getContext(),address), toEditCode);
                }

            }
        });
        addressListItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press dialog offers delete, edit and cancel; the three listeners below
                // are given in that same order.
                final MaterialDialog dialog = new MaterialDialog(getContext());
                dialog.isTitleShow(false)
                        .btnNum(3)
                        .content("请您选择对该地址的操作")
                        .btnText("删除", "编辑", "取消")
                        .showAnim(new BounceEnter())
                        .dismissAnim(new ZoomOutExit())
                        .show();

                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                deleteAddress(address.getDeliveryId());
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                startActivityForResult(AddressEditActivity.getAddressEditIntent(getContext(),address), toEditCode);
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }
                );
                // Returning true consumes the long press so the normal click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with any request code reloads the list; a cancelled child screen leaves the
        // list as it is.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    private void deleteAddress(String deliveryId) {
        showLoadingDialog();
        HttpAddress.removeMemberDelivery(deliveryId
                , new RespCallback<RespAddressList>(RespAddressList.class) {

                    @Override
                    public void onProcessSuccess(RespAddressList result) {
                        // After a delete the list is fetched again rather than the row being
                        // removed locally.
                        initData();
                    }

                    @Override
                    public void onProcessFailure(RespAddressList result) {
                        super.onProcessFailure(result);
                        ToastUtil.show("删除失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }

                });
    }
}
