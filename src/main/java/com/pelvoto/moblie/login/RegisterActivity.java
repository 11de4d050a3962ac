/*
 * Registers a new account in two user-driven stages: requesting an SMS code, then submitting the
 * phone, code and password. Requesting a code first asks the server whether the phone is already
 * registered, and only for an unregistered number asks for a code to be sent. A successful send
 * starts a 60-second countdown whose ITimerCallBack ticks keep the code button disabled and show
 * the seconds left. The phone for that flow is held in phoneNumber and shared by the check, the
 * send and the timer, and a successful registration closes the page.
 */
package com.pelvoto.moblie.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.utils.TimerUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.widget.ITimer;
import com.pelvoto.common.widget.textview.Clickable;
import com.pelvoto.moblie.login.bean.RespRegister;
import com.pelvoto.moblie.login.bean.RespVerifyMobile;
import com.pelvoto.moblie.login.http.HttpLogin;
import com.pelvoto.moblie.main.WebActivity;
import com.pelvoto.moblie.main.http.HttpMain;
import com.pelvoto.store.R;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements ITimer.ITimerCallBack {
    private TextView registerCodeClick;
    private TextView registerSubmit;
    private TextView registerAgreement;
    /**
     * Holds the phone captured when the code button was pressed; the later send request and the
     * timer read this value, not the current field contents.
     */
    private String phoneNumber;

    private EditText getRegisterPhone() {
        return (EditText) findViewById(R.id.register_phone);
    }

    private EditText getRegisterUserPwd() {
        return (EditText) findViewById(R.id.register_userPwd);
    }

    private EditText getRegisterUserPwdtwo() {
        return (EditText) findViewById(R.id.register_userPwdtwo);
    }

    private EditText getRegisterCode() {
        return (EditText) findViewById(R.id.register_code);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("注册");
        registerCodeClick = (TextView) findViewById(R.id.register_codeClick);
        registerSubmit = (TextView) findViewById(R.id.register_submit);
        registerAgreement = (TextView) findViewById(R.id.register_agreement);
        //获取验证码
        registerCodeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeSms();
            }
        });
        //注册
        registerSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        registerAgreement.setText(getClickableSpan());
        registerAgreement.setMovementMethod(LinkMovementMethod.getInstance());


        DeviceUtil.hideIme(getContext());
    }

    /**
     * Styles the last 8 characters of the agreement text as a link. The text has 14 characters, so
     * every span covers indices 6 to 14, which is exactly the bracketed agreement title; if the
     * text changes, startLength must change to match.
     */
    private SpannableString getClickableSpan() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the link opens the agreement in WebActivity with a fixed title and
                // address.
                startActivity(WebActivity.getIntent(getContext(), "用户服务协议", "http://www.shop.example/protocol/"));
            }
        };
        String info = "注册代表同意《用户服务协议》";
        int len = info.length();
        int startLength = 8;
        SpannableString spanableInfo = new SpannableString(info);
        // All five spans share one range and EXCLUSIVE_EXCLUSIVE flags; the Clickable span reacts
        // to taps only because onCreate sets LinkMovementMethod on the view.
        spanableInfo.setSpan(new Clickable(l), len-startLength, len,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new TypefaceSpan("serif"), len-startLength, len,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new AbsoluteSizeSpan(14, true), len-startLength, len,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan( ResourceUtil.getColor(R.color.color_orange_normal)), len-startLength, len,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new StyleSpan(Typeface.NORMAL), len-startLength, len,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * 获取短信验证码
     */
    public void getCodeSms() {
        phoneNumber = getRegisterPhone().getText().toString();
        // Only the format check guards the request; for a valid number, the loading dialog stays
        // open until verifyUserMobile has finished its requests.
        if (!CheckUtil.isPhoneStyle(phoneNumber)) {
            ToastUtil.show("手机号不符合规范");
        } else {
            showLoadingDialog();
            verifyUserMobile(phoneNumber);
        }
    }


    /**
     * 验证手机号是否已注册
     */
    private void verifyUserMobile(String mobile) {
        HttpLogin.verifyUserMobile(mobile, new RespCallback<RespVerifyMobile>(RespVerifyMobile.class) {
            @Override
            public void onProcessSuccess(RespVerifyMobile data) {
                // Each branch that ends the flow closes the dialog itself, while the branch that
                // goes on to send a code leaves it open until the send result arrives.
                if(data.getData()==null){
                    dismissDialog();
                    ToastUtil.show("请求失败");
                }else if (data.getData().isRegister()) {
                    dismissDialog();
                    ToastUtil.show("该手机号码已被注册");
                } else {
                    //开始下面的发送验证码业务逻辑
                    HttpMain.getVerifyCode(phoneNumber,new ResultCallback<Boolean>( ) {
                        @Override
                        public void onResult(Boolean data) {
                            super.onResult( data );
                            // A true result starts the countdown, so the button is locked only
                            // after a code was actually sent; a false result leaves it usable for
                            // another try.
                            if(data) {
                                startTimer();
                                ToastUtil.show("验证码发送成功");
                            } else {
                                ToastUtil.show("验证码发送失败");
                            }
                            dismissDialog();
                        }
                    });
                }
            }

            @Override
            public void onProcessFailure(RespVerifyMobile data) {
                super.onProcessFailure( data );
                ToastUtil.show("请求失败");
                dismissDialog();
            }
        });
    }

    /**
     * 注册按钮点击事件
     */
    public void register() {
        // Validation stops at the first failure, in this order: empty phone, phone format, empty
        // code, code shorter than 4, either password empty, either shorter than 8, then a
        // mismatch. For example, "12345678" and "12345679" pass the length check and fail only as
        // a mismatch.
        final String phone = getRegisterPhone().getText().toString();
        final String code = getRegisterCode().getText().toString();
        String password = getRegisterUserPwd().getText().toString();
        String passwordTwo = getRegisterUserPwdtwo().getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号码不能为空");
        } else if (!CheckUtil.isPhoneStyle(phone)) {
            ToastUtil.show("手机号不符合规范");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show("验证不能为空");
        } else if (code.length() < 4) {
            ToastUtil.show("验证码不正确");
        } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordTwo)) {
            ToastUtil.show("密码不能为空");
        } else if (password.length() < 8 || passwordTwo.length() < 8) {
            ToastUtil.show("密码长度不能小于8");
        } else if (!password.equals(passwordTwo)) {
            ToastUtil.show("两次输入密码不一致");
        } else {
            showLoadingDialog();
            HttpLogin.register(phone, code, password, new RespCallback<RespRegister>(RespRegister.class) {
                @Override
                public void onProcessSuccess(RespRegister data) {
                    ToastUtil.show("注册成功");
                    // Nothing from the response is stored; the page just closes.
                    ActivityCompat.finishAfterTransition(RegisterActivity.this.getContext());
                }

                @Override
                public void onProcessFailure(RespRegister data) {
                    super.onProcessFailure(data);
                    // Any failure shows one fixed message after the default handling in super.
                    ToastUtil.show("注册失败");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();
                }
            });
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows the whole seconds left (for example, 59500 ms gives 59) and keeps the button
        // disabled through the countdown, so no second code request can be made.
        registerCodeClick.setText("验证码" + millisUntilFinished / 1000 + "秒");
        registerCodeClick.setEnabled(false);
    }

    @Override
    public void onFinish() {
        // Restores the label and re-enables the button once the countdown ends.
        registerCodeClick.setText("获取验证码");
        registerCodeClick.setEnabled(true);
    }

    private void startTimer() {
        // Counts down 60,000 ms in 1,000 ms steps and reports to this activity's onTick and
        // onFinish; phoneNumber is passed along to TimerUtil.
        TimerUtil.startTimer(60 * 1000, 1000, phoneNumber, this);
    }


}
