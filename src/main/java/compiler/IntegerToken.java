/*
 * Marks a token as an integer literal: isInteger answers true and print wraps it as
 * integer(value).
 */
package compiler;

public class IntegerToken extends GenericToken
{

    public IntegerToken(String val, int pos)
    {
        super(val, pos);
    }

    @Override
    public boolean isInteger()
    {
        return true;
    }

    @Override
    public String print()
    {
        return "integer(" + value + ")";
    }
}
