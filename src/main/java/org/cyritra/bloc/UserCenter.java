package org.cyritra.bloc;

import org.cyritra.bloc.utils.CommonUtils;

/**
 * The old name of BlocManager's role data, for callers without a context.
 */
public class UserCenter {

    public static IUserBase userBase() {
        // This uses the context BlocManager.init stored, so it belongs after init.
        return BlocManager.userBase(CommonUtils.appContext);
    }
}
