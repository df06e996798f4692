/*
 * Stand-in for the old Weibo share API's reply (no registry serves that SDK): errCode 0 ok,
 * 1 cancelled, 2 failed.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String transaction;
}
