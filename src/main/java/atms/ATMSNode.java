package atms;

import java.util.LinkedList;

/**
 * A proposition of the ATMS with its label, the justifications that derive it (each a list of
 * antecedents) and the nodes it is an antecedent of.
 */
public class ATMSNode
{
String name ;
boolean assumption ;
ATMSLabel label = new ATMSLabel() ;
LinkedList<LinkedList<ATMSNode>> justifications = new LinkedList<LinkedList<ATMSNode>>() ;
LinkedList<ATMSNode> consequences = new LinkedList<ATMSNode>() ;

  ATMSNode(String name, boolean assumption)
    {
    this.name = name ;
    this.assumption = assumption ;
    }
  
  public ATMSLabel label()
    {
    return label ;
    }
  
  public String toString()
    {
    return name ;
    }
}
