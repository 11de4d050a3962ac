/*
 * Changes the account password: the old password and a new one typed twice are checked locally,
 * then sent to the server. A successful change closes the page, and a failure shows the server
 * response and puts the cursor back in the old-password field so it can be corrected.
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
import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.moblie.login.http.HttpLogin;
import com.pelvoto.store.R;

/**
 * 修改密码页
 */
public class UpdatePasswordAct extends BaseActivity implements View.OnClickListener{

    private TextView updatePasswordSubmit;
    private String phoneNumber;

    private EditText getUpdatePasswordPwd() {
        return (EditText) findViewById(R.id.updatePassword_pwd);
    }
    private EditText getUpdatePasswordUserPwd() {
        return (EditText) findViewById(R.id.updatePassword_userPwd);
    }

    private EditText getUpdatePasswordUserPwdtwo() {
        return (EditText) findViewById(R.id.updatePassword_userPwdtwo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setTitle("修改密码");


        updatePasswordSubmit = (TextView) findViewById(R.id.updatePassword_submit);
        updatePasswordSubmit.setOnClickListener(this);
        DeviceUtil.hideIme(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.updatePassword_submit:
                updatePassword();
                break;
        }

    }

    /**
     * 修改密码
     */
    private void updatePassword(){
        // Checks stop at the first failure: empty old password, either new password empty, either
        // shorter than 8, then a mismatch; the old password has no length rule.
        String pwd = getUpdatePasswordPwd().getText().toString();
        String password = getUpdatePasswordUserPwd().getText().toString();
        String passwordTwo = getUpdatePasswordUserPwdtwo().getText().toString();
        if(TextUtils.isEmpty(pwd)){
            ToastUtil.show("旧密码不能为空");
        }else if(TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordTwo)){
            ToastUtil.show("新密码不能为空");
        }else if(password.length()<8||passwordTwo.length()<8){
            ToastUtil.show("密码长度不能小于8");
        }else if(!password.equals(passwordTwo)){
            ToastUtil.show("两次输入密码不一致");
        } else {
            showLoadingDialog();
            // passwordTwo is sent as the new password; after the equality check it holds the same
            // text as password. Because the callback is the raw RespCallback type, the handlers
            // receive BaseResp.
            HttpLogin.userModifyPasswd(pwd, passwordTwo, new RespCallback(RespString.class) {

                @Override
                public void onProcessSuccess(BaseResp data) {
                    ToastUtil.show("修改密码成功");
                    ActivityCompat.finishAfterTransition(UpdatePasswordAct.this.getContext());
                }

                @Override
                public void onProcessFailure(BaseResp data) {
                    // The cursor goes to the trimmed length of the old password. For example,
                    // "abc12345" followed by two spaces gives 8, so the cursor lands before the
                    // spaces.
                    showToast(data);
                    getUpdatePasswordPwd().requestFocus();
                    //设置光标位置
                    getUpdatePasswordPwd().setSelection(getUpdatePasswordPwd().getText().toString().trim().length());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The loading dialog opened before the request is closed here, not in either
                    // outcome handler.
                    dismissDialog();
                }
            });
        }
    }

}
