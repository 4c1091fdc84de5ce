/*
 * Builds an auto-advancing carousel from the URLs given to setimageList. URLs ending in jsp or
 * html become JavaScript-enabled WebViews, others become ImageViews filled by NetworkImageLoader,
 * and each page gets a dot in the indicator row. AdPagerAdapter serves pageViews to the ViewPager
 * by index, while AdPageChangeListener keeps currentPosition and the dots in step with the shown
 * page. The scroll timer runs on its own thread, advances currentPosition under a lock on
 * viewPager and posts an empty message to the handler. The Volley queue is created on first setup
 * and stopped on detach.
 */
package com.elberex.travel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.utils.NetworkImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NorAdSlideShowView extends FrameLayout {

    /** 自动滚动的时间间隔（单位:秒） **/
    private final static int scrollIntervalSeconds = 3;
    /** 测试-调试模式开关 **/
    private final static boolean debugEnabled = false;

    /**
     * Null until setupSlideShow runs with a non-empty array; it is also the lock object for the
     * timer task.
     */
    ViewPager viewPager;
    /**
     * The timer thread writes this index, and onPageSelected overwrites it on the UI thread.
     */
    int currentPosition = 0;
    /** 滚动图片视图列表 **/
    private List<View> pageViews;
    /** 图片标题正文的那些点 **/
    private List<View> dotViews;
    /** 图片滚动任务 */
    private ScheduledExecutorService scheduler;

    /** Handler */
    private Handler handler = new AdSlideShowHandler(this);

    private String[] imageUrls;
    private Context context;
    private static Bitmap placeholderBitmap;
    /**
     * Created on the first non-empty setup and reused by later calls.
     */
    private RequestQueue requestQueue;

    /**
     * 自动滚动任务：切换到下一页
     */
    private class AdAutoScrollTask implements Runnable {
        @Override
        public void run() {
            // The timer needs setupSlideShow to have run first: a null viewPager cannot be locked,
            // and an empty pageViews would make the modulo divide by zero.
            synchronized (viewPager) {
                // Wraps to the start: with 3 pages, position 2 becomes 0.
                currentPosition = (currentPosition + 1) % pageViews.size();
                // The message carries no index; currentPosition is the only value updated here.
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    private void startAutoScroll() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // First run comes after 1 second, then one every scrollIntervalSeconds. Each call makes a
        // new executor, since one that has been shut down cannot be reused.
        scheduler.scheduleAtFixedRate(new AdAutoScrollTask(), 1, scrollIntervalSeconds, TimeUnit.SECONDS);
    }

    /**
     * 停止图片滚动任务
     */
    public void stopAutoScroll() {
        if (scheduler != null) {
            // shutdown lets a run in progress finish but schedules no more; without it the
            // periodic task keeps firing.
            scheduler.shutdown();
        }
    }

    private void initLists() {
        pageViews = new ArrayList<View>();
        dotViews = new ArrayList<View>();
    }

    public NorAdSlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The lists must exist before setimageList, because setupSlideShow appends to them.
        initLists();
    }

    public NorAdSlideShowView(Context context) {
        this(context, null);
    }

    public NorAdSlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setimageList(String[] imageUrls) {
        this.imageUrls = imageUrls;
        setupSlideShow(context);
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void setupSlideShow(Context context) {
        // Null or empty input leaves the view empty: nothing is inflated and viewPager stays null.
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }
        // attachToRoot true makes the inflated layout a child of this view, so the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
        LinearLayout llDotGroup = (LinearLayout) findViewById(R.id.dotLayout);
        llDotGroup.removeAllViews();

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        for (int i = 0; i < imageUrls.length; i++) {
            // Each URL must be non-null, and one not ending in jsp needs at least four characters
            // for the second substring. A URL ending in .jsp matches the first test, and one
            // ending in .shtml matches the second.
            if(imageUrls[i].substring(imageUrls[i].length() - 3).equals("jsp")||
                    imageUrls[i].substring(imageUrls[i].length() - 4).equals("html")){
                WebView webView = new WebView(context);
                WebSettings setting = webView.getSettings();
                // With no cache and JavaScript on, each page is fetched fresh and may run scripts.
                setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
                setting.setJavaScriptEnabled(true);//允许使用js
                webView.loadUrl(imageUrls[i]);
                pageViews.add(webView);
            }else {
                ImageView imageView = new ImageView(context);
                NetworkImageLoader imageLoader = new NetworkImageLoader();
                imageView.setTag(imageUrls[i]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLoader.display(imageUrls[i],imageView,null,true);
                pageViews.add(imageView);
            }
            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, giving 8 pixels between neighbouring dots.
            lp.leftMargin = 4;
            lp.rightMargin = 4;
            llDotGroup.addView(dotView, lp);
            dotViews.add(dotView);
            // Page 0 shows first, so only its dot gets the highlighted drawable; dotViews.get(i)
            // is the dot just added.
            if (i == 0) {
                dotViews.get(0).setBackgroundResource(R.drawable.yuan_huang);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.yuan_bai);
            }
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        viewPager.setFocusable(true);
        // Adapter and listener are attached after pageViews is filled, so the adapter's count
        // covers every page.
        viewPager.setAdapter(new AdPagerAdapter());
        viewPager.setOnPageChangeListener(new AdPageChangeListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (requestQueue != null) {
            // Stops the queue's cache and network dispatchers.
            requestQueue.stop();
        }
    }

    /**
     * 滚动图片监听器
     *
     */
    private class AdPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * It becomes true when settling starts and false when a drag starts, so it records whether
         * a settle followed the latest drag.
         */
        boolean userDragging = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Wraps only when the pager goes idle with no settle since the last drag began.
                // With 3 pages, idle on page 2 jumps to 0 and idle on page 0 jumps to 2; with one
                // page both tests hit index 0 and the first branch wins.
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !userDragging) {
                    viewPager.setCurrentItem(0);
                } else if (viewPager.getCurrentItem() == 0 && !userDragging) {
                    viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                userDragging = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                userDragging = true;
                break;
            default:
                break;
            }
        }

        @Override
        public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {
            // Keeps the timer advancing from whichever page the user or the wrap moved to.
            currentPosition = page;
            // Exactly one dot, the selected page's, ends up highlighted.
            for (int i = 0; i < dotViews.size(); i++) {
                if (i == page) {
                    dotViews.get(page).setBackgroundResource(R.drawable.yuan_huang);
                } else {
                    dotViews.get(i).setBackgroundResource(R.drawable.yuan_bai);
                }
            }
        }
    }

    /**
     * 每个页面视图返回Adapter
     *
     */
    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is the real page count with no extra pages for wrap-around; the idle
            // handling above does the wrapping.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, because instantiateItem returns the view it adds.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public Parcelable saveState() {
            // Null means no adapter state is kept in saved instance state.
            return null;
        }
    }

}
