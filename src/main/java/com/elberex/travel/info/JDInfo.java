package com.elberex.travel.info;

/**
 * 京东支付下单返回的签名参数
 */
public class JDInfo {

    private String version;
    private String sign;
    private String merchant;
    private String tradeNum;
    private String tradeName;
    private String tradeTime;
    private String amount;
    private String orderType;
    private String currency;
    private String callbackUrl;
    private String notifyUrl;
    private String userId;

    public String getVersion() {
        return version;
    }

    public String getSign() {
        return sign;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getUserId() {
        return userId;
    }
}
