package atms;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Builds an ATMS from clauses given as lists of names: the last name of each list is justified by
 * the ones before it. "false" names the nogood, a name starting with an uppercase letter an
 * assumption.
 */
public class ATMSTextInterface
{
public ATMSystem atms_2 = new ATMSystem() ;
private HashMap<String, ATMSNode> nodes = new HashMap<String, ATMSNode>() ;

  public static ATMSTextInterface create(LinkedList<LinkedList<String>> clauses)
    {
    ATMSTextInterface atmsInterface = new ATMSTextInterface() ;
    for (LinkedList<String> clause : clauses)
      {
      LinkedList<ATMSNode> antecedents = new LinkedList<ATMSNode>() ;
      for (String name : clause)
        antecedents.add(atmsInterface.node(name)) ;
      ATMSNode consequent = antecedents.removeLast() ;
      atmsInterface.atms_2.justify(consequent, antecedents) ;
      }
    return atmsInterface ;
    }
  
  private ATMSNode node(String name)
    {
    if (name.equals("false"))
      return atms_2.nogood() ;
    ATMSNode node = nodes.get(name) ;
    if (node == null)
      {
      node = atms_2.createNode(name, Character.isUpperCase(name.charAt(0))) ;
      nodes.put(name, node) ;
      }
    return node ;
    }
}
