/*
 * Stand-in for the QQ share SDK (not served by any registry): the result listener of a share.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
