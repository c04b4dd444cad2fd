/*
 * Abstract base for positioned UI components that serialize to and from JSON. Geometry fields use
 * Integer.MIN_VALUE to mean unset, and state packs boolean flags into bits. toJSONObject writes
 * only the fields that are set, and the static parse helper reads them back with the same
 * defaults, so a component's fields survive a round trip. The objType entry comes from
 * getObjectClass.
 */
package com.mirevo.web.ui;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public abstract class Component implements ResultObject {
    protected String id;
    protected String name;
    protected String className;
    /**
     * Integer.MIN_VALUE marks "not set" here and in y, z, width and height; such fields are left
     * out of the JSON and restored to this value by parse.
     */
    protected int x = Integer.MIN_VALUE;
    protected int y = Integer.MIN_VALUE;
    protected int z = Integer.MIN_VALUE;
    protected int width = Integer.MIN_VALUE;
    protected int height = Integer.MIN_VALUE;

    protected String classType;
    protected String style;

    /**
     * Bit flags built from the constants below; 0 means enabled, moveable, resizeable and not
     * active.
     */
    protected int state = 0;

    protected String backImg;

    /**
     * D, M and S are stored inverted, so a set bit turns the feature off, while A is stored
     * directly. Example: from 0, setEnabled(false) gives 1 and setMoveable(false) then gives 129,
     * after which isEnabled and isMoveable both report false.
     */
    public static final transient int D = 1;
    public static final transient int O = 2;
    public static final transient int T = 4;
    public static final transient int A = 8;
    public static final transient int V = 16;
    public static final transient int X = 32;
    public static final transient int I = 64;
    public static final transient int M = 128;
    public static final transient int S = 256;
    public static final transient int U = 512;

    private static final long serialVersionUID = 6684069708808074241L;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        // parse goes through this setter, so a JSON object whose id yields null fails here with
        // IllegalArgumentException.
        if (id == null) {
            throw new IllegalArgumentException("The id can not be null.");
        }

        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final boolean isEnabled() {
        return ((state & D) != D);
    }

    public final void setEnabled(boolean enabled) {
        if (enabled) {
            state &= ~D;
        } else {
            state |= D;
        }
    }

    public final String getClassName() {
        return className;
    }

    public final void setClassName(String className) {
        this.className = className;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getStyle() {
        return style;
    }

    public final void setStyle(String style) {
        this.style = style;
    }

    public final boolean isMoveable() {
        return (state & M) != M;
    }

    public final void setMoveable(boolean moveable) {
        if (moveable) {
            state &= ~M;
        } else {
            state |= M;
        }
    }

    public final boolean isResizeable() {
        return (state & S) != S;
    }

    public final void setResizeable(boolean resizeable) {
        if (resizeable) {
            state &= ~S;
        } else {
            state |= S;
        }
    }

    public final boolean isActive() {
        return (state & A) == A;
    }

    public final void setActive(boolean active) {
        if (active) {
            state |= A;
        } else {
            state &= ~A;
        }
    }

    public final String getClassType() {
        return classType;
    }

    public final void setClassType(String classType) {
        this.classType = classType;
    }

    public final String getBackImg() {
        return backImg;
    }

    public final void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    @Override
    public Object toJSONObject() throws JSONException {
        JSONObject jobj = new JSONObject();
        jobj.put("id", id);

        if (name != null) {
            jobj.put("name", name);
        }

        if (className != null) {
            jobj.put("className", className);
        }

        if (x != Integer.MIN_VALUE) {
            jobj.put("x", Integer.valueOf(x));
        }
        if (y != Integer.MIN_VALUE) {
            jobj.put("y", Integer.valueOf(y));
        }
        if (z != Integer.MIN_VALUE) {
            jobj.put("z", Integer.valueOf(z));
        }
        if (width != Integer.MIN_VALUE) {
            jobj.put("width", Integer.valueOf(width));
        }
        if (height != Integer.MIN_VALUE) {
            jobj.put("height", Integer.valueOf(height));
        }
        if (classType != null) {
            jobj.put("classType", classType);
        }
        if (style != null) {
            // The style is written under the key "css", which parse reads back into style.
            jobj.put("css", style);
        }
        jobj.put("state", Integer.valueOf(state));

        if (backImg != null) {
            jobj.put("backImg", backImg);
        }

        jobj.put("objType", getObjectClass());

        return jobj;
    }

    /**
     * Fills an instance the caller has already constructed; missing keys get the same values the
     * fields start with: null for strings, Integer.MIN_VALUE for geometry and 0 for state.
     */
    public static void parse(Component inst, JSONObject jobj) throws JSONException {

        inst.setId(jobj.optString("id"));
        inst.name = jobj.optString("name", null);
        inst.className = jobj.optString("className", null);
        inst.classType = jobj.optString("classType", null);
        inst.style = jobj.optString("css", null);
        inst.backImg = jobj.optString("backImg", null);
        inst.x = jobj.optInt("x", Integer.MIN_VALUE);
        inst.y = jobj.optInt("y", Integer.MIN_VALUE);
        inst.z = jobj.optInt("z", Integer.MIN_VALUE);
        inst.width = jobj.optInt("width", Integer.MIN_VALUE);
        inst.height = jobj.optInt("height", Integer.MIN_VALUE);
        inst.state = jobj.optInt("state", 0);
    }
}
