/*
 * Runnable that shows a string resource for the given duration on the shared toast from
 * CustomToastHelper.getToast. This lets the call be posted and run later.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.CustomToastHelper;

public final class ToastShowIntRunnable implements Runnable {
    final int resId;
    final int duration;

    public ToastShowIntRunnable(final int resId, final int duration) {
        this.resId = resId;
        this.duration = duration;
    }

    @Override
    public void run() {
        CustomToastHelper.getToast().show(resId, duration); // forward action
    }
}
