/*
 * Static front end for showing and hiding a shared CustomToast obtained from ToastHolder. Show and
 * hide requests are wrapped in runnables and posted to a Handler bound to the looper of the thread
 * that first initializes this class, while hideOnUi acts immediately and so belongs on that
 * thread. setContext must be called before showErrorMessage, which reads its message string from
 * the stored context.
 */
package com.linecorp.foodcam.android.utils;

import android.content.Context;
import android.os.Handler;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.exceptions.OutOfMemoryException;

import unnamed.ToastHideRunnable;
import unnamed.ToastHolder;
import unnamed.ToastShowIntRunnable;
import unnamed.ToastShowTextRunnable;

public class CustomToastHelper {

    public static Context context;

    /**
     * Created with no looper argument, so it uses the current thread's looper when the class
     * initializes, and that thread must have one.
     */
    static Handler handler = new Handler();

    public static void setContext(Context context) {
        CustomToastHelper.context = context;
    }

    public static void showNotifyToast(int stringResId) {
        show(stringResId, R.drawable.toast_ic_exclamationmark);
    }

    public static void showCheckToast(int stringResId) {
        show(stringResId, R.drawable.toast_ic_check);
    }

    public static void show(int stringResId, int iconResId) {
        handler.post(new ToastShowIntRunnable(stringResId, iconResId));
    }

    public static CustomToast getToast() {
        return ToastHolder.toast;
    }

    public static void showErrorMessage(int resId, Exception e) {
        String msg = context.getString(resId);
        // Out-of-memory failures replace the resource message with a fixed text; any other
        // exception shows the resource string.
        if (e instanceof OutOfMemoryException) {
            msg = "OutOfMemoryException";
        }
        CustomToastHelper.showNotifyToast(msg);
    }

    public static void showErrorMessage(int resId, Error e) {
        String msg = context.getString(resId);
        // Same rule as the Exception overload, checked against OutOfMemoryError, and both produce
        // the same fixed text.
        if(e instanceof OutOfMemoryError) {
            msg = "OutOfMemoryException";
        }

        CustomToastHelper.showNotifyToast(msg);
    }

    public static void showNotifyToast(String message) {
        show(message, R.drawable.toast_ic_exclamationmark);
    }

    public static void showCheckToast(String message) {
        show(message, R.drawable.toast_ic_check);
    }

    public static void show(String message, int iconResId) {
        handler.post(new ToastShowTextRunnable(message, iconResId));
    }

    public static void hide() {
        handler.post(new ToastHideRunnable());
    }

    public static void hideOnUi() {
        getToast().hide();
    }
}
