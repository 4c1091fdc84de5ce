// Stand-in for the qbw RefreshLoadMoreLayout: a frame around a list that calls onLoadMore when the list
// shows its last item (and load-more is allowed). It has no pull-to-refresh header.
package com.qbw.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class RefreshLoadMoreLayout extends FrameLayout {

    public interface CallBack {
        void onRefresh();

        void onLoadMore();
    }

    public static class Config {
        final CallBack callBack;
        boolean autoLoadMore;

        public Config(CallBack callBack) {
            this.callBack = callBack;
        }

        /** No header is drawn here, so no refresh time is shown. */
        public Config showLastRefreshTime(Class<?> clazz) {
            return this;
        }

        /** Load more as soon as the last item shows. */
        public Config autoLoadMore() {
            autoLoadMore = true;
            return this;
        }
    }

    private Config config;
    private boolean canLoadMore = true;
    private boolean loadingMore;

    public RefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Config config) {
        this.config = config;
        AbsListView list = findList(this);
        if (list != null) {
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        loadMore();
                    }
                }
            });
        }
    }

    private static AbsListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
            if (child instanceof ViewGroup) {
                AbsListView list = findList((ViewGroup) child);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private void loadMore() {
        if (config == null || !config.autoLoadMore || !canLoadMore || loadingMore) {
            return;
        }
        loadingMore = true;
        config.callBack.onLoadMore();
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    /** No pull-to-refresh header here, so there is nothing to switch. */
    public void setCanRefresh(boolean canRefresh) {
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }
}
