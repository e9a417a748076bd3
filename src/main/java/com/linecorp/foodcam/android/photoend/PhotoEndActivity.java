/*
 * Hosts the photo detail screen in a single layout-declared fragment and returns a result to the
 * activity that launched it. Launch parameters go through static fields that the static starter
 * sets before firing the intent, not through intent extras, so callers must use that starter. On
 * finish, the fragment's model decides which extras go into the result intent.
 */
package com.linecorp.foodcam.android.photoend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.BaseActivity;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.photoend.view.PhotoEndFragment;

public class PhotoEndActivity extends BaseActivity {

    /**
     * Set to true by the starter only when a thumbnail rect is supplied.
     */
    public static boolean needToZoomAnimation = false;
    public static int photoItemIndex;
    public static Rect thumbGlobalRect;

    private PhotoEndFragment photoEndFragment;

    public static void startActivityForResult(Activity activity, int requestCode, int photoItemIndex, Rect thumbGlobalRect) {
        PhotoEndActivity.photoItemIndex = photoItemIndex;

        if (thumbGlobalRect != null) {
            // Copied so later changes to the caller's Rect object do not move the zoom origin.
            PhotoEndActivity.thumbGlobalRect = new Rect(thumbGlobalRect);
            needToZoomAnimation = true;
        }

        Intent i = new Intent(activity, PhotoEndActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photoend);
        // The fragment comes from the layout, so it exists once setContentView returns;
        // onPostCreate, onBackPressed and finish all read this field.
        photoEndFragment = (PhotoEndFragment) getFragmentManager().findFragmentById(R.id.photoEndFragment);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after creation has finished and copies the send-action flag from the fragment's
        // model onto the activity.
        this.runFromSendAction = this.photoEndFragment.getModel().runFromSendAction;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume Back; only a false return lets the
        // activity close.
        if (this.photoEndFragment.onBackPressed() == false) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Null when finish runs before onCreate assigned the fragment; then no result is set and
        // the caller gets RESULT_CANCELED.
        if (this.photoEndFragment != null) {

            PhotoEndModel model = this.photoEndFragment.getModel();
            Intent i = new Intent();

            // 다시 되돌아갈 아이템이 있다면, 해당 아이템 위치를 기억한다.
            boolean zoomAnimation = model.isGallerZoomAnimation();
            // The return index is sent only while the gallery zoom animation is still enabled;
            // onAddFile in the controller turns it off.
            if (zoomAnimation) {
                i.putExtra("returnPhotoItemIndex", model.getCurrentGalleryItemPosition());
            }

            i.putExtra("needToRefreshPhotoItemList", model.isNeedToRefreshPhotoItemlist());

            setResult(RESULT_OK, i);
        }

        // 배경색을 제거한다.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 종료시 애니메이션 표시 안함
        overridePendingTransition(R.anim.activity_photoend_dummy, 0);
        // The background and transition changes are made before super.finish so that they apply to
        // this closing.
        super.finish();
    }
}
