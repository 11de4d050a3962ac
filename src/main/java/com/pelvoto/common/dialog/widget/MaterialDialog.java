/*
 * Material-style alert built from the views of BaseAlertDialog. onCreateView runs once and stacks
 * the title, the content and a right-aligned row of buttons in ll_container. setUiBeforShow runs
 * on every show and adds the rounded background and the press selectors on top of the base's texts
 * and colours.
 */
package com.pelvoto.common.dialog.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvoto.common.dialog.widget.internal.BaseAlertDialog;
import com.pelvoto.common.utils.ViewUtil;

/**
 * A material-style alert: title, content, and the buttons in a row at the bottom right, on a
 * rounded card.
 */
public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {

    public MaterialDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        // The title has no bottom padding, so the gap above the content comes from the content's
        // 20 dp top padding.
        tv_title.setPadding(dp2px(20), dp2px(20), dp2px(20), 0);
        ll_container.addView(tv_title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_content.setPadding(dp2px(20), dp2px(20), dp2px(20), dp2px(20));
        ll_container.addView(tv_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // RIGHT gravity packs the buttons at the end of a full-width row.
        ll_btns.setGravity(Gravity.RIGHT);
        ll_btns.setPadding(dp2px(20), 0, dp2px(10), dp2px(10));
        // The buttons are added in left, middle, right order; the base hides the middle one unless
        // btnNum is 3.
        ll_btns.addView(tv_btn_left);
        ll_btns.addView(tv_btn_middle);
        ll_btns.addView(tv_btn_right);
        tv_btn_left.setPadding(dp2px(15), dp2px(8), dp2px(15), dp2px(8));
        tv_btn_middle.setPadding(dp2px(15), dp2px(8), dp2px(15), dp2px(8));
        tv_btn_right.setPadding(dp2px(15), dp2px(8), dp2px(15), dp2px(8));
        ll_container.addView(ll_btns, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // BaseDialog.onCreate sets this container as the content view, and the show and dismiss
        // animations run on it.
        return ll_container;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        // The radius is converted on each show, so a cornerRadius_DP or bgColor changed before
        // show takes effect.
        float radius = dp2px(cornerRadius_DP);
        ll_container.setBackgroundDrawable(ViewUtil.cornerDrawable(bgColor, radius));
        tv_btn_left.setBackgroundDrawable(ViewUtil.btnSelector(radius, bgColor, btnPressColor, -2));
        tv_btn_middle.setBackgroundDrawable(ViewUtil.btnSelector(radius, bgColor, btnPressColor, -2));
        tv_btn_right.setBackgroundDrawable(ViewUtil.btnSelector(radius, bgColor, btnPressColor, -2));
    }
}
