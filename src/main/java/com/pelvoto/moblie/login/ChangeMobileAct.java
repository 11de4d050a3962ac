/*
 * First of two steps for changing the phone number: the user re-enters the current password, which
 * is checked locally and then verified by the server. Only after the server reports success is the
 * password carried to ChangeMobileNextAct in the intent and this screen closed, so the next step
 * can submit it together with the new number.
 */
package com.pelvoto.moblie.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.moblie.login.http.HttpLogin;
import com.pelvoto.store.R;

/**
 * --修改手机号--
 */

public class ChangeMobileAct extends BaseActivity {

    private TextView changeMobileConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        setTitle("修改手机号码(1/2)");

        changeMobileConfirm  = (TextView) findViewById(R.id.changeMobile_confirm);

        changeMobileConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPassword();
            }
        });

    }




    /**
     * 获取密码框
     */
    private EditText getChangeMobilePassword() {
        // The field is looked up on every call instead of being cached.
        return (EditText) findViewById(R.id.changeMobile_password);
    }



    /**
     * 验证密码
     */
    private void checkPassword() {
        final String password = getChangeMobilePassword().getText().toString();
        // The local checks stop the request early: empty input first, then input under 8
        // characters, so "abc1234" (7 characters) is rejected without a network call.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("密码不能为空");
            return;
        }
        if (password.length() < 8) {
            ToastUtil.show("密码不能小于8位");
            return;
        }
       showLoadingDialog();
        //验证原密码
        HttpLogin.userVerifyPasswd(password,
                new RespCallback<RespString>(RespString.class) {

                    @Override
                    public void onProcessSuccess(RespString result) {
                        // The verified plain-text password goes to the next screen as an intent
                        // extra, and finishing here keeps back navigation from returning to step
                        // one.
                        startActivity(ChangeMobileNextAct.getChangeMobileIntent(getContext(), password));
                        finish();

                    }

                    @Override
                    public void onProcessFailure(RespString result) {
                        super.onProcessFailure(result);
                        showToast(result);

                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the loading dialog opened before the request; the success and
                        // failure handlers leave that to this method.
                        super.onFinish();
                        dismissDialog();
                    }
                });

    }

}
