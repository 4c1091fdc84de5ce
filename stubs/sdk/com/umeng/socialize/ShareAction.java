// Stand-in for Umeng share's ShareAction: collects the share content; open() shows no share board and
// reports nothing (no platform client is here).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    /**
     * The listener is dropped, so onResult, onError and onCancel are never called.
     */
    public ShareAction setCallback(UMShareListener listener) {
        return this;
    }

    public void open() {
    }
}
