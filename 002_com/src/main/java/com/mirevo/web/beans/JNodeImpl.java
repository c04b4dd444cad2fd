/*
 * Implements a tree node whose attributes live in a Properties object and whose children sit in a
 * LinkedList created on first insert. Each node tracks a path made of its ancestors' names,
 * rebuilt whenever it is inserted under a parent, and getID hashes that path with the attributes
 * into an "id" attribute. toJSONObject serializes the subtree recursively, and toMap flattens a
 * tree into a ResourceMap that looks up nodes of types 4 to 8 by their "key" attribute.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Basic implementation for JClient JNode interface.
 */
public final class JNodeImpl extends Atom implements JNode, Comparable {
    public static final transient String UUID = "id";
    public static final transient String DESC = "desc";
    public static final transient String DEM = ".";
    public static final transient String KEY = "key";

    /**
     * A node not yet inserted keeps "/"; inserting child "a" under it gives "/a/", and a child "b"
     * of that node then gets "/a/b/".
     */
    private String path = "/";
    /**
     * Stays null until the first insertChild; until then size reports 0 and getChild, removeChild
     * and getChildren return null.
     */
    private List children;
    private Properties attributes;

    private static final long serialVersionUID = 5046506202823480972L;

    public JNodeImpl(int type, String name) {
        super.setResourceType(type);
        super.setInstName(name);
        this.attributes = new Properties();
    }

    public JNodeImpl(int type) {
        this(type, "");
    }

    public int getType() {
        return super.getResourceType();
    }

    public String getID() {
        // Dropping the old id first keeps it out of the hash input, so the id depends only on the
        // path and the other attributes; the new id is then stored back, changing the attributes
        // on every call.
        this.attributes.remove(UUID);
        String path = Tools.getUniqueID(
                new String[] { this.path, this.attributes.toString() })
                .toString();

        this.setAttribute(UUID, path);
        return path;
    }

    public String getAttribute(String label) {
        return this.attributes.getProperty(label);
    }

    public void setAttribute(String label, String value) {
        this.attributes.setProperty(label, value);
    }

    public Properties getAttributes() {
        return this.attributes;
    }

    public String getDescription() {
        return this.getAttribute(DESC);
    }

    public void setDescription(String desc) {
        this.setAttribute(DESC, desc);
    }

    public String getName() {
        return super.getInstName();
    }

    public void setName(String name) {
        super.setInstName(name);
    }

    public String getValue() {
        return super.getDispName();
    }

    public void setValue(String value) {
        super.setDispName(value);
    }

    public void insertChild(int index, JNode child) {
        if (this.children == null) {
            this.children = new LinkedList();
        }

        // The list takes the child at the given index first; then the child, which must be a
        // JNodeImpl, has its path and those of all its descendants rebuilt from this node's
        // current path.
        this.children.add(index, child);
        ((JNodeImpl) child).updatePath(path);
    }

    // Rebuilds this node's path below the given parent path and propagates it.
    private void updatePath(String p) {
        // The recursion covers the whole subtree, so moving a branch refreshes every path beneath
        // it.
        this.path = p + this.getName() + "/";
        if ((this.children != null) && (this.children.size() > 0)) {
            Iterator i = this.children.iterator();
            while (i.hasNext()) {
                ((JNodeImpl) i.next()).updatePath(this.path);
            }
        }
    }

    public void insertChild(JNode child) {
        // Appends by inserting at the current size, which also creates the list on first use.
        this.insertChild(this.size(), child);
    }

    public JNode removeChild(int index) {
        return (this.children != null) ? (JNode) this.children.remove(index)
                : null;
    }

    public JNode getChild(int index) {
        return (this.children != null) ? (JNode) this.children.get(index)
                : null;
    }

    public Collection getChildren() {
        return this.children;
    }

    public int size() {
        return (this.children != null) ? this.children.size() : 0;
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }

    public String toString() {
        try {
            return this.toJSONObject().toString();
        } catch (Exception e) {
            return super.toString();
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jnode = super.toJSONObject();

        String key;
        Enumeration i = this.attributes.keys();
        while (i.hasMoreElements()) {
            key = (String) i.nextElement();
            // The "key" attribute is kept out of the JSON in any letter case; other attributes go
            // in as top-level members beside those from the superclass.
            if (key.equalsIgnoreCase(KEY)) {
                continue;
            }

            jnode.put(key, this.attributes.getProperty(key));
        }

        // The "nodes" array is written only when there is at least one child, each serialized
        // recursively.
        if ((this.children != null) && (this.children.size() > 0)) {
            JSONArray array = new JSONArray();
            Iterator j = this.children.iterator();
            while (j.hasNext()) {
                array.put(((JNode) j.next()).toJSONObject());
            }
            jnode.put("nodes", array);
        }

        return jnode;
    }

    public void destroy() {
        if (this.attributes != null) {
            this.attributes.clear();
            this.attributes = null;
        }

        if (this.children == null) {
            return;
        }

        // Each child is destroyed and then removed through the iterator itself, so the list is
        // emptied while it is being walked.
        Iterator iter = this.children.iterator();
        while (iter.hasNext()) {
            ((JNode) iter.next()).destroy();
            iter.remove();
        }

        this.children = null;
    }

    public static ResourceMap toMap(JNode root) {
        StringBuilder sb = new StringBuilder();
        Map m = collectNodes(root, new HashMap(), sb);

        // ResourceMap is an inner class, so it is created on the root, which must be a JNodeImpl.
        return ((JNodeImpl) root).new ResourceMap(m);
    }

    private static Map collectNodes(JNode node, Map m, StringBuilder key) {
        if (m == null) {
            m = new HashMap();
        }

        switch (node.getType()) {
        // Nodes of these types are leaves for the map: they are registered under their "key"
        // attribute if it is set, and their children are not visited; every other type is only
        // walked into.
        case 4:
        case 5:
        case 6:
        case 7:
        case 8: {
            String skey = node.getAttribute(KEY);
            if (skey != null) {
                // A later node with the same key replaces an earlier one.
                m.put(skey, (Atom) node);
            }

            break;
        }

        default:
            if (node.size() > 0) {
                Iterator iter = node.getChildren().iterator();
                while (iter.hasNext()) {
                    m = collectNodes((JNode) iter.next(), m, key);
                }
            }

            break;
        }

        return m;
    }

    public static String buildNodeKey(String proj, String prop, String model,
            StringBuilder sb) {
        // The shared builder is emptied first; a null proj or prop becomes empty, so ("p", null,
        // "m") gives "P..M", while a null model is appended as "null".
        sb.delete(0, sb.length());

        sb.append((proj != null) ? proj : "");
        sb.append(DEM);
        sb.append((prop != null) ? prop : "");
        sb.append(DEM);
        sb.append(model);

        return sb.toString().toUpperCase();
    }

    public static JNodeImpl createNode(int type, String name) {
        JNodeImpl ni = new JNodeImpl(type, name);
        ni.setDataSourceType(-1);

        return ni;
    }

    /**
     * Compares display names, falling back to instance names when a display name is null, with
     * plain case-sensitive String ordering.
     */
    public int compareTo(JNodeImpl another) {
        String s1 = another.getDispName();
        if (s1 == null) {
            s1 = another.getInstName();
        }

        String s2 = this.getDispName();
        if (s2 == null) {
            s2 = this.getInstName();
        }

        return s2.compareTo(s1);
    }

    public int compareTo(Object o) {
        return this.compareTo((JNodeImpl) o);
    }

    public class ResourceMap {
        private Map map = null;
        private StringBuilder sb = new StringBuilder();

        public ResourceMap(Map m) {
            this.map = m;
        }

        /**
         * Synchronized because every call reuses one builder; a lookup finds a node only when its
         * key attribute equals the upper-case dotted form built here.
         */
        public synchronized Atom get(String proj, String prop, String model) {
            String key = buildNodeKey(proj, prop, model, this.sb);

            return (Atom) this.map.get(key);
        }

        public void clear() {
            this.map.clear();
        }
    }
}
