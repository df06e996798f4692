/*
 * A ResultCallback that creates a new model on each call, by reflection, from the Class passed to
 * its constructor. Subclasses still supply onSuccess and onFailure.
 */
package com.misaza.global.http;

import com.misaza.global.response.BaseResponse2;

public abstract class ReflectResultCallback<T extends BaseResponse2> implements ResultCallback<T> {

    private Class<T> resultTClass;

    /**
     * <p>
     * 功能描述:通过类型参数得到当前类 通过反射来获取泛型实例
     * </p>
     *
     * @param type
     */
    public ReflectResultCallback(Class<T> type) {
        this.resultTClass = type;
    }

    /**
     * 功能:getResponseResultObject
     *
     * @return
     */
    @Override
    public T getResponseResultObject() {
        // Class.newInstance needs an accessible no-argument constructor. On failure the stack
        // trace is printed and null is returned, so callers must handle null.
        try {
            //通过反射创建新实例
            return resultTClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
