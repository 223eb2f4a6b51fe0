package compiler;

import java.util.LinkedList;

/**
 * One clause: the antecedents imply the consequent. A fact has no antecedents.
 */
public class LClause extends LObject {
	public LinkedList<LConstant> antecedents = new LinkedList<LConstant>();
	public LConstant consequent;
}
