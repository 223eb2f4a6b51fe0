/*
 * Marks end of input: isEOI answers true, and print outputs a fixed EOI, ignoring the stored
 * value.
 */
package compiler;

public class EOIToken extends GenericToken
{

    public EOIToken(String val, int pos)
    {
        super(val, pos);
    }

    @Override
    public boolean isEOI()
    {
        return true;
    }

    @Override
    public String print()
    {
        return "EOI";
    }
}
