/*
 * Produces the HTML editing control for one named property of a report component in a
 * browser-based property sheet. A constructor resolves the property, its plain choice list and its
 * current value through init, getChoices and getValueFromObj. build then runs checkDisabled and
 * picks a select, text box, checkbox or colour widget by property type. buildSelect and buildText
 * hand off to the combo builders when useCombo is set. The combo widgets hold a plain (x) editor
 * and a formula (fx) editor side by side, and changeByOther and specialValues decide which one is
 * shown. Enumeration labels come from translate, and display names for database fields come from
 * findDisplayName.
 */
package jet.web.dhtml;

import chart.ChartDefinition;
import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetCustomerProperty;
import jet.controls.JetEnumeration;
import jet.controls.JetFont;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptTextBox;
import jet.report.SubReportLinks;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.DisplayNameInformation;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;
import jet.util.FontSets;

/**
 * Each instance serves one component and one property name; setValueIndex and setValueList change
 * the lists that a later build call renders.
 */
public class PropertyInfoImpl implements PropertyInfo {
	
	/**
	 * Only the constructors that take these identifiers set them. They are read to fetch the
	 * report sheet for the position rule, the skin image path for transparent colours, the UI
	 * language for translate and the display name lookup.
	 */
	String sessionId = null;
	String rptSetId = null;
	String rptName = null;
	
	
	/**
	 * Choice list for boolean properties, in the order getChoices returns it.
	 */
	private static final String[] BOOL_CHOICES = { "false", "true" };

	/**
	 * Resolved by init; while it is null, build returns an empty string and getChoices returns no
	 * choices.
	 */
	private JetProperty property = null;

	/**
	 * Stays 6 when no property is found, and init forces 3 for the chart value label position list
	 * so build sends it to buildSelect.
	 */
	private int propType = 6;

	/**
	 * The property's own value as a string, kept even when getValueFromObj returns a binding's
	 * text instead; the widgets write it into their defaultValue attribute and the colour swatch
	 * paints it.
	 */
	private String displayValue = "";

	private String name = null;

	/**
	 * Entries for the plain (x) editor: the property's own choices, possibly padded by init with
	 * the current value or an (fx) entry.
	 */
	private String[] valueList = null;

	/**
	 * Translated labels for enumeration choices, parallel to valueList by index; it stays null for
	 * other types, and the builders then show the raw values.
	 */
	private String[] displayList = null;

	/**
	 * Entries for the formula (fx) select, supplied by the caller; valueIndex points into this
	 * array while a binding is active.
	 */
	private String[] optionValues = null;

	/**
	 * True when the property takes its value from another object; value then holds that object's
	 * text rather than the property's own value.
	 */
	private boolean changeByOther = false;

	/**
	 * True when the caller offers switching between plain and fx editing; the combo builders show
	 * the fx button only then.
	 */
	private boolean specialValues = false;

	private int valueIndex = 0;

	/**
	 * Text shown in the editors: the property's value, or the binding text when changeByOther is
	 * set. init leaves it non-null.
	 */
	private String value = null;

	private boolean disabled = false;

	/**
	 * The component being edited; init keeps it here even when the property is read from a field's
	 * render object.
	 */
	private JetObject component = null;

	/**
	 * Type code that getValueFromObj renders as #rrggbb and build sends to the colour combo.
	 */
	private static final int TYPE_COLOR = 2;

	/**
	 * Set from canChangeByOthers. It routes buildSelect and buildText to the two-part combo
	 * builders, and the combo builders route back when it is false.
	 */
	private boolean useCombo = false;

	/**
	 * Passed on to the display name lookup for database fields; null when a constructor without it
	 * is used.
	 */
	private String selectSql = null;

	/**
	 * Keeps the query text for findDisplayName, then does the same work as the constructor below
	 * it.
	 */
	public PropertyInfoImpl(String selectSql, String sessionId, String rptSetId, String rptName,
			JetObject component, String name,
			String[] optionValues, boolean specialValues) {
		this.sessionId = sessionId;
		this.rptSetId = rptSetId;
		this.rptName = rptName;
		this.selectSql = selectSql;
		init(component, name, optionValues, specialValues);
	}
	
	public PropertyInfoImpl(String sessionId, String rptSetId, String rptName,
			JetObject component, String name,
			String[] optionValues, boolean specialValues) {
		this.sessionId = sessionId;
		this.rptSetId = rptSetId;
		this.rptName = rptName;
		init(component, name, optionValues, specialValues);
	}
	
	
	/**
	 * Leaves the session and report identifiers null, so the position rule, the colour skin path
	 * and translate are given nulls.
	 */
	public PropertyInfoImpl(JetObject component, String name,
			String[] optionValues, boolean specialValues) {
		init(component, name, optionValues, specialValues);
	}
	
	/**
	 * Fills every field that build needs, in an order that matters: the property must be resolved
	 * before getChoices and getValueFromObj run, because both branch on it and on propType.
	 */
	private void init(JetObject component, String name,
			String[] optionValues, boolean specialValues) {
		this.component = component;
		property = component.nameToProperty(name);
		
		// A field may keep the property on its current render object rather than on itself. The
		// parameter is rebound to that render, so the remaining steps of init read from the
		// render, while the component field keeps the field itself.
		if(property == null){
			if(component instanceof JetRptField){
				JetRptField rptfield = (JetRptField)component;
				component = (JetObject)rptfield.getJetRptMode().getCurrentRender();
				property = component.nameToProperty(name);				
			}
		}
		
		if (property != null) {
			propType = property.getPropType();
			useCombo = property.canChangeByOthers();
		}

		this.name = name;
		this.optionValues = optionValues;

		// Choices are computed with the property's own type, before the chart override below sets
		// propType to 3; getChoices builds the chart value label list only in its type 6 branch.
		this.valueList = getChoices(this.name);

		this.changeByOther = component.nameToProperty(this.name) == null ? false
				: component.nameToProperty(this.name).isChangeByOther();

		// A group panel's SelectN is always edited with the plain widgets, even when the property
		// can be changed by others.
		if (component instanceof JetRptGroupPanel
				&& this.name.equals("SelectN")) {
			useCombo = false;
		}

		if (component instanceof JetRptChartPaper
				&& this.name.equals("ValueLabelPositionList")) {
			propType = 3; // enumeration
			useCombo = false;
		}

		// set value
		value = getValueFromObj(component, this.name);
		// A null value, for example from a type 0 property other than EmbeddedFonts, becomes an
		// empty string so the comparisons below and the HTML builders can use it.
		if (value == null) {
			value = "";
		}

		// With a binding, valueIndex locates the uppercased binding text within the caller's
		// option values, and a negative result is replaced by the first option. Without a binding
		// it locates the value in valueList. In both branches an empty choice list becomes a
		// one-entry list holding the value, so the plain select always has an entry.
		if (changeByOther) {
			valueIndex = DHTMLUtil.indexOf(this.optionValues, value
					.toUpperCase());
			if (valueIndex < 0) {
				valueIndex = 0;
			}
			if (valueList.length == 0) {
				valueList = new String[1];
				if (!value.equals("")) {
					valueList[0] = value;
				} else {
					valueList[0] = "";
				}
			}
		} else {
			if (valueList.length == 0) {
				valueList = new String[1];
				valueList[0] = value;
			}
			valueIndex = DHTMLUtil.indexOf(valueList, value);
		}

		// append an (fx) entry for the current value
		this.specialValues = specialValues;
		// When the caller offers no fx editing, the binding is shown in the plain select as an
		// extra entry. Example: valueList {"a","b"} with value "X" becomes {"a","b","(fx)X"}, and
		// valueIndex becomes 2.
		if (!this.specialValues && changeByOther ) {
			String[] temp = new String[valueList.length + 1];
			System.arraycopy(valueList, 0, temp, 0, valueList.length);
			temp[temp.length-1] = "(fx)" + value;
			valueList = temp;
			valueIndex = valueList.length - 1;
		}
	}

	/**
	 * Sets disabled by rules keyed on the property name and the component kind. Most rules only
	 * set the flag to true, so a flag set by an earlier rule or an earlier build call stays set.
	 * Only the position rule and the depth rule reset it to false first. The position and chart
	 * rules read comp, while the others read the component and name fields.
	 */
	private void checkDisabled(JetObject comp, String propName) {
		// Position is editable only for children of a report body, text box, tabular cell or
		// paragraph replace element. Section objects in a report sheet flagged as old stay locked.
		// This rule fetches the report sheet through the session and report identifiers.
		if(propName.equals("position")){
			boolean oldreport = DHTMLService.getInstance().getDHTMLRptSheet(sessionId,rptSetId, rptName).isOldReport();
			JetContainable parentComp = (comp.getParent() == null)?null:((JetContainable)comp.getParent());
			if(parentComp instanceof JetRptReportBody
					|| parentComp instanceof JetRptTextBox
					||	parentComp instanceof JetRptTabularCell
					|| parentComp instanceof JetRptParaReplaceElement ){
				disabled = false;
				
				if(comp instanceof JetRptSectionObject){
					if(oldreport == true){
						disabled = true;
					}
				}
			}else{
				disabled = true;
			}		
		}
		
		// Page header and footer panels never offer CanCrossPage.
		if(propName.equals("CanCrossPage") && 
				(this.component instanceof JetRptPageHeaderPanel
				|| this.component instanceof JetRptPageFooterPanel)){
			disabled = true;
		}

		// For fields, AutoFit, WordWrap and the four paddings are editable only while the current
		// render has type 0. Inside a cross tab, AutoFit, Width and Height are locked as well.
		if(this.component instanceof JetRptField){
			if(this.name.equals("AutoFit") || this.name.equals("WordWrap")){
				JetRptField rptField = (JetRptField)component;
				if(rptField.getJetRptMode().getCurrentRender().getRenderType() != 0){
					disabled = true;
				}else{
					if(this.name.equals("AutoFit") && component.getParent() instanceof JetRptCTCrossTab){
						disabled = true;	
					}
				}
				
			}
			
			if(component.getParent() instanceof JetRptCTCrossTab){
				if(this.name.equals("Width") || this.name.equals("Height")){
					disabled = true;
				}
			}
			
			if(this.name.equals("padding-top") || this.name.equals("padding-bottom")
			|| this.name.equals("padding-left") || this.name.equals("padding-right")){
				
				JetRptField rptField = (JetRptField)component;
				if(rptField.getJetRptMode().getCurrentRender().getRenderType() != 0){
					disabled = true;
				}
			}
		}
		
		
		// Width and Height of new tables and tabulars are not editable here.
		if(this.name.equals("Width") || this.name.equals("Height")){
			if(component instanceof JetRptNewTable){
				disabled = true;
			}
			
			if(component instanceof JetRptTabular){
				disabled = true;
			}
		}

		// The chart rules read the chart definition from the paper's parent, so the paper must sit
		// in a chart platform. The value label position list is locked for 3D charts.
		if (this.name.equals("ValueLabelPositionList")
				&& comp instanceof JetRptChartPaper) {	
			ChartDefinition cd = ((JetRptChartPlatform) comp.getParent()).getChartDefinition();
			
			if (cd.is3DEffect()) {
				disabled = true;
			}
		}

		if ((this.name.equals("ValueLabelType")
				|| this.name.equals("ShowPieName"))
				&& comp instanceof JetRptChartPaper) {
			ChartDefinition cd = ((JetRptChartPlatform) comp.getParent()).getChartDefinition();
			if (cd.is3DEffect()) {
				disabled = true;
			} else {
				ChartDataSetInfo[] infos = cd.getChartDataSetInfos();
				if (infos != null && infos.length > 0) {
					// Only the first data set's primary type decides; with no data sets this rule
					// leaves the flag as it was.
					int primType = ChartTypeInfo.getPrimType(infos[0].getChartType());
					
					// only the chart types 0 to 5 support these properties
					if (primType != 4 && primType != 0 && primType != 1
							&& primType != 3 && primType != 2 && primType != 5) {
						disabled = true;
					}
				}
			}
		}

		// Depth settings are locked for 3D charts. In 2D they are locked when any data set has
		// primary type 4, or when a data set has primary type 1 and there is more than one data
		// set. Example: types {1, 1} lock them on the first pass, while a single type 1 data set
		// leaves them editable.
		if ((this.name.equals("UseDepth")
				|| this.name.equals("BarDepth") 
				|| this.name.equals("BarDepthDirection"))
				&& comp instanceof JetRptChartPaper) {
			ChartDefinition cd = ((JetRptChartPlatform) comp.getParent()).getChartDefinition();
			
			if (!cd.is3DEffect()) {
				ChartDataSetInfo[] infos = cd.getChartDataSetInfos();
				disabled = false;
				for (int i = 0; i < infos.length; i++) {
					int primType = ChartTypeInfo.getPrimType(infos[i].getChartType());
					if (primType == 4) {
						disabled = true;
						break;
					}

					if (primType == 1
							&& infos.length > 1) {
						disabled = true;
						break;
					}
				}
			} else {
				disabled = true;
			}
		}

	}

	public String getName() {
		return name;
	}

	/**
	 * Replaces only the first entry of valueList. The value field, which the builders compare
	 * against to mark the selected entry, keeps its old text.
	 */
	public void setValue(String value) {
		valueList[0] = value;
	}

	/**
	 * An index of -1 appends the current value to valueList and selects it, so a list of 3 grows
	 * to 4 with valueIndex 3. Any other index is stored as given, without a range check.
	 */
	public void setValueIndex(int index) {
		if (index == -1) {
			String[] temp = new String[this.valueList.length];
			System.arraycopy(this.valueList, 0, temp, 0, this.valueList.length);
			this.valueList = new String[temp.length + 1];
			System.arraycopy(temp, 0, this.valueList, 0, temp.length);
			this.valueList[this.valueList.length - 1] = this.value;
			this.valueIndex = this.valueList.length - 1;
		} else {
			this.valueIndex = index;
		}
	}

	/**
	 * Returns the value field unchanged; init has already replaced null with an empty string.
	 */
	public String getValue() {
		return (value == null) ? null : value;
	}

	public int getValueIndex() {
		return valueIndex;
	}

	/**
	 * Changing the flag after construction only switches which editor the builders show; valueList
	 * and valueIndex are not recomputed.
	 */
	public void setIsBy(boolean isBy) {
		changeByOther = isBy;
	}

	public boolean isBy() {
		return changeByOther;
	}

	/**
	 * The array is stored as given, not copied, and the builders iterate it directly.
	 */
	public void setValueList(String[] valueList) {
		this.valueList = valueList;
	}

	public String[] getValueList() {
		return valueList;
	}

	/**
	 * Returns an empty string when no property was found. checkDisabled runs before any builder so
	 * that the disabled attribute the builders write is current.
	 */
	public String build() {

		if (property != null) {
			checkDisabled(this.component, this.name); // check disabled first

			String retStr = "";

			// Type codes map to widgets: 0, 1 and 3 go to a select or checkbox, colour goes to the
			// colour combo, 4 and 5 go to a text box, and 6 goes to a select for fonts and string
			// lists and to a text box otherwise. Any other code gets a text box. buildSelect and
			// buildText may still hand off to a combo builder.
			switch (propType) {
			case 0:
			case 1: // boolean
				retStr = this.buildSelect();
				break;
			case 3: // enumeration
				retStr = this.buildSelect();
				break;
			case TYPE_COLOR:
				retStr = this.buildColorCombo();
				break;
			case 4:
			case 5:
				retStr = this.buildText();
				break;
			case 6:
				if (property instanceof JetFont
						|| property instanceof JetStringList) {
					retStr = this.buildSelect();
				} else {
					retStr = this.buildText();
				}
				break;
			default:
				retStr = this.buildText();
			}

			return retStr;
		}

		return "";
	}

	/**
	 * Picks the free-text combo or the select combo. Each of those returns to buildText or
	 * buildSelect when useCombo is false, and the plain builders call a combo only when it is
	 * true, so the pairs never call each other in a loop.
	 */
	public String buildCombo(boolean displayText) {
		if (displayText)
			return this.buildTextCombo();
		return this.buildSelectCombo();
	}

	/**
	 * Builds the plain choice list for the current propType, reading the component field rather
	 * than the render object that init may have rebound. Types without choices, or a missing
	 * property, give an empty array, which init then pads with the current value.
	 */
	private String[] getChoices(String name) {
		String[] optionValues = new String[0];

		if (property != null) {
			List list = null;
			switch (propType) {
			case 1: // boolean
				optionValues = BOOL_CHOICES;
				break;
			case 3: // enumeration
				// The position choices depend on the component's display property: the block list
				// when that property is missing or its key is block, the inline list otherwise.
				if (name.equals("position")) {
					JetProperty disProp = component.nameToProperty("display");
					String disVal = "block";
					if(disProp != null){
						disVal = ((JetEnumeration)disProp).getCurKey() ;
					}

					if (disVal.equals("block")) {
						optionValues = PropertyConstant.POSITION_BLOCK();
					} else {
						optionValues = PropertyConstant.POSITION_INLINE();
					}
				} else {
					// Other enumerations list the property's own choices, each translated for
					// display.
					list = ((JetEnumeration) property).getPropertyChoice();
					optionValues = new String[list.size()];
					displayList = new String[list.size()];

					for (int i = 0; i < list.size(); i++) {
						optionValues[i] = (String) list.get(i);
						displayList[i] = translate(optionValues[i]);
					}

					// sort, "no sort" and "none" first.
					String[] first = new String[] { "none", "no sort" };

					// page panels keep the original order of their values
					if (!(component instanceof JetRptPagePanel)) {
						// Example: {"left","None","center"} becomes "None" followed by left and
						// center in the order DHTMLUtil.sortArray gives.
						optionValues = sortWithFirst(optionValues, 0, first);
					}

					// Display texts follow the final order of the values, so each text stays
					// with its value.
					for (int i = 0; i < optionValues.length; i++) {
						displayList[i] = translate(optionValues[i]);
					}
				}
				break;
			case 6:
				// Type 6 has choices only for fonts, string lists and the chart paper's value
				// label position list; a string list whose list is null leaves the empty array.
				if (property instanceof JetFont) { // font choices
					optionValues = FontSets.getAllFonts();
				} else if (property instanceof JetStringList) { // stringlist					
					list = ((JetStringList) property).getList();	
					
					if(list == null){
						break;
					}
					
					optionValues = new String[list.size()];
					for (int i = 0; i < list.size(); i++) {
						optionValues[i] = (String) list.get(i);
					}
				} else if (component instanceof JetRptChartPaper) {
					if (name.equals("ValueLabelPositionList")) {
						ChartDefinition cd = ((JetRptChartPlatform) component.getParent()).getChartDefinition();						
						boolean is3D = cd.is3DEffect();
						// The general table serves 3D charts, charts without data sets and primary
						// types not matched below; otherwise the first data set's primary type
						// picks the table. Each option value is column 1 of a table row.
						String[][] usedTable = PropertyConstant.CHART_OTHER_VALUELABELPOSITIONLIST();

						if (!is3D) {
							ChartDataSetInfo[] infos = cd.getChartDataSetInfos();						
							
							if (infos != null && infos.length > 0) {
								int primType = ChartTypeInfo.getPrimType(infos[0].getChartType());
								if (primType == 4) {
									usedTable = PropertyConstant.CHART_PIE_VALUELABELPOSITIONLIST();
								}else if (primType == 1
										|| primType == 0) {
									usedTable =PropertyConstant.CHART_BAR2D_VALUELABELPOSITIONLIST();
								}else if (primType == 2) {
									usedTable =PropertyConstant.CHART_LINE2D_VALUELABELPOSITIONLIST();
								}else if (primType == 3) {
									usedTable = PropertyConstant.CHART_AREA2D_VALUELABELPOSITIONLIST();
								}else if (primType == 5) {
									usedTable = PropertyConstant.CHART_RADAR_ALUELABELPOSITIONLIST();
								}
							}
						}
						optionValues = new String[usedTable.length];
						for (int i = 0; i < usedTable.length; i++) {
							optionValues[i] = usedTable[i][1];
						}
					}
				}

				break;
			default:
				break;
			}
		}

		return optionValues;
	}

	/**
	 * Returns the text the editors show and records the property's own value in displayValue as a
	 * side effect. For a changed-by-other property the returned text is the binding object's
	 * string instead. For the listed special-value properties, -1 becomes an empty string.
	 */
	String getValueFromObj(JetObject object, String propName) {
		String returnValue = null;

		// Display names come from the report object first, then, for database fields, from
		// findDisplayName, and last from the instance name. This path returns early, so the
		// special-value rule at the end does not apply to it.
		if (propName.equals("DisplayName")
				|| propName.equals("customize_name")) {
			returnValue = ((JetRptObject) object).getDisplayName();
			if (returnValue == null || returnValue.equals("")) {
				if (object instanceof JetRptDBField) {
					returnValue = findDisplayName(rptSetId,rptName, (JetRptDBField) object,
							null);
					if (returnValue == null || returnValue.equals("")) {
						returnValue = object.getInstName();
					}
				} else {
					returnValue = object.getInstName();
				}
			}
			this.displayValue = returnValue;
			return returnValue;
		}

		if (property != null) {
			Object tempValue = property.getValue();

			int propertyType = property.getPropType();
			switch (propertyType) {
			case 0:
				if (propName.equals("EmbeddedFonts")) {
					returnValue = property.toString();
				}
				break;
			case 4:				
				// Unit numbers are parsed from their unit string and truncated to a whole number
				// of units before conversion.
				Integer tempInteger = new Integer(new Double(
						((JetUnitNumber) this.property).toUnitString())
						.intValue());

				// Font sizes go from units to inches to points. This test reads the name field,
				// which equals propName when init makes the call.
				if (name.indexOf("FontSize") != -1) {
					if (tempInteger != null)
						returnValue = String
								.valueOf(DHTMLUtil
										.convertInchToPt(Unit
												.convertUnitToInch(tempInteger
														.intValue())));
				} else if (propName.indexOf("Margin") != -1) {
					returnValue = ((JetUnitNumber) this.property).getInspValue(
							0, 2);
				} else if (propName.indexOf("Applet") != -1) {
					// An applet size of 0 falls back to the enclosing report panel's applet width
					// or height. The loop walks up the parents until it meets a report panel, and
					// the 0 stays when none is found.
					returnValue = ((JetUnitNumber) this.property).getInspValue(
							0, 2);
					if (returnValue.equals("0")) {
						JetRptReportPanel jrReportPanel = null;
						JetObject tempObject = object;
						while (tempObject != null) {
							if (tempObject instanceof JetRptReportPanel) {
								break;
							} else {
								tempObject = (JetObject) tempObject
										.getParent();
							}
						}

						if (tempObject != null) {
							jrReportPanel = (JetRptReportPanel) tempObject;
							if (name.indexOf("Width") != -1) {
								returnValue = String
										.valueOf(Math
												.round(Unit
														.convertUnitToInch(jrReportPanel.iNAppletWidth) * 100.0) / 100.0);
							} else {
								returnValue = String
										.valueOf(Math
												.round(Unit
														.convertUnitToInch(jrReportPanel.iNAppletHeight) * 100.0) / 100.0);
							}
						}
					}
				} else {
					// Sizes are shown in inches rounded to two decimals: 1.2345 inches gives
					// round(123.45) = 123, then 1.23.
					returnValue = tempInteger == null ? "" : String
							.valueOf(Math.round(Unit
									.convertUnitToInch(tempInteger.intValue()) * 100.0)
									/ 100.0);
				}

				break;
			case 5:
			case 11:
				returnValue = ((JetNumber) this.property).toUnitString();
				break;
			// A string property with no value object falls back to the JetString's own get.
			case 6: {
				if (tempValue == null) {
					if (property instanceof JetString) {
						tempValue = ((JetString) property).get();
					}
				}

				returnValue = (tempValue == null) ? "" : (String) tempValue;

			}
				break;
			case 7: {
				returnValue = (tempValue == null) ? "" : (String) tempValue;
			}
				break;
			case 1:
				returnValue = ((Boolean) tempValue).toString();
				break;
			case 3: {
				JetEnumeration enumeration = (JetEnumeration) property;
				returnValue = enumeration.getCurKey();
			}
				break;
			// A missing colour is shown as Transparent, the word buildColorCombo checks for; other
			// colours are shown as #rrggbb.
			case TYPE_COLOR:
				returnValue = tempValue == null ? "Transparent" : "#"
						+ toHex((Color) tempValue);
				
				break;
			case 8:
			case 13:

				if (tempValue != null && (tempValue instanceof SubReportLinks)) {
					returnValue = ((JetCustomerProperty) this.property)
							.toUnitString();
				} else {
					returnValue = "";
				}

				break;
			case 9:
				int tempSize = ((Vector) tempValue).size();
				returnValue = (tempSize > 0) ? property.toString() : "";
				break;
			}

			// displayValue keeps the property's own value before a binding replaces the returned
			// text, so the widgets can still show what the property itself holds.
			this.displayValue = returnValue;
			
			if (property.isChangeByOther()) {				
				returnValue = property.getChangeByObject().toString();
			}
		}

		// For the property names in SPECIAL_VALUES, -1 or -1.0 means no value and is shown empty.
		String[] def_disp_type = PropertyConstant.SPECIAL_VALUES();
		for (int i = 0; i < def_disp_type.length; i++) {
			if (propName.equals(def_disp_type[i])) {
				if (returnValue.equals("-1")
						|| returnValue.equals("-1.0")) {
					returnValue = "";
					break;
				}

			}
		}

		return returnValue;
	}

	/**
	 * Color.getRGB packs alpha into the top byte. For an opaque colour that byte is ff, so
	 * dropping the first two hex digits leaves rrggbb; for example 0xffff0000 gives ff0000.
	 */
	private String toHex(Color color) {
		return Integer.toHexString(color.getRGB()).substring(2);
	}

	/**
	 * Renders a text input (propertyType x) and a select of the caller's option values
	 * (propertyType fx) in one cell, showing only one of them: the select when a binding is active
	 * and fx editing is offered. The fx button beside them appears only when specialValues is set,
	 * and its label reads x while a binding is active and fx otherwise. It falls back to buildText
	 * when a property was found and useCombo is false.
	 */
	public String buildTextCombo() {
		if (property != null && !useCombo) { // not combo
			return buildText();
		}
		String valuetype = "String";

		// valueType is float for type 11, int for FontSize and the listed record and buffer
		// counts, and String otherwise.
		if (propType == 11) {
			valuetype = "float";
		} else if (name.equals("FontSize") || name.equals("RecordsPerPage")
				|| name.equals("MaxPageNumber")
				|| name.equals("ResultBufferSize")
				|| name.equals("ExcelBufferSize")
				|| name.equals("RowsPerSheet")) {

			valuetype = "int";
		}

		StringBuffer builder = new StringBuffer();
		
		builder.append("\n<table class=\"td\" border=\"0\" cellpadding=\"0\"")
			   .append(" cellspacing=\"0\" height=\"22px\">")
			   
			   .append("\n\t<tr name=\"isProperty\" propName=\"").append(this.name)
			   .append("\" propValue=\"").append(DHTMLUtil.toHtmlString(this.getValue())).append("\"")
			   .append(" isBy=\"").append(changeByOther && specialValues)
			   .append("\" hasChanged=\"false\" valueType=\"").append(valuetype).append("\">")
			   
			   .append("\n\t\t<td class=\"combotext\" align=\"left\">\n")
			   
			   .append("<input id=\"").append(name)
			   .append("\" name=\"").append(name)
			   .append("\" class=\"combotext\" type=\"text\" value=\"").append(DHTMLUtil.toHtmlString(this.getValue()))
			   .append("\" style=\"display : ").append(changeByOther && specialValues ? "none" : "block")
			   .append("\" propertyType=\"x\"")
			   .append(" onchange=\"changePropertyValue(this);\"").append(this.disabled?" disabled":"").append(">")
			   
			   
			   .append("\n\t\t\t<select id=\"").append(name)
			   .append("\" name=\"").append(name)
			   .append("\" class=\"comboselect\" onchange=\"changePropertyValue(this);\" ")
			   .append(changeByOther && specialValues ? "style=\"display : block\" selectedIndex="
								+ valueIndex : "style=\"display : none\" ")
			   .append(" propertyType=\"fx\"").append(this.disabled?" disabled":"").append(">");
		
		// The loop reads the optionValues passed to the constructor, so that array must be
		// non-null here. Only while the fx select is showing is the entry at valueIndex marked
		// selected.
		for (int i = 0; i < optionValues.length; i++) {
			builder.append("\n\t<option value=\"").append(optionValues[i]).append("\"");

			if (changeByOther && specialValues && i == valueIndex) {
				builder.append(" selected ");
			}
			
			builder.append(">").append(optionValues[i]).append("</option>");
		}
		
		// The button cell's defaultValue carries displayValue, the property's own value, next to
		// the binding text that the row carries in propValue.
		builder.append("\n</select>\n")			   
			   
			   .append("</td><td nowrap valign=top ")
			   .append("defaultValue=\"").append(DHTMLUtil.toHtmlString(this.displayValue)).append("\">\n<input id=\"").append(name)
			   .append("\" name=\"").append(name)
			   .append("\" type=\"button\" class=\"fxbutton\"")
			   .append(" style=\"display : ").append(specialValues ? "block" : "none")
			   .append("\" value=").append(changeByOther ? "\"x\"" : "\"fx\"")
			   .append(" onclick=\"changePropertyType(this)\"")
			   .append(this.disabled?" disabled":"").append(">\n")			   
			   
			   .append("</td>\n</tr>\n</table>\n");

		return builder.toString();
	}

	/**
	 * The box is checked only when the value trims to true in any letter case, and an unchecked
	 * box carries no value attribute. Clicks go to changePropertyValueByCheckBox.
	 */
	private String buildCheckBox() {

		String value = this.getValue();
		
		StringBuffer builder = new StringBuffer();
		builder.append("\n<input id=\"").append(name)
			   .append("\" name=\"").append(name)
			   .append("\" type=\"checkbox\" ")
			   .append(" class='fxcheckbox' ");
		
		if (value != null && value.trim().equalsIgnoreCase("true")) {
			builder.append(" checked ")
				   .append("value=\"").append(DHTMLUtil.toHtmlString(value.trim())).append("\"");
		}

		builder.append(" onclick='changePropertyValueByCheckBox(this);' ")
			   .append(this.disabled?" disabled":"")
			   .append(" >\n");
		
		return builder.toString();
	}

	/**
	 * Select counterpart of buildTextCombo. A boolean without fx editing becomes a checkbox;
	 * otherwise a plain select over valueList and an fx select over optionValues share one cell
	 * with the toggle button. It falls back to buildSelect when a property was found and useCombo
	 * is false.
	 */
	public String buildSelectCombo() {
		if (property != null && !useCombo) { // not combo
			return this.buildSelect();
		}

		StringBuffer builder = new StringBuffer();
		
		if (!specialValues && this.propType == 1) {
			builder.append("<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\" width=\"3px\"> ")
				    .append("<tr name=\"isProperty\" propName=\"")	
				    .append(name).append("\" isBy=\"").append(changeByOther && specialValues)
				    .append("\" hasChanged=\"false\"").append(" propValue=\"\" valueType=\"bool\">")
				    .append("<td class=\"fxcheckbox\" align=\"left\">\n")
				    .append(buildCheckBox())
				    .append("</td>\n")
				    .append("</tr>\n")
				    .append("</table>\n");
		} else {
			builder.append("<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\">")
				   .append("<tr name=\"isProperty\" propName=\"").append(name)
				   .append("\" isBy=\"").append(changeByOther && specialValues)
				   .append("\" hasChanged=\"false\">")
				   .append("<td class=\"comboselect\" align=\"left\">\n")
				   
				   //valueList
				   .append("<select id=\"").append(name)
				   .append("\" name=\"").append(name)
				   .append("\" class=\"comboselect\" onchange=\"changePropertyValue(this);\" ")
				   .append(changeByOther && specialValues ? "style=\"display : none\" " : "style=\"display : block\" ")
				   .append(" propertyType=\"x\"")
				   .append(this.disabled?" disabled":"").append(">");


			for (int i = 0; i < valueList.length; i++) {
				builder.append("\n\t<option value=\"").append(DHTMLUtil.toHtmlString(valueList[i])).append("\"");
				
				// In the plain select an entry equal to value is marked selected unless the fx
				// select is the one showing. Labels come from displayList where it has an entry at
				// that index.
				if (!(changeByOther && specialValues) && valueList[i].equals(this.value)) {
					builder.append(" selected ");
				}
				
				builder.append(">").append((displayList != null && i < displayList.length) ? displayList[i] : valueList[i]).append("</option>");
			}

			builder.append("\n</select>")
				   .append("\n<select id=\"").append(name)
				   .append("\" name=\"").append(name)
				   .append("\" class=\"comboselect\"")
				   .append(" onchange=\"changePropertyValue(this);\" ")
				   .append(changeByOther && specialValues ? "style=\"display : block\"" : "style=\"display : none\" ")
				   .append(" propertyType=\"fx\"").append(this.disabled?" disabled":"").append(">");

			// The fx select marks the entry at valueIndex, which init located from the uppercased
			// binding text.
			for (int i = 0; i < optionValues.length; i++) {
				builder.append("\n\t<option value=\"").append(optionValues[i] + "\"");
				
				if (changeByOther && specialValues && i == valueIndex) {
					builder.append(" selected ");
				}
				
				builder.append(">").append(optionValues[i]).append("</option>");
			}
			
			builder.append("\n</select></td><td nowrap valign=top ")
				   .append("defaultValue=\"").append(DHTMLUtil.toHtmlString(this.displayValue)).append("\">\n<input id=\"").append(name)
				   .append("\" name=\"").append(name)
				   .append("\" type=\"button\" class=\"fxbutton\"")
				   .append(" style=\"display : ").append(specialValues ? "block" : "none")
				   .append("\" value=").append(changeByOther ? "\"x\"" : "\"fx\"")
				   .append(" onclick=\"changePropertyType(this)\"")
				   .append(this.disabled?" disabled":"")
				   .append(">")
				   .append("</td>")
				   .append("</tr>")
				   .append("</table>\n");
		}

		return builder.toString();
	}

	/**
	 * Renders a colour swatch that opens the colour picker, a text input for the colour text, an
	 * fx select over optionValues and the toggle button. Unlike the other builders, useCombo does
	 * not route it.
	 */
	public String buildColorCombo() {
		String value = this.getValue();
		boolean bTransparent = value.equalsIgnoreCase("Transparent");
		
		StringBuffer builder = new StringBuffer();
		
		builder.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\">")
			   .append("<tr id=\"colorDispBoxTr\" name=\"isProperty\" propName=\"")
			   .append(this.name).append("\"")
			   .append(" propValue=\"").append(DHTMLUtil.toHtmlString(this.getValue())).append("\"")
			   .append(" isBy=\"").append(changeByOther && specialValues)
			   .append("\" hasChanged=\"false\" isColor=\"true\" valueType=\"color\">")
			   .append("<td>")
			   .append("<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"")
			   .append(changeByOther && specialValues ? "style=\"display : none\"" : "style=\"display : block\"")
			   .append(">")
			   
			   .append("<tr><td>")
		 	   .append("<table  class=\"colorbutton\" border=\"0\" cellpadding=\"0\"" )
			   .append(" cellspacing=\"0\" style=\"border-top:1px solid #000000; border-left:1px solid #000000;" )
			   .append(" border-bottom:1px solid #FFFFFF; border-right:1px solid #FFFFFF;\">")
			   .append("<tr><td  isColorTd=\"true\"")
			   .append(" onclick=\"showcolorpick(this)\"")
			   .append(" style=\"border-top:1px solid #B8B8B8; width:100%; border-left:1px solid #B8B8B8;")
			   .append(" border-bottom:1px solid #DEDEDD; border-right:1px solid #DEDEDD;");


		// Each branch closes the style attribute opened above. The transparent branches end it
		// after a background image from the skin path, and the others end it and then add bgColor.
		// With a binding, the swatch paints displayValue, the property's own colour, because value
		// then holds the binding text.
		if (!bTransparent) {
			if (changeByOther) {
				if (this.displayValue.equalsIgnoreCase("Transparent")) {
					DHTMLConfig dhtmlConfig = DHTMLService.getInstance().getDHTMLConfig();
				
					builder.append(" background-image:url('")
						   .append(dhtmlConfig.getDHTMLSkinImagePath(sessionId, rptSetId))
						   .append("transparent.gif');\"");
				} else {
					builder.append("\" bgColor=\"")
						   .append(this.displayValue)
						   .append("\"");
				}
			} else {
				builder.append("\" bgColor=\"")
					   .append(DHTMLUtil.toHtmlString(this.getValue()))
					   .append("\"");
			}
		} else {
			DHTMLConfig dhtmlConfig = DHTMLService.getInstance().getDHTMLConfig();
			builder.append(" background-image:url('")
				   .append(dhtmlConfig.getDHTMLSkinImagePath(sessionId, rptSetId))
				   .append("transparent.gif');\"");
		}
		
		builder.append("></td></tr>");
		
		
		
		builder.append("</table></td><td>") 
			   .append("<input id=\"").append(name)
			   .append("\" name=\"").append(name).append("\" class=combocolortext")
			   .append(" name=\"textfield\" type=\"text\" value=\"").append(DHTMLUtil.toHtmlString(this.getValue()))
			   .append("\" propertytype=\"fx\" onblur=\"colorOnBlur(this);\"")
			   .append(" onchange=\"changePropertyValue(this);\"></td></tr></table>")
			   
			   .append("<select id=\"").append(name)
			   .append("\" name=\"").append(name)
			   .append("\" class=combocolorselect ")
			   .append(changeByOther && specialValues ? "style=\"display : block\"" : "style=\"display : none\" ")
			   .append(" propertytype=\"fx\"")
			   .append(" onchange=\"changePropertyValue(this);\">");
		
		// As in the other combos, the entry at valueIndex is marked only while a binding is active
		// and fx editing is offered.
		for (int i = 0; i < optionValues.length; i++) {
			builder.append("\n\t\t<option value=\"").append(optionValues[i]).append("\"");

			if (changeByOther && specialValues && i == valueIndex) {
				builder.append(" selected ");
			}
			
			builder.append(">").append(optionValues[i]).append("</option>");
		}
		
		builder.append("</select></td><td class=\"td\" nowrap valign=top ")
			   .append("defaultValue=\"").append(DHTMLUtil.toHtmlString(this.displayValue)).append("\"><input id=\"")
			   .append(name)
			   .append("\" name=\"").append(name)
			   .append("\" type=\"button\" class=\"fxbutton\" style=\"display : ")
			   .append(specialValues ? "block" : "none")
			   .append("\" value=").append(changeByOther ? "\"x\"" : "\"fx\"")
			   .append(" onclick=\"changePropertyType(this)\">")
			   .append("</td></tr></table>");
		
		return builder.toString();
	}
	
	/**
	 * Plain select for booleans, enumerations, fonts and string lists, or a combo when useCombo is
	 * set. A boolean without fx editing is rendered as a checkbox. In the select branch, isBy is
	 * changeByOther alone, whereas the combo builders write changeByOther && specialValues.
	 */
	public String buildSelect() {
		if (property != null && useCombo) { // useCombo
			return this.buildCombo(false);
		}

		StringBuffer builder = new StringBuffer();
		
		if (!specialValues && this.propType == 1) {
			builder.append("<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\" width=\"3px\"> ")
				   .append("<tr name=\"isProperty\" propName=\"")
				   .append(name).append("\" isBy=\"").append(changeByOther && specialValues)
				   .append("\" hasChanged=\"false\"")
				   .append(" propValue=\"\"  valueType=\"bool\">")
				   .append("<td class=\"fxcheckbox\" align=\"left\">\n")
				   .append(buildCheckBox()).append("</td>\n")
				   .append("</tr>\n").append("</table>\n");
		} else {
			builder.append("<table class=\"td\" border=0 cellpadding=0 cellspacing=0>")
				   .append("<tr name=\"isProperty\" propName=\"")
				   .append(name).append("\" isBy=\"").append(changeByOther)
				   .append("\" hasChanged=\"false\">")
				   .append("<td><select id=\"").append(name)
				   .append("\" name=\"").append(name)
				   .append("\" class=").append(specialValues ? "selectfield" : "comboselect")
				   .append(" onchange=\"changePropertyValue(this);\"")
				   .append(this.disabled?" disabled":"").append(">");
			
			for (int i = 0; i < valueList.length; i++) {
				builder.append("<option value=\"").append(
								DHTMLUtil.toHtmlString(valueList[i]))
						.append("\"");

				// The entry equal to value is marked selected. Labels use displayList where it has
				// an entry at that index, so translated enumeration labels line up with their raw
				// values.
				if (valueList[i].equals(this.value)) {
					builder.append(" selected ");
				}
				builder.append(">").append((displayList != null && i < displayList.length) ? displayList[i]
										: valueList[i]).append("</option>");
			}

			builder.append("</select></td></tr></table>");
		}

		return builder.toString();
	}
	
	/**
	 * Single text input for numbers, strings and other types, or the text combo when useCombo is
	 * set. valueType is float for the geometry names and for names ending in Margin, and int for
	 * any name containing FontSize, which is applied last and so wins. customize_name is rendered
	 * read-only.
	 */
	public String buildText() {
		if (property != null && useCombo) { // combo
			return buildCombo(true);
		}

		String valuetype = "String";

		if (name.equals("Width") || name.equals("Height") 
				|| name.equals("X") || name.equals("Y") 
				|| name.equals("BorderWidth") 
				|| name.equals("AppletWidth") || name.equals("AppletHeight")
				|| name.endsWith("Margin") ) {
			valuetype = "float";
		}

		if (name.indexOf("FontSize") != -1) {
			valuetype = "int";
		}
		
		StringBuffer builder = new StringBuffer();
		
		builder.append("<table class=\"td\" border=0 cellpadding=0 cellspacing=0>")
			   .append("<tr name=\"isProperty\" propName=\"").append(this.name)
			   .append("\" propValue=\"").append(DHTMLUtil.toHtmlString(this.getValue()))
			   .append("\" isBy=\"").append(changeByOther)
			   .append("\" hasChanged=\"false\" valueType=\"").append(valuetype).append("\">")
			   
			   .append("<td><input id=\"").append(name)
			   .append("\" name=\"").append(name).append("\" type=text class=")
			   .append(specialValues ? "selectfield" : "comboselect")
			   .append(this.name.equals("customize_name")?" readonly":"")
			   .append(" value=\"").append(DHTMLUtil.toHtmlString(this.getValue()))
			   .append("\" onchange=\"changePropertyValue(this);\"").append(this.disabled?" disabled":"")
			   .append(">")
			   
			   .append("</td></tr></table>");

		return builder.toString();
	}
	
	
	
/*------------------------utility------------------------------------*/
	

	private String findDisplayName(String rptSetId, String rptName,JetRptDBField field,
			String[] tempArray) {

		// Matches the field's column name against the display name information of the component
		// that RptToolkit finds for the field among the listed kinds; these default to new table,
		// section object, cross tab and group panel when tempArray is null. The first matching
		// entry gives its display name, or its mapping name when the display name is empty. The
		// method returns null when no component is found, when the lookup throws
		// JRScheduleException or when nothing matches, and getValueFromObj then uses the instance
		// name.
		String valueName = field.blColumnName.get();
		String[] userDefine = tempArray;
		if (userDefine == null) {
			userDefine = new String[] { "NewTable", "SectionObject",
					"CrossTab", "GroupPanel" };
		}

		JetRptObject tempObject = RptToolkit
				.getCrosstabLevelComponentBySubObject(field, userDefine);
		if (tempObject == null) {
			return null;
		}

		DHTMLService service = DHTMLService.getInstance();
		DisplayNameInformation displayNameInformation = null;
		String selectSql = this.selectSql;
		try {
			// The query text from the first constructor is passed on together with the component's
			// instance name.
			displayNameInformation = service.ds
					.getDisplayNameInfomationInComponent(rptSetId, rptName,
							tempObject.getInstName(),selectSql);
		} catch (JRScheduleException e) {
			return null;
		}

		Vector displayNames = displayNameInformation.getDisplayNames();
		DisplayName tempName = null;
		String tempValueName = null;
		String name = null;
		for (int i = 0; i < displayNames.size(); i++) {
			tempName = (DisplayName) displayNames.get(i);
			tempValueName = tempName.getBlColumnName();
			if (tempValueName != null) {
				if (tempValueName.equals(valueName)) {
					name = tempName.getBlDisplayName();
					if (name != null && !name.equals("")) {
						return name;
					} else {
						return tempName.getMappingName();
					}
				}
			}
		}

		return null;
	}

	/**
	 * Converts inches to whole points at 72 per inch, rounding halves up for positive input.
	 * Example: 0.132 inches is 9.504 points; truncation gives 9 and adding 0.5 gives 10, so 10 is
	 * returned. 0.13 inches is 9.36 points and gives 9.
	 */
	private int toPoints(double inchs) {
		double points = inchs * 72;
		int i = (int) points;
		int j = (int) (points + 0.5D);

		if (i < j)
			i = j;

		return i;
	}

	/**
	 * Looks up a display label for an enumeration value in the resource bundle for the session's
	 * UI language. Keys are tried from most to least specific: prefix.property.value, then
	 * prefix.property, then the value alone. The prefix comes from PropertyConstant.JDVALUES by
	 * component class name. A message that is null or starts with ? counts as missing, and the
	 * last fallback is the value itself.
	 */
	private String translate(String key) {
		PropertyMessageResourcesFactory factory = PropertyMessageResourcesFactoryUtils
				.getDhtmlResourceFactory(DHTMLServiceFactory.getDHTMLClientService()
						.getDHTMLConfig().getUILanguage(sessionId, this.rptSetId));

		String className = component.getClass().getName();
		String prefixKey = lookup(PropertyConstant.JDVALUES(), className.trim());
		String fullKey = this.name;
		String translation = null;
		String tnalName = null;
		if (prefixKey != null && fullKey != null && key != null) {
			tnalName = key.trim();
			// Spaces become underscores: key "top left" for property Align gives top_left, so the
			// first key tried is prefix.Align.top_left.
			if (tnalName.indexOf(' ') != -1) {
				tnalName = tnalName.replace(' ', '_');
			}

			translation = factory.getMessage(new StringBuffer(prefixKey)
					.append(".").append(fullKey).append(".").append(tnalName)
					.toString());
			
			if ((translation == null) || (translation.startsWith("?"))) {
				translation = factory.getMessage(new StringBuffer(prefixKey).append(
								".").append(fullKey).toString());
				if ((translation == null) || (translation.startsWith("?")))
					translation = factory.getMessage(tnalName);
			}
		}
		if ((translation == null) || (translation.startsWith("?"))) {
			translation = tnalName;
		}

		return translation;
	}

	/**
	 * Moves the first entry that equals first[0] or first[1], ignoring case, to the front and
	 * sorts the remaining entries with DHTMLUtil.sortArray, passing change through. When no entry
	 * matches, the whole list is sorted, and a null list gives null.
	 */
	private String[] sortWithFirst(String[] list, int change, String[] first) {
		String[] sortList = null;
		String[] sortedAll = null;

		if (list != null) {
			sortList = new String[list.length];

			for (int i = 0; i < list.length; i++) {
				if (list[i].equalsIgnoreCase(first[0])
						|| list[i].equalsIgnoreCase(first[1])) {
					sortList[0] = list[i];
					break;
				}
			}

			if (sortList[0] != null) {
				String[] orgList = new String[list.length - 1];
				int singleIdx = 0;

				for (int i = 0; i < list.length; i++) {
					boolean isFirst = false;
					for (int j = 0; j < first.length; j++) {
						if (list[i].equalsIgnoreCase(first[j])) {
							isFirst = true;
							break;
						}
					}
					if (!isFirst) {
						orgList[singleIdx++] = list[i];
					}

				}

				String[] sorted = DHTMLUtil.sortArray(orgList, change);
				for (int i = 0; i < sorted.length; i++) {
					sortList[i + 1] = sorted[i];
				}

				return sortList;
			}

			sortedAll = DHTMLUtil.sortArray(list, change);

		}

		return (sortList != null && sortList[0] != null) ? sortList : sortedAll;
	}

	/**
	 * Case-insensitive search on column 0 that returns column 1. No match gives an empty string,
	 * so translate then builds keys that begin with a dot.
	 */
	private String lookup(String[][] key, String name) {
		for (int i = 0; i < key.length; i++) {
			if (key[i][0].equalsIgnoreCase(name)) {
				return key[i][1];
			}
		}
		return "";
	}	
}
