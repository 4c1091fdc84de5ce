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
        task.activity.countdownSeconds--;
        task.activity.skipButton.setText("剩余" + task.activity.countdownSeconds + "s");
        // Only an exact 0 stops the timer, so countdownSeconds must start at 1 or more.
        if (task.activity.countdownSeconds == 0) {
            task.activity.countdownTimer.cancel();
            task.activity.skipButton.setText("点击跳过");
        }
    }
}
