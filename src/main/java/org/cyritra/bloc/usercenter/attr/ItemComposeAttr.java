/*
 * Lists the keys of an item-compose record. Only r_cid is required, and every key except r_type
 * (int) holds a string.
 */
package org.cyritra.bloc.usercenter.attr;

import org.cyritra.bloc.usercenter.UserAttr;

public class ItemComposeAttr {
    public static final UserAttr R_CID = new UserAttr("r_cid", 3, true);
    public static final UserAttr R_ITEMS = new UserAttr("r_items", 3, false);
    public static final UserAttr R_NAME = new UserAttr("r_name", 3, false);
    public static final UserAttr R_TYPE = new UserAttr("r_type", 1, false);
}
