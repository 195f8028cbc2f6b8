/*
 * Reads the clipboard and emits the text found between the first pair of delimiter characters as a
 * Maybe. Separately, a Builder collects an H5 URL and a JSON string, and toBundle copies them into
 * a Bundle under the YYCommandInfo keys. The Builder's init lambda must set both lateinit fields
 * before toBundle reads them, or Kotlin throws UninitializedPropertyAccessException. analyze emits
 * nothing when the clipboard is empty or holds no delimited text.
 */
package com.yy.mobile.ui.home.command

import android.os.Bundle
import android.text.TextUtils
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.ClipboardUtil
import io.reactivex.Maybe
import java.util.regex.Pattern

/**
 * YY暗号解析，封装暗号对应的h5地址和数据
 */
class YYCommandAnalyzer private constructor(private val mBuilder: YYCommandAnalyzer.Builder) {

    /**
     * Both values are read from the builder, so each must have been set by the init lambda.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString(YYCommandInfo.H5_URL, mBuilder.h5Url)
        bundle.putString(YYCommandInfo.JSON, mBuilder.jsonData)
        return bundle
    }

    class Builder private constructor() {

        constructor(init: Builder.() -> Unit) : this() {
            init()
        }

        fun h5Url(init: Builder.() -> String) = apply {
            h5Url = init()
        }

        lateinit var h5Url: String

        fun jasonData(init: Builder.() -> String) = apply {
            jsonData = init()
        }

        lateinit var jsonData: String

        fun build() = YYCommandAnalyzer(this)
    }

    companion object {

        /**
         * Runs init on a fresh Builder, then wraps that Builder; ShowCommandInit is one such init
         * that fills both fields.
         */
        fun from(init: YYCommandAnalyzer.Builder.() -> Unit) = YYCommandAnalyzer.Builder(init).build()

        /**
         * 1.匹配暗号  2.取出暗号内容
         */
        fun analyze(): Maybe<String> {
            val clipData = ClipboardUtil.getText(BasicConfig.getInstance().getAppContext())

            if (TextUtils.isEmpty(clipData)) {
                return Maybe.empty()
            }

            // The lazy group stops at the nearest closing delimiter, so text with three delimiters
            // yields only what lies between the first two.
            val regex = "\u4E2B(.*?)\u4E2B"
            val p = Pattern.compile(regex)
            val m = p.matcher(clipData)

            // find runs inside filter, and map's group(1) reads the match state that find set;
            // with no match the Maybe completes empty.
            return Maybe.just(m)
                .filter { it.find() }
                .map { it.group(1) }
        }

    }
}
