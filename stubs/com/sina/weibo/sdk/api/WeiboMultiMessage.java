/*
 * Stand-in for the old Weibo share API's message (no registry serves that SDK): text and image.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
