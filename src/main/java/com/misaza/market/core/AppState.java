/*
 * Process-wide holder for the Application, Context and config that MarketSDK.init stores.
 * ChannelRouter treats a null context as not yet initialised, and channel setup reads the
 * Application from here.
 */
package com.misaza.market.core;

import android.app.Application;
import android.content.Context;

import com.misaza.market.MkConfig;

public class AppState {
    private static AppState instance;

    private Application application;
    private Context context;
    private MkConfig config;

    /**
     * Lazily creates the single instance, checking again inside the lock so that two threads
     * racing on first use still get one object.
     */
    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }

        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setConfig(MkConfig config) {
        this.config = config;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public MkConfig getConfig() {
        return config;
    }
}
