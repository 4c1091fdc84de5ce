/*
 * Periodic tick for CountdownTimer, reposted on the same Handler every intervalMillis.
 */
package com.elberex.travel.utils;

import android.os.Handler;

class TickRunnable implements Runnable{
    final CountdownTimer timer;
    final Handler handler;
    TickRunnable(CountdownTimer timer, Handler handler){
        super();
        this.timer = timer;
        this.handler = handler;
    }
    @Override
    public void run() {
  
        // While paused it reposts without changing the time. For example, with 3000 ms left and a
        // 1000 ms interval, three running ticks reach 0, and the fourth tick does not repost.
        if(timer.running){
            if (timer.remainingMillis > 0) {
                timer.remainingMillis -= timer.intervalMillis;
                handler.postDelayed(this, timer.intervalMillis);
            }
        }else{
            handler.postDelayed(this, timer.intervalMillis);
        }
    }
    
}
