/*
 * Switch lookup table for DialogButtonType: ONE_BUTTON maps to 1 and TWO_BUTTON to 2. A swallowed
 * NoSuchFieldError leaves that slot at 0.
 */
package unnamed;

public class DialogButtonTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$DialogButtonType = new int[DialogButtonType.values().length];

    static {
        try {
            $SwitchMap$unnamed$DialogButtonType[DialogButtonType.ONE_BUTTON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DialogButtonType[DialogButtonType.TWO_BUTTON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
