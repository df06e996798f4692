/*
 * A one-method callback carrying a single result of type T, such as the role token from
 * CommonUtils.fetchRoleToken.
 */
package org.cyritra.bloc.interfaces;

public interface CallBack<T> {
    void onCall(T t);
}
