/*
 * Checks the app's launch interceptor by loading it the way ARouter does, through the generated
 * interceptor index, then routing two postcards through it. A plain route must leave the launch
 * source at zero, a route carrying isFromOtherApp=true must set it to 3, and both must be passed
 * on through onContinue.
 */
package com.yy.mobile.router.interceptor

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.facade.template.IInterceptorGroup
import com.yymobile.core.lanch.LanchStatistic
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchInterceptorTest {

    @Test
    fun recordsLaunchFromOtherAppAndContinuesEveryRoute() {
        // As ARouter does: the index its compiler generated names the interceptor by priority.
        val index = Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Interceptors\$\$app")
            .getDeclaredConstructor().newInstance() as IInterceptorGroup
        // loadInto fills the map as priority to interceptor class; getValue throws if nothing is
        // registered at priority 1, which fails the test.
        val interceptors = HashMap<Int, Class<out IInterceptor>>().also { index.loadInto(it) }
        val interceptor = interceptors.getValue(1).getDeclaredConstructor().newInstance()
        interceptor.init(RuntimeEnvironment.getApplication())
        val continued = mutableListOf<Postcard>()
        val callback = object : InterceptorCallback {
            override fun onContinue(postcard: Postcard) { continued += postcard }
            // An interrupt is only noticed as a postcard missing from the final list.
            override fun onInterrupt(exception: Throwable) {}
        }

        val plain = Postcard("/home/main", "home")
        interceptor.process(plain, callback)
        // Checked before the flagged route, because LanchStatistic is static and would otherwise
        // still hold 3.
        assertEquals(0, LanchStatistic.getFromType())
        val fromOtherApp = Postcard("/home/main", "home").withBoolean("isFromOtherApp", true)
        interceptor.process(fromOtherApp, callback)
        assertEquals(3, LanchStatistic.getFromType())
        assertEquals(listOf(plain, fromOtherApp), continued)
    }
}
