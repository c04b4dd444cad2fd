/*
 * Turns report components into lists of PropertyImpl beans. Each bean carries a property's type,
 * current value, choice list and any link to another object, formula or business-layer element.
 * The class also answers related lookups about formats, usable formulas, chart labels and
 * container structure. getComponentProperties picks a nested loader by the component's class; each
 * loader reads its template file once, when the loader class is initialized, through
 * loadTemplates. buildProperties then resolves each template name on the component, an ancestor or
 * a child, and fillPropertyImpl converts every match. Three static collections, built once in the
 * static initializer, hold renderer property defaults, font names and font sizes for all
 * conversions. Format lists come from getFormatList or getFieldFormatList, which walk from a field
 * to its dataset, business-layer node and universe entity.
 */
package com.mirevo.web.modules.component.service.util;

import chart.ChartDefinition;
import chart.data.ChartDataSetInfo;

import com.mirevo.web.Context;
import com.mirevo.web.FontSizes;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChangeByOtherInfo;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.css.JCSSException;
import jet.formula.JetRptFormula;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.ireport.IReport;
import jet.ireport.osf.OSFField;
import jet.ireport.osf.OnScreenFilter;
import jet.report.JRObjectTemplate;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParamForm;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptSystemField;
import jet.report.Renderable;
import jet.report.chart.JetRptChartGroupRect;
import jet.report.chart.JetRptChartGroupRectTitle;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartOrgLine;
import jet.report.chart.JetRptChartOrgNode;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.formula.JetRptAbstractFormula;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.renderer.JetRptBarCodeRender;
import jet.report.mode.renderer.JetRptButtonRender;
import jet.report.mode.renderer.JetRptChkBoxRender;
import jet.report.mode.renderer.JetRptDDListRender;
import jet.report.mode.renderer.JetRptHiddenRenderer;
import jet.report.mode.renderer.JetRptImageBtnRender;
import jet.report.mode.renderer.JetRptImageRender;
import jet.report.mode.renderer.JetRptListRender;
import jet.report.mode.renderer.JetRptRadioBtnRender;
import jet.report.mode.renderer.JetRptRankRender;
import jet.report.mode.renderer.JetRptResetBtnRender;
import jet.report.mode.renderer.JetRptSubmitBtnRender;
import jet.report.mode.renderer.JetRptTextAreaRender;
import jet.report.mode.renderer.JetRptTextFieldRender;
import jet.report.mode.renderer.JetRptTextRender;
import jet.report.navigation.JetRptNavigation;
import jet.report.navigation.JetRptNavigationItem;
import jet.report.ole.JetRptOLEObject;
import jet.report.ole.JetRptOLEParam;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.builder.ApplyCSSStyleActionBuilder;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportLogic.objectLogic.ComponentFormulaTool;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.FontSets;
import jet.util.ReportFormat;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.meta.MetaNLSKit;

/**
 * Every field, method and nested class here is static, so callers use the class name and share the
 * three collections filled below.
 */
public final class ComponentKit
{
	/**
	 * Union of the property beans of every renderer type, filled in the static initializer.
	 * FieldPropertiesLoader merges it by property name with the current renderer's own properties.
	 */
	private final static HashSet RENDER_PROPERTIES;
	/**
	 * Choice list for font-name properties: "Default" first, then each font that FontSets reports.
	 */
	private final static Collection FONT_NAMES;
	/**
	 * Choice list for properties named "fontsize" in any letter case, holding the significant font
	 * sizes as strings.
	 */
	private final static Collection FONT_SIZES;

	static {
		RENDER_PROPERTIES = new HashSet();
		FONT_NAMES = new ArrayList();
		FONT_SIZES = new ArrayList();
		// Fills the three collections in one pass; all three were assigned just above, so later
		// code never finds them null.
		synchronized(ComponentKit.class){
			// Walks every renderer index that RptRenderer lists. getRenderProperties(int) knows
			// indexes 0 to 14 and returns an empty list for any other index, so extra indexes add
			// nothing to the set.
			int i = 0, size = RptRenderer.RENDER_DISPNAME.length;
			for(; i < size; i ++) {
				// This call reaches fillPropertyImpl, which passes FONT_NAMES and FONT_SIZES to
				// setEnumerationSet. Both lists are already assigned but still empty at this
				// point, because they are filled only after this loop.
				RENDER_PROPERTIES.addAll(ComponentKit.getRenderProperties(i));
			}
			String[] fontNames = FontSets.getAllFonts();
			size = fontNames.length;
			// "Default" sits at index 0, ahead of the real font names, so a caller that wants only
			// real fonts must skip the first entry.
			FONT_NAMES.add("Default");
			for(i = 0; i < size; i ++){
				FONT_NAMES.add(fontNames[i]);
			}
			List fontSizes = FontSizes.getSignificativeFontSizes();
			size = fontSizes.size();
			for (i = 0; i < size; i++) {
				// Each entry of the size list is cast to Integer; any other element type throws
				// ClassCastException during class initialization.
				FONT_SIZES.add(((Integer) fontSizes.get(i)).toString());
			}
		}
	}


	
	/**
	 * Collects the formula resource nodes that can drive propertyName on objectName. It finds the
	 * bound data container (the parent's or the component's own), that container's dataset, and
	 * the matching business view under the report's available resources. It then keeps the FORMULA
	 * nodes whose SQL type fits the property. Any missing link along the way returns the empty
	 * list, so the result is never null.
	 */
	public static ArrayList getUsableFormulas(ReportInfo ri, JetRptReportSet reportSet, String objectName, String propertyName)
	{
		ArrayList formulaBeans = new ArrayList();
		JetObject comp = reportSet.nameToObject(objectName);

        DataContainerLogic dataLogic = ObjectLogicFactory.getDataContainerLogic();
        // A control type other than 0 or 1 leaves dataCont null, and the method then returns the
        // empty list.
        int type = dataLogic.getDataControlType((JetRptObject) comp, propertyName);
		IDataContainer dataCont = null;

		switch(type)
		{
			case 0: {//Component's parent data container.
				dataCont = dataLogic.getBindDataContainer((JetObject) comp.getParent());
				break;
			}
			case 1: {//Component's data container.
				dataCont = dataLogic.getBindDataContainer(comp);
				break;
			}
			default:
				break;

		}
		if(dataCont == null)
		{
			return formulaBeans;
		}
		// The property is looked up by name on the data container, not on the component itself,
		// and its matching SQL types decide which formulas qualify.
		JetProperty property = ((JetRptObject) dataCont).nameToProperty(propertyName);
		if(property == null)
		{
			return formulaBeans;
		}

		DataSet dataSet = dataLogic.getUsedDataSet(dataCont);
		if(dataSet == null)
		{
			return formulaBeans;
		}
		String dsName = dataSet.getDataSourceName();
		String bvName = dataSet.getBlName();

		// The business view must match both the dataset's datasource name and its business-layer
		// name; see getBVNode.
		JNode bvNode = ComponentKit.getBVNode(ri.getAvailableResource(), dsName, bvName);
		if(bvNode == null)
		{
			return formulaBeans;
		}
		Collection coll = bvNode.getChildren();
		for(Iterator iter = coll.iterator(); iter.hasNext();)
		{
			JNode node = (JNode) iter.next();
			if(node.getType() != ResourceTypes.DYNAMIC.intType())
			{
				continue;
			}
			// Reassigning coll does not disturb the outer loop, whose iterator was taken from the
			// earlier collection before this assignment.
			coll = node.getChildren();
			for(Iterator dynamicsIter = coll.iterator(); dynamicsIter.hasNext();)
			{
				JNode fSetNode = (JNode) dynamicsIter.next();
				if(fSetNode.getType() != ResourceTypes.FORMULASET.intType())
				{
					continue;
				}
				coll = fSetNode.getChildren();
				for(Iterator fIter = coll.iterator(); fIter.hasNext();)
				{
					JNode formulaNode = (JNode) fIter.next();
					// Arrays.binarySearch gives a usable answer only when getMatchingSqlType
					// returns a sorted array. Example: with matching types {4, 12}, a formula of
					// SQL type 12 gives index 1 and is kept, while type 5 gives a negative
					// insertion point and is skipped.
					if((formulaNode.getType() == ResourceTypes.FORMULA.intType()) && (Arrays.binarySearch(property.getMatchingSqlType(), formulaNode.getSqlType()) > -1))
					{
						formulaBeans.add(formulaNode);
					}
				}
				// Returns after the first FORMULASET found under a DYNAMIC node, so later formula
				// sets are never examined. A DYNAMIC node without a formula set lets the search go
				// on to the next DYNAMIC node.
				return formulaBeans;
			}
		}
		return formulaBeans;
	}

	/**
	 * Two-level search: first the children of universeNode whose instance name equals dsName, then
	 * their children whose datasource and business names both match. A null universeNode or no
	 * match gives null.
	 */
	static JNode getBVNode(JNode universeNode, String dsName, String bvName)
	{
		if(universeNode == null)
		{
			return null;
		}
		Collection coll = universeNode.getChildren();
		for(Iterator iter = coll.iterator(); iter.hasNext();)
		{
			JNode node = (JNode) iter.next();
			// Several datasource nodes may share the name; each one is searched in turn until a
			// business view matches.
			if(node.getInstName().equals(dsName))
			{
				coll = node.getChildren();
				for(Iterator dataSourceIter = coll.iterator(); dataSourceIter.hasNext();)
				{
					JNode bvNode = (JNode) dataSourceIter.next();
					if(bvNode.getDataSourceName().equals(dsName) && bvNode.getBusinessName().equals(bvName))
					{
						return bvNode;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Asks the platform to recompute the paper rectangle in pixels for the new legend visibility,
	 * converts each coordinate to units, and stores them as strings under X, Y, Width and Height.
	 * The new MultiCompPropsParamInfo is put into the caller's map under the paper's instance
	 * name, replacing any earlier entry for that paper.
	 */
	public static void reloadPaperBoundsByShowLegend(JetRptChartPlatform platform, Map compsPropsParamInfos, boolean showLegend)
	{
		String paperCompName = platform.getPaper().getInstName();
		MultiCompPropsParamInfo infoA = new MultiCompPropsParamInfo();
		infoA.setCompName(paperCompName);
		compsPropsParamInfos.put(paperCompName, infoA);
		Rectangle reloaded = new Rectangle();
		// The same client resolution goes to the platform and to each pixel-to-unit conversion, so
		// the stored unit values match the pixels the platform computed.
		int resolution = Context.getClientResolution();
		reloaded = platform.reloadPaperBoundsByShowLegend(showLegend, resolution);
		int x = Unit.convertPixelToUnit(reloaded.x, resolution);
		int y = Unit.convertPixelToUnit(reloaded.y, resolution);
		int width = Unit.convertPixelToUnit(reloaded.width, resolution);
		int height = Unit.convertPixelToUnit(reloaded.height, resolution);
		infoA.putProperty("X", String.valueOf(x));
		infoA.putProperty("Y", String.valueOf(y));
		infoA.putProperty("Width", String.valueOf(width));

		infoA.putProperty("Height", String.valueOf(height));
	}

	/**
	 * Same as reloadPaperBoundsByShowLegend, except the platform recomputes the paper bounds for a
	 * legend placement value instead of legend visibility.
	 */
	public static void reloadPaperBoundsByLegendPlacement(JetRptChartPlatform platform, Map compsPropsParamInfos, int placement)
	{
		String paperCompName = platform.getPaper().getInstName();
		MultiCompPropsParamInfo infoA = new MultiCompPropsParamInfo();
		infoA.setCompName(paperCompName);
		compsPropsParamInfos.put(paperCompName, infoA);
		Rectangle reloaded = new Rectangle();
		int resolution = Context.getClientResolution();
		reloaded = platform.reloadPaperBoundsByLegendPlacement(placement, resolution);
		int x = Unit.convertPixelToUnit(reloaded.x, resolution);
		int y = Unit.convertPixelToUnit(reloaded.y, resolution);
		int width = Unit.convertPixelToUnit(reloaded.width, resolution);
		int height = Unit.convertPixelToUnit(reloaded.height, resolution);
		infoA.putProperty("X", String.valueOf(x));
		infoA.putProperty("Y", String.valueOf(y));
		infoA.putProperty("Width", String.valueOf(width));

		infoA.putProperty("Height", String.valueOf(height));
	}

	/**
	 * Maps a container to one of the constants below by comparing its simple class name with the
	 * TYPE_ strings. The comparison is exact, so a subclass with another simple name falls to the
	 * default 0. Example: an instance whose simple name is "JetRptNewTable" gives TABLE, which is
	 * 1.
	 */
	public static int getContainerType(JetRptObject container)
	{
		int type = 0;
		String cls = container.getClass().getSimpleName();
		// The name checks run in order and the first match wins; only the map name is compared
		// ignoring case.
		if(TYPE_CROSSTAB.equals(cls))
		{
			type = CROSSTAB;
		}
		else if(TYPE_CHART.equals(cls))
		{
			type = CHART;
		}
		else if(TYPE_GROUP.equals(cls))
		{
			type = GROUP;
		}
		else if(TYPE_TABLE.equals(cls))
		{
			type = TABLE;
		}
		else if(TYPE_CHART_E.equals(cls))
		{
			// A JetRptCTHdDBField container is reported as CROSSTAB, the same code a crosstab
			// gets.
			type = CROSSTAB;
		}
		else if(TYPE_GOOGLEMAP.equalsIgnoreCase(cls))
		{
			// Because the map check ignores case, a simple class name such as "JetRptGMAP" also
			// maps to GOOGLEMAP.
			type = GOOGLEMAP;
		}
		return type;
	}

	/**
	 * 获取某个组件具有的属性列表.
	 * @param universe 
	 * @param reportSet Reportset.
	 * @param comp 某组件的名字.
	 * @param properties 属性列表.
	 * @return Collection<PropertyImpl>
	 */
	public static Collection getComponentProperties(JetUUniverse universe, JetRptReportSet reportSet, String comp, Property... properties) {
		// With no properties named, the full template-driven list for the component is returned
		// instead.
		if (properties == null || properties.length == 0)
			return getComponentProperties(universe, reportSet, comp);
		List propList = new ArrayList();
		// The component name must resolve to an object, which is cast to JetRptObject before any
		// property lookup.
		JetRptObject obj = (JetRptObject) reportSet.nameToObject(comp);
		for (Property property : properties) {
			if (property == null)
				continue;
			String pName = property.getName();
			JetProperty prop = null;
			// Render and OLE-control properties are skipped here. The full-list path reads those
			// from the field's renderer and from the OLE object's extra parameters, not from the
			// component's own property map.
			if (property.isRenderProperty() || property.isOLEControlProperty())
				continue;
			prop = obj.nameToProperty(pName);
			if(prop != null)
			{
				// Requested names the component lacks are dropped without notice, so the result
				// can be shorter than the request.
				PropertyImpl propInfo = PropertyImpl.newInstance(property);
				fillPropertyImpl(prop, propInfo, obj, universe);
				propList.add(propInfo);
			}
		}
		return propList;
	}

    /**
     * Looks up one property directly on the component and returns null when it has none. Unlike
     * the template path, it never searches ancestors or children, and the bean starts fresh rather
     * than copying template flags.
     */
    public static Property getComponentProperty(JetRptReportSet reportSet, JetUUniverse universe, String component, String propName){
        JetRptObject obj = (JetRptObject) reportSet.nameToObject(component);
        JetProperty prop = null;
        PropertyImpl propInfo = null;
        prop = obj.nameToProperty(propName);
        if(prop != null)
        {
            propInfo = new PropertyImpl(propName);
            fillPropertyImpl(prop, propInfo, obj, universe);
        }
        return propInfo;
    }

	/**
	 * 获取某个组件具有的属性列表.
	 * @param universe 
	 * @param reportSet Reportset.
	 * @param comp 某组件的名字.
	 * @return Collection 返回属性信息的集合.
	 */
	public static Collection getComponentProperties(JetUUniverse universe, JetRptReportSet reportSet, String comp)
	{

		// The first chain tests exact classes (a legend alone is tested with instanceof), so a
		// subclass of a listed class does not take that branch. Only when it yields nothing does
		// the second, instanceof-based chain run. In both chains the first matching branch wins.
		Collection propList = null;
        JetObject obj = reportSet.nameToObject(comp);
        Class cls = obj.getClass();
        if(cls.equals(JetRptCTCrossTab.class))
        {
             propList = CrosstabPropertiesLoader.getComponentProperties((JetRptCTCrossTab)obj, universe);
        }
        else if(cls.equals(JetRptChartPlatform.class))
        {
            propList = PlatformPropertiesLoader.getComponentProperties((JetRptChartPlatform) obj, universe);
        }
        else if(cls.equals(JetRptChartPaper.class))
        {
            propList = PaperPropertiesLoader.getComponentProperties((JetRptChartPaper) obj, universe);
        }
        else if(obj instanceof JetRptChartLegend)
        {
            propList = LegendPropertiesLoader.getComponentProperties((JetRptChartLegend) obj, universe);
        }
        else if(cls.equals(JetRptNewTable.class) || cls.equals(JetRptTableHeader.class) || cls.equals(JetRptTableFooter.class) || cls.equals(JetRptTableDetail.class))
        {
            propList = TablePropertiesLoader.getComponentProperties((JetRptObject) obj, universe);
        }
        else if(cls.equals(JetRptPicture.class))
        {
            propList = PicturePropertiesLoader.getComponentProperties((JetRptPicture) obj, universe);
        }
		else if(cls.equals(JetRptTabular.class) || cls.equals(JetRptTabularCell.class))
		{
			propList = TabularPropertiesLoader.getComponentProperties((JetRptObject) obj, universe);
		}
		else if(cls.equals(JetRptOLEObject.class))
		{
			propList = OLEPropertiesLoader.getComponentProperties((JetRptOLEObject) obj, universe);
		}
		else if(cls.equals(JetRptGroupHeaderPanel.class) || cls.equals(JetRptGroupFooterPanel.class) || cls.equals(JetRptTableGroupHeader.class) || cls.equals(JetRptTableGroupFooter.class))
		{
			propList = GroupHFPropertiesLoader.getComponentProperties((JetRptObject) obj, universe);			
		}
		else if(cls.equals(JetRptTableCell.class))
		{
			propList = TableCellPropertiesLoader.getComponentProperties((JetRptObject) obj, universe);
		}
		else if(cls.equals(JetRptTableGroup.class))
		{
			// A table group takes its properties from the first descendant system field whose
			// field type is 9, which other comments here call the group name field, rather than
			// from the group object itself.
			List container = new ArrayList();
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(obj, JetRptSystemField.class, container);
            for(int i= 0, size = container.size(); i < size; i ++){
				Object fObj = container.get(i);
				if(fObj instanceof JetRptSystemField){
					if(((JetRptSystemField)fObj).getFieldType()==9){
						propList = GroupPropertiesLoader.getComponentProperties((JetRptSystemField)fObj, universe);
						break;
					}
				}
            }
		}
		// A non-null result from the first chain, even an empty collection, is returned without
		// trying the second chain.
		if(propList != null)
		{
			return propList;
		}
		// a table group without a group name field falls through to the checks below
		if(obj instanceof JetRptRefParameterField){
			propList = ParamControlPropertiesLoader.getComponentProperties((JetRptRefParameterField) obj, universe);
		}
		else if(obj instanceof JetRptParamForm)
		{
            propList = ParamFormControlPropertiesLoader.getComponentProperties((JetRptParamForm) obj, universe);
		}
        else if (obj instanceof JetRptNavigation)
        {
            propList = NavigatorPropertiesLoader.getComponentProperties((JetRptObject) obj, universe);
        }
        else if(obj instanceof JetRptNavigationItem)
        {
            propList = NavigationItemPropertiesLoader.getComponentProperties((JetRptObject) obj, universe);
        }
        else if(obj instanceof JetRptFilterControl)
        {
            propList = FilterControlPropertiesLoader.getComponentProperties((JetRptObject) obj, universe);
        }
        else if(obj instanceof JetRptReportBody)
        {
            propList = ReportBodyPropertiesLoader.getComponentProperties((JetRptObject) obj, universe);
        }
        else if(obj instanceof JetRptChartGroupRectTitle)
        {
            propList = GroupRectTitlePropertiesLoader.getComponentProperties((JetRptChartGroupRectTitle)obj, universe);
        }
        else if(obj instanceof JetRptField)
        {
            propList = FieldPropertiesLoader.getComponentProperties((JetRptField)obj, universe);
        }else if (obj instanceof JetRptChartOrgNode)
        {
            propList = ChartNodePropertiesLoader.getComponentProperties((JetRptChartOrgNode)obj, universe);
        }
        else if (obj instanceof JetRptChartOrgLine)
        {
            propList = ChartLinePropertiesLoader.getComponentProperties((JetRptChartOrgLine)obj, universe);
        }
        else if (obj instanceof JetRptChartGroupRect)
        {
            propList = ChartGroupRectPropertiesLoader.getComponentProperties((JetRptChartGroupRect)obj, universe);
        }
		// Stays null when the component matches none of the branches above.
		return propList;
	}

	/**
	 * Describes every key in the renderer's property map, each flagged as a render property. Keys
	 * that resolve to no JetProperty are skipped. The static initializer passes a null universe.
	 */
	public static Collection getRenderProperties(RptRenderer render, JetUUniverse universe)
	{
		Collection propList = new ArrayList();
		JetRptObject obj = (JetRptObject) render;
		// The renderer is cast to JetRptObject to reach its property map, so any renderer passed
		// here must also be a JetRptObject.
		Set<String> properties = obj.getProperties().keySet();
		Iterator<String> iterator = properties.iterator();
		for( ; iterator.hasNext(); )
		{
			String pName = iterator.next();
			JetProperty prop = obj.nameToProperty(pName);
			if(prop == null)
			{
				continue;
			}
			PropertyImpl propImpl = new PropertyImpl(pName);
			propImpl.setIsRenderProperty(true);
			fillPropertyImpl(prop, propImpl, obj, universe);
			propList.add(propImpl);
		}
		return propList;
	}

    /**
     * Builds a new renderer for the index and describes its properties, so the values are those of
     * a freshly made renderer. An index outside 0 to 14 gives an empty list.
     */
    public static Collection getRenderProperties(int renderType)
    {
        Collection renderProps = new ArrayList();
        RptRenderer render = null;
        switch(renderType)
        {
            case 0: {
                render = new JetRptTextRender();
                break;
            }
			case 1: {
				render = new JetRptRankRender();
				break;
			}
            case 2: {
                render = new JetRptBarCodeRender();
                break;
            }
            case 3: {
                render = new JetRptImageRender();
                break;
            }
            case 4: {
                render = new JetRptTextFieldRender();
                break;
            }
            case 5: {
                render = new JetRptTextAreaRender();
                break;
            }
            case 6: {
                render = new JetRptChkBoxRender();
                break;
            }
            case 7: {
                render = new JetRptRadioBtnRender();
                break;
            }
            case 8: {
                render = new JetRptListRender();
                break;
            }
            case 9: {
                render = new JetRptDDListRender();
                break;
            }
            case 10: {
                render = new JetRptImageBtnRender();
                break;
            }
            case 11: {
                render = new JetRptButtonRender();
                break;
            }
            case 12: {
                render = new JetRptSubmitBtnRender();
                break;
            }
            case 13: {
                render = new JetRptResetBtnRender();
                break;
            }
            case 14: {
                render = new JetRptHiddenRenderer();
                break;
            }
            default: break;
        }
        if(render != null)
        {
            renderProps = getRenderProperties(render, null);
        }
        return renderProps;
    }

	/**
	 * Copies one JetProperty into propInfo in three steps. It records the owner and any
	 * change-by-other link, converts the value according to the property type code, and attaches a
	 * choice list. The owner name and type always come from container, even when the property was
	 * found on an ancestor or child.
	 */
	private static void fillPropertyImpl(JetProperty prop,
										 PropertyImpl propInfo, JetRptObject container, JetUUniverse universe) {
		propInfo.setComponentName(container.getInstName());
		propInfo.setComponentType(container.getClass().getSimpleName());
		int type = prop.getPropType();
		propInfo.setType(type);
		propInfo.setCanChangedByOther(prop.canChangeByOthers());
		// A link to another object is checked before a business-layer link, so the other-object
		// link wins when both are set. The info type records the source: 0 for an object name, 1
		// for a business-layer name.
		ChangeByOtherInfo currentSelectInfo = null;
		if(prop.isChangeByOther())
		{
			propInfo.setIsChangedByOther(true);
			currentSelectInfo = new ChangeByOtherInfo();
			currentSelectInfo.value = prop.getChangeByObjectName();
			currentSelectInfo.type = 0;
		}else if(prop.isChangeByBL())
		{
			propInfo.setIsChangedByOther(true);
			currentSelectInfo = new ChangeByOtherInfo();
			currentSelectInfo.value = prop.getChangeByBLName();
			currentSelectInfo.type = 1;
		}
		// displayValue defaults to the linked name and is replaced only for an anonymous formula.
		if (currentSelectInfo != null) {
			String displayValue = currentSelectInfo.value;
			// The change type is read from the getter that matches the link source picked above; 1
			// means the link goes through a formula, per the comment below.
			int changedType = (currentSelectInfo.type == 0) ? prop
					.getChangeByOtherType() : prop.getChangeByBLType();
			// changed by a formula
			if (changedType == 1) {
				ComponentFormulaTool componentFormulaTool = new ComponentFormulaTool(
						container);
				JetRptAbstractFormula formula = componentFormulaTool
						.getComponentFormular(propInfo.getName(),
								currentSelectInfo.value, prop.isChangeByBL());
				// An anonymous formula shows its expression text and gets info type 2.
				// fillAvailableFormulae later leaves the display value of a type-2 selection
				// untouched.
				if (formula != null && formula.isAnonymousFormula()) {
					displayValue = formula.getFormulaExpression();
					currentSelectInfo.type = 2;
				}
			}
			currentSelectInfo.displayValue = displayValue;
			propInfo.setCurrentChangeByOtherInfo(currentSelectInfo);
			propInfo.setOtherType(currentSelectInfo.type);
		}
		Object value = prop.getValue();
		String name = propInfo.getName();
		Vector choice = prop.getPropertyChoice();
		// The property type code picks the value conversion; each case's cast must fit the value
		// it receives, or a ClassCastException is thrown.
		switch (type) {
			case 1: {
				propInfo.setValue((Boolean) value);
				break;
			}
			case 2: {
				// A missing or non-Color value becomes new Color(0, true), whose alpha is 0, so
				// the colour reads as fully transparent.
				if (value instanceof Color) {
					propInfo.setValue((Color) value);
				} else
					propInfo.setValue(new Color(0, true));
				break;
			}
			case 3: {
				// Type 3 requires the property object itself to be a JetEnumeration, and stores
				// its current key, not a display label.
				JetEnumeration ie = (JetEnumeration) prop;
				propInfo.setValue(ie.getCurKey());
				break;
			}
			case 4: {
				// Names containing "FontSize" (case-sensitive) hold an Integer in units that
				// TemplateKit.Unit2Point converts to points. The break skips the unit-number
				// parsing below.
				if (name.indexOf("FontSize") != -1) {
					int ps = ((Integer) value).intValue();
					propInfo.setValue(TemplateKit.Unit2Point(ps));
					break;
				}
				// Other type-4 values are taken as the inspector string from the JetUnitNumber and
				// parsed with the default-locale number format into a double.
				JetUnitNumber numProp = (JetUnitNumber) prop;
				String value2 = numProp.getInspValue(0, 2);
				// A parse failure is logged as a WRException and leaves the value unset, and the
				// method carries on with the choice list.
				try {
					propInfo.setValue(DecimalFormat.getInstance().parse(value2)
							.doubleValue());
				} catch (ParseException e) {
					WRException wre = new WRException(2, e);
					Logger.logE(wre);
				}
				break;
			}
			case 5: {
				propInfo.setValue((Number) value);
				// LabelTextRotation is stored again as an int. Number.intValue truncates toward
				// zero, so 45.7 becomes 45.
				if("LabelTextRotation".equals(name))
				{
					propInfo.setValue(((Number)value).intValue());
				}
				break;
			}
			case 6: {
				propInfo.setValue((String) value);
                // An empty or null DisplayName is replaced by the component's instance name, so
                // the bean never holds a blank display name.
                if(name.equals("DisplayName")){
                    String displayName = (String)value;
                    if (displayName == null || displayName.equals(""))
                        propInfo.setValue(container.getInstName());
                }
				break;
			}
			case 7: {
				propInfo.setValue((String) value);
				break;
			}
			case 9: {
				// Type 9 keeps the inspector's textual form of the value.
				propInfo.setValue(prop.getInspValue());
				break;
			}
			case 11:{
                // Type 11 rebuilds a Double from the value's text, so "12.5" becomes 12.5; the
                // text must parse as a double.
                propInfo.setValue(new Double(value.toString()));
				break;
			}
			default:
				// Unknown type codes store the JetProperty's own toString, not the value's.
				propInfo.setValue(prop.toString());
		}
        // Only one choice list is attached, in this order: format list, font names, font sizes,
        // paper label positions, then the property's own choices.
        if("Format".equals(name)){
            try {
                List formats = getFormatList((JRObjectTemplate)container, universe);
                // An empty format list gets the current value as its single entry, so the choice
                // list always holds at least the present format.
                if(formats.size() == 0){
                    formats.add((String)value);
                }
                propInfo.setEnumerationSet(formats);
            } catch (JRUnSupportedSpecialTypeException e) {
                WRException we = new WRException(327694, e);
                Logger.logE(we);
            }
        }
        else if ("FontFace".equals(name) || name.endsWith("TextFontName")) {
			propInfo.setEnumerationSet(FONT_NAMES);
		}
		else if ("fontsize".equals(name.toLowerCase())) {
			propInfo.setEnumerationSet(FONT_SIZES);
		}
        else if(container instanceof JetRptChartPaper && "ValueLabelPositionList".equals(name))
        {
            // For a chart paper the label-position choices depend on the chart type; see
            // getChartDataLabelPositionList.
            List displayValues = getChartDataLabelPositionList((JetRptChartPaper)container);
            propInfo.setEnumerationSet(displayValues);
        }
		else if(choice != null)
		{
			propInfo.setEnumerationSet(choice);
		}
	}

	/**
	 * For each template it copies the name and flags, finds the JetProperty on an ancestor, a
	 * child or the component itself, and fills the copy. Templates that find no property are
	 * dropped. A Renderable component also gets a synthetic "renderType" entry at the end.
	 */
	private static Collection buildProperties(List templates, JetRptObject container, JetUUniverse universe) {
		Collection<PropertyImpl> propList = new ArrayList();
		Iterator it = templates.iterator();
		JetObject dataCnt = (JetObject)container.getParent();
		JetProperty prop = null;
		while(it.hasNext())
		{
			PropertyImpl pattern = (PropertyImpl)it.next();
			PropertyImpl propInfo = copyProperty(pattern);
			String propName = pattern.getName();
			// The parent and child flags come from the "^" and "@" prefixes handled in
			// loadTemplates.
			if(pattern.isParentProperty())
			{
				prop = findParentProperty(container, propName, propInfo);
			}
			else if(pattern.isChildProperty())
			{
				prop = findChildProperty(container, propName, propInfo);
			}
			else if(pattern.isOLEControlProperty())
			{
				// OLE-control templates never resolve here and are dropped; OLEPropertiesLoader
				// adds them from the OLE object's extra parameters instead.
				prop = null;
			}
			else
			{
				prop = container.nameToProperty(propName);
			}

			if(prop != null)
			{
				fillPropertyImpl(prop, propInfo, container, universe);
				propList.add(propInfo);
			}
		}
		if(container instanceof Renderable)
        {
            RptRenderer render = ((Renderable)container).getCurrentUsedRenderer();
			// A Renderable with no renderer in use reports render type 0.
			int type = (render == null) ? 0 : render.getRenderType();
            PropertyImpl propInfo = new PropertyImpl("renderType");
            propInfo.setValue(type);
            propList.add(propInfo);
        }
		return propList;
	}

	/**
	 * Climbs from the component's parent upward and takes the nearest ancestor whose property map
	 * has the name, recording that ancestor's instance name on propInfo. With no match it returns
	 * null and the template's "-" parent marker stays.
	 */
	private static JetProperty findParentProperty(JetRptObject comp, String pName, PropertyImpl propInfo)
	{
		JetProperty prop = null;
		JetRptObject parent = (JetRptObject)comp.getParent();
		while(parent != null)
		{
			if(parent.getProperties().containsKey(pName))
			{
				propInfo.setParent(parent.getInstName());
				prop = parent.nameToProperty(pName);
				break;
			}
			parent = (JetRptObject)parent.getParent();
		}
		return prop;
	}
	/**
	 * Searches only the direct children, in order; the first child holding the name wins and its
	 * instance name is recorded.
	 */
	private static JetProperty findChildProperty(JetRptObject comp, String pName, PropertyImpl propInfo)
	{
		JetProperty prop = null;
		Vector children = comp.getChildren();
		int size = children.size();
		for(int i = 0; i < size; i ++)
		{
			JetRptObject child = (JetRptObject)children.get(i);
			if(child.getProperties().containsKey(pName))
			{
				propInfo.setChild(child.getInstName());
				prop = child.nameToProperty(pName);
				break;
			}
		}
		return prop;
	}
	/**
	 * Copies only the name, the parent and child markers, and the render and OLE flags. Type,
	 * value and choices are left for fillPropertyImpl to set.
	 */
	private static PropertyImpl copyProperty(PropertyImpl propertyImpl)
	{
		PropertyImpl propInfo = new PropertyImpl(propertyImpl.getName());
		propInfo.setParent(propertyImpl.getParent());
		propInfo.setChild(propertyImpl.getChild());
		propInfo.setIsRenderProperty(propertyImpl.isRenderProperty());
		propInfo.setIsOLEControlProperty(propertyImpl.isOLEControlProperty());
		return propInfo;
	}

	/**
	 * Parses a template resource into PropertyImpl patterns, one per line. Blank lines and lines
	 * starting with "*" are skipped. A leading "!" marks the property disabled. The next character
	 * is a prefix: "^" parent property, "@" child property, "&" OLE-control property; any other
	 * character gives a plain property. The first character is always removed, so a line not
	 * starting with "!" must begin with a prefix character.
	 */
	private static List loadTemplates(String inf)
	{
    	ArrayList list = new ArrayList();
    	BufferedReader reader = null;
		try{
			// The resource is read as UTF-8. An IOException ends loading quietly, and the
			// templates read so far are returned.
			InputStream in = Tools.getResourceAsStream(inf);
			reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
    		for(String line = null; (line = reader.readLine()) != null;)
    		{
        		if(line.startsWith("*") || line.trim().length() == 0)
        		{
            		continue;
        		}
				String name = line;
				// Example: "!^Width" becomes a disabled parent property named "Width", while
				// "!Color" has no prefix.
				boolean disabled = line.startsWith("!");
				if(disabled)
				{
					name = line.substring(1);
					// Inserting "-" gives an unprefixed disabled line a dummy prefix for
					// substring(1) to drop, so "!Color" yields the name "Color".
					if(!name.startsWith("~") && !name.startsWith("^") && !name.startsWith("@") && !name.startsWith("&"))
					{
						name = '-'+name;
					}
				}
    			PropertyImpl propInfo = new PropertyImpl(name.substring(1));
				propInfo.setDisabled(disabled);
				// The "-" marker only flags the template; buildProperties swaps it for the real
				// ancestor or child name when one is found.
				if(name.startsWith("^"))
				{
					propInfo.setParent("-");
				}
				else if(name.startsWith("@"))
				{
					propInfo.setChild("-");
				}
				else if(name.startsWith("&"))
				{
					propInfo.setIsOLEControlProperty(true);
				}
        		list.add(propInfo);
    		}
		}catch(IOException e)
		{
		}finally{
			try {
				reader.close();
			} catch (Exception e) {
			}
		}
    	return list;
	}
	/**
	 * Each loader class reads its template file once, when the class is first initialized, and
	 * every call then reuses that list.
	 */
	static class PlatformPropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-chart-platform.inf");
		public static Collection getComponentProperties(JetRptChartPlatform comp, JetUUniverse universe)
		{
			return buildProperties(TEMPLATES, comp, universe);
		}
	}
	static class PaperPropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-chart-paper.inf");
		public static Collection getComponentProperties(JetRptChartPaper comp, JetUUniverse universe)
		{
			return buildProperties(TEMPLATES, (JetRptObject) comp, universe);
		}
	}
	static class LegendPropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-chart-legend.inf");
		public static Collection getComponentProperties(JetRptChartLegend comp, JetUUniverse universe)
		{
			return buildProperties(TEMPLATES, (JetRptObject) comp, universe);
		}
	}

	/**
	 * The crosstab is passed straight on, since buildProperties takes any JetRptObject.
	 */
	static class CrosstabPropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-crosstab.inf");
		static Collection getComponentProperties(JetRptCTCrossTab crosstab, JetUUniverse universe){
			return buildProperties(TEMPLATES, crosstab, universe);
		}
	}

	/**
	 * Serves the table and its header, footer and detail sections, as dispatched in
	 * getComponentProperties.
	 */
	static class TablePropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-table.inf");
		static Collection getComponentProperties(JetRptObject table, JetUUniverse universe){
			return buildProperties(TEMPLATES, table,universe);
		}
	}

	/**
	 * Serves group header and footer panels and table group header and footer sections.
	 */
	static class GroupHFPropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-grouphf.inf");
		static Collection getComponentProperties(JetRptObject table, JetUUniverse universe){
			return buildProperties(TEMPLATES, table, universe);
		}
	}

	/**
	 * Receives the group-name system field found inside a table group, not the group object.
	 */
	static class GroupPropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-group.inf");
		static Collection getComponentProperties(JetRptObject table, JetUUniverse universe){
			return buildProperties(TEMPLATES, table, universe);
		}
	}

	static class TableCellPropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-tablecell.inf");
		static Collection getComponentProperties(JetRptObject table, JetUUniverse universe){
			return buildProperties(TEMPLATES, table, universe);
		}
	}


	/**
	 * Adds a synthetic boolean "OriginalSize" after the template properties. It is true only when
	 * the resolved ScalingMode value equals "ActualSize".
	 */
	static class PicturePropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-picture.inf");

		static Collection getComponentProperties(JetRptPicture pic, JetUUniverse universe){

			Collection coll = buildProperties(TEMPLATES, (JetRptObject) pic, universe);
			PropertyImpl newSizeProp = null;
			for(Iterator iterator = coll.iterator(); iterator.hasNext();){
				Property property = (Property)iterator.next();
				// When ScalingMode did not resolve, the loop finds nothing and no OriginalSize
				// entry is added.
				if("ScalingMode".equals(property.getName())){
					newSizeProp = new PropertyImpl("OriginalSize");
					newSizeProp.setType(1);
					// Type 1 matches the Boolean case in fillPropertyImpl, so OriginalSize behaves
					// like any other boolean property.
					if(property.getValue().equals("ActualSize")){
						newSizeProp.setValue(Boolean.TRUE);
					}
					else{
						newSizeProp.setValue(Boolean.FALSE);
					}
					break;
				}
			}
			if(newSizeProp != null){
				coll.add(newSizeProp);
			}
			return coll;
		}
	}

	/**
	 * A field with a mode also gets render properties. It takes every default renderer property,
	 * then overlays the current renderer's properties by name, so shared names carry the current
	 * renderer's values.
	 */
	static class FieldPropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-field.inf");
		static Collection getComponentProperties(JetRptField field, JetUUniverse universe)
		{
			Collection coll = buildProperties(TEMPLATES, field, universe);
			JetRptMode mode = field.getJetRptMode();
			if (mode != null)
			{
				// The merge only reads the set; a clone is taken before iteration.
				HashSet renderProperties = (HashSet) RENDER_PROPERTIES.clone();
				RptRenderer currentRender = mode.getCurrentRender();
				Collection currentRenderProperties = getRenderProperties(currentRender, universe);
				HashMap mergeProperties = new HashMap();
				for (Iterator it = renderProperties.iterator(); it.hasNext();)
				{
					Property prop = (Property) it.next();
					mergeProperties.put(prop.getName(), prop);
				}
				// Put second, so a name present in both, such as one the current renderer shares
				// with the defaults, keeps the current renderer's bean.
				for (Iterator it = currentRenderProperties.iterator(); it.hasNext();)
				{
					Property prop = (Property) it.next();
					mergeProperties.put(prop.getName(), prop);
				}
				// HashMap values come out in no set order, so render properties follow the
				// template properties in an unspecified order.
				coll.addAll(mergeProperties.values());
			}
			return coll;
		}
	}

	static class TableGroupLoader{
		private static List TEMPLATES = loadTemplates("dialog-field.inf");
	}

	static class TabularPropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-tabular.inf");
		static Collection getComponentProperties(JetRptObject tabular, JetUUniverse universe){
			return buildProperties(TEMPLATES, tabular, universe);
		}
	}

	/**
	 * Builds the template properties, then adds one entry per "&" template, valued from the OLE
	 * object's extra parameters by name. When getExtraParams returns null, no OLE-control entries
	 * are added at all.
	 */
	static class OLEPropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-ole.inf");
		static Collection getComponentProperties(JetRptOLEObject oleObject, JetUUniverse universe){
			Collection realProps = buildProperties(TEMPLATES, oleObject, universe);
			Map oleProps = new HashMap();
			Vector extraParams = oleObject.getExtraParams();
			// Returns before any OLE-control entry is created, so those templates are then simply
			// absent.
			if(extraParams == null){
				return realProps;
			}
			int size = extraParams.size();
			JetRptOLEParam param = null;
			for(int i = 0; i < size; i ++){
				param = (JetRptOLEParam)extraParams.get(i);
				// If two parameters share a name, the later one's value wins.
				oleProps.put(param.getParamName(), param.getParamValue());
			}
			PropertyImpl propTemplate = null;
			for(Iterator iterator = TEMPLATES.iterator(); iterator.hasNext(); ){
				propTemplate = (PropertyImpl)iterator.next();
				if(!propTemplate.isOLEControlProperty())
					continue;
				String key = propTemplate.getName();
				Object value = oleProps.get(key);
				PropertyImpl propClone = copyProperty(propTemplate);
				// NumLoop and PlayCount become numbers (type 5) that default to 3 when the
				// parameter is absent.
				if("NumLoop".equals(key) || "PlayCount".equals(key)){
					propClone.setType(5);
					propClone.setValue((value == null) ? new Integer(3) : new Integer(value.toString()));
				}
				else if("Quality".equals(key)){
					// Quality becomes a string (type 6) that defaults to "Medium" and is limited
					// to the six fixed choices.
					propClone.setType(6);
					propClone.setValue((value == null) ? "Medium" : value);
					propClone.setEnumerationSet(Arrays.asList(new String[]{"Low", "AutoLow", "AutoHigh", "Medium", "High", "Best"}));
				}
				else {
					// Any other OLE-control property is a boolean that defaults to false.
					// Boolean.valueOf ignores case, so "TRUE" gives true and any other text gives
					// false.
					propClone.setType(1);
					propClone.setValue((value == null) ? Boolean.FALSE : Boolean.valueOf(value.toString()));
				}
				realProps.add(propClone);
			}
			return realProps;
		}
	}

    /**
     * The three organization-chart loaders below each pass the element on as a JetRptObject with
     * its own template file.
     */
    static class ChartNodePropertiesLoader{
        private static List TEMPLATES = loadTemplates("dialog-chart-node.inf");
        static Collection getComponentProperties(JetRptChartOrgNode node, JetUUniverse universe){
            return buildProperties(TEMPLATES, (JetRptObject) node, universe);
        }
    }

    static class ChartLinePropertiesLoader{
        private static List TEMPLATES = loadTemplates("dialog-chart-line.inf");
        static Collection getComponentProperties(JetRptChartOrgLine line, JetUUniverse universe){
            return buildProperties(TEMPLATES, (JetRptObject) line, universe);
        }
    }

    static class ChartGroupRectPropertiesLoader{
        private static List TEMPLATES = loadTemplates("dialog-chart-rect.inf");
        static Collection getComponentProperties(JetRptChartGroupRect rect, JetUUniverse universe){
            return buildProperties(TEMPLATES, (JetRptObject) rect, universe);
        }
    }
    /**
     * Reuses the field template file, so a group-rectangle title shows the same template
     * properties as a field.
     */
    static class GroupRectTitlePropertiesLoader{
        private static List TEMPLATES = loadTemplates("dialog-field.inf");
        static Collection getComponentProperties(JetRptChartGroupRectTitle groupRectTitle, JetUUniverse universe){
            return buildProperties(TEMPLATES, (JetRptObject) groupRectTitle, universe);
        }
    }

    /**
     * Returns the field's own format list when it has one. Otherwise, for a DB or parameter field,
     * it resolves the universe entity behind the field and asks for its formats, with the
     * aggregate function for measures. A system field gets formats by field type. Any other field
     * gets an empty Vector.
     */
    public static List getFieldFormatList(JetRptField field, JetUUniverse universe) throws JRUnSupportedSpecialTypeException {
        if (field.format.getList() != null)
        {
            return field.format.getList();
        }
        JetRptReport report = JetRptReport.getReport(field);
        Vector formats = new Vector();
        String formula = null;
        String fieldName = null;
        String functionName = null;
        BLNode blNode = null;
        boolean isBV = false;
        JetUResourceEntity dataEntity = null;
        // Either this branch or the system-field branch runs; other field kinds keep the empty
        // Vector.
        if (field instanceof JetRptDBField || field instanceof JetRptParameterField) {
			DataSet dataSet = ReportTools.getDataSet(field);
			String datasourceName = null;
			int resType = 2;
            isBV = ObjectLogicFactory.getDataSetLogic().isFromBl(field);
			// The aggregate case is tested before the general DB-field case, so it takes
			// precedence.
			if (field instanceof JetRptCTAggField)
            {
                if (isBV == false)
                {
                    fieldName = ((JetRptCTAggField) field).getAggInfo().field.get();
                    functionName = ((JetRptCTAggField) field).getAggInfo().sNFunction;
                }
                else
                {
                    formula = ((JetRptCTAggField) field).getAggInfo().blColumnName.get();
                }
            }
            else if (field instanceof JetRptDBField)
            {
                if (isBV == false)
                {
                    fieldName = ((JetRptDBField) field).columnName.get();
                }
                else
                {
                    formula = ((JetRptDBField) field).blColumnName.get();
                }
            }
            else
            {
                // A parameter field supplies only its display field name, which is looked up
                // directly in the datasource's database.
                fieldName = ((JetRptParameterField)field).getDspFldName();
            }
            // A non-BV field is resolved by column name in the datasource's database; a BV field
            // goes through its business-layer node.
            if(!isBV)
            {
                dataEntity = universe.getDatabase(dataSet.getDataSourceName()).getResourceByName(fieldName);
            }
            else
			{
				blNode = findBLNode(report, dataSet, universe, formula, resType);
                // For a measure the aggregate function is also taken, so the formats fit the
                // aggregated value rather than the raw column.
                if(blNode != null && blNode instanceof DataElementInfo)
                {
                    fieldName = ((DataElementInfo)blNode).getRefMappingName();
                    if(blNode instanceof MeasureInfo)
                    {
                        functionName = ((MeasureInfo)blNode).getAggFunction();
                    }
                }
				// resolveEntity follows on-the-fly formulas and measures down to a universe
				// entity, or returns null when no node was found.
				dataEntity = resolveEntity(report, dataSet, universe, (DataElementInfo)blNode, resType);
            }
            // The entity and function name together choose the format list; functionName stays
            // null for plain non-BV columns and parameter fields.
            formats = ObjectLogicFactory.getDataSetLogic().getDataFormat(dataEntity, functionName);
        }
        else if (field instanceof JetRptSystemField)

        {
            JetRptSystemField sysField = (JetRptSystemField) field;
            int colType = sysField.getFieldType();
            // Field type 9 is the group name field, per the comment below.
            if(colType == 9)
            {
				// group name 动态取group的类型.
                int sqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlTypeForGroupName(universe, report, sysField);
                formats = ReportFormat.getMoreFormat(sqlType, DbChar.CHAR_DESC.getPrecision());
            }
            else
            {
                formats = ReportFormat.getMoreFormat(JetRptSystemField.getColDescForType(colType));
            }

        }
        return formats;
    }





	/**
	 * Builds a Scope from the dataset's datasource, query and business-layer names and asks the
	 * on-the-fly formula logic for the node with that qualified display name. A null dataset gives
	 * null.
	 */
	private static BLNode findBLNode(JetRptReport report, DataSet dataSet,
			JetUUniverse universe, String formula, int resType)
	{
		if (dataSet == null)
		{
			return null;
		}
		String datasourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();
		String blName = dataSet.getBlName();

		Scope scope = new Scope(report, universe, datasourceName, queryName,
				blName, resType);
		BLNode blNode = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic()
				.getBLNodeByQualifiedDisplayName(scope, formula);
		return blNode;
	}

	/**
	 * Maps a business-layer element to a universe entity. An on-the-fly formula gives its universe
	 * formula. An on-the-fly measure recurses on the field it is based on. Anything else is looked
	 * up by its ref mapping name. The recursion stops when the based field resolves to a
	 * non-measure or to nothing.
	 */
	private static JetUResourceEntity resolveEntity(JetRptReport report, DataSet dataSet,
			JetUUniverse universe, DataElementInfo dataElementInfo, int resType)
	{
		if (dataElementInfo == null)
		{
			return null;
		}
		JetUResourceEntity entity = null;
		if (dataElementInfo instanceof JetRptFlyFormula)
		{
			// onTheFly Formula.
			entity = ((JetRptFlyFormula) dataElementInfo).getJetUFormula();
		}
		else if (dataElementInfo instanceof JetRptFlyMeasure)
		{
			// onTheFly Measure.
			String basedFld = ((JetRptFlyMeasure) dataElementInfo)
					.getBasedFieldName();
			// The based field is found by qualified display name in the same dataset scope; the
			// result is cast to DataElementInfo for the recursive call.
			DataElementInfo mapInfo = (DataElementInfo) findBLNodeByName(report, dataSet, universe, basedFld,
					resType);

			entity = resolveEntity(report, dataSet, universe, mapInfo, resType);
		}
		else
		{
			String refMappingName = dataElementInfo.getRefMappingName();
			entity = universe.getDatabase(dataSet.getDataSourceName()).getResourceByName(refMappingName);

		}
		return entity;
	}

	/**
	 * Unlike findBLNode, asks the Scope directly instead of going through the on-the-fly formula
	 * logic.
	 */
	private static BLNode findBLNodeByName(JetRptReport report, DataSet dataSet,
			JetUUniverse universe, String basedField, int resType)
	{
		if (dataSet == null)
		{
			return null;
		}
		String datasourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();
		String blName = dataSet.getBlName();
		Scope scope = new Scope(report, universe, datasourceName, queryName,
				blName, resType);
		return scope.getBLNodeByQualifiedDisplayName(basedField);
	}



    /**
     * Applies the stylesheet at cssResPath to the components in compsInfos; a null path does
     * nothing.
     */
    public static void applyCSSStyle(JetUUniverse universe, JetRptReport report, Vector compsInfos, String cssResPath) throws WRException {
        if(cssResPath != null) {
            try {
                new ApplyCSSStyleActionBuilder(universe, report, compsInfos, cssResPath, false).build().doAction();
            }catch (JCSSException e){
                // A CSS parse error is wrapped with its own error code; any other exception is
                // wrapped with code 1, and the order of the two catch blocks keeps them apart.
                throw new WRException(327685, e);
            }catch (Exception e){
                throw new WRException(1, e);
            }
        }
    }

	/**
	 * True only when the DB field's business-layer column resolves, in the container's business
	 * scope, to a MeasureInfo; an unresolved column gives false.
	 */
	public static boolean isSummaryField (JetUUniverse universe, JetRptDBField dbField, IDataContainer dataContainer){
		String blCode = dbField.blColumnName.get();
		Scope bizScope = DataKit.buildBusinessScope(universe, dataContainer);
		BLNode blNode = bizScope.getBLNodeByQualifiedDisplayName(blCode);
		if (blNode instanceof MeasureInfo) {
			return true;
		}
		return false;
	}

    /**
     * Climbs from obj until it meets an IDataContainer, which may be obj itself, and returns that
     * container's dataset. obj must be inside a data container.
     */
    public static DataSet getDataSet(JetRptObject obj){
        Object container = null;
		while (!(obj instanceof IDataContainer)) {
			obj = (JetRptObject) obj.getParent();
		}
		container = obj;
        return ObjectLogicFactory.getDataContainerLogic().getUsedDataSet((IDataContainer) container);
    }

    /**
     * Joins the display names of the chart's indexed value codes with commas. For example, codes
     * [a, b] whose nodes show "Sales" and "Cost" give "Sales,Cost". A null code array gives an
     * empty string. A code whose lookup throws is logged and skipped.
     */
    public static String getChartDisplayValueNames(JetUUniverse universe, JetRptChartPlatform platform){
        StringBuilder dnvnsBuilder = new StringBuilder();
        ChartDefinition definition = platform.getChartDefinition();
        String[] codes = definition.getIndexedValueNames();
        if(codes != null)
        {
            Scope bizScope = DataKit.buildBusinessScope(universe, platform);
            int size = codes.length;
            for(int i = 0; i < size; i ++)
            {
                String blCode = codes[i];
                BLNode blNode = null;
                try {
                    // A separator is written only after a name was appended and only when the
                    // index is not the last one.
                    blNode = DataKit.getBLNode(bizScope, blCode);
                    dnvnsBuilder.append(blNode.getDisplayName());
                    if (i != size-1)
                    {
                        dnvnsBuilder.append(",");
                    }
                } catch (WRException e) {
                    Logger.logE(e);
                }
            }
        }
        return dnvnsBuilder.toString();
    }

    /**
     * Returns the category's display name, then a comma and the series' display name. A null code
     * or a failed lookup, which is logged, leaves that name out, and the series name is always
     * preceded by its comma.
     */
    public static String getChartDisplayGroupNames(JetUUniverse universe, JetRptChartPlatform platform){
        StringBuilder dgnsBuilder = new StringBuilder();
        ChartDefinition definition = platform.getChartDefinition();
        String categoryCode = definition.getCategory();
        String seriesCode = definition.getSeries();
        Scope bizScope = DataKit.buildBusinessScope(universe, platform);
        if(categoryCode != null){
            try {
                BLNode node = DataKit.getBLNode(bizScope, categoryCode);
                dgnsBuilder.append(node.getDisplayName());
            } catch (WRException e) {
                Logger.logE(e);
            }
        }
        if(seriesCode != null){
            try {
                BLNode node = DataKit.getBLNode(bizScope, seriesCode);
                dgnsBuilder.append(",").append(node.getDisplayName());
            } catch (WRException e) {
                Logger.logE(e);
            }
        }
        return dgnsBuilder.toString();
    }

    /**
     * Lists label-position choices for a chart paper, whose parent must be a JetRptChartPlatform.
     * With no data sets it returns five underscore-spelled defaults. Otherwise the first data
     * set's chart type picks a list; types 0 and 1 give five entries, 2 and 3 seven, 4 five, and
     * any other type an empty list.
     */
    public static List getChartDataLabelPositionList(JetRptChartPaper paper){
        List localizedValues = new ArrayList();
        ChartDefinition chartDef = ((JetRptChartPlatform)paper.getParent()).getChartDefinition();
        ChartDataSetInfo[] chartDataSetInfos =  chartDef.getChartDataSetInfos();
        // This fallback spells positions with underscores, while the list for chart types 0 and 1
        // uses spaces.
        if(chartDataSetInfos.length == 0)
        {
            localizedValues.add("AutoFit");
            localizedValues.add("OutSide_Top");
            localizedValues.add("InSide_Top");
            localizedValues.add("InSide_Center");
            localizedValues.add("InSide_Bottom");
        }
        else{
            switch(chartDataSetInfos[0].getChartType()){
                case 0:
                case 1: {
                    localizedValues.add("AutoFit");
                    localizedValues.add("OutSide Top");
                    localizedValues.add("InSide Top");
                    localizedValues.add("InSide Center");
                    localizedValues.add("InSide Bottom");
                    break;
                }
                case 2:
                case 3: {
                    localizedValues.add("AutoFit");
                    localizedValues.add("Top Center");
                    localizedValues.add("Top Left");
                    localizedValues.add("Top Right");
                    localizedValues.add("Bottom Center");
                    localizedValues.add("Bottom Left");
                    localizedValues.add("Bottom Right");
                    break;
                }
                case 4: {
                    localizedValues.add("AutoFit");
                    localizedValues.add("Sticker");
                    localizedValues.add("SlimLeg");
                    localizedValues.add("BestFit");
                    localizedValues.add("OnSlices");
                    break;
                }
            }
        }
        return localizedValues;
    }


    /**
     * Describes a data container as [kind, rows, columns]. A crosstab or chart appears only when
     * it has at least one row or column field. A table always appears as [TABLE, group columns]
     * with no columns element. Any other container gives an empty list. Example: a crosstab with X
     * header "Region" and another header "Year" gives [3, [Region], [Year]].
     */
    public static List getComponentStructure(IDataContainer container){
        List structures = new ArrayList(); // structures[POSITION_TYPE, ROWS[], COLUMS[]];
        if(container instanceof JetRptCTCrossTab){
            JetRptCTCrossTab crosstab = (JetRptCTCrossTab)container;
            Vector comps = crosstab.getChildren();
            List rows = new ArrayList();
            List columns = new ArrayList();
            for(Object obj : comps){
                if(obj instanceof JetRptCTHdDBField){
                    JetRptCTHdDBField header = (JetRptCTHdDBField)obj;
                    // X headers go to rows and every other header field to columns; non-header
                    // children are ignored.
                    if(header.bNIsXHeader){
                        rows.add(header.blColumnName.get());
                    }
                    else{
                        columns.add(header.blColumnName.get());
                    }
                }
            }
            if(rows.size() > 0 || columns.size() > 0){
                structures.add(CROSSTAB);
                structures.add(rows);
                structures.add(columns);
            }
        }
        else if(container instanceof JetRptChartPlatform){
            JetRptChartPlatform platform = (JetRptChartPlatform)container;
            ChartDefinition definition = platform.getChartDefinition();
            String xField = definition.getCategory();
            String yField = definition.getSeries();
            List rows = new ArrayList();
            List columns = new ArrayList();
            if(xField != null){
                rows.add(xField);
            }
            if(yField != null){
                columns.add(yField);
            }
            if(rows.size() > 0 || columns.size() > 0){
                structures.add(CHART);
                structures.add(rows);
                structures.add(columns);
            }
        }
		else if(container instanceof JetRptNewTable){
			JetRptNewTable table = (JetRptNewTable)container;
			Vector groupPanels = table.getGroupPanels();
			List rows = new ArrayList();
			for(Iterator iter = groupPanels.iterator(); iter.hasNext(); ){
				JetRptTableGroup group = (JetRptTableGroup)iter.next();
				rows.add(group.blColumnName.get());
			}
			// The table entry is added even when the table has no groups.
			structures.add(TABLE);
			structures.add(rows);
		}
        return structures;
    }
    /**
     * Codes returned by getContainerType and placed first by getComponentStructure;
     * getContainerType returns 0 when no name matches.
     */
    public static final int TABLE = 1;
    public static final int GROUP = 2;
    public static final int CROSSTAB = 3;
    public static final int CHART = 4;
    public static final int GOOGLEMAP = 5;


    /**
     * Simple class names compared in getContainerType.
     */
    private static final String TYPE_TABLE = "JetRptNewTable";
    private static final String TYPE_GROUP = "JetRptGroupPanel";
    private static final String TYPE_CROSSTAB = "JetRptCTCrossTab";
    private static final String TYPE_CHART = "JetRptChartPlatform";
    /**
     * A container with this simple name is reported as CROSSTAB.
     */
    private static final String TYPE_CHART_E = "JetRptCTHdDBField";
    private static final String TYPE_GOOGLEMAP = "JetRptGMap";


    static class NavigatorPropertiesLoader{
        private static List TEMPLATES = loadTemplates("dialog-navigator.inf");
        static Collection getComponentProperties(JetRptObject navigator, JetUUniverse universe){
            return buildProperties(TEMPLATES, navigator, universe);
        }
    }
    /**
     * Navigation items reuse the button template file.
     */
    static class NavigationItemPropertiesLoader{
        private static List TEMPLATES = loadTemplates("dialog-button.inf");
        static Collection getComponentProperties(JetRptObject navigationItem, JetUUniverse universe){
            return buildProperties(TEMPLATES, navigationItem, universe);
        }
    }
    static class FilterControlPropertiesLoader{
        private static List TEMPLATES = loadTemplates("dialog-filtercontrol.inf");
        static Collection getComponentProperties(JetRptObject filterControl, JetUUniverse universe){
            return buildProperties(TEMPLATES, filterControl, universe);
        }
    }
    /**
     * Serves JetRptRefParameterField components, as dispatched in getComponentProperties.
     */
    static class ParamControlPropertiesLoader{
        private static List TEMPLATES = loadTemplates("dialog-paramcontrol.inf");
        static Collection getComponentProperties(JetRptObject navigationItem, JetUUniverse universe){
            return buildProperties(TEMPLATES, navigationItem, universe);
        }
    }

	static class ParamFormControlPropertiesLoader{
		private static List TEMPLATES = loadTemplates("dialog-paramformcontrol.inf");
		static Collection getComponentProperties(JetRptObject paramForm, JetUUniverse universe)
		{
			return buildProperties(TEMPLATES, paramForm, universe);
		}

	}

    static class ReportBodyPropertiesLoader{
        private static List TEMPLATES = loadTemplates("dialog-reportbody.inf");
        static Collection getComponentProperties(JetRptObject navigationItem, JetUUniverse universe){
            return buildProperties(TEMPLATES, navigationItem, universe);
        }
    }

    /**
     * Wider than getFieldFormatList: it also handles filter controls and reference parameter
     * fields and never returns null. An explicit format list wins. Otherwise the datasource,
     * query, business view and field or formula name are gathered for the component's kind. Then
     * the universe entity is resolved and its formats read.
     */
    public static List getFormatList(JRObjectTemplate comp, JetUUniverse universe) throws JRUnSupportedSpecialTypeException {
        Vector formats = null;
        if(comp instanceof JetRptFilterControl)
        {
            formats = ((JetRptFilterControl)comp).getFormatProperty().getList();

        }
        else if(comp instanceof JetRptField){
            formats = ((JetRptField)comp).format.getList();
        }
        // Only filter controls and fields go on to resolve an entity; any other component gets an
        // empty Vector.
        if(formats == null && (comp instanceof JetRptFilterControl || comp instanceof JetRptField)){
            boolean isBV = ObjectLogicFactory.getDataSetLogic().isFromBl(comp);
			int resType = 2;
            JetUResourceEntity dataEntity = null;
            String formula = null;
            String fieldName = null;
            String functionName = null;
			String paramName = "";
            String dasourceName = null;
            String queryName = null;
            String bvName = null;
            JetRptReport report = JetRptReport.getReport(comp);

            // The aggregate case is tested before the general DB-field case, so it takes
            // precedence.
            if (comp instanceof JetRptCTAggField) {
                if (isBV == false)
                {
                    fieldName = ((JetRptCTAggField) comp).getAggInfo().field.get();
                    functionName = ((JetRptCTAggField) comp).getAggInfo().sNFunction;
                }
                else
                {
                    formula = ((JetRptCTAggField) comp).getAggInfo().blColumnName.get();
                }
            } else if (comp instanceof JetRptDBField) {
                if (isBV == false)
                {
                    fieldName = ((JetRptDBField) comp).columnName.get();
                }
                else
                {
                    formula = ((JetRptDBField) comp).blColumnName.get();
                }
            }
			else if (comp instanceof JetRptParameterField)
			{
				fieldName = ((JetRptParameterField) comp).getDspFldName();
			}
			else if (comp instanceof JetRptRefParameterField)
			{
				// Reference parameters supply a datasource and parameter name but no field name,
				// so the database lookup below falls back to paramName.
				JetRptRefParameterField pField = (JetRptRefParameterField)comp;
				dasourceName = pField.getDataSourceName();
				paramName = pField.param.get();
			}
            else if (comp instanceof JetRptFilterControl) {
                // A filter control must hold at least one entry with at least one field; only the
                // first field of the first entry is used.
                JetRptFilterControl filterCtrl = (JetRptFilterControl) comp;
                Vector filterEntries = filterCtrl.getFilterEntries();
                OnScreenFilter.OSFEntry entry = (OnScreenFilter.OSFEntry) filterEntries.get(0);
                OSFField osfField = entry.getFieldAt(0);
                QueryInfo queryInfo = osfField.getQueryInfo();
                dasourceName = queryInfo.getDatasourceName();
                queryName = queryInfo.getQueryName();
                bvName = queryInfo.getBLName();
				resType = queryInfo.getDataResoureType();
                // The filter's query info decides BV mode: any resource type other than 0 goes
                // through the business layer.
                isBV = (resType != 0);
                if (isBV == false) {
                    fieldName = osfField.getFieldName();
                } else {
                    formula = osfField.getFieldName();
                }
            }
            else if (comp instanceof JetRptSystemField) {

                // A system field gets its formats here; its datasource name stays null, so the
                // entity lookup below is skipped and these formats are kept.
                JetRptSystemField sysField = (JetRptSystemField) comp;
                int colType = sysField.getFieldType();
                if(colType == 9)
                {
					// group name 动态取group的类型.
                    int sqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlTypeForGroupName(universe, report, sysField);
                    formats = ReportFormat.getMoreFormat(sqlType, DbChar.CHAR_DESC.getPrecision());
                }
                else
                {
                    formats = ReportFormat.getMoreFormat(JetRptSystemField.getColDescForType(colType));
                }

            }
            // DB and parameter fields take their datasource, query and business view names from
            // their dataset.
            if(comp instanceof JetRptDBField || comp instanceof JetRptParameterField){
                DataSet dataSet = ReportTools.getDataSet(comp);
                dasourceName = dataSet.getDataSourceName();
                queryName = dataSet.getQueryName();
                bvName = dataSet.getBlName();
            }
            // Without a datasource name or universe no entity is resolved, and any formats already
            // computed are kept.
            if (dasourceName != null && universe != null) {
                if (isBV) {
                    Scope scope = new Scope(report, universe, dasourceName, queryName, bvName, resType);
                    BLNode formulaNode = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getBLNodeByQualifiedDisplayName(scope, formula);
                    if(formulaNode != null && formulaNode instanceof DataElementInfo)
                    {
                        fieldName = ((DataElementInfo)formulaNode).getRefMappingName();
                        if(formulaNode instanceof MeasureInfo)
                        {
                            functionName = ((MeasureInfo)formulaNode).getAggFunction();
                        }
                    }
					// Uses the name-based overload, since a filter control has query info but no
					// DataSet.
					dataEntity = resolveEntity(report, dasourceName, queryName, bvName, universe, (DataElementInfo)formulaNode, resType);
				}
				else {
					// The field name is used when set; otherwise the parameter name, which starts
					// as "" when neither was given.
					dataEntity = universe.getDatabase(dasourceName).getResourceByName(fieldName != null ? fieldName : paramName);
				}
            }
            if (dataEntity != null) {
                formats = ObjectLogicFactory.getDataSetLogic().getDataFormat(dataEntity, functionName);
            }
        }

        // A null format list becomes an empty Vector, so callers can add to the result without a
        // null check.
        return (formats == null) ? new Vector() : formats;
    }
    /**
     * Same three cases as the DataSet-based resolveEntity, but builds its Scope from explicit
     * names, so filter controls without a dataset can use it.
     */
    private static JetUResourceEntity resolveEntity(JetRptReport report, String dasourceName, String queryName,
												   String bvName, JetUUniverse universe, DataElementInfo info, int resType)
	{
		JetUResourceEntity dataEntity = null;
        if(info == null)
        {
            return dataEntity;
        }
        if(info instanceof JetRptFlyFormula)
        {
            dataEntity = ((JetRptFlyFormula)info).getJetUFormula();
        }
        else if(info instanceof JetRptFlyMeasure)
        {
            // An on-the-fly measure recurses on its based field in the same scope until a
            // non-measure or null is reached.
            String fieldName1 = ((JetRptFlyMeasure)info).getBasedFieldName();
            Scope myScope = new Scope(report, universe, dasourceName, queryName, bvName, resType);
            BLNode node = myScope.getBLNodeByQualifiedDisplayName(fieldName1);
			dataEntity = resolveEntity(report, dasourceName, queryName, bvName, universe,
									  (DataElementInfo)node, resType);
        }
        else
        {
            dataEntity = universe.getDatabase(dasourceName).getResourceByName(info.getRefMappingName());
        }
        return dataEntity;
    }

    /**
     * For a picture component only, fills each linkable property in propList with the on-the-fly
     * formulas whose SQL type fits it. The Property objects are changed in place. Other component
     * kinds leave propList untouched.
     */
    public static void fillAvailableFormulae(ReportInfo ri,
            JetUUniverse universe, JetRptReportSet reportSet, String comp,
            Collection propList, NLSApplyParam nlsApplyParam)
    {
        JetObject obj = reportSet.nameToObject(comp);
        if (obj instanceof JetRptPicture)
        {
	        IReport reportObj = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(obj);
            DataContainerLogic dataLogic = ObjectLogicFactory
                    .getDataContainerLogic();
            HashMap flyFormulas = new HashMap();
            IDataContainer dataCont1 = null;
            IDataContainer dataCont2 = null;
            // Both data containers are looked up at most once and reused for every property in the
            // list.
            for (Iterator it = propList.iterator(); it.hasNext();)
            {
                Property prop = (Property) it.next();
                IDataContainer dataCont = null;
                // Properties that cannot be linked to other objects get no formula list.
                if (!prop.canChangeByOther())
                {
                    continue;
                }
                String pName = prop.getName();
                int type = dataLogic.getDataControlType((JetRptObject) obj, pName);
                switch (type)
                {
                    // Control type 0 uses the parent's container; unlike getUsableFormulas, every
                    // other value falls to the component's own container.
                    case 0: {// Component's parent data container.
                        if (dataCont1 == null)
                        {
                            dataCont1 = dataLogic
                                    .getBindDataContainer((JetObject) obj
                                            .getParent());
                        }
                        dataCont = dataCont1;
                        break;
                    }
                    default: {// Component's data container.
                        if (dataCont2 == null)
                        {
                            dataCont2 = dataLogic.getBindDataContainer(obj);
                        }
                        dataCont = dataCont2;
                        break;
                    }
                }
                if (dataCont == null)
                {
                    continue;
                }
                DataSet dataSet = dataLogic.getUsedDataSet(dataCont);
                if (dataSet == null)
                {
                    continue;
                }
                String dataSourceName = dataSet.getDataSourceName();
                String queryName = dataSet.getQueryName();
                // Formula lists are cached per datasource and query, for example "ds1.q1", so
                // properties sharing a dataset build the scope once.
                String key = dataSourceName + '.' + queryName;
                List of = (List)flyFormulas.get(key);
                if(of == null)
                {
                    Scope bizScope = DataKit.buildBusinessScope(universe, reportObj, dataSourceName, queryName, dataSet.getBlName(), dataSet.getDataResourceType());
                    of = DataKit.getFlyFormulas(bizScope);
                    flyFormulas.put(key, of);
                }
                List availableFormulas = new ArrayList();
                // A null formula list counts as empty.
                int size = of == null ? 0 : of.size();
                ChangeByOtherInfo currentSelectedInfo = prop.getCurrentChangeByOtherInfo();
                for(int i = 0; i < size; i ++)
                {
                    JetRptFlyFormula formula = (JetRptFlyFormula)of.get(i);
					JetProperty jProp = obj.nameToProperty(pName);
                    if(isMatchType(jProp, formula))
                    {
                            ChangeByOtherInfo info = new ChangeByOtherInfo();
                            info.value = formula.getQualifiedDisplayName();
                            info.displayValue = MetaNLSKit.getMetaDataNLS(formula.getDisplayName(), nlsApplyParam);
                            info.type = 1;
                            availableFormulas.add(info);
                            // A linked formula already selected gets its localized display name.
                            // An anonymous formula selection, marked type 2 in fillPropertyImpl,
                            // keeps its expression text.
                            if(currentSelectedInfo != null && currentSelectedInfo.type != 2 && info.value.equals(currentSelectedInfo.value))
                            {
                                currentSelectedInfo.displayValue = info.displayValue;
                            }
                    }
                }
                // An empty match leaves the property's existing list of link choices in place.
                if(availableFormulas.size() > 0)
                {
                    prop.setChangeByOtherInfos(availableFormulas);
                }
            }
        }

    }


	/**
	 * Linear scan, so unlike the binarySearch in getUsableFormulas the array need not be sorted.
	 * Example: sqlType 12 against {4, 12} gives true; an empty array gives false.
	 */
	static boolean isMatchType(int sqlType, int[] types){
		boolean isMatched = false;
		for(int i = 0; i < types.length; i ++){
			if (types[i] == sqlType){
				isMatched =true;
				break;
			}
		}
		return isMatched;
	}

	/**
	 * A fly formula whose universe formula has no column description never matches.
	 */
	public static boolean isMatchType(JetProperty property, JetRptFlyFormula flyFormula){
		DbColDesc desc = flyFormula.getJetUFormula().getColDesc();
		if(desc == null){
			return false;
		}
		int[] supportedTypes = property.getMatchingSqlType();
		return isMatchType(desc.getSqlType(), supportedTypes);
	}

	/**
	 * Same check for a report formula: no column description means no match.
	 */
	public static boolean isMatchType(JetProperty property, JetRptFormula formula){
		DbColDesc desc = formula.getColDesc();
		if(desc == null){
			return false;
		}
		int[] supportedTypes = property.getMatchingSqlType();
		return isMatchType(desc.getSqlType(), supportedTypes);
	}

}
