/*
 * Keeps the terms popup up until acceptance is saved in AppInfoPreference, then fades it and tells
 * the controller's event listeners. The constructor reads the saved flag. When the terms were
 * already accepted it hides the layer and attaches no listener; otherwise it blocks touches and
 * wires the agree, start, terms and privacy views. setController must run before confirmAgreement,
 * which reads the controller. The listener classes reach back into this layer through the static
 * accessors.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;

import unnamed.AgreementButtonClickListener;
import unnamed.AgreementLayerListener;
import unnamed.AgreementSecondButtonClickListener;
import unnamed.AgreementTouchBlocker;
import unnamed.FadeOutEndListener;
import unnamed.PrivacyClickListener;
import unnamed.TermsClickListener;

/**
 * The first-run popup over the camera screen: it swallows every touch until the user accepts the
 * terms; its links open the terms of use and the privacy policy.
 */
public class CameraAgreementLayer {

    private final Activity activity;
    private final View rootView;
    private final View popupView;
    private final CameraModel cameraModel;
    private CameraController cameraController;

    public static void confirmAgreement(CameraAgreementLayer layer) {
        layer.confirmAgreement();
    }

    public static View getRootView(CameraAgreementLayer layer) {
        return layer.rootView;
    }

    public CameraAgreementLayer(Activity activity, View rootView, CameraModel cameraModel) {
        this.activity = activity;
        this.rootView = rootView;
        this.cameraModel = cameraModel;
        this.popupView = rootView.findViewById(R.id.agreement_popup);

        // Accepted before: the layer is hidden at once and none of the listeners below is
        // attached.
        if (AppInfoPreference.instance().getAgreement()) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        rootView.setOnTouchListener(new AgreementTouchBlocker(this));
        rootView.findViewById(R.id.agreement_btn_agree).setOnClickListener(new AgreementButtonClickListener(this));
        rootView.findViewById(R.id.agreement_btn_start).setOnClickListener(new AgreementSecondButtonClickListener(this));
        rootView.findViewById(R.id.agreement_terms).setOnClickListener(new TermsClickListener(this));
        rootView.findViewById(R.id.agreement_privacy).setOnClickListener(new PrivacyClickListener(this));
    }

    public void setController(CameraController controller) {
        this.cameraController = controller;
        controller.getEventController().registerEventListener(new AgreementLayerListener(this));
    }

    /** Stores the acceptance, fades the popup and then its backdrop, and tells the screen. */
    private void confirmAgreement() {
        // Saved before the fade starts, so the next constructor hides the layer even if the
        // animation is cut short.
        AppInfoPreference.instance().setAgreement(true);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        // Fill-after keeps the popup at zero alpha once the 300 ms fade ends, instead of snapping
        // back.
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new FadeOutEndListener(this));
        popupView.startAnimation(fadeOut);

        // Listeners are told at once, not when the fade ends.
        cameraController.getEventController().notifyAgreementOK();
    }
}
