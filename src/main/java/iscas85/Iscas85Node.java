/*
 * Holds one record from a circuit listing: its address, name, type code, fanout and fanin counts,
 * fault codes and input addresses. Values are set through overloaded methods that share their
 * names with the matching getters, and toString prints the record back as tab-separated lines.
 */
package iscas85;

import java.util.LinkedList;
import java.util.List;

public class Iscas85Node {

	private int address;
	private String name;
	private byte type;
	/**
	 * Set only for FROM nodes, where it holds the name of the node this branch comes from; it
	 * stays null otherwise.
	 */
	private String from = null;
	private int fanout;
	private int fanin;

	private List<Byte> faults = new LinkedList<Byte>();
	/**
	 * Holds addresses rather than nodes; the converter resolves them to names through the circuit.
	 */
	private List<Integer> inputs = new LinkedList<Integer>();
	
	public Iscas85Node()
	{
		
	}
	
	public void address(int addr)
	{
		address = addr;
	}
	
	public void name(String name)
	{
		this.name = name;
	}
	
	public void type(byte type)
	{
		this.type = type;
	}
	
	public void from(String from)
	{
		this.from = from;
	}
	
	public void fanout(int fanout)
	{
		this.fanout = fanout;
	}
	
	public void fanin(int fanin)
	{
		this.fanin = fanin;
	}
	
	public int address()
	{
		return address;
	}
	
	public String name()
	{
		return name;
	}
	
	public byte type()
	{
		return type;
	}

	public String from()
	{
		return from;
	}
	
	public int fanout()
	{
		return fanout;
	}
	
	public int fanin()
	{
		return fanin;
	}

	public void addFault(byte fault)
	{
		faults.add(fault);
	}
	
	public List<Byte> faults()
	{
		return faults;
	}
	
	public void addInput(Integer input)
	{
		inputs.add(input);
	}
	
	public List<Integer> inputs()
	{
		// Returns the field itself, so a caller's changes to the list alter this node.
		return inputs;
	}
	
	public String toString()
	{
		String result = "";
		
		result += address + "\t";
		result += name + "\t";
		result += Iscas85Circuit.typeAsString(type) + "\t";
		if(type == Iscas85Circuit.FROM)
		{
			result += from + "\t";
		}
		else 
		{
			result += fanout + "\t";
			result += fanin + "\t";
		}
		
		for(Byte fault : faults)
		{
			result += Iscas85Circuit.faultAsString(fault) + "\t";
		}
		result += "\n";
		
		// The inputs line is printed only when fanin is positive, so a FROM node, whose fanin
		// stays 0, prints a single line.
		if(fanin > 0)
		{
			result += "\t";
			for(Integer addr : inputs)
			{
				result += addr +"\t";
			}
			result += "\n";
		}
		
		return result;
	}
}
