/*
 * Builds the text of a Minion constraint model from a parsed circuit. convertToMinion first sorts
 * the nodes into three groups: FROM branches keyed by address, primary inputs, and gates. It gives
 * each gate a position in componentDir and marks gates with zero fanout as outputs. It then
 * appends the header, variables, tuple tables, search and constraint sections to the one minion
 * string that every declare method shares. Setting convertForDiagnosis adds an Ab array with one
 * flag per gate, so a flagged gate may ignore its truth table and exactly one flag must be set.
 */
package iscas85;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class Iscas85MinionConverter
{
	
	private String					minion;
	private Iscas85Circuit			circuit;
	private Map<Integer, Iscas85Node>				fromNodes;	// FROM nodes by address
	private List<Iscas85Node>						inputNodes;
	private List<Iscas85Node>						outputNodes;
	private List<Iscas85Node>						componentNodes;
	/**
	 * Each gate's index into the Ab array, following the order of componentNodes, so the k-th gate
	 * in that list is governed by Ab[k].
	 */
	private Map<Iscas85Node, Integer>				componentDir;
	
	/**
	 * Has to be set before convertToMinion, because it is read only while the text is being built.
	 */
	public boolean									convertForDiagnosis = false;
	
	public Iscas85MinionConverter()
	{
		minion = null;
		circuit = null;
	}
	
	/**
	 * Null until convertToMinion has run at least once.
	 */
	public String minion()
	{
		return this.minion;
	}
	
	/**
	 *  Converts an Iscas85Circuit to a Minion constraint model
	 * @param ic
	 */
	public void convertToMinion(Iscas85Circuit ic) 
	{
		
		// Every collection is rebuilt here, so one converter can convert several circuits in turn,
		// each call replacing the previous model.
		circuit = ic;
		fromNodes = new HashMap<Integer, Iscas85Node>();
		inputNodes = new LinkedList<Iscas85Node>();
		outputNodes = new LinkedList<Iscas85Node>();
		componentNodes = new LinkedList<Iscas85Node>();
		componentDir = new HashMap<Iscas85Node, Integer>();
		
		int pos = 0;
		
		for (Iscas85Node node : circuit.nodes()) 
		{
			if (node.type() == Iscas85Circuit.FROM) 
			{
				fromNodes.put(node.address(), node); // fromNodes stores an original FROM node
			} 
			else if (node.type() == Iscas85Circuit.INPT) 
			{
				inputNodes.add(node);
			} 
			else 
			{
				componentNodes.add(node);
				componentDir.put(node, pos);
				pos++;
				// Only gates can become outputs; an INPT node with zero fanout is never listed
				// among them.
				if (node.fanout() == 0) 
				{
					outputNodes.add(node);
				}
			}
		}
		
		// Header
		minion = "MINION 3 \n\n";
		// The calls append in file order, and declareVariables also writes the TUPLELIST section,
		// so this order fixes the layout of the sections.
		declareVariables();
		declareSearchParameters();
		declareConstraints();
		declareEOF();
	}
	
	public String varName(String nodeName)
	{
		return "MV_" + nodeName;
	}
	
	private void declareVariables()
	{
		
		minion += "**VARIABLES**\n";
		
		for (Iscas85Node node : circuit.nodes()) 
		{
			if (node.type() != Iscas85Circuit.FROM) 
			{
				minion += "BOOL " + varName(node.name()) + "\n";
				if(node.type() != Iscas85Circuit.INPT)
				{
					// The _I variable is the gate's computed output. In diagnosis mode the truth
					// table binds it, and the plain variable is tied to it only while the gate is
					// not flagged abnormal.
					minion += "BOOL " + varName(node.name()) + "_I" + "\n";
				}
			}
		}
		minion += "\n";
		
		// Declare AB variables
		if(convertForDiagnosis)
		{
			minion += "BOOL Ab[" + componentNodes.size() + "]";
		}
		
		minion += "\n\n";
		declareLogicGates();
	}
	
	private void declareSearchParameters()
	{
		minion += "**SEARCH**\n";
		
		// Print circuit inputs and outputs
		minion += "\nPRINT [[";
		ListIterator<Iscas85Node> it = inputNodes.listIterator(0);
		while (it.hasNext())
		{
			Iscas85Node node = it.next();
			minion += varName(node.name());
			if (it.hasNext()) {
				minion += ",";
			}
		}
		
		minion += "],[";
		
		it = outputNodes.listIterator(0);
		while (it.hasNext())
		{
			Iscas85Node node = it.next();
			minion += varName(node.name());
			if (it.hasNext()) {
				minion += ",";
			}
		}
		
		minion += "]";
		if(convertForDiagnosis) minion += ", [ Ab ]";
		minion += "]\n";
		
		minion += "\n\n";
	}
	
	/**
	 * Gives the name of the tuple table a constraint refers to. Above two inputs the fanin is
	 * appended, e.g. a 3-input NAND uses NAND_3; this name has to match the one getTable gives the
	 * table.
	 */
	private String getTableType(Iscas85Node node)
	{
		String str = "ERROR";
		
		if (node.type() == Iscas85Circuit.AND) 
		{
			str = "AND";
		} 
		else if (node.type() == Iscas85Circuit.OR) 
		{
			str = "OR";
		} 
		else if (node.type() == Iscas85Circuit.NAND) 
		{
			str = "NAND";
		} 
		else if (node.type() == Iscas85Circuit.NOR) 
		{
			str = "NOR";
		} 
		else if (node.type() == Iscas85Circuit.XOR) 
		{
			str = "XOR";
		} 
		else if (node.type() == Iscas85Circuit.XNOR) 
		{
			str = "XNOR";
		} 
		else if (node.type() == Iscas85Circuit.BUFF) 
		{
			str = "BUF";
		} 
		else if (node.type() == Iscas85Circuit.NOT) 
		{
			str = "NOT";
		}
		
		if (node.fanin() > 2) 
		{
			str += "_" + node.fanin();
		}
		return str;
	}
	
	private void declareConstraints()
	{
		minion += "**CONSTRAINTS**\n";
		for (Iscas85Node node : componentNodes) 
		{
			minion += "table([";
			// An input address that belongs to a FROM branch is replaced by the name of the node
			// it branches from, since FROM nodes get no variable of their own.
			for (Integer addr : node.inputs()) {
				String nname;
				if (fromNodes.containsKey(addr)) 
				{
					nname = fromNodes.get(addr).from();
				} 
				else 
				{
					nname = circuit.getName(addr);
				}
				minion += varName(nname) + ", ";
			}
			minion += varName(node.name());
			if(convertForDiagnosis) minion += "_I";
			// A row lists the inputs and then the output, matching the n+1 columns that getTable
			// declares.
			minion += "],"+getTableType(node)+")";
			minion += "\n";
			
			if(convertForDiagnosis)
			{
				// Either Ab[k] is 1 or the plain output equals the computed one, so a flagged gate
				// may output any value.
				minion += "watched-or({ element(Ab," + componentDir.get(node) + ",1), eq(" + varName(node.name()) + "_I , " + varName(node.name()) + " ) }) \n";
			}
		}
		
		minion += "\n";
		
		// Set inputs to false
		for (Iscas85Node node : inputNodes) 
		{
			minion += "eq(" + varName(node.name()) + ",0)\n";
		}
		minion += "\n";
		
		// Set output values
		for (Iscas85Node node : outputNodes) 
		{
			minion += "eq(" + varName(node.name()) + ",0)\n";
		}
		
		// Exactly one gate is abnormal
		if(convertForDiagnosis)
		{
			minion += "\nsumgeq(Ab,1)\n";
			minion += "sumleq(Ab,1)\n";
		}
		
		minion += "\n\n";
	}
	
	private void declareEOF()
	{
		minion += "**EOF**\n";
		minion += "This is automatically generated MINION code from ISCAS85 formated circuits\n\n";
	}
	
	private void declareLogicGates()
	{
		
		// The key combines type and fanin, so each distinct table is written once even when many
		// gates share it.
		Set<String> gatesDefined = new HashSet<String>();
		minion += "**TUPLELIST**" + "\n\n";
		
		for (Iscas85Node node : componentNodes) 
		{
			String str = Iscas85Circuit.typeAsString(node.type()) + "_" + node.fanin();
			if (gatesDefined.contains(str) == false) 
			{
				
				gatesDefined.add(str);
				if (node.type() == Iscas85Circuit.AND) 
				{
					minion += getTable(node.type(), node.fanin());
				} 
				else if (node.type() == Iscas85Circuit.NAND) 
				{
					minion += getTable(node.type(), node.fanin());
				} 
				else if (node.type() == Iscas85Circuit.OR) 
				{
					minion += getTable(node.type(), node.fanin());
				} 
				else if (node.type() == Iscas85Circuit.NOR) 
				{
					minion += getTable(node.type(), node.fanin());
				} 
				else if (node.type() == Iscas85Circuit.XOR) 
				{
					minion += "XOR 4 3" + "\n" + "0 0 0" + "\n" + "1 0 1" + "\n" + "0 1 1" + "\n" + "1 1 0" + "\n";
				} 
				else if (node.type() == Iscas85Circuit.XNOR) 
				{
					minion += "XNOR 4 3" + "\n" + "0 0 1" + "\n" + "1 0 0" +  "\n" + "0 1 0" + "\n" + "1 1 1" + "\n";
				} 
				else if (node.type() == Iscas85Circuit.BUFF) 
				{
					minion += "BUF 2 2" + "\n" + "0 0" + "\n" + "1 1" + "\n";
				} 
				else if (node.type() == Iscas85Circuit.NOT) 
				{
					minion += "NOT 2 2" + "\n" + "0 1" + "\n" + "1 0" + "\n";
				}
				minion += "\n";
			}
		}
		
		minion += "\n";
	}
	
	/**
	 * The header is the table name, the row count 2^n and the column count n+1. For example, type
	 * AND with n=3 gives "AND_3 8 4" followed by eight rows.
	 */
	public String getTable(byte type, Integer n) 
	{
		StringBuilder table = new StringBuilder();
		table.append(Iscas85Circuit.typeAsString(type));
		if(n > 2)
		{
			table.append("_" + n);
		}
		table.append(" " + Math.round(Math.pow(2, n)) + " " + (n + 1) + "\n");
		
		Integer[] array = new Integer[n];
		nBitTable(0, n, array, table, type);
		
		return table.toString();
	}
	
	/**
	 * Recursively sets array[index] to 0 and then 1, so rows come out in binary counting order
	 * with array[0] as the most significant bit. At full depth it writes the inputs and then the
	 * gate's output.
	 */
	private void nBitTable(Integer index, Integer n, Integer[] array, StringBuilder out, byte type)
	{
		if (index >= n) 
		{
			boolean allZero = true;
			boolean allOne = true;
			
			for (int j = 0; j < n; j++) 
			{
				// These two flags decide every supported gate: AND and NAND look for all ones,
				// while OR and NOR look for all zeros.
				if(array[j] == 0) allOne = false;
				if(array[j] == 1) allZero = false;
				out.append(array[j] + " ");
			}
			
			if (type == Iscas85Circuit.AND) 
			{
				if(allOne) 
				{
					out.append("1");
				}
				else
				{
					out.append("0");
				}
			} 
			else if (type == Iscas85Circuit.NAND) 
			{
				if (allOne) 
				{
					out.append("0");
				}
				else
				{
					out.append("1");
				}
			} 
			else if (type == Iscas85Circuit.OR) 
			{
				if (allZero) 
				{
					out.append("0");
				}
				else
				{
					out.append("1");
				}
			} 
			else 
			{
				// Any other type gets the NOR column; declareLogicGates only sends AND, NAND, OR
				// and NOR here.
				if (allZero) 
				{
					out.append("1");
				}
				else
				{
					out.append("0");
				}
			}
			out.append("\n");
			return;
		}
		
		array[index] = 0;
		nBitTable(index + 1, n, array, out, type);
		array[index] = 1;
		nBitTable(index + 1, n, array, out, type);
	}
	

	
	public static void main(String[] args) 
	{
	}

}
