/*
 * Holds the runtime state of one node in a view tree built from a parsed template: a block, a
 * variable or the root. Blocks and the root keep their children by name, and each node links to
 * its parent; only the root holds a context map, which other nodes reach through root(). Block
 * counters, advanced by increase and cleared by reset, supply the numbers that turn bracketed
 * variable names into concrete names such as rows[2].title and that appear as __INDEX__ text.
 * getValue resolves a variable from its own value or from the root context through
 * BeanUtil.getByPath, then formats it.
 */
package com.mirevo.web.util.template.core;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.template.ViewLogic;

import java.util.HashMap;
import java.util.Iterator;

/**
 * ViewLogicImpl is responsible for binding the view to model
 * data, and display management.
 */
public final class ViewLogicImpl extends ElementNode implements ViewLogic {

    /**
     * Set by append; the root has none, and root() and getPath follow this link upward.
     */
    private ViewLogicImpl parent;
    /**
     * For a variable, either a String shown as is or an object read by name; for a block or the
     * root, only a String is shown.
     */
    private Object value;
    private boolean visible = true;
    private int iterations = 1;
    /**
     * Marks a node whose counter is part of descendant indexes; set by setIterations or when a
     * bracketed variable is appended.
     */
    private boolean indexed = false;
    private int counter = 0;
    /**
     * Only for variables: the name split at each "[", so "rows[].title" gives "rows" and
     * "].title".
     */
    private String[] nameParts;
    private ViewLogic.Formatter formatter;
    /**
     * Present when the low two bits of the type are both set, which holds for blocks (3) and for
     * the root.
     */
    private HashMap children;
    private HashMap context;

    /**
     * Makes an object of a ViewLogic.
     * @param type dynamic type
     * @param name dynamic name
     */
    public ViewLogicImpl(int type, String name) {
        super(type, name);
        // -2147483645 is Integer.MIN_VALUE + 3, whose low two bits are 11, so the root also passes
        // this test and gets a children map.
        if ((type & 3) == 3)
            children = new HashMap();

        if (type == -2147483645)
            context = new HashMap();

        if (type == 1)
            nameParts = name.split("\\[");
    }

    public boolean visible() {
        return visible;
    }

    public void setVisible(boolean enabled) {
        visible = enabled;
    }

    public int iterations() {
        return iterations;
    }

    public void setIterations(int iters) {
        // Values below 1 are refused; on nodes other than blocks the call otherwise has no effect.
        if (iters < 1)
            throw new IllegalArgumentException(Integer.toString(iters));

        if (getType() == 3) {
            iterations = iters;
            // Setting an iteration count makes this block's counter count toward indexes.
            indexed = true;
        }
    }

    public void increase() {
        counter++;
    }

    /**
     * Clears the counter here and in every descendant reached through the children maps.
     */
    public void reset() {
        counter = 0;
        if (children != null) {
            Iterator iter = children.values().iterator();
            while (iter.hasNext()) {
                ViewLogicImpl v = (ViewLogicImpl) iter.next();
                v.reset();
            }
        }
    }

    public Object getValue() {
        switch (getType()) {
        case 1:
            // The reserved names give the index text of the enclosing indexed blocks, such as
            // "1-2", or an ID from Tools.getUniqueID built from this node's path.
            if ("__INDEX__".equals(eleName))
                return indexText();

            if ("__RANDOM__".equals(eleName))
                return Tools.getUniqueID(new String[] { getPath() });

            if (value instanceof String)
                return format(value);
            else if (value == null)
                return format(BeanUtil.getByPath(root().context, getName()));
            else
                return format(BeanUtil.getByPath(value, getName()));
        // Blocks and the root show only a String value; any other value yields null.
        case -2147483645:
        case 3:
            return value instanceof String ? format(value) : null;
        default:
            return null;
        }
    }

    public void setValue(Object object) {
        value = object;
    }

    public Object getContextValue(String key) {
        // Only the root owns a map, and other nodes forward to it, so they must be attached below
        // a root.
        if (context != null)
            return context.get(key);

        return root().getContextValue(key);
    }

    public void putContextValue(String key, Object value) {
        if (context != null)
            context.put(key, value);
        else
            root().putContextValue(key, value);
    }

    public ViewLogic.Formatter getFormatter() {
        return formatter;
    }

    public void setFormatter(ViewLogic.Formatter formatter) {
        this.formatter = formatter;
    }

    public ViewLogic getViewLogic(String path) {
        if (path == null)
            throw new NullPointerException();

        if ((getType() & 3) != 3)
            throw new UnsupportedOperationException();

        // An empty path returns the root. A path with "/" is walked one segment at a time, so
        // "/rows/title" splits into "", "rows" and "title" and starts from the root, while
        // "rows/title" starts here.
        if (path.length() == 0)
            return root();

        if (path.indexOf('/') == -1)
            return (ViewLogic) children.get(path);

        String[] names = path.split("/");
        int count = names.length;
        // Only a path made of slashes alone, such as "/", splits into no segments and gives null.
        if (count == 0)
            return null;

        ViewLogic result = this;
        // Each intermediate node must be a block or the root, or its own call throws
        // UnsupportedOperationException; a missing name ends the walk with null.
        for (int i = 0; i < count && result != null; i++)
            result = result.getViewLogic(names[i]);

        return result;
    }

    // The highest-level ViewLogic object to be used in a template
    private ViewLogicImpl root() {
        ViewLogicImpl current = this;
        // A node not attached below a root reaches a null parent here.
        while (current.getType() != -2147483645)
            current = current.parent;
        return current;
    }

    public void append(ViewLogic child) {
        if (!(child instanceof ViewLogicImpl))
            return;

        ViewLogicImpl element = (ViewLogicImpl) child;
        // Children are keyed by the raw element name, so a second child with the same name
        // replaces the first in the map.
        children.put(element.eleName, element);
        element.parent = this;

        // Updates the index flag
        if (element.eleType == 1) {
            // A variable name with n parts marks this node and its n-2 nearest ancestors as
            // indexed, one level per bracket; "rows[].title" marks only this node.
            int len = element.nameParts.length;
            int pathlen = len - 1;
            ViewLogicImpl current = this;
            int i = 0;
            while (i < pathlen && current != null) {
                current.indexed = true;
                current = current.parent;
                i++;
            }
        }
    }

    private String indexText() {
        StringBuilder index;
        // An argument of -1 collects every indexed ancestor in an unbroken chain; null means the
        // parent is not indexed and gives an empty string.
        int[] idx = indexes(-1);
        if (idx == null)
            return "";
        else {
            int len = idx.length;
            index = new StringBuilder();
            for (int i = 0; i < len; i++) {
                index.append(idx[i]);
                if (i < len - 1)
                    index.append('-');
            }
            return index.toString();
        }
    }

    public String getPath() {
        if (getType() == -2147483645)
            return "";
        else {
            StringBuilder builder = new StringBuilder();
            // Each level adds "/" and its name after the parent's path, so a variable
            // "rows[].title" under block "rows" at counter 2 has the path "/rows/rows[2].title".
            builder.append(parent.getPath()).append('/');
            builder.append(getName());
            return builder.toString();
        }
    }

    public String getName() {
        // Blocks and the root use their element name; a variable fills each bracket with the
        // counter of an enclosing indexed block.
        if ((getType() & 3) == 3) {
            return eleName;
        } else {
            int count = nameParts.length;
            if (count <= 1)
                return nameParts[0];
            else {
                StringBuilder name = new StringBuilder();
                // For "rows[].title" the parts are "rows" and "].title"; with the parent's counter
                // at 2, this builds "rows" + "[2" + "].title", giving "rows[2].title".
                int[] ii = indexes(count - 1);
                for (int i = 0; i < count; i++) {
                    name.append(nameParts[i]);
                    if (i < count - 1)
                        name.append('[').append(ii[i]);
                }
                return name.toString();
            }
        }
    }

    private int[] indexes(int dim) {
        // A negative dim sets no depth limit; the array is filled from its end, so the result
        // comes out outermost first.
        int len = dim < 0 ? BeanUtil.DIM : dim;
        int indexes[] = new int[len + 1];
        int rank = 0;
        ViewLogicImpl current = parent;
        // With an indexed parent at counter 2 and an indexed grandparent at counter 1, dim -1 sets
        // slots 4 and 3 to 2 and 1. rank ends at 2, and the copy from slot 3 returns {1, 2}; the
        // walk stops at the first ancestor that is not indexed.
        while (current != null && current.indexed && (dim < 0 || rank < dim)) {
            indexes[len - rank] = current.counter;
            current = current.parent;
            rank++;
        }

        if (rank == 0)
            return null;

        int[] ret = new int[rank];
        System.arraycopy(indexes, len - rank + 1, ret, 0, rank);

        return ret;
    }

    private String format(Object value) {
        if (value == null)
            return null;

        ViewLogic.Formatter fmt = formatter;
        if (fmt == null) {
            // Without a formatter, Doubles go through StringUtil.doubleToString and everything
            // else through toString; a formatter also receives the index text.
            if (value instanceof Double)
                return StringUtil.doubleToString((Double) value);
            else
                return value.toString();
        } else
            return fmt.format(value, indexText());
    }

    public void destroy() {
        int type = getType();
        // Blocks destroy their children first and remove them from the map, then release the map.
        if (type == 3) {
            Iterator iter = children.values().iterator();
            while (iter.hasNext()) {
                ((ViewLogicImpl) iter.next()).destroy();
                iter.remove();
            }
            children = null;
        }

        // The root empties and releases its context map.
        if (type == -2147483645) {
            context.clear();
            context = null;
        }

        value = null;
        parent = null;
    }

    private static final long serialVersionUID = 1944592912287229140L;

}
