/*
 * A Parcelable holder of seven String order fields, so the order can travel as an Intent extra.
 * writeToParcel and the Parcel constructor write and read the fields in one fixed order, and
 * CREATOR is how Android rebuilds the object on the other side. Any field may be null, and no
 * setter checks its value.
 */
package com.misaza.global;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game's order for startPay: goods, custom message, the game's own order number and the role.
 */
public class OrderInfo implements Parcelable {
    private String goodsId;
    private String customMsg;
    private String cpOrder;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public OrderInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field must change both methods, or values land in the wrong fields. A null
     * written by writeString comes back as null from readString.
     */
    protected OrderInfo(Parcel in) {
        goodsId = in.readString();
        customMsg = in.readString();
        cpOrder = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        serverId = in.readString();
        serverName = in.readString();
    }

    /**
     * Android unmarshals a Parcelable by finding this field by name and calling createFromParcel,
     * so it must stay public, static, final and named CREATOR.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsId);
        dest.writeString(customMsg);
        dest.writeString(cpOrder);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(serverId);
        dest.writeString(serverName);
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCustomMsg() {
        return customMsg;
    }

    public void setCustomMsg(String customMsg) {
        this.customMsg = customMsg;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
