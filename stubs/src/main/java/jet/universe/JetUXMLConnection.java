// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.sql.SQLException;
import jet.dataengine.xml.MetadataContainerImpl;
import toolkit.db.TableInfo;

/**
 * Setters ignore their arguments; other methods return null or false, so names never exist.
 */
public class JetUXMLConnection extends JetUConnection {

	public static jet.log.JRLogger logger = jet.log.JRLogger.getLogger(JetUXMLConnection.class.getName());

	public JetUXMLConnection() {
	}

	public boolean addTableView(Object object, TableInfo tableInfo) {
		return false;
	}

	public TableInfo createTableInfo(Object object, String string, String string2, int i) throws SQLException {
		return null;
	}

	public MetadataContainerImpl getXMLMetadata() {
		return null;
	}

	public boolean isNameExist(String string) {
		return false;
	}

	public void setTransformRelationSchema(JetUTransformRelationSchema jetUTransformRelationSchema) {
	}

	public void setXMLMetadata(MetadataContainerImpl metadataContainerImpl) {
	}
}
