package compiler;

import java.util.LinkedList;

/**
 * A whole theory: its clauses in text order.
 */
public class LSentence extends LObject {
	public LinkedList<LClause> clauses = new LinkedList<LClause>();
}
