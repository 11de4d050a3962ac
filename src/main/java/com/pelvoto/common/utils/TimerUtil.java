package com.pelvoto.common.utils;

import android.os.CountDownTimer;

import com.pelvoto.common.widget.ITimer;

/**
 * Countdown on the caller's (main) looper: onTick every intervalMs with the remaining ms, then
 * onFinish.
 */
public class TimerUtil {

    public static void startTimer(long totalMs, long intervalMs, String key, final ITimer.ITimerCallBack callBack) {
        new CountDownTimer(totalMs, intervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                callBack.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                callBack.onFinish();
            }
        }.start();
    }
}
