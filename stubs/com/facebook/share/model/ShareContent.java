/*
 * Stand-in for the Facebook SDK's ShareContent (com.facebook.share.model.ShareContent): the base of
 * what can be shared.
 */
package com.facebook.share.model;

public abstract class ShareContent {
    /** A short text of the content, used by the stand-in dialogs. */
    public abstract String describe();
}
