/*
 * Represents a report field bound to a JSON element. Both constructors set the same edit flags on
 * elementName, columnType and colName. The static grpDesc, built once, sorts property names into
 * display groups that all instances share through getPropGrpsDesc.
 */
package jet.universe;

import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetString;
import jet.util.HashVector;

public class JetUJsonField extends JetUField {

    /**
     * This property represents a name of the JSON element related to this field.
     *
     */
    public JetString elementName = new JetString(this, "ElementName");

    /**
     * Constructs a default JetUJsonField.
     *
     */
    public JetUJsonField()
    {
        super();
        // Keep these three flags identical to the ones set in the other constructor, so both ways
        // of building a field behave the same.
        elementName.setEditFlag(0);
        columnType.setEditFlag(0);
        colName.setEditFlag(3);
    }

    /**
     * Constructs a new JetUJsonField from given parameters.
     * @param strName An identifier to be assigned to a new field.
     * @param strDesc A description.
     * @param coldesc <TT>DbColDesc</TT>
     *
     */
    public JetUJsonField(String strName, String strDesc, DbColDesc coldesc)
    {
        super(strName, strDesc, coldesc);
        elementName.setEditFlag(0);
        columnType.setEditFlag(0);
        colName.setEditFlag(3);
    }

	/**
	 * Maps each group name to a Vector of property names. getPropGrpsDesc returns this one shared
	 * instance, so a change made by any caller affects every JSON field.
	 */
	private final static HashVector grpDesc;
	static
	{
		grpDesc = new HashVector(7);
		String grpName = null;
		Vector grpItems = null;

        grpName = "General";
        grpItems = new Vector(11);
        grpItems.add("Name");
        grpItems.add("Description");
        grpItems.add("GUIField");
        grpItems.add("DisplayWidth");
        // "ElementName" matches the name given to the elementName property, which places that
        // property in the General group.
        grpItems.add("ElementName");
        grpItems.add("ColumnType");
        grpItems.add("SQLType");
        grpItems.add("Precision");
        grpItems.add("Scale");
        grpItems.add("Nullable");
        grpItems.add("Currency");
        grpItems.add("Array");
        grpDesc.put(grpName,grpItems);

		grpName = "TextFormat";
		grpItems = new Vector(11);
		grpItems.add("FontFace");
		grpItems.add("FontSize");
		grpItems.add("Bold");
		grpItems.add("Italic");
		grpItems.add("StrikeOut");
		grpItems.add("Underline");
		grpItems.add("Format");
		grpItems.add("AutoFit");
		grpItems.add("WordWrap");
		grpItems.add("VerticalAlignment");
		grpItems.add("HorizontalAlignment");
		grpDesc.put(grpName,grpItems);

		grpName = "Padding";
		grpItems = new Vector(4);
		grpItems.add("padding-top");
		grpItems.add("padding-bottom");
		grpItems.add("padding-left");
		grpItems.add("padding-right");
		grpDesc.put(grpName,grpItems);

		grpName = "Geometry";
		grpItems = new Vector(2);
		grpItems.add("Width");
		grpItems.add("Height");
		grpDesc.put(grpName,grpItems);

		grpName = "Color";
        grpItems = new Vector(2);
        grpItems.add("Background");
        grpItems.add("Foreground");
        grpDesc.put(grpName,grpItems);

		grpName = "Border";
		grpItems = new Vector(8);
		grpItems.add("BorderWidth");
		grpItems.add("TopLine");
		grpItems.add("BottomLine");
		grpItems.add("LeftLine");
		grpItems.add("RightLine");
		grpItems.add("Shadow");
		grpItems.add("BorderColor");
		grpItems.add("ShadowColor");
		grpDesc.put(grpName,grpItems);

		grpName = "Pattern";
		grpItems = new Vector(2);
		grpItems.add("PatternColor");
		grpItems.add("PatternStyle");
		grpDesc.put(grpName,grpItems);

		grpName = "Others";
		grpItems = new Vector(1);
		grpItems.add("DataMappingFile");
		grpDesc.put(grpName,grpItems);
	}

    public HashVector getPropGrpsDesc()
    {
		return grpDesc;
    }

    public String getInstancePrefix()
    {
        return "UJsonField";
    }
}
