/*
 * A process-wide singleton that turns a SchemeType and a URI into an activity launch. The launch
 * happens immediately, or, for new-task launches, 500 ms later through a Handler. process returns
 * runScheme's result for immediate launches, and false as soon as a delayed launch is queued.
 */
package com.linecorp.foodcam.android.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

import unnamed.SchemeDispatchTask;

public class SchemeDispatcher {
    static final LogObject log = LogTag.LOG_SCHEME;

    private static SchemeDispatcher instance = new SchemeDispatcher();

    /**
     * Built during class initialization, so it binds to the Looper of the thread that first loads
     * this class.
     */
    Handler handler = new Handler();

    public static boolean dispatchTo(SchemeDispatcher schemeDispatcher, Context context, Uri uri, SchemeType schemeType, boolean newTask) {
        return schemeDispatcher.runScheme(context, uri, schemeType, newTask);
    }

    public static SchemeDispatcher getInstance() {
        return instance;
    }

    private SchemeDispatcher() {
    }

    public boolean process(Context context, SchemeType schemeType, Uri uri, boolean isNewTask) {
        try {
            if (AppConfig.isDebug()) {
                String uriString = uri != null ? uri.toString() : "";
                log.info(String.format("SchemeDispatcher.process (%s, %s, %s)", schemeType, uriString, isNewTask));
            }

            if (!isNewTask) {
                return runScheme(context, uri, schemeType, false);
            }
            // Queues the launch for 500 ms later and returns false at once; an exception from
            // logging, from posting, or from an immediate startActivity lands in the catch and
            // also yields false.
            handler.postDelayed(new SchemeDispatchTask(this, context, uri, schemeType, isNewTask), 500l);
        } catch (Exception e) {
            if (AppConfig.isDebug()) log.warn("SchemeDispatcher.process error - ", e);
        }
        return false;
    }

    private boolean runScheme(Context context, Uri uri, SchemeType schemeType, boolean isNewTask) {
        if (AppConfig.isDebug()) {
            String uriString = uri != null ? uri.toString() : "";
            log.info(String.format("SchemeDispatcher.runScheme (%s, %s)", uriString, schemeType));
        }
        Intent intent = schemeType.createIntent(context, uri);
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Any result the starting activity was waiting for is passed on to the launched activity
        // instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        context.startActivity(intent);
        return false;
    }
}
