// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.webservice.wsdl_1;

public class JetUOperation {

	public JetUOperation() {
	}

	public Object getQName() {
		return null;
	}
}
