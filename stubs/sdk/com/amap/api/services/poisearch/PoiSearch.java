// Stand-in for the AMap SDK's PoiSearch: answers on the main looper a moment after the call, with code 0 and,
// on page 0, one place named by the keyword at the location setting's point (amap.location.*), in the query's city.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageNum;

        /**
         * The ctgr argument, which is the SDK's POI type filter, is dropped, so the category never
         * narrows the search.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCity() {
            return city;
        }

        /**
         * Ignored; the SDK limits each page to this many places, while here page 0 holds one place
         * at most.
         */
        public void setPageSize(int pageSize) {
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    /** How long a search takes to answer. */
    private static final long ANSWER_MS = 50;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(query, findPlaces(query));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        }, ANSWER_MS);
    }

    private static ArrayList<PoiItem> findPlaces(Query query) {
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        String keyword = query.getQueryString();
        String lat = System.getProperty("amap.location.lat");
        String lng = System.getProperty("amap.location.lng");
        if (keyword == null || keyword.isEmpty() || query.getPageNum() > 0
                || lat == null || lat.isEmpty() || lng == null || lng.isEmpty()) {
            return pois;
        }
        LatLonPoint point = new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lng));
        PoiItem item = new PoiItem(keyword, point, keyword, System.getProperty("amap.location.address"));
        String city = query.getCity();
        item.setCityName(city == null || city.isEmpty() ? System.getProperty("amap.location.city") : city);
        item.setCityCode(System.getProperty("amap.location.citycode"));
        item.setAdName(System.getProperty("amap.location.district", ""));
        pois.add(item);
        return pois;
    }
}
