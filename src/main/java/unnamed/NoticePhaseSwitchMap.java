package unnamed;

import jp.quatenex.common.android.notice.model.LineNoticePhase;

/**
 * Maps each phase ordinal to a case number 1 to 4 for switches, so those switches keep working if
 * the enum's constant order changes.
 */
public class NoticePhaseSwitchMap {
    public static final int[] $SwitchMap$jp$naver$common$android$notice$model$LineNoticePhase = new int[LineNoticePhase.values().length];

    static {
        // A constant absent at runtime throws NoSuchFieldError. It is skipped, and its slot stays
        // 0, which matches no case.
        try {
            $SwitchMap$jp$naver$common$android$notice$model$LineNoticePhase[LineNoticePhase.ALPHA.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$jp$naver$common$android$notice$model$LineNoticePhase[LineNoticePhase.BETA.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$jp$naver$common$android$notice$model$LineNoticePhase[LineNoticePhase.SANDBOX.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$jp$naver$common$android$notice$model$LineNoticePhase[LineNoticePhase.REAL.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
