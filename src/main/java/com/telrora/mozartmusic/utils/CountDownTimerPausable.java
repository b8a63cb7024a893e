package com.telrora.mozartmusic.utils;

import android.os.CountDownTimer;

/**
 * The sleep timer's countdown: after start() it calls onTick(millisUntilFinished) every
 * countDownInterval ms, then onFinish(), until cancel(). The platform's CountDownTimer does the
 * counting.
 */
public abstract class CountDownTimerPausable extends CountDownTimer {

    public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
