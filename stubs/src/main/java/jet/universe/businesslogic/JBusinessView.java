// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

public interface JBusinessView extends JBusinessLogic {

}
