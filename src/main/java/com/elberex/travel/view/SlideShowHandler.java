/*
 * Moves either a SlideShowView's or a NorSlideShowView's pager to the page index that the view
 * keeps, running on the main looper.
 */
package com.elberex.travel.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the UI thread: moves the slide show's pager to the page its scroll task chose.
 */
class SlideShowHandler extends Handler {
    private SlideShowView slideShowView;
    private NorSlideShowView norSlideShowView;

    /**
     * Each constructor sets only one of the two views, so handleMessage can tell which kind it
     * serves by a null check.
     */
    SlideShowHandler(SlideShowView slideShowView) {
        super(Looper.getMainLooper());
        this.slideShowView = slideShowView;
    }

    SlideShowHandler(NorSlideShowView norSlideShowView) {
        super(Looper.getMainLooper());
        this.norSlideShowView = norSlideShowView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (slideShowView != null) {
            // The two views keep their target in fields with different names, currentIndex and
            // currentPosition.
            slideShowView.viewPager.setCurrentItem(slideShowView.currentIndex);
        } else {
            norSlideShowView.viewPager.setCurrentItem(norSlideShowView.currentPosition);
        }
    }
}
