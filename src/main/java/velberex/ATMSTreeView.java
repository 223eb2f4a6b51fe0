/*
 * Shows the nodes of an ATMSystem in a Swing tree window, with one child per environment of each
 * node's label, and lets the user request observations for a selected node. The constructor builds
 * the frame hidden; showGUI stores the system, rebuilds the tree and only then makes the window
 * visible. Tree selection events write a short description into the message area and record which
 * ATMS node, if any, is selected. The button handler passes that recorded node to
 * computeObservationList and shows the returned choices in a ListDialog.
 */
package velberex;

import atms.ATMSNode;
import atms.ATMSystem;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 Class to show the ATMS nodes and the environments of their labels.
 **/

public class ATMSTreeView implements EventListener, TreeSelectionListener, ActionListener
  {
  
  /**
   * Read by createTree and actionPerformed; while it is null the tree has no children under the
   * root.
   */
  public ATMSystem atms = null ;
  
  private JFrame frame ;
  private JTextArea messages ;
  private JTree tree ;
  private JButton obsSelection ;
  /**
   * User object of the last selected inner node whose class is exactly ATMSNode. Selecting a leaf
   * ATMSNode or the root resets it to null, while selecting an environment leaf leaves it
   * unchanged, so the button still acts on the node chosen before.
   */
  private Object selectedNode = null ;
  private DefaultMutableTreeNode rootNode ;
  
  
  public ATMSTreeView()
    {
    createGUI() ;
    }
  
  
  /**
   * Stacks the tree, the button and the message area vertically, and leaves the frame hidden until
   * showGUI is called.
   */
  private void createGUI()
    {
    frame = new JFrame("ATMS") ;
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE) ;
    
    Container mainPane = frame.getContentPane() ;
    mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));
    
    //add a tree view
 
    rootNode = new DefaultMutableTreeNode("ATMS Nodes") ;

    tree = new JTree(rootNode);
    JScrollPane treeView = new JScrollPane(tree);
    treeView.setSize(200,300);
    tree.getSelectionModel().setSelectionMode
    (TreeSelectionModel.SINGLE_TREE_SELECTION);
    
    //Listen for when the selection changes.
    tree.addTreeSelectionListener(this);
    tree.setEditable(false);

    frame.getContentPane().add(treeView);
    
    obsSelection = new JButton("Next observations") ;
    obsSelection.setActionCommand("nextObservations") ;
    obsSelection.addActionListener(this) ;
    frame.getContentPane().add(obsSelection) ;
    
//Add messages 
    messages = new JTextArea(2,20) ;
    
    final JScrollPane jscrollPane = new JScrollPane(messages) ;
    messages.setEditable(false) ;    
    jscrollPane.setBorder(BorderFactory.createTitledBorder("Messages"));
    frame.getContentPane().add(jscrollPane);
    
    
    frame.setMinimumSize(new Dimension(200, 400));
    // Depends on ATMSystemGUI having set its static icon first, which createAndShowGUI does before
    // any proving can open this view.
    frame.setIconImage(ATMSystemGUI.atmsIcon.getImage()) ;
    frame.setResizable(true) ;
    frame.pack() ;
    frame.setLocationRelativeTo(null) ;
    frame.setVisible(false) ;
    }
  
  /**
   * The tree is rebuilt before the frame becomes visible, so the window never shows nodes from a
   * previously assigned system.
   */
  public void showGUI(ATMSystem newAtms)
    {
    atms = newAtms ;
    createTree();
    frame.setVisible(true) ;
    }
  
  public void createTree()
    {
    // The root is collapsed and emptied first, so calling this again rebuilds the children from
    // atms.nodes instead of adding to the old ones.
    tree.collapsePath(new TreePath(rootNode)) ;
    rootNode.removeAllChildren() ;
    
    if (atms != null)
        {    
        for(ATMSNode node: atms.nodes)
          {
          DefaultMutableTreeNode atmsNode = new DefaultMutableTreeNode(node) ;
          rootNode.add(atmsNode) ;
          // Each environment becomes a leaf under its node; a node whose environment is empty
          // stays a leaf itself, which valueChanged reports as an empty label.
          for(Object o: node.label().environment())
            {
	      DefaultMutableTreeNode envNode =  new DefaultMutableTreeNode(o) ;
	      atmsNode.add(envNode);
	      
            }
          
          }
        }
   }
  
  /** 
   where the member action event handling code goes.
   */
  
  public void actionPerformed(ActionEvent e)
    {
    if ("nextObservations".equals(e.getActionCommand())) 
      {
      // selectedNode is only set for an inner ATMSNode, so a node with an empty label or no
      // selection at all leads to this error dialog.
      if (selectedNode == null)
          JOptionPane.showMessageDialog(frame, "No proposition selected!", "Message", JOptionPane.ERROR_MESSAGE);
      else
      {
      // call method from ATMS to do the business
      String[] choices = atms.computeObservationList((ATMSNode)selectedNode);
      // choices[0] is passed as the initially selected entry, so the returned array needs at least
      // one element.
      ListDialog.showDialog(frame, obsSelection, "Observations to be considered next:", "Next observations", choices, choices[0], "123456789012345678901234567890") ;
      }
    }
  }
  
  public void valueChanged(TreeSelectionEvent e)
    {
    // Single selection mode was set in createGUI, so the last path component is the only selected
    // node, or null when the selection is cleared.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)
    tree.getLastSelectedPathComponent();
    
    if (node == null)
        {
        newMessage("") ;
        return ;
        }
    
    Object nodeInfo = node.getUserObject();
    if (node.isLeaf())
        {
        // Comparing the exact class tells ATMS nodes apart from the environment objects stored as
        // leaves.
        if (nodeInfo.getClass() == ATMSNode.class)
            {
            newMessage("Node "+ nodeInfo+ " has an empty label") ;
  //          If a node is selected for observation, it is not allowed to select the empty label
            selectedNode = null;
            }
          else
            newMessage("Environment: "+nodeInfo) ;
        } 
      else
        {
	
            
        // The only inner node that is not an ATMSNode is the root, whose user object is a String.
        if (nodeInfo.getClass() == ATMSNode.class)
            {
            newMessage("ATMS Node: "+nodeInfo) ;	
//        	    we have to store the selected node to use it within the GUI interface method call for computing the next observations
            selectedNode = nodeInfo;
             
            }
          else
            {
            newMessage("") ;
            selectedNode = null;
            }
        }
    }
  
  /**
   * Appends a line, unlike newMessage, which replaces the whole text.
   */
  public void addMessage(String cmd)
    {
    messages.append(cmd+"\n") ;
    }
  
  public void newMessage(String cmd)
    {
    messages.setText(cmd) ;
    }
  
  }
