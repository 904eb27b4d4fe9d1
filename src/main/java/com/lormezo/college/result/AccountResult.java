/*
 * Serializable holder for an account's coin amounts: one balance kept as a string and six double
 * amounts, each read and written through plain getters and setters that do no checking or
 * arithmetic.
 */
package com.lormezo.college.result;

import java.io.Serializable;

public class AccountResult implements Serializable {
    private String availableCoin;//可用果币
    private double totalCoin;//累计获取
    private double outCoin;//已用果币
    private double inCoin;//全部充值
    private double countBefore;//金额变动前的金额
    private double countAfter;//金额变动后的金额
    private double count;//金额

    /**
     * Unlike the double fields, which default to 0.0, this string can be null, so the getter
     * returns an empty string instead to let callers show it without a null check.
     */
    public String getAvailableCoin() {

        return availableCoin == null ? "" : availableCoin;
    }

    public void setAvailableCoin(String availableCoin) {
        this.availableCoin = availableCoin;
    }

    public double getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(double totalCoin) {
        this.totalCoin = totalCoin;
    }

    public double getOutCoin() {
        return outCoin;
    }

    public void setOutCoin(double outCoin) {
        this.outCoin = outCoin;
    }

    public double getInCoin() {
        return inCoin;
    }

    public void setInCoin(double inCoin) {
        this.inCoin = inCoin;
    }

    public double getCountBefore() {
        return countBefore;
    }

    public void setCountBefore(double countBefore) {
        this.countBefore = countBefore;
    }

    public double getCountAfter() {
        return countAfter;
    }

    public void setCountAfter(double countAfter) {
        this.countAfter = countAfter;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }
}
