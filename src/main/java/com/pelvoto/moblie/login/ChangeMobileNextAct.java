/*
 * Second step of changing the phone number: it takes the password verified in step one from the
 * intent, lets the user request an SMS code for a new number, and submits the number, code and
 * password together. Requesting a code starts a 60-second countdown; its ticks disable the code
 * button and its end re-enables it. On a successful change the screen closes.
 */
package com.pelvoto.moblie.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.TimerUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.widget.ITimer;
import com.pelvoto.moblie.login.http.HttpLogin;
import com.pelvoto.moblie.main.http.HttpMain;
import com.pelvoto.store.R;

/**
 * --修改手机号--
 */

public class ChangeMobileNextAct extends BaseActivity implements ITimer.ITimerCallBack {

    private TextView changeMobileCodeClick,changeMobileSubmit;
    /**
     * getCode and userModifyMobile both rewrite phoneNumber from the current field text, so it
     * holds whichever value was read last.
     */
    private String pwd,phoneNumber;

    /**
     * Builds the entry intent for this screen; the "pwd" key must match the one read in onCreate.
     */
    public static Intent getChangeMobileIntent(Context context,String pwd){
        Intent intent = new Intent(context,ChangeMobileNextAct.class);
        intent.putExtra("pwd",pwd);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_next);
        setTitle("修改手机号码(2/2)");

        pwd = getIntent().getStringExtra("pwd");

        changeMobileCodeClick  = (TextView) findViewById(R.id.changeMobile_codeClick);
        changeMobileSubmit  = (TextView) findViewById(R.id.changeMobile_submit);

        changeMobileCodeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });

        changeMobileSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userModifyMobile();
            }
        });

    }


    /**
     * 修改手机号
     * phoneNumber：手机号码
     * checkCode：验证码
     * password：密码
     */
    private void userModifyMobile() {
        phoneNumber = getChangeMobilePhone().getText().toString();
        // The number is validated again here because the field may have changed since a code was
        // requested.
        if(!CheckUtil.isPhoneNumber(phoneNumber)){
            ToastUtil.show("手机号不符合规范");
            return;
        }
        String code = getChangeMobileCode().getText().toString();

        // Only the code's length is checked locally, with 4 as the minimum: "123" is rejected, and
        // any input of 4 or more characters goes to the server.
        if(code.length() <4){
            ToastUtil.show("验证码格式不正确");
            return;
        }

        showLoadingDialog();


        HttpLogin.userModifyMobile(phoneNumber, code,pwd, new RespCallback<RespString>(RespString.class) {
            @Override
            public void onProcessSuccess(RespString result) {
                ToastUtil.show("修改成功");
                finish();
            }

            @Override
            public void onProcessFailure(RespString result) {
                super.onProcessFailure(result);
                ToastUtil.show("修改失败");
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }


    /**
     * 获取手机号框
     */
    private EditText getChangeMobilePhone() {
        return (EditText) findViewById(R.id.changeMobile_phone);
    }

    /**
     * 获取验证框
     */
    private EditText getChangeMobileCode() {
        return (EditText) findViewById(R.id.changeMobile_code);
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        phoneNumber = getChangeMobilePhone().getText().toString();
        if(!CheckUtil.isPhoneNumber(phoneNumber)){
            ToastUtil.show("手机号不符合规范");
            return;
        }
        HttpMain.getVerifyCode(phoneNumber, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                super.onResult(result);
                if(result){
                    // Starts a countdown of 60000 ms that ticks every 1000 ms and reports to this
                    // activity's onTick and onFinish; the phone number is passed along with it.
                    TimerUtil.startTimer(60 * 1000, 1 * 1000,phoneNumber, ChangeMobileNextAct.this);
                    ToastUtil.show("验证码发送成功");
                }else{
                    ToastUtil.show("验证码发送失败");
                }
                dismissDialog();
            }
        });

    }

    /**
     * Integer division truncates, so 59500 ms left shows "59秒".
     */
    @Override
    public void onTick(long millisUntilFinished) {
        changeMobileCodeClick.setText((millisUntilFinished / 1000) + "秒");
        changeMobileCodeClick.setEnabled(false);
    }

    /**
     * This is the timer's end callback from ITimer, distinct from the request callbacks' own
     * onFinish; it restores the button label and allows another request.
     */
    @Override
    public void onFinish() {
        changeMobileCodeClick.setText("获取验证码");
        changeMobileCodeClick.setEnabled(true);
    }

}
