/*
 * Alert model shared by concrete alert styles. The constructor creates every view, so a subclass
 * can lay them out in onCreateView and the fluent setters can be called before show.
 * setUiBeforShow copies the stored title flag, content, colours, sizes and button texts onto the
 * views on each show. btnNum picks which buttons exist. Texts and listeners are matched to the
 * shown buttons by index, so a caller sets btnNum before setOnBtnClickL and gives at least as many
 * texts as shown buttons.
 */
package com.pelvoto.common.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.common.dialog.listener.OnBtnClickL;
import com.pelvoto.common.dialog.widget.base.BaseDialog;

/**
 * An alert with a title, a content text and two buttons (left and right) or three (left, middle,
 * right). The views exist from the constructor; a subclass arranges them in onCreateView(). The
 * i-th listener and the i-th text belong to the i-th shown button.
 */
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {

    /**
     * Created in the constructor and placed by the subclass; none of them has a parent until
     * onCreateView adds it.
     */
    protected LinearLayout ll_container;
    protected LinearLayout ll_btns;
    protected TextView tv_title;
    protected TextView tv_content;
    protected TextView tv_btn_left;
    protected TextView tv_btn_middle;
    protected TextView tv_btn_right;

    protected int titleTextColor = Color.parseColor("#DE000000");
    /**
     * Text sizes are in sp and are applied with COMPLEX_UNIT_SP in setUiBeforShow.
     */
    protected float titleTextSize_SP = 22;
    protected int contentTextColor = Color.parseColor("#8a000000");
    protected float contentTextSize_SP = 16;
    protected int leftBtnTextColor = Color.parseColor("#383838");
    protected int middleBtnTextColor = Color.parseColor("#00796B");
    protected int rightBtnTextColor = Color.parseColor("#468ED0");
    protected int bgColor = Color.WHITE;
    protected int btnPressColor = Color.parseColor("#E3E3E3");
    /**
     * In dp; the subclass converts it with dp2px when it builds its backgrounds.
     */
    protected float cornerRadius_DP = 3;

    private boolean isTitleShow = true;
    /**
     * Any value other than 3 gives the two-button layout, since shownButtons tests only for 3.
     */
    private int btnNum = 2;
    private String content = "";
    /**
     * The defaults pair with the left and right buttons of the two-button layout.
     */
    private String[] btnTexts = {"取消", "确定"};

    public BaseAlertDialog(Context context) {
        super(context);
        ll_container = new LinearLayout(context);
        ll_container.setOrientation(LinearLayout.VERTICAL);
        ll_btns = new LinearLayout(context);
        ll_btns.setOrientation(LinearLayout.HORIZONTAL);
        tv_title = new TextView(context);
        tv_content = new TextView(context);
        tv_btn_left = createButton(context);
        tv_btn_middle = createButton(context);
        tv_btn_right = createButton(context);
    }

    private TextView createButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private TextView[] shownButtons() {
        // With btnNum 3, index 1 is the middle button; with 2, index 1 is the right one.
        return btnNum == 3 ? new TextView[]{tv_btn_left, tv_btn_middle, tv_btn_right}
                : new TextView[]{tv_btn_left, tv_btn_right};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass paints ll_container; the window itself stays clear.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setUiBeforShow() {
        // GONE rather than INVISIBLE, so a hidden title takes no space.
        tv_title.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        tv_title.setTextColor(titleTextColor);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize_SP);
        tv_content.setText(content);
        tv_content.setTextColor(contentTextColor);
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize_SP);
        tv_btn_left.setTextColor(leftBtnTextColor);
        tv_btn_middle.setTextColor(middleBtnTextColor);
        tv_btn_right.setTextColor(rightBtnTextColor);
        tv_btn_middle.setVisibility(btnNum == 3 ? View.VISIBLE : View.GONE);
        TextView[] buttons = shownButtons();
        // btnTexts needs at least as many entries as shown buttons: btnNum(3) with the two default
        // texts throws ArrayIndexOutOfBoundsException at i = 2, and extra texts are ignored.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setText(btnTexts[i]);
        }
    }

    @SuppressWarnings("unchecked")
    public T isTitleShow(boolean isTitleShow) {
        this.isTitleShow = isTitleShow;
        return (T) this;
    }

    /**
     * 2 (left, right) or 3 (left, middle, right).
     */
    @SuppressWarnings("unchecked")
    public T btnNum(int btnNum) {
        // Not checked here; see shownButtons for how values other than 3 behave.
        this.btnNum = btnNum;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T content(String content) {
        this.content = content;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T btnText(String... btnTexts) {
        // The varargs array is stored as is and is read on the next show.
        this.btnTexts = btnTexts;
        return (T) this;
    }

    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        // The layout is read now, so a later btnNum call does not move listeners that are already
        // set.
        TextView[] buttons = shownButtons();
        // Listeners go to buttons by index; more listeners than shown buttons throws
        // ArrayIndexOutOfBoundsException, and buttons left without a listener get none.
        for (int i = 0; i < onBtnClickLs.length; i++) {
            final OnBtnClickL listener = onBtnClickLs[i];
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does not dismiss the dialog; the listener has to do it.
                    listener.onBtnClick();
                }
            });
        }
    }
}
