// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

public class JetFilterExpLogic extends DataContainerLogic {

	public JetFilterExpLogic() {
	}
}
