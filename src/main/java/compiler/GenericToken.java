package compiler;

/**
 * Base of all tokens: the text of the token and the offset of its first character. Each subclass
 * answers true to its own predicate.
 */
public abstract class GenericToken
{

    public String value;
    public int position;

    public GenericToken(String val, int pos)
    {
        value = val;
        position = pos;
    }

    public boolean isCharacter()
    {
        return false;
    }

    public boolean isDelimiter()
    {
        return false;
    }

    public boolean isEOI()
    {
        return false;
    }

    public boolean isErrorToken()
    {
        return false;
    }

    public boolean isFloat()
    {
        return false;
    }

    public boolean isIdentifier()
    {
        return false;
    }

    public boolean isInteger()
    {
        return false;
    }

    public boolean isKeyword()
    {
        return false;
    }

    public boolean isString()
    {
        return false;
    }

    public abstract String print();
}
