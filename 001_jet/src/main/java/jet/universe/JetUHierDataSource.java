/*
 * Describes a hierarchical XML data source in the universe: its handler class, data and schema
 * locations, root element name and a semicolon-separated parameter string, all stored as Jet
 * properties. When the object is built from a parsed element tree, InitAfterCreate runs
 * buildDataTree, which turns that tree into columns and nested tables and records in flds which
 * table owns each column. Where formulas live as children of this object, and adding, changing or
 * removing one triggers a reparse of the owning database's formulas. Bare file names in the URI
 * and XSD values are resolved against the universe's file path when read, and InitAfterLoad
 * upgrades objects saved under an older version.
 */
package jet.universe;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.dataengine.api.expression.IExpression;
import jet.log.JRLogger;
import jet.xml.model.AttValuesNode;
import jet.xml.model.ElementNode;

public class JetUHierDataSource extends JetUHDSTable {
	public JetString className = new JetString(this, "ClassName");
	public JetString uri = new JetString(this, "URI");
	public JetString xsduri = new JetString(this, "XSDURI");
	public JetString rname = new JetString(this, "RootName");
	public JetString parameter = new JetString(this, "Parameter");
	public JetNumber version = new JetNumber(this, "Version");
	/**
	 * Version stamped by InitAfterCreate and updateVersion; an object loaded with a lower Version
	 * goes through updateVersion once.
	 */
	private final static int currentVersion = 1;
	/**
	 * Element tree used only by InitAfterCreate to build columns and nested tables; null when the
	 * object is created by name, and then nothing is built.
	 */
	ElementNode rootElt = null;
	public final static String strParameterDelimiter = ";";
	/**
	 * Handler class name that the element-based constructor assigns, replacing any other class
	 * name.
	 */
	public final static String interClass = "jet.datasource.hds.JetHDSDataSourceImpl";
	/**
	 * Maps each column resource name to the full name of the table that owns it; stays null until
	 * a build runs from a non-null rootElt.
	 */
	Hashtable flds;

	private Vector vParams = new Vector();
	private String rptUserName;

	private static JRLogger logger = JRLogger
			.getLogger(JetUHierDataSource.class.getName());

	public JetUHierDataSource() {
		super();
		setPropEdit();

	}

	public JetUHierDataSource(String name, String clsName, String param) {
		this(name, clsName, param, "", "", "");
	}

	/**
	 * Keeps the element so that InitAfterCreate can build the tree later; setEltRoot can supply or
	 * replace it before that call.
	 */
	public JetUHierDataSource(ElementNode elt, String uri) {
		super(elt);
		this.uri.set(uri);
		rootElt = elt;
		setPropEdit();
		className.set(interClass);
	}

	/**
	 * The name serves as both resource name and full name in the super call, and the URI, XSD and
	 * root values are stored raw, with no quoting or path resolution.
	 */
	public JetUHierDataSource(String name, String clsName, String param,
			String uri, String xsd, String elt) {
		super(name, "", name);
		className.set(clsName);
		parameter.set(param);
		this.uri.set(uri);
		this.xsduri.set(xsd);
		this.rname.set(elt);
		setPropEdit();
		className.set(clsName);
	}

	public void setEltRoot(ElementNode elt) {
		rootElt = elt;
	}

	/**
	 * Every constructor either calls this or delegates to one that does, so each instance starts
	 * with class name and version under edit flag 0.
	 */
	private void setPropEdit() {
		className.setEditFlag((byte) 0);
		version.setEditFlag((byte) 0);
	}

	public void hidePros() {
		JetProperty pro = null;
		String[] hidePros = { "URI", "XSDURI", "RootName" };
		for (int j = 0; j < hidePros.length; j++) {
			// A name with no matching property is skipped rather than causing a failure.
			pro = nameToProperty(hidePros[j]);
			if (pro != null)
				pro.setEditFlag((byte) 3);
		}
	}

	/**
	 * rootElt has to be set before this runs, either by the element constructor or by setEltRoot;
	 * the tree is built first and the version is stamped afterwards.
	 */
	public void InitAfterCreate() {
		super.InitAfterCreate();
		if (rootElt != null)
			buildDataTree(rootElt, this);
		version.set(currentVersion);
	}

	/**
	 * Upgrade from version 0: a URI that does not start with @ or : is wrapped in double quotes,
	 * so data.xml becomes "data.xml", the quoted form that getURI tests with its .xml" suffix
	 * check; the universe is then marked modified.
	 */
	public void updateVersion() {
		int oldVersion = version.get();
		if (oldVersion < 1) {
			if (!uri.get().startsWith("@") && !uri.get().startsWith(":"))
				setURI('"' + uri.get() + '"');
		}
		version.set(currentVersion);
		getDatabase().getUniverse().setModified(true);
	}

	public void InitAfterLoad() {
		super.InitAfterLoad();

		int oldVersion = version.get();
		// Only objects saved below currentVersion are upgraded, so a URI stamped by
		// InitAfterCreate is never quoted a second time.
		if (oldVersion < currentVersion) {
			updateVersion();
		}
	}

	public Hashtable getAllFields() {
		return flds;
	}

	/**
	 * Selected attributes and selected leaf elements become columns of root. Non-leaf elements
	 * become nested JetUHDSTable children and are walked recursively. flds maps each column
	 * resource name to the full name of its table, and is recreated for each top-level build.
	 */
	private void buildDataTree(ElementNode parentNode,
			JetUHDSTable root) {
		// attributes are walked together with the child elements
		Vector vChild = parentNode.getChildren();
		// Attributes go after the child elements, so at each level element columns are added
		// before attribute columns.
		vChild.addAll(parentNode.getAttributs().values());
		// Only the outermost call creates the map; recursive calls for nested tables write into
		// the same map.
		if (root == this)
			flds = new Hashtable();
		for (int i = 0; i < vChild.size(); i++) {
			if (vChild.elementAt(i) instanceof AttValuesNode) {
				AttValuesNode attNode = (AttValuesNode) vChild.elementAt(i);
				JetUHDSField fld = (JetUHDSField) attNode.getObject();
				// Unselected attributes add no column and no flds entry.
				if (fld.isSelect()) {
					fld.setResourceName(getMappingName(fld.getFldName(), root));
					root.addColumn(fld);
					flds.put(fld.getResourceName(), root.getFullName());
				}
			} else if (vChild.elementAt(i) instanceof ElementNode) {
				ElementNode xmlNode = (ElementNode) vChild.elementAt(i);
				if (xmlNode.isLeaf()) {
					JetUHDSField fld = (JetUHDSField) xmlNode.getObject();
					if (fld.isSelect()) {
						fld.setResourceName(getMappingName(fld.getFldName(), root));
						root.addColumn(fld);
						flds.put(fld.getResourceName(), root.getFullName());
					}
				} else {
					// A non-leaf element becomes a nested table even if nothing beneath it is
					// selected, and its children are then built into that table.
					JetUHDSTable hdsTbl = new JetUHDSTable(xmlNode);
					root.add(hdsTbl);
					buildDataTree(xmlNode, hdsTbl);
				}
			}
		}
	}

	public void setClassName(String clsName) {
		className.set(clsName);
	}

	public String getClassName() {
		return className.get();
	}

	public void setParameter(String sParam) {
		parameter.set(sParam);
	}

	public String getParameter() {
		return parameter.get();
	}

	public void setURI(String sUri) {
		uri.set(sUri);
	}

	public Vector getParams() {
		return vParams;
	}

	public String getURI() {
		// Unlike getURIValue, this resolves a bare quoted file name; any other value is returned
		// exactly as stored.
		String path = uri != null ? uri.get() : null;
		// Resolution needs a value with no / and no platform separator that ends in .xml followed
		// by a quote. For example, "data.xml" with file path /rpt/ becomes "/rpt/data.xml": the
		// quotes are stripped, the path is concatenated with no separator added, and the quotes
		// are put back.
		if (path != null && path.indexOf("/") <= -1
				&& path.indexOf(File.separator) <= -1
				&& !path.startsWith("\"file:") && !path.startsWith("\"http:") && !path.startsWith("\"https:")
				&& !path.startsWith("\"ftp:") && path.endsWith(".xml\"")) {
			// The parent must be a JetUDatabase, or this cast fails.
			path = ((JetUDatabase) this.getParent()).getUniverse()
					.getFilePath()
					+ path.substring(1, path.length() - 1);
			path = "\"" + path + "\"";
		}

		return path;
	}

	public String getURIValue() {
		return uri.get();
	}

	public void setRootName(String name) {
		rname.set(name);
	}

	public String getRootName() {
		return rname.get();
	}

	public void setXSDURI(String xuri) {
		xsduri.set(xuri);
	}

	public String getXSDValue() {
		return xsduri.get();
	}

	public String getXSDURI() {
		String path = xsduri != null ? xsduri.get() : null;
		// A blank value is returned unchanged, and no quotes are handled here. For example,
		// schema.xsd with file path /rpt/ becomes /rpt/schema.xsd, while a value containing :// or
		// the platform separator is left as is.
		if (path != null
				&& path.trim().length() > 0
				&& path.indexOf(File.separator) <= -1
				&& path.indexOf("://") <= -1) {
			path = ((JetUDatabase) this.getParent()).getUniverse()
					.getFilePath()
					+ path;
		}

		return path;
	}

	/**
	 * StringTokenizer skips empty tokens, so a;;b gives [a, b] and an empty parameter gives an
	 * empty array; null is returned only when the property object itself is null.
	 */
	public String[] parseParameter() {
		String[] strParams = null;
		if (parameter != null) {
			StringTokenizer tokenizer = new StringTokenizer(parameter.get(),
					strParameterDelimiter);
			Vector vecParams = new Vector();
			while (tokenizer.hasMoreTokens())
				vecParams.addElement(tokenizer.nextToken());

			int iSize = vecParams.size();
			strParams = new String[iSize];
			for (int i = 0; i < iSize; i++)
				strParams[i] = (String) vecParams.elementAt(i);
		}
		return strParams;
	}

	public String getInstancePrefix() {
		return "HierarchicalDataSource";
	}

	/**
	 * Returns the first child formula whose resource name matches ignoring case, or null.
	 */
	public JetUWhereFormula getWhereFormula(String name) {
		Vector children = getChildren();
		int iSize = children.size();
		for (int i = 0; i < iSize; i++) {
			JetObject child = (JetObject) children.elementAt(i);
			if (child instanceof JetUWhereFormula && ((JetUWhereFormula) child).getResourceName().equalsIgnoreCase(name))
				return (JetUWhereFormula) child;
		}
		return null;
	}

	/**
	 * Returns null instead of an empty vector when there are none, so callers must check for null
	 * before reading the size.
	 */
	public Vector getWhereFormulas() {
		Vector ret = new Vector();
		Vector children = getChildren();
		int iSize = children.size();
		for (int i = 0; i < iSize; i++) {
			JetObject child = (JetObject) children.elementAt(i);
			if (child instanceof JetUWhereFormula)
				ret.addElement(child);
		}
		if (ret.size() > 0)
			return ret;
		return null;
	}

	public void addFormulaWhere(String name, String expr) {
		boolean bChanged = false;
		JetUFormula uf = getWhereFormula(name);
		// A null or empty expression deletes the named formula if it exists. A different
		// expression either updates the existing formula or creates a new one.
		if (expr == null || expr.equals("")) {
			if (uf != null) {
				deleteWhereFormula(name);
				bChanged = true;
			}
		} else if (uf == null || !expr.equalsIgnoreCase(uf.getExpression())) {
			if (uf == null)
				uf = createWhereFormula(name, expr);
			else
				uf.setExpression(expr);

			bChanged = true;
		}
		// The database is reparsed only when something changed, so setting the same expression
		// again costs nothing.
		if (bChanged) {
			try {
				JetUDatabase db = getDatabase();
				db.parseFormulas(false);
			} catch (Exception e) {
				// Parse failures are swallowed and are logged only when debug logging is enabled.
				if (logger.isDebugEnabled())
					logger.error("", e);
			}
		}
	}

	public void addHDSFormulaWhere(String name, String expr,
			IExpression conditions) {
		boolean bChanged = false;
		JetUWhereFormula wf = getWhereFormula(name);
		JetUHDSWhereFormula uf = null;
		// Only an existing formula of the HDS subtype is treated as found here.
		if (wf != null && wf instanceof JetUHDSWhereFormula)
			uf = (JetUHDSWhereFormula)wf;
		
		if (expr == null || expr.equals("")) {
			if (uf != null) {
				deleteWhereFormula(name);
				bChanged = true;
			}
		} else if (uf == null || !expr.equalsIgnoreCase(uf.getExpression())) {
			if (uf == null)
				uf = createHDSWhereFormula(name, expr,conditions);
			else {
				uf.setExpression(expr);
				uf.fillCondition(conditions);				
			}
			bChanged = true;
		}
		if (bChanged) {
			try {
				JetUDatabase db = getDatabase();
				db.parseFormulas(false);
			} catch (Exception e) {
				if (logger.isDebugEnabled())
					logger.error("", e);
			}
		}
	}
	
	/**
	 * names, exprs and conditions are read as parallel vectors by index, so exprs and conditions
	 * must be at least as long as names.
	 */
	public void addHDSFormulaWheres(Vector names, Vector exprs,Vector conditions) {
		boolean bChanged = false;
		for(int i=0;i<names.size();i++) {
			String name = (String)names.elementAt(i);
			String expr = (String)exprs.elementAt(i);
			IExpression con = (IExpression)conditions.elementAt(i);
			JetUWhereFormula wf = getWhereFormula(name);
			JetUHDSWhereFormula uf = null;
			if (wf != null && wf instanceof JetUHDSWhereFormula)
				uf = (JetUHDSWhereFormula)wf;
			
			if (expr == null || expr.equals("")) {
				if (uf != null) {
					deleteWhereFormula(name);
					bChanged = true;
				}
			} else if (uf == null || !expr.equalsIgnoreCase(uf.getExpression())) {
				if (uf == null)
					uf = createHDSWhereFormula(name, expr,con);
				else {
					uf.setExpression(expr);
					uf.fillCondition(con);				
				}
				bChanged = true;
			}
		}
		// The database is reparsed once for the whole batch rather than once per formula.
		if (bChanged) {
			try {
				JetUDatabase db = getDatabase();
				db.parseFormulas(false);
			} catch (Exception e) {
				if (logger.isDebugEnabled())
					logger.error("", e);
			}
		}
	}
	

	/**
	 * Removes only the first formula whose name matches ignoring case and returns it, or null if
	 * none matches.
	 */
	public JetUWhereFormula deleteWhereFormula(String name) {
		Vector children = getChildren();
		int iSize = children.size();
		for (int i = 0; i < iSize; i++) {
			JetObject child = (JetObject) children.elementAt(i);
			if (child instanceof JetUWhereFormula && ((JetUWhereFormula) child).getResourceName().equalsIgnoreCase(name)) {
				remove(i);
				return (JetUWhereFormula) child;
			}
		}
		return null;
	}

	public JetUWhereFormula createWhereFormula(String strWFName,
			String strWFExpr) {
		JetUWhereFormula wf = new JetUWhereFormula(strWFName, "", strWFExpr);
		add(wf);
		wf.InitAfterCreate();
		return wf;
	}

	public JetUHDSWhereFormula createHDSWhereFormula(String strWFName,
			String strWFExpr,IExpression conditions) {
		JetUHDSWhereFormula wf = new JetUHDSWhereFormula(strWFName, "", strWFExpr,conditions);
		add(wf);
		wf.InitAfterCreate();
		return wf;
	}



	/**
	 * The copy takes raw URI and XSD values through getURIValue and getXSDValue, so no universe
	 * file path is written into it; rootElt and flds are not copied.
	 */
	public JetUHierDataSource cloneHDS() {
		JetUHierDataSource hds = new JetUHierDataSource(getResourceName(), getClassName(), getParameter());

		hds.setDesc(getDesc());
		hds.setURI(getURIValue());
		hds.setXSDURI(getXSDValue());
		hds.setRootName(getRootName());

		hds.setMaxRows(getMaxRows());
		hds.setMaxDuration(getMaxDuration());
		hds.setFullName(getFullName());
		hds.rptUserName = rptUserName;
		
		// Where formulas are cloned before the other children, and copyProperties runs last.
		cloneWhereFormula(hds);		
		cloneChildren(hds);

		JetObject.copyProperties(hds, this);
		return hds;
	}

	private void cloneWhereFormula(JetUHierDataSource hds) {
		Vector fmls = getWhereFormulas();
		int size = fmls == null ? 0 : fmls.size();
		for (int i = 0; i < size; i++) {
			JetUWhereFormula fw = ((JetUWhereFormula) fmls.elementAt(i))
					.cloneEntity();
			// The description is captured before InitAfterCreate and set again afterwards, so the
			// clone keeps the source description whatever that call does to it.
			String desc = fw.getDesc();
			fw.InitAfterCreate();
			fw.setDesc(desc);
			hds.add(fw);
		}
	}

	/**
	 * When this side has formulas, the other must have at least as many, and each formula name
	 * here must appear in the other. Expressions are not compared.
	 */
	public boolean isEqualChildren(JetUResourceContainer hds) {
		// With matching base children, source {A} against target {A, B} gives true, source {A, B}
		// against target {A} gives false, and a source with no formulas gives true whatever the
		// target holds.
		boolean bRet = hds instanceof JetUHierDataSource
				&& super.isEqualChildren(hds);
		if (bRet) {
			Vector srcFmls = getWhereFormulas();
			Vector tFmls = ((JetUHierDataSource) hds).getWhereFormulas();

			if (srcFmls == null && tFmls == null)
				bRet = true;
			else if (srcFmls != null && tFmls != null
					&& srcFmls.size() <= tFmls.size()) {
				JetUWhereFormula sFml;
				for (int i = 0; i < srcFmls.size(); i++) {
					sFml = (JetUWhereFormula) srcFmls.elementAt(i);
					if (findNodeByName(tFmls, sFml.getResourceName()) != null)
						continue;
					else {
						bRet = false;
						break;
					}
				}
			} else if (srcFmls != null)
				bRet = false;
		}
		return bRet;
	}
	
	public boolean isSimilar(JetUResourceContainer container) {
		return super.isSimilar(container);
	}
	
	public void setRptUserName(String name) {
		rptUserName = name;
	}

	public String getRptUserName() {
		return rptUserName;
	}

	/**
	 * Maps each of the 12 property names to its position in the list, in the same order as the
	 * group list built below.
	 */
	private static final java.util.HashMap nameIdx = new java.util.HashMap(12);
	private static final jet.util.HashVector grpDesc;

	static {
		int idx = 0;
		nameIdx.put("Attributes", new Integer(idx++));
		nameIdx.put("Name", new Integer(idx++));
		nameIdx.put("maxRows", new Integer(idx++));
		nameIdx.put("XSDURI", new Integer(idx++));
		nameIdx.put("Description", new Integer(idx++));
		nameIdx.put("Parameter", new Integer(idx++));
		nameIdx.put("RootName", new Integer(idx++));
		nameIdx.put("URI", new Integer(idx++));
		nameIdx.put("Version", new Integer(idx++));
		nameIdx.put("maxDuration", new Integer(idx++));
		nameIdx.put("ClassName", new Integer(idx++));
		nameIdx.put("FullName", new Integer(idx++));
		// A single group named anonymous that lists the same 12 property names.
		grpDesc = new jet.util.HashVector(1);
		String grpName = "anonymous";
		Vector grpItems = new Vector(7);
		grpItems.add("Attributes");
		grpItems.add("Name");
		grpItems.add("maxRows");
		grpItems.add("XSDURI");
		grpItems.add("Description");
		grpItems.add("Parameter");
		grpItems.add("RootName");
		grpItems.add("URI");
		grpItems.add("Version");
		grpItems.add("maxDuration");
		grpItems.add("ClassName");
		grpItems.add("FullName");
		grpDesc.put(grpName, grpItems);
	}

	public java.util.HashMap getIndecialMap() {
		return nameIdx;
	}

	public jet.util.HashVector getPropGrpsDesc() {
		// Editors get no property groups when the object is not editable.
		if (bEditable)
			return grpDesc;
		return null;
	}
}
