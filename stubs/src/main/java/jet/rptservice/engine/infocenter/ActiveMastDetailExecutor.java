// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.engine.infocenter;

public class ActiveMastDetailExecutor {

	public ActiveMastDetailExecutor() {
	}

	public void current() {
	}
}
