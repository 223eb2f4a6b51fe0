/*
 * Parses small theories with LogicParser and checks the clauses it builds, plus the message and
 * offset of two kinds of parse error.
 */
package compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogicParserTest
{

    @Test
    public void parsesFactsRulesAndRulesToFalse()
    {
        LogicParser parser = new LogicParser();
        assertTrue(parser.parse("c.\nA, b_1 -> a.\na, c -> false.\nd, e."));
        LSentence sentence = (LSentence) parser.result();
        // The fact c, the rule, the contradiction, and d and e as two facts make five clauses.
        assertEquals(5, sentence.clauses.size());

        LClause fact = sentence.clauses.get(0);
        assertTrue(fact.antecedents.isEmpty());
        assertEquals("c", fact.consequent.identifier);

        LClause rule = sentence.clauses.get(1);
        assertEquals("[A, b_1]", rule.antecedents.toString());
        // A starts with an uppercase letter and so becomes an LVariable; b_1 does not.
        assertTrue(rule.antecedents.get(0) instanceof LVariable);
        assertFalse(rule.antecedents.get(1) instanceof LVariable);
        assertEquals("a", rule.consequent.identifier);

        LClause contradiction = sentence.clauses.get(2);
        assertEquals("[a, c]", contradiction.antecedents.toString());
        assertEquals("false", contradiction.consequent.identifier);

        // Without "->" every atom of the clause is a fact.
        assertTrue(sentence.clauses.get(3).antecedents.isEmpty());
        assertEquals("e", sentence.clauses.get(4).consequent.identifier);

        // Empty text scans to EOI alone and parses to a sentence with no clauses.
        assertTrue(parser.parse(""));
        assertTrue(((LSentence) parser.result()).clauses.isEmpty());
    }

    @Test
    public void missingPeriodIsReportedAtTheFoundToken()
    {
        LogicParser parser = new LogicParser();
        assertFalse(parser.parse("a. a -> b c."));
        assertEquals("\".\" expected but identifier(c) found", parser.errorMessage());
        // Offset 10, counted from 0, is the c in "a. a -> b c.".
        assertEquals(10, parser.errorPosition());
    }

    @Test
    public void numberWhereAnAtomBelongsIsReported()
    {
        LogicParser parser = new LogicParser();
        assertFalse(parser.parse("a, 12 -> b."));
        assertEquals("identifier or false expected but integer(12) found", parser.errorMessage());
        // Offset 3 is where 12 starts in "a, 12 -> b.".
        assertEquals(3, parser.errorPosition());
    }
}
