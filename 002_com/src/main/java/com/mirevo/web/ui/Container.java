/*
 * Keeps an ordered list of child components and an optional layout manager, and writes them all
 * into one flat JSON object. A lookup by id scans the list, so it takes time linear in the number
 * of children; a lookup by index goes straight to the list. parse restores the inherited component
 * fields and the layout, and the subclass reads the children. The id iterator and getAllComponents
 * both return copies, so callers can change them without touching the children.
 */
package com.mirevo.web.ui;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A component that holds child components in order, each found by its id or its index. In JSON,
 * "children" lists the ids of the children, and each child's JSON sits under its id in the same
 * object; the layout manager goes under "layout".
 */
public abstract class Container extends Component {

    private static final long serialVersionUID = 1L;

    /**
     * Insertion order gives the JSON order and the index used by get(int) and remove(int).
     */
    private List children = new ArrayList();

    private LayoutManager layoutManager;

    public void add(Component comp) {
        children.add(comp);
    }

    public void add(int idx, Component comp) {
        // idx must be between 0 and size(); any other value makes the list throw
        // IndexOutOfBoundsException.
        children.add(idx, comp);
    }

    /** The child with the id, or null. */
    public Component get(String id) {
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            Component comp = (Component) iter.next();
            // A null id never matches, so get(null) returns null; when ids repeat, the first child
            // with that id is returned.
            if (id != null && id.equals(comp.getId()))
                return comp;
        }
        return null;
    }

    public Component get(int idx) {
        return (Component) children.get(idx);
    }

    /** Removes and returns the child with the id, or null. */
    public Component remove(String id) {
        Component comp = get(id);
        // The child is removed by object rather than by id, dropping the first element of the list
        // equal to the child that was found.
        if (comp != null)
            children.remove(comp);
        return comp;
    }

    public Component remove(int idx) {
        return (Component) children.remove(idx);
    }

    public int size() {
        return children.size();
    }

    /** The ids of the children, in order. */
    public Iterator iterator() {
        List ids = new ArrayList(children.size());
        for (Iterator iter = children.iterator(); iter.hasNext();)
            ids.add(((Component) iter.next()).getId());
        return ids.iterator();
    }

    /** The children, in order. */
    public List getAllComponents() {
        return new ArrayList(children);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Reads the fields of a component and the layout manager; the subclass reads the children. */
    public static void parse(Container inst, JSONObject jobj) throws JSONException {
        // The component fields are read first, then the layout from the "layout" key.
        Component.parse(inst, jobj);
        inst.layoutManager = LayoutManager.parse(jobj.optJSONObject("layout"));
    }

    public Object toJSONObject() throws JSONException {
        JSONObject json = (JSONObject) super.toJSONObject();
        JSONArray ids = new JSONArray();
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            Component comp = (Component) iter.next();
            ids.put(comp.getId());
            // Each child's JSON is keyed by its id, next to the ids array; if two children share
            // an id, the id is listed twice and the later child's JSON replaces the earlier one.
            json.put(comp.getId(), comp.toJSONObject());
        }
        json.put("children", ids);
        if (layoutManager != null)
            json.put("layout", layoutManager.toJSONObject());
        return json;
    }
}
