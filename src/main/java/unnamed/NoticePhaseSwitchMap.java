/*
 * Maps each notice phase's ordinal to a fixed case number, from ALPHA at 1 through REAL at 4,
 * leaving 0 for any other constant. Each entry catches NoSuchFieldError, so a constant that is
 * absent at run time leaves its slot at 0 instead of failing class setup.
 */
package unnamed;

import jp.quatenex.common.android.notice.model.LineNoticePhase;

public class NoticePhaseSwitchMap {
    public static final int[] PHASE_INDEX = new int[LineNoticePhase.values().length];

    static {
        try {
            PHASE_INDEX[LineNoticePhase.ALPHA.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            PHASE_INDEX[LineNoticePhase.BETA.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            PHASE_INDEX[LineNoticePhase.SANDBOX.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            PHASE_INDEX[LineNoticePhase.REAL.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
