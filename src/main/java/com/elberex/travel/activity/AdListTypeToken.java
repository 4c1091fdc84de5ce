/*
 * Subclasses TypeToken so getType() yields List<ShowADUrlInfo>, which Gson needs to parse the ad
 * list; the parent reference is only stored.
 */
package com.elberex.travel.activity;

import com.google.gson.reflect.TypeToken;
import com.elberex.travel.info.ShowADUrlInfo;

import java.util.List;

class AdListTypeToken extends TypeToken<List<ShowADUrlInfo>> {
    final AdResponseListener parent;

    AdListTypeToken(AdResponseListener parent) {
        this.parent = parent;
    }
}
