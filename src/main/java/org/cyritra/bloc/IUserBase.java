/*
 * Chainable setters for the role's identity: channel, game, game user, role and server. setRole
 * and setServer set the id and the name in one call; BlocManager.userBase returns this type.
 */
package org.cyritra.bloc;

public interface IUserBase {
    IUserBase setChannelId(String channelId);

    IUserBase setChannelUserId(String channelUserId);

    IUserBase setGameId(int gameId);

    IUserBase setGameUserId(String gameUserId);

    IUserBase setRole(String roleId, String roleName);

    IUserBase setRoleId(String roleId);

    IUserBase setRoleName(String roleName);

    IUserBase setServer(int serverId, String serverName);

    IUserBase setServerId(int serverId);

    IUserBase setServerName(String serverName);
}
