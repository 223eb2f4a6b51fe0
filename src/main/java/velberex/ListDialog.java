/*
 * Shows a modal Swing dialog with a single-selection list and Cancel and Set buttons, and returns
 * the chosen string. showDialog builds the dialog through the private constructor, then blocks in
 * setVisible(true) until actionPerformed hides it. value starts as initialValue and is replaced
 * only when Set fires while an item is selected.
 */
package velberex;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 Modal dialog to choose one value of a list.
 **/

public class ListDialog implements ActionListener
  {
  
  private JDialog dialog ;
  private JList<String> list ;
  /**
   * Holds initialValue until Set is pressed with a selection, so Cancel, closing the window, or
   * Set with nothing selected all return initialValue.
   */
  private String value ;
  
  /**
   * Shows the dialog and waits until it is closed; returns the value set, or initialValue when
   * the dialog is cancelled or closed.
   */
  public static String showDialog(Component frameComp, Component locationComp, String labelText, String title, String[] possibleValues, String initialValue, String longValue)
    {
    ListDialog listDialog = new ListDialog(frameComp, labelText, title, possibleValues, initialValue, longValue) ;
    listDialog.dialog.setLocationRelativeTo(locationComp) ;
    // The dialog is modal, so this call returns only after the dialog is hidden, by either button
    // or by closing the window, and value is settled by then.
    listDialog.dialog.setVisible(true) ;
    return listDialog.value ;
    }
  
  private ListDialog(Component frameComp, String labelText, String title, String[] possibleValues, String initialValue, String longValue)
    {
    value = initialValue ;
    dialog = new JDialog(JOptionPane.getFrameForComponent(frameComp), title, true) ;
    
    list = new JList<String>(possibleValues) ;
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION) ;
    // The cell size is taken from longValue instead of being measured item by item.
    list.setPrototypeCellValue(longValue) ;
    list.setSelectedValue(initialValue, true) ;
    
    final JButton setButton = new JButton("Set") ;
    // actionPerformed tells the buttons apart by this command. The Cancel button keeps its default
    // command, which is its text.
    setButton.setActionCommand("Set") ;
    setButton.addActionListener(this) ;
    JButton cancelButton = new JButton("Cancel") ;
    cancelButton.addActionListener(this) ;
    
    // A double click on an item sets it.
    list.addMouseListener(new MouseAdapter()
      {
      public void mouseClicked(MouseEvent e)
        {
        // doClick fires the Set button's listener, so a double click follows the same path as
        // pressing Set.
        if (e.getClickCount() == 2)
          setButton.doClick() ;
        }
      }) ;
    
    JPanel listPane = new JPanel() ;
    listPane.setLayout(new BoxLayout(listPane, BoxLayout.Y_AXIS)) ;
    JLabel label = new JLabel(labelText) ;
    label.setLabelFor(list) ;
    listPane.add(label) ;
    listPane.add(new JScrollPane(list)) ;
    listPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10)) ;
    
    JPanel buttonPane = new JPanel() ;
    buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS)) ;
    buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10)) ;
    buttonPane.add(Box.createHorizontalGlue()) ;
    buttonPane.add(cancelButton) ;
    buttonPane.add(Box.createHorizontalStrut(10)) ;
    buttonPane.add(setButton) ;
    
    Container contentPane = dialog.getContentPane() ;
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS)) ;
    contentPane.add(listPane) ;
    contentPane.add(buttonPane) ;
    // Pressing Enter in the dialog also presses Set.
    dialog.getRootPane().setDefaultButton(setButton) ;
    dialog.pack() ;
    }
  
  /**
   * Set keeps the selected value; both buttons close the dialog.
   */
  public void actionPerformed(ActionEvent e)
    {
    if ("Set".equals(e.getActionCommand()) && list.getSelectedValue() != null)
      value = list.getSelectedValue() ;
    dialog.setVisible(false) ;
    }
  
  }
