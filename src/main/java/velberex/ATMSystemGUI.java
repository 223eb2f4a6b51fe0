/*
 * Runs the main window of a logic reasoning tool: an editable text area for theory and symptoms, a
 * message area and a menu bar whose items all report to one ActionListener. main schedules window
 * creation on the event dispatch thread; actionPerformed routes each menu command by its text to
 * loading, saving, printing, clearing, exiting, help or proving. Proving parses the text with
 * LogicParser, converts the result with Converter4ATMS, builds an ATMSTextInterface and opens an
 * ATMSTreeView on its atms_2 system, logging the time of each stage. The frame and text areas
 * exist only after createAndShowGUI has run.
 */
package velberex;

import atms.ATMSTextInterface;

import compiler.LSentence;
import compiler.LogicParser;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ATMSystemGUI implements ActionListener, ItemListener 
{

	JFrame frame = null;
	JTextArea logicRules = null;
	JTextArea messages = null;
	JFileChooser fc = null;
	/**
	 * The file last loaded or saved; it preselects the file in the save dialog and is reset to
	 * null by newConversation.
	 */
	File   theoryFile = null;
	/**
	 * Replaced on each successful Start; only its atms_2 system is passed on to the tree view.
	 */
	ATMSTextInterface atmsInterface = null;
	/**
	 * Static so that ATMSTreeView can use the same icon for its own frame; it stays null until
	 * createAndShowGUI has run.
	 */
	public static ImageIcon atmsIcon;

	public ATMSystemGUI()
	{
		fc = new JFileChooser();
	}

	public JFrame frame()
	{
		return frame;
	}

	public void frame(JFrame frame)
	{
		this.frame = frame;
	}

/**
 * Create the GUI and show it.  For thread safety,
 * this method should be invoked from the
 * event dispatch thread.
 */
private static void createAndShowGUI(ATMSystemGUI atms) 
    {
    //Create and set up the window.
    atmsIcon = createImageIcon("images/atmslogo2.png","ATMS");
    JFrame frame = new JFrame("Logic Reasoning System");
    atms.frame(frame);
    Container mainPane =  frame.getContentPane() ;
    frame.setIconImage(atmsIcon.getImage()) ;
    // Closing this window ends the program, unlike the tree views, which only dispose of their own
    // frames.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));
    //Add the menu bar
    createMenuBar(frame, atms) ;
    //Add the Text field for logic rules
    atms.logicRules = new JTextArea(15,50) ;
    
    final JScrollPane jscrollPane1 = new JScrollPane(atms.logicRules) ;
    atms.logicRules.setEditable(true) ;    
    jscrollPane1.setBorder(BorderFactory.createTitledBorder("Theory & Symptoms")) ;
    frame.add(jscrollPane1) ;

    //Add messages 
    atms.messages = new JTextArea(3,50) ;
    
    final JScrollPane jscrollPane2 = new JScrollPane(atms.messages) ;
    atms.messages.setEditable(true) ;    
    jscrollPane2.setBorder(BorderFactory.createTitledBorder("Messages")) ;
    frame.add(jscrollPane2) ;
    
	frame.setMinimumSize(new Dimension(640, 480)) ;
	frame.setResizable(true) ;
    frame.pack() ;
    frame.setLocationRelativeTo(null) ;
    frame.setVisible(true) ;
    }

// frame is needed, as menu is added to it
static public void createMenuBar(JFrame frame, ATMSystemGUI atms) {
    JMenuBar menuBar;
    JMenu menu;
    JMenuItem menuItem;

    //Create the menu bar.
    menuBar = new JMenuBar();

    //FILE MENU
    menu = new JMenu("File");
    menu.setMnemonic(KeyEvent.VK_F);
    menu.getAccessibleContext().setAccessibleDescription(
            "Functions for loading, saving, and printing content");
    menuBar.add(menu);

    //First menu entry is New
    menuItem = new JMenuItem("New",
            KeyEvent.VK_N);
    // Accelerators use Alt plus the letter, so the items work without opening the menu.
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription(
            "Start a new conversation. All old information is deleted!");
    // Every menu item reports to the same listener, which tells them apart by their action
    // command.
    menuItem.addActionListener(atms);
    menu.add(menuItem);

    menu.addSeparator(); 

    //a group of JMenuItems
    menuItem = new JMenuItem("Load",
                             KeyEvent.VK_L);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription(
            "Load theories");
    menuItem.addActionListener(atms);
    menu.add(menuItem);

    
    menuItem = new JMenuItem("Save",
                             KeyEvent.VK_S);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription(
            "Save theories");
    menuItem.addActionListener(atms);
    menu.add(menuItem);

    menuItem = new JMenuItem("Print",
            KeyEvent.VK_P);
   menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.ALT_MASK));
   menuItem.getAccessibleContext().setAccessibleDescription(
           "Print theories");
   menuItem.addActionListener(atms);
   menu.add(menuItem);

    menu.addSeparator(); 
      

    menuItem = new JMenuItem("Exit",
            KeyEvent.VK_Q);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription(
            "Exit the application");
    menuItem.addActionListener(atms);
    menu.add(menuItem);      

    menu = new JMenu("Proving");
    menu.setMnemonic(KeyEvent.VK_P);
    menu.getAccessibleContext().setAccessibleDescription(
            "Functions used in theorem proving");

    menuBar.add(menu);

    // Start has no accelerator or mnemonic and is reached only through the Proving menu.
    menuItem = new JMenuItem("Start");
    menuItem.getAccessibleContext().setAccessibleDescription(
            "Compile the given theory and symptoms and start theorem proving");
    menuItem.addActionListener(atms);
    menu.add(menuItem);      

    // The glue takes up the free width, which pushes the help menu to the right end of the bar.
    menuBar.add(Box.createHorizontalGlue()) ;

    menu = new JMenu("?");
    menu.setMnemonic(KeyEvent.VK_H);
    menu.getAccessibleContext().setAccessibleDescription("Help menu");
    menuBar.add(menu);
            
    menuItem = new JMenuItem("Help");
    menuItem.getAccessibleContext().setAccessibleDescription(
            "The Help system of the application");
    menuItem.addActionListener(atms);
    menu.add(menuItem);      
    
    menuItem = new JMenuItem("Acknowledgement");
    menuItem.getAccessibleContext().setAccessibleDescription(
            "The Help system of the application");
    menuItem.addActionListener(atms);
    menu.add(menuItem);      
    
    
    frame.setJMenuBar(menuBar);

    }    

    
/** 
*  Returns an ImageIcon, or null if the path was invalid. 
**/
public static ImageIcon createImageIcon(String path,
                                                  String description)
    {
    // The relative path resolves against this class's package, so the image is looked up under
    // velberex/images.
    URL imgURL = ATMSystemGUI.class.getResource(path);
    if (imgURL != null) 
      {
      return new ImageIcon(imgURL, description);
      } 
    else 
      {
      System.err.println("Couldn't find file: " + path);
      return null;
      }
    }
    

    /**
     * Only the Runnable touches Swing, so all components are created on the event dispatch thread.
     */
    public static void main(String[] args)
	{
          //Schedule a job for the event dispatch thread:
          //creating and showing this application's GUI.
          SwingUtilities.invokeLater(new Runnable() 
          {
            public void run()
            {
	     ATMSystemGUI atms = new ATMSystemGUI();
	     createAndShowGUI(atms);
            }
          });
	}

	public void actionPerformed(ActionEvent e)
	{
		// A JMenuItem's action command defaults to its label, so renaming a menu entry without
		// changing the matching string here sends it to cmdNotHandled.
		String cmd = e.getActionCommand() ;
		if ("Load".equals(cmd))
		{
			loadFile() ;
		}     
		else
		{
			if ("Save".equals(cmd))
			{
				saveFile() ;
			} 
			else
			{
				if ("New".equals(cmd))
				{
					newConversation() ;
				}
				else
				{
					if ("Exit".equals(cmd))
					{
						exitApplication() ;
					}
					else
					{
						if ("Start".equals(cmd))
						{
							startProving() ;
						}
						else 
						{
								if ("Help".equals(cmd))
								{
									startHelp() ;
								}
								else 
								{
									if ("Acknowledgement".equals(cmd))
									{
										acknowledgement() ;
									}
									else
									{
										if ("Print".equals(cmd))
										{
											printTheory() ;
										}
							   		
										else 
											cmdNotHandled(cmd) ;
									}
								}
						}
					}
				}
			}
		}
	}

  public void itemStateChanged(ItemEvent e)
  {
  }
  
  public void loadFile()
  {
     // A cancelled dialog leaves the text area and theoryFile untouched.
     int returnVal = fc.showOpenDialog(frame);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
           theoryFile = fc.getSelectedFile() ;
           // The text is cleared before reading, so a read error leaves the lines read up to that
           // point in the area.
           logicRules.setText("");
           BufferedReader inputStream = null ;
           try
           {
        	   inputStream = new BufferedReader(new FileReader(theoryFile)) ;
        	   String str ;

        	   while ((str=inputStream.readLine()) != null)
        	   {
        		   // readLine drops line terminators, so each line gets a newline back; a file
        		   // without a final newline gains one.
        		   logicRules.append(str+'\n') ;
        	   }
        	   addMessage("Content of file "+theoryFile+" loaded") ;
           }
           catch (Exception e)
           {
        	   addMessage("Could not load file "+theoryFile) ;
           }
           finally
           {
        	   // The reader is closed on success and failure alike; a failed close is only
        	   // reported.
        	   if (inputStream != null)
        	   {
        		   try
        		   {
        			   inputStream.close() ;
        		   } 
        		   catch (Exception e)
        		   {
        			   addMessage("Could not close file "+theoryFile) ;
        		   }
        	   }
           }
        }
  }
  
  public void saveFile()
  {
     // With theoryFile null, at start or after New, the dialog opens without a preselected file.
     fc.setSelectedFile(theoryFile) ;
     int returnVal = fc.showSaveDialog(frame);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
           // theoryFile is updated before writing, so it names the chosen file even if the save
           // then fails.
           theoryFile = fc.getSelectedFile() ;
           PrintWriter outputStream = null ;
           try
           {
        	   outputStream = new PrintWriter(new FileWriter(theoryFile)) ;
        	   outputStream.write(logicRules.getText());
        	   // checkError() flushes the writer; a PrintWriter reports a failed write only there.
        	   if (outputStream.checkError())
        		   throw new IOException() ;
        	   addMessage("Theory content saved to file "+theoryFile) ;
           }
           catch (Exception e)
           {
        	   // Both IOException from opening the file and the one thrown after checkError end up
        	   // here.
        	   addMessage("Could not save to file "+theoryFile) ;
           }
           finally
           {
        	   if (outputStream != null)
        	   {
        		   try
        		   {
        			   outputStream.close() ;
        		   } 
        		   catch (Exception e)
        		   {
        			   addMessage("Could not close file "+theoryFile) ;
        		   }
        	   }
           }
        }
  }
  
  public void printTheory()
  {
	  // logicRules is null only before createAndShowGUI has built the window.
	  if (logicRules == null)
		  addMessage("Nothing there to print") ;
	  else if (logicRules.getText().length() == 0)
			addMessage("No text here to print") ;
	  else
		try 
		{ 
			// print shows a print dialog and blocks until printing ends; its boolean result, false
			// on cancel, is not used.
			logicRules.print();
		} 
		catch (PrinterException e) 
		{
			JOptionPane.showMessageDialog(frame, "Error while printing"); 
		}
  }
  
  
  public void newConversation()
  {
	  // Forgetting the file means the next save asks without a preselected name.
	  theoryFile = null ;
	  logicRules.setText("");
	  messages.setText("");
  }
  
  public void startProving()
  {
	addMessage("Start compiling") ;
	// Each stage is timed separately by taking a new start time before it and logging the
	// difference after it.
	long time = System.currentTimeMillis() ;
    LogicParser parser = new LogicParser() ;
    if (!parser.parse(logicRules.getText()))
    {
    	addMessage("Error occured while parsing") ;
    	addMessage(parser.errorMessage()) ;
    	// Selects a few characters around the reported position: for errorPosition 10 it selects
    	// offsets 9 to 11. select itself clamps values outside the text.
    	selectText(parser.errorPosition()-1, parser.errorPosition()+1) ;
    	return ;
    }
    
    // The parser result is reached only after a successful parse, so this cast works on a complete
    // sentence.
    LSentence result = (LSentence) parser.result() ;
    long deltaTime = System.currentTimeMillis() - time ;
    
	addMessage("Compiling finished ("+deltaTime+" ms)") ;
	addMessage("Converting into internal data structure") ;
	time = System.currentTimeMillis() ;
	
	// The converter turns the sentence into nested lists of strings, the input form
	// ATMSTextInterface.create takes.
	LinkedList<LinkedList<String>> list = Converter4ATMS.convert(result) ;
    deltaTime = System.currentTimeMillis() - time ;
    
	addMessage("Conversion finished ("+deltaTime+" ms)") ;
	addMessage("Start proving") ;
	time = System.currentTimeMillis() ;
	
	atmsInterface = ATMSTextInterface.create(list) ;
    deltaTime = System.currentTimeMillis() - time ;
    
	addMessage("Proving finished ("+deltaTime+" ms)") ;
	// Each Start opens a new tree window; windows from earlier runs stay open with their own
	// systems.
	new ATMSTreeView().showGUI(atmsInterface.atms_2) ;
  }
  
  public void startHelp()
  {
	  // Uses the shared icon, which is null if the image was not found.
	  JOptionPane.showMessageDialog(frame, "The help system is currentyl not implemented. \n For questions contact maintainer@reasoner.example", "Message", JOptionPane.INFORMATION_MESSAGE, atmsIcon) ;      
  }
  
  public void acknowledgement()
  {    
	  JOptionPane.showMessageDialog(frame, "Version 0.4 \n (c) 2009,2011 J. Doe \n Example Lab, Example Country", "Acknowledgement", JOptionPane.INFORMATION_MESSAGE, atmsIcon) ;      
  }
  

  public void exitApplication()
  {
	  // Ends the JVM at once, without saving the text area.
	  System.exit(0);	  
  }
  
  public void cmdNotHandled(String cmd)
  {
    addMessage("Other command "+cmd) ;
  }
  
  /**
   * Appends, so messages from earlier actions stay until New clears the area.
   */
  public void addMessage(String cmd)
  {
    messages.append(cmd+"\n") ;
  }
  
  public void selectText(int start, int end)
  {
	 // Used by startProving to mark the location of a parse error in the theory text.
	 logicRules.select(start, end) ; 
  }
}
