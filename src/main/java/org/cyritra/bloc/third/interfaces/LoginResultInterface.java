package org.cyritra.bloc.third.interfaces;

import org.cyritra.bloc.third.domain.LoginResult;

/**
 * Reads, writes and clears a channel's stored sign-in result.
 */
public interface LoginResultInterface {
    LoginResult readThirdLoginResult();

    void writeThirdLoginResult(LoginResult loginResult);

    /**
     * Removes what writeThirdLoginResult stored.
     */
    void clearThirdLoginResult();
}
