/*
 * Runnable that shows the given text for the given duration on the shared toast from
 * CustomToastHelper.getToast. This lets the call be posted and run later.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.CustomToastHelper;

public final class ToastShowTextRunnable implements Runnable {
    final String text;
    final int duration;

    public ToastShowTextRunnable(final String text, final int duration) {
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        CustomToastHelper.getToast().show(text, duration); // forward action
    }
}
