/*
 * Marks a token as a string literal: isString answers true and print wraps its value as
 * string(value).
 */
package compiler;

public class StringToken extends GenericToken
{

    public StringToken(String val, int pos)
    {
        super(val, pos);
    }

    @Override
    public boolean isString()
    {
        return true;
    }

    @Override
    public String print()
    {
        return "string(" + value + ")";
    }
}
