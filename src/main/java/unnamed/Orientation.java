/*
 * Two direction constants, vertical then horizontal.
 */
package unnamed;

public enum Orientation
{
	VERTICAL,
    HORIZONTAL
}
