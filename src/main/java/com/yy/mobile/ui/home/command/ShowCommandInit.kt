/*
 * Copies a YYCommandInfo's h5Url and jasonData into a YYCommandAnalyzer.Builder when invoked as a
 * builder init.
 */
package com.yy.mobile.ui.home.command

internal class ShowCommandInit(private val info: YYCommandInfo) : (YYCommandAnalyzer.Builder) -> Unit {

    override fun invoke(builder: YYCommandAnalyzer.Builder) {
        builder.h5Url { info.h5Url }
        builder.jasonData { info.jasonData }
    }
}
