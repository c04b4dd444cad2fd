/*
 * Keeps parameter-name to format pairs as two index-aligned JetVector properties, so the pairs can
 * be stored as object properties. setNameFormatPair clears both lists and refills them from a
 * Hashtable. getNameFormatPair rebuilds a Hashtable by looking up each stored name again.
 */
package jet.universe;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetVector;
import jet.util.HashVector;

public class JetUUDSParamFormatInfo extends JetObject {
    private JetVector paramNames = new JetVector(this, "paramterNames");
    private JetVector paramFormats = new JetVector(this, "paramterFormats");

    /**
     * Names and formats are appended together so index i of one list matches index i of the other.
     */
    private void addParameterFormat(String paramName, String format) {
        paramNames.add(paramName);
        paramFormats.add(format);
    }

    private String getParameterFormat(String paramName) {
        Vector pNames = paramNames.get();
        String name;

        for (int i = 0; i < pNames.size(); i++) {
            name = (String) pNames.elementAt(i);

            // Case-insensitive, and the first match wins: with "Date" and "DATE" both stored, both
            // lookups return the first one's format.
            if (name.equalsIgnoreCase(paramName)) {
                return (String) paramFormats.get().elementAt(i);
            }
        }

        return null;
    }

    // Clear lists
    private void removeAll() {
        paramNames.get().clear();
        paramFormats.get().clear();
    }

    public Hashtable getNameFormatPair() {
        Hashtable ret = new Hashtable();
        Vector pNames = paramNames.get();
        String name;

        for (int i = 0; i < pNames.size(); i++) {
            name = (String) pNames.elementAt(i);
            // Hashtable rejects null keys and values, so every stored name and format must be
            // non-null here.
            ret.put(name, getParameterFormat(name));
        }

        return ret;
    }

    public void setNameFormatPair(Hashtable nameFormatPair) {
        removeAll();

        // Pairs are stored in the Hashtable's key order, which is unspecified, so the list order
        // does not follow the caller's insertion order.
        for (Enumeration e = nameFormatPair.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            String format = (String) nameFormatPair.get(name);
            addParameterFormat(name, format);
        }
    }

    //----------------------------------------------------------------------------
    public String getInstancePrefix() {
        return "UDSParamFormatInfo";
    }

    private final static java.util.HashMap nameIdx = new java.util.HashMap(2);

    static {
        nameIdx.put("paramterNames", new Integer(0));
        nameIdx.put("paramterFormats", new Integer(1));
    }

    public java.util.HashMap getIndecialMap() {
        return nameIdx;
    }

    //-------------------------------------------------
    public HashVector getPropertyGroups() {
        // get property groups from the parent.
        HashVector grps = super.getPropertyGroups();
        // An empty group set is returned as null.
        if (grps.size() == 0) {
            return null;
        } else {
            return grps;
        }
    }
}
