/*
 * When run, posts message 1 to HouseActivity's handler with a delay of 1000 ms, that is, one
 * second later.
 */
package com.elberex.travel.activity;

class HouseDelayedMessageRunnable implements Runnable {

    final HouseActivity activity;
    HouseDelayedMessageRunnable(HouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessageDelayed(1, 1000);
    }

}
