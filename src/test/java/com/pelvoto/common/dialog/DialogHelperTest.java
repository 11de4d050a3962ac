/*
 * Robolectric test of the alert helper on BaseActivity, checking which listener callback each
 * button triggers and that the dialog is already closed by then. A recording listener logs every
 * callback with the dialog's open state at that moment. The main looper is idled after each click
 * so queued work runs before the log is checked.
 */
package com.pelvoto.common.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelvoto.common.basic.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /**
     * Empty subclass that gives Robolectric an activity class to build, carrying the inherited
     * alert method.
     */
    public static class HostActivity extends BaseActivity {
    }

    /**
     * Records each callback, and whether the alert was still open when it came.
     */
    private static class RecordingListener implements IDialogListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPositiveClick() {
            // Reads the newest alert from the shadow, so the logged state belongs to the dialog
            // shown last.
            calls.add("positive, open=" + ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }

        @Override
        public void onNegativeClick() {
            calls.add("negative, open=" + ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }

    @Test
    public void fourthArgumentsButtonCallsOnNegativeClickAfterClosing() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        RecordingListener action = new RecordingListener();
        activity.alert("提示", "您确定要删除该地址吗?", "取消", "确定", action);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The fourth argument labels the positive button, and the assertions below expect a click
        // on it to call onNegativeClick.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("[negative, open=false]", action.calls.toString());
        assertFalse(dialog.isShowing());

        RecordingListener dismissive = new RecordingListener();
        activity.alert(null, "确定在购物车内删除该商品吗?", "取消", "确定", dismissive);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The third argument labels the negative button, and a click on it is expected to call
        // onPositiveClick. A null title is accepted.
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("[positive, open=false]", dismissive.calls.toString());
    }
}
