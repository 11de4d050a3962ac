package com.pelvoto.common.widget;

/**
 * Countdown callbacks driven by TimerUtil.
 */
public interface ITimer {

    interface ITimerCallBack {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
