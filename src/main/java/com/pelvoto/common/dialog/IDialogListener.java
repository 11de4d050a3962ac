package com.pelvoto.common.dialog;

/**
 * The buttons of DialogHelper's message alert: onPositiveClick for the alert's third argument
 * (the dismissive text), onNegativeClick for the fourth (the action).
 */
public interface IDialogListener {
    void onPositiveClick();

    void onNegativeClick();
}
