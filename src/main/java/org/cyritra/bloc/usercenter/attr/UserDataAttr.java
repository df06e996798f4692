/*
 * Declares the role's statistics. Only r_role_key is required, and it is the only string; every
 * other key holds an int (type 1) or a long (type 2).
 */
package org.cyritra.bloc.usercenter.attr;

import org.cyritra.bloc.usercenter.UserAttr;

public class UserDataAttr {
    /**
     * Same key, type and required flag as UserExtAttr.R_ROLE_KEY, so both attribute sets carry the
     * role key.
     */
    public static final UserAttr R_ROLE_KEY = new UserAttr("r_role_key", 3, true);
    public static final UserAttr R_LEVEL = new UserAttr("r_level", 1, false);
    /**
     * Level experience, VIP score, both rank experiences and both gold amounts are longs. Levels,
     * counts, kill and kd values, and weapon ids are ints.
     */
    public static final UserAttr R_LEVEL_EXP = new UserAttr("r_level_exp", 2, false);
    public static final UserAttr R_VIP_LEVEL = new UserAttr("r_vip_level", 1, false);
    public static final UserAttr R_VIP_SCORE = new UserAttr("r_vip_score", 2, false);
    public static final UserAttr R_RANK_LEVEL = new UserAttr("r_rank_level", 1, false);
    public static final UserAttr R_RANK_EXP = new UserAttr("r_rank_exp", 2, false);
    public static final UserAttr R_RANK_LEVEL2 = new UserAttr("r_rank_level2", 1, false);
    public static final UserAttr R_RANK_EXP2 = new UserAttr("r_rank_exp2", 2, false);
    public static final UserAttr R_GOLD1 = new UserAttr("r_gold1", 2, false);
    public static final UserAttr R_GOLD2 = new UserAttr("r_gold2", 2, false);
    public static final UserAttr R_CUP_COUNT1 = new UserAttr("r_cup_count1", 1, false);
    public static final UserAttr R_CUP_COUNT2 = new UserAttr("r_cup_count2", 1, false);
    public static final UserAttr R_TOTAL_KILL = new UserAttr("r_total_kill", 1, false);
    public static final UserAttr R_TOTAL_HEAD = new UserAttr("r_total_head", 1, false);
    public static final UserAttr R_AVG_KD = new UserAttr("r_avg_kd", 1, false);
    public static final UserAttr R_MAX_KD = new UserAttr("r_max_kd", 1, false);
    public static final UserAttr R_MAX_CK = new UserAttr("r_max_ck", 1, false);
    public static final UserAttr R_MAIN_WEAPON_ID = new UserAttr("r_main_weapon_id", 1, false);
    public static final UserAttr R_VICE_WEAPON_ID = new UserAttr("r_vice_weapon_id", 1, false);
    /**
     * An int like the counts above. Its key is the only one here without the r_ prefix.
     */
    public static final UserAttr SUM_PAY = new UserAttr("sum_pay", 1, false);
}
