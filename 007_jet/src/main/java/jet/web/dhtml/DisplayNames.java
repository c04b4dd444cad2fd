/*
 * Produces, for the DHTML report viewer, lists that pair column mapping names with localized
 * labels for filtering, sorting, condition formatting, goto and search, and looks up mapping names
 * and display names for report DB fields. Each list method reads DisplayNameInformation from the
 * DHTMLService singleton's ds and filters it by per-name flags when the information is
 * action-limited. It then hands the survivors to buildFilterSortRows or buildConditionRows, which
 * resolve labels through getDisplayLabel. Any getMetaNLSString call needs setINLSMap and
 * setDyBVDisNames to run first, and clearThreadLocal to run after.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;

import java.sql.Types;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import jet.datastream.DSDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.DisplayNameInformation;
import jet.universe.businesslogic.BLNode;
import jet.web.dhtml.scene.filter.Tools;

/**
 * Holds no state of its own: every method is static and works through DHTMLService.getInstance().
 */
public class DisplayNames
{

	public static String[][] getCanFilterMappingNamesAndDisplayNames(String sessionID, String reportID, String sheetName, String componentName, String className, boolean inDataSet) throws JRScheduleException
	{

		DHTMLService ds = DHTMLService.getInstance();
		// The session is read only at the end, for the user's sort preference.
		DHTMLSession session = ds.getDHTMLSession(sessionID);

		DisplayNameInformation displayNameInfo = null;
		if (inDataSet)
		{
			displayNameInfo = ds.ds.getDisplayNameInfomationInDataSet(reportID, sheetName, className, componentName);
		}
		else
		{
			RptToolkit.getDatasetIdByComName(ds.ds, reportID, sheetName, componentName, className);
			displayNameInfo = ds.ds.getDisplayNameInfomationInComponent(reportID, sheetName, className, componentName);
		}
		// A missing or empty display-name list makes the caller get null rather than an empty
		// array.
		if (displayNameInfo == null || displayNameInfo.getDisplayNames().size() == 0) {
			return null;
		}

		// Stays true unless the information is action-limited, which is the only case that reads
		// the report's own alphabetic-order flag.
		boolean isAlphabeticOrder = true;
		boolean actionLimitedByDisplayName = displayNameInfo.isActionLimitedByDisplayName();
		Vector displayNames = displayNameInfo.getDisplayNames();
		Vector canFilterdisplayNames = new Vector();

		if (actionLimitedByDisplayName)
		{
			isAlphabeticOrder = displayNameInfo.isAlphabeticOrder();
			for (int i = 0; i < displayNames.size(); i++)
			{
				DisplayName displayName = (DisplayName)displayNames.get(i);
				// An action-limited list also needs each name's own can-filter flag. A null
				// display name passes the empty-string test; only "" is excluded.
				if (displayName.isCanFilter() && !"".equals(displayName.getDisplayName()) && Tools.isFilterableSQLType(displayName.getSqlType()))
				{
					canFilterdisplayNames.add(displayName);
				}
			}
		}
		else
		{
			for (int i = 0; i < displayNames.size(); i++)
			{
				DisplayName displayName = (DisplayName)displayNames.get(i);
				if (!"".equals(displayName.getDisplayName()) && Tools.isFilterableSQLType(displayName.getSqlType()))
				{
					canFilterdisplayNames.add(displayName);
				}
			}
		}

		// True adds a third column, the searchTypeName of the SQL type, so each row is
		// [mappingName, label, type].
		String[][] tmp = buildFilterSortRows(canFilterdisplayNames, true, ds, sessionID, reportID);
		// Rows come out in Hashtable order, so without this sort their order is unspecified.
		if (tmp != null && isAlphabeticOrder && session.isDisplayNameSort())
		{
			tmp = DHTMLUtil.sortArray(tmp, session.getFilterDisplayNameSortType());
		}

		return tmp;
	}

	public static String[][] getColNamesForConditionFormat(String sessionID, String reportID, String sheetName, String componentName, String className) throws JRScheduleException
	{
		DHTMLService ds = DHTMLService.getInstance();
		// Unlike the filter and sort lists, no action-limited filtering is applied: every returned
		// column takes part.
		DisplayName[] cons = ds.ds.getColNamesForConditionFormat(reportID, sheetName, componentName, className);

		Vector canSortdisplayNames = new Vector();
		for (int i = 0; i != cons.length; i++)
			canSortdisplayNames.add(cons[i]);

		boolean isAlphabeticOrder = true;
		// removeRepeatedConditionColumns runs first so that, of display names sharing a condition format column, the first
		// one wins. Without it the Hashtable puts below would keep the last one.
		String[][] tmp = buildConditionRows(removeRepeatedConditionColumns(canSortdisplayNames), true, ds, sessionID, reportID);
		// isAlphabeticOrder is never changed here, so the rows are always sorted by
		// DHTMLUtil.sortArray with argument 0.
		if (tmp != null && isAlphabeticOrder)
			tmp = DHTMLUtil.sortArray(tmp, 0);

		return tmp;
	}

	public static String getConditionFormatColumn(DisplayName dn)
	{
		String data;
		// Picks the key that identifies a name's condition-format column. For example, with no CF
		// string, name type 5 and BL column "X", the key is "X". With name type 3 it would be the
		// mapping name.
		if (dn.getCFStr() != null && !dn.getCFStr().equals(""))
			data = dn.getCFStr();
		else
		{
			if (dn.getNameType() == 5 || dn.getNameType() == 7)
				data = dn.getBlColumnName();
			else
				data = dn.getMappingName();
		}
		return data;
	}

	/**
	 * Removes display names whose condition format column was already seen.
	 */
	private static Vector removeRepeatedConditionColumns(Vector vec)
	{
		// Keeps input order and the first name per key. For example, names A, B, C with keys k1,
		// k1, k2 give A, C.
		Vector rt = new Vector();
		Set set = new HashSet();
		for (int i = 0; i != vec.size(); i++)
		{
			DisplayName dn = (DisplayName)vec.get(i);
			String str = getConditionFormatColumn(dn);
			if (!set.contains(str))
			{
				rt.add(dn);
				set.add(str);
			}
		}
		return rt;
	}

	public static String[][] getCanSortMappingNamesAndDisplayNames(String sessionID, String reportID, String sheetName, String componentName, String className, boolean inDataSet) throws JRScheduleException
	{
		DHTMLService ds = DHTMLService.getInstance();
		DHTMLSession session = ds.getDHTMLSession(sessionID);

		JetRptObject rptObj = null;
		// A missing component object ends the call with null before any display-name lookup.
		rptObj = ds.ds.getObjectByInstName(reportID, sheetName, className, componentName);
		if (rptObj == null) {
			return null;
		}

		DisplayNameInformation displayNameInfo = null;
		if (inDataSet)
		{
			displayNameInfo = ds.ds.getDisplayNameInfomationInDataSet(reportID, sheetName, className, componentName);
		}
		else
		{
			RptToolkit.getDatasetIdByComName(ds.ds, reportID, sheetName, componentName, className);
			displayNameInfo = ds.ds.getDisplayNameInfomationInComponent(reportID, sheetName, className, componentName);
		}
		if (displayNameInfo == null || displayNameInfo.getDisplayNames().size() == 0) {
			return null;
		}

		boolean isAlphabeticOrder = true;
		boolean isGroupPanel = rptObj != null && rptObj instanceof JetRptGroupPanel;
		boolean actionLimitedByDisplayName = displayNameInfo.isActionLimitedByDisplayName();
		Vector displayNames = displayNameInfo.getDisplayNames();
		Vector canSortdisplayNames = new Vector();
		if (actionLimitedByDisplayName)
		{
			isAlphabeticOrder = displayNameInfo.isAlphabeticOrder();
			for (int i = 0; i < displayNames.size(); i++)
			{
				DisplayName displayName = (DisplayName)displayNames.get(i);
				final String mn = displayName.getMappingName();
				// btemp0 holds the final sortable decision. btemp1 is the name's own can-sort flag
				// and is used only outside group panels.
				boolean btemp0 = true;
				boolean btemp1 = displayName.isCanSort();
				if (isGroupPanel)
				{
					boolean tempcanSort = true;
					// Inside a group panel the name's can-sort flag is ignored. A name is excluded
					// only when canSortOnGroup refuses it and its name type is neither 1 nor 2.
					if(!ds.ds.canSortOnGroup(reportID, sheetName, mn, componentName, className)
						&&(displayName.getNameType() != 1)&&(displayName.getNameType() != 2)){
						tempcanSort = false;
					}
					btemp0 = tempcanSort;
				} else
					btemp0 = btemp1;

				// Sortable names must also be data-container resources and have a display name
				// other than "".
				if (btemp0 && !"".equals(displayName.getDisplayName()) && displayName.isDataContainerResource())
				{
					canSortdisplayNames.add(displayName);
				}
			}
		}
		else
		{
			for (int i = 0; i < displayNames.size(); i++)
			{
				DisplayName dn = (DisplayName)displayNames.get(i);
				if ((!"".equals(dn.getDisplayName())) && (dn.isDataContainerResource()))
				{
					canSortdisplayNames.add(dn);
				}
			}
		}

		// False gives two-column rows [mappingName, label] with no type column.
		String[][] tmp = buildFilterSortRows(canSortdisplayNames, false, ds, sessionID, reportID);
		if (tmp != null && isAlphabeticOrder && session.isDisplayNameSort())
		{
			tmp = DHTMLUtil.sortArray(tmp, session.getSortDisplayNameSortType());
		}

		return tmp;
	}

	/**
	 * 得到跳转mappingName名字列表
	 *
	 * @param sessionID
	 * @param reportID
	 * @param sheetName
	 * @param componentName
	 * @param className
	 * @return
	 */
	public static String[][] getCanGotoMappingNamesAndDisplayNames(String sessionID, String reportID, String sheetName, String componentName, String className) throws JRScheduleException
	{
		DHTMLService ds = DHTMLService.getInstance();

		JetRptObject rptObj = ds.ds.getObjectByInstName(reportID, sheetName, className, componentName);
		if (rptObj == null) {
			return null;
		}

		DisplayNameInformation displayNameInfo = null;
		// Always read from the component, with no dataset variant.
		displayNameInfo = ds.ds.getDisplayNameInfomationInComponent(reportID, sheetName, className, componentName);

		if (displayNameInfo == null || displayNameInfo.getDisplayNames().size() == 0) {
			return null;
		}

		boolean actionLimitedByDisplayName = displayNameInfo.isActionLimitedByDisplayName();
		// Only action-limited information has per-name goto flags; otherwise the method returns
		// null.
		if (actionLimitedByDisplayName)
		{
			Vector displayNames = displayNameInfo.getDisplayNames();
			Vector canGotoDisplayNames = new Vector();
			// Must precede getMetaNLSString below, and clearThreadLocal follows the loop.
			ds.setINLSMap(ds.getINLSMap(sessionID, reportID));
			ds.setDyBVDisNames(ds.getDynamicBVElementDisplayName(sessionID, reportID));
			// Rows are built directly in display-name order, with no sorting and no merging of
			// repeated mapping names.
			for (int i = 0; i < displayNames.size(); i++)
			{
				DisplayName displayName = (DisplayName)displayNames.get(i);
				if (displayName.isCanGoto())
				{
					String dn = displayName.getDisplayName();
					if (dn != null && dn.length() > 0)
					{
						String tmpDisName = ds.getMetaNLSString(dn);
						canGotoDisplayNames.add(new String[]{displayName.getMappingName(), tmpDisName});
					}
				}
			}

			ds.clearThreadLocal();

			// With action-limited information and no goto-enabled names, this returns a
			// zero-length array, not null.
			return (String[][])canGotoDisplayNames.toArray(new String[canGotoDisplayNames.size()][2]);
		}
		return null;
	}

	private static String[][] buildConditionRows(Vector vec, boolean bSearchData, DHTMLService dhService, String sessionID, String reportID)
	{
		// Both null and an empty vector give null, which every caller checks before sorting.
		if (vec == null) return null;

		int iNameSize = vec.size();
		if (iNameSize == 0)
			return null;

		Hashtable realValue = new Hashtable();
		Hashtable htType = new Hashtable();
		dhService.setINLSMap(dhService.getINLSMap(sessionID, reportID));
		dhService.setDyBVDisNames(dhService.getDynamicBVElementDisplayName(sessionID, reportID));
		for (int i = 0; i < iNameSize; i++)
		{
			DisplayName dn = (DisplayName)vec.get(i);
			// Rows are keyed by condition-format column, so a later name with the same key would
			// overwrite an earlier one.
			String data = getConditionFormatColumn(dn);

			if (bSearchData)
				htType.put(data, searchTypeName(dn.getSqlType()));
			realValue.put(data, getDisplayLabel(dn, dhService, TYPE_CONDITION, sessionID, reportID));
		}
		dhService.clearThreadLocal();

		// The row count comes from the Hashtable built by buildDisplayNameList. Each row's type is
		// looked up in htType under that row's key.
		Hashtable ht = DHTMLUtil.buildDisplayNameList(realValue);
		// Three columns when type names are requested, otherwise two.
		String[][] mappingName = new String[ht.size()][(bSearchData ?3 :2)];
		int i = 0;
		// Hashtable key order is unspecified, so callers sort the result when order matters.
		for (Enumeration em = ht.keys(); em.hasMoreElements(); )
		{
			mappingName[i][0] = (String)em.nextElement();
			mappingName[i][1] = (String)ht.get(mappingName[i][0]);
			if (bSearchData)
				mappingName[i][(2)] = (String)htType.get(mappingName[i][0]);
			i++;
		}

		return mappingName;
	}

	private static String[][] buildFilterSortRows(Vector vec, boolean bSearchData, DHTMLService dhService, String sessionID, String reportID)
	{
		if (vec == null) return null;

		int iNameSize = vec.size();
		if (iNameSize == 0)
			return null;

		Hashtable realValue = new Hashtable();
		Hashtable htType = new Hashtable();
		// getMetaNLSString inside getDisplayLabel relies on the NLS map and dynamic names set here. Keep every
		// such call between these lines and clearThreadLocal.
		dhService.setINLSMap(dhService.getINLSMap(sessionID, reportID));
		dhService.setDyBVDisNames(dhService.getDynamicBVElementDisplayName(sessionID, reportID));
		for (int i = 0; i < iNameSize; i++)
		{
			DisplayName dn = (DisplayName)vec.get(i);
			// Keyed by mapping name: two names with the same mapping name yield one row carrying
			// the later label and type.
			String data = dn.getMappingName();

			if (bSearchData)
				htType.put(data, searchTypeName(dn.getSqlType()));
			realValue.put(data, getDisplayLabel(dn, dhService, TYPE_FILTERSORT, sessionID, reportID));
		}
		dhService.clearThreadLocal();

		// Mirrors buildConditionRows except for the key and the TYPE_FILTERSORT label rule.
		Hashtable ht = DHTMLUtil.buildDisplayNameList(realValue);
		String[][] mappingName = new String[ht.size()][(bSearchData ?3 :2)];
		int i = 0;
		for (Enumeration em = ht.keys(); em.hasMoreElements(); )
		{
			mappingName[i][0] = (String)em.nextElement();
			mappingName[i][1] = (String)ht.get(mappingName[i][0]);
			if (bSearchData)
				mappingName[i][(2)] = (String)htType.get(mappingName[i][0]);
			i++;
		}

		return mappingName;
	}

	private static String searchTypeName(int sqlType)
	{
		// Never returns null: binary, LOB and any unlisted type fall back to "String". For
		// example, Types.TIMESTAMP gives "DateTime" and Types.OTHER gives "String".
		String ret = null;

		switch (sqlType)
		{
			case Types.BIT:
			case Types.BOOLEAN:
				ret = "Boolean";
				break;
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				ret = "Number";
				break;
			case Types.LONGVARBINARY:
			case Types.BINARY:
			case Types.BLOB:
				ret = "String";
				break;
			case Types.LONGVARCHAR:
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.CLOB:
				ret = "String";
				break;
			case Types.DATE:
				ret = "Date";
				break;
			case Types.TIME:
				ret = "Time";
				break;
			case Types.TIMESTAMP:
				ret = "DateTime";
				break;
			default:
				ret = "String";
				break;
		}

		return ret;
	}

	public static Hashtable getCanSearchColumnsInfo(String sessionID, String reportID, String sheetName) throws JRScheduleException
	{
		DHTMLService ds = DHTMLService.getInstance();

		// Maps each searchable mapping name to a Vector whose slot 0 is a label and whose later
		// slots are [componentID, subKey, DisplayName] entries, filled by add_col_components.
		Hashtable ht = new Hashtable();
		String[] subRptKeys = ds.getSubReportKeys(reportID, sheetName);
		// Set once for all subreports, because getDisplayLabel is called inside the nested loops;
		// it is cleared after the outer loop.
		ds.setINLSMap(ds.getINLSMap(sessionID, reportID));
		ds.setDyBVDisNames(ds.getDynamicBVElementDisplayName(sessionID, reportID));

		for (int i = 0; i < subRptKeys.length; i++)
		{

			// Only display names whose mapping name appears among this subreport's DB field
			// mapping names are considered.
			Vector expVec = ds.ds.getRptDbFieldMappingNames(reportID, sheetName, subRptKeys[i]);
			JetRptReport jrpt = ds.ds.getReport(reportID, sheetName, subRptKeys[i]);
			Vector comVec = new Vector();

			// Collects the IDs of components whose types are in canDoSearchByValueComponentTypes,
			// which limits the search to those components.
			RptToolkit.getSomeLevelComponent(comVec, jrpt, DHTMLConstant.canDoSearchByValueComponentTypes);

			for (int j = 0; j < comVec.size(); j++)
			{
				String sourceId = (String)comVec.get(j);
				// As in getMappingName, the component instance name goes third and the subreport
				// key fourth.
				DisplayNameInformation displayNamesInfo = ds.ds.getDisplayNameInfomationInComponent(reportID, sheetName, sourceId, subRptKeys[i]);
				Vector displayNames = displayNamesInfo.getDisplayNames();

				boolean canSearch = true;
				boolean actionLimitedByDisplayName = displayNamesInfo.isActionLimitedByDisplayName();
				for (int k = 0; k < displayNames.size(); k++)
				{
					DisplayName dn = (DisplayName)displayNames.get(k);
					String colMappingName = dn.getMappingName();

					if (RptToolkit.isInVector(expVec, colMappingName))
					{
						String displayName = dn.getDisplayName();
						if (actionLimitedByDisplayName)
						{
							// Reassigned for every name, so it reflects only the current name's
							// can-search flag.
							canSearch = dn.isCanSearch();
							if (canSearch && !"".equals(displayName))
							{
								//value compare need NLS
								String type = getDisplayLabel(dn, ds, TYPE_SEARCH, sessionID, reportID);
								add_col_components(ht, colMappingName, sourceId, subRptKeys[i], dn, type);
							}
						}
						else
						{
							if (!"".equals(displayName))
							{
								//value compare need NLS
								String type = getDisplayLabel(dn, ds, TYPE_SEARCH, sessionID, reportID);
								add_col_components(ht, colMappingName, sourceId, subRptKeys[i], dn, type);
							}
						}
					}
				}
			}

		}

		ds.clearThreadLocal();
		return ht;
	}

	/*get all componentIDs list who has this column field as search
	 components vector: begins with the given type string, then every sub vector
	 includes: String--componentID, String--subKey, DisplayName
	 */
	static void add_col_components(Hashtable ht, String columnName, String componentID, String subKey, DisplayName dn, String type)
	{

		// A new column's vector starts with a null slot 0 so the label position is fixed before
		// any component entry is appended.
		Vector components = (Vector)ht.get(columnName);
		if (components == null)
		{
			components = new Vector();
			components.add(null);
		}
		if (type != null)
		{
			// A non-null label replaces slot 0, so the last non-null label wins, while a null one
			// keeps the earlier one. For example, two calls for "COL1" give [label, [c1, sub, dn],
			// [c2, sub, dn]].
			components.set(0, type);
		}

		Vector com = new Vector();
		com.add(componentID);
		com.add(subKey);
		com.add(dn);
		components.add(com);

		// Needed the first time a column is seen. For an existing vector it re-puts the same
		// object.
		ht.put(columnName, components);
	}

	/**
	 * 通过BL列名得到mappingName
	 *
	 * @return
	 */
	public static String getMappinNameByBlname(String sessionID, String reportID, String sheetName, String componentName, String className, String blColName)
	{
		DHTMLService ds = DHTMLService.getInstance();
		DisplayNameInformation displayNameInfo = null;
		try
		{
			// Lookup failures are logged at error level 2 and turned into null.
			displayNameInfo = ds.ds.getDisplayNameInfomationInComponent(reportID, sheetName, className, componentName);
		}
		catch (JRScheduleException e)
		{
			if (JDLog.isError(2))
				JDLog.error(2, e);
			return null;
		}
		Vector displayNames = displayNameInfo.getDisplayNames();

		// Returns the first name whose BL column name equals blColName. A null blColName matches
		// nothing.
		for (int i = 0; i < displayNames.size(); i++)
		{
			DisplayName displayName = (DisplayName)displayNames.get(i);
			String name = displayName.getBlColumnName();
			if (name != null && name.equals(blColName))
			{
				return displayName.getMappingName();
			}
		}
		return null;
	}

	/**
	 * 通过一个DSDBField得到对应的mappingName
	 *
	 * @param sessionID
	 * @param reportID
	 * @param sheetName
	 * @param field
	 * @param levelTypes
	 * @return
	 */
	public static String getMappingName(String sessionID, String reportID, String sheetName, DSDBField field, String[] levelTypes)
	{
		JetRptDBField dbField = (JetRptDBField)field.getTemplate();
		// A non-empty column name from the template is returned directly, without consulting
		// display-name information.
		String mappingName = dbField.getColumnName(field);
		if (mappingName != null && !mappingName.equals(""))
			return mappingName;
		else
		{
			// Without a BL column name there is nothing to match, so null is returned.
			String blName = dbField.blColumnName.get();
			if (blName == null || blName.equals(""))
				return null;
			else
			{
				if (levelTypes == null)
				{
					// The default level types omit GroupPanel, unlike getDisplayNameForDBField.
					levelTypes = new String[]{"NewTable", "SectionObject", "CrossTab"};
				}
				// The enclosing component found here names the display-name information to search.
				JetRptObject rptObj = RptToolkit.getCrosstabLevelComponentBySubObject(dbField, levelTypes);
				if (rptObj == null)
					return null;

				DHTMLService ds = DHTMLService.getInstance();

				DHTMLRptSheet rsheet = ds.getDHTMLRptSheet(sessionID, reportID, sheetName);
				// The subreport key chooses which instance of the component's display names is
				// read.
				String subKey = DToolkit.getSubReportKey(rsheet, field);

				DisplayNameInformation displayNameInfo = null;
				try
				{
					displayNameInfo = ds.ds.getDisplayNameInfomationInComponent(reportID, sheetName, rptObj.getInstName(), subKey);
				}
				catch (JRScheduleException e)
				{
					if (JDLog.isError(2))
						JDLog.error(2, e);
					return null;
				}
				Vector displayNames = displayNameInfo.getDisplayNames();

				for (int i = 0; i < displayNames.size(); i++)
				{
					DisplayName displayName = (DisplayName)displayNames.get(i);
					// Overwritten on every iteration but returned only on a BL-name match;
					// otherwise the method returns null.
					mappingName = displayName.getMappingName();
					String name = displayName.getBlColumnName();
					if (name != null && name.equals(blName))
					{
						return mappingName;
					}
				}
				return null;

			}
		}
	}

	/**
	 * 通过mappingName得到其displayName。
	 *
	 * @param sessionID
	 * @param reportID
	 * @param sheetName
	 * @param field
	 * @param levelTypes
	 * @return
	 */
	public static String getDisplayNameForDBField(String sessionID, String reportID, String sheetName, DSDBField field, String[] levelTypes)
	{
		JetRptDBField dbField = (JetRptDBField)field.getTemplate();
		// A display name set on the field's template takes precedence over any lookup.
		String name = dbField.getDisplayName();
		if (name != null && name.length() > 0)
			return name;

		if (levelTypes == null)
		{
			// The default level types include GroupPanel.
			levelTypes = new String[]{"NewTable", "SectionObject", "CrossTab", "GroupPanel"};
		}
		JetRptObject rptObj = RptToolkit.getCrosstabLevelComponentBySubObject(dbField, levelTypes);
		if (rptObj == null)
			return null;

		DHTMLService ds = DHTMLService.getInstance();

		DHTMLRptSheet rsheet = ds.getDHTMLRptSheet(sessionID, reportID, sheetName);
		String subKey = DToolkit.getSubReportKey(rsheet, field);

		// Must precede the getMetaNLSString calls below. Because the catch does not return,
		// clearThreadLocal still runs after a JRScheduleException.
		ds.setINLSMap(ds.getINLSMap(sessionID, reportID));
		ds.setDyBVDisNames(ds.getDynamicBVElementDisplayName(sessionID, reportID));
		try
		{
			String blColumnName = dbField.blColumnName.get();
			// Without a BL column, the field is matched by original mapping name, and the label is
			// the NLS form of that mapping name.
			if (blColumnName == null || blColumnName.length() == 0)
			{
				String mappingName = dbField.getColumnName(field);
				DisplayNameInformation displayNameInfo = ds.ds.getDisplayNameInfomationInComponent(reportID, sheetName, rptObj.getInstName(), subKey);
				Vector displayNames = displayNameInfo.getDisplayNames();
				for (int i = 0; i < displayNames.size(); i++)
				{
					DisplayName displayName = (DisplayName)displayNames.get(i);
					String nm = displayName.getOriginalMappingName();
					// With no match, name keeps the template's value, which is null or empty here.
					if (nm != null && nm.equals(mappingName))
					{
						name = ds.getMetaNLSString(nm);
						break;
					}
				}
			}
			else
			{
				// With a BL column, the label comes from the BL node found through the field's
				// data container, its dataset's resource type and the component's RC name.
				JetRptDataContainer rcObj = (JetRptDataContainer)ObjectLogicFactory.getDataContainerLogic().getDataContainer(dbField, true);
				DataSet datatSet = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(rcObj);
				int originalResourceType = datatSet.getDataResourceType();
				String rcName = ds.ds.getRCNameForComp(reportID, sheetName, rcObj.getInstName(), subKey);
				BLNode blNode = ds.ds.getRefDataElementWithScope(reportID, sheetName, rcName, originalResourceType, blColumnName, subKey);
				// A missing node leaves name unchanged.
				if (blNode != null)
				{
					name = ds.getMetaNLSString(blNode, datatSet.getDataSourceName());
				}
			}
		}
		catch (JRScheduleException e)
		{
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}
		ds.clearThreadLocal();

		return name;
	}

	/**
	 * The caller kinds passed to getDisplayLabel, as in getDisplayLabel(dn, ds, TYPE_SEARCH, ...).
	 */
	static int TYPE_FILTERSORT = 1;
	/**
	 * getDisplayLabel's switch tests the literals 1, 2 and 3, so these values must stay in step
	 * with it.
	 */
	static int TYPE_CONDITION = 2;
	static int TYPE_SEARCH = 3;

	private static String getDisplayLabel(DisplayName dn, DHTMLService dhService, int callerKind, String sessionID, String reportID)
	{
		// A BL node label, resolved with the query's data source name, takes priority over every
		// name field. Only a null result falls through.
		BLNode node = dn.getNode();
		if (node != null)
		{
			String tmp = dhService.getMetaNLSString(node, dn.getQueryInfo().getDatasourceName());
			if (tmp != null) return tmp;
		}

		String mappingName = dn.getMappingName();
		String realValue = null;
		int type = dn.getNameType();
		// name type 9 is a special field
		if (type == 9)
			realValue = mappingName;
		else
		{
			// Filter/sort falls back from display name to BL display name. Condition prefers the
			// BL display name for BL-sourced names. Search and any other kind use the display name
			// only.
			switch (callerKind)
			{
				case 1:
					realValue = dn.getDisplayName();
					if (realValue == null) realValue = dn.getBlDisplayName();
					break;
				case 2:
					if (dn.isFromBl())
						realValue = dn.getBlDisplayName();
					else
						realValue = dn.getDisplayName();
					break;
				case 3:
					realValue = dn.getDisplayName();
					break;
				default:
					realValue = dn.getDisplayName();
					break;
			}
		}
		// The original mapping name is the last fallback before translation.
		if (realValue == null)
			realValue = dn.getOriginalMappingName();
		String tmpDisName = null;
		if (realValue != null)
		{
			// Needs the NLS state set by the caller.
			tmpDisName = dhService.getMetaNLSString(realValue);
			// An untranslated special field is looked up as a message. For example, mapping name
			// "X" left unchanged by NLS becomes the key "SpecialField.FieldType.X".
			if (type == 9 && tmpDisName.equals(realValue))
			{
				tmpDisName = WebActLogic.getMsgFactory(sessionID, reportID, dhService).getMessage("SpecialField.FieldType." + tmpDisName);
			}
		}
		else
			tmpDisName = mappingName;

		return tmpDisName;
	}
}
