package velberex;

import compiler.LClause;
import compiler.LConstant;
import compiler.LSentence;

import java.util.LinkedList;

/**
 Converts a parsed theory into the lists ATMSTextInterface reads: one list per clause, the
 antecedents' names first and the consequent's name last.
 **/

public class Converter4ATMS
  {
  
  public static LinkedList<LinkedList<String>> convert(LSentence sentence)
    {
    LinkedList<LinkedList<String>> result = new LinkedList<LinkedList<String>>() ;
    for (LClause clause : sentence.clauses)
      {
      LinkedList<String> names = new LinkedList<String>() ;
      for (LConstant antecedent : clause.antecedents)
        names.add(antecedent.identifier) ;
      names.add(clause.consequent.identifier) ;
      result.add(names) ;
      }
    return result ;
    }
  
  }
