// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import com.mirevo.dataservice.api.wsdl20.Description;
import java.sql.SQLException;
import javax.xml.namespace.QName;
import jet.controls.JetObject;
import toolkit.db.DbTools;

/**
 * Setters, constructors and addOperationConnection ignore their arguments; the rest do nothing or
 * return null, except getDefinition, which returns a new JetUDefinition.
 */
public class JetUWebServiceConnection extends JetObject {

	public JetUWebServiceConnection() {
	}

	public JetUWebServiceConnection(String string, int i, Object object, Object object2, Object object3) {
	}

	public void addOperationConnection(JetUWSOperationConnection jetUWSOperationConnection) {
	}

	public JetUWSOperationConnection createOperationConnection(QName qName, QName qName2) {
		return null;
	}

	public JetUWSOperationConnection createOperationConnection(QName qName, QName qName2, Object object) {
		return null;
	}

	public void fetchSupportInfo() throws ClassNotFoundException, SQLException {
	}

	public Description getMemDescription() {
		return null;
	}

	public DbTools getSupportInfo() {
		return null;
	}

	public jet.universe.webservice.wsdl_1.JetUDefinition getDefinition() {
		return new jet.universe.webservice.wsdl_1.JetUDefinition();
	}

	public String getWsdlVersion() {
		return null;
	}

	public void setDateFormat(Object object) {
	}

	public void setEncodingPattern(Object object) {
	}

	public void setQualifiedNamePattern(Object object) {
	}

	public void setTimeFormat(Object object) {
	}

	public void setTimestampFormat(Object object) {
	}
}
