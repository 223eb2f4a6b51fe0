/*
 * Marks a token as a float literal: isFloat answers true and print shows float(value).
 */
package compiler;

public class FloatToken extends GenericToken
{

    public FloatToken(String val, int pos)
    {
        super(val, pos);
    }

    @Override
    public boolean isFloat()
    {
        return true;
    }

    @Override
    public String print()
    {
        return "float(" + value + ")";
    }
}
