package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.bean.JREngine;
import jet.controls.JetObject;
import jet.ireport.IDataContainer;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ActionHelper;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

/**
 * <p>
 * Title: DesignServiceImpl
 * </p>
 * 
 * <p>
 * Description: DesignService implementation
 * </p>
 */
public class DesignServiceImpl implements DesignService {

	/**
	 * Maps a report set id to its JREngine; every public method looks the engine up here first and
	 * fails on an id that is not present.
	 */
	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();

    /**
     * Generates the drill-path info of all drill-path components in the given report views and their subreports.
	 */
	private void equalsIgnoreCase(JRptSetEngine rptSetEngine,
			String[] rptArray, Vector[] viewNameArray) {
	
		// viewNameArray must have at least as many entries as rptArray; entry i holds the view
		// names of report i.
		for ( int i = 0; i < rptArray.length; ++i )
		{
			for ( int j = 0; j < viewNameArray[i].size(); ++j )
	        {		
				String curView = (String) viewNameArray[i].elementAt( j );				
				JReportEngine reportEngine = rptSetEngine.getReportViewEngine( rptArray[i], curView );
				JSubReportEngine[] subReportEngines = reportEngine.getReportViewCenter().getAllSubReportEngine( );
				IDataContainer dataContainer = null;
				// Starting at -1 lets the main report engine go through the same body as its
				// subreport engines.
				for ( int z = -1; z < subReportEngines.length; ++z )
				{
					// index -1 stands for the main report engine itself
					JReportEngine curEngine;
					if ( z == -1 )
						curEngine = reportEngine;
					else
						curEngine = subReportEngines[z];
					ReportViewCenter reportViewCenter = curEngine.getReportViewCenter();
					String[] dataConNames = reportViewCenter.getAllDataContainerNames( );
					// A null name array means the engine has no data containers, and it is
					// skipped.
					for ( int y = 0; dataConNames != null && y < dataConNames.length; ++y )
					{
						dataContainer = (IDataContainer) reportViewCenter.getOriReportView( ).nameToObject( dataConNames[y] );
						if ( ReportTools.isDrillPathComponent( dataContainer ) )
						{
							// A failure on one container is only logged, so the remaining
							// containers, engines and views are still processed.
							try {
								reportViewCenter.generateDrillPathInfo( dataConNames[y], -1, null );
							} catch (JRScheduleException e) {
								if(JRLog.isError(2))
				    			{
				    				JRLog.error(2,e);
				    			}
							}
						}
					}
				}
	        }
		}
	}

    public boolean canReset(String rptSetId, String rptName, String compName, String engineKeyword)
            throws JRScheduleException
    {
    	if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6,"DesignService.canReset()..., rptSetId: " + rptSetId + 
        								" rptName: " + rptName + " compName: " + compName );
        }
    	// An unknown rptSetId is logged and thrown here, whereas the methods returning ReportRst
    	// put it inside the result.
    	JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get( rptSetId );
        if ( engine == null )
        {
            JRSInvalidParameterException exception 
            						= new JRSInvalidParameterException( 250001,
            															new String[] { rptSetId }, null );
			if ( JRLog.isError(2) )
			{
				JRLog.error( 2, 86017,
						new String[] { rptSetId }, exception );
			}
			throw exception;
        }
        ReportViewCenter center = continueRunForFilterControl( contains( rptSetId, rptName ), engineKeyword );
        // True only when the initial view exists and holds a component named compName.
        return center.getInitialView( ) != null && center.getInitialView( ).nameToObject( compName ) != null;
    }

    public ReportRst setLimitedRecords( String rptSetId, int recordNumber )
    {
    	if ( JRLog.isTrace(6))
        {
    		JRLog.trace( 6,"DesignService.setLimitedRecords()...,"
        	       										+" rptSetId: " + rptSetId 
        	       										+ " recordNumber: " + recordNumber );
        }
    	
    	JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get( rptSetId );        
        ReportRst rst = null;
        if ( engine == null )
        {
            JRSInvalidParameterException exception = new JRSInvalidParameterException(
					250001,
					new String[] { rptSetId }, null );
			if(JRLog.isError(2))
			{
				JRLog.error(2, 86017, new String[] { rptSetId }, exception );
			}
			// An unknown rptSetId is reported as status 6 in the result instead of being thrown.
			rst = new ReportRst( rptSetId, null, null, 6, exception, null );
			if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.setLimitedRecords(),"
        				   						+" invalid rptSetId," +
        				   						" return: " + rst);
            }
			return rst;
        }
        JRptSetEngine rptSetEngine = engine.getRptSetEngine( );
        JetRptReportSet set = rptSetEngine.getReportSet( );
        String rptName = set.getCurReportId( );
        String viewName = set.getReport( rptName ).getCurViewName( );
        
        //Get the paramHash for the new record number.
        HashMap paramHash = new ActionHelper( rptSetEngine ).setLimitedRecords( recordNumber );
        // A null map means the record number is unchanged, so the report is neither stopped nor
        // re-run.
        if ( paramHash == null  )
        {
        	rst = new ReportRst( rptSetId, rptName, viewName, 0, null, this );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.setLimitedRecords(),"
        				   						+" same record number," +
        				   						" return: " + rst);
            }
        	return rst;
        }
        
        //Stop all the current run reports
        ScheduleHelper helper = new ScheduleHelper( rptSetEngine );		        
		// Running reports are stopped before the re-run so the new record limit applies to a fresh
		// run.
		helper.stopInvalidReports( rptName, viewName );
        
        //Re-run the report.
        try 
        {
        	helper.prepareRunInvalidSubReport( rptName, viewName );
        	helper.runReport( rptName, viewName, paramHash );
        } 
        catch (JRSInvalidParameterException e)
        {
        	if ( JRLog.isTrace(5))
        	{
        		JRLog.trace( 5, e );
        	}
        	rst = new ReportRst( rptSetId, rptName, viewName, -1, e, null );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.setLimitedRecords()...," 
        			 		+" return: " + rst);
            }
        	return rst;
        }	
        
        rst = addEngineListener( rptSetId, rptName, viewName );
        
        if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6,"End of DesignService.setLimitedRecords(),"
        	    									+" return: " + rst );
        }
        return rst;
    }

	/** 
	 * Takes the filter-control sub-actions out of the sub-action parameters and
	 * changes the values of the parameters they refer to.
	 */
	private ReportRst error(String rptSetId, Hashtable params)
	{
        // The "sub_action_params" entry must be present; sub-actions with op 123 are removed from
        // this list in place.
        List subParams = (List) params.get( "sub_action_params" );
        List invalidList = new ArrayList( );
        // Walks backwards so that removing entry x does not shift the entries still to be visited;
        // inserting each removed entry at index 0 keeps them in their original order.
        for ( int x = subParams.size( ); x-- > 0; )
        {
        	IActionParameter param = (IActionParameter) subParams.get( x );
        	if ( param.getOp( ) == 123 )
            {
        		subParams.remove( x );
        		invalidList.add( 0, param );
            }
        }
        // Returns null when there are no op 123 sub-actions, and the list is then left unchanged.
        if ( invalidList.isEmpty( ) )
        	return null;
        
        List formList = new ArrayList( );
        for ( int x = 0; x < invalidList.size( ); ++x )
        {
        	IActionParameter param = (IActionParameter) invalidList.get( x );        		
        	Object[] keys = param.getParams().keySet().toArray( );
        	for ( int y = 0; y < keys.length; ++y )
        	{
        		// Keys are upper-cased and duplicates dropped; for example keys "a", "A" and "b"
        		// give ["A", "B"].
        		String name = ( (String) keys[y] ).toUpperCase( );
        		if ( !formList.contains( name ) )
        			formList.add( name );
        	}
        }
        
        // Passes true for runReport only when no other sub-actions remain, so the report is run
        // here; otherwise it is only prepared.
        return execute( rptSetId, formList, subParams.isEmpty( ) );
	}
	
    public ReportRst changeParameterValues( String rptSetId, List paramNames )
    {
    	if ( JRLog.isTrace(6))
        {
    		JRLog.trace( 6,"DesignService.changeParameterValues()...,"
        	       										+" rptSetId: " + rptSetId 
        	       										+ " paramNames: " + paramNames );
        }
        
    	// Always runs the report rather than only preparing it.
    	ReportRst rst = execute(rptSetId, paramNames, true);
    	
    	if ( JRLog.isTrace(6))
        {
    		JRLog.trace( 6,"End of DesignService.changeParameterValues()...,"
    				   								+" return: " + rst);
        }
    	return rst;
    }
    
    /**
     * @param rptSetId
     * @param paramNames
     * @param runReport true to run the report, false to only prepare it
     * @return
     */
    private ReportRst execute( String rptSetId, List paramNames, boolean runReport )
    {
    	if ( JRLog.isTrace(6))
        {
    		JRLog.trace( 6,"DesignService.changeParameterValues()...,"
        	       										+" rptSetId: " + rptSetId 
        	       										+ " paramNames: " + paramNames
        	       										+ " runReport: " + runReport );
        }
    	
    	JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get( rptSetId );        
        ReportRst rst = null;
        if ( engine == null )
        {
            JRSInvalidParameterException exception = new JRSInvalidParameterException(
					250001,
					new String[] { rptSetId }, null );
			if(JRLog.isError(2))
			{
				JRLog.error(2, 86017, new String[] { rptSetId }, exception );
			}
			// Status values used by this method: 6 for an unknown report set, 3 when changing
			// parameter values fails, 0 when nothing changed, -1 when the re-run fails.
			rst = new ReportRst( rptSetId, null, null, 6, exception, null );
			return rst;
        }
        JRptSetEngine rptSetEngine = engine.getRptSetEngine( );
        JetRptReportSet set = rptSetEngine.getReportSet( );
        String rptName = set.getCurReportId( );
        String viewName = set.getReport( rptName ).getCurViewName( );
        
        //Get the paramHash which contains changed parameters.
        HashMap paramHash = null;
        try
        {
        	ActionHelper helper = new ActionHelper( rptSetEngine );
        	paramHash = helper.changeParameterValues( paramNames );
        }
        catch ( JRScheduleException e )
        {
        	if ( JRLog.isTrace(5))
        	{
        		JRLog.trace( 5, e );
        	}
        	rst = new ReportRst( rptSetId, rptName, viewName, 3, e, null );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterValues()...,"
        			 								+" return: " + rst);
            }
        	return rst;
        }
        	
        // A null map means no parameter value changed, so nothing is stopped or re-run.
        if ( paramHash == null  )
        {
        	rst = new ReportRst( rptSetId, rptName, viewName, 0, null, this );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterValues()...,"
        				   						+" no parameter values are changed," +
        				   						" return: " + rst);
            }
        	return rst;
        }	
        
        //Stop all the current run reports
        ScheduleHelper helper = new ScheduleHelper( rptSetEngine );		        
		// Running reports are stopped before the caches are cleared and the report is re-run, so
		// no run keeps using stale parameter column values.
		helper.stopInvalidReports( rptName, viewName );
        
        //Clear parameter's column value catch datas through all reports and views.
        Vector paramNameCache = new Vector( paramNames );
        // Caches are cleared in every view of every report in the set, not only the current one,
        // since any of them may refer to the changed parameters.
        String[] names = rptSetEngine.getReportNames( );
        for ( int i = 0; i < names.length; ++i )
        {
            JRSReportEngine reportEngine = rptSetEngine.getReportEngine( names[i] );
            String[] views = reportEngine.getViewNames( );
            for ( int j = 0; j < views.length; ++j )
            {
                reportEngine.getViewEngine( views[j] ).removeParamFormCatch( paramNameCache );                
            }
        }	      
        
        //Re-run all the effect components.
        int level = 1;
        try 
        {
        	helper.prepareRunInvalidSubReport( rptName, viewName );

        	if ( runReport )
        	{
	        	helper.runReport( rptName, viewName, paramHash );
        	}
        	else
        	{
        		level = helper.prepareRunReport( rptSetEngine, rptName, viewName, paramHash );
        	}
        } 
        catch (JRSInvalidParameterException e)
        {
        	if ( JRLog.isTrace(5))
        	{
        		JRLog.trace( 5, e );
        	}
        	rst = new ReportRst( rptSetId, rptName, viewName, -1, e, null );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterValues()...," 
        			 		+" return: " + rst);
            }
        	return rst;
        }	
        
        rst = addEngineListener( rptSetId, rptName, viewName );
        rst.setDataLevel( level );
        
        if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6,"End of DesignService.changeParameterValues()...,"
        	    									+" return: " + rst );
        }
        return rst;
    }
    
    public ReportRst changeParameterFormValues( String rptSetId, String rptName, String viewName, String filterControlName )
    {
    	if ( JRLog.isTrace(6))
        {
    		JRLog.trace( 6,"DesignService.changeParameterFormValues()...,"
    				+" rptSetId: " + rptSetId
    		        + " rptName: " + rptName
    		        + " engineKeyword: " + viewName
    		        + " compName: " + filterControlName);
        }

        ReportRst rst = null;
        ReportViewCenter center = null;
        //get the ReportViewCenter to be run.
        try {
			center = contains( rptSetId, rptName );
			continueRunForFilterControl( center, viewName );
		} catch (JRSInvalidParameterException e) {
			if ( JRLog.isTrace(5))
        	{
        		JRLog.trace( 5, e );
        	}
        	rst = new ReportRst( rptSetId, rptName, null, 3, e, null );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterFormValues()...,"
        	    								+" return: " + rst);
            }
        	return rst;
		}
        // From here on the names resolved by the center are used in place of the ones passed in.
        rptName = center.getRptName();
        viewName = center.getViewName();
        
        //Get the paramHash which contains changed parameters.
        HashMap paramHash = null;
        List paramNames = null;
        if (paramNames == null || !(paramNames.size() > 0))
        {
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6, "not change parameter values.");
            }
        	rst = new ReportRst( rptSetId, rptName, viewName, 0, null, this );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterFormValues()...,"
        	    								+" return: " + rst);
            }
        	return rst;
        }	
        
        JRptSetEngine rptSetEngine = center.getReportViewEngine().getRptSetEngine( );
        //Clear parameter's column value catches through all reports and views.
        List paramNameCache = new ArrayList( );
        for ( int i = 0; i < paramNames.size( ); ++i )
        {
        	String paramName = ( (String) paramNames.get( i ) ).toUpperCase( );
        	paramNameCache.add( paramName );
        }
        
        try
        {
        	ActionHelper helper = new ActionHelper( rptSetEngine );
        	paramHash = helper.afterChangeParamValues( paramNameCache );
        }
        catch ( JRScheduleException e )
        {
        	if ( JRLog.isTrace(5))
        	{
        		JRLog.trace( 5, e );
        	}
        	rst = new ReportRst( rptSetId, rptName, viewName, 3, e, null );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterFormValues()...,"
        	    								+" return: " + rst);
            }
        	return rst;
        	
        }
        	
        if ( paramHash == null  )
        {
        	rst = new ReportRst( rptSetId, rptName, viewName, 0, null, this );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterFormValues()...,"
        	    								+" no parameter values are changed," +
        	    								" return: " + rst );
            }
        	return rst;
        }
                
        //Stop all the invalid reports
        ScheduleHelper helper = new ScheduleHelper( rptSetEngine );					
		helper.stopInvalidReports( rptName, viewName );
        
        //Re-run all the effect components.
        int level = 1;
        try 
        {
        	helper.prepareRunInvalidSubReport( rptName, viewName );
        	helper.runReport( rptName, viewName, paramHash );
        } 
        catch (JRSInvalidParameterException e)
        {
        	if ( JRLog.isTrace(5))
        	{
        		JRLog.trace( 5, e );
        	}
        	rst = new ReportRst( rptSetId, rptName, viewName, -1, e, null );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterFormValues()...," 
        	    							+" return: " + rst);
            }
        	return rst;
        }	
        
        rst = addEngineListener( rptSetId, rptName, viewName );
        rst.setDataLevel( level );
        
        if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6,"End of DesignService.changeParameterFormValues()..., return: " + rst);
        }
        return rst;
    }
    
    public boolean canConvertToChart(String rptSetId, String rptName, String compName, String engineKeyword)
            throws JRScheduleException
    {
    	if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6,"DesignService.canConvertToChart()..., rptSetId: " + rptSetId + 
        								" rptName: " + rptName + " compName: " + compName );
        }
        JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get( rptSetId );        
        if ( engine == null )
        {
            JRSInvalidParameterException exception 
            						= new JRSInvalidParameterException( 250001,
            															new String[] { rptSetId }, null );
			if ( JRLog.isError(2) )
			{
				JRLog.error( 2, 86017,
						new String[] { rptSetId }, exception );
			}
			throw exception;
        }        
        
        //get the filterViewCenter contained in the ReportViewCenter.
        ReportViewCenter center = continueRunForFilterControl( contains( rptSetId, rptName ), engineKeyword );
        JetRptReport rptView = center.getReportView( );
		JRptSetEngine rptSetEngine = engine.getRptSetEngine( );
		JetUUniverse universe = rptSetEngine.getUniverse( );
		JetObject jetObject = rptView.nameToObject( compName );
		Scope scope = null;
		// Only crosstabs are checked; any other object, or null, falls through to the 250010
		// exception.
		if ( jetObject instanceof JetRptCTCrossTab )
		{
			JetRptCTCrossTab crossTab = (JetRptCTCrossTab) jetObject;
			DataSet dataset = ReportTools.getDataSet( crossTab );
			// A crosstab without a data set cannot be converted.
			if ( dataset == null )
				return false;
			scope = new Scope( universe, rptView, dataset );
			Vector children = crossTab.getChildren( );
			int number = 0, len = 0;
			boolean isRow = false;
			boolean canToChart = false;
			for ( int i = 0; i < children.size( ); ++i )
			{
				Object _obj = children.elementAt( i );
				if ( _obj instanceof JetRptCTHdDBField )
				{
					++number;
					JetUResourceEntity entity = null;
					
					// Header fields are resolved by blColumnName when the data set comes from
					// business logic, otherwise by columnName.
					if ( dataset.fromBl( ) )
						entity = scope.getResourceEntity( ((JetRptCTHdDBField)_obj).blColumnName.get( ), true );
					else
						entity = scope.getResourceEntity( ((JetRptCTHdDBField)_obj).columnName.get( ), false );
					// A header field whose entity cannot be resolved keeps -1, which exit rejects,
					// so it cannot set isRow.
					int sqlType = -1;
					if ( entity != null )
						sqlType = doGoToDetail( entity );
					
					if ( exit( sqlType ) )
						isRow = true;
					
					continue;
				}
				
				if ( _obj  instanceof  JetRptCTAggInfo )
				{
					String blColumnName = ( (JetRptCTAggInfo) _obj ).blColumnName.get( );
					String columnName = ( (JetRptCTAggInfo) _obj ).field.get( );
					
					// An aggregate whose blColumnName and field are both blank is neither counted
					// nor checked.
					if ( blColumnName == null || blColumnName.trim( ).length( ) == 0 )
					{
						if ( columnName != null && columnName.trim( ).length( ) != 0)
						{
							JetUResourceEntity entity = null;
							entity = doConvertDataContainerInReport( universe, rptView, dataset.getQueryInfo( ), columnName, false );
							int sqlType = doGoToDetail( entity );
													
							String func = ( (JetRptCTAggInfo) _obj ).aggFunc.get( );
							// The aggregate function can change the type, so the check uses the
							// function's result type rather than the column's.
							sqlType  = ObjectLogicFactory.getDataSetLogic( ).getFuncSqlType( func, sqlType );
													
							if ( !exit( sqlType ) )
								canToChart = true;
							++len;
							continue;
						}
					}else
					{
						BLNode node = exportToPDF( universe, 
												   rptView,
												   dataset,
												   blColumnName ); 
						// The business-logic node is cast to DataElementInfo without a check; only
						// a MeasureInfo has its aggregate function applied to the type.
						DataElementInfo element = (DataElementInfo) node;
						JetUResourceEntity entity = doConvertDataContainerToBV( universe, 
																				rptView, 
																				dataset, 
																				element );
						
						int sqlType = doGoToDetail( entity );
						if ( node instanceof MeasureInfo )
						{
							String func = ( (MeasureInfo) element ).getAggFunction( );
							sqlType  = ObjectLogicFactory.getDataSetLogic( ).getFuncSqlType( func, sqlType );
						}
						
						if ( !exit ( sqlType ) )
							canToChart = true;
						++len;
						continue;
					}
				}
			}
			
			// Any counted aggregate whose type exit rejects makes the answer false, whatever the
			// other children are.
			if ( canToChart )
				return false;
			// Needs at least one header field and at least two counted children in all; for
			// example one header field plus one aggregate passes this check, while a single header
			// field alone returns false.
			if ( number + len <= 1 || number <= 0 )
				return false;
			// With no aggregates, the answer is true only if at least one header field has a type
			// that exit accepts.
			if ( len == 0 )
			{
				if ( isRow )
					return true;
				else
					return false;
			}
			return true;
		}
		
		JRSInvalidParameterException exception 
			= new JRSInvalidParameterException(	250010,
												new String[] { compName }, null);
		if ( JRLog.isError(2))
		{
			JRLog.error( 2, 86024,
					new String[] { compName }, exception );
		}	
		throw exception;
    }
	
    public boolean canConvertToCrosstab(String rptSetId, String rptName, String compName, String structure )
            throws JRScheduleException
    {
    	if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6,"DesignService.canConvertToCrosstab()..., rptSetId: " + rptSetId + 
        									" rptName: " + rptName + " compName: " + compName );
        }
	  	JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get( rptSetId );        
	  	if ( engine == null )
	  	{
	  		JRSInvalidParameterException exception 
	  			= new JRSInvalidParameterException( 250001,
	  												new String[] { rptSetId }, null );
	  		if ( JRLog.isError(2) )
	  		{
	  			JRLog.error( 2, 86017,
	  					new String[] { rptSetId }, exception );
	  		}
	  		throw exception;
	  	}		
	  	JRptSetEngine rptSetEngine = engine.getRptSetEngine( );	
	  	JetUUniverse universe = rptSetEngine.getUniverse( );
	  	
		//get the filterViewCenter contained in the ReportViewCenter.
		ReportViewCenter center = continueRunForFilterControl( contains( rptSetId, rptName ), structure );
	    JetRptReport rptView = center.getReportView( );
	    JetObject jetObject = rptView.nameToObject( compName );
	    Scope scope = null;
	    // Only charts are checked; any other object, or null, falls through to the 250010
	    // exception.
	    if ( jetObject instanceof JetRptChartPlatform )
	    {
	  		JetRptChartPlatform chart = ( (JetRptChartPlatform) jetObject );  		
	  		DataSet dataset = ReportTools.getDataSet( chart );
	  		if ( dataset == null )
	  			return false;
	  		chart.getDefinition( );
	  		
	  		String[] cols = chart.getMappingNames( );
	  		boolean fromBl = dataset.fromBl( );
	  		scope = new Scope( universe, rptView, dataset );
	  		JetUResourceEntity entity = null;
	  		for ( int i = 0; i < cols.length; ++i ) 
	  		{
	  			String id = cols[i];
	  			entity = scope.getResourceEntity( id, fromBl );
	  			// Only mappings that resolve to a formula are checked, and each must be of type
	  			// 104; a chart with no mappings passes.
	  			if ( (Object) entity instanceof JetUFormula )
	  			{
	  				int type = ReportTools.getFormulaType( universe, dataset.getDataSourceName( ), (JetUFormula) (Object) entity );
	  				if ( type != 104 )
	  					return false;
	  			}
	  		}
	  		return true;
	    }
	  
		JRSInvalidParameterException exception 
			= new JRSInvalidParameterException(	250010,
										  		new String[] { compName }, null);
		if ( JRLog.isError(2) )
		{
			JRLog.error( 2, 86024,
					new String[] { compName }, exception );
		}	
		throw exception;
    }

   	/**
   	 * Returns true only for -6, -5 and 2 through 8; every other value, including the -1 used for
   	 * an unresolved entity, gives false.
   	 */
   	private boolean exit( int sqlType )
   	{
   		switch( sqlType )
		{
		case -6:
		case -5:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			return true;
		}
		
		return false;
   	}
   	
    public ReportRst stopLayout(String rptSetId, String engineKeyword)
    {
    	if ( JRLog.isTrace(6))
        {
    		JRLog.trace( 6,"DesignService.stopLayout()..., rptSetId: " + rptSetId );
        }
    	
    	JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get( rptSetId );
        if ( engine == null )
        {
            JRSInvalidParameterException exception 
            				= new JRSInvalidParameterException(	250001,
            													new String[] { rptSetId }, null );
			if (JRLog.isError(2) )
			{
				JRLog.error( 2, 86017,
						new String[] { rptSetId }, exception);
			}
			return new ReportRst( rptSetId, null, null, 6, exception, null );
        }
        JRptSetEngine rptSetEngine = engine.getRptSetEngine( );
        JetRptReportSet set = rptSetEngine.getReportSet( );
        // engineKeyword is used directly as the report name here.
        String rptName = engineKeyword;
        String viewName = set.getReport( rptName ).getCurViewName( );
        ReportViewCenter center = rptSetEngine.getReportSetCenter( ).getReportViewCenter( rptName , viewName );
        JReportEngine reportEngine = center.getReportViewEngine( );
        reportEngine.stopLayoutOnly( );
        JCommunicator communicator = reportEngine.getCommunicator( );

        // wait until the engine has finished
        synchronized ( this )
        {
        	// Polls every 50 ms; wait releases the monitor on this while sleeping, so other
        	// callers synchronizing on this object are not held out between polls.
        	while ( !communicator.isEngineFinished( ) )
            {
        		try
                {
        			this.wait( 50 );
                }
            	catch ( InterruptedException error )
                {
            	}
            }
        }
    	// After a stop the result is always null; a ReportRst is returned only for an unknown
    	// rptSetId.
    	return null;
    }
    
    public boolean isMainBandedObject(String rptSetId, String rptName, String componentName, String engineKeyword) throws JRScheduleException
    {
    	if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6, "DesignService.isMainBandedObject()..., rptSetId: " + rptSetId + 
        		" rptName: " + rptName + " compName: " + componentName );
        }
    	JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get( rptSetId );	
        if ( engine == null )
        {
            JRSInvalidParameterException exception = new JRSInvalidParameterException(250001,new String[] { rptSetId }, null );
			if (JRLog.isError(2) )
			{
				JRLog.error( 2, 86017,
						new String[] { rptSetId }, exception );
			}
			throw exception;
        }
        
        //get the filterViewCenter contained in the ReportViewCenter.
	    JetRptReport jetReport = continueRunForFilterControl( contains( rptSetId, rptName ), engineKeyword ).getReportView( );   
	    JetObject object = jetReport.nameToObject( componentName );
	    // True only for a section object for which exportToHtml returns false; any other object,
	    // or null, gives false.
	    if(object instanceof JetRptSectionObject)
	    {
		    if(exportToHtml(object))
		    {
		    	return false;
		    }
		    
	    }
	    else
	    {
	    	return false;
	    }
    	return true;
    }
}
