/*
 * Loads the distinct values of one column for a VA component so they can be listed for sorting.
 * The column comes from jrd_comp, which names a database header or legend pattern in the report
 * set. The values are fetched through DS with a "ValuesAdapter" adapter and the cube engine's
 * query and share info, then wrapped in a ValueDataResult. That result also carries a format
 * pattern, SQL types, the user's report locale and time zone, and any NLS dictionaries.
 * Data-service errors come back as WRException results instead of being thrown.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.api.crd.QueryInformation;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ValueDataResult;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.designer.service.VACubeEngineImpl;
import com.mirevo.web.modules.designer.service.VAEngineImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataservice.api.BVValLstInfo;
import jet.dataservice.api.ShareInfo;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.exception.InvalidParameterException;
import jet.ireport.IDataContainer;
import jet.report.vct.JetRptVCTLegendPattern;
import jet.report.vct.JetRptVCTObject;
import jet.report.vct.header.JetRptVCTDBHeader;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

public class GetSortValueListAction extends AbstractAction
{

	protected ActionResult _doAction(ActionParameter param)
	{

		VAEngineImpl vaEngine = super.getVAEngine((String) param.getRequestParameter("jrd_vcid"));
		if (vaEngine == null)
		{
			return new ActionResultImpl();
		}
		VACubeEngineImpl visCubeEngine = vaEngine.getCubeEngine();

		// Get Column Name
		String strColumn = null;
		String dcName = (String) param.getRequestParameter("jrd_comp");
		JetRptReportSet jrs = vaEngine.getWebReport().getJetRptSet();
		JetObject jetObj = jrs.nameToObject(dcName);

		// Only these two component kinds supply a column name.
		if (jetObj instanceof JetRptVCTDBHeader)
		{
			strColumn = ((JetRptVCTDBHeader) jetObj).getBlColumnName();
		}
		else if (jetObj instanceof JetRptVCTLegendPattern)
		{
			strColumn = ((JetRptVCTLegendPattern) jetObj).getBlColumnName();
		}

		// for ValuesAdapter
		String[] columnArra = new String[] { strColumn };
		int len = columnArra == null ? 0 : columnArra.length;
		// Column names are upper-cased before they go into the adapter and value-list info.
		for (int i = 0; i < len; i++)
			columnArra[i] = columnArra[i].toUpperCase();

		AdapterInfo adapterInfo = createAdapterInfo(columnArra, param);
		QueryInformation qi = visCubeEngine.getQueryInformation();
		ShareInfo shareInfo = visCubeEngine.getShareInfo();
		BVValLstInfo cvli = createBvValLstInfo(columnArra, param);

		try
		{
			// The deny list for the engine's own data component is cast to HashSet, so getDenyList
			// must return one.
			ValuesDataModel valuesDataModel = (ValuesDataModel) DS
				.getBVFCValueList(qi, shareInfo, cvli, adapterInfo, (HashSet) vaEngine
					.getDenyList(vaEngine.getDcName()));
			ValueDataResult data = new ValueDataResult(valuesDataModel);

			JetRptVCTObject vctObj = vaEngine.getVCTTemplate(vaEngine.getDcName());
			DataSet ds = vctObj.getBindedDataSet();
			String cubeName = ds.getDataSourceName();
			String catalogName = ds.getBlName();
			String dimName = strColumn;
			// Format lookup key: cube = data source name, catalog = data set business-layer name,
			// dimension = the column name as read, not upper-cased.
			String[] formatArra = { vaEngine.getReportInfo().getResourceMap().get(cubeName, catalogName, dimName)
				.getFormatPattern() };
			// A null or blank pattern falls back to the default format of the catalog's resource
			// entity for that column.
			if (formatArra[0] == null || formatArra[0].trim().length() == 0)
			{
				JetUResourceEntity dim = ObjectLogicFactory.getDataSetLogic().getResourceEntity(vaEngine.getWebReport().getCatalog(),
					null, vctObj.getBindedDataSet(), dimName, true);
				formatArra[0] = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dim, null);
			}
			data.setFormatArra(formatArra);

			data.setSqlTypeArra(valuesDataModel.getSqlTypeArra());

			UserInfo userInfo = vaEngine.getUserInfo();
			data.setLocale(userInfo.getRptLocale());
			data.setTimeZone(userInfo.getRptTimeZone());

			// No current values are marked, and the value type matches the adapter's vType
			// property.
			data.setCurValuesArra(null);
			data.setValType(ColumnValuesDef.VAFILTERCTRL.intType());

			// set NLS dictionary if multi-language enabled.
			List nlsDictionaries = buildNlsDictionaries(vaEngine, columnArra);
			data.setNlsDictionary(nlsDictionaries);
			return new ActionResultImpl(data);
		}
		catch (DSException e)
		{
			// DSException and InvalidParameterException map to the same error code; an engine stop
			// maps to a different one.
			WRException wre = new WRException(458753, e);
			return new ActionResultImpl(wre);
		}
		catch (JRStopEngineException e)
		{
			WRException wre = new WRException(327682, e);
			return new ActionResultImpl(wre);
		}
		catch (InvalidParameterException e)
		{
			WRException wre = new WRException(458753, e);
			return new ActionResultImpl(wre);
		}
	}

	// distinct value list를 가져오기 위한 Adapter 생성
	private AdapterInfo createAdapterInfo(String[] columnArra, ActionParameter param)
	{
		// Adapter properties are set as decimal strings: index 1, num Integer.MAX_VALUE, and the
		// VA filter-control value type.
		AdapterInfoImpl adapterInfo = new AdapterInfoImpl("ValuesAdapter");
		adapterInfo.setDataContainerInfo(columnArra);
		adapterInfo.setProperty("index", Integer.toString(1));
		adapterInfo.setProperty("num", Integer.toString(Integer.MAX_VALUE));
		adapterInfo.setProperty("vType", Integer.toString(ColumnValuesDef.VAFILTERCTRL.intType()));
		return adapterInfo;
	}

	private BVValLstInfo createBvValLstInfo(String[] columnArra, ActionParameter param)
	{
		int len = columnArra.length;
		int[] orderType = new int[len];
		for (int i = 0; i < len; i++)
		{
			orderType[i] = 0;
		}
		// Every column gets order type 0.
		return new BVValLstInfo(columnArra, orderType);
	}

	/**
	 * @param columnArra
	 *            array of String , containing structure name of the columns
	 */
	private List buildNlsDictionaries(VAEngineImpl vaEngine, String[] columnArra) {
		// When NLS is enabled, the list gets one dictionary per column that has a non-empty one.
		// Columns with none are skipped, so list positions need not line up with columnArra.
		if (!vaEngine.isEnableNLS()) {
			return null;
		}

		String dcName = vaEngine.getDcName();
		JetRptReportSet jrs = vaEngine.getWebReport().getJetRptSet();
        JetUUniverse catalog = vaEngine.getWebReport().getCatalog();
        IDataContainer idc = (IDataContainer) jrs.nameToObject(dcName);
        DataSet ds = idc.getBindedDataSet();
        String cubeName = ds.getDataSourceName();
        String catalogName = ds.getQueryName();
        String cubeColumnName = ds.getBlName();
        int dataResourceType = ds.getDataResourceType();
        // Uses the engine's locale, not the user's report locale that is set on the result.
        Locale locale = vaEngine.getLocale();

        List resultDictionaries = new ArrayList();
		for (String blColumnName : columnArra) {
            KVMapDef nlsDictionary =
                NLSKit.getCatalogLevelNLSDictionary(catalog,cubeName,catalogName, cubeColumnName, dataResourceType, blColumnName, locale);
            if (nlsDictionary!=null && nlsDictionary.size()>0) {
                resultDictionaries.add(nlsDictionary);
            }
        }
        return resultDictionaries;
    }

}
