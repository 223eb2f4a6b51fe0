/*
 * Checks ATMSystem through clauses built by ATMSTextInterface: that nogoods are handled whichever
 * order they arrive in, and the ranking computeObservationList produces.
 */
package atms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

public class ATMSystemTest
  {
  
  /**
   * Builds the ATMS from clauses written as "a b c" for a, b -> c.
   */
  private static ATMSystem atms(String... clauses)
    {
    LinkedList<LinkedList<String>> lists = new LinkedList<LinkedList<String>>() ;
    for (String clause : clauses)
      lists.add(new LinkedList<String>(Arrays.asList(clause.split(" ")))) ;
    return ATMSTextInterface.create(lists).atms_2 ;
    }
  
  private static ATMSNode node(ATMSystem atms, String name)
    {
    for (ATMSNode node : atms.nodes)
      if (node.toString().equals(name))
        return node ;
    throw new AssertionError(name) ;
    }
  
  @Test
  public void environmentsContainingANogoodAreDropped()
    {
    // The nogood is known before c's environment is found, and found after it.
    ATMSystem before = atms("A B false", "A a", "B b", "a b c") ;
    // In before, addEnvironment rejects c's environment {A, B}. In after, that environment is
    // added first and then removed when {A, B} becomes a nogood.
    ATMSystem after = atms("A a", "B b", "a b c", "A B false") ;
    for (ATMSystem atms : new ATMSystem[] {before, after})
      {
      assertTrue(node(atms, "c").label().environment().isEmpty()) ;
      assertEquals("[[A, B]]", atms.nogood().label().toSet().toString()) ;
      assertEquals("[[A]]", node(atms, "a").label().toSet().toString()) ;
      }
    }
  
  @Test
  public void observationListPutsPropositionsThatSplitTheEnvironmentsFirst()
    {
    ATMSystem atms = atms("f false", "C c", "A a", "B b", "D d", "a b e", "c e", "e d f") ;
    // The nogood's environments are {A, B, D} and {C, D}. a, b and c each hold in one of them (q =
    // 0.5) and come first; d, e and f hold in both (utility 0) and follow by name.
    assertArrayEquals(new String[] {"a", "b", "c", "d", "e", "f"}, atms.computeObservationList(atms.nogood())) ;
    
    atms = atms("A false") ;
    // Besides the nogood there is only an assumption, so no proposition is a candidate and the
    // single placeholder entry is returned.
    assertEquals(1, atms.computeObservationList(atms.nogood()).length) ;
    }
  
  }
