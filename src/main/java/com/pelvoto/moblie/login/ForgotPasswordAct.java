/*
 * Resets a forgotten password through two actions on one screen. Requesting a code first asks the
 * server whether the phone number is registered, and only then sends an SMS code and starts a
 * 60-second countdown on the code button. Submitting validates the number, the code and both
 * password fields locally, in a fixed order that decides which message is shown, then sends the
 * number, new password and code to the server and closes on success. phoneNumber is the state
 * shared between the code request and the timer.
 */
package com.pelvoto.moblie.login;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.bean.BaseResp;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.TimerUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.widget.ITimer;
import com.pelvoto.moblie.login.bean.RespVerifyMobile;
import com.pelvoto.moblie.login.http.HttpLogin;
import com.pelvoto.moblie.main.http.HttpMain;
import com.pelvoto.store.R;

/**
 * --忘记密码--
 */

public class ForgotPasswordAct extends BaseActivity implements ITimer.ITimerCallBack, View.OnClickListener {

    private TextView forgotCodeClick,forgotSubmit;
    private String phoneNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setTitle("忘记密码");

        forgotCodeClick  = (TextView) findViewById(R.id.forgot_codeClick);
        forgotSubmit  = (TextView) findViewById(R.id.forgot_submit);
        forgotCodeClick.setOnClickListener(this);
        forgotSubmit.setOnClickListener(this);
        DeviceUtil.hideIme(getContext());
    }

    /**
     * 手机号框
     */
    private EditText getForgotPhone() {
        return (EditText) findViewById(R.id.forgot_phone);
    }

    /**
     * 密码框
     */
    private EditText getForgotUserPwd() {
        return (EditText) findViewById(R.id.forgot_userPwd);
    }

    /**
     * 确认密码框
     */
    private EditText getForgotUserPwdtwo() {
        return (EditText) findViewById(R.id.forgot_userPwdtwo);
    }

    /**
     * 验证码
     */
    private EditText getForgotCode() {
        return (EditText) findViewById(R.id.forgot_code);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this activity as their listener and are told apart by view id; any
        // other id falls through and does nothing.
        switch (view.getId()){
            case R.id.forgot_codeClick://验证码
                getCodeSms();

                break;
            case R.id.forgot_submit://提交
                userFindPasswd();

                break;
        }
    }



    /**
     * 获取验证码
     */
    public void getCodeSms() {
        phoneNumber = getForgotPhone().getText().toString();

        // This uses isPhoneStyle, the same check that userFindPasswd applies, so a number accepted
        // here also passes that check at submit.
        if (!CheckUtil.isPhoneStyle(phoneNumber)) {
            ToastUtil.show("手机号不符合规范");
            return;
        }

        // The dialog stays up across both requests, and every exit path of the nested callbacks
        // below dismisses it.
        showLoadingDialog();

        verifyUserMobile(phoneNumber);

    }

    /**
     * 校验手机号
     * @param mobile
     */
    private void verifyUserMobile(String mobile) {

        HttpLogin.verifyUserMobile(mobile, new RespCallback<RespVerifyMobile>(RespVerifyMobile.class) {
            @Override
            public void onProcessSuccess(RespVerifyMobile result) {

                // A success response without data is handled like a failure, so isRegister is
                // never called on null.
                if(result.getData()==null){
                    dismissDialog();
                    ToastUtil.show("请求失败");
                    return;
                }
                // A code is sent only to registered numbers; an unregistered number ends here with
                // a message and no SMS.
                if (!result.getData().isRegister()) {
                    dismissDialog();
                    ToastUtil.show("该手机号码还未注册");
                    return;
                }

                // This uses the phoneNumber field captured in getCodeSms rather than the mobile
                // parameter; the two hold the same value unless getCodeSms runs again before this
                // reply arrives.
                HttpMain.getVerifyCode(phoneNumber, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        super.onResult(result);
                        if(result){
                            startTimer();
                            ToastUtil.show("验证码发送成功");
                        }else{
                            ToastUtil.show("验证码发送失败");
                        }
                        dismissDialog();
                    }
                });

            }

            @Override
            public void onProcessFailure(RespVerifyMobile result) {
                super.onProcessFailure(result);
                ToastUtil.show("请求失败");
                dismissDialog();
            }
        });

    }

    /**
     * 找回密码
     */
    public void userFindPasswd() {
        String password, passwordTwo, mobile, code;
        mobile = getForgotPhone().getText().toString();
        code = getForgotCode().getText().toString();
        password = getForgotUserPwd().getText().toString();
        passwordTwo = getForgotUserPwdtwo().getText().toString();

        // The checks run in this order and stop at the first failure: empty number, number format,
        // empty code, code under 4 characters, either password empty, either password under 8
        // characters, then mismatch. Example: "abcdefgh" and "abcdefgi" pass every length check
        // and fail only on equality.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("手机号码不能为空");
            return;
        }

        if(!CheckUtil.isPhoneStyle(mobile)){
            ToastUtil.show("手机号不符合规范");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("验证不能为空");
            return;
        }

        if(code.length() <4){
            ToastUtil.show("验证码不正确");
            return;
        }

        if(TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordTwo)){
            ToastUtil.show("密码不能为空");
            return;
        }
        if (password.length() < 8 || passwordTwo.length() < 8) {
            ToastUtil.show("密码长度不能小于8");
            return;
        }
        if (!password.equals(passwordTwo)) {
            ToastUtil.show("两次输入密码不一致");
            return;
        }

        showLoadingDialog();

        HttpLogin.userFindPasswd(mobile, password, code, new RespCallback(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                ToastUtil.show("找回密码成功");
                ActivityCompat.finishAfterTransition(getContext());
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                // On failure, the server's detail text is shown instead of a fixed message.
                ToastUtil.show(result.getDetail());
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Shows the remaining whole seconds and keeps the button disabled for the whole countdown, so
     * a second code cannot be requested from it until the timer ends.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        forgotCodeClick.setText("验证码" + (millisUntilFinished / 1000) + "秒");
        forgotCodeClick.setEnabled(false);
    }

    @Override
    public void onFinish() {
        forgotCodeClick.setText("获取验证码");
        forgotCodeClick.setEnabled(true);
    }

    /**
     * 开始倒计时
     */
    private void startTimer(){
        // A 60000 ms countdown with 1000 ms ticks that passes phoneNumber and reports back to
        // onTick and onFinish in this activity.
        TimerUtil.startTimer(60 * 1000, 1 * 1000,phoneNumber, this);
    }
}
