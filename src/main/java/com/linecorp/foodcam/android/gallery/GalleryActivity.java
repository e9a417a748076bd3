/*
 * Hosts the gallery fragment, is opened through startActivity, and forwards back presses and
 * activity results to the fragment. An overlay view is shown while the activity is paused and
 * hidden on resume, and finishing plays a slide-right transition.
 */
package com.linecorp.foodcam.android.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.gallery.view.GalleryFragment;
import com.linecorp.foodcam.android.infra.BaseActivity;

public class GalleryActivity extends BaseActivity {
    GalleryFragment fragment;
    View overlayView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        // The fragment comes from the layout, so it exists once setContentView has run;
        // onBackPressed relies on it being non-null.
        fragment = (GalleryFragment)getFragmentManager().findFragmentById(R.id.fragment);

        overlayView =  findViewById( R.id.overlayView );
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        // The overlay covers the content only while the activity is out of the foreground.
        overlayView.setVisibility( View.GONE );

        super.onResume();
    }

    @Override
    protected void onPause() {
        overlayView.setVisibility( View.VISIBLE );
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish so the slide-right animation replaces the default exit
        // transition.
        overridePendingTransition( R.anim.slide_right_in, R.anim.slide_right_out );
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first claim on back, and the activity closes only when the
        // fragment returns false.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called here, so results go only to the fragment.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
