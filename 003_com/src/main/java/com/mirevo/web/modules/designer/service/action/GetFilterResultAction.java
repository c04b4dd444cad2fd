/*
 * Builds the value list a filter control shows. It finds the filter component named in the request
 * inside the report set of the engine chosen by the request's vcid, and upper-cases the filter's
 * column names. It then builds an adapter descriptor and a value-list descriptor from those names
 * and fetches the values using the cube engine's query and share info plus the engine's deny list.
 * The values are wrapped with formats, SQL types, the user's report locale and time zone, the
 * current selections and optional NLS dictionaries. The three checked failures of the fetch come
 * back as error results carrying codes instead of being thrown.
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
import jet.dataengine.api.DSException;
import jet.dataservice.api.BVValLstInfo;
import jet.dataservice.api.ShareInfo;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.exception.InvalidParameterException;
import jet.ireport.IDataContainer;
import jet.report.vct.JetRptVCTFilter;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public class GetFilterResultAction extends AbstractAction
{
  @Override
  protected ActionResult _doAction(ActionParameter parameter)
  {
    String vcid = (String)parameter.getRequestParameter("jrd_vcid");
    VAEngineImpl vaEngine = super.getVAEngine(vcid);
    VACubeEngineImpl cubeEngine = vaEngine.getCubeEngine();

    String componentName = (String)parameter.getRequestParameter("jrd_comp");
    JetRptVCTFilter filter = (JetRptVCTFilter)vaEngine.getWebReport()
      .getJetRptSet().nameToObject(componentName);

    String[] blColumnNames = filter.getBLColumnNames();
    // A null column list becomes an empty array, so the later length loops and descriptors see
    // zero columns instead of failing.
    if (blColumnNames == null)
    {
      blColumnNames = new String[0];
    }
    int count = blColumnNames.length;
    for (int i = 0; i < count; i++)
    {
      // The upper-cased names are written back into the same array, and that array is then shared
      // by both descriptors and the NLS lookup.
      blColumnNames[i] = blColumnNames[i].toUpperCase();
    }

    AdapterInfo adapterInfo = this.createAdapterInfo(blColumnNames, parameter);
    QueryInformation queryInformation = cubeEngine.getQueryInformation();
    ShareInfo shareInfo = cubeEngine.getShareInfo();
    BVValLstInfo bvValLstInfo = this.createBVValLstInfo(blColumnNames, parameter);
    Object result;
    try
    {
      // The deny list comes from the engine's data container name and is passed as a HashSet next
      // to the two descriptors built above.
      ValuesDataModel valuesDataModel = (ValuesDataModel)DS
        .getBVFCValueList(queryInformation, shareInfo, bvValLstInfo, adapterInfo, (HashSet)vaEngine.getDenyList(vaEngine.getDcName()));
      result = new ValueDataResult(valuesDataModel);

      String[] formats = filter.getFormats();

      // The filter's current selections go to the client unchanged, alongside the fetched values.
      List curValues = filter.getCurrentSelections();

      ((ValueDataResult)result).setFormatArra(formats);
      ((ValueDataResult)result).setSqlTypeArra(valuesDataModel.getSqlTypeArra());
      UserInfo userInfo = vaEngine.getUserInfo();
      ((ValueDataResult)result).setLocale(userInfo.getRptLocale());
      ((ValueDataResult)result).setTimeZone(userInfo.getRptTimeZone());
      ((ValueDataResult)result).setCurValuesArra(curValues);
      ((ValueDataResult)result).setValType(ColumnValuesDef.VAFILTERCTRL
        .intType());
      ((ValueDataResult)result).setNlsDictionary(this
        .getNLSDictionaries(vaEngine, blColumnNames));

      return new ActionResultImpl((ValueDataResult)result);
    }
    catch (DSException e)
    {
      // DSException and InvalidParameterException map to the same code, and JRStopEngineException
      // gets a different one; any other exception propagates to the caller.
      result = new WRException(458753, e);
      return new ActionResultImpl((WRException)result);
    }
    catch (JRStopEngineException e)
    {
      result = new WRException(327682, e);
      return new ActionResultImpl((WRException)result);
    }
    catch (InvalidParameterException e)
    {
      result = new WRException(458753, e);
      return new ActionResultImpl((WRException)result);
    }
  }

  private AdapterInfo createAdapterInfo(String[] blColumnNames, ActionParameter parameter)
  {
    // Besides the column names, the adapter gets string properties: index 1, num set to
    // Integer.MAX_VALUE, and vType set to the same filter-control value type the result is tagged
    // with.
    AdapterInfoImpl adapterInfo = new AdapterInfoImpl("ValuesAdapter");
    adapterInfo.setDataContainerInfo(blColumnNames);
    adapterInfo.setProperty("index", Integer.toString(1));
    adapterInfo.setProperty("num", Integer.toString(2147483647));
    adapterInfo.setProperty("vType", Integer
      .toString(ColumnValuesDef.VAFILTERCTRL.intType()));

    return adapterInfo;
  }

  private BVValLstInfo createBVValLstInfo(String[] blColumnNames, ActionParameter parameter)
  {
    int count = blColumnNames.length;
    // Java already zeroes a new int array, so the loop only makes the all-zero flags explicit; the
    // array has one flag per column, for example three columns give {0, 0, 0}.
    int[] flag = new int[count];
    for (int i = 0; i < count; i++)
    {
      flag[i] = 0;
    }

    return new BVValLstInfo(blColumnNames, flag);
  }

  private List getNLSDictionaries(VAEngineImpl vaEngine, String[] columnNames)
  {
    // When NLS is off the result gets null, not an empty list.
    if (!vaEngine.isEnableNLS())
    {
      return null;
    }
    String dcName = vaEngine.getDcName();
    JetRptReportSet rptSet = vaEngine.getWebReport().getJetRptSet();
    JetUUniverse catalog = vaEngine.getWebReport().getCatalog();

    // The data container is looked up by the engine's data container name in the same report set,
    // and its bound data set supplies the source, query, business-level name and resource type for
    // each lookup.
    IDataContainer dc = (IDataContainer)rptSet.nameToObject(dcName);
    DataSet dataSet = dc.getBindedDataSet();

    String dataSourceName = dataSet.getDataSourceName();
    String queryName = dataSet.getQueryName();
    String blName = dataSet.getBlName();
    int dataResourceType = dataSet.getDataResourceType();
    Locale locale = vaEngine.getLocale();

    List list = new ArrayList();
    for(String columnName : columnNames)
    {
      KVMapDef kvDict = NLSKit.getCatalogLevelNLSDictionary(catalog, dataSourceName, queryName,
        blName, dataResourceType, columnName, locale);
      // Only non-empty dictionaries are kept, so list positions need not match column positions;
      // for columns A, B and C where only B has entries, the list holds one dictionary.
      if ((kvDict != null) && (kvDict.size() > 0))
      {
        list.add(kvDict);
      }
    }

    return list;
  }
}
