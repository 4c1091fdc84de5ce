/*
 * Adds pull-up-to-load-more to SwipeRefreshLayout. After layout it takes the first child as the
 * ListView, and dispatchTouchEvent tracks the raw finger Y. On release after an upward move of at
 * least touchSlop, with the last item visible, it shows a footer and calls OnLoadListener.onLoad.
 * isLoading blocks further triggers until the caller calls setLoading(false), which removes the
 * footer. A listener must be set and the first child must be a ListView before such a release
 * arrives.
 */
package com.elberex.travel.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.elberex.travel.R;

public class SwiperefreshLayout extends SwipeRefreshLayout{
    private int downY;//手指按下屏幕时的y值
    private int upY;//手指移动时的y值
    private int touchSlop;//系统提供的值，滑动距离大于这个值时认为是滑动事件
    private ListView listView;//listView对象
    private View footerView;//底部视图
    private boolean isLoading = false;//标识是否正在加载中

    public SwiperefreshLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Distance in pixels for this device below which movement counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // One footer instance, inflated without a parent, is added and removed by setLoading.
        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null, false);
    }

    public SwiperefreshLayout(Context context) {
        this(context,null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed,left, top, right, bottom);
        // Runs after super.onLayout so the children exist, and stops searching once a ListView is
        // found.
        if(listView == null){
            getListView();
        }
    }

    private void getListView(){
        int childs = getChildCount();
        if(childs>0){
            View childView = getChildAt(0);
            // Only the first child is examined; any other type leaves listView null.
            if(childView instanceof ListView){
                listView = (ListView) childView;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y keeps list scrolling from moving the reference point. Setting upY
                // to downY makes a tap with no move count as zero distance.
                downY = (int) event.getRawY();
                upY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                upY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // An upward swipe makes down minus up positive. Down at 800, up at 700 and a slop
                // of 24 give 100, which triggers if nothing is loading and the last item is
                // visible.
                if(downY-upY>=touchSlop&&!isLoading&&listView.getLastVisiblePosition()==listView.getCount()-1){
                    // The flag is set before onLoad, so a second release during loading is
                    // ignored.
                    setLoading(true);
                    loadListener.onLoad();
                }
            default:
                break;
        }
        // Every event is passed on, so refresh pulls and list scrolling still work.
        return super.dispatchTouchEvent(event);
    }

    //设置加载状态，显示或移除底部视图
    public void setLoading(boolean isloading){
        isLoading = isloading;
        // The footer is attached only while loading and is removed again on false.
        if(isLoading){
            listView.addFooterView(footerView);
        }else{
            listView.removeFooterView(footerView);
        }
    }

    //上拉加载接口
    public interface OnLoadListener{
        public void onLoad();
    }

    private OnLoadListener loadListener;

    public void setOnLoadListener(OnLoadListener loadListener){
        this.loadListener=loadListener;
    }
}
