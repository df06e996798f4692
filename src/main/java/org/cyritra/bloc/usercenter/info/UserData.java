/*
 * Holds the player's progress figures (level, VIP, rank, currencies, cups, kill stats, weapons) as
 * a singleton. Its setters write into the inherited attrs JSON, and the version rises only on real
 * changes. Its storage key and role key both come from computeSignature on the UserBase returned
 * by UserCenter.userBase(), so signing and storage checks depend on that object's current ids.
 * getCachedSignature stamps the role key into attrs first, then lets UserInfoBase rebuild the
 * encrypted signature only when the version changed.
 */
package org.cyritra.bloc.usercenter.info;

import static org.cyritra.bloc.usercenter.attr.UserDataAttr.*;

import android.content.Context;

import org.cyritra.bloc.IUserData;
import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.config.SdkConfig;

public class UserData extends UserInfoBase implements IUserData {
    /**
     * getInstance is synchronized and keeps the context it is given as is.
     */
    private static UserData instance = null;
    /**
     * vipLevel, rankLevel and level copy the last values passed to their setters; they start at 0
     * and are not read back from attrs.
     */
    private int vipLevel;
    private int rankLevel;
    private int level;

    private UserData(Context context) {
        super(context);
    }

    /**
     * Returns null before getInstance has run or after clearInstance.
     */
    public static UserData getInstanceOrNull() {
        return instance;
    }

    public static synchronized UserData getInstance(Context context) {
        if (instance == null) {
            instance = new UserData(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    @Override
    public String buildSignature() {
        // SUM_PAY is written by setSumPay but not listed here, so it enters the signature only
        // through the encrypted attrs JSON, not the digest.
        return super.encryptAttrs(R_ROLE_KEY, R_LEVEL, R_LEVEL_EXP, R_VIP_LEVEL, R_VIP_SCORE, R_RANK_LEVEL, R_RANK_EXP, R_RANK_LEVEL2, R_RANK_EXP2, R_GOLD1, R_GOLD2, R_CUP_COUNT1, R_CUP_COUNT2, R_TOTAL_KILL, R_TOTAL_HEAD, R_AVG_KD, R_MAX_KD, R_MAX_CK, R_MAIN_WEAPON_ID, R_VICE_WEAPON_ID);
    }

    @Override
    public String getSpKey() {
        // The key is "data_sp_key" followed by the UserBase digest, so each game, server and role
        // combination gets its own stored entry.
        return "data_sp_key" + ((UserBase) UserCenter.userBase()).computeSignature();
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    public int getRankLevel() {
        return this.rankLevel;
    }

    public int getLevel() {
        return this.level;
    }

    @Override
    public String getCachedSignature() {
        // The role key is written before super.getCachedSignature. If it differs from the stored
        // one, setString bumps the version and the signature is rebuilt with it.
        String sign = ((UserBase) UserCenter.userBase()).computeSignature();
        super.setString(R_ROLE_KEY, sign);
        return super.getCachedSignature();
    }

    @Override
    public IUserData setCupCount1(int cupCount1) {
        super.setInt(R_CUP_COUNT1, cupCount1);
        return this;
    }

    @Override
    public IUserData setCupCount2(int cupCount2) {
        super.setInt(R_CUP_COUNT2, cupCount2);
        return this;
    }

    @Override
    public IUserData setForbidFloat(boolean forbid) {
        // Sets only a global SdkConfig flag; nothing goes into attrs and the version is unchanged.
        SdkConfig.forbidFloat = forbid;
        return this;
    }

    @Override
    public IUserData setGold1(long totalGold1) {
        super.setLong(R_GOLD1, totalGold1);
        return this;
    }

    @Override
    public IUserData setGold2(long totalGold2) {
        super.setLong(R_GOLD2, totalGold2);
        return this;
    }

    @Override
    public IUserData setKillData(int totalKill, int totalHead, float averageKD, float topKD, int topCK) {
        super.setInt(R_TOTAL_KILL, totalKill);
        super.setInt(R_TOTAL_HEAD, totalHead);
        // The float ratios are truncated toward zero, e.g. 2.75 becomes 2 and -0.5 becomes 0. A
        // change within the same whole number therefore does not bump the version.
        super.setInt(R_AVG_KD, (int) averageKD);
        super.setInt(R_MAX_KD, (int) topKD);
        super.setInt(R_MAX_CK, topCK);
        return this;
    }

    @Override
    public IUserData setLevel(int level) {
        super.setInt(R_LEVEL, level);
        this.level = level;
        return this;
    }

    @Override
    public IUserData setLevelExp(long levelExp) {
        super.setLong(R_LEVEL_EXP, levelExp);
        return this;
    }

    @Override
    public IUserData setMainWeaponId(int mainWeaponId) {
        super.setInt(R_MAIN_WEAPON_ID, mainWeaponId);
        return this;
    }

    @Override
    public IUserData setRankExp(long rankExp) {
        super.setLong(R_RANK_EXP, rankExp);
        return this;
    }

    @Override
    public IUserData setRankExp2(long rankExp2) {
        super.setLong(R_RANK_EXP2, rankExp2);
        return this;
    }

    @Override
    public IUserData setRankLevel(int rankLevel) {
        super.setInt(R_RANK_LEVEL, rankLevel);
        this.rankLevel = rankLevel;
        return this;
    }

    @Override
    public IUserData setRankLevel2(int rankLevel2) {
        super.setInt(R_RANK_LEVEL2, rankLevel2);
        return this;
    }

    @Override
    public IUserData setSumPay(int sumPay) {
        super.setInt(SUM_PAY, sumPay);
        return this;
    }

    @Override
    public IUserData setViceWeaponId(int viceWeaponId) {
        super.setInt(R_VICE_WEAPON_ID, viceWeaponId);
        return this;
    }

    @Override
    public IUserData setVipLevel(int vipLevel) {
        super.setInt(R_VIP_LEVEL, vipLevel);
        this.vipLevel = vipLevel;
        return this;
    }

    @Override
    public IUserData setVipScore(long vipScore) {
        super.setLong(R_VIP_SCORE, vipScore);
        return this;
    }
}
