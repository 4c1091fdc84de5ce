/*
 * Groups the string parameters of a bank gateway payment request, from amount and bill number to
 * callback addresses and merchant identifiers. Each field has one getter and one setter, and
 * nothing is checked or converted.
 */
package com.elberex.travel.info;

public class OneWangTongBankInfo {
    /**
     * Amount: 金额
     * CmbSubUrl: 网关地址
     * MerchantUrl: 支付回调地址
     * MerchantRetUrl: 页面回调地址
     * MerchantRetPara: 页面回调参数
     * MerchantPara: 私有参数
     * MerchantCode: 商户号
     * ExpireTimeSpan: 过期时长
     * Date: 日期
     * CoNo: 招行给的账号
     * BranchID: 招行给的分支ID
     * BillNo: 订单号
     */
    private String Amount;
    /**
     * cmbSubUrl is the only field starting in lowercase. A mapper that reads field names uses
     * these exact spellings, so renaming a field changes its key.
     */
    private String cmbSubUrl;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        // The capitalised field name differs from the lowercase parameter, which is why these
        // setters assign without this.
        Amount = amount;
    }

    public String getCmbSubUrl() {
        return cmbSubUrl;
    }

    public void setCmbSubUrl(String cmbSubUrl) {
        this.cmbSubUrl = cmbSubUrl;
    }

    public String getMerchantUrl() {
        return MerchantUrl;
    }

    public void setMerchantUrl(String merchantUrl) {
        MerchantUrl = merchantUrl;
    }

    public String getMerchantRetUrl() {
        return MerchantRetUrl;
    }

    public void setMerchantRetUrl(String merchantRetUrl) {
        MerchantRetUrl = merchantRetUrl;
    }

    public String getMerchantRetPara() {
        return MerchantRetPara;
    }

    public void setMerchantRetPara(String merchantRetPara) {
        MerchantRetPara = merchantRetPara;
    }

    public String getMerchantPara() {
        return MerchantPara;
    }

    public void setMerchantPara(String merchantPara) {
        MerchantPara = merchantPara;
    }

    public String getMerchantCode() {
        return MerchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        MerchantCode = merchantCode;
    }

    public String getExpireTimeSpan() {
        return ExpireTimeSpan;
    }

    public void setExpireTimeSpan(String expireTimeSpan) {
        ExpireTimeSpan = expireTimeSpan;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getCoNo() {
        return CoNo;
    }

    public void setCoNo(String coNo) {
        CoNo = coNo;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    /**
     * The remaining fields are declared after the accessors. Every value, including amount, date
     * and expiry span, is kept as text that nothing here validates.
     */
    private String MerchantUrl;
    private String MerchantRetUrl;
    private String MerchantRetPara;
    private String MerchantPara;
    private String MerchantCode;
    private String ExpireTimeSpan;
    private String Date;
    private String CoNo;
    private String BranchID;
    private String BillNo;
}
