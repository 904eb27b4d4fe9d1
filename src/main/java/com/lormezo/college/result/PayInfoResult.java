/*
 * Holds the order data of a class purchase as read-only values. Each String getter returns an
 * empty string in place of a null field, so callers can show or compare these values without null
 * checks. The two int prices default to 0 when absent.
 */
package com.lormezo.college.result;

/**
 * Reply of buyClass/addOrder: the order to pay; prices in cents, payType "none" until a payment was
 * started.
 */
public class PayInfoResult {
    private String orderNumber;
    private String curriulumId;
    private String title;
    private String cover;
    private int realityPrice;
    private int orderPrice;
    private String payType;

    public String getOrderNumber() {
        return orderNumber == null ? "" : orderNumber;
    }

    public String getCurriulumId() {
        return curriulumId == null ? "" : curriulumId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public int getRealityPrice() {
        return realityPrice;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public String getPayType() {
        return payType == null ? "" : payType;
    }
}
