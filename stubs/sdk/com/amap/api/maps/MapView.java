// Stand-in for the AMap SDK's MapView: a plain FrameLayout holding one AMap. The map counts as loaded once,
// on the main looper after the first onResume.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                map.onLoaded();
            }
        });
    }

    public void onPause() {
    }

    /**
     * Empty here, so the map and its markers stay as they are; AMap's onDestroy releases the map.
     */
    public void onDestroy() {
    }
}
