/*
 * Holds one application Context for code that has none of its own; getAppContext returns null
 * until setAppContext runs, which MainApplication does in onCreate.
 */
package com.yy.mobile.config;

import android.content.Context;

public class BasicConfig {
    private static final BasicConfig sInstance = new BasicConfig();
    private Context mContext;

    public static BasicConfig getInstance() {
        return sInstance;
    }

    public Context getAppContext() {
        return mContext;
    }

    public void setAppContext(Context context) {
        mContext = context;
    }
}
