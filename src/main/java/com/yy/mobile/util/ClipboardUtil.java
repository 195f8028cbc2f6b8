/*
 * Reads the system clipboard's current text for any caller holding a Context.
 */
package com.yy.mobile.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /** The primary clip's text, or null when the clipboard holds none. */
    public static String getText(Context context) {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Only the first item is read; an item that holds a URI or intent but no text also gives
        // null.
        CharSequence text = clip == null ? null : clip.getItemAt(0).getText();
        return text == null ? null : text.toString();
    }
}
