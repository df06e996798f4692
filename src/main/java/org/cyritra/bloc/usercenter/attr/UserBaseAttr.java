/*
 * Declares the base role attributes with their JSON keys and types. Platform, game and server ids
 * are ints and the rest are strings. All are required except r_game_user_id, r_server_name and
 * r_role_name.
 */
package org.cyritra.bloc.usercenter.attr;

import org.cyritra.bloc.usercenter.UserAttr;

public class UserBaseAttr {
    public static final UserAttr R_PLATFORM = new UserAttr("r_platform", 1, true);
    public static final UserAttr R_GAME_ID = new UserAttr("r_game_id", 1, true);
    public static final UserAttr R_SERVER_ID = new UserAttr("r_server_id", 1, true);
    public static final UserAttr R_CHANNEL_ID = new UserAttr("r_channel_id", 3, true);
    public static final UserAttr R_CHANNEL_USER_ID = new UserAttr("r_channel_user_id", 3, true);
    /**
     * The game user id is the only id here that may be left out.
     */
    public static final UserAttr R_GAME_USER_ID = new UserAttr("r_game_user_id", 3, false);
    public static final UserAttr R_ROLE_ID = new UserAttr("r_role_id", 3, true);
    public static final UserAttr R_SERVER_NAME = new UserAttr("r_server_name", 3, false);
    public static final UserAttr R_ROLE_NAME = new UserAttr("r_role_name", 3, false);
}
