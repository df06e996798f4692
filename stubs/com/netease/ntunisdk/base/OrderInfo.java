/*
 * Stand-in for the game host framework's order (com.netease.ntunisdk.base, the maker's own, not
 * served by any registry): the game's order id, its product id per channel, the server, and the
 * status the channel plug-in sets before checkOrderDone.
 */
package com.netease.ntunisdk.base;

import java.util.HashMap;
import java.util.Map;

public class OrderInfo {
    private final String orderId;
    private final Map<String, String> sdkPids = new HashMap<String, String>();
    private String serverId;
    private int orderStatus;

    public OrderInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    /** The product id per channel name; the live map, which the game fills. */
    public Map<String, String> getSdkPids() {
        return sdkPids;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
