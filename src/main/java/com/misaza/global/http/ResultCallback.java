package com.misaza.global.http;

import com.misaza.global.response.BaseResponse2;

/**
 * 功能:  网络访问回调结果泛型接口
 */
public interface ResultCallback<T extends BaseResponse2> {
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
     * @param isUpdate
     */
    public void onSuccess(T responseObject, boolean isUpdate);

    /**
     * 功能:回调方法、发生失败时调用
     *
     * @param statusCode
     * @param message
     */
    public void onFailure(int statusCode, String message);

}
