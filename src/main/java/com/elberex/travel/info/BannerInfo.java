package com.elberex.travel.info;

import java.io.Serializable;

/**
 * 首页横幅 (one entry of "bannerdata"); passed to MainActivity inside an Intent extra, so Serializable.
 */
public class BannerInfo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
