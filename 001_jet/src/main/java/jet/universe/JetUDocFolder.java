package jet.universe;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.JetObjInspector.ObjectInfo;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.log.JRLogger;
import jet.universe.exception.DocException;
import jet.util.WildcardMatcher;

/**
 * JetUDocFolder provides management capabilities for reports and sub folders.
 * Adding of a report or folder may throw a DocException if unable to complete
 * the operation.
 */
public class JetUDocFolder extends JetUTree implements JetUDocNode {
	/** name of this folder */
	public JetString name = new JetString(this, "Name");

	/** description of this folder */
	public JetString desc = new JetString(this, "Description");

	/**
	 * Not serialized; rebuilt on demand by getObjectInfo.
	 */
	transient ObjectInfo objInfo = null;
	
	private static JRLogger logger = JRLogger.getLogger(JetUDocFolder.class.getName());

	/** Constructor for JetUDocFolder. */
	public JetUDocFolder() {
	}

	/**
	 * Construct a new JetUDocFolder instance.
	 * 
	 * @param strName
	 *            the name for this folder.
	 * @param strDesc
	 *            the description for this folder.
	 */
	public JetUDocFolder(String strName, String strDesc) {
		super();
		setName(strName);
		setDesc(strDesc);
	}

	/**
	 * Returns the child that was passed in, whatever the superclass returns.
	 */
	public JetObject add(JetObject child, int pos) {
		super.add(child, pos);
		return child;
	}

	/**
	 * Returns the name of this folder.
	 * 
	 * @return the name of this folder.
	 */
	public String getName() {
		return name.get();
	}

	/**
	 * Sets the name of this folder.
	 * 
	 * @param strName
	 *            the name to set.
	 */
	public void setName(String strName) {
		name.set(strName);
	}

	/**
	 * Returns the description of this folder.
	 * 
	 * @return the description of this folder.
	 */
	public String getDesc() {
		return desc.get();
	}

	/**
	 * Sets the description of this folder.
	 * 
	 * @param strDesc
	 *            the description to set.
	 */
	public void setDesc(String strDesc) {
		desc.set(strDesc);
	}

	/**
	 * Returns the universe to which this folder belongs.
	 */
	public JetUUniverse getUniverse() {
		// Walks up through the ancestors; returns null if no universe is found.
		JetUTreeNode node = (JetUTreeNode) getParent();
		while (node != null) {
			if (node instanceof JetUUniverse)
				return (JetUUniverse) node;
			node = (JetUTreeNode) node.getParent();
		}
		return null;
	}

	/**
	 * Returns the absolute path to this folder, starting at the root.
	 * 
	 * @return the absolute path to this folder.
	 */
	protected String getPath() {
		// An empty result means the parent is not a folder, so this folder is the root.
		String retStr = "";
		JetUTree parentNode = null;
		parentNode = (JetUTree) getParent();
		if (parentNode instanceof JetUDocFolder) {
			retStr = ((JetUDocFolder) parentNode).getLocator();
		}
		return retStr;
	}

	/**
	 * Returns the absolute path name of this folder, starting at the root.
	 * 
	 * @return the absolute path name for this folder.
	 */
	public String getLocator() {
		// The root's locator is "/"; a child "Sales" of the root gives "/Sales"; its child "Q1"
		// gives "/Sales/Q1".
		String strPath = getPath();
		if (strPath.equals("")) {
			return pathSeparator;
		} else if (strPath.equals(pathSeparator)) {
			return strPath + getName();
		} else {
			return strPath + pathSeparator + getName();
		}
	}

	/**
	 * Returns the root folder of this folder.
	 * 
	 * @return the root folder of this folder.
	 */
	public JetUDocFolder getRootFolder() {
		// The topmost folder in the unbroken chain of folder ancestors; this folder itself if its
		// parent is not a folder.
		JetUDocFolder retNode = this;
		JetUTree treeNode = (JetUTree) getParent();
		while (treeNode instanceof JetUDocFolder) {
			retNode = (JetUDocFolder) treeNode;
			treeNode = (JetUTree) treeNode.getParent();
		}
		return retNode;
	}

	/**
	 * Adds a sub folder to this folder.
	 * 
	 * @param strName
	 *            the name of the new sub folder.
	 * @param strDesc
	 *            the description of the new sub folder.
	 * @return the newly created and added sub folder.
	 */
	public JetUDocFolder addFolder(String strName, String strDesc)
			{
		JetUDocFolder folder = new JetUDocFolder(strName, strDesc);
		return addFolder(folder);
	}

	/**
	 * Adds a sub folder or a hierarchy of sub folders as specified by the
	 * locator, and returns the new folder.
	 * 
	 * @param strLocator
	 *            the locator specifying where to create the new sub folder(s).
	 * @return the newly created and added sub folder.
	 * 
	 * @exception DocException
	 *                thrown if the locator is not absolute or a report, not a
	 *                folder, is encountered.
	 */
	public JetUDocFolder addFolder(String strLocator)
			throws DocException {
		// Only absolute locators are accepted; a relative one throws before anything is created.
		if (!strLocator.startsWith(pathSeparator)) {
			throw new DocException(1, strLocator);
		}

		// StringTokenizer drops empty tokens, so "//a//b/" acts like "/a/b", and "/" alone returns
		// the root folder.
		StringTokenizer tokLocator = new StringTokenizer(strLocator, pathSeparator);
		JetUDocFolder curNode = getRootFolder();
		String strNewFolder = "";
		JetUDocFolder newFolder = null;
		JetUDocNode tempNode = null;
		while (tokLocator.hasMoreTokens()) {
			// find next folder name
			strNewFolder = tokLocator.nextToken();

			// try to find child folder with the name. If it already
			// exists, use it as the new current node. Else create a new
			// folder with the specified name
			tempNode = curNode.getChildByName(strNewFolder);
			// A report in the path aborts the call, but folders created for earlier segments stay
			// in the tree.
			if (tempNode != null && tempNode instanceof JetUReportDoc) {
				throw new DocException(1, strLocator);
			}
			if (tempNode == null) {
				// Missing segments become new folders with an empty description; existing ones are
				// matched ignoring case.
				curNode = curNode.addFolder(strNewFolder, "");
			} else {
				curNode = (JetUDocFolder) tempNode;
			}
		}
		return curNode;
	}

	/**
	 * Returns the child with the specified name. Null is returned if no such
	 * child exists.
	 */
	protected JetUDocNode getChildByName(String strName) {
		Vector childrenVec = getChildren();
		int iSize = childrenVec.size();
		JetUDocNode node = null;
		for (int i = 0; i < iSize; i++) {
			node = (JetUDocNode) childrenVec.elementAt(i);
			// Names are matched ignoring case, and the first matching child wins.
			if (node.getName().equalsIgnoreCase(strName)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Adds the specified folder to this folder and returns it.
	 * 
	 * @param folder
	 *            the sub folder to be added to this folder.
	 */
	public JetUDocFolder addFolder(JetUDocFolder folder) {
		add(folder);
		return folder;
	}

	/**
	 * Returns the sub folder with the given name.
	 * 
	 * @param strName
	 *            the name of the sub folder to be returned.
	 * @return the sub folder with the given name or null if no such sub folder
	 *         exists.
	 */
	public JetUDocFolder getFolderByName(String strName) {
		JetUDocNode retNode = getChildByName(strName);
		if (retNode != null && retNode instanceof JetUDocFolder) {
			return (JetUDocFolder) retNode;
		} else {
			return null;
		}
	}

	/**
	 * Adds a report with the given parameters. Returns the newly created and
	 * added report.
	 * 
	 * @param strName
	 *            the name for the report to be added.
	 * @param strDesc
	 *            the description for the report to be added.
	 * @param strFile
	 *            the file containing the contents of the report to be added.
	 * @param strType
	 *            the type of the report to be added.
	 * @param strQueryName
	 *            the query that is attached to the report to be added.
	 * @param strAuthor
	 *            the author of the report to be added.
	 * @param strKeywords
	 *            the keywords for the report to be added.
	 * @param lastModifiedTime
	 *            the last modified time for the file containing the report
	 *            contents
	 * @param lastRunTime
	 *            the last time the report was run
	 * @param lastPrintTime
	 *            the last time the report was printed.
	 * @return the newly created and added report.
	 */
	public JetUReportDoc addReport(String strName, String strDesc,
			String strFile, String strType, String strQueryName,
			String strAuthor, String strKeywords, long lastModifiedTime,
			long lastRunTime, long lastPrintTime) {
		JetUReportDoc reportDoc = new JetUReportDoc(strName, strDesc, strFile,
				strType, strQueryName, strAuthor, strKeywords, lastModifiedTime,
				lastRunTime, lastPrintTime);
		return addReport(reportDoc);
	}

	/**
	 * Adds the specified report to this folder and returns it.
	 * 
	 * @param reportdoc
	 *            the report to be added to this folder.
	 */
	public JetUReportDoc addReport(JetUReportDoc reportdoc) {
		add(reportdoc);
		return reportdoc;
	}

	/**
	 * Deletes this folder from the universe.
	 * 
	 * @param bDeleteFile
	 *            a boolean flag, true if deletion of physical files should also
	 *            be performed.
	 */
	public boolean delete(boolean bDeleteFile) {
		JetUTree parentNode = (JetUTree) getParent();
		// A folder without a folder parent is the root and is never deleted; the result is false.
		if (parentNode instanceof JetUDocFolder) {
			// delete this folder's children
			((JetUDocFolder) parentNode).removeDocNode(this, bDeleteFile);
			// delete from this parent
			((JetUDocFolder) parentNode).remove(this);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes the specified child node from this folder.
	 * 
	 * @param node
	 *            is the node to remove.
	 * @exception SecurityException
	 *                is thrown if child cannot be removed because child is read
	 *                only.
	 * @return the remove node, or null if not found
	 */
	public JetUDocNode removeDocNode(JetUDocNode node)
			throws SecurityException {
		// Detaches the node without deleting files or walking its children.
		return (JetUDocNode) remove((JetObject) node);
	}

	/**
	 * Removes the specified document node from this folder.
	 * 
	 * @param node
	 *            the document node to be removed.
	 * @param bDeleteFile
	 *            a boolean flag true if deletion of physical files
	 *            should also be performed.
	 */
	public void removeDocNode(JetUDocNode node, boolean bDeleteFile) {
		// remove children if node is of type folder
		if (node instanceof JetUReportDoc) {
			// Reports delete themselves; folders are only descended into, not removed from their
			// parent here.
			node.delete(bDeleteFile);
		} else if (node instanceof JetUDocFolder) {
			// The loop runs over a copy because deleting a report may change this folder's child
			// list.
			Vector subNodesVec = (Vector) ((JetUDocFolder) node).getChildren().clone();
			int iSize = subNodesVec.size();
			JetUDocNode subNode = null;
			for (int i = 0; i < iSize; i++) {
				subNode = (JetUDocNode) subNodesVec.elementAt(i);
				((JetUDocFolder) node).removeDocNode(subNode, bDeleteFile);
			}
		}
	}

	/**
	 * Returns true if this folder contains reports.
	 */
	public boolean containsReports() {
		// Searches all descendant folders, not just direct children.
		return getAllReports().size() > 0;
	}

	/**
	 * Returns a collection of all the reports in this folder.
	 * 
	 * @return a collection of all reports in this folder.
	 */
	public Vector getAllReports() {
		Vector retVec = new Vector();
		Vector subNodes = getChildren();
		if (subNodes != null) {
			getReports(subNodes, retVec);
		}
		return retVec;
	}

	/**
	 * Returns a collection of the paths to the physical files corresponding to
	 * the reports in this folder.
	 * 
	 * @return a collection of the paths to the physical files corresponding to
	 *         this folder.
	 */
	public Vector getAllDocFiles() {
		Vector retVec = new Vector();
		Vector reportNodesVec = getAllReports();
		int iSize = reportNodesVec.size();
		for (int i = 0; i < iSize; i++) {
			String fileName = ((JetUReportDoc) reportNodesVec.elementAt(i))
					.getFile();
			// Reports whose file name is null or blank are left out.
			if (fileName != null && !"".equals(fileName.trim())) {
				retVec
						.addElement(((JetUReportDoc) reportNodesVec
								.elementAt(i)).getFile());
			}
		}
		return retVec;
	}

	/**
	 * Returns a collection of the children of this folder.
	 * 
	 * @return a collection of all children.
	 */
	public Vector getAllChildren() {
		Vector retVec = new Vector();
		Vector subNodes = getChildren();
		if (subNodes != null) {
			getAllChildren(subNodes, retVec);
		}
		return retVec;
	}

	/**
	 * Collects all nodes that are descendants of this folder into the specified
	 * collection.
	 * 
	 * @param subNodes
	 *            the set of nodes to collect.
	 * @param childrenNodes
	 *            the vector to collect nodes into.
	 */
	protected void getAllChildren(Vector subNodes, Vector childrenNodes) {
		// Collects in pre-order: each folder comes before its own contents.
		int iSize = subNodes.size();
		JetUDocNode nodeElement = null;
		for (int i = 0; i < iSize; i++) {
			nodeElement = (JetUDocNode) subNodes.elementAt(i);
			childrenNodes.addElement(nodeElement);
			if (nodeElement instanceof JetUDocFolder) {
				getAllChildren(((JetUDocFolder) nodeElement).getChildren(),
						childrenNodes);
			}
		}
	}

	/**
	 * Returns the child of this folder that has the specified locator relative
	 * to the root of this folder's parent universe.
	 * 
	 * @param strLocator
	 *            the locator for the child to be returned.
	 * @return the child with the specified locator or null if no such child
	 *         exists.
	 */
	public JetUDocNode getChildByLocator(String strLocator) {
		JetUDocFolder rootNode = getRootFolder();
		// Return the root if the locator is "/".
		if (strLocator.equals(pathSeparator)) {
			return rootNode;
		}
		// Looking for absolute path, so resolve the rest relative to the root
		else if (strLocator.startsWith(pathSeparator)) {
			return rootNode.getChildByRelativeLocator(strLocator
					.substring(pathSeparator.length()));
		}
		// else looking for relative path
		else {
			return getChildByRelativeLocator(strLocator);
		}

	}

	/**
	 * Returns the descendant of this folder, recursively, that is specified by
	 * the relative path string.
	 * 
	 * @param strRelativeLocator
	 *            is the relative path name starting from this folder.
	 * @return the node being searched, or null if not found
	 */
	public JetUDocNode getChildByRelativeLocator(String strRelativeLocator)
	{
		// For "a/b/r", folder "a" is found, then "b/r" is resolved inside it; a report in a middle
		// segment, or a missing folder, gives null.
		int iIndexOfPathSeparator = strRelativeLocator.indexOf(pathSeparator);
		// Must be the last token in the path because we couldn't find
		// a path separator
		if (iIndexOfPathSeparator == -1) {
			return getChildByName(strRelativeLocator);
		}
		// Need to recurse down a level to match the next element in
		// the path.
		else {
			String strChildName = strRelativeLocator.substring(0, iIndexOfPathSeparator);
			JetUDocFolder docNode = getFolderByName(strChildName);
			if (docNode != null) {
				return docNode
						.getChildByRelativeLocator(strRelativeLocator
								.substring(iIndexOfPathSeparator
										+ pathSeparator.length()));
			}
		}
		return null;
	}

	/**
	 * Collects all reports in the given list of nodes.
	 * 
	 * @param subNodes
	 *            the set of nodes to collect.
	 * @param leafNodes
	 *            the vector to collect nodes into.
	 */
	public void getReports(Vector subNodes, Vector leafNodes) {
		int iSize = subNodes.size();
		JetUDocNode nodeElement = null;
		for (int i = 0; i < iSize; i++) {
			nodeElement = (JetUDocNode) subNodes.elementAt(i);
			// Reports at any depth are collected; nodes that are neither reports nor folders are
			// ignored.
			if (nodeElement instanceof JetUReportDoc) {
				leafNodes.addElement(nodeElement);
			} else if (nodeElement instanceof JetUDocFolder) {
				getReports(((JetUDocFolder) nodeElement).getChildren(),
						leafNodes);
			}
		}
	}

	/**
	 * Returns a vector of nodes that have the specified name. Wildcards (*, ?)
	 * are supported.
	 * 
	 * @param strWildcard
	 *            the name of the nodes to be returned.
	 * @return a vector of nodes with the specified name.
	 */
	public Vector getItemsByName(String strWildcard) {
		// get children
		Vector retVec = new Vector();
		Vector subNodesVec = getAllChildren();
		int iSize = subNodesVec.size();
		JetUDocNode subNode = null;
		// check if names of nodes match the given name
		for (int i = 0; i < iSize; i++) {
			subNode = (JetUDocNode) subNodesVec.elementAt(i);
			// Every descendant, not only direct children, is matched against the wildcard,
			// ignoring case.
			if (subNode.isMatch(strWildcard, true)) {
				retVec.addElement(subNode);
			}
		}
		return retVec;
	}

	/**
	 * Returns the report with the given name contained in this folder.
	 * 
	 * @param strName
	 *            the name of the report to be returned.
	 * @return the report whose name matches the given string.
	 */
	public JetUReportDoc getReportByName(String strName) {
		JetUDocNode retNode = getChildByName(strName);
		if (retNode != null && retNode instanceof JetUReportDoc) {
			return (JetUReportDoc) retNode;
		} else {
			return null;
		}
	}

	/**
	 * Returns a collection of JetUDocNodes that match the specified
	 * search parameters.
	 * 
	 * @param strFind the name or keyword to search for.
	 * @param bIgnoreCase specifies if the search should ignore case.
	 * @param bInSubFolder specifies if the search should include subfolders.
	 * @param bFolder specifies if the search should include folders.
	 * @param bReport specifies if the search should include reports.
	 * @param bInName specifies if the search is in document names.
	 * @param bInKeywords specifies if the search is in document keywords.
	 * 
	 * @return the vector containing documents that matched the search parameters.
	 */
	public Vector search(String strFind, boolean bIgnoreCase, boolean bInSubFolder, boolean bFolder, boolean bReport, boolean bInName, boolean bInKeywords)
	{
		Vector vecResult = new Vector();
		search(vecResult, strFind, bIgnoreCase, bInSubFolder, bFolder, bReport, bInName, bInKeywords);
		return vecResult;
	}

	/**
	 * Add the JetUDocNodes that match the specified search parameters to
	 * the vecResult vector.
	 * 
	 * @param vecResult the resulting vector containing search results.
	 * @param strFind the name or keyword to search for.
	 * @param bIgnoreCase specifies if the search should ignore case.
	 * @param bInSubFolder specifies if the search should include subfolders.
	 * @param bFolder specifies if the search should include folders.
	 * @param bReport specifies if the search should include reports.
	 * @param bInName specifies if the search is in document names.
	 * @param bInKeywords specifies if the search is in document keywords.
	 */
	public void search(Vector vecResult, String strFind, boolean bIgnoreCase, boolean bInSubFolder, boolean bFolder, boolean bReport, boolean bInName, boolean bInKeywords)
	{
		Vector vecChildren = getChildren();
		int iSize = vecChildren.size();
		JetUDocNode nodeChild = null;
		boolean bMatch = false;
		// All matches at this level are added before subfolders are searched, so shallower results
		// come first.
		for(int i=0;i<iSize;i++){
			nodeChild = (JetUDocNode)vecChildren.elementAt(i);
			// A report is only tested when reports are requested, and a folder only when folders
			// are requested; anything else never matches.
			if((nodeChild instanceof JetUReportDoc) && bReport){
				bMatch = ((JetUReportDoc)nodeChild).isMatch(strFind, bIgnoreCase, bInName, bInKeywords);
			}else if((nodeChild instanceof JetUDocFolder) && bFolder){
				bMatch = nodeChild.isMatch(strFind, bIgnoreCase);
			}else{
				bMatch = false;
			}

			if(bMatch){
				vecResult.addElement(nodeChild);
			}
		}
		if(bInSubFolder){
			for(int i=0;i<iSize;i++){
				nodeChild = (JetUDocNode)vecChildren.elementAt(i);
				if(nodeChild instanceof JetUDocFolder){
					((JetUDocFolder)nodeChild).search(vecResult, strFind, bIgnoreCase, bInSubFolder, bFolder, bReport,  bInName, bInKeywords);
				}
			}
		}
	}

	/**
	 * Returns true if the name of this node matches the specified wildcard
	 * string.
	 * 
	 * @param strFind
	 *            the wildcard string to be checked.
	 * @param bIgnoreCase
	 *            a boolean flag indicating whether the comparison should
	 *            ignore case.
	 * @return true if the name of this node matches the specified wildcard
	 *         string.
	 */
	public boolean isMatch(String strFind, boolean bIgnoreCase) {
		return WildcardMatcher.matchWildcard(this.getName(), strFind,
				bIgnoreCase);
	}

	/**
	 * Creates the object information for this folder.
	 */
	protected void createObjectInfo() {
		objInfo = new ObjectInfo(this,
				null);
	}

	/**
	 * Returns object information, creating it on first use.
	 * 
	 * @return the object information for this folder.
	 */
	public ObjectInfo getObjectInfo() {
		// Created on first use, including after deserialization, since the field is transient.
		if (objInfo == null) {
			createObjectInfo();
		}

		return objInfo;
	}

	/**
	 * For tree display.
	 * 
	 * @return the locator of this folder.
	 */
	public String toString() {
		return getLocator();
	}

	/**
	 * Returns prefix for object notation
	 */
	public String getInstancePrefix() {
		return "DocFolder";
	}

	// access to properties by name
	private final static HashMap nameIdx = new HashMap(2);

	static {
		nameIdx.put("Description", new Integer(0));
		nameIdx.put("Name", new Integer(1));

	}

	public HashMap getIndecialMap() {
		return nameIdx;
	}

}
