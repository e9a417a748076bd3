/*
 * Holds a single static CustomToast, created once when this class is first initialized.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.CustomToast;
import com.linecorp.foodcam.android.utils.CustomToastHelper;

/**
 * {@link CustomToastHelper}のcontextで作られる共有トースト
 */
public class ToastHolder {
    
    public static CustomToast toast = new CustomToast(CustomToastHelper.context);
    
}
