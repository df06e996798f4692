/*
 * A mutable value object for a finished payment. Its setters return this, so it can be built in
 * one chained expression, e.g. new PayResult().setStatus(s).setOrderId(id).setAmount(a).
 */
package com.misaza.global.third.domain;

/**
 * A finished channel payment: purchase state, store order id, signature and data, and the SDK order.
 */
public class PayResult {
    /**
     * A field no setter has touched keeps its default (0, null or 0.0), so an unset status or
     * amount cannot be told apart from a real zero.
     */
    private int status;
    private String orderId;
    private String signature;
    private String data;
    private double amount;
    private String hgOrderNum;

    public PayResult() {
    }

    public int getStatus() {
        return status;
    }

    public PayResult setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public PayResult setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public PayResult setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public String getData() {
        return data;
    }

    public PayResult setData(String data) {
        this.data = data;
        return this;
    }

    public double getAmount() {
        return amount;
    }

    public PayResult setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public String getHgOrderNum() {
        return hgOrderNum;
    }

    public PayResult setHgOrderNum(String hgOrderNum) {
        this.hgOrderNum = hgOrderNum;
        return this;
    }
}
