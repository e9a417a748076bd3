/*
 * Checks how the scheme activity routes ACTION_VIEW URIs. With no host it starts the camera and
 * closes; with a host it does not know, it asks through a dialog whether to update before closing.
 */
package com.linecorp.foodcam.android.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    private SchemeActivity open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setup runs the whole creation sequence, so routing has already happened when this
        // returns.
        return Robolectric.buildActivity(SchemeActivity.class, intent).setup().get();
    }

    @Test
    public void defaultUriOpensCameraAndCloses() {
        SchemeActivity activity = open("foodcam://");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_FORWARD_RESULT lets the camera return its result to whoever started the
        // scheme activity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownHostAsksToUpdate() {
        SchemeActivity activity = open("foodcam://newfeature?id=1");
        // Nothing starts until the dialog is answered. Yes opens the app's market page and no
        // falls back to the camera, and both close the activity.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        assertEquals("market://details?id=com.linecorp.foodcam.android",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        activity = open("foodcam://newfeature");
        ShadowDialog.getLatestDialog().findViewById(R.id.noButton).performClick();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
