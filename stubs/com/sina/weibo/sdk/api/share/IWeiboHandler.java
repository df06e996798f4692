/*
 * Stand-in for the old Weibo share API's reply handler (no registry serves that SDK).
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
