/*
 * Holds one ordered item: order id, product id, product name, count and price. Each with-method
 * sets one field and returns the same instance, so calls can be chained, and the getters read the
 * values back. Unset strings stay null, and an unset count or price stays zero.
 */
package com.nhncorp.nstatlog.ace;

/**
 * The object is mutable: with-calls change this instance in place, so every holder of a shared
 * instance sees later changes.
 */
public class OrderField {
    private String orderId;
    private String productId;
    private String productName;
    private int count;
    private long price;
    
    public OrderField withOrderId(String orderId){
        this.orderId = orderId;
        return this;
    }
    
    public OrderField withProductId(String productId){
        this.productId = productId;
        return this;
    }
    
    public OrderField withProductName(String productName){
        this.productName = productName;
        return this;
    }
    
    public OrderField withCount(int count){
        this.count = count;
        return this;
    }
    
    public OrderField withPrice(long price){
        this.price = price;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }
    
    public String getProductId() {
        return productId;
    }
    
    public String getProductName() {
        return productName;
    }
    
    public int getCount() {
        return count;
    }
    
    public long getPrice() {
        return price;
    }
    
}
