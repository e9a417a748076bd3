/*
 * Enumerates the timer settings: each entry holds its delay in seconds (0 for OFF), a short text
 * label kept in growthy, and two drawable ids, one for the normal button and one for the black
 * variant.
 */
package com.linecorp.foodcam.android.camera.model;

import com.linecorp.foodcam.android.R;

public enum TimerType {
    OFF(0, "OFF",R.drawable.btn_timer_off,R.drawable.btn_timer_off_black),
    S_2(2, "2S",R.drawable.btn_timer_2s,R.drawable.btn_timer_2s_black),
    S_5(5, "5S",R.drawable.btn_timer_5s,R.drawable.btn_timer_5s_black),
    S_10(10, "10S",R.drawable.btn_timer_10s,R.drawable.btn_timer_10s_black);

    public int resourceId;
    public int resourceIdBlack;

    public int second;
    public String growthy;

    private TimerType(int second, String growthy, int resourceId, int resourceIdBlack) {
        this.second = second;
        this.growthy = growthy;
        this.resourceId = resourceId;
        this.resourceIdBlack = resourceIdBlack;
    }
}
