/*
 * Marks a token as a character: isCharacter answers true and print wraps its value as
 * character(value).
 */
package compiler;

public class CharacterToken extends GenericToken
{

    public CharacterToken(String val, int pos)
    {
        super(val, pos);
    }

    @Override
    public boolean isCharacter()
    {
        return true;
    }

    @Override
    public String print()
    {
        return "character(" + value + ")";
    }
}
