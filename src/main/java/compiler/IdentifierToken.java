/*
 * Marks a token as an identifier: isIdentifier answers true and print wraps its value as
 * identifier(value).
 */
package compiler;

public class IdentifierToken extends GenericToken
{

    public IdentifierToken(String val, int pos)
    {
        super(val, pos);
    }

    @Override
    public boolean isIdentifier()
    {
        return true;
    }

    @Override
    public String print()
    {
        return "identifier(" + value + ")";
    }
}
