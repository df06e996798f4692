package org.cyritra.bloc;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings the game passes to BlocManager.init.
 */
public class BlocConfig {
    /**
     * BlocManager.applyConfig copies these fields into CommonUtils, AppUtils, ApiAddress and
     * SDKConfig. A change takes effect only when it runs again.
     */
    private String appKey;
    private int gameId;
    private String channelId;
    private boolean log = false;
    private boolean debugUrlSwitch = false;
    private boolean refreshSwitch = false;
    private String serverUrl;
    /**
     * The map is created once and never replaced, so getThirdExtra returns the live map.
     */
    private final Map<String, Object> thirdExtra = new HashMap<String, Object>();

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public boolean isDebugUrlSwitch() {
        return debugUrlSwitch;
    }

    /** debug mode: debug labels on the pages and the per-interface log */
    public void setDebugUrlSwitch(boolean debugUrlSwitch) {
        this.debugUrlSwitch = debugUrlSwitch;
    }

    public boolean isRefreshSwitch() {
        return refreshSwitch;
    }

    /** fetch the module switches again even within 3 minutes of the last fetch */
    public void setRefreshSwitch(boolean refreshSwitch) {
        this.refreshSwitch = refreshSwitch;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /** the community backend's base URL (API, "pages/", "upload/") */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public Map<String, Object> getThirdExtra() {
        return thirdExtra;
    }

    /**
     * This returns the map, not the config, so chained calls go on the map.
     */
    public Map<String, Object> putThirdExtra(String key, Object value) {
        thirdExtra.put(key, value);
        return thirdExtra;
    }
}
