/*
 * Builds the editable `Property` beans that describe one report object's property, covering its
 * current value, its choice list with localized labels, and whether it is disabled or driven by a
 * formula or business logic. `buildProperty` is the entry point. It clears the per-call instance
 * state, then looks up the `JetProperty`, calls `getValueList` and `getValueFromObj`, applies
 * `applyDisabledRules` and copies everything into a `Property` through `createProperty`. Helper
 * methods read and write the shared `name`, `target`, `property` and `valuesForDisplay` fields, so
 * they only give meaningful results inside that sequence. An instance is therefore not reentrant.
 */
package jet.webreport.service.builder;

import chart.ChartDefinition;
import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;

import com.mirevo.util.JDLog;
import com.mirevo.web.beans.ChangeByOtherInfo;
import com.mirevo.web.util.Tools;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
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
import jet.report.formula.JetRptAbstractFormula;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.ComponentFormulaTool;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;
import jet.util.FontSets;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLServiceFactory;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.PropertyConstant;
import jet.webreport.beans.Property;

public class ComponentPropertyBuilder
{

    /**
     * Keeps the session and report identifiers used to find the UI language and the report sheet.
     * When `inline` is false, `buildProperty` appends an "(fx)" entry for externally controlled
     * values.
     */
    public ComponentPropertyBuilder(String sessionId, String rptSetId, String rptName, String byBL, boolean inline)
    {
        this.sessionId = sessionId;
        this.rptSetId = rptSetId;
        this.rptName = rptName;
        canChangeByBL = byBL;
        this.inline = inline;
    }

    /**
     * Restores every per-property field to its default, so nothing from the previous
     * `buildProperty` call leaks into the next one. The type falls back to 6, which is the
     * plain-string case.
     */
    private void reset()
    {
        name = null;
        propType = 6;
        value = null;
        canChangedByOthers = false;
        changedByOthers = false;
        disabled = false;
        values = null;
        valuesForDisplay = null;
        valueIndex = 0;
        defaultValue = "";
        stringType = 0;
    }

    /**
     * Copies the builder's current working fields into a new bean. It must run after value,
     * choices, index and disabled state are all final.
     */
    private Property createProperty()
    {
        Property prop = new Property(name);
        prop.setName(name);
        prop.setType(propType);
        prop.setValue(value);
        prop.setValues(values);
        prop.setValueIndex(valueIndex);
        prop.setValuesForDisplay(valuesForDisplay);
        prop.setDefaultValue(defaultValue);
        prop.setCanChangedByOthers(canChangedByOthers);
        prop.setIsChangedByOthers(changedByOthers);
        prop.setDisabled(disabled);
        prop.setStringType(stringType);
        return prop;
    }

    /**
     * Resolves the property on the object. If the object is a field that lacks it, the field's
     * current render object is used instead, but `target` stays the field so the disabled rules
     * still test the field. `otherInfos` lists the selectable external sources and is matched
     * case-insensitively against the current value.
     */
    public Property buildProperty(JetObject con, String name, boolean byBL, List otherInfos)
    {
        reset();
        target = con;
        property = con.nameToProperty(name);
        if(property == null && (con instanceof JetRptField))
        {
            con = (JetObject)((JetRptField)con).getJetRptMode().getCurrentRender();
            property = con.nameToProperty(name);
        }
        if(property != null)
        {
            propType = property.getPropType();
            canChangedByOthers = !byBL ? property.canChangeByOthers() : property.canChangeByBL();
        }
        this.name = name;
        // Choices are computed before the chart label-position override below, so `getValueList`
        // still sees the property's own type. Only the resulting bean reports type 3.
        values = getValueList(this.name);
        // The changed-by-others flag is read from the possibly substituted render object, using
        // the business-logic flag when `byBL` is true.
        changedByOthers = con.nameToProperty(this.name) == null ? false : !byBL ? con.nameToProperty(this.name).isChangeByOther() : con.nameToProperty(this.name).isChangeByBL();
        if((con instanceof JetRptGroupPanel) && this.name.equals("SelectN"))
            canChangedByOthers = false;
        if((con instanceof JetRptChartPaper) && this.name.equals("ValueLabelPositionList"))
        {
            propType = 3;
            canChangedByOthers = false;
        }
        value = getValueFromObj(con, this.name, byBL);
        if(value == null)
            value = "";
        ChangeByOtherInfo otherInfo = null;
        // An externally controlled value is described by a `ChangeByOtherInfo`. An anonymous
        // formula shows its expression, or a localized placeholder when the expression spans
        // several lines, and gets type 2. Otherwise the display text comes from the matching
        // `otherInfos` entry, with type 1 for business logic and 0 for other sources.
        if(changedByOthers)
        {
            otherInfo = new ChangeByOtherInfo();
            otherInfo.value = value;
            ComponentFormulaTool formularTool = new ComponentFormulaTool(con);
            JetRptAbstractFormula formula = formularTool.getComponentFormular(name, otherInfo.value);
            if(formula != null && formula.isAnonymousFormula())
            {
                otherInfo.displayValue = formula.getFormulaExpression();
                if(otherInfo.displayValue.indexOf("\n") >= 0)
                    otherInfo.displayValue = getMSGFactory().getMessage("dlg_imageproperties_labMultiLineExpression_value");
                otherInfo.type = 2;
            } else
            {
                // `valueIndex` here points into `otherInfos`, not into `values`. In non-inline
                // mode it is overwritten below.
                valueIndex = ignoreCaseIndexOf(otherInfo.value, otherInfos);
                otherInfo.displayValue = valueIndex == -1 ? otherInfo.value : ((ChangeByOtherInfo)otherInfos.get(valueIndex)).displayValue;
                if(property.isChangeByBL())
                    otherInfo.type = 1;
                else
                    otherInfo.type = 0;
            }
        } else
        {
            // With no predefined choices, the list becomes the current value alone at index 0.
            // Otherwise the index may be -1 when the value is not among the choices.
            if(values.length == 0)
            {
                values = new String[1];
                values[0] = value;
                valueIndex = 0;
            } else
            {
                valueIndex = DHTMLUtil.indexOf(values, value);
            }
            // unknown label position falls back to the second choice
            if(valueIndex == -1 && this.name.equals("ValueLabelPositionList") && values.length > 1)
            {
                value = values[1];
                valueIndex = 1;
            }
        }
        // add a "(fx)" entry holding the externally controlled value and select it
        if(!inline && changedByOthers)
        {
            // For example, `values` ["a","b"] and value "Rule1" become ["a","b","(fx)Rule1"] with
            // index 2.
            String values_temp[] = new String[values.length + 1];
            System.arraycopy(values, 0, values_temp, 0, values.length);
            values_temp[values_temp.length - 1] = (new StringBuilder()).append("(fx)").append(value).toString();
            values = values_temp;
            valueIndex = values.length - 1;
        }
        if(property != null)
            applyDisabledRules(target, this.name);
        Property prop = createProperty();
        prop.setOtherInfos(otherInfos);
        prop.setCurrentOtherInfo(otherInfo);
        return prop;
    }

    /**
     * Returns the raw choice values for the current property and also fills `valuesForDisplay` and
     * `stringType` as side effects. It depends on `property` and `target` having been set by
     * `buildProperty`. It returns an empty array when there is no property or the type has no
     * choices.
     */
    public String[] getValueList(String name)
    {
        String propValuesList[] = new String[0];
        PropertyMessageResourcesFactory msgFactory = getMSGFactory();
        if(property != null)
            switch(propType)
            {
            case 1: // '\001'
                propValuesList = BOOLEAN_VALUES;
                break;

            case 2: // '\002'
                // The colour type gets no raw choices and only a single localized display entry.
                valuesForDisplay = (new String[] {
                    msgFactory.getMessage("31011063")
                });
                break;

            case 3: // '\003'
                // The position choices depend on the sibling "display" property, which is treated
                // as "block" when it is absent. Only the three known keys get a label; any other
                // entry keeps a null display text.
                if(name.equals("position"))
                {
                    JetProperty proDisplay = target.nameToProperty("display");
                    String disPlayKey = proDisplay == null ? "block" : ((JetEnumeration)proDisplay).getCurKey();
                    if(disPlayKey.equals("block"))
                        propValuesList = PropertyConstant.POSITION_BLOCK();
                    else
                        propValuesList = PropertyConstant.POSITION_INLINE();
                    valuesForDisplay = new String[propValuesList.length];
                    for(int i = 0; i < propValuesList.length; i++)
                        if(propValuesList[i].equals("absolute"))
                            valuesForDisplay[i] = msgFactory.getMessage("Absolute");
                        else
                        if(propValuesList[i].equals("static"))
                            valuesForDisplay[i] = msgFactory.getMessage("Static");
                        else
                        if(propValuesList[i].equals("relative"))
                            valuesForDisplay[i] = msgFactory.getMessage("Relative");

                    break;
                }
                // Builds the enumeration choices with an entry whose localized text is "none" or
                // "no sort" pinned at slot 0, and the rest placed after it. The rest are sorted by
                // display text unless the target is a page panel. For example, choices b, none, a
                // give none, a, b. Without such an entry, `index` stays 0 and the sorted list
                // fills from the start.
                List propChoice = ((JetEnumeration)property).getPropertyChoice();
                propValuesList = new String[propChoice.size()];
                valuesForDisplay = new String[propChoice.size()];
                List propValueList = new ArrayList();
                int index = 0;
                PropValue value = null;
                for(int i = 0; i < propChoice.size(); i++)
                {
                    propValuesList[i] = (String)propChoice.get(i);
                    valuesForDisplay[i] = localizeValue(propValuesList[i], msgFactory);
                    PropValue prop = new PropValue(valuesForDisplay[i], propValuesList[i]);
                    if("none".equals(valuesForDisplay[i]) || "no sort".equals(valuesForDisplay[i]))
                    {
                        index = 1;
                        value = prop;
                    } else
                    {
                        propValueList.add(prop);
                    }
                }

                if(!(target instanceof JetRptPagePanel))
                    sortPropValues(propValueList);
                if(value != null)
                {
                    propValuesList[0] = value.realval;
                    valuesForDisplay[0] = value.disval;
                }
                for(int i = 0; i < propValueList.size(); i++)
                {
                    PropValue value1 = (PropValue)propValueList.get(i);
                    propValuesList[index] = value1.realval;
                    valuesForDisplay[index] = value1.disval;
                    index++;
                }

                break;

            case 5: // '\005'
                // Only the "LogicColumn" number property has choices, taken from a fixed list and
                // localized one by one.
                if(name.equals("LogicColumn"))
                {
                    propValuesList = PropertyConstant.LOGICCOLUMNVALUELIST();
                    valuesForDisplay = new String[propValuesList.length];
                    for(int i = 0; i < propValuesList.length; i++)
                        valuesForDisplay[i] = localizeValue(propValuesList[i], msgFactory);

                }
                break;

            case 6: // '\006'
                // A font property offers every installed font name and is flagged as string type
                // 1. A string list offers its entries and is flagged as type 2, but a null list
                // leaves the choices empty.
                if(property instanceof JetFont)
                {
                    propValuesList = FontSets.getAllFonts();
                    stringType = 1;
                    break;
                }
                if(property instanceof JetStringList)
                {
                    stringType = 2;
                    Vector list = ((JetStringList)property).getList();
                    if(list == null)
                        break;
                    propValuesList = new String[list.size()];
                    valuesForDisplay = new String[list.size()];
                    for(int i = 0; i < list.size(); i++)
                    {
                        propValuesList[i] = (String)list.get(i);
                        valuesForDisplay[i] = localizeValue(propValuesList[i], msgFactory);
                    }

                    break;
                }
                // The chart label positions depend on the chart. A 3D chart keeps the generic
                // list. Otherwise the primary type of the first data set selects a list: 4 gives
                // the pie list, 0 or 1 the 2D bar list, 2 the line list, 3 the area list and 5 the
                // radar list. The raw value is column 1 of each row.
                if((target instanceof JetRptChartPaper) && this.name.equals("ValueLabelPositionList"))
                {
                    ChartDefinition definition = ((JetRptChartPlatform)target.getParent()).getChartDefinition();
                    boolean is3DEffect = definition.is3DEffect();
                    String propChoices[][] = PropertyConstant.CHART_OTHER_VALUELABELPOSITIONLIST();
                    if(!is3DEffect)
                    {
                        ChartDataSetInfo infos[] = definition.getChartDataSetInfos();
                        if(infos != null && infos.length > 0)
                        {
                            int first_type = ChartTypeInfo.getPrimType(infos[0].getChartType());
                            if(first_type == 4)
                                propChoices = PropertyConstant.CHART_PIE_VALUELABELPOSITIONLIST();
                            else
                            if(first_type == 0 || first_type == 1)
                                propChoices = PropertyConstant.CHART_BAR2D_VALUELABELPOSITIONLIST();
                            else
                            if(first_type == 2)
                                propChoices = PropertyConstant.CHART_LINE2D_VALUELABELPOSITIONLIST();
                            else
                            if(first_type == 3)
                                propChoices = PropertyConstant.CHART_AREA2D_VALUELABELPOSITIONLIST();
                            else
                            if(first_type == 5)
                                propChoices = PropertyConstant.CHART_RADAR_ALUELABELPOSITIONLIST();
                        }
                    }
                    propValuesList = new String[propChoices.length];
                    valuesForDisplay = new String[propChoices.length];
                    for(int i = 0; i < propChoices.length; i++)
                    {
                        propValuesList[i] = propChoices[i][1];
                        valuesForDisplay[i] = localizeValue(propValuesList[i], msgFactory);
                    }

                }
                break;
            }
        return propValuesList;
    }

    /**
     * Returns the property value as a string and stores the object's own value in `defaultValue`
     * before any business-logic or external override replaces it. The display name falls back to
     * the instance name and is null for database fields.
     */
    public String getValueFromObj(JetObject con, String name, boolean byBL)
    {
        if(name.equals("DisplayName") || name.equals("customize_name"))
        {
            if(con instanceof JetRptDBField)
                return null;
            String displayName = ((JetRptObject)con).getDisplayName();
            if(displayName == null || displayName.equals(""))
                displayName = con.getInstName();
            defaultValue = displayName;
            return displayName;
        }
        String valueString = null;
        if(property != null)
        {
            Object realValue = property.getValue();
            switch(property.getPropType())
            {
            default:
                break;

            case 0: // '\0'
                if(name.equals("EmbeddedFonts"))
                    valueString = property.toString();
                break;

            case 1: // '\001'
                valueString = ((Boolean)realValue).toString();
                break;

            case 2: // '\002'
                // A null colour means "Transparent". Otherwise the value is written as hex without
                // its alpha byte. For example, opaque red gives getRGB 0xFFFF0000, so the text
                // "ffff0000" becomes "#ff0000".
                valueString = realValue == null ? "Transparent" : (new StringBuilder()).append("#").append(toHex((Color)realValue)).toString();
                break;

            case 3: // '\003'
                valueString = ((JetEnumeration)property).getCurKey();
                break;

            case 4: // '\004'
                // Unit numbers are truncated to an integer first. Font sizes are then converted
                // through inches to points, and other lengths are shown in inches rounded to two
                // decimals. For example, 1.234 inches gives round(123.4)/100 = 1.23.
                Integer value_temp = new Integer(new Double(((JetUnitNumber)property).toUnitString()).intValue());
                if(this.name.indexOf("FontSize") != -1)
                {
                    if(value_temp != null)
                    {
                        valueString = String.valueOf(DHTMLUtil.convertInchToPt(Unit.convertUnitToInch(value_temp.intValue())));
                    }
                    break;
                }
                // An applet size of "0" is replaced by the enclosing report panel's applet width
                // or height in inches, found by walking up the parent chain. If no report panel
                // exists, "0" is kept.
                if(name.indexOf("Applet") != -1)
                {
                    valueString = ((JetUnitNumber)property).getInspValue(0, 2);
                    if(!valueString.equals("0"))
                        break;
                    JetRptReportPanel report = null;
                    JetObject temp;
                    for(temp = con; temp != null && !(temp instanceof JetRptReportPanel); temp = (JetObject)temp.getParent());
                    if(temp != null)
                    {
                        report = (JetRptReportPanel)temp;
                        if(this.name.indexOf("Width") != -1)
                            valueString = String.valueOf(Math.round(Unit.convertUnitToInch(report.iNAppletWidth) * 100D) / 100D);
                        else
                            valueString = String.valueOf(Math.round(Unit.convertUnitToInch(report.iNAppletHeight) * 100D) / 100D);
                    }
                    break;
                }
                if(value_temp == null)
                    valueString = "";
                else
                    valueString = String.valueOf((float)Math.round(Unit.convertUnitToInch(value_temp.intValue()) * 100D) / 100F);
                break;

            case 5: // '\005'
            case 11: // '\013'
                valueString = ((JetNumber)property).toUnitString();
                break;

            case 6: // '\006'
                if(realValue == null)
                    if(property instanceof JetString)
                        realValue = ((JetString)property).get();
                valueString = realValue == null ? "" : (String)realValue;
                break;

            case 7: // '\007'
                valueString = realValue == null ? "" : (String)realValue;
                break;

            case 8: // '\b'
            case 13: // '\r'
                if(realValue != null && (realValue instanceof SubReportLinks))
                    valueString = ((JetCustomerProperty)property).toUnitString();
                else
                    valueString = "";
                break;

            case 9: // '\t'
                // A vector-valued property with no elements yields null.
                valueString = ((Vector)realValue).size() <= 0 ? null : property.toString();
                break;
            }
            defaultValue = valueString;
            // Business-logic control takes precedence over other external control. Both replace
            // the shown value with the controller's name, while `defaultValue` keeps the object's
            // own value.
            if(property.isChangeByBL())
                valueString = property.getChangeByBLName();
            else
            if(property.isChangeByOther())
                valueString = property.getChangeByObject().toString();
        }
        // For names in the special list, a stored -1 means "unset" and is shown as an empty
        // string.
        String specials[] = PropertyConstant.SPECIAL_VALUES();
        for(int i = 0; i < specials.length; i++)
            if(name.equals(specials[i]) && (valueString.equals("-1") || valueString.equals("-1.0")))
            {
                valueString = "";
                break;
            }

        return valueString;
    }

    /**
     * Finds a display label for a raw value by trying message keys from most to least specific.
     * The first key is "prop<name>--<value>". Next is "<prefix>.<name>.<value>", where spaces in
     * the value become underscores. Then comes "<prefix>.<name>", and finally the value itself. A
     * null message or one starting with "?" counts as missing, and the trimmed raw value is the
     * last fallback.
     */
    private String localizeValue(String value, PropertyMessageResourcesFactory msgFactory)
    {
        if(value == null)
            return value;
        if(value.trim().length() == 0)
            return value;
        value = value.trim();
        String name = this.name;
        String value_Entry = (new StringBuilder()).append("prop").append(name).append("--").append(value).toString();
        String displayValue = msgFactory.getMessage(value_Entry);
        if(displayValue != null && !displayValue.startsWith("?"))
            return displayValue;
        String clazz = target.getClass().getName();
        // The prefix comes from the target's class name. When nothing matches, it is "" and the
        // leading dot is stripped, so a value "Top Left" for name "Align" is looked up as
        // "Align.Top_Left".
        String prefixName = findPrefix(PropertyConstant.JDVALUES(), clazz.trim());
        displayValue = null;
        if(prefixName != null && name != null && value != null)
        {
            if(value.indexOf(' ') != -1)
                value = value.replace(' ', '_');
            value_Entry = (new StringBuilder()).append(prefixName).append(".").append(name).append(".").append(value).toString();
            if(value_Entry.startsWith("."))
                value_Entry = value_Entry.substring(1);
            displayValue = msgFactory.getMessage(value_Entry);
            if(displayValue == null || displayValue.startsWith("?"))
            {
                value_Entry = (new StringBuilder()).append(prefixName).append(".").append(name).toString();
                displayValue = msgFactory.getMessage(value_Entry);
                if(displayValue == null || displayValue.startsWith("?"))
                    displayValue = msgFactory.getMessage(value);
            }
        }
        if(displayValue == null || displayValue.startsWith("?"))
            displayValue = value;
        return displayValue;
    }

    /**
     * Matches the class name case-insensitively against column 0 and returns column 1 of the first
     * match, or "" when there is none.
     */
    private String findPrefix(String v[][], String clazz)
    {
        for(int i = 0; i < v.length; i++)
            if(v[i][0].equalsIgnoreCase(clazz))
                return v[i][1];

        return "";
    }

    private String toHex(Color c)
    {
        String s = Integer.toHexString(c.getRGB());
        return s.substring(2);
    }

    /**
     * Sets `disabled` for the current property from the object's kind, its parent and the chart
     * setup. `reset` has already cleared the flag, so most rules only switch it on. The position
     * and chart-depth rules can explicitly set it back to false.
     */
    private void applyDisabledRules(JetObject object, String name)
    {
        // Position is editable only for children of a report body, text box, tabular cell or
        // paragraph replace element. Even then, section objects in old-format reports stay locked.
        if(name.equals("position"))
        {
            boolean isOldReport = DHTMLService.getInstance().getDHTMLRptSheet(sessionId, rptSetId, rptName).isOldReport();
            JetContainable parObj = object.getParent() == null ? null : object.getParent();
            if((parObj instanceof JetRptReportBody) || (parObj instanceof JetRptTextBox) || (parObj instanceof JetRptTabularCell) || (parObj instanceof JetRptParaReplaceElement))
            {
                disabled = false;
                if((object instanceof JetRptSectionObject) && isOldReport)
                    disabled = true;
            } else
            {
                disabled = true;
            }
        }
        if(name.equals("CanCrossPage") && ((target instanceof JetRptPageHeaderPanel) || (target instanceof JetRptPageFooterPanel)))
            disabled = true;
        // For fields, "AutoFit", "WordWrap" and the padding values are locked unless the current
        // render type is 0. "AutoFit", "Width" and "Height" are also locked inside a crosstab.
        if(target instanceof JetRptField)
        {
            if(this.name.equals("AutoFit") || this.name.equals("WordWrap"))
                if(((JetRptField)target).getJetRptMode().getCurrentRender().getRenderType() != 0)
                    disabled = true;
                else
                if(this.name.equals("AutoFit") && (target.getParent() instanceof JetRptCTCrossTab))
                    disabled = true;
            if((target.getParent() instanceof JetRptCTCrossTab) && (this.name.equals("Width") || this.name.equals("Height")))
                disabled = true;
            if((this.name.equals("padding-top") || this.name.equals("padding-bottom") || this.name.equals("padding-left") || this.name.equals("padding-right")) && ((JetRptField)target).getJetRptMode().getCurrentRender().getRenderType() != 0)
                disabled = true;
        }
        if(this.name.equals("Width") || this.name.equals("Height"))
        {
            if(target instanceof JetRptNewTable)
                disabled = true;
            if(target instanceof JetRptTabular)
                disabled = true;
        }
        if(this.name.equals("ValueLabelPositionList") && (object instanceof JetRptChartPaper) && ((JetRptChartPlatform)object.getParent()).getChartDefinition().is3DEffect())
            disabled = true;
        if((this.name.equals("ValueLabelType") || this.name.equals("ShowPieName")) && (object instanceof JetRptChartPaper) && ((JetRptChartPlatform)object.getParent()).getChartDefinition().is3DEffect())
            disabled = true;
        // The depth properties are locked for 3D charts. On 2D charts they are locked if any data
        // set has primary type 4, or if a type-1 data set appears among more than one data set.
        if((this.name.equals("UseDepth") || this.name.equals("BarDepth") || this.name.equals("BarDepthDirection")) && (object instanceof JetRptChartPaper))
        {
            ChartDefinition definition = ((JetRptChartPlatform)object.getParent()).getChartDefinition();
            if(!definition.is3DEffect())
            {
                ChartDataSetInfo infos[] = definition.getChartDataSetInfos();
                disabled = false;
                for(int i = 0; i < infos.length; i++)
                {
                    int type = ChartTypeInfo.getPrimType(infos[i].getChartType());
                    if(type == 4)
                    {
                        disabled = true;
                        break;
                    }
                    if(type == 1 && infos.length > 1)
                    {
                        disabled = true;
                        break;
                    }
                }

            } else
            {
                disabled = true;
            }
        }
    }

    public int getStringType()
    {
        return stringType;
    }

    public void setStringType(int stringType)
    {
        this.stringType = stringType;
    }

    /**
     * Compares the `value` field of each `ChangeByOtherInfo` ignoring case and returns the first
     * match. It returns -1 when either argument is null or nothing matches.
     */
    public static int ignoreCaseIndexOf(String value, List list)
    {
        if(list == null || value == null)
            return -1;
        for(int i = 0; i < list.size(); i++)
            if(((ChangeByOtherInfo)list.get(i)).value.equalsIgnoreCase(value))
                return i;

        return -1;
    }

    /**
     * Picks the message resources for the UI language configured for this session and report set.
     * A failure to obtain the client service is only logged before the language lookup runs.
     */
    PropertyMessageResourcesFactory getMSGFactory()
    {
        DHTMLClientService dhtmlService = null;
        try
        {
            dhtmlService = DHTMLServiceFactory.getDHTMLClientService();
        }
        catch(Exception e)
        {
            if(JDLog.isError(2))
                JDLog.error(2, e);
        }
        return PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(dhtmlService.getDHTMLConfig().getUILanguage(sessionId, rptSetId));
    }

    /**
     * Sorts in place by display text through `Tools.sort`. The untyped `compare` is the one the
     * raw `Comparator` calls, and it casts and delegates to the typed overload.
     */
    void sortPropValues(List propValueList)
    {
        Tools.sort(propValueList, 0, new Comparator() {
            public int compare(PropValue p1, PropValue p2)
            {
                return p1.disval.compareTo(p2.disval);
            }

            public int compare(Object o1, Object o2)
            {
                return compare((PropValue)o1, (PropValue)o2);
            }
        });
    }

    String sessionId;
    String rptSetId;
    String rptName;
    private static final String BOOLEAN_VALUES[] = {
        "false", "true"
    };
    private static final int MESSAGE_TYPE = 2;
    /**
     * This is the property being built, or null when neither the target nor a field's current
     * render defines the name. Many branches check it before use.
     */
    private JetProperty property;
    /**
     * Type codes select the branches in `getValueList` and `getValueFromObj`, for example 1
     * boolean, 2 colour, 3 enumeration and 6 string.
     */
    private int propType = 6;
    private String defaultValue = "";
    private String name;
    /**
     * `values` holds the raw choice values, and `valuesForDisplay` holds their localized labels at
     * matching positions when it is set.
     */
    private String values[];
    private String valuesForDisplay[];
    private boolean changedByOthers;
    private boolean inline;
    private int valueIndex;
    private String value;
    private boolean disabled;
    private JetObject target;
    private boolean canChangedByOthers;
    private String canChangeByBL;
    /**
     * 0 means a plain string, 1 means a font name list and 2 means a fixed string list, as set in
     * `getValueList`.
     */
    private int stringType;

    /**
     * Pairs a localized label with its raw value, so enumeration choices can be sorted by label
     * while keeping the value they stand for.
     */
    class PropValue
    {

        String disval;
        String realval;

        PropValue(String disval, String realval)
        {
            this.disval = disval;
            this.realval = realval;
        }
    }

}
