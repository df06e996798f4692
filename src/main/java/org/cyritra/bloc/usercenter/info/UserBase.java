/*
 * Holds the base identity of the player (game, channel, user, server and role ids) as a lazily
 * created singleton over the application context. The constructor sets the platform attribute and
 * copies the channel and game ids from BlocManager's config. buildSignature encrypts nine base
 * attributes through UserInfoBase. computeSignature derives a digest from the game, server and
 * role ids, which UserData and UserExt use in their storage keys and as their role key, so
 * changing those three ids changes which stored entries they use.
 */
package org.cyritra.bloc.usercenter.info;

import android.content.Context;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.IUserBase;
import org.cyritra.bloc.usercenter.UserAttr;
import org.cyritra.bloc.usercenter.attr.UserBaseAttr;
import org.cyritra.bloc.usercenter.util.DigestUtil;
import org.json.JSONException;

public class UserBase extends UserInfoBase implements IUserBase {
    /**
     * Reset by clearInstance; the next getInstance then builds a new object, reading the config
     * again.
     */
    private static UserBase instance = null;
    /**
     * Version of attrs at the last computeSignature. The version starts at 0 and only grows, so -1
     * makes the first call compute.
     */
    private long signatureTime = -1;
    private String cachedSignature = null;
    /**
     * roleName and serverName hold exactly what was last passed to the role and server setters,
     * including null. setRoleId and setServerId do not touch them.
     */
    private String roleName;
    private String serverName;

    private UserBase(Context context) {
        super(context);
        super.setInt(UserBaseAttr.R_PLATFORM, 1);
        this.setChannelId(BlocManager.getBlocConfig().getChannelId());
        this.setGameId(BlocManager.getBlocConfig().getGameId());
    }

    public static UserBase getInstance(Context context) {
        if (instance == null) {
            synchronized (UserBase.class) {
                if (instance == null) {
                    // The application context is used so the singleton does not keep an Activity
                    // alive.
                    instance = new UserBase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    @Override
    public String buildSignature() {
        return super.encryptAttrs(UserBaseAttr.R_GAME_ID, UserBaseAttr.R_CHANNEL_ID, UserBaseAttr.R_CHANNEL_USER_ID, UserBaseAttr.R_GAME_USER_ID, UserBaseAttr.R_SERVER_ID, UserBaseAttr.R_ROLE_ID, UserBaseAttr.R_SERVER_NAME, UserBaseAttr.R_ROLE_NAME, UserBaseAttr.R_PLATFORM);
    }

    @Override
    public String getSpKey() {
        // appendAttrs concatenates without separators. Example: game id 5, server 3 and role "r1"
        // give the key "base_sp_key53r1".
        StringBuilder sb = new StringBuilder("base_sp_key");
        try {
            super.appendAttrs(sb, new UserAttr[]{UserBaseAttr.R_GAME_ID, UserBaseAttr.R_SERVER_ID, UserBaseAttr.R_ROLE_ID});
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public String computeSignature() {
        // Recomputed only when a setter changed attrs since the last call; otherwise the cached
        // digest is reused.
        if (this.isChanged(this.signatureTime)) {
            StringBuilder stringBuilder = new StringBuilder("Jar");

            try {
                this.appendAttrs(stringBuilder, new UserAttr[]{UserBaseAttr.R_GAME_ID, UserBaseAttr.R_SERVER_ID, UserBaseAttr.R_ROLE_ID});
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The digest input is "Jar", then the game, server and role ids, then "role". With the
            // values above that is "Jar53r1role".
            this.cachedSignature = DigestUtil.digest("MD5", stringBuilder.append("role").toString());
            this.signatureTime = this.getVersion();
        }
        return this.cachedSignature;
    }

    public String getRoleId() {
        // Returns "" when no role id has been set.
        return getString(UserBaseAttr.R_ROLE_ID, "");
    }

    public String getRoleName() {
        return this.roleName;
    }

    public int getServerId() {
        // Integer.MIN_VALUE comes back when no server id is set; appendAttrs treats the same value
        // as absent.
        return super.getInt(UserBaseAttr.R_SERVER_ID, -2147483648);
    }

    public String getServerName() {
        return this.serverName;
    }

    @Override
    public IUserBase setChannelId(String channelId) {
        super.setString(UserBaseAttr.R_CHANNEL_ID, channelId);
        return this;
    }

    @Override
    public IUserBase setChannelUserId(String channelUserId) {
        super.setString(UserBaseAttr.R_CHANNEL_USER_ID, channelUserId);
        return this;
    }

    @Override
    public IUserBase setGameId(int gameId) {
        super.setInt(UserBaseAttr.R_GAME_ID, gameId);
        return this;
    }

    @Override
    public IUserBase setGameUserId(String gameUserId) {
        super.setString(UserBaseAttr.R_GAME_USER_ID, gameUserId);
        return this;
    }

    @Override
    public IUserBase setRole(String roleId, String roleName) {
        this.roleName = roleName;
        super.setString(UserBaseAttr.R_ROLE_ID, roleId);
        super.setString(UserBaseAttr.R_ROLE_NAME, roleName);
        return this;
    }

    @Override
    public IUserBase setRoleId(String roleId) {
        super.setString(UserBaseAttr.R_ROLE_ID, roleId);
        return this;
    }

    @Override
    public IUserBase setRoleName(String roleName) {
        this.roleName = roleName;
        super.setString(UserBaseAttr.R_ROLE_NAME, roleName);
        return this;
    }

    @Override
    public IUserBase setServer(int serverId, String serverName) {
        // Both values are also written into attrs, so they take part in buildSignature.
        this.serverName = serverName;
        super.setInt(UserBaseAttr.R_SERVER_ID, serverId);
        super.setString(UserBaseAttr.R_SERVER_NAME, serverName);
        return this;
    }

    @Override
    public IUserBase setServerId(int serverId) {
        super.setInt(UserBaseAttr.R_SERVER_ID, serverId);
        return this;
    }

    @Override
    public IUserBase setServerName(String serverName) {
        this.serverName = serverName;
        super.setString(UserBaseAttr.R_SERVER_NAME, this.serverName);
        return this;
    }
}
