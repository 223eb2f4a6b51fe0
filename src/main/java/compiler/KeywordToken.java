/*
 * Marks a token as a keyword: isKeyword answers true and print wraps its value as keyword(value).
 */
package compiler;

public class KeywordToken extends GenericToken
{

    public KeywordToken(String val, int pos)
    {
        super(val, pos);
    }

    @Override
    public boolean isKeyword()
    {
        return true;
    }

    @Override
    public String print()
    {
        return "keyword(" + value + ")";
    }
}
