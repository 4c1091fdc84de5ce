/*
 * Adds a header and a footer made of TextViews, and tracks refreshing and loading flags so each
 * callback fires once until the caller ends it. dispatchTouchEvent measures the vertical pull
 * between down and up to start a refresh. The list's own scroll listener starts a load when
 * scrolling stops at the last row, and a tap on the footer starts one too. stopRefresh and
 * stopLoadMore reset the flags and the texts.
 */
package com.elberex.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh and load-more. It always has one header row (the refresh
 * header, so list positions are one ahead of the adapter's) and one footer row (the load-more
 * text). With load enabled, scrolling to the end or tapping the footer calls onLoadMore; with
 * refresh enabled, pulling down at the top calls onRefresh. stopRefresh / stopLoadMore end them.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** pull distance (dp) that starts a refresh */
    private static final int PULL_REFRESH_DELTA = 60;

    /**
     * The only receiver of onRefresh and onLoadMore; with none set, the flags still change but
     * nothing is called.
     */
    private OnXListViewListener listViewListener;

    private TextView headerHintView;
    private TextView headerTimeView;
    private TextView footerView;

    /**
     * Refresh is on by default, and load-more is off until setPullLoadEnable(true), which also
     * reveals the footer.
     */
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean refreshing = false;
    private boolean loading = false;
    private float downY;

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same listener under its other name. */
    public interface IXListViewListener extends OnXListViewListener {
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        headerHintView = new TextView(context);
        headerHintView.setText("正在刷新...");
        headerHintView.setPadding(padding, padding, padding, 0);
        headerHintView.setVisibility(View.GONE);
        headerTimeView = new TextView(context);
        headerTimeView.setPadding(padding, 0, padding, padding);
        headerTimeView.setVisibility(View.GONE);
        headerLayout.addView(headerHintView);
        headerLayout.addView(headerTimeView);
        // Passing false keeps the header from being selected or clicked as an item.
        addHeaderView(headerLayout, null, false);

        LinearLayout footerLayout = new LinearLayout(context);
        footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        footerView = new TextView(context);
        footerView.setText("查看更多");
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerLayout.addView(footerView);
        addFooterView(footerLayout, null, false);

        // The list listens to its own scrolling through the superclass setter; a caller's
        // setOnScrollListener would replace this listener.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            footerView.setText("查看更多");
            footerView.setVisibility(View.VISIBLE);
        } else {
            // Turning load off also clears a load in progress, so a later enable can load again.
            loading = false;
            footerView.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        // Calls made while no refresh is running change nothing.
        if (refreshing) {
            refreshing = false;
            headerHintView.setVisibility(View.GONE);
            headerTimeView.setVisibility(View.GONE);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerView.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        // The text is only seen during a refresh, because the time view is gone the rest of the
        // time.
        headerTimeView.setText("最近更新:" + time);
    }

    private void startRefresh() {
        // This guard ensures onRefresh fires once per refresh, until stopRefresh clears the flag.
        if (!pullRefreshEnabled || refreshing) {
            return;
        }
        refreshing = true;
        headerHintView.setVisibility(View.VISIBLE);
        headerTimeView.setVisibility(View.VISIBLE);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // This guard blocks repeats from both the footer tap and scroll stops until stopLoadMore.
        if (!pullLoadEnabled || loading) {
            return;
        }
        loading = true;
        footerView.setText("正在加载...");
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distance is not affected by the list
                // moving under the finger.
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getRawY() - downY;
                // Example: at density 2 the threshold is 120 px, so lifting 130 px below the down
                // point, with the header row first, starts a refresh. A cancelled gesture never
                // does.
                if (getFirstVisiblePosition() == 0
                        && pulled > PULL_REFRESH_DELTA * getResources().getDisplayMetrics().density) {
                    startRefresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that comes to rest with the footer showing asks for the next page.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
