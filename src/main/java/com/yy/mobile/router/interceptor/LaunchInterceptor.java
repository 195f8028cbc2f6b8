/*
 * ARouter interceptor that checks each route's postcard extras for an isFromOtherApp flag and,
 * when it is set, records launch source type 3 with LanchStatistic before letting the route
 * continue unchanged.
 */
package com.yy.mobile.router.interceptor;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.lanch.LanchStatistic;

@Interceptor(priority = 1, name = "launch")
public class LaunchInterceptor implements IInterceptor {
    private static final String TAG = "LaunchInterceptor" ;

    public static final String EXTRA_ROUTER_AFTER_LOGIN = "routerAfterLogin" ;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        MLog.debug(TAG, "[process] postcard = " + postcard);

        Bundle bundle = postcard.getExtras() ;
        // Bundle.getBoolean returns false for an absent key, so routes without this extra skip the
        // statistic.
        if (bundle.getBoolean("isFromOtherApp")) {
            LanchStatistic.setFromType(3, 0L);
        }
        callback.onContinue(postcard); // Must execute callback so routing continues
    }

    /**
     * Nothing to set up, since process reads only the postcard it is given.
     */
    @Override
    public void init(Context context) {

    }
}
