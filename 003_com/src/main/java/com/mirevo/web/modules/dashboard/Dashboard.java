/*
 * Models a dashboard as a container of named panels, each of which holds gadgets, along with alias
 * mappings, shared data, export templates and viewer definitions. parse rebuilds the whole tree
 * from JSON: it reads each panel from the top-level object by the names in "children", then the
 * aliases, shared data, viewers and templates. toJSONObject writes the same keys back, plus a
 * serialized exception when one is set. Gadget lookups go through getPanel to the owning panel, or
 * search every panel in order.
 */
package com.mirevo.web.modules.dashboard;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.DshViewerDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.ui.Component;
import com.mirevo.web.ui.Container;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Dashboard extends Container {
    /**
     * Written as "serial" by toJSONObject no matter what the serial field holds, and used by parse
     * as the default when "serial" is missing.
     */
    public static final int dashVersion = 0x00010101;
    private ResourceDef resourceDef;
    /**
     * Maps each alias key to a list of entries. The reserved "__keys__" entry lists those keys in
     * the order they were first added, so the order survives a round trip through JSON.
     */
    private KVMapDef aliasMapping;
    private JSONArray shared;

    private List viewers = null;
    private JSONArray exportTemplates = null;
    
    /**
     * Transient, so Java serialization drops it. It is reported in JSON only while set on this
     * instance.
     */
    private transient WRException exception;
    
    
    private int serial;

    private static final long serialVersionUID = -1643901935625158897L;

    public Dashboard() {
    }
    
    public Dashboard(WRException exception) {
        setException(exception);
    }
    
    public void setException(WRException exception) {
        this.exception = exception;
    }

    public int getSerial() {
        return this.serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public ResourceDef getResourceDef() {
        return resourceDef;
    }

    public JSONArray getShared() {
        return this.shared;
    }

    public void setShared(JSONArray shared) {
        this.shared = shared;
    }
    
    public void setResourceDef(ResourceDef resourceDef) {
        this.resourceDef = resourceDef;
    }

    public Panel getPanel(String panelName) {
        return (Panel) get(panelName);
    }

    public void addGadget(String panelName, Gadget gadget) {
        Panel panel = getPanel(panelName);
        panel.addGadget(gadget);
    }

    public void addGadget(String panelName, int idx, Gadget gadget) {
        Panel panel = getPanel(panelName);
        panel.addGadget(idx, gadget);
    }

    public Gadget delGadget(String panelName, String gadgetName) {
        Panel panel = getPanel(panelName);
        return panel.delGadget(gadgetName);
    }

    public Gadget delGadget(String panelName, int idx) {
        Panel panel = getPanel(panelName);
        return panel.delGadget(idx);
    }

    public Gadget getGadget(String panelName, String gadgetName) {
        Panel panel = getPanel(panelName);
        return panel.getGadget(gadgetName);
    }

    /**
     * Searches panels in container order and returns the first gadget with this name. Returns null
     * if no panel has it.
     */
    public Gadget getGadget(String gadgetName) {
        List panels = getAllComponents();

        Gadget gadget = null;
        for (Iterator iter = panels.iterator(); iter.hasNext();) {
            Panel panel = (Panel) iter.next();
            gadget = panel.getGadget(gadgetName);
            if (gadget != null) {
                return gadget;
            }
        }
        return null;
    }

    public List getAllGadgets() {
        List panels = getAllComponents();
        List gadgets = new ArrayList();

        for (Iterator iter = panels.iterator(); iter.hasNext();) {
            Panel panel = (Panel) iter.next();
            gadgets.addAll(panel.getAllGadgets());
        }
        return gadgets;
    }

    /**
     * The first list given for a key is stored as is, and later values for that key are appended
     * to that same list object.
     */
    public void setAliasMapping(String key, List value) {
        if (aliasMapping == null) {
            aliasMapping = new KVMapDef();
            aliasMapping.put("__keys__", new ArrayList());
        }
        ArrayList keys = (ArrayList) aliasMapping.get("__keys__");
        if (!keys.contains(key)) {
            keys.add(key);
        }

        List currentValue = (List) aliasMapping.get(key);
        if (currentValue == null) {
            aliasMapping.put(key, value);
        } else {
            currentValue.addAll(value);
        }
    }

    public Object toJSONObject() throws JSONException {
        JSONObject obj = (JSONObject) super.toJSONObject();

        if (resourceDef != null) {
            obj.put("res", resourceDef.toJSONObject());
        }
        // Creates an empty alias map with its key list on first output, so "alias" is always
        // present in the JSON.
        if (aliasMapping == null) {
            aliasMapping = new KVMapDef();
            aliasMapping.put("__keys__", new ArrayList());
        }
        obj.put("alias", aliasMapping.toJSONObject());

        if (exportTemplates != null) {
            obj.put("exportTemplates", exportTemplates);
        }

        obj.put("serial", Integer.valueOf(dashVersion));

        if (this.shared != null) {
            obj.put("shared", this.shared);
        }

        if (viewers != null) {
            obj.put("viewers", new JSONArray(viewers));
        }
        
        if(exception != null) {
            ServiceContext context = ServiceContext.getInstance();
            obj.put("exception", exception.toJSONObject(null, context.getNLSProvider(null)));
        }
        
        return obj;
    }

    /**
     * Always returns null, whatever the panel name.
     */
    public List getGadgets(String panel) {
        return null;
    }

    /**
     * Children are stored by name. Each name in "children" is looked up as a key of this same
     * object to find that panel's JSON.
     */
    public static Dashboard parse(JSONObject obj) throws JSONException {
        Dashboard dash = new Dashboard();

        Component.parse(dash, obj);
        dash.resourceDef = ResourceDef.parse(obj.optJSONObject("res"));

        JSONArray childArr = obj.optJSONArray("children");
        if (childArr != null) {
            int childNum = childArr.length();
            for (int i = 0; i < childNum; i++) {
                Panel panel = Panel.parse(obj.optJSONObject(childArr.optString(i)));
                dash.add(panel);
            }
        }
        KVMapDef aliasMap = KVMapDef.parse(obj.optJSONObject("alias"));

        if (aliasMap != null) {
            // Assumes KVMapDef.parse keeps "__keys__" and each alias value as JSON arrays. Each
            // array element is parsed into its own KVMapDef before being merged through
            // setAliasMapping.
            JSONArray keys = (JSONArray) aliasMap.get("__keys__");
            for (int i = 0, len = keys.length(); i < len; i++) {
                String panelName = (String) keys.get(i);
                JSONArray gadgetNames = (JSONArray) aliasMap.get(panelName);
                List gadgetValues = new ArrayList();
                for (int j = 0, len2 = gadgetNames.length(); j < len2; j++) {
                    KVMapDef gadgetOps = KVMapDef.parse(gadgetNames.optJSONObject(j));
                    gadgetValues.add(gadgetOps);
                }
                dash.setAliasMapping(panelName, gadgetValues);
            }
        }
        
        dash.setShared(obj.optJSONArray("shared"));

        JSONArray vs = obj.optJSONArray("viewers");
        if (vs != null){
            for(int i = 0, len = vs.length(); i < len; i++) {
                JSONObject jo = vs.optJSONObject(i);
                DshViewerDef def = DshViewerDef.parse(jo);
                dash.addViewer(def);
            }
        }
        
        JSONArray templates = obj.optJSONArray("exportTemplates");
        if (templates != null) {
            dash.setExportTemplates(templates);
        }
        
        // A missing "serial" falls back to the current format version.
        dash.serial = obj.optInt("serial", Dashboard.dashVersion);

        return dash;
    }
    
    public JSONArray getExportTemplates() {
        return this.exportTemplates;
    }

    public void setExportTemplates(JSONArray jo) {
        this.exportTemplates = jo;
    }
    /**
     * Returns null until the first addViewer call creates the list.
     */
    public List getViewers() {
        return this.viewers;
    }
    public void addViewer(DshViewerDef viewerDef) {
        if (this.viewers == null) {
            this.viewers = new ArrayList();
        }
        this.viewers.add(viewerDef);
    }

    public String getObjectClass() { 
        return Dashboard.class.getName();
    }
}
