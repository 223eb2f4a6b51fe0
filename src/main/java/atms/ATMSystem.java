package atms;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Assumption-based truth maintenance system: every node's label holds the minimal consistent
 * environments in which it is derived, the nogood's label the minimal nogoods.
 */
public class ATMSystem
{
/**
 * Every node in the order it was made; the nogood is the first.
 */
public LinkedList<ATMSNode> nodes = new LinkedList<ATMSNode>() ;
private ATMSNode nogood ;

  public ATMSystem()
    {
    nogood = createNode("false", false) ;
    }
  
  public ATMSNode nogood()
    {
    return nogood ;
    }
  
  /**
   * An assumption holds in the environment of itself.
   */
  public ATMSNode createNode(String name, boolean assumption)
    {
    ATMSNode node = new ATMSNode(name, assumption) ;
    if (assumption)
      {
      Set<ATMSNode> env = new LinkedHashSet<ATMSNode>() ;
      env.add(node) ;
      node.label.add(env) ;
      }
    nodes.add(node) ;
    return node ;
    }
  
  /**
   * Adds the justification antecedents -> consequent (a fact has no antecedents) and propagates
   * the new environments to the consequences until nothing changes.
   */
  public void justify(ATMSNode consequent, LinkedList<ATMSNode> antecedents)
    {
    consequent.justifications.add(antecedents) ;
    for (ATMSNode antecedent : antecedents)
      antecedent.consequences.add(consequent) ;
    
    LinkedList<ATMSNode> agenda = new LinkedList<ATMSNode>() ;
    agenda.add(consequent) ;
    while (!agenda.isEmpty())
      {
      ATMSNode node = agenda.removeFirst() ;
      boolean changed = false ;
      for (LinkedList<ATMSNode> justification : node.justifications)
        changed |= combine(node, justification, 0, new LinkedHashSet<ATMSNode>()) ;
      if (changed)
        for (ATMSNode next : node.consequences)
          if (!agenda.contains(next))
            agenda.add(next) ;
      }
    }
  
  /**
   * Adds to node's label every union of env with one environment of each antecedent from index i
   * on; true when the label changed.
   */
  private boolean combine(ATMSNode node, LinkedList<ATMSNode> antecedents, int i, Set<ATMSNode> env)
    {
    if (i == antecedents.size())
      return addEnvironment(node, env) ;
    boolean changed = false ;
    for (Set<ATMSNode> e : antecedents.get(i).label.environment())
      {
      Set<ATMSNode> union = new LinkedHashSet<ATMSNode>(env) ;
      union.addAll(e) ;
      changed |= combine(node, antecedents, i + 1, union) ;
      }
    return changed ;
    }
  
  /**
   * An environment that contains a nogood is dropped; a new nogood removes the environments that
   * contain it from every other label.
   */
  private boolean addEnvironment(ATMSNode node, Set<ATMSNode> env)
    {
    if (node != nogood && nogood.label.subsumes(env))
      return false ;
    if (!node.label.add(env))
      return false ;
    if (node == nogood)
      for (ATMSNode other : nodes)
        if (other != nogood)
          other.label.removeSupersetsOf(env) ;
    return true ;
    }
  
  /**
   * The propositions worth observing to tell n's environments apart, best first: the utility of
   * a proposition that holds in c of n's k environments is the entropy of q = c/k.
   */
  public String[] computeObservationList(ATMSNode n)
    {
    LinkedList<Set<ATMSNode>> environments = n.label.environment() ;
    LinkedList<PropositionUtilityPair> pairs = new LinkedList<PropositionUtilityPair>() ;
    for (ATMSNode p : nodes)
      {
      if (p == n || p == nogood || p.assumption)
        continue ;
      int c = 0 ;
      for (Set<ATMSNode> env : environments)
        if (p.label.subsumes(env))
          c++ ;
      double q = (double) c / environments.size() ;
      double utility = 0 ;
      if (c > 0 && c < environments.size())
        utility = - q * Math.log(q) - (1 - q) * Math.log(1 - q) ;
      pairs.add(new PropositionUtilityPair(p.name, utility)) ;
      }
    if (pairs.isEmpty())
      return new String[] {"No proposition to observe"} ;
    
    Collections.sort(pairs, new ComparatorPropositionUtilityPair()) ;
    String[] result = new String[pairs.size()] ;
    for (int i = 0 ; i < result.length ; i++)
      result[i] = pairs.get(i).proposition ;
    return result ;
    }
}
