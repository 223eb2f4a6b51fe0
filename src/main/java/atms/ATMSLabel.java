package atms;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * The label of a node: its minimal environments, kept as a chain of ATMSLabelElements in the
 * order they were added.
 */
public class ATMSLabel
{
ATMSLabelElement first = null ;

  /**
   * True when one of the environments is a subset of env, i.e. the node holds in env.
   */
  boolean subsumes(Set<ATMSNode> env)
    {
    for (ATMSLabelElement e = first ; e != null ; e = e.next)
      if (env.containsAll(e.elements))
        return true ;
    return false ;
    }
  
  /**
   * Adds env unless an environment of the label is a subset of it, and then drops the
   * environments it is a subset of; true when env was added.
   */
  boolean add(Set<ATMSNode> env)
    {
    if (subsumes(env))
      return false ;
    removeSupersetsOf(env) ;
    ATMSLabelElement element = new ATMSLabelElement() ;
    element.elements = env ;
    if (first == null)
      first = element ;
    else
      {
      ATMSLabelElement last = first ;
      while (last.next != null)
        last = last.next ;
      last.next = element ;
      element.prev = last ;
      }
    return true ;
    }
  
  void removeSupersetsOf(Set<ATMSNode> env)
    {
    for (ATMSLabelElement e = first ; e != null ; e = e.next)
      if (e.elements.containsAll(env))
        {
        if (e.prev == null)
          first = e.next ;
        else
          e.prev.next = e.next ;
        if (e.next != null)
          e.next.prev = e.prev ;
        }
    }
  
  /**
   * The environments in chain order.
   */
  public LinkedList<Set<ATMSNode>> environment()
    {
    LinkedList<Set<ATMSNode>> result = new LinkedList<Set<ATMSNode>>() ;
    for (ATMSLabelElement e = first ; e != null ; e = e.next)
      result.add(e.elements) ;
    return result ;
    }
  
  /**
   * Each environment as the set of its assumptions' names.
   */
  public Set<Set<String>> toSet()
    {
    Set<Set<String>> result = new LinkedHashSet<Set<String>>() ;
    for (Set<ATMSNode> env : environment())
      {
      Set<String> names = new LinkedHashSet<String>() ;
      for (ATMSNode node : env)
        names.add(node.toString()) ;
      result.add(names) ;
      }
    return result ;
    }
}
