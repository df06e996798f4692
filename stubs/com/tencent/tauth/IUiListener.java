/*
 * Stand-in for Tencent QQ's result listener (com.tencent.tauth; no registry serves that SDK).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
