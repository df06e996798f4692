/*
 * Declares the role's extended attributes. Every one is a string, including r_medal_count, and
 * only r_role_key is required. r_items uses the same key as ItemComposeAttr.R_ITEMS.
 */
package org.cyritra.bloc.usercenter.attr;

import org.cyritra.bloc.usercenter.UserAttr;

public class UserExtAttr {
    public static final UserAttr R_ROLE_KEY = new UserAttr("r_role_key", 3, true);
    public static final UserAttr R_ROLE_AVATAR = new UserAttr("r_role_avatar", 3, false);
    public static final UserAttr R_TEAM_ID = new UserAttr("r_team_id", 3, false);
    public static final UserAttr R_TEAM_NAME = new UserAttr("r_team_name", 3, false);
    public static final UserAttr R_MEDAL_COUNT = new UserAttr("r_medal_count", 3, false);
    public static final UserAttr R_ITEMS = new UserAttr("r_items", 3, false);
    public static final UserAttr R_ITEM_COMPOSES = new UserAttr("r_item_composes", 3, false);
    public static final UserAttr R_EXTEND = new UserAttr("r_extend", 3, false);
}
