package com.fennenix.ictrebestabletv3;

import android.os.CountDownTimer;

/**
 * Inactivity countdown of the main and menu screens: every touch cancels and restarts it, and
 * when it runs out the whole process ends.
 */
public class TimerCierreApp extends CountDownTimer {

    public TimerCierreApp(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
