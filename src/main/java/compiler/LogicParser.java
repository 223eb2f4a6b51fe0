/*
 * Turns theory text into an LSentence in two passes: scan splits the whole text into a token list
 * ending in one EOI token, then parse walks that list with one token of lookahead held in token.
 * parseClause reads atoms through parseAtom and consumes delimiters through skip, and both advance
 * token by taking the next list element. On the first mismatch, error records a message and the
 * offset of the token found there, the false return unwinds to parse, and result stays null.
 * Callers read result, errorMessage and errorPosition after parse returns.
 */
package compiler;

import java.util.LinkedList;

/**
 * Recursive descent parser for theories:
 * theory = { clause } EOI, clause = atom { "," atom } [ "->" atom ] ".", atom = identifier | false.
 * A clause without "->" states each of its atoms as a fact.
 */
public class LogicParser
{

    /**
     * Tokens still to be read. The EOI token is never consumed, so every removeFirst that follows
     * a consumed token still finds at least EOI.
     */
    private LinkedList<GenericToken> tokens;
    private GenericToken token;
    private Object result = null;
    private String errorMessage = null;
    private int errorPosition = 0;

    public boolean parse(String text)
    {
        tokens = scan(text);
        // The first token becomes the lookahead. For empty text it is EOI, so the loop is skipped
        // and the result is a sentence with no clauses.
        token = tokens.removeFirst();
        result = null;
        LSentence sentence = new LSentence();
        // Each pass reads one clause up to its period. parseClause either consumes at least one
        // token or fails, so the loop always ends.
        while (!token.isEOI())
        {
            if (!parseClause(sentence))
            {
                return false;
            }
        }
        result = sentence;
        return true;
    }

    public Object result()
    {
        return result;
    }

    public String errorMessage()
    {
        return errorMessage;
    }

    public int errorPosition()
    {
        return errorPosition;
    }

    private boolean parseClause(LSentence sentence)
    {
        LinkedList<LConstant> atoms = new LinkedList<LConstant>();
        do
        {
            LConstant atom = parseAtom();
            if (atom == null)
            {
                return false;
            }
            atoms.add(atom);
        }
        while (skip(","));

        // Clauses are first collected here and are added to the sentence only once the closing
        // period has been read.
        LinkedList<LClause> clauses = new LinkedList<LClause>();
        if (skip("->"))
        {
            LClause clause = new LClause();
            // All atoms read so far become the antecedents, so "a, b -> c." gives one clause with
            // antecedents [a, b] and consequent c.
            clause.antecedents = atoms;
            clause.consequent = parseAtom();
            if (clause.consequent == null)
            {
                return false;
            }
            clauses.add(clause);
        }
        else
        {
            // Without "->", "d, e." becomes two facts, d and e, each with no antecedents.
            for (LConstant atom : atoms)
            {
                LClause fact = new LClause();
                fact.consequent = atom;
                clauses.add(fact);
            }
        }
        // The period is checked after both branches. For "a -> b c." the lookahead after b is
        // identifier c, so the error is reported at c.
        if (!skip("."))
        {
            return error("\".\"");
        }
        sentence.clauses.addAll(clauses);
        return true;
    }

    /**
     * Returns null after reporting the error when the token is neither an identifier nor false.
     * Identifiers starting with an uppercase letter are assumptions and become LVariables.
     */
    private LConstant parseAtom()
    {
        GenericToken atom = token;
        LConstant constant;
        // The scanner makes "false" its only keyword, so this branch builds the constant for the
        // nogood.
        if (atom.isKeyword())
        {
            constant = new LConstant(atom.value);
        }
        else if (atom.isIdentifier())
        {
            // charAt(0) cannot fail here, because the scanner makes identifiers only from runs
            // that start with a letter.
            if (Character.isUpperCase(atom.value.charAt(0)))
            {
                constant = new LVariable(atom.value);
            }
            else
            {
                constant = new LConstant(atom.value);
            }
        }
        else
        {
            error("identifier or false");
            return null;
        }
        // The token is consumed only after it has matched. On a mismatch, error reads this same
        // token for its message and offset.
        token = tokens.removeFirst();
        return constant;
    }

    /**
     * Consumes the token when it is the given delimiter.
     */
    private boolean skip(String delimiter)
    {
        // The delimiters are ",", "." and "->". Any other token, EOI included, stays in place and
        // false is returned, so callers can use skip as an optional match.
        if (token.isDelimiter() && token.value.equals(delimiter))
        {
            token = tokens.removeFirst();
            return true;
        }
        return false;
    }

    private boolean error(String expected)
    {
        // Message and offset both come from the current lookahead. For example, "a, 12 -> b."
        // gives "identifier or false expected but integer(12) found" at offset 3.
        errorMessage = expected + " expected but " + token.print() + " found";
        errorPosition = token.position;
        return false;
    }

    /**
     * Splits the text into tokens, each with the offset of its first character, ending with EOI.
     */
    private static LinkedList<GenericToken> scan(String text)
    {
        LinkedList<GenericToken> tokens = new LinkedList<GenericToken>();
        int i = 0;
        while (i < text.length())
        {
            // start keeps the offset of the token's first character, while i has already moved
            // past c by the time the branches below run.
            int start = i;
            char c = text.charAt(i++);
            if (Character.isWhitespace(c))
            {
                continue;
            }
            if (Character.isLetter(c))
            {
                // An identifier is a letter followed by letters, digits or underscores, so "b_1"
                // is one token, while "_b" begins with an error token for "_".
                while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_'))
                {
                    i++;
                }
                String word = text.substring(start, i);
                // Only the exact word false is a keyword. "False" is an identifier, and an
                // uppercase one.
                if (word.equals("false"))
                {
                    tokens.add(new KeywordToken(word, start));
                }
                else
                {
                    tokens.add(new IdentifierToken(word, start));
                }
            }
            else if (Character.isDigit(c))
            {
                i = skipDigits(text, i);
                // A float needs a digit after the dot. "3.5" is one float token, but in "3." or
                // "3.a" the number stops before the dot, which then becomes a delimiter.
                if (i + 1 < text.length() && text.charAt(i) == '.' && Character.isDigit(text.charAt(i + 1)))
                {
                    i = skipDigits(text, i + 1);
                    tokens.add(new FloatToken(text.substring(start, i), start));
                }
                else
                {
                    tokens.add(new IntegerToken(text.substring(start, i), start));
                }
            }
            else if (c == '"' || c == '\'')
            {
                // The stored value leaves out both quotes. With no closing quote, everything from
                // the opening quote to the end becomes one error token, and scanning stops.
                int end = text.indexOf(c, i);
                if (end < 0)
                {
                    tokens.add(new ErrorToken(text.substring(start), start));
                    i = text.length();
                }
                else
                {
                    String val = text.substring(i, end);
                    if (c == '"')
                    {
                        tokens.add(new StringToken(val, start));
                    }
                    else
                    {
                        tokens.add(new CharacterToken(val, start));
                    }
                    i = end + 1;
                }
            }
            else if (c == ',' || c == '.')
            {
                tokens.add(new DelimiterToken(String.valueOf(c), start));
            }
            else if (c == '-' && i < text.length() && text.charAt(i) == '>')
            {
                tokens.add(new DelimiterToken("->", start));
                i++;
            }
            else
            {
                // Any other character, such as a lone "-" or "_", becomes a one-character error
                // token, which the parser reports wherever it expected something else.
                tokens.add(new ErrorToken(String.valueOf(c), start));
            }
        }
        // EOI sits at offset text.length(), so an error at the end of the text points just past
        // the last character.
        tokens.add(new EOIToken("", text.length()));
        return tokens;
    }

    private static int skipDigits(String text, int i)
    {
        while (i < text.length() && Character.isDigit(text.charAt(i)))
        {
            i++;
        }
        return i;
    }
}
