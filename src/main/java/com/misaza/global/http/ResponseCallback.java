package com.misaza.global.http;

/**
 * Callback for HttpManager.asyncRequest; onSuccess and onFailure run on the main thread.
 */
public interface ResponseCallback<T extends JsonModel> {
    /**
     * 功能:获取泛型 该方法必须重写
     *
     * @return
     */
    public T getResponseResultObject();

    /**
     * 功能:回调方法，请求成功时调用
     *
     * @param responseObject
     * @param flag
     */
    public void onSuccess(T responseObject, boolean flag);

    /**
     * 功能:回调方法、发生失败时调用
     *
     * @param statusCode
     * @param message
     */
    public void onFailure(int statusCode, String message);
}
