// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.engine;

public class JSubRptSetEngine extends JRptSetEngine {

	public JSubRptSetEngine() {
	}

	public MainViewEngine getMainViewEngine() {
		return null;
	}
}
