package com.elberex.travel.activity;

/**
 * When run, schedules message what 1 on the shopping activity's handler to arrive one second
 * later.
 */
class ShoppingDelayedRunnable implements Runnable {

  final ShoppingActivity activity;

  ShoppingDelayedRunnable( ShoppingActivity activity) {
  this.activity=activity;
  }

  @Override
  public void run() {
     activity.handler.sendEmptyMessageDelayed(1,1000);
  }
}
