/*
 * Holds the server endpoint strings as static fields. baseUrl is the one mutable entry: getBaseUrl
 * and setBaseUrl read and replace it for the whole process.
 */
package com.elberex.travel.utils;

/**
 * API类：所有的服务器接口
 */
public class ApiUrls {
    /** 主接口 */
    public static String baseUrl = getBaseUrl();
    public static final String hotelApiUrl = "http://hotel-api.travelapp.example/app-manager/";
    public static final String loginUrl = "http://login.partner.example/api/CreationSingle/UserLogin?";
    public static final String trainApiUrl="http://train.travelapp.example/hcp/";
    public static final String cwsApiUrl="http://cws-api.travelapp.example/app/";
    public static final String sshApiUrl="http://ssh-api.travelapp.example/app/";
    public static final String bnzApiUrl="http://bnz-api.travelapp.example/app/";
    public static final String herApiUrl="http://her-api.travelapp.example/app/";
    public static final String siteUrl = "http://www.travelapp.example";

    /**
     * baseUrl is still null when its own initializer calls this method. hotelApiUrl is a
     * compile-time constant, so baseUrl starts as the hotel address, and setting null later brings
     * the same fallback back.
     */
    public static String getBaseUrl() {
        return baseUrl != null ? baseUrl : hotelApiUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        ApiUrls.baseUrl = baseUrl;
    }

}
