/*
 * An image view that turns to stay upright against the device orientation. The turning logic is
 * the static rotate helper, which RotatableTextView also uses.
 */
package com.linecorp.foodcam.android.infra.widget.rotatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RotatableImageView extends ImageView implements Rotatable {

    static final long ROTATION_DURATION = 200;

    public RotatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOrientation(int orientation, boolean animation) {
        rotate(this, orientation, animation);
    }

    /**
     * Turns the view to -orientation the short way round.
     */
    static void rotate(View view, int orientation, boolean animation) {
        float current = view.getRotation();
        // Wraps the gap into -180..179 so the view turns the short way. Adding 540 keeps the
        // operand positive, because Java's % keeps the dividend's sign. Example: current 270 and
        // orientation 90 give -360, then 0, then 540, then 180, then 0, since 270 and -90 are the
        // same angle.
        float delta = ((-orientation - current) % 360 + 540) % 360 - 180;
        // Stops any running turn so it cannot overwrite the new target.
        view.animate().cancel();
        if (animation) {
            view.animate().rotation(current + delta).setDuration(ROTATION_DURATION).start();
        } else {
            view.setRotation(current + delta);
        }
    }
}
