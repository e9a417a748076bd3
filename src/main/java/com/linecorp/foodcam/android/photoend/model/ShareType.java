/*
 * Lists the share targets shown in the share UI. Each one pairs an icon drawable, the
 * SharingUtils.ShareAppType used to launch the share, a showWhenInstalled flag and a numeric event
 * id. The order of the constants matters because fromPosition matches positions against ordinals.
 */
package com.linecorp.foodcam.android.photoend.model;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.photoend.controller.SharingUtils;

public enum ShareType {
    INSTAGRAM(R.drawable.share_popup_icon_instagram, SharingUtils.ShareAppType.INSTAGRAM, true, 1722308875),
    FACEBOOK(R.drawable.share_popup_icon_facebook, SharingUtils.ShareAppType.FACEBOOK, true, 1722285879),
    LINE(R.drawable.share_popup_icon_line, SharingUtils.ShareAppType.LINE, true, 1722313657),
    TWITTER(R.drawable.share_popup_icon_twitter, SharingUtils.ShareAppType.TWITTER, true, 1722311601),
    KAKAOTALK(R.drawable.share_popup_icon_kakao, SharingUtils.ShareAppType.KAKAOTALK, true, 1722315179),
    WECHAT(R.drawable.share_popup_icon_wechat, SharingUtils.ShareAppType.WECHAT, true, 1722316815),
    WEIBO(R.drawable.share_popup_icon_weibo, SharingUtils.ShareAppType.SINA_WEIBO, true, 1722337811),
    QQ(R.drawable.share_popup_icon_qq, SharingUtils.ShareAppType.QQ, true, 1722426777),
    VK(R.drawable.share_popup_icon_vk, SharingUtils.ShareAppType.VK, true, 1722339843),
    MESSAGE(R.drawable.share_popup_icon_message, SharingUtils.ShareAppType.MESSAGE, false, 0),
    OTHERS(R.drawable.share_popup_icon_others, SharingUtils.ShareAppType.OTHERS_SYSTEM_UI, false, 0);

    public final int iconResId;
    public final SharingUtils.ShareAppType appType;
    /**
     * This is false for MESSAGE and OTHERS, whose app types carry an empty package.
     */
    public final boolean showWhenInstalled;
    public final int matEventId;

    private ShareType(int iconResId, SharingUtils.ShareAppType appType, boolean showWhenInstalled, int matEventId) {
        this.iconResId = iconResId;
        this.appType = appType;
        this.showWhenInstalled = showWhenInstalled;
        this.matEventId = matEventId;
    }

    /**
     * Maps a position to the constant with that ordinal; for example, 0 gives INSTAGRAM and 10
     * gives OTHERS. Any position outside 0 to 10, such as -1 or 11, falls back to MESSAGE.
     */
    public static ShareType fromPosition(int position) {
        for (ShareType type : values()) {
            if (type.ordinal() == position) {
                return type;
            }
        }

        return MESSAGE;
    }
}
