package jet.universe;

import jet.JetObjInspector.ObjectInfo;
import jet.controls.JetString;
import jet.util.WildcardMatcher;

/**
 * A convenience class that performs common tasks for document types.
 */
public abstract class JetUDocument extends JetUTreeNode implements JetUDocNode {
	/** name of this node */
	public JetString name = new JetString(this, "Name");

	/** description of this node */
	public JetString desc = new JetString(this, "Description");

	/**
	 * Not serialized; getObjectInfo recreates it when needed.
	 */
	transient ObjectInfo objInfo = null;

	/** Default constructor for JetUDocument. */
	public JetUDocument() {
	}

	/**
	 * Construct a new JetUDocument instance.
	 * 
	 * @param strName
	 *            the name for this document.
	 * @param strDesc
	 *            the description for this document.
	 */
	public JetUDocument(String strName, String strDesc) {
		super();
		setName(strName);
		setDesc(strDesc);
	}

	/**
	 * Returns the name of this node.
	 * 
	 * @return the name of this node.
	 */
	public String getName() {
		return name.get();
	}

	/**
	 * Sets the name of this node.
	 * 
	 * @param strName
	 *            the name to set.
	 */
	public void setName(String strName) {
		name.set(strName);
	}

	/**
	 * Returns the description of this node.
	 * 
	 * @return the description of this node.
	 */
	public String getDesc() {
		return desc.get();
	}

	/**
	 * Sets the description of this node.
	 * 
	 * @param strDesc
	 *            the description to set.
	 */
	public void setDesc(String strDesc) {
		desc.set(strDesc);
	}

	/**
	 * Deletes this node from the universe.
	 * 
	 * @param bDeleteFile
	 *            a boolean flag, true if deletion of physical files should also
	 *            be performed.
	 */
	public abstract boolean delete(boolean bDeleteFile);

	/**
	 * Returns true if this node contains reports. Default is true.
	 */
	public boolean containsReports() {
		// A document counts as containing reports by default; folders instead check their
		// descendants.
		return true;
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
		// Only the name is matched here; subclasses may search other fields too.
		return WildcardMatcher.matchWildcard(this.getName(), strFind,
				bIgnoreCase);
	}

	/**
	 * Creates the object information for this node.
	 */
	protected void createObjectInfo() {
		objInfo = new ObjectInfo(this,
				null);
	}

	/**
	 * Returns object information, creating it on first use.
	 * 
	 * @return the object information for this node.
	 */
	public ObjectInfo getObjectInfo() {
		// Created on first use, so the info exists even after deserialization.
		if (objInfo == null) {
			createObjectInfo();
		}

		return objInfo;
	}
}
