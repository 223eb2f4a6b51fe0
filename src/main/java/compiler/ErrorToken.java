/*
 * Marks a lexing error token: isErrorToken answers true and print wraps its value as error(value).
 */
package compiler;

public class ErrorToken extends GenericToken
{

    public ErrorToken(String val, int pos)
    {
        super(val, pos);
    }

    @Override
    public boolean isErrorToken()
    {
        return true;
    }

    @Override
    public String print()
    {
        return "error(" + value + ")";
    }
}
