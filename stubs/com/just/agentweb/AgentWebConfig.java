/* Stand-in for AgentWeb's AgentWebConfig (see AgentWeb.java): the debug flag and the web cache directory. */
package com.just.agentweb;

import android.content.Context;
import java.io.File;

public class AgentWebConfig {
    public static boolean DEBUG = false;

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "agentweb-cache";
    }
}
