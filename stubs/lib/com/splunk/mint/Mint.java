// Stand-in for Splunk MINT's crash reporting (com.splunk.mint), which no registry serves. It
// reports nothing: there is no crash-reporting service to send to.
package com.splunk.mint;

import android.content.Context;

public final class Mint {
    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
