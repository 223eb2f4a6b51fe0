/*
 * Subtype of LConstant whose constructors set the inherited identifier field, null by default.
 */
package compiler;

public class LVariable extends LConstant {
	LVariable()
	{
		identifier = null;
	}
	
	LVariable(String identifier)
	{
		this.identifier = identifier;
	}
}
