/*
 * Thin wrappers over android.util.Log: log writes at debug level, and logApiError writes at error
 * level as "method: error", both under the LogHelper tag.
 */
package ru.zaldafen.puntopago.telcell.domain;

import android.util.Log;

/**
 * Debug logging of network results under one tag.
 */
public final class LogHelperKt {

    private static final String TAG = "LogHelper";

    private LogHelperKt() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logApiError(String method, String error) {
        Log.e(TAG, method + ": " + error);
    }
}
