/*
 * A GridView that measures to the full height of all its rows instead of scrolling, so it can sit
 * inside another scrolling container.
 */
package com.elberex.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// /**
// * 通过重写measure参数对GridView的高度和宽度进行设置以获得真正的高度和宽度
// */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec. AT_MOST with it lets the grid report every row's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
