/*
 * Holds a remaining time that TickRunnable lowers by intervalMillis on each tick while running is
 * true. The timer starts paused, the constructor schedules the first tick, and pause and resume
 * only flip the flag that TickRunnable reads.
 */
package com.elberex.travel.utils;

import android.os.Handler;

 public class CountdownTimer {
        
        long intervalMillis;
        long remainingMillis;
        boolean running;
        public CountdownTimer(long millisInFuture, long millisInterval) {
            super();
            this.remainingMillis = millisInFuture;
            this.intervalMillis = millisInterval;
            running = false;
            schedule();
        }
        
        
        public void pause(){
            running =false;
        }
        public long getRemainingMillis()
        {
            return remainingMillis;
        }
        public void resume(){
            running = true;            
        }
        
       public void schedule()
       {
           // A no-argument Handler binds to the calling thread's looper, so the constructor must
           // run on a thread that has one.
           Handler handler = new Handler();
           handler.postDelayed(new TickRunnable(this,handler), intervalMillis);
       }
       
    }
