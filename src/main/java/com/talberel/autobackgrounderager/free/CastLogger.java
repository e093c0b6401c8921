/*
 * Logs errors under one fixed tag, building the message with String.format before handing it and
 * the throwable to Log.e.
 */
package com.talberel.autobackgrounderager.free;

import android.util.Log;

final class CastLogger {

    private final String tag;

    CastLogger(String tag) {
        this.tag = tag;
    }

    void error(Throwable throwable, String format, Object... args) {
        Log.e(tag, String.format(format, args), throwable);
    }
}
