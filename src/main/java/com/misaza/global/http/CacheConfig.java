/*
 * Builds a settings object with final fields for an application context, a timeout, a header map
 * and a cache directory path. The builder collects the values, build() fills in defaults, and then
 * the private constructor copies the builder's fields. The headers are copied into the config's
 * own map.
 */
package com.misaza.global.http;

import android.content.Context;

import com.misaza.global.support.Preconditions;
import com.misaza.global.support.StorageUtils;
import com.misaza.global.support.AgreementText;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能: 网络配置类，初始化
 */
public final class CacheConfig {
    final Context context;
    final Map<String, String> headers = new HashMap<String, String>();
    final int timeoutMs;
    final String cacheDir;

    private CacheConfig(CacheConfigBuilder builder) {
        context = builder.context;
        timeoutMs = builder.timeoutMs;
        // putAll copies the entries, so later changes to the builder's map do not reach this
        // config.
        headers.putAll(builder.headers);
        cacheDir = builder.cacheDir;
    }

    /**
     * 功能：定义所有的属性
     */
    public static class CacheConfigBuilder
    {
        Context context;
        int timeoutMs;
        final Map<String, String> headers = new HashMap<String, String>();
        String cacheDir;

        public CacheConfigBuilder(Context context)
        {
            this.context = Preconditions.checkNotNull(context, "mContext");
        }

        /**
         * 功能: 设置默认超时和缓存目录
         */
        private void applyDefaults()
        {
            // This runs on every build, so any timeout set on the builder is replaced by 10000 ms.
            timeoutMs = 10000;
            if (AgreementText.isEmptyText(cacheDir))
            {
                // Appending the separator makes the stored path end with it, so a file name can be
                // joined to it directly.
                cacheDir = StorageUtils.getDirectory(context) + File.separator;
            }

        }
        public CacheConfig build()
        {
            applyDefaults();
            return new CacheConfig(this);
        }
    }
}
