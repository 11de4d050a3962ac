package com.pelvoto.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvoto.common.appconfig.MApplication;
import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.dialog.listener.OnOperItemClickL;
import com.pelvoto.common.dialog.widget.base.BaseDialog;

/**
 * The activity's alerts and its loading dialog. Alerts close themselves before they call back,
 * so a callback may open the loading dialog.
 */
public class DialogHelper {

    private Dialog loadingDialog;

    /**
     * Closes the loading dialog.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void dismissDialog(BaseDialog<?> dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void progressdismissDialog() {
        dismissDialog();
    }

    /**
     * A message with up to two buttons: btCancel's calls onPositiveClick, btOk's (on the right,
     * where the action sits) calls onNegativeClick. An empty title or button text is left out.
     */
    public void alert(String title, String msg, String btCancel, String btOk, final IDialogListener listener, BaseActivity act) {
        new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(btCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onPositiveClick();
                    }
                })
                .setPositiveButton(btOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onNegativeClick();
                    }
                })
                .show();
    }

    public void alert(String title, String[] items, OnOperItemClickL listener, BaseActivity act) {
        alert(title, items, false, listener, act);
    }

    /**
     * A list of items; a tap closes the alert and reports the item's index. With showCancel the
     * alert also has a "取消" button.
     */
    public void alert(String title, String[] items, boolean showCancel, final OnOperItemClickL listener, BaseActivity act) {
        ListView listView = new ListView(act);
        listView.setAdapter(new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, items));
        AlertDialog.Builder builder = new AlertDialog.Builder(act).setTitle(title).setView(listView);
        if (showCancel) {
            builder.setNegativeButton("取消", null);
        }
        final AlertDialog dialog = builder.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.onOperItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * Replaces any loading dialog that is open; an empty title shows "加载中...".
     */
    public void showLoadingDialog(String title, boolean isCanceled, BaseActivity act) {
        dismissDialog();
        loadingDialog = ProgressDialog.show(act, null, TextUtils.isEmpty(title) ? "加载中..." : title, true, isCanceled);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public void showSendCall(String phone) {
        MApplication.getRunningActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
