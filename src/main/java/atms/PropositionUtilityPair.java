package atms;

/**
 * A proposition's name and the utility of observing it.
 */
public class PropositionUtilityPair
{
public String proposition ;
public double utility ;

  public PropositionUtilityPair(String proposition, double utility)
    {
    this.proposition = proposition ;
    this.utility = utility ;
    }
  
  /**
   * Higher utility first, equal utility by name.
   */
  public int compare(PropositionUtilityPair other)
    {
    int result = Double.compare(other.utility, utility) ;
    if (result == 0)
      result = proposition.compareTo(other.proposition) ;
    return result ;
    }
}
