/*
 * Number of buttons a dialog shows: one or two.
 */
package unnamed;

public enum DialogButtonType {
    ONE_BUTTON,
    TWO_BUTTON;
}
