package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.create.Scope;
import com.mirevo.web.util.Discardable;

import java.util.Collection;
import java.util.Properties;

/**
 * A resource tree node holding attributes and child nodes.
 */
public interface JNode extends Name, JField, Scope, ResultObject, Discardable {
    /**
     * Get node ID value.
     * 
     * @return ID value.
     */
    public String getID();

    /**
     * Get node type value.
     * 
     * @return Node type value.
     */
    public int getType();

    /**
     * Get node name value.
     * 
     * @return Node name.
     */
    public String getName();

    /**
     * Get node value value.
     * 
     * @return Node value.
     */
    public String getValue();

    /**
     * Get node description value.
     * 
     * @return Description value for the node.
     */
    public String getDescription();

    /**
     * Get node children's nodes.
     * 
     * @return List collection.
     */
    public Collection getChildren();

    /**
     * Get children size.
     * 
     * @return List size.
     */
    public int size();

    /**
     * Get a child by index.
     * 
     * @return JNode.
     */
    public JNode getChild(int index);

    /**
     * Add a child node.
     * 
     * @param index
     *            index to insert node.
     * @param child
     *            JNode for insertion.
     */
    public void insertChild(int index, JNode child);

    /**
     * Add a child node at the end.
     * 
     * @param child
     *            JNode for insertion.
     */
    public void insertChild(JNode child);

    /**
     * Remove a child by index.
     * 
     * @param index
     *            Index of given child.
     * @return JNode.
     */
    public JNode removeChild(int index);

    /**
     * Get all attributes.
     * 
     * @return Properties.
     */
    public Properties getAttributes();

    /**
     * Get a single attribute.
     * 
     * @param label
     *            Key string of the attribute.
     * @return Attribute string.
     */
    public String getAttribute(String label);

    /**
     * Set attribute.
     * 
     * @param label
     *            Key string.
     * @param value
     *            Value string.
     */
    public void setAttribute(String label, String value);
}
