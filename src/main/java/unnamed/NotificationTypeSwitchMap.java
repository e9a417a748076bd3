package unnamed;

import jp.quatenex.common.android.notice.notification.model.NotificationType;

/**
 * Maps each notification type ordinal to a case number 1 to 6 for switches, so those switches keep
 * working if the enum's constant order changes.
 */
public class NotificationTypeSwitchMap {
    public static final int[] $SwitchMap$jp$naver$common$android$notice$notification$model$NotificationType = new int[NotificationType.values().length];

    static {
        // A constant absent at runtime throws NoSuchFieldError. It is skipped, and its slot stays
        // 0, which matches no case.
        try {
            $SwitchMap$jp$naver$common$android$notice$notification$model$NotificationType[NotificationType.page.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$jp$naver$common$android$notice$notification$model$NotificationType[NotificationType.banner2.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$jp$naver$common$android$notice$notification$model$NotificationType[NotificationType.system.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$jp$naver$common$android$notice$notification$model$NotificationType[NotificationType.update.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$jp$naver$common$android$notice$notification$model$NotificationType[NotificationType.forceupdate.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$jp$naver$common$android$notice$notification$model$NotificationType[NotificationType.maintenance.ordinal()] = 6;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
