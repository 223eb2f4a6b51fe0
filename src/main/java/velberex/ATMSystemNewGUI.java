/*
 * Swing front end that lets a user edit, load, save and print a rule text and then run it through
 * parsing, conversion and the ATMS prover. main schedules createAndShowGUI on the
 * event-dispatching thread, which builds the frame, the menu bar and two text areas: the theory
 * input and a message log. Every menu item reports to actionPerformed, which picks a handler by
 * the item's command string. startProving passes the theory text through LogicParser,
 * Converter4ATMS and ATMSTextInterface.create in that order, logs each phase's time and opens an
 * ATMSTreeView on the result. The handlers use the text areas, so createAndShowGUI must run before
 * any of them.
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


/** GUI of the theorem prover with functionality for loading/saving/printing theories.
 *
 */
public class ATMSystemNewGUI implements ActionListener, ItemListener {
  /**
   * Set by createAndShowGUI through frame(JFrame) and used as the parent of every file, print and
   * message dialog.
   */
  JFrame frame = null; // the frame of this GUI
  /**
   * Holds the theory text; null until createAndShowGUI runs, and the source for parsing, saving
   * and printing.
   */
  JTextArea logicRules = null;
  /**
   * Log area that every status line is appended to through addMessage.
   */
  JTextArea messages = null;
  /**
   * One chooser shared by load and save, so the directory last browsed carries over between the
   * two dialogs.
   */
  JFileChooser fc = null;
  /**
   * File last loaded or saved; it is preselected in the save dialog and cleared by
   * newConversation.
   */
  File theoryFile = null;
  /**
   * Prover interface built by the most recent startProving; replaced on each run.
   */
  ATMSTextInterface atms_2 = null;

  /** the ATMS icon */
  public static ImageIcon atmsIcon;

  /** Constructor. Initializes the used components */
  public ATMSystemNewGUI() {
    // Only the chooser is made here; frame and text areas are attached later by createAndShowGUI.
    fc = new JFileChooser();
  }

  public JFrame frame() {return frame;}
  public void frame(JFrame frm) {frame = frm;}


  /** Create the GUI and show it.  For thread safety,
 * this method should be invoked from the
 * event-dispatching thread.
 */
  private static void createAndShowGUI(ATMSystemNewGUI atms) {
    // load the used icon

    ATMSystemGUI.atmsIcon = createImageIcon("images/atmslogo2.png", "ATMS");

    // Create and set up the window.
    JFrame frame = new JFrame("Logic Reasoning System");
    // Stored before the menus are built so that handlers fired later can parent their dialogs on
    // it.
    atms.frame(frame);
    // prepare the content pane
    Container c = frame.getContentPane();
    // set icon and close behavior
    frame.setIconImage(ATMSystemGUI.atmsIcon.getImage());
    // Closing the window ends the JVM, the same result as the Exit menu item.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    // set-up
    c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));

    //Add the menu bar.

    createMenuBar(frame,atms);

    // 15 rows by 50 columns sets the preferred size used by pack().
    atms.logicRules = new JTextArea(15,50);
    JScrollPane scrollPane = new JScrollPane(atms.logicRules);
    atms.logicRules.setEditable(true);
    scrollPane.setBorder(BorderFactory.createTitledBorder("Theory & Symptoms"));
    // JFrame.add forwards to the content pane, so the Y_AXIS box layout stacks the theory area
    // above the message area.
    frame.add(scrollPane);

    atms.messages = new JTextArea(3,50);
    scrollPane = new JScrollPane(atms.messages);
    atms.messages.setEditable(true);
    scrollPane.setBorder(BorderFactory.createTitledBorder("Messages"));
    frame.add(scrollPane);

    frame.setMinimumSize(new Dimension(640,480));
    frame.setResizable(true);

    //Display the window.
    frame.pack();
    // Passing null centres the window on the screen.
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  /**
   * Creates the menubar for the application.
   */
  public static void createMenuBar(JFrame frame, ATMSystemNewGUI velberex) {
    // Each item registers the same listener and keeps its label as its action command, which
    // actionPerformed compares exactly; renaming a label without updating actionPerformed sends
    // that item to cmdNotHandled.
    JMenuBar menuBar = new JMenuBar();
    JMenu menu;
    JMenuItem menuItem;
    
    // first menu (File) and its sub items
    menu = new JMenu("File");
    menu.setMnemonic(KeyEvent.VK_F);
    menu.getAccessibleContext().setAccessibleDescription("Functions for loading, saving, and printing content");
    menuBar.add(menu);

    menuItem = new JMenuItem("New", KeyEvent.VK_N);
    // Alt plus the letter triggers the item from anywhere in the window; the second argument of
    // the constructor is only the menu mnemonic.
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Start a new conversation. All old information is deleted!");
    menuItem.addActionListener(velberex);
    menu.add(menuItem);

    menu.addSeparator();

    menuItem = new JMenuItem("Load", KeyEvent.VK_L);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Load theories");
    menuItem.addActionListener(velberex);
    menu.add(menuItem);
    menuItem = new JMenuItem("Save", KeyEvent.VK_S);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Save theories");
    menuItem.addActionListener(velberex);
    menu.add(menuItem);
    menuItem = new JMenuItem("Print", KeyEvent.VK_P);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Print theories");
    menuItem.addActionListener(velberex);
    menu.add(menuItem);

    menu.addSeparator();

    menuItem = new JMenuItem("Exit", KeyEvent.VK_Q);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.ALT_MASK));
    menuItem.getAccessibleContext().setAccessibleDescription("Exit the application");
    menuItem.addActionListener(velberex);
    menu.add(menuItem);

    // second menu (theorem proving)
    menu = new JMenu("Proving");
    // The mnemonic P also belongs to the Print item, but the two do not clash because Print sits
    // inside the File menu.
    menu.setMnemonic(KeyEvent.VK_P);
    menu.getAccessibleContext().setAccessibleDescription("Functions used in theorem proving");
    menuBar.add(menu);

    // Start has no accelerator, so proving is reached only through the menu.
    menuItem = new JMenuItem("Start");
    menuItem.getAccessibleContext().setAccessibleDescription("Compile the given theory and symptoms and start theorem proving");
    menuItem.addActionListener(velberex);
    menu.add(menuItem);

    // third menu (? = help)
    menuBar.add(Box.createHorizontalGlue());

    // The horizontal glue added before this menu pushes the help menu to the right edge of the
    // bar.
    menu = new JMenu("?");
    menu.setMnemonic(KeyEvent.VK_H);
    menu.getAccessibleContext().setAccessibleDescription("Help menu");
    menuBar.add(menu);

    menuItem = new JMenuItem("Help");
    menuItem.getAccessibleContext().setAccessibleDescription("The Help system of the application");
    menuItem.addActionListener(velberex);
    menu.add(menuItem);

    menuItem = new JMenuItem("Acknowledgement");
    menuItem.getAccessibleContext().setAccessibleDescription("The Help system of the application");
    menuItem.addActionListener(velberex);
    menu.add(menuItem);

    frame.setJMenuBar(menuBar);
  }

    /** Returns an ImageIcon, or null if the path was invalid.*/
    public static ImageIcon createImageIcon(String path, String description) {
        // The path is resolved relative to the package of ATMSystemGUI; a missing resource gives
        // null plus a console message instead of an exception.
        java.net.URL imgURL = ATMSystemGUI.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

  /** Main procedure. Currently only starts the GUI */
  public static void main(String[] args) {
    //Schedule a job for the event-dispatching thread:
    //creating and showing this application's GUI.
    SwingUtilities.invokeLater(new Runnable() {
      // Runs on the event-dispatching thread, as createAndShowGUI requires.
      public void run() {
        ATMSystemNewGUI atms_v2_gui = new ATMSystemNewGUI();
        createAndShowGUI(atms_v2_gui);
      }
    });
  }

    /**
     * Chooses the handler by the command string from createMenuBar; any unmatched string is logged
     * by cmdNotHandled.
     */
    public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if ("Load".equals(cmd))
      loadFile();
    else if ("Save".equals(cmd))
      saveFile();
    else if ("New".equals(cmd))
      newConversation();
    else if ("Exit".equals(cmd))
      exitApplication();
    else if ("Start".equals(cmd))
      startProving();
    else if ("Help".equals(cmd))
      startHelp();
    else if ("Acknowledgement".equals(cmd))
      acknowledgement();
    else if ("Print".equals(cmd))
      printTheory();
    else
      cmdNotHandled(cmd);
  }

  /**
   * No item listeners are registered in the shown code, so this body stays empty.
   */
  public void itemStateChanged(ItemEvent e) {}


    /** Procedure for loading a chosen file into the input field */
  public void loadFile() {
    // let the user select the file

      int returnVal = fc.showOpenDialog(frame);

      // On cancel or error the text area and theoryFile are left unchanged.
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        theoryFile = fc.getSelectedFile();
        // empty the textArea before loading other theories. Otherwise the new theory
        // will be appended to the old one.
        logicRules.setText("");
        BufferedReader inputStream = null;
        try {
          // readLine drops line terminators and each line is appended with "\n", so a file with
          // "\r\n" endings loads with "\n" only.
          inputStream = new BufferedReader(new FileReader(theoryFile));
          String str = null;
          while ((str = inputStream.readLine()) != null)
            logicRules.append(str + "\n");
          addMessage("Content of file " + theoryFile + " loaded");
        }
          catch (Exception e) {
            // Lines read before the failure stay in the text area.
            addMessage("Could not load file " + theoryFile);
          }
          finally {
            // inputStream is still null when the FileReader constructor threw, so there is nothing
            // to close.
            if (inputStream != null) {
              try {
                inputStream.close();
              } catch (Exception e) {
                  addMessage("Could not close file " + theoryFile);
              }
            }
          }
      }
      
  }

  /** procedure for saving the content of the input field */
  public void saveFile() {
    // Preselects the last loaded or saved file so that a save defaults to it.
    fc.setSelectedFile(theoryFile);
    int returnVal = fc.showSaveDialog(frame);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      theoryFile = fc.getSelectedFile();
      PrintWriter outputStream = null;
      try {
        // FileWriter truncates an existing file; the dialog asks for no confirmation before
        // overwriting.
        outputStream = new PrintWriter(new FileWriter(theoryFile));
        outputStream.write(logicRules.getText());
        // checkError() flushes the writer; a PrintWriter reports a failed write only there.
        if (outputStream.checkError())
          throw new IOException();
        // Reached only when checkError reported no failure.
        addMessage("Theory content saved to file " + theoryFile);
      }
      catch (Exception e) {
        addMessage("Could not save to file " + theoryFile);
      }
      finally {
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (Exception e) {
            addMessage("Could not close file " + theoryFile);
          }
        }
      }
    }
  }

  /** print out the content of the content text area. */
  public void printTheory() {
    // logicRules is null if this runs before the GUI is built.
    if (logicRules == null)
      addMessage("Nothing there to print");
    else if (logicRules.getText().length() == 0)
      addMessage("No text here to print");
    else {
      try {
         // Opens the print dialog and blocks; a cancelled dialog returns false and produces no
         // message.
         logicRules.print();
      }
      catch(PrinterException pe)
      {
		   JOptionPane.showMessageDialog(frame, "Error while printing");
      }
    }
  }

  /**
   * Clears the file and both text areas but keeps atms_2 from the last run.
   */
  public void newConversation() {
	theoryFile = null;
    logicRules.setText("");
    messages.setText("");
  }

  /** start the compiler and theorem prover */
  public void startProving() {
    addMessage("Start compiling");
    /** record start time */
    long startTime = System.currentTimeMillis();
    // parse input
     LogicParser lp = new LogicParser();
     // On failure the two characters around the error position are highlighted; for errorPosition
     // 10 the selection is 9 to 11, and select clamps values outside the text.
     if (!lp.parse(logicRules.getText())) {
       addMessage("Error occured while parsing");
       addMessage(lp.errorMessage());
       selectText(lp.errorPosition() - 1, lp.errorPosition() + 1);
       return;
     }
    // formula and symptom list
    LSentence formula = (LSentence)lp.result();
    // Each phase is timed with currentTimeMillis, so the logged figures are whole milliseconds.
    long deltaTime =  System.currentTimeMillis() - startTime;
     addMessage("Compiling finished (" + deltaTime + " ms)");

    addMessage("Converting into internal data structure");
     startTime = System.currentTimeMillis();
     // The sentence becomes nested string lists, the form ATMSTextInterface.create accepts.
     LinkedList<LinkedList<String>> cnf = Converter4ATMS.convert(formula);
     deltaTime =  System.currentTimeMillis() - startTime;
     addMessage("Conversion finished (" + deltaTime + " ms)");

     addMessage("Start proving");
    startTime = System.currentTimeMillis();

     // The "Proving" time covers everything create does, as no other step lies between the two
     // time readings.
     atms_2 = ATMSTextInterface.create(cnf);
    deltaTime =  System.currentTimeMillis() - startTime;
     addMessage("Proving finished (" + deltaTime + " ms)");
     ATMSTreeView atms_tv = new ATMSTreeView();
     // The tree view is given the ATMSystem held in the interface's atms_2 field.
     atms_tv.showGUI(atms_2.atms_2);
  }

  /** Procedure to start the help system */
  public void startHelp() {
    JOptionPane.showMessageDialog(frame,
        "The help system is currentyl not implemented. \n For questions contact helpdesk@reasoner.example",
        "Message",
        JOptionPane.INFORMATION_MESSAGE,ATMSystemGUI.atmsIcon);
  }

  /** Procedure to display some acknowledgements */
  public void acknowledgement() {
    JOptionPane.showMessageDialog(frame,
        "Version 0.3 " + "\n" + " (c) 2009 J. Sample " + "\n" + " Sample Institute / Lab",
        "Acknowledgement",
        JOptionPane.INFORMATION_MESSAGE,ATMSystemGUI.atmsIcon);
  }
  /** procedure to shut the application down */
  public void exitApplication() {
    //close application
    System.exit(0);
  }

  /** Auxiliary procedure for commands that are not handled */
  public void cmdNotHandled(String cmd) {
      addMessage("Other command " + cmd);
  }

  /**
   * All status output goes through here; each call adds one line.
   */
  public void addMessage(String str) {
     messages.append(str + "\n");
  }

  /**
   * Used by startProving to highlight a parse error in the theory text.
   */
  public void selectText(int from, int to) {
    logicRules.select(from, to);
  }
  
 
}
