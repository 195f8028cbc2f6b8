/*
 * Native methods callable from page JavaScript, each named, answering with a returned string or
 * later through IJSCallback.
 */
package com.yy.mobile.util.javascript.apiModule;

import android.content.Context;

public interface IApiModule {

    interface IApiMethod {
        String methodName();

        String invoke(String param, IJSCallback callback, Context activity);
    }

    interface IJSCallback {
        void invokeCallback(String result);
    }
}
