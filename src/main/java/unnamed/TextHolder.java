/*
 * A mutable holder for one string, which is null until set.
 */
package unnamed;

public class TextHolder
{
    public String           text;

    public TextHolder()
    {
    }
}
