// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine;

import java.util.Properties;
import jet.dataengine.api.Group;
import jet.datastream.Communicator;
import jet.datastream.DSFilterControl;
import jet.datastream.JRObjectResult;
import jet.ireport.IDataContainer;

public class JCommunicator extends Communicator {

	public JCommunicator() {
	}

	public Group getGroup(IDataContainer iDataContainer, int i) {
		return null;
	}

	public Properties getParameterInfoProperties(JRObjectResult jRObjectResult) {
		return null;
	}

	public boolean isValueListReady(DSFilterControl dSFilterControl) {
		return false;
	}

	public void waitStreamEngineFinished() {
	}
}
