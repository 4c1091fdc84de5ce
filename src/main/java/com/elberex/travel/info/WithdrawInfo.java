/*
 * Describes one account money record such as a recharge, a spend or a withdrawal. It keeps
 * amounts, times, type, description and opertion as strings, with plain accessors and a quoted
 * key=value toString for logs.
 */
package com.elberex.travel.info;

/**
 * 充值，消费,提现等bean
 */

public class WithdrawInfo {

   /**
    * money and actualMoney are stored independently as unparsed text, and nothing here checks one
    * against the other.
    */
   private String money;
    private String consumeTime;
    /**
     * consumeTime, rebateTime and createTime are three independent timestamps in whatever string
     * form the source gives.
     */
    private String rebateTime;
    private String consumeType;
    private String actualMoney;
    private String createTime;
    private String desc;
    private String opertion;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getRebateTime() {
        return rebateTime;
    }

    public void setRebateTime(String rebateTime) {
        this.rebateTime = rebateTime;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    public String getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(String actualMoney) {
        this.actualMoney = actualMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOpertion() {
        return opertion;
    }

    public void setOpertion(String opertion) {
        this.opertion = opertion;
    }

    /**
     * Each value is wrapped in single quotes, so a null prints as 'null' and an empty string
     * prints as ''.
     */
    @Override
    public String toString() {
        return "WithdrawInfo{" +
                "money='" + money + '\'' +
                ", consumeTime='" + consumeTime + '\'' +
                ", rebateTime='" + rebateTime + '\'' +
                ", consumeType='" + consumeType + '\'' +
                ", actualMoney='" + actualMoney + '\'' +
                ", createTime='" + createTime + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
