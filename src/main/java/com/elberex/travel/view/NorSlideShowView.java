/*
 * Builds a ViewPager carousel whose pages are ImageViews with fixed drawable backgrounds chosen by
 * index; the URLs given to setimageList are kept only as view tags. Page changes update
 * currentPosition and are forwarded to an optional OnSlideListener. showNext and showPrevious let
 * callers step pages. They and the timer task change currentPosition and then post an empty
 * message to the handler. The layout's dot row is emptied and left empty. initImageLoader is a
 * separate static setup for the Universal Image Loader singleton.
 */
package com.elberex.travel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elberex.travel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NorSlideShowView extends FrameLayout {

    /** 自动滚动的时间间隔（单位:秒） **/
    private final static int scrollIntervalSeconds = 3;
    /** 测试-调试模式开关 **/
    private final static boolean debugEnabled = false;

    /**
     * Optional; onPageSelected skips the call while it is null.
     */
    private OnSlideListener slideListener;

    ViewPager viewPager;
    int currentPosition = 0;

    /**
     * Stored and returned for callers only; nothing else in this view reads it.
     */
    private int pager = 0;
    /** 滚动图片视图列表 **/
    private List<ImageView> imageViews;
    /** 图片标题正文的那些点 **/
    private List<View> dotViews;
    /** 图片滚动任务 */
    private ScheduledExecutorService scheduler;

    /** Handler */
    private Handler handler = new SlideShowHandler(this);

    private String[] imageUrls;
    private Context context;

    /**
     * 自动滚动任务：切换到下一页
     */
    private class SlideAutoScrollTask implements Runnable {
        @Override
        public void run() {
            synchronized (viewPager) {
                // With 5 images, position 4 becomes 0. setupSlideShow must have run first so that
                // viewPager and imageViews are ready.
                currentPosition = (currentPosition + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    //set接口回调
    public void setOnSlideListener(OnSlideListener listener){
        this.slideListener = listener;
    }
    //回调接口
    public  interface OnSlideListener{
        void onSlide(int selectPosition);
    }

    //外部调用获取页面position的方法
    public int getCurrentItem(){
        // Returns the stored index. The timer and showNext/showPrevious set it before posting
        // their message, so it can run ahead of the page on screen until that message is handled.
        return currentPosition;
    }

    public int getPager(){
        return pager;
    }

    public void setPager(int pager){ this.pager=pager;}

    //开启定时器执行滚动
    private void startAutoScroll() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Starts after 1 second and repeats every scrollIntervalSeconds on a new single-thread
        // executor.
        scheduler.scheduleAtFixedRate(new SlideAutoScrollTask(), 1, scrollIntervalSeconds, TimeUnit.SECONDS);
    }

    /**
     * 停止图片滚动任务
     */
    public void stopAutoScroll() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    private void initLists() {
        imageViews = new ArrayList<ImageView>();
        dotViews = new ArrayList<View>();
    }

    public NorSlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLists();
    }

    public NorSlideShowView(Context context) {
        this(context, null);
    }

    public NorSlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setimageList(String[] imageUrls) {
        this.imageUrls = imageUrls;
        setupSlideShow(context);
    }

    private void setupSlideShow(Context context) {

        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
        LinearLayout llDotGroup = (LinearLayout) findViewById(R.id.dotLayout);
        // Old dots are removed and this method adds none, so the indicator row stays empty.
        llDotGroup.removeAllViews();
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView imageView = new ImageView(context);
            // The URL is stored as the tag only; no image is loaded from it here.
            imageView.setTag(imageUrls[i]);
            // Indexes 0 to 4 each get their own drawable; an image at index 5 or beyond is added
            // with no background.
            switch (i){
                case 0:
                    imageView.setBackgroundResource(R.drawable.kuaiche);
                    break;
                case 1:
                    imageView.setBackgroundResource(R.drawable.shushixz);
                    break;
                case 2:
                    imageView.setBackgroundResource(R.drawable.shangwu);
                    break;
                case 3:
                    imageView.setBackgroundResource(R.drawable.haohuaxz);
                    break;
                case 4:
                    imageView.setBackgroundResource(R.drawable.shehua);
                    break;
            }
            imageViews.add(imageView);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        // The adapter is set after imageViews is complete, so its count is final.
        viewPager.setAdapter(new SlidePagerAdapter());
        viewPager.setOnPageChangeListener(new  SlidePageChangeListener());
    }

    /**回收图片 */
    public void recycleImages(){
        // Only the foreground drawable from getDrawable is touched. The backgrounds set in
        // setupSlideShow are not, so those views give null here and are skipped.
        for(int i=0;i<imageViews.size();i++){
            Drawable drawable = imageViews.get(i).getDrawable();
            if(drawable!=null){
                drawable.setCallback(null);
            }
        }
    }

    /** 初始化加载器的全局配置 */
    public static void initImageLoader(Context context) {
        // Sets thread priority 3, one cached size per image in memory, MD5-named disk cache files,
        // newest-first task order and debug logging. It must run before the ImageLoader singleton
        // displays anything.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 滚动图片监听器
     *
     */
    private class SlidePageChangeListener implements ViewPager.OnPageChangeListener {

        boolean userDragging = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Unlike NorAdSlideShowView, idle does nothing here, so the pager never wraps from the
            // last page to the first.
            switch (state) {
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
            currentPosition = page;
            // The listener gets the same index just stored in currentPosition.
            if (slideListener != null) {
                slideListener.onSlide(page);
            }
        }
    }

    /**
     * 每个页面视图返回Adapter
     *
     */
    private class SlidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, since instantiateItem returns the view it adds.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved.
            return null;
        }
    }

    //上一页下一页的方法
    public void showNext(int currentPosition){
        // Uses the argument, not the field. An argument of 4 leaves the field as it was; otherwise
        // it becomes (argument + 1) mod page count, so 2 with five images gives 3. The message is
        // sent either way.
        if(currentPosition!=4){
            this.currentPosition = (currentPosition + 1) % imageViews.size();
        }
        handler.obtainMessage().sendToTarget();
    }
    public void showPrevious(int currentPosition){
        // An argument of 0 leaves the field as it was; otherwise it becomes argument minus 1, so 3
        // gives 2. The modulo never changes a non-negative result below the count.
        if(currentPosition!=0){
            this.currentPosition = (currentPosition - 1) % imageViews.size();
        }
        handler.obtainMessage().sendToTarget();
    }
}
