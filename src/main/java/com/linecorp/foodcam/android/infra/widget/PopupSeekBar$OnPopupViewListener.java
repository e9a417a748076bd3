package com.linecorp.foodcam.android.infra.widget;

import android.content.Context;
import android.view.View;

/**
 * onCreateView runs on every setOnSeekBarChangeListener call; onUpdateView runs before each show
 * or move of the popup.
 */
public interface PopupSeekBar$OnPopupViewListener {
    /**
     * seek bar popup 이 표시되기 전 view 를 제공한다.
     *
     * @param context context which can be used
     * @return view
     */
    View onCreateView(Context context);

    /**
     * seek bar popup 이 표시되기 전 view 에 pop up 에 표시할 내용을 채워넣어야한다.
     *
     * @param view     onCreateView 로 제공했던 view
     * @param seekBar progress bar
     */
    void onUpdateView(View view, PopupSeekBar seekBar);
}
