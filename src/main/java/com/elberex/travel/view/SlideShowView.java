/*
 * Shows a horizontally paged banner of images loaded from URLs, with one indicator dot per image.
 * Calling setimageList with at least one URL inflates the layout, builds one ImageView and one dot
 * per URL, queues a Volley request for each image, and then attaches an adapter and page listener
 * to the ViewPager. A single-thread scheduler, started in the constructor, ticks every 3 seconds.
 * Each tick advances the shared currentIndex and posts a message to uiHandler. The page listener
 * writes the same index back when the user changes pages, and swaps the dot backgrounds.
 */
package com.elberex.travel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elberex.travel.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页横幅广告
 */
public class SlideShowView extends FrameLayout {

    /**
     * Holds one view per URL, in URL order; the adapter's page count and the tick's modulo both
     * come from its size.
     */
    private List<ImageView> imageViews; // 滑动的图片集合
    /**
     * Dot i belongs to image i, so onPageSelected can highlight by page position.
     */
    private List<View> dotViews; // 图片标题正文的那些点

    private String[] imageUrls; // 图片URL
    private Context context;
    /**
     * Created on first use in initViews and shared by every request; stopped and reset to null on
     * detach.
     */
    private RequestQueue requestQueue;
    /**
     * Stays null until initViews runs with at least one URL. It is also the lock object for
     * AutoScrollTask.
     */
    ViewPager viewPager;

    private static final int pageCount = 3;
    private static final boolean autoScroll = true;

    /**
     * Static, so it is shared by all instances; only decodeRawResource writes it, and each decode
     * replaces the previous bitmap.
     */
    private static Bitmap cachedBitmap = null;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept because the views are built later, when setimageList is called, not here.
        this.context = context;


        // The lists exist before any URLs arrive, so clearDrawableCallbacks on an empty banner
        // loops zero times instead of hitting null.
        initLists();
        // 更换图片
        startAutoScroll();
    }

    private ScheduledExecutorService scheduler;
    int currentIndex = 0;

    // 更换图片
    private void startAutoScroll() {
        // The single thread means ticks never overlap, but they run off the UI thread, which is
        // why each tick goes through uiHandler.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first tick fires 1 second after construction, then every 3 seconds, even before any
        // images are set.
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 3, TimeUnit.SECONDS);
    }

    public void stopAutoScroll() {
        // Stops all later ticks; scheduler is always set by the constructor, and no shown code
        // restarts it.
        scheduler.shutdown();
    }

    /**
     * 自动轮播任务
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            // Until a non-empty image list has built the pager there is nothing to scroll.
            if (viewPager == null) {
                return;
            }
            synchronized (viewPager) {
                // viewPager is only assigned after at least one URL was added, so the size here is
                // never zero; with 3 images, index 2 wraps to (2+1)%3 = 0.
                currentIndex = (currentIndex + 1) % imageViews.size();
                // Only an empty message is sent; the new index travels through the shared field,
                // not the message.
                uiHandler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * 使用ui线程
     */
    private Handler uiHandler = new SlideShowHandler(this);


    private void initLists() {
        imageViews = new ArrayList<>();
        dotViews = new ArrayList<>();
    }


    /**
     * 设置相关URl 请求
     *
     * @param urls
     */
    public void setimageList(String[] urls) {
        imageUrls = urls;
        initViews(context);
    }

    private void initViews(Context context) {

        // Returning here inflates nothing and leaves viewPager null, so the ticks keep doing
        // nothing.
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }

        String logoUrl = "";
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout becomes a child of this FrameLayout and the
        // findViewById calls below search it.
        inflater.inflate(R.layout.layout_slideshow, this, true);

        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        // Clears any dots left in the layout before one dot is added per URL.
        dotLayout.removeAllViews();

        // 热点个数与图片特殊相等
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setTag(imageUrls[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // The tag and the request both use the caller's URL.
            logoUrl = imageUrls[i];

            //请求图片
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            // Max width and height of 0 keep the decoded bitmap at full size; RGB_565 uses 2 bytes
            // per pixel.
            requestQueue.add(new ImageRequest(logoUrl,
                    new ImageLoadedListener(this, imageView), 0, 0, Bitmap.Config.RGB_565, new ImageErrorListener(this)));

            imageViews.add(imageView);
            // 热点个数与图片特殊相等
            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Layout margins are in pixels, so the gap between dots does not scale with screen
            // density.
            layoutParams.leftMargin = 4;
            layoutParams.rightMargin = 4;
            dotLayout.addView(dotView, layoutParams);
            dotViews.add(dotView);
        }
        // The adapter is attached only after the loop, so its first getCount sees every image.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        viewPager.setAdapter(new SlidePagerAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (requestQueue != null) {
            // Cancels pending image requests. Nulling the field lets a later setimageList create a
            // fresh queue.
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * 手动回收图片
     */
    public void clearDrawableCallbacks() {
        ImageView imageView;
        Drawable drawable;
        for (int i = 0; i < imageViews.size(); i++) {
            imageView = imageViews.get(i);
            drawable = imageView.getDrawable();
            if (drawable != null) {
                // Unhooks the drawable from its view; views whose image has not loaded yet have no
                // drawable and are skipped.
                drawable.setCallback(null);
            }
        }
    }

    private class SlidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns the view count, not the URL count, so pages appear only for views already
            // built.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // implement abstract method
            return view == obj;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position));

        }

        @Override
        public Parcelable saveState() {
            // implement abstract method
            return null;
        }

        /**
         * The ImageView itself is the page key returned here, which is why isViewFromObject
         * compares by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            return imageViews.get(position);
        }
    }

    /**
     * 页卡切换监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        boolean dragging = false;

        /**
         * state滑动中存在三种状态，0空闲、1是增在滑行中 2目标加载完毕 正在移动
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // The dragging flag is set only by settling and is cleared by each new drag.
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
                    dragging = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
                    dragging = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束
                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !dragging) {
                        viewPager.setCurrentItem(0);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (viewPager.getCurrentItem() == 0 && !dragging) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {

            // Writing the index back makes the next tick continue from the page the user chose.
            currentIndex = pos;
            for (int i = 0; i < dotViews.size(); i++) {
                if (i == pos) {
                    // The selected dot gets dian and all others get dian2. Dots have no background
                    // until the first selection event.
                    dotViews.get(pos).setBackgroundResource(R.drawable.dian);
                } else {
                    dotViews.get(i).setBackgroundResource(R.drawable.dian2);
                }
            }
        }
    }

    /**
     * 配置并初始化图片加载器
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // Configures the shared image-loader singleton: thread priority 3, one cached size per
        // image in memory, MD5-hashed disk cache names, and LIFO order so the newest request runs
        // first.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .writeDebugLogs();
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 将图片资源读入内存中去
     *
     * @param context
     * @param resId
     * @return
     */
    private static Bitmap decodeRawResource(Context context, int resId) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 halves memory compared with ARGB_8888 because it drops the alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        // Decodes the raw resource stream with these options and stores the result in the static
        // field before returning it.
        cachedBitmap = BitmapFactory.decodeStream(is, null, opts);
        return cachedBitmap;
    }

}
