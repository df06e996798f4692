/*
 * Chainable setters for the role's progress: level, rank, VIP, currencies, cups, weapons, kill
 * statistics and total pay. BlocManager.userData returns it, uploadGameRoleAttr sends it only when
 * it has changed, and uploadGameRoleMatch sends it on every call.
 */
package org.cyritra.bloc;

public interface IUserData {
    IUserData setCupCount1(int cupCount1);

    IUserData setCupCount2(int cupCount2);

    IUserData setForbidFloat(boolean forbid);

    IUserData setGold1(long totalGold1);

    IUserData setGold2(long totalGold2);

    IUserData setKillData(int totalKill, int totalHead, float averageKD, float topKD, int topCK);

    IUserData setLevel(int level);

    IUserData setLevelExp(long levelExp);

    IUserData setMainWeaponId(int mainWeaponId);

    IUserData setRankExp(long rankExp);

    IUserData setRankExp2(long rankExp2);

    IUserData setRankLevel(int rankLevel);

    IUserData setRankLevel2(int rankLevel2);

    IUserData setSumPay(int sumPay);

    IUserData setViceWeaponId(int viceWeaponId);

    IUserData setVipLevel(int vipLevel);

    IUserData setVipScore(long vipScore);
}
