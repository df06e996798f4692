/*
 * Stand-in for the old Weibo share API's text object (no registry serves that SDK): the text of a
 * Weibo message.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
