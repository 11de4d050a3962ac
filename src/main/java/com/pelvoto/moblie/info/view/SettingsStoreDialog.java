/*
 * A dialog that edits the shopkeeper name. The constructor sets the colours and text sizes of the
 * base dialog. onCreateView builds the content in code: a title, a single-line input capped at 20
 * characters, a divider line and a row of three buttons. setUiBeforShow styles the views, prefills
 * the cached name and wires two button listeners. If the name has changed, submitting sends
 * updateShopkeeper. A successful reply writes the name into the cached user and notifies the
 * callback. The dialog closes at once, without waiting for the reply.
 */
package com.pelvoto.moblie.info.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelvoto.common.appconfig.MApplication;
import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.dialog.listener.OnBtnClickL;
import com.pelvoto.common.dialog.widget.internal.BaseAlertDialog;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.utils.ViewUtil;
import com.pelvoto.common.widget.LineView;
import com.pelvoto.moblie.info.http.HttpInfo;
import com.pelvoto.moblie.user.bean.User;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

/**
 *@描述: 设置店长信息弹出界面
 */
public class SettingsStoreDialog extends BaseAlertDialog<SettingsStoreDialog> {


    /**
     * These base-class style fields are set before the views are built. The colours are ARGB hex:
     * "#8a000000" is black with alpha 0x8a, about 54% opacity.
     */
    public SettingsStoreDialog(Context context) {
        super(context);
        titleTextColor = Color.parseColor("#000000");
        titleTextSize_SP = 20;
        contentTextColor = Color.parseColor("#8a000000");
        contentTextSize_SP = 16;
        leftBtnTextColor = Color.parseColor("#383838");
        rightBtnTextColor = Color.parseColor("#468ED0");
        middleBtnTextColor = Color.parseColor("#00796B");
}

    /**
     * Created in onCreateView, so setUiBeforShow relies on onCreateView having run first.
     */
    private EditText mEditText;


    /**
     * Optional; on success it gets the no-argument onResult().
     */
    private ResultCallback resultCallback;

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public View onCreateView() {
        tv_title.setGravity(Gravity.CENTER_VERTICAL);
        tv_title.setPadding(dp2px(20), dp2px(20), dp2px(20), dp2px(0));
        tv_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Children of ll_container appear in the order added: title, input, divider, buttons.
        ll_container.addView(tv_title);

        mEditText = new EditText(getContext());
        mEditText.setPadding(dp2px(20), dp2px(20), dp2px(20), dp2px(12));
        mEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mEditText.setTextSize(14f);
        mEditText
                .setHintTextColor(ResourceUtil.getColor(R.color.color_black_999));
        mEditText.setHint("请输入姓名");
        mEditText.setMaxLines(1);
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        // setFilters replaces any earlier filters on the field, leaving only the 20-character cap.
        mEditText.setFilters(filters);
        ll_container.addView(mEditText);

        LineView lineView = new LineView(getContext());
        // The divider height is given in pixels, unlike the paddings, which go through dp2px.
        lineView.setViewHeightPx(2);
        lineView.setPadding(dp2px(20), 0, dp2px(20), dp2px(12));
        ll_container.addView(lineView);

        // The buttons sit at the right end of the row, in the order left, middle, right.
        ll_btns.setGravity(Gravity.RIGHT);
        ll_btns.addView(tv_btn_left);
        ll_btns.addView(tv_btn_middle);
        ll_btns.addView(tv_btn_right);
        tv_btn_left.setPadding(dp2px(15), dp2px(8), dp2px(15), dp2px(8));
        tv_btn_right.setPadding(dp2px(15), dp2px(8), dp2px(15), dp2px(8));
        tv_btn_middle.setPadding(dp2px(15), dp2px(8), dp2px(15), dp2px(8));
        ll_btns.setPadding(dp2px(20), dp2px(0), dp2px(10), dp2px(10));
        ll_container.addView(ll_btns);
        return ll_container;
    }


    @Override
    public void setUiBeforShow() {
        // super runs first, so the backgrounds set below replace any it applied.
        super.setUiBeforShow();
        // The corner radius is converted once from dp to pixels and shared by the container and
        // all three button selectors.
        float radius = dp2px(cornerRadius_DP);
        ll_container.setBackgroundDrawable(ViewUtil.cornerDrawable(bgColor, radius));

        tv_btn_left.setBackgroundDrawable(ViewUtil.btnSelector(radius, bgColor, btnPressColor, -2));
        tv_btn_right.setBackgroundDrawable(ViewUtil.btnSelector(radius, bgColor, btnPressColor, -2));
        tv_btn_middle.setBackgroundDrawable(ViewUtil.btnSelector(radius, bgColor, btnPressColor, -2));

        tv_title.setText("设置店长姓名");
        mEditText.setBackgroundResource(R.color.white);
        // Prefilling happens only for a non-empty name. The cursor is placed after the text; for
        // example, a four-letter name puts the selection at 4.
        if (!TextUtils.isEmpty(UserCache.getUser().getShopkeeperNameString())) {
            mEditText.setText(UserCache.getUser().getShopkeeperNameString());
            mEditText.setSelection(UserCache.getUser().getShopkeeperNameString().length());
        }


        // The first listener only dismisses; the second submits the edited name.
        setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // The text is used as typed, with no trimming; an empty string is sent if it
                // differs from the stored name.
                final String name = mEditText.getText().toString(); //获得名称
                // Equal names skip the request. For example, stored "A" and typed "A" just dismiss
                // the dialog.
                if (!UserCache.getUser().getShopkeeperNameString().equals(name)) {//原店长名称和修改后名称相同直接关闭
                    // The loading dialog opened here is closed in onFinish.
                    MApplication.getRunningActivity().showLoadingDialog();
                    HttpInfo.updateShopkeeper(name, new RespCallback<RespString>(RespString.class) {
                        @Override
                        public void onProcessSuccess(RespString respString) {
                            // Writing the user back through setUserlets later UserCache reads see
                            // the new name.
                            User user = UserCache.getUser();
                            user.setShopkeeperName(name);
                            UserCache.setUser(user);
                            ToastUtil.show("修改成功");
                            if (resultCallback != null) {
                                resultCallback.onResult();
                            }
                        }

                        @Override
                        public void onProcessFailure(RespString respString) {
                            // super keeps the base failure handling before the toast is shown.
                            super.onProcessFailure(respString);
                            ToastUtil.show("修改失败");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            MApplication.getRunningActivity().dismissDialog();
                        }
                    });
                }
                // The dialog closes right after the request is sent, so the reply handlers run
                // later and touch only the running activity, UserCache and the callback, not the
                // dialog's views.
                dismiss();
            }
        });

    }





}
