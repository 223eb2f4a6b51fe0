/*
 * Orders PropositionUtilityPair objects by delegating each comparison to the first pair's own
 * compare method.
 */
package atms;

import java.util.Comparator;

public class ComparatorPropositionUtilityPair implements Comparator<PropositionUtilityPair>
  {
  
    public int compare(PropositionUtilityPair o1, PropositionUtilityPair o2)
      {
      
        return o1.compare(o2) ;
        }
        }
