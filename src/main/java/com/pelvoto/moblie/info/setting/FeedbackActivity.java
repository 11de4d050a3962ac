/*
 * Lets the user type feedback, shows how many of 500 characters remain while they type, and sends
 * the text to the server on submit. A TextWatcher refreshes the counter after every edit. The
 * submit click reads the same EditText, rejects empty input and calls HttpInfo.submitFeedback. The
 * screen closes only when that call succeeds; a failure shows a toast and keeps the typed text.
 */
package com.pelvoto.moblie.info.setting;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.moblie.info.http.HttpInfo;
import com.pelvoto.store.R;

public class FeedbackActivity extends BaseActivity {
    private TextView feedbackEditNumberTv;
    private TextView feedbackSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");

        feedbackEditNumberTv = (TextView) findViewById(R.id.feedback_editNumberTv);
        feedbackSubmit = (TextView) findViewById(R.id.feedback_submit);
        // Only afterTextChanged does any work; the other two callbacks are required by TextWatcher
        // and are left empty.
        getFeedbackEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts down from 500 using the length of the whole current text, not the changed
                // range; for example, 120 characters shows "380字".
                feedbackEditNumberTv.setText((500 - s.length()) + "字");
            }
        });
        feedbackSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedback = getFeedbackEdit().getText().toString();
                // TextUtils.isEmpty rejects only a zero-length string, so text made only of spaces
                // is still sent.
                if (TextUtils.isEmpty(feedback)) {
                    ToastUtil.show("请填写意见反馈");
                } else {
                    HttpInfo.submitFeedback(feedback, new RespCallback<RespString>(RespString.class) {
                        @Override
                        public void onProcessSuccess(RespString result) {
                            ToastUtil.show("提交成功");
                            // Closes the screen only after the server reports success.
                            ActivityCompat.finishAfterTransition(FeedbackActivity.this);
                        }

                        @Override
                        public void onProcessFailure(RespString result) {
                            // Runs the base failure handling first and then the toast; the screen
                            // stays open with the typed text so the user can resubmit.
                            super.onProcessFailure(result);
                            ToastUtil.show("提交失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Finds the EditText by id on each call rather than keeping it in a field; both the watcher
     * and the submit handler read it through here.
     */
    private EditText getFeedbackEdit() {
        return (EditText) findViewById(R.id.feedback_edit);
    }
}
