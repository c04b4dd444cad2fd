/*
 * Abstract base for universe resource fields that holds each display setting (colors, size, font,
 * alignment, fill pattern, format, borders, shadow, padding) as a property object registered on
 * this instance under a name. Both constructors call init after the fields exist, and init
 * replaces several constructor defaults. The setXDefault methods derive alignment and format from
 * an SQL type code through DataTypeUtils. The copy methods walk editable property groups by name
 * and copy values as unit strings, either into a map or onto a matching property of another
 * object. afterInit rebuilds the format choice list from the SQLType and Precision properties.
 */
package jet.universe;

import com.mirevo.datatypes.DataTypeUtils;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetFont;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetPropertyGroup;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.log.JRLogger;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptLineWidth;
import jet.util.HashVector;
import jet.util.ReportFormat;
import jet.util.ValueToUnit;

public abstract class JetUResourceField extends JetUResourceEntity implements PainterConstants{

    /**
     * Used only for the debug messages written when a copied property value cannot be applied.
     */
    private static JRLogger  logger = JRLogger.getLogger(JetUFileQuery.class.getName()); 
    public JetUResourceField()
	{
		super();
        
        // Field initializers run once super() returns and before this line, so every property
        // object already exists when init assigns values.
        init();
	}
	public JetUResourceField(String strName,String strDescription)
	{
		super(strName,strDescription);
        
        // Same ordering as the no-argument constructor: name and description go to the superclass
        // first, then init sets the defaults.
        init();
	}
    
                                                 
	public JetColor backColor =   new JetColor(			this, "Background", null, true);
	public JetColor fontColor =   new JetColor(			this, "Foreground", Color.black);
	public JetUnitNumber 		width =		new JetUnitNumber(		this, "Width");
	public JetUnitNumber      	height =	new JetUnitNumber(		this, "Height");
	public JetFont 			fontName  = new JetFont(				this, "FontFace");
	public JetUnitNumber      	fontSize =	new JetUnitNumber(		this, "FontSize");
	public JetBoolean 		bold =  new JetBoolean(				this, "Bold", false);
	public JetBoolean 		italic =	new JetBoolean(				this, "Italic", false);	
	public JetBoolean 		strikeout = new JetBoolean(			this, "StrikeOut", false);
	public JetBoolean 		underline = new JetBoolean(			this, "Underline", false);
	
	/**
	 * The integer given here is not the final value: init later sets align to 5, and sets
	 * patternStyle, HAlignment and VAlignment to 0.
	 */
	public JetEnumeration		align =		new JetEnumeration(	this, "Alignment", 0);
	
	public JetEnumeration	patternStyle= new JetEnumeration(	this, "PatternStyle", 78);
	public JetColor		patternColor = new JetColor(			this, "PatternColor", Color.black, false);
	public JetStringList	format = new JetStringList(			this, "Format");
					

	public JetBoolean 		autoFit  = new JetBoolean(	 	this, "AutoFit", false);
	public JetBoolean 		wordWrap = new JetBoolean(	 	this, "WordWrap", false);
	
	public JetRptLineWidth   borderWidth = new JetRptLineWidth( this,"BorderWidth");
	public JetRptBorderStyle top = new JetRptBorderStyle(        this,"TopLine");
	public JetRptBorderStyle bottom = new JetRptBorderStyle(     this,"BottomLine");
	public JetRptBorderStyle left = new JetRptBorderStyle(       this,"LeftLine");
	public JetRptBorderStyle right = new JetRptBorderStyle(      this,"RightLine");
	public JetColor borderColor = new JetColor(    this, "BorderColor", Color.black);
	
	public JetBoolean 		drawShadow = new JetBoolean(this,"Shadow");
	public JetColor      shadowColor = new JetColor(    this, "ShadowColor", Color.black); 

	public JetEnumeration		HAlignment =  new JetEnumeration(this, PropertyNameConstant.getNameByID(PropertyNameConstant.HORIZONTALALIGNMENT), 2);
	public JetEnumeration		VAlignment =  new JetEnumeration(this, PropertyNameConstant.getNameByID(PropertyNameConstant.VERTICALALIGNMENT), 6);
	
	
	public JetUnitNumber topPadding = new JetUnitNumber(this, "padding-top");
	public JetUnitNumber bottomPadding = new JetUnitNumber(this, "padding-bottom");
	public JetUnitNumber leftPadding = new JetUnitNumber(this, "padding-left");
	public JetUnitNumber rightPadding = new JetUnitNumber(this, "padding-right");

    /**
     * One eighth of an inch converted to internal units by Unit; init applies it to fontSize.
     */
    final protected static int DEFAULT_FONTSIZE = Unit.convertInchToUnit(0.125);

    void init() {
        // Top and bottom padding become 0.01 inch and left and right 0.03 inch, converted through
        // ValueToUnit rather than Unit.
        topPadding.setUnitValue(ValueToUnit.convertInchToUnit(0.01));
        bottomPadding.setUnitValue(ValueToUnit.convertInchToUnit(0.01));
        leftPadding.setUnitValue(ValueToUnit.convertInchToUnit(0.03));
        rightPadding.setUnitValue(ValueToUnit.convertInchToUnit(0.03));
        
        // These values are boxed Integers, while the setXDefault methods below set alignment by
        // its string name.
        patternStyle.set(new Integer(0));
        top.set(new Integer(0));
        bottom.set(new Integer(0));
        left.set(new Integer(0));
        right.set(new Integer(0));
        
        fontSize.setUnitValue(DEFAULT_FONTSIZE);
        align.set(new Integer(5));
        HAlignment.set(new Integer(0));
        VAlignment.set(new Integer(0));
    }
    
    public void setHAlignmentDefault(int sqlDataType){
        // DataTypeUtils gives an index into the horizontal alignment name table, and that name
        // string is what the property receives.
        HAlignment.set(EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[DataTypeUtils.getDefaultHAlignment(sqlDataType)]);
    }

    public void setVAlignmentDefault(int sqlDataType){
        VAlignment.set(EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultVAlignment(sqlDataType)]);
    }

    public void setFormatDefault(int sqlDataType){
        // Only the default is changed, through setDefault, instead of the current format value.
        format.setDefault(DataTypeUtils.getDefaultFormat(sqlDataType));
    }

    /**
     * Reads the groups from src, not from this object, and writes into dest. The "General" group
     * is skipped. Each source property is looked up on dest by name, and one that dest lacks is
     * passed over. An exception from setUnitValue is only logged at debug, so the loop goes on
     * with the remaining properties.
     */
    public void copyInitProperties(JetUResourceField src,JetObject dest)
	{
	    HashVector groups = (HashVector) src.getEditableProperties();
	    
	    for (int i = 0; i < groups.size(); i++) {
	        
	        String name = (String)groups.elementAt(i);
            
	        if(name.equals("General")) {
	            continue;	            
	        }
	        
            JetPropertyGroup group = (JetPropertyGroup)groups.get(name);
            Vector props = group.getProperties();
            for (int j = 0; j < props.size(); j++) {
                JetProperty srcProp = (JetProperty)props.elementAt(j);
                JetProperty prop = dest.nameToProperty(srcProp.getName());
                if( prop != null ) {
                	try {
                		prop.setUnitValue(srcProp.toUnitString());
                	} catch (Exception exp) {
                		logger.debug(exp);
                	}
                }
            }   
	    }
	}
	
    /**
     * Builds a map from property name to unit string for this object's own properties outside
     * "General". When two groups share a property name, the later group's value replaces the
     * earlier one, and Hashtable rejects a null value.
     */
    public Hashtable copyInitProperties() {
        Hashtable properties = new Hashtable();
        HashVector groups = (HashVector) getEditableProperties();
        
        for (int i = 0; i < groups.size(); i++) {
            
            String name = (String)groups.elementAt(i);
            
            if(name.equals("General")) {
                continue;
            }
            
            JetPropertyGroup group = (JetPropertyGroup)groups.get(name);
            Vector props = group.getProperties();
            for (int j = 0; j < props.size(); j++) {
                JetProperty srcProp = (JetProperty)props.elementAt(j);
                properties.put(srcProp.getName(), srcProp.toUnitString());
            }
            
        }
        
        return properties;
    }

    /**
     * Same as the map form above, but the "Geometry" group is also left out, so the map holds only
     * non-geometry settings.
     */
    public Hashtable copyInitNoGeomtryProperties() {
        Hashtable properties = new Hashtable();
        HashVector groups = (HashVector) getEditableProperties();

        for (int i = 0; i < groups.size(); i++) {

            String name = (String) groups.elementAt(i);

            if (name.equals("General") || name.equals("Geometry")) {
                continue;
            }

            JetPropertyGroup group = (JetPropertyGroup) groups.get(name);
            Vector props = group.getProperties();
            for (int j = 0; j < props.size(); j++) {
                JetProperty srcProp = (JetProperty) props.elementAt(j);
                properties.put(srcProp.getName(), srcProp.toUnitString());
            }
        }
        return properties;
    }

    /**
     * Same copy as the two-argument copyInitProperties, but properties in the "Geometry" group are
     * not copied to dest.
     */
    public void copyInitNoGeomtryProperties(JetUResourceField src, JetObject dest) {
        HashVector groups = (HashVector) src.getEditableProperties();

        for (int i = 0; i < groups.size(); i++) {

            String name = (String) groups.elementAt(i);

            if (name.equals("General") || name.equals("Geometry")) {
                continue;
            }

            JetPropertyGroup group = (JetPropertyGroup) groups.get(name);
            Vector props = group.getProperties();
            for (int j = 0; j < props.size(); j++) {
                JetProperty srcProp = (JetProperty) props.elementAt(j);
                JetProperty prop = dest.nameToProperty(srcProp.getName());
                if (prop != null) {
                    try {
                        prop.setUnitValue(srcProp.toUnitString());
                    } catch (Exception exp) {
                        logger.debug(exp);
                    }
                }
            }
        }
    }

    /**
     * The superclass runs its step first, and then the format list is rebuilt.
     */
    public void afterInit() {
    	super.afterInit();
    	
    	// Both properties are looked up by name, so a subclass without either one keeps its
    	// current format list. For example, a field that has SQLType but no Precision skips the
    	// rebuild.
    	JetProperty sqlType = nameToProperty("SQLType");
    	JetProperty precision = nameToProperty("Precision");
    	if( sqlType != null && precision != null) {
    		// Both properties are cast to JetNumber, and their values choose the format list
    		// through ReportFormat.getMoreFormat.
    		Vector formats = ReportFormat.getMoreFormat(((JetNumber)sqlType).get(),((JetNumber)precision).get());
    		this.format.setList(formats);
    	}
    }

}
