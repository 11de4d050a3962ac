/*
 * Dialog skeleton with a fixed order of calls. onCreate builds the content once through
 * onCreateView. Each onStart refills it through setUiBeforShow and plays the optional show
 * animation. dismiss either closes at once or plays the dismiss animation and closes when it ends.
 * The fluent setters return the subclass type, so calls can be chained.
 */
package com.pelvoto.common.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.pelvoto.common.animation.BaseAnimatorSet;

/**
 * A dialog whose subclass builds the content in onCreateView() and fills it in setUiBeforShow()
 * each time it is shown. Optional animations run on the content when showing and dismissing.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected String TAG = getClass().getSimpleName();

    private View contentView;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;

    public BaseDialog(Context context) {
        super(context);
        // A window feature must be requested before content is set, and the constructor runs
        // before onCreate calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once per dialog instance, so the views are built once and reused on later
        // shows; contentView is the target of both animations.
        contentView = onCreateView();
        setContentView(contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so anything configured through the setters after the first
        // show still reaches the views.
        setUiBeforShow();
        if (showAnim != null) {
            showAnim.playOn(contentView, null);
        }
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        // The unchecked cast holds when a subclass passes itself as T, for example MaterialDialog
        // extends BaseAlertDialog<MaterialDialog>.
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return (T) this;
    }

    /**
     * With a dismiss animation the dialog closes when the animation ends.
     */
    @Override
    public void dismiss() {
        if (dismissAnim == null) {
            super.dismiss();
        } else {
            dismissAnim.playOn(contentView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Qualified super calls Dialog.dismiss, not this override, so the animation
                    // does not start again and the window really closes.
                    BaseDialog.super.dismiss();
                }
            });
        }
    }

    protected int dp2px(float dp) {
        // Rounded to nearest: at density 1.5, 15 dp gives 22.5 + 0.5 = 23.0, so 23 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
