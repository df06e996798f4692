/*
 * Mutable SDK settings: a log flag plus a string-keyed map of third-party extras such as developer
 * keys. MarketSDK clones these settings at init, and channel setup reads the map.
 */
package com.misaza.market;

import java.util.HashMap;
import java.util.Map;

public class MkConfig implements Cloneable {
    private boolean debugMode = false;
    private boolean logEnabled = false;
    /**
     * Final and never replaced, so a shallow clone shares this same map; getThirdConfig and
     * putThirdExtra hand out the live map, not a copy.
     */
    private final Map<String, Object> thirdConfig = new HashMap<String, Object>();

    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Map<String, Object> getThirdConfig() {
        return thirdConfig;
    }

    public Object getThirdExtra(String key) {
        return thirdConfig.get(key);
    }

    public boolean isLog() {
        return logEnabled;
    }

    public Map<String, Object> putThirdExtra(String key, Object value) {
        thirdConfig.put(key, value);
        return thirdConfig;
    }

    public void reset() {
        logEnabled = false;
        thirdConfig.clear();
    }

    public void setLog(boolean toLog) {
        logEnabled = toLog;
    }
}
