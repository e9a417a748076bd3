/*
 * Maps each notification type's ordinal to a fixed case number, from page at 1 to maintenance at
 * 6, leaving 0 for any other type. A constant that is missing at run time raises NoSuchFieldError,
 * which is ignored, so only its slot stays 0 while the rest are filled.
 */
package unnamed;

import jp.quatenex.common.android.notice.notification.model.NotificationType;

public class NotificationTypeSwitchMap {
    /**
     * Indexed by ordinal and sized from values(), so every constant has a slot. For example, an
     * update constant with ordinal 3 sets entry 3 to 4.
     */
    public static final int[] NOTIFICATION_TYPE_INDEX = new int[NotificationType.values().length];

    static {
        try {
            NOTIFICATION_TYPE_INDEX[NotificationType.page.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            NOTIFICATION_TYPE_INDEX[NotificationType.banner2.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            NOTIFICATION_TYPE_INDEX[NotificationType.system.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            NOTIFICATION_TYPE_INDEX[NotificationType.update.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            NOTIFICATION_TYPE_INDEX[NotificationType.forceupdate.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            NOTIFICATION_TYPE_INDEX[NotificationType.maintenance.ordinal()] = 6;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
