// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import com.mirevo.resstore.ResourceStore;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import jet.connect.DbColDesc;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import jet.formula.JavaFormula;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.impl.Detail;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.universe.psql.JetRptPsqlQuery;
import jet.util.JFieldValueNLSManager;
import toolkit.db.api.SQLNameAnalyser;
import toolkit.db.api.SQLStmtCreator;
import toolkit.db.queryoptimization.QueryOptimizer;

/**
 * A catalog: its data sources (JetUDatabase, the first is the default) are its children. A catalog file
 * (name.cat.xml) holds the tree: each object is an element named after its class (the simple name for
 * jet.universe classes, else the full name) whose attributes are its properties that differ from a new
 * object's, and whose child elements are its children; a connection's support info is a child element too.
 */
public class JetUUniverse extends JetUTreeNode implements jet.controls.JetContainable {

	public UniverseEditor editor;

	private static JetUUniverse current;

	private final Vector children = new Vector();

	private String name;

	private String desc;

	private File file;

	private boolean modified;

	public JetUUniverse() {
	}

	public static JetUUniverse BuildDefaultUniverse(String string) {
		return BuildDefaultUniverse(string, "Data Source 1");
	}

	/** A catalog named after the file of path, with one data source. */
	public static JetUUniverse BuildDefaultUniverse(String string, String string2) {
		JetUUniverse u = new JetUUniverse();
		u.setFullFileName(new File(string));
		u.setName(getCatNameFromFileName(new File(string).getName()).toString());
		u.addDatabase(string2);
		u.modified = false;
		return u;
	}

	public static JetUUniverse GetCurrentUniverse() {
		return current;
	}

	public JetUQuery GetQueryByResourceName(String string) {
		JetUDatabase db = getDatabase();
		return db == null ? null : db.GetQueryByResourceName(string);
	}

	public JetUQuery GetQueryByResourceName(String string, String string2) {
		JetUDatabase db = getDatabase(string);
		return db == null ? null : db.GetQueryByResourceName(string2);
	}

	public boolean IsModified() {
		return modified;
	}

	public void objectModified() {
		modified = true;
	}

	/** Reads a catalog file (full path). */
	public static JetUUniverse LoadNoCache(String string) throws ReadFailureException {
		File f = new File(string);
		JetUUniverse u = new JetUUniverse();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
			u.desc = root.hasAttribute("Description") ? root.getAttribute("Description") : null;
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					read((Element) n, u);
				}
			}
		} catch (Exception e) {
			throw new ReadFailureException(e);
		}
		u.setFullFileName(f);
		u.setName(getCatNameFromFileName(f.getName()).toString());
		for (Object d : u.children) {
			JetUDatabase db = (JetUDatabase) d;
			db.AfterAdd();
			afterLoad(db);
			for (Object q : db.getQueriables()) {
				upgrade(db, (JetUQueriable) q);
			}
		}
		u.modified = false;
		return u;
	}

	/** Reads file of folder path; the version is the engine's binary format's and is not needed here. */
	public static JetUUniverse LoadNoCache(String string, String string2, int i) throws ReadFailureException {
		return LoadNoCache(new File(string, string2).getPath());
	}

	private static JetObject read(Element e, JetObject parent) throws ReflectiveOperationException {
		String tag = e.getTagName();
		JetObject o = (JetObject) Class.forName(tag.indexOf('.') < 0 ? "jet.universe." + tag : tag).getDeclaredConstructor().newInstance();
		NamedNodeMap attrs = e.getAttributes();
		for (int k = 0; k < attrs.getLength(); k++) {
			JetProperty p = o.nameToProperty(attrs.item(k).getNodeName());
			if (p != null) {
				p.set(attrs.item(k).getNodeValue());
			}
		}
		if (o instanceof JetUSupportInfo && parent instanceof JetUConnection) {
			((JetUConnection) parent).supportInfo = (JetUSupportInfo) o;
		} else if (parent instanceof JetUUniverse) {
			((JetUUniverse) parent).children.add(o);
			o.setParent(parent);
		} else if (parent instanceof JetUResourceContainer) {
			((JetUResourceContainer) parent).add(o);
		} else {
			((JetContainable) parent).add(o);
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				read((Element) n, o);
			}
		}
		return o;
	}

	/** Lets each loaded object finish its own set-up, parents before children; a query makes its fields. */
	private static void afterLoad(JetObject o) {
		o.afterInit();
		if (o instanceof JetUQuery) {
			((JetUQuery) o).InitQueryFields();
			((JetUQuery) o).AfterAdd();
		}
		if (o instanceof JetContainable && !(o instanceof JetUSupportInfo)) {
			for (Object c : ((JetContainable) o).getChildren()) {
				afterLoad((JetObject) c);
			}
		}
	}

	/**
	 * The business logic and view a query holds (as the catalog API makes them) become business views of the data
	 * source, as a loaded catalog's old business views are upgraded: each reads the query's fields its elements (details)
	 * name.
	 */
	private static void upgrade(JetUDatabase db, JetUQueriable q) {
		for (JBusinessLogic bl : new JBusinessLogic[] { q.getBL(), q.getBV() }) {
			if (bl == null || db.getBusinessView(bl.getDisplayName()) != null) {
				continue;
			}
			UnifiedBusinessView bv = new UnifiedBusinessView();
			bv.setDisplayName(bl.getDisplayName());
			JetUDemandQuery dq = new JetUDemandQuery();
			JetRptPsqlQuery pq = new JetRptPsqlQuery();
			pq.tables.set(((JetUDBTreeNode) q).getResourceName());
			StringBuilder columns = new StringBuilder();
			for (BLNode n : bl.getBLChildren()) {
				columns.append(columns.length() == 0 ? "" : ", ").append(n.getRefMappingName());
				Detail d = new Detail();
				d.setDisplayName(n.getDisplayName());
				d.setRefMappingName(n.getRefMappingName());
				bv.add(d);
			}
			pq.columns.set(columns.toString());
			dq.add(pq);
			bv.add(dq);
			((JetContainable) q).remove((JetObject) bl);
			db.add(bv);
			afterLoad(bv);
		}
	}

	public boolean Save() throws WriteFailureException {
		Document d;
		try {
			d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new WriteFailureException(e);
		}
		Element root = d.createElement("Catalog");
		if (desc != null) {
			root.setAttribute("Description", desc);
		}
		d.appendChild(root);
		for (Object o : children) {
			root.appendChild(write(d, (JetObject) o));
		}
		try {
			file.getAbsoluteFile().getParentFile().mkdirs();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			t.transform(new DOMSource(d), new StreamResult(file));
		} catch (Exception e) {
			throw new WriteFailureException(e);
		}
		modified = false;
		return true;
	}

	/** Saves under folder string, file name string2 (.cat.xml is added when missing); the catalog takes that file. */
	public boolean Save(String string, String string2) throws WriteFailureException {
		String fileName = string2.endsWith(".cat.xml") ? string2 : string2 + ".cat.xml";
		setFullFileName(new File(string, fileName));
		setName(getCatNameFromFileName(fileName).toString());
		return Save();
	}

	public boolean SaveNoParseFml() throws WriteFailureException {
		return Save();
	}

	/** A query first puts its current SQL model among its children (as JetRptPsqlQuery). */
	private static Element write(Document d, JetObject o) {
		if (o instanceof JetUQuery) {
			((JetUQuery) o).PrepareBeforeSave();
		}
		Class<?> c = o.getClass();
		Element e = d.createElement(c.getPackage().getName().equals("jet.universe") ? c.getSimpleName() : c.getName());
		JetObject fresh = null;
		try {
			fresh = (JetObject) c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			// every property is written then
		}
		for (Map.Entry<String, JetProperty> p : new TreeMap<String, JetProperty>(o.getProperties()).entrySet()) {
			String text = text(p.getValue());
			if (text != null && (fresh == null || !text.equals(text(fresh.nameToProperty(p.getKey()))))) {
				e.setAttribute(p.getKey(), text);
			}
		}
		if (o instanceof JetUConnection) {
			e.appendChild(write(d, ((JetUConnection) o).getSupportInfo()));
		}
		if (o instanceof JetContainable && !(o instanceof JetUSupportInfo)) {
			for (Object child : ((JetContainable) o).getChildren()) {
				e.appendChild(write(d, (JetObject) child));
			}
		}
		return e;
	}

	/** A property's value as text: strings, numbers and booleans as they are, a vector's items one a line. */
	private static String text(JetProperty p) {
		Object v = p == null ? null : p.getValue();
		if (v instanceof Vector) {
			return ((Vector<?>) v).isEmpty() ? null : String.join("\n", (Vector<String>) v);
		}
		return v instanceof String || v instanceof Number || v instanceof Boolean ? v.toString() : null;
	}

	/** Adds a data source (the first one is the default) and returns it. */
	public JetObject addDatabase(String string) {
		JetUDatabase db = new JetUDatabase(string);
		children.add(db);
		db.setParent(this);
		modified = true;
		return db;
	}

	public void checkIfMappingFldsValidToQuery(String string, Vector vector) {
	}

	public void checkIfMappingFldsValidToQuery(String string, String string2, Vector vector) {
	}

	public void clearMem() {
	}

	public static void closeCurrentUniverse() {
		current = null;
	}

	public QueryOptimizer createCustomQueryOptimzer(String string) {
		return null;
	}

	public boolean createReportEntity(String string, String string2) {
		return false;
	}

	public boolean createReportFolder(String string) {
		return false;
	}

	public SQLNameAnalyser createSQLNameAnalyser(String string) {
		return null;
	}

	public SQLStmtCreator createSQLStmtCreator(String string) {
		return null;
	}

	public Object deepDupWithName() {
		return null;
	}

	public boolean deleteReport(DocObject docObject, boolean b) {
		return false;
	}

	public void free() {
	}

	public Vector getAllDatabaseNames() {
		Vector names = new Vector();
		for (Object d : children) {
			names.add(((JetUDatabase) d).getResourceName());
		}
		return names;
	}

	public Vector getAllDatabases() {
		return (Vector) children.clone();
	}

	public Vector getChildren() {
		return (Vector) children.clone();
	}

	public JetUResourceEntity getAnyResourceByName(String string) {
		return null;
	}

	public Vector getAvailableResourceEntitys(String string, String string2) {
		return null;
	}

	/** The business view string2 of data source string. */
	public UnifiedBusinessView getBV(String string, String string2) {
		JetUDatabase db = getDatabase(string);
		return db == null ? null : db.getBusinessView(string2);
	}

	/** The file name without its .cat.xml or .cat ending. */
	public static Object getCatNameFromFileName(String string) {
		for (String end : new String[] { ".cat.xml", ".cat" }) {
			if (string.endsWith(end)) {
				return string.substring(0, string.length() - end.length());
			}
		}
		return string;
	}

	/** A connection of the default data source. */
	public Object getConnectionByResourceName(String string) {
		JetUDatabase db = getDatabase();
		return db == null ? null : db.getConnectionByResourceName(string);
	}

	public String getDataMappingBundlePrefix(DataEntryLocation dataEntryLocation) {
		return null;
	}

	/** The default data source. */
	public JetUDatabase getDatabase() {
		return children.isEmpty() ? null : (JetUDatabase) children.get(0);
	}

	public JetUDatabase getDatabase(Object object) {
		return object == null ? null : (JetUDatabase) JetUDBTreeNode.findNodeByName(children, object.toString());
	}

	public String getDesc() {
		return desc;
	}

	public JetUDocNode getDocNodeByPath(String string) {
		return null;
	}

	public String getFilePath() {
		return file == null ? null : file.getAbsoluteFile().getParent();
	}

	public Vector getFormulasInDatabase(String string) {
		JetUDatabase db = string == null || string.length() == 0 ? getDatabase() : getDatabase(string);
		return db == null ? null : db.getFormulas();
	}

	public String getFullFileName() {
		return file == null ? null : file.getPath();
	}

	public String getInstName() {
		return name;
	}

	public JetUResourceEntity getMaterialByName(String string, String string2) {
		return null;
	}

	public JFieldValueNLSManager getNLSManager(Locale locale) {
		return null;
	}

	public Vector getParameters() {
		JetUDatabase db = getDatabase();
		return db == null ? new Vector() : db.getParameters();
	}

	public Vector<JetUParameter> getParameters(String string) {
		JetUDatabase db = getDatabase(string);
		return db == null ? new Vector() : db.getParameters();
	}

	public JetUQueriable getQueriableByResourceName(String string) {
		JetUDatabase db = getDatabase();
		return db == null ? null : db.getQueriableByResourceName(string);
	}

	public JetUQueriable getQueriableByResourceName(String string, String string2) {
		JetUDatabase db = getDatabase(string);
		return db == null ? null : db.getQueriableByResourceName(string2);
	}

	public Vector getQueriables() {
		JetUDatabase db = getDatabase();
		return db == null ? new Vector() : db.getQueriables();
	}

	public JetUResourceEntity getResourceByName(String string) {
		JetUDatabase db = getDatabase();
		return db == null ? null : db.getResourceByName(string);
	}

	public JetUResourceEntity getResourceByName(String string, String string2) {
		JetUDatabase db = getDatabase(string);
		return db == null ? null : db.getResourceByName(string2);
	}

	public JetUResourceEntity getResourceByName(String string, String string2, Object object) {
		return null;
	}

	public ResourceStore getResourceStore() {
		return null;
	}

	public JetUParameter[] getSQLNameAnalyserParams(String string, String string2) {
		return null;
	}

	public JetUParameter[] getSQLStmtCreatorParams(String string, String string2) {
		return null;
	}

	public DbColDesc getSQLType(String string, String string2, String string3) {
		return null;
	}

	public boolean getSingleThread() {
		return false;
	}

	public Object getSpecialField(int i) {
		return null;
	}

	public JetUWherePortion getUWherePortion(String string, String string2) {
		return null;
	}

	public List getUbvByQuery(String string, String string2) {
		return null;
	}

	public String getWherePortion(String string) {
		return null;
	}

	public String getWherePortion(String string, String string2) {
		return null;
	}

	public JavaFormula loadJavaFormula() {
		return null;
	}

	public JavaFormula loadJavaFormula(String string) {
		return null;
	}

	public static void objectChanged(JetUUniverse jetUUniverse, JetUQueriable jetUQueriable, int i) {
	}

	public void refer() {
	}

	public boolean removeDatabase(String string) {
		JetUDatabase db = getDatabase(string);
		if (db == null) {
			return false;
		}
		children.remove(db);
		db.setParent((JetContainable) null);
		modified = true;
		return true;
	}

	public JetObject remove(JetObject jetObject) {
		if (jetObject instanceof JetUDatabase) {
			removeDatabase(((JetUDatabase) jetObject).getResourceName());
		}
		return jetObject;
	}

	public boolean renameTo(DocObject docObject, DocObject docObject2) {
		return false;
	}

	/** Makes the named data source the first one. */
	public boolean setDefaultDatasource(String string) {
		JetUDatabase db = getDatabase(string);
		if (db == null) {
			return false;
		}
		children.remove(db);
		children.add(0, db);
		modified = true;
		return true;
	}

	public void setDesc(String string) {
		desc = string;
	}

	public void setFullFileName(File file) {
		this.file = file;
	}

	public void setModified(boolean b) {
		modified = b;
	}

	public void setName(String string) {
		name = string;
	}

	public static void setUniverse(Object object) {
		current = (JetUUniverse) object;
	}

	public void setUserTimeZone(String string) {
	}
}
