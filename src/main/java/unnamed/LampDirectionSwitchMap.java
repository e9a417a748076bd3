/*
 * Maps each LampAnimationMesh.Direction to a fixed number from 1 to 4, indexed by the constant's
 * ordinal, so code can choose a case by number.
 */
package unnamed;

import com.linecorp.foodcam.android.infra.lampanim.LampAnimationMesh;

public class LampDirectionSwitchMap {
    // maps a direction's ordinal to its switch case
    public static final int[] DIRECTION_INDEX = new int[LampAnimationMesh.Direction.values().length];

    static {
        // Whatever UP's ordinal is, that slot holds 1. Each assignment sits in its own try, so if
        // a constant is missing at run time its NoSuchFieldError is swallowed, its slot stays 0
        // and the remaining directions are still mapped.
        try {
            DIRECTION_INDEX[LampAnimationMesh.Direction.UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            DIRECTION_INDEX[LampAnimationMesh.Direction.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            DIRECTION_INDEX[LampAnimationMesh.Direction.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            DIRECTION_INDEX[LampAnimationMesh.Direction.LEFT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
