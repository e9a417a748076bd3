package com.linecorp.foodcam.android.infra.widget;

/** help class for PopupSeekBar */
public enum PopupSeekBar$HideType {
    IMMEDIATELY,
    /**
     * Hide after DEFAULT_DURATION_FOR_HIDE ms.
     */
    WATING_DEFAULT,
    /**
     * Hide after durationBeforeHide ms.
     */
    WATING_CUSTOMIZE
}
