/*
 * Shows the security settings screen, whose password row opens UpdatePasswordAct in place of this
 * screen.
 */
package com.pelvoto.moblie.info.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.moblie.login.UpdatePasswordAct;
import com.pelvoto.store.R;

public class SecurityActivity extends BaseActivity {
    private TextView securityPwdTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        setTitle("安全设置");

        securityPwdTv = (TextView) findViewById(R.id.security_pwdTv);

        securityPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), UpdatePasswordAct.class));
                // Finishing right after starting the password screen takes this screen off the
                // back stack, so backing out of UpdatePasswordAct does not return here.
                ActivityCompat.finishAfterTransition(SecurityActivity.this);
            }
        });
    }
}
