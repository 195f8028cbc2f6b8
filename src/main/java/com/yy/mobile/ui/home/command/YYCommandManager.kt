/*
 * Turns a command copied to the clipboard into page data and exposes it to web JavaScript. process
 * waits two seconds, extracts the command text with YYCommandAnalyzer.analyze, and sends it to a
 * server query through request. The parsed YYCommandInfo is stored in mYYCommandInfo. Two
 * IApiMethod objects let web code either post a close event, or post a load event and receive the
 * stored JSON string. mYYCommandInfo is only replaced by a successful request, so loadYYCommand
 * always works from the latest info found.
 */
package com.yy.mobile.ui.home.command

import android.content.Context
import android.text.TextUtils
import com.yy.mobile.RxBus
import com.yy.mobile.event.ui.YYCommandCloseEvent
import com.yy.mobile.event.ui.YYCommandLoadJsEvent
import com.yy.mobile.http.DefaultRequestParam
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.util.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog
import com.yymobile.core.UriProvider
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object YYCommandManager {
    private val mRxEvent = CompositeDisposable()
    private val TAG = "YYCommandManager"
    /**
     * Null until a request succeeds; read by loadYYCommand through getYYCommandInfo.
     */
    private var mYYCommandInfo: YYCommandInfo? = null
    private val CODE = "code"
    private val DATA = "data"
    private val H5 = "h5"
    private val JSON = "jsonData"

    fun getYYCommandInfo() = mYYCommandInfo

    fun request(command: String): Maybe<YYCommandInfo> {
        // Builds an info from the data object's h5 and jsonData strings and returns null when the
        // body is empty or has no data key; malformed JSON or a missing field throws
        // JSONException.
        val doResponse: (String) -> YYCommandInfo? = doResponse@{ data ->
            if (!TextUtils.isEmpty(data)) {
                val jsonObject = JSONObject(data)
                if (jsonObject.has(DATA)) {
                    val dataObj = jsonObject.getJSONObject(DATA)
                    return@doResponse YYCommandInfo(dataObj.getString(H5), dataObj.getString(JSON))
                }
            }
            return@doResponse null
        }
        // The request is made on the io scheduler, and results are delivered on the main thread.
        return Maybe.create<YYCommandInfo> { e ->
            val params = DefaultRequestParam()
            params.put(CODE, command)
            RequestManager.instance().submitStringQueryRequest(UriProvider.QUERY_YY_COMMAND_FROM_SID, params, ResponseListener<String> { data ->
                try {
                    (doResponse(data))
                            ?.run {
                                e.onSuccess(this)
                            } ?: e.onComplete()

                } catch (e1: JSONException) {
                    // A JSON error reaches the subscriber's error path and is also logged.
                    e.onError(e1)
                    MLog.error(TAG, "request error:%s", e1.message)
                }
            }, ResponseErrorListener { error -> e.onError(error) })
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fires once after a two-second timer on the main thread. Any error at any stage logs and
     * clears mRxEvent. If there is no clipboard command or the server returns no data, the Maybe
     * completes without calling doClear.
     */
    fun process() {
        val doClear = {
            mRxEvent.clear()
        }
        val doError = { error: Throwable ->
            MLog.error(TAG, "process", error)
            doClear()
        }
        mRxEvent.add(
            Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe({
                    YYCommandAnalyzer.analyze().subscribe({ command ->
                        request(command).subscribe({
                            mYYCommandInfo = it
                            YYCommandAnalyzer.from(ShowCommandInit(it))
                            // Clearing disposes every subscription still held in mRxEvent,
                            // including timers from earlier process calls that have not fired.
                            doClear()
                        }, { doError(it) })
                    }, { doError(it) })
                }, { doError(it) })
        )
    }

    val closeYYCommand = object : IApiModule.IApiMethod {
        override fun methodName(): String {
            return "closeYYCommand"
        }

        // Posts a close event on RxBus, ignores param and callback, and returns an empty string.
        override fun invoke(param: String, callback: IApiModule.IJSCallback?, activity: Context): String {
            RxBus.getDefault().post(YYCommandCloseEvent())
            return ""
        }
    }

    val loadYYCommand = object : IApiModule.IApiMethod {
        override fun methodName(): String {
            return "loadYYCommand"
        }

        override fun invoke(param: String, callback: IApiModule.IJSCallback?, activity: Context): String {
            var result = ""
            try {
                // The load event is posted before the stored info is read, even when no info
                // exists.
                RxBus.getDefault().post(YYCommandLoadJsEvent())
                val info = getYYCommandInfo()
                if (info != null) {
                    val data = info.jasonData
                    // The stored jasonData goes through JsonParser.toJson and is quoted for the JS
                    // callback. Without stored info, or on any exception (which is logged), an
                    // empty string is returned.
                    val resultStr = JsonParser.toJson(data)
                    callback?.invokeCallback("'$resultStr'")
                    result = resultStr
                }

            } catch (e: Exception) {
                MLog.error(TAG, "loadYYCommand", e)
            }
            return result
        }
    }
}
