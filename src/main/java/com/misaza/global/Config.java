/*
 * Holds the SDK's setup values: game and product identifiers, a product key, server URLs, a log
 * flag and a map of extra third-party settings. Each setter returns the same instance, so calls
 * can be chained. copyFrom moves one instance's values into another. The extra map is a final
 * field, so copying clears and refills it instead of swapping the reference, and every holder of
 * getThirdConfig's result keeps seeing the current entries.
 */
package com.misaza.global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Config {
    private String gameId;
    private String productCode;
    private String productKey;
    private boolean log = false;
    private String[] urlServer;
    private String projectId;
    /**
     * 第三方平台额外参数的配置
     */
    private final Map<String, Object> thirdConfig = new HashMap<>();

    /**
     * Copies into this instance. A null argument or the same instance leaves it unchanged.
     * urlServer is copied by reference, so the array is shared with the source. log is forced to
     * false and the extra map is replaced by the source's entries.
     */
    protected void copyFrom(Config config) {
        if (config == null) {
            return;
        }
        // This check is needed, not just a shortcut: with the same instance, clearing thirdConfig
        // below would empty the map that putAll is about to copy from, and all extra settings
        // would be lost.
        if (this == config) {
            return;
        }
        gameId = config.gameId;
        productCode = config.productCode;
        productKey = config.productKey;
        projectId = config.projectId;
        this.log = false;
        urlServer = config.urlServer;
        this.thirdConfig.clear();
        this.thirdConfig.putAll(config.thirdConfig);
    }

    public String getGameId() {
        return gameId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * 获取第三方平台的拓展配置参数
     *
     * @return Key-Value
     */
    public Map<String, Object> getThirdConfig() {
        // Returns the live map, not a copy, so puts or removes made by the caller change this
        // Config directly.
        return thirdConfig;
    }

    public String[] getUrlServer() {
        return urlServer;
    }

    public boolean isLog() {
        return log;
    }

    /**
     * Returns the map rather than this Config, so it can't be chained with the setters; putting a
     * key that is already present overwrites the earlier value.
     */
    public Map<String, Object> putThirdExtra(String key, Object value) {
        thirdConfig.put(key, value);
        return thirdConfig;
    }

    public Config setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public Config setLog(boolean log) {
        this.log = log;
        return this;
    }

    public Config setProductCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    public Config setProductKey(String productKey) {
        this.productKey = productKey;
        return this;
    }

    public Config setProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    /**
     * Stores the caller's array itself, so later writes to its elements show up through
     * getUrlServer and in any Config that copied it.
     */
    public Config setUrlServer(String[] urlServer) {
        this.urlServer = urlServer;
        return this;
    }

    /**
     * A set product key prints as *** and an unset one as null. A null URL array prints as null
     * through Arrays.toString instead of throwing.
     */
    @Override
    public String toString() {
        // productKey 不输出明文
        return "Config{" +
                "gameId='" + gameId + '\'' +
                ", productCode='" + productCode + '\'' +
                ", productKey='" + (productKey == null ? null : "***") + '\'' +
                ", log=" + log +
                ", urlServer=" + Arrays.toString(urlServer) +
                ", thirdConfig=" + thirdConfig +
                '}';
    }
}
