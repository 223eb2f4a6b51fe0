/*
 * Models a circuit as an insertion-ordered list of nodes plus an address-to-name map, with static
 * helpers that translate gate-type and fault codes to and from their text names. Gate types use
 * codes 1 to 10 and faults 100 and 101; unrecognised text maps to 11 or 102, which the reverse
 * lookups render as NO_TYPE and NO_FAULT.
 */
package iscas85;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Iscas85Circuit
{

	public static byte INPT = 1;
	public static byte AND = 2;
	public static byte NAND = 3;
	public static byte OR = 4;
	public static byte NOR = 5;
	public static byte XOR = 6;
	public static byte XNOR = 7;
	public static byte BUFF = 8;
	public static byte NOT = 9;
	public static byte FROM = 10;

	public static byte SA0 = 100;
	public static byte SA1 = 101;

	public static String typeAsString(byte type)
	{
		switch(type)
		{
		case 1: return "INPT";
		case 2: return "AND";
		case 3: return "NAND";
		case 4: return "OR";
		case 5: return "NOR";
		case 6: return "XOR";
		case 7: return "XNOR";
		case 8: return "BUFF";
		case 9: return "NOT";
		case 10: return "FROM";
		}

		return "NO_TYPE";
	}

	/**
	 * Matching ignores case, so "nand" gives 3; any other text falls through to 11.
	 */
	public static byte typeForString(String type)
	{
		if(type.equalsIgnoreCase("INPT"))
			return INPT;

		if(type.equalsIgnoreCase("AND"))
			return AND;

		if(type.equalsIgnoreCase("NAND"))
			return NAND;

		if(type.equalsIgnoreCase("OR"))
			return OR;

		if(type.equalsIgnoreCase("NOR"))
			return NOR;

		if(type.equalsIgnoreCase("XOR"))
			return XOR;

		if(type.equalsIgnoreCase("XNOR"))
			return XNOR;

		if(type.equalsIgnoreCase("BUFF"))
			return BUFF;

		if(type.equalsIgnoreCase("NOT"))
			return NOT;

		if(type.equalsIgnoreCase("FROM"))
			return FROM;

		// unknown gate type
		return 11;
	}

	public static String faultAsString(byte fault)
	{
		switch(fault)
		{
		case 100: return ">SA0";
		case 101: return ">SA1";
		}

		return "NO_FAULT";
	}

	/**
	 * Only ">SA0" and ">SA1" are recognised, case-insensitively; anything else yields 102.
	 */
	public static byte faultForString(String fault)
	{
		if(fault.equalsIgnoreCase(">SA0"))
			return SA0;

		if(fault.equalsIgnoreCase(">SA1"))
			return SA1;

		// unknown fault
		return 102;
	}

	private List<Iscas85Node> nodes = new LinkedList<Iscas85Node>();
	/**
	 * Filled only by addNode; nodes added to the list from nodes() do not get an entry here.
	 */
	private Map<Integer, String> nameDict = new HashMap<Integer, String>();

	public void addNode(Iscas85Node iscas85Node)
	{
		nodes.add(iscas85Node);
		// A second node with the same address replaces the earlier name here, while the list keeps
		// both nodes.
		nameDict.put(iscas85Node.address(),iscas85Node.name());
	}

	/**
	 * Returns the live list, not a copy, so changes made through it affect this circuit.
	 */
	public List<Iscas85Node> nodes()
	{
		return nodes;
	}

	@Override
	public String toString()
	{
		String str = "";
		// Joins each node's text in insertion order with no separator between nodes.
		for (Iscas85Node node : nodes)
			str += node.toString();
		return str;
	}

	/**
	 * Returns null for an address that was never passed in through addNode.
	 */
	public String getName(Integer addr)
	{
		return nameDict.get(addr);
	}
}
