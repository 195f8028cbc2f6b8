/*
 * Exercises the clipboard command flow: YYCommandAnalyzer pulls a code from the clipboard text,
 * YYCommandManager queries the command server at UriProvider's address, and the page gets the
 * result through the loadYYCommand and closeYYCommand JS methods. A local CommandServer on a free
 * port answers the queries, and idleUntil pumps the main looper so results posted there arrive.
 * RxBus and YYCommandManager are process-wide, so HomeActivityTest checks the empty state before
 * it fetches anything.
 */
package com.yy.mobile.ui.home.command

import CommandServer
import android.content.ClipData
import android.content.ClipboardManager
import com.yy.mobile.RxBus
import com.yy.mobile.event.ui.YYCommandCloseEvent
import com.yy.mobile.event.ui.YYCommandLoadJsEvent
import com.yy.mobile.ui.home.HomeActivity
import com.yy.mobile.util.javascript.apiModule.IApiModule
import com.yymobile.core.UriProvider
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Holds a space and non-ASCII text, so the query must survive URL encoding and decoding.
 */
private const val CODE = "夏日 活动"
private val SUMMER = YYCommandInfo("https://h5.yy.com/summer", "{\"id\":7}")
private val app get() = RuntimeEnvironment.getApplication()

private fun putOnClipboard(text: String) =
    app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", text))

/**
 * Port 0 lets the system pick a free port; the query address is then pointed at it, so every later
 * request reaches this server.
 */
private fun serveCommands() = CommandServer.start(0, mapOf(CODE to arrayOf(SUMMER.h5Url, SUMMER.jasonData)))
    .also { UriProvider.QUERY_YY_COMMAND_FROM_SID = "http://127.0.0.1:${it.address.port}/command" }

// Results arrive on the main looper.
private fun idleUntil(done: () -> Boolean) = repeat(500) {
    // Up to 500 rounds of 20 ms, about 10 s; once done is true the remaining rounds do nothing,
    // and a timeout only shows in the asserts that follow.
    if (!done()) Thread.sleep(20).also { ShadowLooper.idleMainLooper() }
}

@RunWith(RobolectricTestRunner::class)
class YYCommandTest {

    @Test
    fun analyzeTakesTheFirstCodeBetweenMarks() {
        // An empty clipboard makes analyze complete with no value.
        YYCommandAnalyzer.analyze().test().assertResult()
        putOnClipboard("复制丫$CODE 丫和丫别的丫")
        // The text between the first two 丫 marks is kept as is, trailing space included, and later
        // marked pieces are ignored.
        YYCommandAnalyzer.analyze().test().assertResult("$CODE ")
        putOnClipboard("只有一个丫")
        // A single mark gives no code.
        YYCommandAnalyzer.analyze().test().assertResult()
    }

    @Test
    fun toBundleNeedsBothFields() {
        val bundle = YYCommandAnalyzer.from(ShowCommandInit(SUMMER)).toBundle()
        assertEquals(SUMMER.h5Url, bundle.getString(YYCommandInfo.H5_URL))
        assertEquals(SUMMER.jasonData, bundle.getString(YYCommandInfo.JSON))
        // Setting only h5Url leaves the JSON field uninitialized, so toBundle throws Kotlin's
        // lateinit error.
        assertThrows(UninitializedPropertyAccessException::class.java) {
            YYCommandAnalyzer.from { h5Url { SUMMER.h5Url } }.toBundle()
        }
    }

    @Test
    fun closeYYCommandPostsCloseEvent() {
        val closes = RxBus.getDefault().register(YYCommandCloseEvent::class.java).test()
        // The method returns an empty string and must not call back; the callback fails the test
        // if it runs.
        assertEquals("", YYCommandManager.closeYYCommand.invoke("", { fail(it) }, app))
        closes.assertValueCount(1)
    }

    @Test
    fun requestAsksTheCommandServer() {
        val server = serveCommands()
        // The unknown code gets reply code 1 from the server and completes empty rather than with
        // an error.
        val known = YYCommandManager.request(CODE).test()
        val unknown = YYCommandManager.request("无此暗号").test()
        idleUntil { known.isTerminated && unknown.isTerminated }
        known.assertResult(SUMMER)
        unknown.assertResult()
        server.stop(0)
        // The stopped server's port refuses connections, so the same request now ends in an
        // IOException.
        val failed = YYCommandManager.request(CODE).test()
        idleUntil { failed.isTerminated }
        failed.assertError(IOException::class.java)
    }
}

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun startFetchesTheClipboardCommandForThePage() {
        val loads = RxBus.getDefault().register(YYCommandLoadJsEvent::class.java).test()
        val page = mutableListOf<String>()
        // Collects what the page would receive through the callback.
        val bridge = IApiModule.IJSCallback { page += it }
        // No command fetched yet: the page gets "" and no callback.
        assertEquals("", YYCommandManager.loadYYCommand.invoke("", bridge, app))
        // A load event is posted even when there is nothing to serve.
        loads.assertValueCount(1)
        assertEquals(emptyList<String>(), page)

        val server = serveCommands()
        putOnClipboard("复制这段话丫${CODE}丫打开")
        // setup runs create, start and resume, so onResume triggers YYCommandManager.process,
        // which reads the clipboard and queries the server.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Advances the main looper's clock by 2 seconds, running work posted there with a delay.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        idleUntil { YYCommandManager.getYYCommandInfo() != null }
        server.stop(0)
        assertEquals(SUMMER, YYCommandManager.getYYCommandInfo())
        // The page gets jasonData run through JSON string encoding: quoted, with its inner quotes
        // escaped.
        val json = "\"{\\\"id\\\":7}\""
        assertEquals(json, YYCommandManager.loadYYCommand.invoke("", bridge, app))
        // The callback receives that same JSON wrapped in single quotes.
        assertEquals(listOf("'$json'"), page)
    }
}
