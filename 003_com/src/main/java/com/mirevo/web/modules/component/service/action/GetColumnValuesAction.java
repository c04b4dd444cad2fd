/*
 * Handles a request for the distinct values of one column. It parses the jrd_objdef definition and
 * copies its settings into a ValuesAdapter AdapterInfo. The values are then fetched either through
 * getColumnValues, for the web report product, or straight from the structured engine, and wrapped
 * in a ValueDataResult. When the definition's SQL type is Types.OTHER, resolveSqlType looks the
 * type up from the requested component. The result is then given the definition's format, the
 * engine's locale and time zone, and an NLS dictionary built from the same AdapterInfo.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.ValueDataResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Types;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.ireport.IDataContainer;
import jet.ireport.osf.OnScreenFilter;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.onTheFlyFormula.Scope;
import jet.universe.JetUDatabase;

import toolkit.db.gui.MappingSQLType;

/**
 * Get column values.
 * 
 */
public class GetColumnValuesAction extends AbstractAction
{
	protected ActionResult _doAction(ActionParameter p_param)
	{
		// jrd_objdef is read as a plain parameter, not a request parameter, and a missing
		// definition fails with error 524293 before any engine work starts.
		Object objDef = p_param.getParameter("jrd_objdef");
		if (objDef == null)
		{
			throw new WRException(524293);
		}
		ColumnValuesDef colValuesDef = null;
		try
		{
			// A String is parsed as JSON text; any other object is assumed to be a JSONObject and
			// cast to it.
			if (objDef instanceof String)
			{
				colValuesDef = ColumnValuesDef.parse((String) objDef);
			}
			else
			{
				colValuesDef = ColumnValuesDef.parse((JSONObject) objDef);
			}
		}
		catch (JSONException e)
		{
			// Malformed JSON is rethrown as WRException 196610, with the parse error kept as the
			// cause.
			throw new WRException(196610, e);
		}
		AbStructuredEngine wrse = getStructuredEngine();
		// The request's component name is used only for SQL type resolution, while the value
		// lookups below use the component name carried in the definition.
		String subrptName = (String) p_param.getRequestParameter("jrd_subrpt");
		String compName = (String) p_param.getRequestParameter("jrd_comp");

		ValuesDataModel vdm;
		// The AdapterInfo is built once and shared by the NLS lookup and the value fetch, so both
		// see the same column, query and locale properties.
		AdapterInfo ai = buildAdapterInfo(colValuesDef, wrse);
		
		List nlsDictionary = NLSKit.getColumnValueNLSDictionary(colValuesDef.getCompName(), wrse.getWebReport(), wrse.getUserInfo(), ai);
		
		ValueDataResult vdr = null;
		// On the web report path DRMode comes from the component's data source; on the other path
		// it is copied only if the engine call put it on the AdapterInfo, since buildAdapterInfo
		// never sets it.
		if (getProductType() == ResourceTypes.PROD_WEBREPORT.intType())
		{
			vdr = getColumnValues(wrse, subrptName, colValuesDef.getCompName(), ai);
		}
		else
		{
			vdm = wrse.getColumnValues(subrptName, colValuesDef.getCompName(), ai);
			vdr = new ValueDataResult(vdm);
			String drMode = ai.getProperty("DRMode");
			if(drMode!=null){
				vdr.setAttribute("DRMode", drMode);
			}
		}
		int sqlType = colValuesDef.getSqlType();
		// Types.OTHER marks an unknown type, which is replaced by the type found from the
		// request's component; that lookup may itself still return OTHER.
		if(sqlType == Types.OTHER)
		{
			sqlType = resolveSqlType(wrse, ai, compName);	
		}
		
		vdr.setSqlType(sqlType);
		vdr.setFormat(colValuesDef.getFormat());
		vdr.setLocale(wrse.getLocale());
		vdr.setTimeZone(wrse.getTimeZone());
		vdr.setNlsDictionary(nlsDictionary);
		return new ActionResultImpl(new ResultObjectImpl(vdr));
	}
	
	/**
	 * Copies the definition into string properties of a new ValuesAdapter. Optional keys are set
	 * only when present: datasource, query, bv, lookupCase, format, country, lang and tzID. topN
	 * and bottomN are set only when they are positive, so a topN of 0 sends no topN key at all.
	 * All other keys are always set. An expression, when given, is parsed and stored as data
	 * container info rather than as a property.
	 */
	private AdapterInfo buildAdapterInfo(ColumnValuesDef colValuesDef,
			AbStructuredEngine p_wrse) {
		AdapterInfoImpl ai = new AdapterInfoImpl( "ValuesAdapter" );
		ai.setProperty("column", colValuesDef.getColumn());
		
		String datasourceName = colValuesDef.getDataSourceName();
		if(datasourceName != null)
		{
			ai.setProperty("datasource", datasourceName);
		}
		String queryName = colValuesDef.getQueryName();
		if(queryName != null)
		{
			ai.setProperty("query", queryName);
		}
		String businessName = colValuesDef.getBusinessName();
		if(businessName != null)
		{
			ai.setProperty("bv", businessName);
		}
		
		ColumnValuesDef def = colValuesDef;
		// Numbers are stored as decimal strings, for example index 3 becomes "3"; getColumnValues
		// parses type and sqlType back with Integer.parseInt.
		ai.setProperty("index", Integer.toString( def.getIndex() ) );
		ai.setProperty("num", Integer.toString( def.getNum() ) );
		ai.setProperty("type", Integer.toString( def.getValueType() ) );
		ai.setProperty("sqlType", Integer.toString( def.getSqlType() ) );
		
		if ( def.getTopN() > 0 )
		{
			ai.setProperty("topN", Integer.toString( def.getTopN() ) );
		}
		
		if ( def.getBottomN() > 0 )
		{
			ai.setProperty("bottomN", Integer.toString( def.getBottomN() ) );
		}
		
		if ( def.getExp() != null )
		{
			String exp = def.getExp().toString();
			if ( exp != null )
			{
				Expression strucExp = Expression.parse( exp );
				ai.setDataContainerInfo( ExpressionKit.transExpression( strucExp, null, false ) );
			}
		}
		
		ai.setProperty("reuse", Boolean.toString( def.isReuse() ) );
		ai.setProperty("returnType", Integer.toString( def.getReturnType() ) );
		ai.setProperty("caseSenstive", Boolean.toString( def.isCaseSenstive() ) );
		ai.setProperty("sort", Integer.toString( def.getSort() ) );
		ai.setProperty("isBasic", Boolean.toString( def.isBasic() ) );
		if(def.getLookupCase() != null)
		{
			ai.setProperty("lookupCase", def.getLookupCase());
		}
		ai.setProperty("wholeWord", Boolean.toString( def.isWholeWord() ) );
		
		// Locale and time zone come from the engine, not from the definition; lang is set whenever
		// a locale exists.
		Locale l = p_wrse.getLocale();
		if ( l != null )
		{
			if ( l.getCountry() != null )
			{
				ai.setProperty("country", l.getCountry() );
			}
			ai.setProperty("lang", l.getLanguage() );
		}
		
		TimeZone tz = p_wrse.getTimeZone();
		if ( tz != null )
		{
			ai.setProperty("tzID", tz.getID() );
		}
		if(def.getFormat() != null)
		{
			ai.setProperty("format", def.getFormat());
		}
		return ai;
	}

	/**
	 * Looks the component up by name in the whole report set. For a data container, the column
	 * property is resolved as a qualified display name in a business scope built from the catalog.
	 * For a filter control, its artificial data type is mapped to an SQL type. Any other object,
	 * or none, leaves Types.OTHER.
	 */
	private int resolveSqlType(AbStructuredEngine p_wrse, AdapterInfo p_ai, 
			String p_compName) {
		int sqlType = Types.OTHER;
		JetRptObject jro = (JetRptObject) p_wrse.getWebReport().getJetRptSet().nameToObject(p_compName);
		String column = p_ai.getProperties().getProperty("column");
		if(jro instanceof IDataContainer)
		{
			Scope scope = DataKit.buildBusinessScope(p_wrse.getWebReport().getCatalog(), (IDataContainer) jro);
			sqlType = DataKit.getBLNodeSQLType(scope, scope.getBLNodeByQualifiedDisplayName(column));

		}
		else if(jro instanceof JetRptFilterControl)
		{
			sqlType = MappingSQLType.mergeParamTypeToSQLType(((JetRptFilterControl)jro).getArtificialDataType());
		}
		return sqlType;
	}

	/**
	 * Called from _doAction for the web report product. Type ORIGNIAL reads values from the data
	 * service by data source and business view. Other types ask the engine by sub-report and
	 * component, and FILTERCTRL also attaches the control's current values. Afterwards the display
	 * rounding mode of the component's data source is added as DRMode, when that data source is
	 * found in the catalog.
	 */
	public ValueDataResult getColumnValues(final AbStructuredEngine p_wrse,
		final String subrptName, final String compName,
		final AdapterInfo p_ai)
	{
		ValueDataResult vdr = null;
		
        Properties prop = p_ai.getProperties();
		// type and sqlType are always written by buildAdapterInfo; an AdapterInfo lacking them
		// would make parseInt throw NumberFormatException.
		int type = Integer.parseInt(prop.getProperty("type"));
		int sqlType = Integer.parseInt(prop.getProperty("sqlType"));
		
		try
		{
			ValuesDataModel vdm = null;
			if(type==ColumnValuesDef.ORIGNIAL.intType())
			{
				String datasourceName = prop.getProperty("datasource");
				String bv = prop.getProperty("bv");
				vdm = DataKit.getColumnValues(p_wrse, p_wrse.getDataService(), p_wrse.getWebReport(), datasourceName, bv, p_ai);
			}
			else
			{
				vdm = p_wrse.getColumnValues(subrptName, compName, p_ai);
			}
			vdr = new ValueDataResult(vdm, type, sqlType);
			if(type==ColumnValuesDef.FILTERCTRL.intType())
			{
				vdr.setCurValues(p_wrse.getFilterCtrlValues(compName));
			}
		}
		catch (WRException wre)
		{
			Logger.logE(wre);
            throw wre;
		}

        // The component is looked up in the current report only, unlike resolveSqlType, which
        // searches the whole report set.
        JetRptObject compEntry
                = (JetRptObject) p_wrse.getWebReport().getJetRptSet().getCurReport().nameToObject(compName);
        String datasourceName = null;
        if (compEntry instanceof IDataContainer) {
            datasourceName = ((IDataContainer) compEntry).getBindedDataSet().getDataSourceName();
        } else if (compEntry instanceof JetRptFilterControl) {
            // For a filter control, only its first filter entry and that entry's first field
            // decide the data source.
            OnScreenFilter.OSFEntry osfEntry =
                    (OnScreenFilter.OSFEntry) ((JetRptFilterControl) compEntry).getFilterEntries().get(0);
            datasourceName = osfEntry.getFieldAt(0).getQueryInfo().getDatasourceName();
        }
        // With no data source name, or one the catalog does not know, DRMode is left unset.
        if(datasourceName != null){
            JetUDatabase db = p_wrse.getWebReport().getCatalog().getDatabase(datasourceName);
            if(db != null){
                vdr.setAttribute("DRMode", String.valueOf(db.getDisplayRoundingMode()));
            }
        }
        return vdr;
	}
}
