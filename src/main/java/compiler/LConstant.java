/*
 * Holds one identifier string; toString returns it, or the text "null" when unset, via
 * String.valueOf.
 */
package compiler;

public class LConstant extends LObject {
	public String identifier;
	
	LConstant()
	{
		identifier = null;
	}
	
	LConstant(String identifier)
	{
		this.identifier = identifier;
	}
	
	public String toString()
	{
		return String.valueOf(identifier);
	}

	
}
