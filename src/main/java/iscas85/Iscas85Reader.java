package iscas85;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Scanner with one character of lookahead. nextChar holds the current character, and position is
 * the index of the next unread one, or one past the end once the last character is used up.
 */
public class Iscas85Reader {
	

	private int position = 0;
	private char nextChar = Character.MIN_VALUE;
	private StringBuffer charBuffer = null;
	
	private String source;
	private Iscas85Circuit circuit;
	
	/**
	 * interface function for parsing the ISCAS85 format
	 * @param fileName
	 * @return
	 */
	public Iscas85Circuit parseIscas85File(String fileName)
	{
		FileInputStream input = null;
		String text;
		
		// Open the file
		try 
		{
			input = new FileInputStream(fileName);
		} 
		catch (FileNotFoundException e) 
		{
			// Failures return null rather than throwing.
			return null;
		}
		
		// Read from the file
		try 
		{
			byte[] chars = new byte[input.available()];
			
			input.read(chars);
			input.close();
			
			// Bytes are decoded with the platform default charset.
			text = new String(chars);
		} 
		catch (IOException e) 
		{
			return null;
		}
		
		return parse(text);
	}
	
	/**
	 * Errors are printed and then ignored. The caller gets no signal.
	 */
	public void storeTextInFile(String text, String fileName)
	{

		PrintWriter outputStream = null;

		try
		{
			outputStream = new PrintWriter(new FileWriter(fileName));
			outputStream.write(text);
		}
		catch (Exception e)
		{
			System.out.println("Could not save to file " + fileName);
		}
		finally
		{
			if (outputStream != null)
			{
				try
				{
					outputStream.close();
				}
				catch (Exception e)
				{
					System.out.println("Could not close file " + fileName);
				}
			}
		}
		
		return;
	}
		
	/**
	 *  parses the ISCAS85 format
	 */
	public Iscas85Circuit parse(String text)
	{
		// Nothing to parse in an empty text
		if (text.length() == 0)
		{
			// Empty text yields null, not an empty circuit.
			return null;
		}
		
		// Prepare the builder
		circuit = new Iscas85Circuit();
		// State is reset so one reader can parse several texts. The circuit field is replaced on
		// each call.
		position = 0;
		charBuffer = new StringBuffer();
		source = text;
		
		// Set up the parser
		nextChar();
		
		// Read the whole file
		read_loop: while (true) 
		{
			// Check for end of file
			if (isEndOfFile())
				break read_loop;
			
			// Read line
			readLine();
		}
		
		return circuit;
	}
	
	/**
	 * At the end of the source, nextChar keeps the last character. isEndOfFile turns true when a
	 * read goes past that character.
	 */
	private void nextChar()
	{
		if (position < source.length()) 
		{
			nextChar = source.charAt(position);
			position++;
		}
		else
			position = source.length() + 1;
	}
	
	/**
	 * Consumes a line break, taking "\r\n" as one.
	 */
	private void nextLine()
	{
		if (nextChar == '\r' && position < source.length() && source.charAt(position) == '\n')
			nextChar();
		nextChar();
	}
	

	private boolean isEndOfLine() 
	{
		if (nextChar == '\n' || nextChar == '\r')
			return true;
		return false;
	}
	
	private boolean isEndOfFile() 
	{
		if (position > source.length())
			return true;
		return false;
	}
	
	private boolean isWhiteSpace() 
	{
		if (nextChar == ' ' || nextChar == '\t')
			return true;
		return false;
	}
	
	/**
	 * Stops at the first non-blank character, at a line end, or at end of text.
	 */
	private void overreadWhiteSpace()
	{
		// Skip all white spaces
		read_loop: while (true)
		{
			if (!isWhiteSpace())
				break read_loop;
			nextChar();
			if (isEndOfLine())
				break read_loop;
			if (isEndOfFile())
				break read_loop;
		}
	}
	
	/**
	 * Collects characters up to a blank, line end or end of text. Returns "" when already at a
	 * delimiter.
	 */
	private String readText()
	{
		// Read the next token
		read_text_loop: while (true) 
		{
			if (isWhiteSpace())
				break read_text_loop;
			if (isEndOfFile())
				break read_text_loop;
			if (isEndOfLine())
				break read_text_loop;
			
			charBuffer.append(nextChar);
			nextChar();
		}
		
		String name = charBuffer.toString();
		
		// Reset char buffer
		charBuffer = new StringBuffer();
		
		return name;
	}
	
	/**
	 * Reads one record: a header line, plus a line of input addresses for non-FROM nodes with
	 * fanin > 0. Lines starting with '*' are comments.
	 */
	private void readLine()
	{
		
		Iscas85Node node = new Iscas85Node();
		
		if (isEndOfLine() || isEndOfFile())
		{
			// An empty line is skipped
			nextLine();
			return;
		}
		
		if (nextChar == '*')
		{
			// Skip everything till the end of the line and read the next line
			while (true) 
			{
				if (isEndOfLine())
					break;
				if (isEndOfFile())
					break;
				nextChar();
			}
			// Skip the line break and exit
			nextLine();
			return;
		}
		
		// Read everything till the line break
		if (isEndOfLine() || isEndOfFile())
			return; // Actually a parsing error, but shall be ignored
		
		String text;
		overreadWhiteSpace();
		text = readText();
		// A non-numeric token throws NumberFormatException out of parse.
		node.address(Integer.parseInt(text));
	
		overreadWhiteSpace();
		text = readText();
		node.name(text);
			
		overreadWhiteSpace();
		text = readText();
		node.type(Iscas85Circuit.typeForString(text));
		
		if(node.type() == Iscas85Circuit.FROM)
		{
			overreadWhiteSpace();
			text = readText();
			node.from(text);
		}
		else
		{
			overreadWhiteSpace();
			text = readText();
			node.fanout(Integer.parseInt(text));
			
			overreadWhiteSpace();
			text = readText();
			node.fanin(Integer.parseInt(text));
			
		}
		
		// Read faults if available
		while(!isEndOfLine() && !isEndOfFile())
		{
			overreadWhiteSpace();
			text = readText();
			// Blanks before the line end leave an empty token
			if (text.length() > 0)
				node.addFault(Iscas85Circuit.faultForString(text));
		}
		nextLine();
		
		// Read inputs (when type != FROM)
		if(!isEndOfFile())
		{
			// FROM lines and lines with zero fanin have no input-address line.
			if(node.type() != Iscas85Circuit.FROM)
			{
				if(node.fanin() > 0)
				{
					while(!isEndOfLine() && !isEndOfFile())
					{
						overreadWhiteSpace();
						text = readText();
						if (text.length() > 0)
							node.addInput(Integer.parseInt(text));
					}
					nextLine();
				}
			}
		}
		
		// Store node
		circuit.addNode(node);
	}
	
	
	
	/**
	 * Converts each listed benchmark in diagnosis mode; one that gives no circuit is skipped.
	 * args[0] is the folder of the .isc files, args[1] the folder the .minion files go to.
	 */
	public static void main(String[] args) 
	{
		String[] iscasBMs = {"c17", "c432", "c499", "c880", "c1355", "c1908", "c2670", "c3540", "c5315", "c6288",
				"c7752"};
		
		String dataDir = args.length > 0 ? args[0] : "/Users/someuser/Programme/MBD_BENCHMARKS/ISCAS85/DATA/";
		String minionDir = args.length > 1 ? args[1] : "/Users/someuser/Programme/Minion/";
		
		// Read
		Iscas85Reader reader = new Iscas85Reader();
		for(int i = 0; i < iscasBMs.length; i++)
		{
			String benchmark = iscasBMs[i];
			
			System.out.print("Parsing " + benchmark + " ... ");
			Iscas85Circuit circuit = reader.parseIscas85File(new File(dataDir, benchmark + ".isc").getPath());
			if (circuit == null)
			{
				System.out.println("no circuit");
				continue;
			}
			
			Iscas85MinionConverter converter = new Iscas85MinionConverter();
			converter.convertForDiagnosis = true;
			converter.convertToMinion(circuit);
			reader.storeTextInFile(converter.minion(), new File(minionDir, benchmark + ".minion").getPath());
			
			System.out.println("done");
		}
		
	}
}
