package jet.api;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import jet.controls.JetObject;
import jet.datasource.JRHierarchicalDataSource;
import jet.datasource.JRHierarchicalDatasetMetaData;
import jet.datasource.JRUserDataSourceException;
import jet.datasource.hds.AnalyXSD;
import jet.datasource.hds.HDSElementNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUHDSField;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;
import jet.xml.model.AttValuesNode;
import jet.xml.model.ElementNode;
import jet.xml.model.FetchXMLStruct;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;

public class CatalogAPI extends API {
	static final String[] CLASSNAME = { "CATALOG", "CONNECTION", "TABLE",
			"VIEW", "COLUMN", "QUERY", "PROCEDER", "FILESQL", "UDS",
			"FORMULA", "SUMMARY", "PARAMETER", "WHEREPORTION", "SYNONYM",
			"ALIAS", "DATABASE" };

	JetUUniverse cat;

	private boolean CreateCatalog = false;

	private DesignerFactory GetFileQueryByResourceName;

	private String GetQueryByResourceName;

	JetUQuery createQuery(String anotherName, String name,
	                      QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo,
	                      QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo,
	                      QuerySubQueryInfo querySubQueryInfo) {
		Vector vInsertedTabs = new Vector();
		RptPsqlQuery psqlQuery = new RptPsqlQuery();
		psqlQuery.setUniverse(cat, anotherName);
		psqlQuery.setShowMappingName(true);
		JetUDatabase database = cat.getDatabase(anotherName);
		// Nothing is added to the database when no field info is given.
		if (queryFieldInfo == null)
			return null;
		Hashtable fields = queryFieldInfo.fields;
		Vector tables = queryFieldInfo.tables;
		Vector formulaes = queryFieldInfo.formulae;
		if (tables != null) {
			int i = tables.size();
			// Walks backwards, so tables are added in reverse list order. Every field of each
			// table is selected.
			while (--i >= 0) {
				JetUTableView t = getTableOrViewByResourceName(database,
						(String) tables.elementAt(i));
				if (t == null) {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void table name ["
							+ (String) tables.elementAt(i) + "]");
					continue;
				}

				PsqlTable ptb = RptPsqlTools.UTableToPsqlTable(t, true);
				psqlQuery.addPsqlTable(ptb);
				vInsertedTabs.addElement(ptb);
				Vector vFlds = t.getFields();
				for (int j = 0;
				     j < vFlds.size(); j++) {
					String fieldName = ((JetUField) vFlds.elementAt(j))
							.getResourceName();
					psqlQuery.addUFieldByName(fieldName).setMappingName(
							fieldName);
				}

			}

		}

		if (formulaes != null) {
			int i = formulaes.size();
			while (--i >= 0) {
				String formulaName = (String) formulaes.elementAt(i);
				if (checkFmlName(anotherName, formulaName)) {
					psqlQuery.addUFieldByName(formulaName).setMappingName(formulaName);
				} else {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void formula name ["
							+ formulaName + "]");
				}
			}
		}

		if (fields != null) {
			Enumeration enum1 = fields.keys();
			while (enum1.hasMoreElements()) {
				String tableResourceName = (String) enum1.nextElement();
				JetUTableView t = getTableOrViewByResourceName(database,
						tableResourceName);
				if (t == null) {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void table name ["
							+ tableResourceName + "]");
					continue;
				}

				PsqlTable ptb = RptPsqlTools.UTableToPsqlTable(t, true);
				psqlQuery.addPsqlTable(ptb);
				vInsertedTabs.addElement(ptb);
				// Every key in fields must map to a Vector of field names. A key whose table is
				// not found is skipped before this point.
				Vector vFields = (Vector) fields
						.get(tableResourceName);
				int i = vFields.size();
				while (--i >= 0) {
					String fieldName = (String) vFields
							.elementAt(i);
					// Tries the field name first and the resource name second. The resource name
					// is always the one mapped, so either spelling gives the same column.
					JetUField f = t.getFieldByFieldName(fieldName);
					if (f == null) {
						f = t.getFieldByResourceName(fieldName);
					}
					if (f != null) {
						String resource = f.getResourceName();
						psqlQuery.addUFieldByName(resource)
								.setMappingName(resource);
					} else {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void field name ["
								+ fieldName + "]");
					}
				}

			}

		}

		// Taken only after every table, formula and field has been added, so the join and QBE
		// lookups below can see every selected column.
		Vector cols = psqlQuery.getSelColsVector();
		if (queryJoinInfo != null) {
			Vector vJoinInfo = queryJoinInfo.getJoinInfo();
			Vector vNewJoins = new Vector();
			// Inserted tables are set on the query before joins are resolved against them.
			psqlQuery.initialPsqlTables(vInsertedTabs);
			int i = vJoinInfo.size();
			while (--i >= 0) {
				QueryJoinInfo info = (QueryJoinInfo) vJoinInfo
						.elementAt(i);
				// Each table and column is looked up first with the flag true, then with false
				// only when that returns null.
				PsqlTable fromTable = PsqlTable.getTableByWitchName(
						vInsertedTabs, info.getTableFrom(), true);
				if (fromTable == null) {
					fromTable = PsqlTable.getTableByWitchName(vInsertedTabs,
							info.getTableFrom(), false);
				}
				PsqlTable toTable = PsqlTable.getTableByWitchName(vInsertedTabs,
						info.getTableTo(), true);
				if (toTable == null) {
					toTable = PsqlTable.getTableByWitchName(vInsertedTabs,
							info.getTableTo(), false);
				}
				PsqlSelColumn fromCol = PsqlSelColumn.getSelColByName(cols,
						info.getColumnFrom(), true);
				if (fromCol == null) {
					fromCol = PsqlSelColumn.getSelColByName(cols,
							info.getColumnFrom(), false);
				}
				PsqlSelColumn toCol = PsqlSelColumn.getSelColByName(cols,
						info.getColumnTo(), true);
				if (toCol == null) {
					toCol = PsqlSelColumn.getSelColByName(cols,
							info.getColumnTo(), false);
				}

				// A join with any unresolved table or column is skipped with an error recorded.
				// The remaining joins are still built.
				if (fromTable == null) {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void \"FROM\" table name ["
							+ info.getTableFrom() + "]");
					continue;
				}

				if (toTable == null) {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void \"TO\" table name ["
							+ info.getTableTo() + "]");
					continue;
				}

				if (fromCol == null) {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void \"FROM\" column name ["
							+ info.getTableFrom() + "." + info.getColumnFrom()
							+ "]");
					continue;
				}

				if (toCol == null) {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void \"TO\" column name ["
							+ info.getTableTo() + "." + info.getColumnTo()
							+ "]");
					continue;
				}

				PsqlJoin join = new PsqlJoin(vInsertedTabs, fromTable, toTable,
						fromCol, toCol, info.getOperator());
				join.setOuterJoin(info.getType());
				vNewJoins.addElement(join);

			}

			// Replaces the query's joins with only those built here.
			psqlQuery.setPsqlJoinsVector(vNewJoins);
		}

		if (queryQBEInfo != null) {
			Vector vQBE = queryQBEInfo.getQBEInfo();
			String field = null;
			int i = vQBE.size();
			while (--i >= 0) {
				QueryQBEInfo qbe = (QueryQBEInfo) vQBE
						.elementAt(i);
				PsqlSelColumn col = PsqlSelColumn.getSelColByName(cols, qbe
						.getColumnName(), true);
				if (col == null)
					col = PsqlSelColumn.getSelColByName(cols, qbe
							.getColumnName(), false);
				// A QBE entry whose column is not selected is dropped without an error.
				if (col != null)
					col.vConditions.addElement(qbe.getExpression());
			}

			// Tables are initialised again after QBE conditions are attached to the columns.
			psqlQuery.initialPsqlTables(vInsertedTabs);
		}

		if (queryAndInfo != null || querySubQueryInfo != null) {
			Vector searchConditions = new Vector();
			if (queryAndInfo != null) {
				Vector vANDInfo = queryAndInfo.getAndInfoVector();
				// Each search condition takes four consecutive entries.
				if (vANDInfo.size() > 0)
					for (int i = 0;
					     i < vANDInfo.size() / 4; i++) {
						// Integer division drops a trailing partial group: 10 entries give 2
						// conditions (entries 0 to 7), and entries 8 and 9 are ignored. For i = 1
						// the group is read from entries 4 to 7.
						String[] ss = new String[4];
						int x = i * 4;
						ss[0] = (String) vANDInfo.elementAt(x);
						ss[1] = (String) vANDInfo.elementAt(x + 1);
						ss[2] = (String) vANDInfo.elementAt(x + 2);
						ss[3] = (String) vANDInfo.elementAt(x + 3);
						searchConditions.add(ss);
					}

			}
			if (querySubQueryInfo != null) {
				Vector vSubQueryInfo = querySubQueryInfo
						.getSubQueryInfoVector();
				if (vSubQueryInfo.size() > 0)
					for (int i = 0; i < vSubQueryInfo.size() / 4; i++) {
						String[] ss = new String[4];
						int x = i * 4;
						ss[0] = (String) vSubQueryInfo.elementAt(x);
						ss[1] = (String) vSubQueryInfo.elementAt(x + 1);
						ss[2] = (String) vSubQueryInfo.elementAt(x + 2);
						ss[3] = (String) vSubQueryInfo.elementAt(x + 3);
						searchConditions.add(ss);
					}

			}
			psqlQuery.setSearchConditionGroups(RptPsqlQuery
					.scGroup2scExpression(searchConditions));
		}

		return database.addQuery(name, psqlQuery);
	}

	public String insertXMLHDS(String dataSourceName, String resourceName,
	                           String xsdfile, String rootName) {
		JetUHierDataSource ds = null;
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetUDatabase database = getDatabase(dataSourceName, cat);
		if (database == null) {
			setError(new StringBuilder()
					.append("insert(\"").append(dataSourceName)
					.append("\",\"")
					.append(resourceName).append("\",\"").append(xsdfile)
					.append("\",\"").append(rootName).append("\"")
					.append("):insert HDS failed. Invalid data source name.")
					.toString());
			return null;
		}
		// A null or empty file name returns a null handle without setting an error.
		if (xsdfile != null && xsdfile.length() > 0) {
			String fileName = xsdfile;
			// A name ending in ".xml" is used as the file path. Any other name is resolved as a
			// parameter reference and may come back null, which leaves ds null and records an
			// error.
			if (!xsdfile.endsWith(".xml")) {
				fileName = resolveParameterPath(database, xsdfile);
			}

			// With a root name the file is analysed as a schema starting at that root. Without one
			// it is read directly as an XML structure.
			if ((rootName != null) && (rootName.length() > 0)) {
				if ((fileName != null) && (fileName.trim().length() > 0)) {
					ElementNode node = analyzeSchema(rootName, fileName,
							database);
					ds = database.addHierDataSource(node,
							getURI(xsdfile, rootName));
				}

			} else if ((fileName != null) && (fileName.trim().length() > 0)) {
				ElementNode node = read(fileName);
				ds = database.addHierDataSource(node, getURI(xsdfile, rootName));
			}

			if (ds != null) {
				ds.setResourceName(resourceName);
				handle = ds.getQualifyName();
				handles.put(handle, ds);
				notifyReference(ds, 0);
			} else {
				setError(new StringBuilder()
						.append("insert(\"").append(dataSourceName)
						.append("\",\"").append(resourceName).append("\",\"")
						.append(xsdfile).append("\",\"").append(rootName)
						.append("\"").append("):insert HDS failed.")
						.toString());
			}

		}

		return handle;
	}

	private ElementNode analyzeSchema(String rootName, String name,
	                                  JetUDatabase database) {
		ElementNode tempRoot = FetchXMLStruct.fetch(name);
		String s = null;
		if (tempRoot != null) {
			s = tempRoot.getName();
		}
		AnalyXSD anx = new AnalyXSD(name, rootName, s, database
				.getUniverse().getFilePath());
		HDSElementNode elementRoot = anx.getRootNode();
		if (elementRoot != null) {
			// Called for the fields it attaches to the nodes. The returned tree is not kept here
			// or in read.
			buildTree(elementRoot);
		}

		return elementRoot;
	}

	private ElementNode read(String rootName) {
		ElementNode root = null;
		if ((rootName != null) && (rootName.length() > 0)) {
			root = FetchXMLStruct.fetch(rootName);
		}

		if (root != null) {
			buildTree(root);
		}

		return root;
	}

	private String resolveParameterPath(JetUDatabase database, String xsdFile) {
		String para = null;
		// Only names starting with "@" or ":" are parameter references, for example "@xsdPath"
		// looks up parameter "xsdPath". Any other name gives null.
		if (xsdFile.startsWith("@") || xsdFile.startsWith(":")) {
			para = xsdFile.substring(1);
		}

		if (para != null) {
			Vector vParas = database.getParameters();
			for (int i = 0; i < vParas.size(); i++) {
				JetUParameter p = (JetUParameter) vParas.elementAt(i);
				// Names match ignoring case. A matching parameter with no values is passed over,
				// and a later one with the same name may still match.
				if (p.getResourceName().equalsIgnoreCase(para)) {
					Vector values = p.getValues();
					if (values == null || values.size() <= 0)
						continue;
					String tmp = (String) values.elementAt(0);
					// A bare file name with no separator is taken as relative to the universe file
					// path.
					if (tmp.indexOf(File.separator) <= -1)
						tmp = database.getUniverse().getFilePath() + tmp;
					return tmp;
				}

			}

		}

		return null;
	}

	public String getURI(String path, String uri) {
		String retValue;
		// A non-blank uri wins over path, and both are trimmed. path must be non-null when uri is
		// blank.
		retValue = (uri != null && uri.trim().length() > 0) ? uri.trim() : path
				.trim();

		int i = retValue.lastIndexOf(File.separator);
		// If the folder part equals the catalog path, ignoring case, only the file name is kept.
		// With catalog path "/data/cat/", "/data/cat/a.xsd" becomes "a.xsd".
		if (i > -1 && cat.getFilePath().equalsIgnoreCase(retValue.substring(0, i + 1)))
			retValue = retValue.substring(i + 1);

		return retValue;
	}

	private DefaultMutableTreeNode buildTree(Object object) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(object);
		ElementNode tree = null;
		Vector vector = null;
		if (object instanceof ElementNode) {
			tree = (ElementNode) object;
			// Works on a copy so that appending the attributes leaves the element's own children
			// list unchanged.
			vector = (Vector) tree.getChildren().clone();
			vector.addAll(tree.getAttributs().values());
		}

		DefaultMutableTreeNode subroot = null;
		int size = vector == null ? 0 : vector.size();
		for (int i = 0; i < size; i++) {
			subroot = null;
			DefaultMutableTreeNode node = null;
			Object obj = null;

			if (vector.elementAt(i) instanceof AttValuesNode) {
				AttValuesNode attr = (AttValuesNode) vector
						.elementAt(i);

				String name = attr.getName();
				// Attribute path is the element's full path, then the delimiter, then the
				// attribute name.
				String attributeFullName = ElementNode.getFullPath(tree)
						+ ElementNode.pathDelimer + name;
				JetUHDSField json = new JetUHDSField(name, "", name,
						attributeFullName, "", java.sql.Types.VARCHAR, 255, 0, 1,
						false, true, false);

				// Existing objects are kept, so a second pass over the same nodes does not replace
				// fields already attached.
				if (attr.getObject() == null) {
					attr.setObject(json);
				}
			} else if (vector.elementAt(i) instanceof ElementNode) {
				ElementNode subElementNode = (ElementNode) vector
						.elementAt(i);
				// Only leaves and attributes receive fields. Inner elements are recursed into.
				if (!subElementNode.isLeaf())
					root.add(buildTree(subElementNode));
				else {
					String elementName = subElementNode.getName();
					String elementFullName = ElementNode
							.getFullPath(subElementNode);

					JetUHDSField json = new JetUHDSField(elementName, "",
							elementName, elementFullName, "",
							java.sql.Types.VARCHAR, 255, 0, 1, false, false, false);
					if (subElementNode.getObject() == null)
						subElementNode.setObject(json);
				}
			}
		}

		return root;
	}

	public String insertClassHDS(String dataSourceName, String resourceName,
			String className, String url) {
		JetUHierDataSource ds = null;
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetUDatabase database = getDatabase(dataSourceName, cat);
		if (database == null) {
			setError(new StringBuilder()
					.append("insert(\"").append(dataSourceName)
					.append("\",\"").append(resourceName)
					.append("\",\"").append(className).append("\",\"")
					.append(url).append("\"")
					.append("):insert HDS failed. Invalid data source name.")
					.toString());
			return null;
		}
		if ((className != null) && (className.length() > 0)) {
			Object obj = instantiateDataSource(className);
			if (obj != null) {
				JRHierarchicalDataSource hds = (JRHierarchicalDataSource) obj;

				try {
					JRHierarchicalDatasetMetaData metaData = hds
							.getHierarchicalDataset(url).getMetaData();
					String rootBranchName = metaData.getRoot();
					ElementNode rootNode = new ElementNode(rootBranchName);
					appendLeaves(metaData, rootNode);

					ds = new JetUHierDataSource(rootNode.getName(), className, url);
					ds.hidePros();
					ds.setEltRoot(rootNode);
				} catch (JRUserDataSourceException e) {
					return null;
				}
			}

			if (database.addHierDataSource(ds)) {
				ds.setResourceName(resourceName);
				handle = ds.getQualifyName();
				handles.put(handle, ds);
				notifyReference(ds, 0);
			} else {
				setError(new StringBuilder()
						.append("insert(\"").append(dataSourceName)
						.append("\",\"")
						.append(resourceName).append("\",\"")
						.append(className).append("\",\"").append(url)
						.append("\"").append("):insert HDS failed.")
						.toString());
			}

		}

		return handle;
	}

	private void appendLeaves(JRHierarchicalDatasetMetaData metaData,
			ElementNode node) {
		// Leaves are queried by their parent's full path plus the leaf name.
		String[] vLeaves = metaData.getLeafNames(node.getFullPath());
		for (int i = 0; i < vLeaves.length; i++) {
			HDSElementNode eltNode = new HDSElementNode(vLeaves[i]);
			node.appendChild(eltNode);

			String leafPath = node.getFullPath();
			String leafName = eltNode.getName();
			int leafType = metaData.getLeafType(leafPath, leafName);
			int leafPrecision = metaData.getPrecision(leafPath, leafName);
			int leafScale = metaData.getScale(leafPath, leafName);
			int nullable = metaData.isNullable(leafPath, leafName);
			boolean isCurrency = metaData.isCurrency(leafPath, leafName);
			boolean isArray = metaData.isArray(leafPath, leafName);

			JetUHDSField json = new JetUHDSField(leafName, "", leafName, eltNode
					.getFullPath(), "", leafType, leafPrecision, leafScale,
					nullable, isCurrency, isArray);
			eltNode.setObject(json);
		}

		String[] vBranches = metaData.getBranchNames(node.getFullPath());
		for (int i = 0; i < vBranches.length; i++) {
			node.appendChild(new ElementNode(vBranches[i]));
			// The branch is fetched back by name after being appended, and its subtree is filled
			// the same way.
			ElementNode tmpNode = node.findChildByName(vBranches[i]);
			appendLeaves(metaData, tmpNode);
		}

	}

	private Object instantiateDataSource(String className) {
		Class cls = null;
		Object dataSource = null;
		try {
			// The class must be loadable by this class loader and have an accessible no-argument
			// constructor. Any failure is recorded and null is returned.
			cls = Class.forName(className);
			dataSource = cls.newInstance();
			// The error is recorded, but the instance is still returned.
			if (!(dataSource instanceof JRHierarchicalDataSource))
				setError(cls.getName() + " can not implement " +
						"JRHierarchicalDataSource, please reload a proper class file.");
		} catch (Exception ex) {
			setError(ex);
		}

		return dataSource;
	}

	public boolean deleteQuery(String name) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = cat.getDatabase();
		// The handle is removed before the query, so it is gone even when removeQuery fails.
		handles.remove(this.getHandle(getDefaultDataSourceName() ,name,5));
		return database.removeQuery(name);
	}

	public boolean deleteQuery(String dataSourceName, String name) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(dataSourceName, cat);

		handles.remove(this.getHandle(dataSourceName, name,5));
		return (database == null) ? false : database.removeQuery(name);
	}

	public boolean delete(String handle, String table) {
		clearMsg();
		JetObject queryObject = null;

		JetUUniverse.setUniverse(cat);
		queryObject = (JetUQuery) cat.getDatabase().GetQueryByResourceName(handle);
		return delete(cat, queryObject, table);

	}

	public boolean deleteQueryTable(String dataSourceName, String handle, String tableName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);

		JetUDatabase database = getDatabase(dataSourceName, cat);
		JetObject queryObject = null;
		if (database != null)
			queryObject = database.GetQueryByResourceName(handle);
		return delete(cat, queryObject, tableName);
	}

	/**
	 * Sets the given universe as the current one before changing the query.
	 */
	boolean delete(JetUUniverse putilverse,JetObject queryObject, String tableName) {
		JetUUniverse.setUniverse(putilverse);
		boolean isDeleted = false;

		// A non-null object that is not a JetUQuery returns false with no error set.
		if (queryObject != null) {
			if (queryObject instanceof JetUQuery) {
				JetUQuery query = (JetUQuery) queryObject;
				RptPsqlQuery pq = query.getPsqlQuery();
				Vector psqlTables = pq.getPsqlTablesVector();
				PsqlTable pt = null;
				int n = psqlTables.size();
				// Scans from the end, so of several tables matching ignoring case, the last one is
				// removed.
				while (--n >= 0) {
					PsqlTable temp = (PsqlTable) psqlTables
							.elementAt(n);
					if (temp.getName().equalsIgnoreCase(tableName)) {
						pt = temp;
						break;
					}

				}

				if (pq.removePsqlTable(pt)) {
					isDeleted = true;
				} else {
					isDeleted = false;
					setError("delete(\"" + query.getResourceName() + ",\""
							+ tableName + "\"):can not delete table "
							+ tableName);
					return isDeleted;
				}
				// Once the last table is gone, the search-condition groups are cleared as well.
				if (pq.getPsqlTablesVector().size() == 0) {
					if (pq.vSCGrps != null) {
						pq.vSCGrps.removeAllElements();
					}
				}
				query.setPsqlQuery(pq);
				// Clearing the resolved flag makes resolveAll rebuild the query against the
				// universe after the removal.
				pq.setResolved(false);
				pq
						.resolveAll(((JetUQuery) queryObject)
								.getDatabase().getUniverse());
			}
		} else {
			isDeleted = false;
			setError("Illegal handle: handle is null .");
		}

		return isDeleted;
	}

	public boolean delete(String handle, String queryName, String field) {

		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject database = cat.getDatabase();

		JetObject queryObject = (JetUQuery) ((JetUDatabase) database).GetQueryByResourceName(handle);
		return delete(queryObject, queryName, field);

	}

	public boolean deleteQueryField(String dataSourceName, String handle, String tableName, String fieldName) {

		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(dataSourceName, cat);

		JetUQuery queryObject = null;
		if (database != null)
			queryObject = database.GetQueryByResourceName(handle);
		return delete(queryObject, tableName, fieldName);

	}


}
