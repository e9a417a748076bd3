/*
 * Drives the settings screen through Robolectric: version text, stored toggles, contact and store
 * links, the update check, and the notice and licence screens. A LocalServer started once for the
 * class serves a notices file that names a newer app version. Its URL is published through the
 * app.server.url system property before any activity is built. Each test builds a fresh
 * SettingActivity and reaches rows either by view id, clicking the parent row, or by label text
 * found by searching the view tree.
 */
package com.linecorp.foodcam.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.config.BuildVariants;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;

import java.io.File;
import java.nio.file.Files;

import jp.quatenex.common.android.notice.board.NoticeBoardActivity;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static LocalServer server;
    private SettingActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer(0);
        server.notices.dataFile = File.createTempFile("notices", ".json");
        // The JSON is written with single quotes that are swapped for double quotes before
        // writing. Its appInfo gives version 9.0.0, code 900, which the update test expects to be
        // read as newer.
        Files.write(server.notices.dataFile.toPath(), "{'appInfo':{'version':'9.0.0','versionCode':'900'}}".replace('\'', '"').getBytes());
        // The property is set before any activity is built, so every settings screen in this class
        // finds the local server's URL.
        System.setProperty("app.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property after the class keeps later test classes from seeing this server's
        // URL.
        System.clearProperty("app.server.url");
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Toggle ids name an inner view, and the click goes to its parent row.
     */
    private void clickRowOf(int id) {
        ((View) activity.findViewById(id).getParent()).performClick();
    }

    /** Clicks the view labelled with the string: the label itself when it listens, else its row. */
    private void click(int stringId) {
        TextView label = find(activity.getWindow().getDecorView(), activity.getString(stringId));
        (label.hasOnClickListeners() ? label : (View) label.getParent()).performClick();
    }

    /**
     * A depth-first search from v that returns the first TextView whose text equals the string, or
     * null if none below v matches. contentEquals compares against any CharSequence, so styled
     * text matches too.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsVersionWithBuildTypeAndOpensDebugSettings() {
        // The version text joins the version name and the build type with a hyphen.
        assertEquals("1.2.0-" + BuildVariants.buildType,
                ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
        activity.findViewById(R.id.btn_setting_debug_mode).performClick();
        assertEquals(SettingDebugActivity.class.getName(), next().getComponent().getClassName());
        // The back label finishes the screen.
        click(R.string.setting_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void togglesAreStoredInSettingPreference() {
        clickRowOf(R.id.location_info_toggle_view);
        // Without the location permission, the click leaves location saving off.
        assertFalse("no permission: stays off", SettingPreference.instance().getSaveLocationInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The activity is rebuilt after the grant, and the same click on the new instance turns
        // saving on.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickRowOf(R.id.location_info_toggle_view);
        assertTrue(SettingPreference.instance().getSaveLocationInfo());

        // The watermark is compared with the value read before the click, so the check holds
        // whichever way it starts.
        boolean watermark = SettingPreference.instance().getWaterMark();
        clickRowOf(R.id.watermark_toggle_view);
        assertEquals(!watermark, SettingPreference.instance().getWaterMark());

        clickRowOf(R.id.silent_mode_toggle_on);
        // Turning silent mode on also shows a dialog, and the off row then clears the setting.
        assertTrue(SettingPreference.instance().getSilentMode());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickRowOf(R.id.silent_mode_toggle_off);
        assertFalse(SettingPreference.instance().getSilentMode());
    }

    @Test
    public void contactUsCopiesAddressOrOpensMailChooser() {
        click(R.string.setting_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy label puts the contact address on the clipboard as the first clip item.
        assertEquals(activity.getString(R.string.contact_us_email), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.string.setting_contact_us);
        // The contact label opens a chooser that wraps a mailto intent whose body includes the app
        // version.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + activity.getString(R.string.contact_us_email), mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version:1.2.0"));
    }

    @Test
    public void rateUsOpensStorePage() {
        click(R.string.setting_rate_us);
        assertEquals("market://details?id=com.linecorp.foodcam.android", next().getDataString());
    }

    @Test
    public void appVersionShowsVersionInfo() {
        // Forcing updateAvailable off makes the version row show the plain version-info dialog,
        // whatever the update check has found so far.
        activity.updateAvailable = false;
        click(R.string.setting_app_version);
        assertEquals(activity.getString(R.string.version_info_condition),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentView)).getText().toString());
    }

    /** On resume the notice server's app info is newer: the new-version mark shows and the version row offers the store. */
    @Test
    public void updateCheckShowsNewVersionMark() throws Exception {
        View mark = activity.findViewById(R.id.setting_layout);
        // Polls up to 200 times, 20 ms apart, for the setting_layout view to become visible. That
        // happens once the check against the local server returns and the looper runs its result.
        for (int i = 0; i < 200 && mark.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, mark.getVisibility());
        click(R.string.setting_app_version);
        // With a newer version known, the version row's dialog offers the store, and yes opens the
        // app's market page.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        assertEquals("market://details?id=com.linecorp.foodcam.android", next().getDataString());
    }

    @Test
    public void termsAndPrivacyOpenTheNoticeBoard() {
        click(R.string.setting_term_of_use);
        assertEquals(NoticeBoardActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        click(R.string.setting_privacy_policy);
        assertEquals(NoticeBoardActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void licenceScreenShowsTheAssetText() {
        click(R.string.setting_open_source_license);
        Intent intent = next();
        assertEquals(SettingOpenSourceLicenseActivity.class.getName(), intent.getComponent().getClassName());

        // The licence screen is built from the intent the settings screen started, as the system
        // would build it.
        SettingOpenSourceLicenseActivity licence = Robolectric.buildActivity(SettingOpenSourceLicenseActivity.class, intent).setup().get();
        // The licence text arrives after setup, so the loop idles the looper in 20 ms steps, up to
        // 100 times, until the text view is non-empty.
        for (int i = 0; i < 100 && ((TextView) licence.findViewById(R.id.licenseView)).length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.yield();
        }
        assertTrue(((TextView) licence.findViewById(R.id.licenseView)).getText().toString().contains("Glide 3.7.0"));
        // The up view finishes the licence screen.
        licence.findViewById(R.id.upView).performClick();
        assertTrue(licence.isFinishing());
    }
}
