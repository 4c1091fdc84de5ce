package com.elberex.travel.info;

/**
 * 微信支付预下单返回 (data); the pay request is built from the JSON itself, so no field is read from here.
 */
public class WxPayInfo {
}
