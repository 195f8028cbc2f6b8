/*
 * Hands the application to BasicConfig as the shared context once the process creates it.
 */
package com.yy.mobile;

import android.app.Application;

import com.yy.mobile.config.BasicConfig;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BasicConfig.getInstance().setAppContext(this);
    }
}
