/*
 * A doubly linked list cell holding one set of ATMS nodes.
 */
package atms;

import java.util.Set;

public class ATMSLabelElement
{
ATMSLabelElement prev = null ;
ATMSLabelElement next = null ;
Set<ATMSNode> elements = null ;
}
