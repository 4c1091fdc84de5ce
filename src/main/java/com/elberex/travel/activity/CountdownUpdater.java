package com.elberex.travel.activity;

class CountdownUpdater implements Runnable {
    final WelcomeTimerTask task;

    CountdownUpdater(WelcomeTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the UI thread once per timer tick; the label shows the seconds left after
        // decrementing.
        task.activity.count--;
        task.activity.timer.setText("剩余" + task.activity.count + "s");
        // Only an exact 0 stops the timer, so count must start at 1 or more.
        if (task.activity.count == 0) {
            task.activity.countDownTimer.cancel();
            task.activity.timer.setText("点击跳过");
        }
    }
}
