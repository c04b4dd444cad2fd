/*
 * Exposes a report's object tree as a handle-based property API: a subclass fills the handles
 * table with JetObject instances keyed by dotted qualified names (createHandles), and callers then
 * read and write named properties through those string handles. Each getter and setter resolves
 * the handle, looks up the property by name and dispatches on the property's concrete Jet type,
 * converting unit-bearing numbers between the API unit and the stored unit. Public calls start
 * with clearMsg, so the error and warning fields only ever describe the most recent call; failures
 * are reported through those fields and an optional log rather than by exceptions.
 */
package jet.api;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptChartLabel;
import jet.report.JetRptGeometryObject;

/**
 * Subclasses must supply delete and the per-object class-type mapping; every other operation works
 * purely through the shared handles table and the unit field.
 */
abstract public class API
{
    //property type
    public static final int UNKNOWN     = -1;
    /**
     * Property type codes returned by getPropType; UNKNOWN (-1) is also what getClassType(String)
     * returns for a missing handle.
     */
    public static final int BOOLEAN     = 0;
    public static final int INTEGER     = 1;
    public static final int LONG        = 2;
    public static final int FLOAT       = 3;
    public static final int DOUBLE      = 4;
    public static final int STRING      = 5;
    public static final int COLOR       = 6;
    public static final int ENUM        = 7;
    public static final int REFERENCE   = 8;
    /**
     * Unit in which numeric unit properties are read and written; it holds Java's default 0, which
     * is INCH, until setUnit or other code assigns it.
     */
    int unit;
    public static final int INCH = 0;
    public static final int CENTIMETER = 1;
    public static final int PIXEL = 2;

    /**
     * Prefixes written in front of each logged error or warning line; both are fetched from
     * JResource once per instance.
     */
    private final String errorPrefix = JResource.getMessage("API_ERROR");
    private final String warningPrefix = JResource.getMessage("API_WARN");


    /**
     * File-name suffixes for the report and catalog formats, exposed as public constants for
     * callers.
     */
    public static final String RPT  = ".cls";
    public static final String XMLRPT  = ".cls.xml";
    public static final String SELFRPT = ".clx";
    public static final String TEXTRPT = ".rpt";
    public static final String CAT = ".cat";
    public static final String XMLCAT = ".cat.xml";
	/**
	 * is Windows
	 * @return true if running on Windows
	 */
	static public boolean isWindows(){
		// A plain substring test on the os.name system property, so any name containing "Windows"
		// counts.
		return System.getProperty("os.name").indexOf("Windows")>=0;
	}
	/**
	 * for window
	 */
	static public String checkFilename(String filename){
		// On Windows the name is lower-cased so that names differing only in case compare equal
		// there; on other systems it is returned unchanged.
		if(isWindows()) return filename.toLowerCase();
		return filename;
	}
    String warning;
    String error;
    PrintWriter log;

   /*
    * object register table.
    */
    public Hashtable handles = new Hashtable();

    /**
     * internal method, get the object that has the handle name
     *
     *  @param		name is handle name
     *  @return     JetObject
     */
    public JetObject getObj(String name)
    {
        // A null name returns null rather than being passed to Hashtable.get, which would throw on
        // a null key.
        if(name!=null)
            return(JetObject)handles.get(name);
        else
            return null;
    }

    /**
    *
    * set UNIT INCH or Centimeter or pixel
    * @param	unit   ,API.INCH  or  API.CENTIMETER or API.PIXEL
    * @return boolean  true/false.
    *
    */
    public boolean setUnit(int unit)
    {
        // Range check matches the three constants INCH=0, CENTIMETER=1, PIXEL=2; for example
        // setUnit(3) leaves the unit unchanged, records a warning (not an error) and returns
        // false.
        clearMsg();
        if(unit<0||unit>2){
            setWarning("setUnit("+unit+"): " + JResource.getMessage("API_14"));
            return false;
        }
        this.unit = unit;
        return true;
    }

    /**
     *  get unit INCH or Centimerter or pixel
     *  @return  unit
     */
    public int getUnit()
    {
        return unit;
    }

    /**
     * Case-sensitive test of whether any direct child of the container already has this instance
     * name; scanning runs from the last child to the first and stops at the first match.
     */
    boolean checkName(JetContainable jco, String name) {
        Vector vec = (Vector)jco.getChildren();
        int i = vec.size();
        while( --i>=0 ){
            if ( ((JetObject)vec.elementAt(i)).getInstName().equals(name) )
                return true;
        }
        return false;
    }

    /**
    * delete a object.
    *
    * @param	handle is object's qualify name
    * @return     boolean
    */
    abstract public boolean delete(String handle);

   /*
    * get object's ProperyNames through a handle
    * @param		handle is object's qualify name
    * @return	objects's ProperyNames
    */
    public String[] getPropNames(String handle)
    {
        // Property names come from the key set of the object's property table, so their order
        // follows Hashtable enumeration and is not stable; a missing handle yields null plus an
        // error.
        clearMsg();
        String[] names;
        JetObject jn = getObj(handle);
        if(jn!=null)  {
            Hashtable tbProp = jn.getProperties();
            // The array is sized from the table before enumerating it, which assumes the table is
            // not modified while this loop runs.
            names  = new String[tbProp.size()];
            int i=0;
            Enumeration keys = tbProp.keys();
            while(keys.hasMoreElements()){
                names[i++] = (String)keys.nextElement();
            }
        }
        else {
            setError("getPropName(\"" + handle + "\"): "+JResource.getMessage("API_01") + handle+'.');
            names  = null;
        }
        return names;
    }

    /*
     * Determine if the object has the PropName
     *
     * @param		handle is object's qualify name
     * @return	true/false
     */
    public boolean containPropName(String handle, String name){
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            // Returns false both when the property is absent and when the handle is missing; only
            // the missing handle sets an error, so callers must check getError to tell the two
            // apart.
            JetProperty prop = jn.nameToProperty(name);
            return prop!=null;
        } else {
            setError("containPropName(\"" + handle + "\",\"" + name + "\"):"+JResource.getMessage("API_01") + handle+'.');
        }
        return false;
    }

    /**
     * get property type
     * @param		handle is object's qualify name
     * @param		propName is the property name
     * @return	type,see constant type: API.BOOLEAN, API.INTEGER, etc.
     *              api.UNKNOWN(error) will be return.
     */
    public int getPropType(String handle, String propName) {
        // Maps a property's Jet class to a type code; a property whose class matches none of the
        // tests returns UNKNOWN without setting any error.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(propName);
            if(prop != null) {
                // Test order matters: JetUnitNumber is tested before JetNumber, so unit-bearing
                // numbers always report DOUBLE whatever boxed type they hold.
                if(prop instanceof JetBoolean) return BOOLEAN;
                else if(prop instanceof JetEnumeration) return ENUM;
                else if(prop instanceof JetUnitNumber) return DOUBLE;
                else if(prop instanceof JetNumber){
                    // Plain numbers are classified by the boxed value they currently hold; any
                    // boxed type other than Integer, Float, Double or Long is reported as FLOAT.
                    Object o = prop.getObject();
                    if(o instanceof Integer) return INTEGER;
                    else if(o instanceof Float) return FLOAT;
                    else if(o instanceof Double) return DOUBLE;
                    else if(o instanceof Long) return LONG;
                    else return FLOAT;
                } else if(prop instanceof JetString) return STRING;
                else if(prop instanceof JetVector) return STRING;
                else if(prop instanceof JetLink) return STRING;
                else if(prop instanceof JetColor) return COLOR;
                else if(prop instanceof JetQualifyReference) return REFERENCE;
            } else {
                setError("getPropType(\"" + handle + "\",\"" + propName + "\"): " + JResource.getMessage("API_02",new String[]{propName,handle}));
            }
        } else {
            setError("getPropType(\"" + handle + "\",\"" + propName + "\"):"+JResource.getMessage("API_01") + handle+'.');
        }
        return UNKNOWN;
    }

    /**
     * Determine the type of property is within the array
     * @param		types array of types
     * @param		type to be determined
     * @return	true or false
     */
    boolean validType(int [] types, int type){
        // Linear membership test over the type array; an empty array gives false.
        int i = types.length;
        while(--i>=0){
            if(types[i]==type) return true;
        }
        return false;
    }

   /*
    * set object's PropName to boolean value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @param		value is boolean
    * @return	true/false
    */
    public boolean set(String handle, String name, boolean value)
    {
        // Shared pattern of every set overload: resolve the handle, look up the property, reject
        // it through validateProp if absent or not editable, then accept it only if its class fits
        // the value type, returning false with an error otherwise.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null)  {
            JetProperty prop = jn.nameToProperty(name);
            // validateProp returns a message for a missing property or a read-only edit flag, and
            // null when writing is allowed.
            String msg = validateProp(prop,handle,name);
            if(msg!=null) setError("set(\"" + handle + "\",\"" + name
                                                  + "\","+value+"): "+msg);
            else if(prop instanceof JetBoolean){
                ((JetBoolean)prop).set(value);
                // Setting TileDetailSection also changes the edit flag of the template's width to
                // 2, a value validateProp accepts, so width becomes writable through this API
                // afterwards; the cast assumes that any object carrying this property is a
                // JRObjectTemplate.
                if(name.equals("TileDetailSection"))
                    ((JRObjectTemplate)jn).width.setEditFlag(2);
                return true;
            }
            else {
                setError("set(\"" + handle + "\",\"" + name + "\"," + value + "): "+JResource.getMessage("API_05",name));
            }
        }
        else {
            setError("set(\"" + handle + "\",\"" + name + "\"," + value + "):"+JResource.getMessage("API_01") + handle+'.');
        }
        return false;
    }

   /*
    * set object's PropName to int value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @param		value is int
    * @return	true/false
    */
    public boolean set(String handle, String name, int value)
    {
        // Numbers go through convertIn first; only when it declines (PIXEL unit or a plain
        // JetNumber) is the raw int stored. Enumerations accept the int only if it is one of the
        // enumeration's values.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(name);
            String msg = validateProp(prop,handle,name);
            if(msg!=null) setError("set(\"" + handle + "\",\"" + name
                                                  + "\","+value+"): "+msg);
            else if(prop instanceof JetNumber) {
                // Example: with unit INCH and a JetUnitNumber, set(h,"X",2) stores
                // Unit.convertInchToUnit(2.0) through setUnitValue; with unit PIXEL the same call
                // stores 2 unchanged.
                if(!convertIn((JetNumber)prop,(double)value)){
                    ((JetNumber)prop).set(value);
                }
                return true;
            } else if (prop instanceof JetEnumeration){
                // The enumeration set maps keys to Integer values; the values are copied into a
                // Vector so that contains() can test the candidate int against them.
                java.util.Hashtable hash = ((JetEnumeration)prop).getEnumerationSet();
                java.util.Vector vector = new java.util.Vector(hash.values());
                //check value;
                if (vector.contains(new Integer(value))) {
                    ((JetEnumeration)prop).set(new Integer(value));
                    return true;
                } else {
                    // An int that is not among the enumeration values is rejected with an error
                    // message naming both the value and the property.
                    setError("set(\"" + handle + "\",\"" + name + "\"," + value + "): "+JResource.getMessage("API_16",new Object[]{new Integer(value),name}));
                }
            } else{
                setError("set(\"" + handle + "\",\"" + name + "\"," + value + "): "+JResource.getMessage("API_06",name));
            }
        }
        else {
            setError("set(\"" + handle + "\",\"" + name + "\"," + value + "):"+JResource.getMessage("API_01") + handle+'.');
        }
        return false;
    }
   /*
    * set object's PropName to long value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @param		value is long
    * @return	true/false
    */
    public boolean set(String handle, String name, long value)
    {
        // Same flow as the int overload without the enumeration branch; the long is widened to
        // double for unit conversion, which can lose precision above 2^53.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(name);
            String msg = validateProp(prop,handle,name);
            if(msg!=null) setError("set(\"" + handle + "\",\"" + name
                                                  + "\","+value+"): "+msg);
            else if(prop instanceof JetNumber){
                // convertIn handles unit numbers outside PIXEL mode; otherwise the long is stored
                // as given.
                if(!convertIn((JetNumber)prop,(double)value)){
                    ((JetNumber)prop).set(value);
                }
                return true;
            }
            else{
                setError("set(\"" + handle + "\",\"" + name + "\"," + value + "): "+JResource.getMessage("API_07",name));
            }
        }
        else {
            setError("set(\"" + handle + "\",\"" + name + "\"," + value + "):"+JResource.getMessage("API_01") + handle+'.');
        }
        return false;
    }
   /*
    * set object's PropName to float value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @param		value is float
    * @return	true/false
    */
    public boolean set(String handle, String name, float value)
    {
        // Float overload; the value is widened to double for convertIn and otherwise stored as a
        // float.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(name);
            String msg = validateProp(prop,handle,name);
            if(msg!=null) setError("set(\"" + handle + "\",\"" + name
                                                  + "\","+value+"): "+msg);
            else if(prop instanceof JetNumber) {
                // Unit properties receive the converted double; plain numbers keep the float.
                if(!convertIn((JetNumber)prop,(double)value)){
                    ((JetNumber)prop).set(value);
                }
                return true;
            }
            else{
                setError("set(\"" + handle + "\",\"" + name + "\"," + value + "): "+JResource.getMessage("API_08",name));
            }
        }
        else {
            setError("set(\"" + handle + "\",\"" + name + "\"," + value + "):"+JResource.getMessage("API_01") + handle+'.');
        }
        return false;
    }
   /*
    * set object's PropName to double value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @param		value is double
    * @return	true/false
    */
    public boolean set(String handle, String name, double value)
    {
        // Double overload; the value goes straight to convertIn, and is otherwise stored
        // unchanged.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(name);
            String msg = validateProp(prop,handle,name);
            if(msg!=null) setError("set(\"" + handle + "\",\"" + name
                                                  + "\","+value+"): "+msg);
            else if(prop instanceof JetNumber) {
                // Returning true here covers both the converted and the raw path, so the caller
                // cannot tell whether unit conversion happened.
                if(!convertIn((JetNumber)prop,value)){
                    ((JetNumber)prop).set(value);
                }
                return true;
            }
            else{
                setError("set(\"" + handle + "\",\"" + name + "\"," + value + "): "+JResource.getMessage("API_09",name));
            }
        }
        else {
            setError("set(\"" + handle + "\",\"" + name + "\"," + value + "):"+JResource.getMessage("API_01") + handle+'.');
        }
        return false;
    }

   /*
    * set object's PropName to String value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @param		value is String
    * @return	true/false
    */
    public boolean set(String handle, String name, String value)
    {
        // Accepts the widest range of targets: strings, enumerations (by key or by numeric text),
        // vectors, colors and links, each given the raw string to interpret.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null)  {
            JetProperty prop = jn.nameToProperty(name);
            String msg = validateProp(prop,handle,name);
            if(msg!=null) setError("set(\"" + handle + "\",\"" + name
                                                  + "\","+value+"): "+msg);
            else if(prop instanceof JetString){
                ((JetString)prop).set(value);
                return true;
            } else if(prop instanceof JetEnumeration){
                // Enumeration values can be named two ways: a key of the enumeration set is mapped
                // to its Integer, or digits such as "3" are accepted when 3 is one of the set's
                // values.
                java.util.Hashtable hash = ((JetEnumeration)prop).getEnumerationSet();
                java.util.Vector vector = new java.util.Vector(hash.values());
                // Keys are tried first, so a key that happens to look like a number resolves
                // through the table rather than through the numeric check.
                if (hash.containsKey(value)) {
                    ((JetEnumeration)prop).set((Integer)hash.get(value));
                    return true;
                } else if (isInteger(value) && vector.contains(new Integer(value))) {
                    ((JetEnumeration)prop).set(value);
                    return true;
                } else {
                    // Reached when the string is neither a key nor the text of a valid value; for
                    // example "7" fails here when 7 is not among the values.
                    setError("set(\"" + handle + "\",\"" + name + "\"," + value + "): "+JResource.getMessage("API_16",new Object[]{value,name}));
                }
            } else if(prop instanceof JetVector){
                ((JetVector)prop).set(value);
                return true;
            } else if(prop instanceof JetColor){
                ((JetColor)prop).set(value);
                return true;
            } else if(prop instanceof JetLink){
                ((JetLink)prop).set(value);
                return true;
            }
            else{
                setError("set(\"" + handle + "\",\"" + name + "\"," + value + "): "+JResource.getMessage("API_10",name));
            }
        }
        else {
            setError("set(\"" + handle + "\",\"" + name + "\"," + value + "):"+JResource.getMessage("API_01") + handle+'.');
        }
        return false;
    }

   /*
    * set object's PropName to Color value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @param		value is Color
    * @return	true/false
    */
    public boolean set(String handle, String name, Color value)
    {
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null)  {
            JetProperty prop = jn.nameToProperty(name);
            String msg = validateProp(prop,handle,name);
            if(msg!=null) setError("set(\"" + handle + "\",\"" + name
                                                  + "\","+value+"): "+msg);
            else if(prop instanceof JetColor){
                ((JetColor)prop).set(value);
                return true;
            }
            else{
                setError("set(\"" + handle + "\",\"" + name + "\"," + value + "): "+JResource.getMessage("API_11",name));
            }
        }
        else {
            setError("set(\"" + handle + "\",\"" + name + "\"," + value + "):"+JResource.getMessage("API_01") + handle+'.');
        }
        return false;
    }
   /*
    * object's PropName set to StrObj
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @return	true/false
    */
    public boolean setReference(String handle, String name,String refValue)
    {
        // The referenced object is looked up in the same handles table, so refValue must be a
        // registered qualified name for the reference to hold an object; the name itself is stored
        // either way.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null)  {
            JetProperty prop = jn.nameToProperty(name);
            String msg = validateProp(prop,handle,name);
            if(msg!=null) setError("set(\"" + handle + "\",\"" + name
                                                  + "\","+refValue+"): "+msg);
             else if(prop instanceof JetQualifyReference) {
                ((JetQualifyReference)prop).setObject(getObj(refValue));
                ((JetQualifyReference)prop).setInstanceName(refValue);
                // Geometry objects are re-initialised after their reference changes; the cast to
                // JRObjectTemplate assumes every JetRptGeometryObject is also a template.
                if (jn instanceof JetRptGeometryObject ){
                    ((JRObjectTemplate)jn).afterInit();
                }
                return true;
            }
            else{
                setError("setRefence(\"" + handle + "\",\"" + name + "\"," + refValue + "): "+JResource.getMessage("API_12",name));
            }
        }
        else {
            setError("setRefence(\"" + handle + "\",\"" + name + "\"," + refValue+ "):"+JResource.getMessage("API_01") + handle+'.');
        }
        return false;
    }


   /*
    *
    * get property's boolean value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @return	true/false
    */
    public boolean getBool(String handle, String name)
    {
        // Getters follow one shape: resolve handle, look up property, accept only matching
        // classes; on any failure they set an error and return a neutral value, here false.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(name);
            if(prop!=null){
                if(prop instanceof JetBoolean){
                    return ((JetBoolean)prop).get();
                } else{
                    setError("getBool(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_05",name));
                }
            } else{
                setError("getBool(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_03",new String[]{name,handle}));
            }
        }
        else{
            setError("getBool(\"" + handle + "\",\"" + name + "\"):"+JResource.getMessage("API_01") + handle+'.');
        }
        // false is both a legitimate value and the failure result, so callers must consult
        // getError.
        return false;
    }


   /*
    * get object's PropName int value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @return	int
    */
    public int getInt(String handle, String name)
    {
        // Numbers are returned raw in PIXEL mode and converted to inches or centimetres otherwise;
        // enumerations return their current int value.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(name);
            if(prop!=null){
                if(prop instanceof JetNumber){
                    // convertOut returns a double and the cast truncates: a width of 1.75 inches
                    // comes back as 1 from getInt, so getDouble is the one to use for fractional
                    // units.
                    if(prop instanceof JetUnitNumber && (unit!=PIXEL)){
                        return(int)convertOut((JetUnitNumber)prop);
                    }
                    else{
                        return(((JetNumber)prop).get());
                    }
                }
                else if(prop instanceof JetEnumeration){
                    // Enumerations are readable as int but are not accepted by getLong, getFloat
                    // or getDouble.
                    return (((JetEnumeration)prop).intValue());
                }
                else {
                    setError("getInt(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_06",name));
                }
            } else{
                setError("getInt(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_03",new String[]{name,handle}));
            }
        }
        else{
            setError("getInt(\"" + handle + "\",\"" + name + "\"):"+JResource.getMessage("API_01") + handle+'.');
        }
        // 0 is returned for every failure path and is indistinguishable from a real zero without
        // checking getError.
        return 0;
    }
   /*
    * get object's PropName long value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @return	long
    */
    public long getLong(String handle, String name)
    {
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(name);
            if(prop!=null){
                if(prop instanceof JetNumber){
                    // Same unit rule as getInt; the converted double is truncated to long.
                    if(prop instanceof JetUnitNumber && (unit!=PIXEL)){
                        return(long)convertOut((JetUnitNumber)prop);
                    }
                    else{
                        return(((JetNumber)prop).longValue());
                    }
                }
                else {
                    setError("getLong(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_07",name));
                }
            } else{
                setError("getLong(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_03",new String[]{name,handle}));
            }
        }
        else{
            setError("getLong(\"" + handle + "\",\"" + name + "\"):"+JResource.getMessage("API_01") + handle+'.');
        }
        return 0;
    }
   /*
    * get object's PropName float value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @return	float
    */
    public float getFloat(String handle, String name)
    {
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(name);
            if(prop!=null){
                if(prop instanceof JetNumber){
                    // In a non-pixel unit the float comes from convertOut, otherwise from the
                    // stored number.
                    if(prop instanceof JetUnitNumber && (unit!=PIXEL)){
                        return(float)convertOut((JetUnitNumber)prop);
                    }
                    else{
                        return(((JetNumber)prop).floatValue());
                    }
                }
                else {
                    setError("getFloat(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_08",name));
                }
            } else {
                setError("getFloat(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_03",new String[]{name,handle}));
            }
        }
        else{
            setError("getFloat(\"" + handle + "\",\"" + name + "\"):"+JResource.getMessage("API_01") + handle+'.');
        }
        return 0;
    }
   /*
    * get object's PropName double value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @return	double
    */
    public double getDouble(String handle, String name)
    {
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(name);
            if(prop!=null){
                if(prop instanceof JetNumber){
                    // The only numeric getter that returns the converted unit value without
                    // truncation or narrowing.
                    if(prop instanceof JetUnitNumber && (unit!=PIXEL)){
                        return convertOut((JetUnitNumber)prop);
                    }
                    else{
                        return(((JetNumber)prop).doubleValue());
                    }
                }
                else {
                    setError("getDouble(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_09",name));
                }
            } else{
                setError("getDouble(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_03",new String[]{name,handle}));
            }
        }
        else{
            setError("getDouble(\"" + handle + "\",\"" + name + "\"):"+JResource.getMessage("API_01") + handle+'.');
        }
        return 0;
    }
   /*
    * get object's property String value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @return	String
    */
    public String getString(String handle, String name)
    {
        // Each supported property class is turned into text its own way; the empty string, not
        // null, marks failure.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(name);
            if(prop!=null){
                if(prop instanceof JetString){
                    return((JetString)prop).get();
                } else if(prop instanceof JetEnumeration){
                    // Enumerations return their current key name, the form that
                    // set(String,String,String) accepts back.
                    return (((JetEnumeration)prop).getCurKey());
                } else if(prop instanceof JetQualifyReference){
                    return ((JetQualifyReference)prop).toString();
                } else if(prop instanceof JetVector) {
                    // Only the first element of a vector is returned, and an empty vector yields
                    // ""; getStringArray gives the full list.
                    String [] arrays =  ((JetVector)prop).toStringArray();
                    if (arrays.length == 0) return "";
                    else return arrays[0];

                } else if(prop instanceof JetLink) {
                    return ((JetLink)prop).toString();
                } else {
                    setError("getString(\"" + handle + "\",\"" + name  + "\"): "+JResource.getMessage("API_10",name));
                }
            } else{
                setError("getString(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_03",new String[]{name,handle}));
            }
        }
        else{
            setError("getString(\"" + handle + "\",\"" + name + "\"):"+JResource.getMessage("API_01") + handle+'.');
        }
        // "" is returned both for failures and for a genuinely empty value.
        return "";
    }

   /*
    * get object's property String array  value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @return	String[]
    */
    public String[] getStringArray(String handle,String name)
    {
        clearMsg();
        // The empty array is the failure result, so callers never receive null from this method.
        String[] arrays = new String[0];
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(name);
            if(prop!=null){
                if(prop instanceof JetVector){
                    // Only JetVector properties convert to arrays; strings and enumerations are
                    // rejected here with an error.
                    return((JetVector)prop).toStringArray();
                }else {
                    setError("getStringArray(\"" + handle + "\",\"" + name  + "\"): "+JResource.getMessage("API_13",name));
                }
            } else{
                setError("getStringArray(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_03",new String[]{name,handle}));
            }
        }
        else{
            setError("getStringArray(\"" + handle + "\",\"" + name + "\"):"+JResource.getMessage("API_01") + handle+'.');
        }
        return arrays;
    }

   /*
    * get object's property Color  value
    * @param		handle is object's qualify name
    * @param		name is object's propName
    * @return	Color
    */
    public Color getColor(String handle, String name)
    {
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null){
            JetProperty prop = jn.nameToProperty(name);
            if(prop!=null){
                if(prop instanceof JetColor){
                    return((JetColor)prop).get();
                }else {
                    setError("getColor(\"" + handle + "\",\"" + name  + "\"): "+JResource.getMessage("API_1",name));
                }
            } else{
                setError("getColor(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_03",new String[]{name,handle}));
            }
        }
        else{
            setError("getColor(\"" + handle + "\",\"" + name + "\"): "+JResource.getMessage("API_01") + handle+'.');
        }
        // Failures return Color.lightGray rather than null, so the colour alone cannot signal an
        // error.
        return Color.lightGray;
    }

   /*
    * get all handles through table.
    * @return	handles
    */
    public String[] getHandles()
    {
        // Lists every registered qualified name in Hashtable order; it does not clear the error or
        // warning state.
        int i=0;
        String[] names = new String[handles.size()];
        Enumeration keys = handles.keys();
        while(keys.hasMoreElements()){
            names[i++] = (String)keys.nextElement();
        }
        return names;
    }

   /**
    * get handle's subhandles through the handle.
    * @param		startName is object's qualify name
    * @return	String[] object's qualify name
    */
    public String[] getHandles(String startName)
    {
        // Only direct children are listed; a non-container object yields an empty array without
        // error, while a missing handle sets an error.
        clearMsg();
        JetObject jn = getObj(startName);
        String[] names;
        if(jn!=null)  {
            if(jn instanceof JetContainable){
                Vector vec = (Vector)((JetContainable)jn).getChildren();
                names = new String[vec.size()];
                for(int i=0;i<names.length;i++){
                    names[i] = ((JetObject)vec.elementAt(i)).getQualifyName();
                }
            } else {
                // Leaf objects legitimately have no children, so this branch sets no message.
                names = new String[0];
            }
        }
        else {
            setError("getHandles(\"" + startName + "\"):"+JResource.getMessage("API_01") + startName+'.');
            return new String[0];
        }
        return names;
    }

    /**
    * get handle's subhandles through the handle.
    * @param	    startName is qualify name
    * @param		classType is object's API Class Type
    * @return	String[] object's qualify name
    */
    public String[] getHandles(String startName, int classType)
    {
        // Filters direct children by the subclass's class-type mapping; the array is sized for all
        // children and trimmed afterwards.
        clearMsg();
        JetObject jn = getObj(startName);
        String[] names ;
        if(jn!=null)  {
            if(jn instanceof JetContainable){
                Vector vec = (Vector)((JetContainable)jn).getChildren();
                names = new String[vec.size()];
                // n counts the matches written; with 5 children of which 2 match, n ends at 2 and
                // the array is copied down to length 2.
                int n = 0;
                for(int i=0;i<names.length;i++){
                    JetObject subJob = (JetObject)vec.elementAt(i);
                    if(classType == getClassType(subJob)){
                        names[n++] = subJob.getQualifyName();
                    }
                }
                if (n<names.length){
                    String [] names1 = new String[n];
                    System.arraycopy(names,0,names1,0,n);
                    names = names1;
                }
            } else {
                names = new String[0];
            }
        }
        else {
            setError("getHandles(\"" + startName + "\"," + classType + "):"+JResource.getMessage("API_01") + startName+'.');
            return new String[0];
        }
        return names;
    }

     /**
      * get all handles that in the startName and its subNode.
      * @param		startName is handle
      * @param		classType is classType
      * @param		depth deepth of node
      * @return	handles
      */
     public String[] getHandles(String startName, int classType,int depth){
        clearMsg();
        // Depth 0 means direct children only, and a negative depth is treated as 16 levels.
        if ( depth==0 ){
            return getHandles(startName,classType);
        } else if ( depth<0 ){
            return getHandles(startName,classType,16);
        } else {
            // Collects, breadth-limited by depth, the qualified names of every container level
            // reached, then gathers the matching children of each of those levels.
            String [] names;
            JetObject jn = getObj(startName);
            if(jn!=null){
                Vector nodeHandle=new Vector();
                Vector leaveHandle = new Vector();
                Stack  st = new Stack();
                // An explicit stack replaces recursion; each Node carries a name and the number of
                // levels still allowed below it.
                st.push(new Node(startName,depth));
                while(!st.empty()){
                    getSubNode(st,nodeHandle);
                }
                // Example with depth 2: the start node is expanded, its children are pushed with 1
                // and expanded, and grandchildren are pushed with 0 and dropped. nodeHandle
                // therefore holds the start and its children, and the result holds children and
                // grandchildren that match classType, so depth 1 gives the same set as depth 0.
                int size = nodeHandle.size();
                // Levels are visited from the last collected to the first and each level's names
                // are appended in reverse, so the output order is the reverse of traversal order.
                while(--size>=0){
                    names = getHandles((String)nodeHandle.elementAt(size),classType);
                    int len = names.length;
                    while(--len>=0){
                        leaveHandle.addElement(names[len]);
                    }
                }
                names = new String[leaveHandle.size()];
                for(int i=names.length ;--i>=0;){
                    names[i] = (String)leaveHandle.elementAt(i);
                }
                return names ;
            }else{
                setError("getHandles(\""+startName+"\","+classType+"):"
                        +JResource.getMessage("API_01")+startName+'.');
                return new String[0];
            }
        }
     }
     /**
      * internal inner stack method
      */
     void getSubNode(Stack st,Vector result){
        // Pops one node; a node with remaining depth is recorded in result and its children are
        // pushed with one level less, while nodes at depth 0 are discarded without being recorded.
        Node node = (Node)st.pop();
        if ( node.deepth>0 ){
            // getHandles(String) clears the message state and returns qualified names, so each
            // child name pushed here must itself be a key in handles to be expanded further.
            String [] names = getHandles(node.name);
            result.addElement(node.name);
            --node.deepth;
            int len = names.length;
            while(--len>=0){
                // Pushing in reverse child order makes the stack pop the children in their natural
                // order.
                st.push(new Node(names[len],node.deepth));
            }
        }
    }
    /**
     * get instancename of the object
     * @param		handle is object's qualify name
     * @return    instanceName
     */
    public String getInstanceName(String handle)
    {
        // Returns the object's own instance name, the last segment used when building its handle
        // key in createHandles; null marks a missing handle.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null)  {
            return jn.getInstName();
        }
        setError("getInstanceName(\"" + handle + "\"):"+JResource.getMessage("API_01") + handle+'.');
        return null;
    }

    /**
     * get quafifyname of the object
     * @param		handle of object
     * @return    qualify Name
     */
    public String getQualifyName(String handle)
    {
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null)  {
            return jn.getQualifyName();
        }
        else {
            setError("getQualifyName(\"" + handle + "\"):"+JResource.getMessage("API_01") + handle+'.');
            return null;
        }
    }

   /*
    * get object's class type
    * @param		handle is object's qualify name
    * @return	class type
    */
    public int getClassType(String handle)
    {
        // Delegates to the subclass's abstract mapping; -1, equal to UNKNOWN, marks a missing
        // handle.
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null)  {
            return getClassType(jn);
        }
        else {
            setError("getClassType(\"" + handle + "\"):"+JResource.getMessage("API_01") + handle+'.');
            return -1;
        }
    }

    /**
     * get parent name
     * @param		handle is object's qualify name
     * @return    qualify name of parent
     */
    public String getParent(String handle)
    {
        clearMsg();
        JetObject jn = getObj(handle);
        if(jn!=null)  {
            // A registered object with no parent is treated as a root: null is returned with a
            // warning instead of an error.
            JetContainable parent = jn.getParent();
            if(parent!=null)
                return((JetObject)parent).getQualifyName();
            else {
                setWarning("getParent(\"" + handle + "\"): "+JResource.getMessage("API_15",handle));
            }
        }
        else {
            setError("getParent(\"" + handle + "\"):"+JResource.getMessage("API_01") + handle+'.');
        }
        return null;
    }

    public String getWarning() {
        return warning;
    }

    public void clearWarning() {
        warning = null;
    }

    public String getError() {
        return error;
    }

    public void clearError() {
        error = null;
    }

    /**
     * Called at the start of public operations, so getError and getWarning only describe the most
     * recent call.
     */
    public void clearMsg() {
        warning =  null;
        error = null;
    }

    /**
     * Wraps the stream in a writer with the requested encoding; if that encoding is unsupported
     * the platform default is used, a warning is recorded and false is returned, but logging is
     * still enabled.
     */
    public boolean setLog(OutputStream out,String enc){
        clearMsg();
        try {
            log = new PrintWriter(new OutputStreamWriter(out,enc));
            return true;
        } catch ( UnsupportedEncodingException e ){
            log = new PrintWriter(new OutputStreamWriter(out));
            setWarning(e);
            return false;
        }
    }
    public boolean setLog(String filename,boolean append){
        try {
            // File logs always use ISO-8859-1 encoding; append chooses between extending and
            // truncating the file, and a missing directory or unwritable path yields false with a
            // warning.
            setLog(new FileOutputStream(filename,append),"8859_1");
            return true;
        } catch ( FileNotFoundException e){
            setWarning(e);
            return false;
        }
    }
    public boolean setLog(String filename){
        return setLog(filename,false);
    }
    /**
     * Each entry begins with a newline rather than ending with one, and the writer is flushed
     * after every entry so the log stays current even if closeLog is never called.
     */
    public void  writeLog(String info){
        if ( log!=null ){
            log.print('\n');
            log.print(info);
            log.flush();
        }
    }
    /**
     * Same as the plain form but appends the throwable's stack trace after the text.
     */
    public void writeLog(String info,Throwable ex){
        if ( log!=null ){
            log.print('\n');
            log.print(info);
            ex.printStackTrace(log);
            log.flush();
        }
    }
    /**
     * Closing also nulls the writer, so later writeLog calls become no-ops until setLog is called
     * again.
     */
    public void closeLog() throws IOException {
        if ( log!=null ){
            log.close();
            log = null;
        }
    }
   /*
    * set warning
    * @param		warning  of string value
    */
    void setWarning(String warning){
        // Warnings and errors are stored for the caller and mirrored to the log when one is set.
        this.warning = warning;
        writeLog(warningPrefix+warning);
    }
   /*
    * set warning
    * @param		warning  of Exception value
    */
    void setWarning(Exception e){
        // The stored warning is the exception message, which may be null; the full stack trace
        // goes only to the log.
        this.warning = e.getMessage();
        writeLog(warningPrefix,e);
    }
   /*
    * set error
    * @param		error  of string value
    */
    protected void setError(String error){
        // Protected so that subclasses can report their own failures through the same error field
        // and log.
        this.error = error;
        writeLog(errorPrefix+error);
    }
   /*
    * set error
    * @param		error  of Exception value
    */
    void setError(Exception e){
        this.error = e.getMessage();
        writeLog(errorPrefix,e);
    }


    /**
     * Registers every descendant of the container under parent + "." + instanceName, recursing
     * into nested containers; for example a child "Page" under "Report" becomes "Report.Page", and
     * its child "Title" becomes "Report.Page.Title".
     */
    protected void createHandles(JetContainable jc,String parent){
       Vector vec = (Vector)jc.getChildren();
       int i=vec.size();
       // The separator is appended once per level so every child key shares the same prefix.
       parent += '.';
       while(--i>=0){
           final JetObject jo1 = (JetObject)vec.elementAt(i);
           final String fullName = parent + jo1.getInstName();
           // A duplicate qualified name replaces the earlier entry, since Hashtable.put overwrites
           // on an equal key.
           handles.put(fullName, jo1);
           if(jo1 instanceof JetContainable)
               createHandles((JetContainable)jo1,fullName);
       }
    }
    /**
     * Chart labels are registered under an explicitly supplied full name instead of one derived
     * from a parent.
     */
    protected void createHandles(final JetRptChartLabel o,final String fullName){
        handles.put(fullName, o);
   }

    /**
     * Mirror of createHandles: removes the keys that would have been built from the same container
     * and prefix, recursively; the container's own key is left in place.
     */
    protected void destroyHandles(JetContainable jc,String parent){
       Vector vec = (Vector)jc.getChildren();
       int i=vec.size();
       parent += '.';
       while(--i>=0){
           final JetObject jo1 = (JetObject)vec.elementAt(i);
           final String fullName = parent + jo1.getInstName();
           handles.remove(fullName);
           if(jo1 instanceof JetContainable)
               destroyHandles((JetContainable)jo1,fullName);
        }
    }

    /*
     * internal method, get the API class type of the object
     */
    abstract int getClassType(JetObject jo);

    /*
     * internal method
     * set a unit property from a value in the API unit.
     *
     * @param     prop is JetNumber
     * @param     in is double value
     * @return    true if converted, false if the value was not set
     */
    boolean convertIn(JetNumber prop, double in){
        // Converts only unit-bearing numbers outside PIXEL mode; anything other than INCH is
        // treated as CENTIMETER here, which setUnit's range check makes the only other
        // possibility.
        if(unit!=PIXEL &&  (prop instanceof JetUnitNumber)){
                ((JetUnitNumber)prop).
                          setUnitValue(unit==INCH ?
                                       Unit.convertInchToUnit(in) :
                                       Unit.convertCentimeterToUnit(in));
                return true;
        }
        return false;
    }



   /*
    * get property value from   unit.
    * @param	JetUnitNumber prop, is JetUnitNumber
    * @return	double
    */
    double convertOut(JetUnitNumber prop){
        double value;
        // Reads the stored unit value and converts it to inches or centimetres; callers only reach
        // here when unit is not PIXEL.
        if(unit==INCH){
            value = Unit.convertUnitToInch(prop.getUnit());
        } else {
            value = Unit.convertUnitToCentimeter(prop.getUnit());
        }
        return value;
    }

   /*
    * Validate whether the JetProperty allows to set or get the property value.
    * @param	prop is JetProperty prop
    * @return	String
    */
    String validateProp(JetProperty prop,String handle,String name){
        // Returns the error message text to use, or null when writing is allowed; a missing
        // property and a read-only flag give different messages.
        if ( prop==null ){
            return JResource.getMessage("API_03",new String[]{name,handle});
        } else {
            int editFlag = prop.getEditFlag();
            // Edit flags 0 and 3 block writing through the API; every other flag value permits it.
            if ( editFlag==0||editFlag==3){
                return JResource.getMessage("API_04",name);
            } else {
                return null;
            }
        }
    }

    /**
     * True only for text Integer.parseInt accepts, so "12" and "-3" pass while "12.0", "" and
     * values outside the int range fail.
     */
    private static boolean isInteger(String s){
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e){
            return false;
        }
    }

    /**
     * Case-insensitive membership test over the array, unlike checkName, which compares exactly;
     * an empty array gives false.
     */
    boolean exist(String [] names,String instName){
        int i = names.length;
        boolean rc = false;
        while(--i>=0){
            if(names[i].equalsIgnoreCase(instName)){
                rc = true;
                break;
            }
        }
        return rc;
    }

    /**
     * Like getHandles(String), but a registered object that is not a container also counts as an
     * error, and the handle is looked up directly in the table rather than through getObj.
     */
    public String[] getChildren(String handle){
        clearMsg();
        String [] names = new String[0];
        JetObject jn = (JetObject)handles.get(handle);
        Vector vec = null;
        if((jn!=null) && (jn instanceof JetContainable)){
            vec = ((JetContainable)jn).getChildren();
            int size = vec.size();
            names = new String[size];
            for(int i=0;i<size;i++){
                names[i] = ((JetObject)vec.elementAt(i)).getQualifyName();
            }
        } else {
            setError("getChildren(\""+handle+"\"):"+JResource.getMessage("API_01")+handle+'.');
        }
        return names;
    }
}
