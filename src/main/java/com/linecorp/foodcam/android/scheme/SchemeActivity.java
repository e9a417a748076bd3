/*
 * Receives a link intent, classifies its URI with SchemeType, and either asks the user to upgrade
 * or hands the URI to the SchemeDispatcher singleton. The dispatched flag holds the dispatcher's
 * answer, and a false answer finishes the activity at once. After a successful dispatch, the next
 * onResume arms needToClose and the resume after that finishes, so coming back to this screen
 * closes it. The flag survives recreation through the saved-instance Bundle, and launches that
 * carry PARAM_NEED_TO_FINISH only close the activity.
 */
package com.linecorp.foodcam.android.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.GrowthyClient;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.log.TuneClient;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;

import unnamed.SchemeDismissListener;
import unnamed.SchemeOpenClickListener;
import unnamed.MarketRedirectClickListener;

public class SchemeActivity extends Activity {
    static final LogObject log = LogTag.LOG_SCHEME;

    private static final String PARAM_NEED_TO_CLOSE = "paramIsNeedToClose";
    public static final String PARAM_NEED_TO_FINISH = "paramNeedFinish";

    private boolean dispatched = false;
    private boolean needToClose = false;

    public static void dispatchFor(SchemeActivity activity, SchemeType schemeType, Uri uri) {
        activity.runScheme(schemeType, uri);
    }

    /**
     * Starts this activity with PARAM_NEED_TO_FINISH and FLAG_ACTIVITY_CLEAR_TOP, which removes
     * any activities above an existing instance in the task; an instance created from this intent
     * finishes in onCreate without reading any URI.
     */
    public static void startActivityToFinish(Activity activity) {
        Intent intent = new Intent(activity, SchemeActivity.class);
        intent.putExtra(PARAM_NEED_TO_FINISH, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra(PARAM_NEED_TO_FINISH, false)) {
            finish();
        } else {
            // After recreation, a stored true means a link was already dispatched, so the intent
            // is not handled a second time.
            if (savedInstanceState != null) {
                needToClose = savedInstanceState.getBoolean(PARAM_NEED_TO_CLOSE);
            }
            if (!needToClose) {
                handleIntent(getIntent());
            }
            GrowthyClient.sendLaunchUri(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Two-step close: the resume right after a successful dispatch only arms needToClose, and
        // the following resume, when the user returns here, finishes.
        if (needToClose) {
            finish();
        } else if (dispatched) {
            needToClose = true;
        }
        TuneClient.setReferralSources(this);
        TuneClient.measureSession();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves dispatched rather than needToClose, so a recreated activity skips dispatching
        // again even if onResume had not yet armed the close.
        outState.putBoolean(PARAM_NEED_TO_CLOSE, dispatched);
    }

    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        String query = uri.getQuery();
        if (AppConfig.isDebug()) {
            SchemeActivity.log.info("schemeString:" + scheme);
            SchemeActivity.log.info("hostString:" + host);
            SchemeActivity.log.info("path:" + path);
            SchemeActivity.log.info("parameters:" + query);
        }
        // Only NEED_TO_UPGRADE is intercepted here; every other type findSchemeType returns goes
        // straight to the dispatcher.
        SchemeType schemeType = SchemeType.findSchemeType(uri);
        SchemeActivity.log.info("schemeType:" + schemeType);
        if (schemeType == SchemeType.NEED_TO_UPGRADE) {
            showUpgradeDialog(uri);
        } else {
            runScheme(schemeType, uri);
        }
    }

    private void runScheme(SchemeType schemeType, Uri uri) {
        // isNewTask is false, so the dispatcher starts the target at once, from this activity's
        // context.
        dispatched = SchemeDispatcher.getInstance().process(this, schemeType, uri, false);
        if (!dispatched) {
            finish();
        }
    }

    /**
     * All three listeners receive this activity, and the cancel button's listener also gets the
     * URI.
     */
    private void showUpgradeDialog(Uri uri) {
        String message = getString(R.string.alert_new_version);
        new CustomAlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new MarketRedirectClickListener(this))
                .setNegativeButton(R.string.cancel, new SchemeOpenClickListener(this, uri))
                .setOnDismissListener(new SchemeDismissListener(this))
                .show();
    }
}
