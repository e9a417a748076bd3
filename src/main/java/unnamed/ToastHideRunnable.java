/*
 * Runnable that, when run, hides the shared toast returned by CustomToastHelper.getToast.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.CustomToastHelper;

public final class ToastHideRunnable implements Runnable {
    public ToastHideRunnable() {}

    @Override
    public void run() {
        CustomToastHelper.getToast().hide(); // forward action
    }
}
