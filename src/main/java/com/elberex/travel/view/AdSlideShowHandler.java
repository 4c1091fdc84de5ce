package com.elberex.travel.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the UI thread: moves the ad slide show's pager to the page its scroll task chose.
 */
class AdSlideShowHandler extends Handler {
    private NorAdSlideShowView slideShowView;

    AdSlideShowHandler(NorAdSlideShowView slideShowView) {
        // The main looper makes handleMessage run on the UI thread, where the pager may be
        // changed, even when messages are sent from the scroll task's thread.
        super(Looper.getMainLooper());
        this.slideShowView = slideShowView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message content is ignored; the target page is read from the view's shared
        // currentPosition field.
        slideShowView.viewPager.setCurrentItem(slideShowView.currentPosition);
    }
}
