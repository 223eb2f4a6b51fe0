/*
 * Marks a token as a delimiter: isDelimiter answers true and print wraps its value as
 * delimiter(value).
 */
package compiler;

public class DelimiterToken extends GenericToken
{

    public DelimiterToken(String val, int pos)
    {
        super(val, pos);
    }

    @Override
    public boolean isDelimiter()
    {
        return true;
    }

    @Override
    public String print()
    {
        return "delimiter(" + value + ")";
    }
}
