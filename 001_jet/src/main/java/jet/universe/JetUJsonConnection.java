/*
 * Treats a JSON source as an XML connection whose documents are rooted at a JSonElement node.
 * addTableView picks a free table name and sets the new table's element path from the XPath of the
 * first transform rule of that table's relation model. createNew duplicates the properties and
 * deep-duplicates the XML metadata and transform schema.
 */
package jet.universe;

import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelation;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelationRule;

import jet.JRException;
import jet.controls.JetObject;
import jet.dataengine.xml.MetadataContainerImpl;

import toolkit.db.TableInfo;

/**
 * This class implements a JSON connection.
 * @see jet.universe.JetUConnection
 */
public class JetUJsonConnection extends JetUXMLConnection {

	public JetUJsonConnection() {
		qualifiedNamePattern.setEditFlag(3);
		dateFormat.setEditFlag(3);
		timeFormat.setEditFlag(3);
		timestampFormat.setEditFlag(3);
	}

	/**
	 * @see JetUConnection#addTableView(String, TableInfo)
	 */
	public JetUJsonTable addTableView(String candidateResourceName, TableInfo table) {
		String resourceName = candidateResourceName;
		int index = 1;
		// The counter is appended to the original candidate, not added to earlier tries. For
		// example, if "Orders" is taken, the loop tries "Orders1", then "Orders2", and so on.
		while(!getDatabase().IsTableNameOK(resourceName, null)) {
			resourceName= candidateResourceName + String.valueOf(index);
			index++;
		}
		
		JetUJsonTable jetUJsonTable = new JetUJsonTable(resourceName, "", table);
		
		jetUJsonTable.elementPath.set(getElementPath(table.getTableName()));
		
		boolean bSuc = addTableView(jetUJsonTable, null);
		
		// Returns null when the underlying addTableView reports failure.
		return bSuc ? jetUJsonTable : null;
	}

	/**
	 * create an exactly copy from this.
	 */
	public JetUConnection createNew()
	{
		JetUJsonConnection conn = new JetUJsonConnection();
		// copyProperties covers the property values. The metadata container and the transform
		// schema are set from deepDup results only when this connection has them.
		JetObject.copyProperties(conn, this);
		MetadataContainerImpl xmlMetadata = this.getXMLMetadata();
		if (xmlMetadata != null)
			conn.setXMLMetadata((MetadataContainerImpl) xmlMetadata.deepDup());
		JetUTransformRelationSchema schema = this.getTransformRelationSchema();
		if (schema != null)
			conn.setTransformRelationSchema((JetUTransformRelationSchema)schema.deepDup());
		return conn;
	}

	private String getElementPath(String strTableName) {
		String elementPath = "";
		JetUTransformRelationSchema schema = this.getTransformRelationSchema();
		// Requires a transform schema and a model for this table. A JRException from building the
		// model is rethrown as an unchecked IllegalStateException.
		JetUTransformRelationModel model = schema.getJetUTransformRelationModel(strTableName);
		TransformRelationModel transModel = null;
		try {
			transModel = model.createTransformRelationModel();
		} catch (JRException e) {
			throw new IllegalStateException(e);
		}
		
		XmlTransformToRelation transformRules = 
			(XmlTransformToRelation) transModel.getTransformToRelation();
		
		XmlTransformToRelationRule[] xmlTransformRules = (XmlTransformToRelationRule[]) transformRules.getXmlTransformRules();
		
		// Only the first transform rule is used.
		String projectionXPath = xmlTransformRules[0].getXmlTransformSource().getXpath();
		// For example, "/jet.universe.xml.JSonElement/root/items" becomes "root.items". Any XPath
		// without this prefix gives an empty path.
		if( projectionXPath.startsWith("/jet.universe.xml.JSonElement/")) {
			elementPath = projectionXPath.substring("/jet.universe.xml.JSonElement/".length());
			elementPath = elementPath.replace('/', '.');
		}

		return elementPath;
	}

	public String getInstancePrefix() {
		return "UJsonConnection";
	}
}
