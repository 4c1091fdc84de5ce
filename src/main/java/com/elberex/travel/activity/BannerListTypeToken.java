/*
 * Subclasses TypeToken so getType() yields List<BannerInfo> for Gson to parse "bannerdata"; the
 * parent reference is only stored.
 */
package com.elberex.travel.activity;

import com.google.gson.reflect.TypeToken;
import com.elberex.travel.info.BannerInfo;

import java.util.List;

class BannerListTypeToken extends TypeToken<List<BannerInfo>> {
    final AdResponseListener parent;

    BannerListTypeToken(AdResponseListener parent) {
        this.parent = parent;
    }
}
