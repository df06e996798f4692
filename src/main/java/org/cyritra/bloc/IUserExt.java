/*
 * Extra role data, set through void setters that can't be chained: free key/value extensions,
 * items, medals, avatar and team.
 */
package org.cyritra.bloc;

import java.util.List;

public interface IUserExt {
    void setExtend(String key, String value);

    void setItemComposes(List<IItemCompose> itemComposes);

    void setItems(List<Integer> itemIds);

    void setMedalCount(int sword, int king, int heroic);

    void setRoleAvatar(String roleAvatar);

    void setTeamId(String teamId);

    void setTeamName(String teamName);
}
