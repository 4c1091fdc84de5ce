package com.elberex.travel.info;

import java.io.Serializable;

/**
 * 首页广告图片 (one entry of "data"); passed to MainActivity inside an Intent extra, so Serializable.
 */
public class ShowADUrlInfo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
