package jet.universe;

import jet.JetObjInspector.ObjectInfo;
import jet.controls.JetContainable;

/**
 * This interface provides functionality to JetUDocFolder and JetUReportDoc that
 * is common and needed. Both JetUDocFolder and JetUReportDoc implement the
 * JetUDocNode interface.
 */
public interface JetUDocNode {

	/** String corresponding to the path separator */
	public final static String pathSeparator = "/";

	/**
	 * Returns the name of this node.
	 * 
	 * @return the name of this node.
	 */
	public String getName();

	/**
	 * Sets the name of this node.
	 * 
	 * @param strName
	 *            the name to set.
	 */
	public void setName(String strName);

	/**
	 * Locators and root lookup are built by walking this parent chain.
	 */
	public JetContainable getParent();

	/**
	 * Returns object information for this node.
	 * 
	 * @return the object information for this node.
	 */
	public ObjectInfo getObjectInfo();

	/**
	 * Returns true if this node contains reports.
	 */
	public boolean containsReports();

	/**
	 * Returns the absolute path name of this node, starting at the root.
	 * 
	 * @return the absolute path name of this node.
	 */
	public String getLocator();

	/**
	 * Returns true if the name of this node matches the specified wildcard
	 * string.
	 * 
	 * @param strWildcard
	 *            the wildcard string to be checked.
	 * @param bIgnoreCase
	 *            a boolean flag indicating whether the comparison should
	 *            ignore case.
	 * @return true if the name of this node matches the specified wildcard
	 *         string.
	 */
	public boolean isMatch(String strWildcard, boolean bIgnoreCase);

	/**
	 * Deletes this document node from the universe.
	 * 
	 * @param bDeleteFile
	 *            a boolean flag, true if deletion of physical files should also
	 *            be performed.
	 */
	public boolean delete(boolean bDeleteFile);

}
