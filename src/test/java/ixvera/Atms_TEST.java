/*
 * JUnit 3 tests that feed small rule texts through the same pipeline as the GUI's startProving:
 * LogicParser, Converter4ATMS.convert, then ATMSTextInterface.create. Each test reads the label of
 * the ATMS nogood node as a set of environments, each a set of names, and checks their count and
 * contents. The capitalised names that imply lower-case facts (A -> a) are the ones expected in
 * environments. suite wraps each test method in an anonymous subclass whose runTest calls that
 * method directly.
 */
package ixvera;

import atms.ATMSTextInterface;
import atms.ATMSystem;

import velberex.Converter4ATMS;

import compiler.LSentence;
import compiler.LogicParser;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class Atms_TEST extends TestCase{
	
	 /**
	  * The name is passed to TestCase and appears in reports; suite passes labels such as "Test
	  * 1".
	  */
	 public Atms_TEST(String name) {
		    super(name);
		  }
	 
	protected void setUp() throws Exception {
		super.setUp();
	}
	
	
	
public void test_1(){
		// false needs both a and b, which come only from A and B, so one nogood containing A and B
		// is expected.
		String rules = "a, b -> false. A -> a. B -> b.";

		// parse input
	     LogicParser lp = new LogicParser();
	     if (!lp.parse(rules)) {
	       Assert.fail("Compiler failure");
	       return;
	     }
	    // formula and symptom list
	    LSentence formula = (LSentence)lp.result();	

	    LinkedList<LinkedList<String>> cnf = Converter4ATMS.convert(formula);	

	     ATMSTextInterface atmsIF = ATMSTextInterface.create(cnf);
	     ATMSystem atms = atmsIF.atms_2;

	     // label().toSet() gives the nogood's environments; its size is the number of conflicts
	     // found.
	     Set<Set<String>> val = atms.nogood().label().toSet();
	     
	     if(val.size() == 1){
	    	 Iterator<Set<String>> it = val.iterator();	    	
	    	 while(it.hasNext()){
	    		 Set<String> e = it.next();
	    		 Set<String> out = new LinkedHashSet<String>();
	    		 out.add("A"); out.add("B");
	    		 // containsAll means an environment that also holds other names still passes.
	    		 if(!e.containsAll(out)){
	    			 Assert.fail("ATMS failure");
	    			 return;
	    		 }
	    	 }
	    	
	     }else{
	    	 Assert.fail("ATMS failure");  	 
	     }
	}

public void test_2(){
	// a and b each derive false alone, so two nogoods are expected, one from A and one from B.
	String rules = "a-> false. b -> false.A -> a. B -> b.";

	// parse input
     LogicParser lp = new LogicParser();
     if (!lp.parse(rules)) {
       Assert.fail("Compiler failure");
       return;
     }
    // formula and symptom list
    LSentence formula = (LSentence)lp.result();	

    LinkedList<LinkedList<String>> cnf = Converter4ATMS.convert(formula);	

     ATMSTextInterface atmsIF = ATMSTextInterface.create(cnf);
     ATMSystem atms = atmsIF.atms_2;

     Set<Set<String>> val = atms.nogood().label().toSet();

     if(val.size() == 2){
	    	 Iterator<Set<String>> it = val.iterator();	    	
	    	 while(it.hasNext()){
	    		 Set<String> e = it.next();
	    		 Set<String> out = new LinkedHashSet<String>();
	    		 out.add("A"); 
	    		 // Each environment must contain A or, failing that, B; otherwise the test fails.
	    		 if(!e.containsAll(out)){
	    			 out = new LinkedHashSet<String>();
	    			 out.add("B"); 
	    			 if(!e.containsAll(out)){
	    				 Assert.fail("ATMS failure");
	    				 return;
	    			 }
	    		 }
	    	 }
	    	
	     }else{
	    	 Assert.fail("ATMS failure");  	 
	     }
}

public void test_3(){
	// B gives b, then c, then false; A gives a, then b, then false, so the expected nogoods are
	// one with A and one with B.
	String rules = "c -> false. a -> b.A -> a. B -> b.b -> a.b -> c.";

	// parse input
     LogicParser lp = new LogicParser();
     if (!lp.parse(rules)) {
       Assert.fail("Compiler failure");
       return;
     }
    // formula and symptom list
    LSentence formula = (LSentence)lp.result();	

    LinkedList<LinkedList<String>> cnf = Converter4ATMS.convert(formula);	

     ATMSTextInterface atmsIF = ATMSTextInterface.create(cnf);
     ATMSystem atms = atmsIF.atms_2;

     Set<Set<String>> val = atms.nogood().label().toSet();

     if(val.size() == 2){
	    	 Iterator<Set<String>> it = val.iterator();	    	
	    	 while(it.hasNext()){
	    		 Set<String> e = it.next();
	    		 Set<String> out = new LinkedHashSet<String>();
	    		 out.add("A"); 
	    		 if(!e.containsAll(out)){
	    			 out = new LinkedHashSet<String>();
	    			 out.add("B"); 
	    			 if(!e.containsAll(out)){
	    				 Assert.fail("ATMS failure");
	    				 return;
	    			 }
	    		 }
	    	 }
	    	
	     }else{
	    	 Assert.fail("ATMS failure");  	 
	     }
}

public void test_4(){
	// f needs e and d; e comes from a with b, or from c, so the expected nogoods hold A, B, D and
	// C, D.
	String rules = "f-> false. C -> c.A -> a. B -> b.D -> d.a,b -> e.c -> e.e,d -> f.";

	// parse input
     LogicParser lp = new LogicParser();
     if (!lp.parse(rules)) {
       Assert.fail("Compiler failure");
       return;
     }
    // formula and symptom list
    LSentence formula = (LSentence)lp.result();	

    LinkedList<LinkedList<String>> cnf = Converter4ATMS.convert(formula);	

     ATMSTextInterface atmsIF = ATMSTextInterface.create(cnf);
     ATMSystem atms = atmsIF.atms_2;

     Set<Set<String>> val = atms.nogood().label().toSet();

     if(val.size() == 2){
	    	 Iterator<Set<String>> it = val.iterator();	    	
	    	 while(it.hasNext()){
	    		 Set<String> e = it.next();
	    		 Set<String> out = new LinkedHashSet<String>();
	    		 out.add("A"); out.add("B"); out.add("D");
	    		 if(!e.containsAll(out)){
	    			 out = new LinkedHashSet<String>();
	    			 out.add("C"); out.add("D"); 
	    			 if(!e.containsAll(out)){
	    				 Assert.fail("ATMS failure");
	    				 return;
	    			 }
	    		 }
	    	 }
	    	
	     }else{
	    	 Assert.fail("ATMS failure");  	 
	     }
	}


public void test_5(){
	// false needs n1 and n2, and n2 comes from E or F. With E, n1 comes via a and n2 ({A, E}), via
	// c and d ({C, D, E}) or via a and b ({A, B, E}, which is subsumed by {A, E}); F gives the
	// same pattern, so four nogoods are expected.
	String rules = "n2, n1 -> false. C -> c.A -> a. B -> b.D -> d.a,b -> n1.c,d -> n1.e -> n2.a,n2 -> n1.f -> n2.E -> e.F -> f.";

	// parse input
     LogicParser lp = new LogicParser();
     if (!lp.parse(rules)) {
       Assert.fail("Compiler failure");
       return;
     }
    // formula and symptom list
    LSentence formula = (LSentence)lp.result();	

    LinkedList<LinkedList<String>> cnf = Converter4ATMS.convert(formula);	

     ATMSTextInterface atmsIF = ATMSTextInterface.create(cnf);
     ATMSystem atms = atmsIF.atms_2;

     Set<Set<String>> val = atms.nogood().label().toSet();

     // Each environment must contain at least one of the four expected sets, checked in turn.
     if(val.size() == 4){
	    	 Iterator<Set<String>> it = val.iterator();	    	
	    	 while(it.hasNext()){
	    		 Set<String> e = it.next();
	    		 Set<String> out = new LinkedHashSet<String>();
	    		 out.add("A"); out.add("F");
	    		 if(!e.containsAll(out)){
	    			 out = new LinkedHashSet<String>();
	    			 out.add("A"); out.add("E");
	    			 if(!e.containsAll(out)){
	    				 out = new LinkedHashSet<String>();
	    				 out.add("F"); out.add("C"); out.add("D");
	    				 if(!e.containsAll(out)){
	    					 out = new LinkedHashSet<String>();
	    		    		 out.add("C"); out.add("E");out.add("D");
	    		    		 if(!e.containsAll(out)){
	    		    			 Assert.fail("ATMS failure");
	    		    			 return;
	    		    		 }
	    				 }
	    			 }
	    		 }
	    	 }
	    	
	     }else{
	    	 Assert.fail("ATMS failure");  	 
	     }
}


public void test_6(){
	// b has no support, so false cannot be derived; the fact c adds nothing, and an empty label is
	// expected.
	String rules = "a, b -> false. A -> a. c.";

	// parse input
     LogicParser lp = new LogicParser();
     if (!lp.parse(rules)) {
       Assert.fail("Compiler failure");
       return;
     }
    // formula and symptom list
    LSentence formula = (LSentence)lp.result();	

    LinkedList<LinkedList<String>> cnf = Converter4ATMS.convert(formula);	

     ATMSTextInterface atmsIF = ATMSTextInterface.create(cnf);
     ATMSystem atms = atmsIF.atms_2;

     Set<Set<String>> val = atms.nogood().label().toSet();

     // An empty label passes; the empty branch is the success case.
     if(val.size() == 0){
	    	
	     }else{
	    	 Assert.fail("ATMS failure");  	 
	     }
}

public void test_7(){
	// a and b are plain facts, so false holds under no assumption and the single environment must
	// be empty.
	String rules = "a, b -> false. a. b.";

	// parse input
     LogicParser lp = new LogicParser();
     if (!lp.parse(rules)) {
       Assert.fail("Compiler failure");
       return;
     }
    // formula and symptom list
    LSentence formula = (LSentence)lp.result();	

    LinkedList<LinkedList<String>> cnf = Converter4ATMS.convert(formula);	

     ATMSTextInterface atmsIF = ATMSTextInterface.create(cnf);
     ATMSystem atms = atmsIF.atms_2;

     Set<Set<String>> val = atms.nogood().label().toSet();

     if(val.size() == 1){
    	 	Iterator<Set<String>> it = val.iterator();	    	
   	 
    	 	while(it.hasNext()){
    			 Set<String> e = it.next();
    			 
    			 // Any environment with members means false was wrongly made to depend on an
    			 // assumption.
    			 if( e.size() != 0){
    				 Assert.fail("ATMS failure");
        			 return;
    			 }
    	 	}
    	 
   	     }else{
	    	 Assert.fail("ATMS failure");
	     }
}

protected void tearDown() throws Exception {
	super.tearDown();	
}

/**
 * The labels are not method names, so the default runTest could not find them by reflection;
 * overriding runTest calls each method directly, while runBare still runs setUp and tearDown
 * around it.
 */
public static Test suite(){	
    TestSuite suite = new TestSuite();
    
    suite.addTest(new Atms_TEST("Test 1") { protected void runTest() { test_1();} });
    suite.addTest(new Atms_TEST("Test 2") { protected void runTest() { test_2();} });
    suite.addTest(new Atms_TEST("Test 3") { protected void runTest() { test_3();} });
    suite.addTest(new Atms_TEST("Test 4") { protected void runTest() { test_4();} });
    suite.addTest(new Atms_TEST("Test 5") { protected void runTest() { test_5();} });
    suite.addTest(new Atms_TEST("Test 6") { protected void runTest() { test_6();} });
    suite.addTest(new Atms_TEST("Test 7") { protected void runTest() { test_7();} });
    
    return suite;    
}

}
