package jet.api;
import java.util.Locale;
import java.util.Vector;
import jet.controls.JetObject;
import jet.exception.InvalidParameterException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.ParamDesc;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.summary.JetUSpecFuncDateTime;
import jet.universe.summary.JetUSpecFuncInfo;
import jet.universe.summary.JetUSpecFuncNum;
import jet.universe.summary.JetUSpecFuncString;
import jet.universe.summary.JetUSpecFuncValChan;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlUnion;

/**
 * Edits and reads queries, parameters, summaries and formulas in one catalog. Public entry points
 * clear the message first. They report failures through setError and return false, null or an
 * empty array rather than throwing.
 */
public class CatalogAPI extends API {
    /** The catalog this API works with.
     */
    JetUUniverse cat;



    String[] getUnionQueries(JetUQuery jqry)
    {
       
       // Returns every union query regardless of operator. A null query gives an empty array.
       if(jqry != null) 
       {
          final Vector vec = jqry.getPsqlQuery().getUnionVector();
          String _union[] = new String[vec.size()];
          for(int i = 0 ; i < vec.size() ; i++) {
             _union[i] = ((PsqlUnion)vec.elementAt(i)).getUnionQuery();
          }
          
          return _union; 
       }
       else
          return new String[] {}; 
       
    }


    /**
     * <br>
     * &nbsp;Gets an array of unioned queries of union part in the SQL statement of
     * the query, keeping only those whose union operator matches unionAll.<br>
     * &nbsp;Notes: unioned queries refer to a query that uses UNION operator to
     * collect rows of that query and the rows of one or more query.<br>
     * &nbsp;Returns: an array of unioned queries, if there is no
     * union, or error occurs, an empty array is returned.<br>
     *
     * @param queryName query resource name.
     * @param unionAll union operator, true or false.
     * @return array of unioned queries.
     */

    public String[] getUnionQueries(String queryName, boolean unionAll)
    {
       clearMsg();
       String[] _union;
       JetUQuery jqry = cat.getDatabase().GetQueryByResourceName(queryName);
       // A bad name still falls through. The null query makes the helper return an empty array
       // after the error is set.
       if(jqry == null)
          setError("getUnionQueries("+queryName+","+unionAll+"): invalid query name");
       
       _union = getUnionQueries(jqry, unionAll);    
       return  _union;      
    }
    
    /**
     * <br>
     * &nbsp;Gets an array of unioned queries of union part in the SQL statement of
     * the query, keeping only those whose union operator matches unionAll.<br>
     * &nbsp;Notes: unioned queries refer to a query that uses UNION operator to
     * collect rows of that query and the rows of one or more query.<br>
     * &nbsp;Returns: an array of unioned queries, if there is no
     * union, or error occurs, an empty array is returned.<br>
     *
     * @param dbName database resource name.
     * @param queryName query resource name.
     * @param unionAll union operator, true or false.
     * @return array of unioned queries.
     */
    public String[] getUnionQueries(String dbName, String queryName, boolean unionAll)
    {  
       clearMsg();
       String[] _union;
       JetUDatabase jdb = getDatabase(dbName, cat);
       JetUQuery jqry = null;
       if( jdb != null)
          jqry = jdb.GetQueryByResourceName(queryName);
       // Both an unknown database and an unknown query end here with the same message and an empty
       // result.
       if(jqry == null)
          setError("getUnionQueries("+queryName+","+unionAll+"): invalid query name");
       _union = getUnionQueries(jqry, unionAll);    
       
       return _union;

    }
    String[] getUnionQueries(JetUQuery jqry, boolean unionAll)
    {
       if(jqry != null) 
       {
          final Vector vec = jqry.getPsqlQuery().getUnionVector();
          int i = vec.size();
          // Walks from the end so that removing an element does not shift the indices still to be
          // visited.
          while(--i >= 0) {
             // XOR is true when an entry's operator differs from the one asked for. Only entries
             // whose isUnionAll equals unionAll survive in vec.
             if((((PsqlUnion)vec.elementAt(i)).isUnionAll() ^ unionAll))
                vec.removeElementAt(i);
          }
          String _union[] = new String[vec.size()];
          i = vec.size();
          while(--i >= 0)
             _union[i] = ((PsqlUnion)vec.elementAt(i)).getUnionQuery();          
          
          return _union;
       }
       else
          return new String[] {};

    }

    /**
     * <br>
     * &nbsp;Sets a sub query in the "WHERE" clause of a query.<br>
     * @param queryName query resource name.<br>
     * @param subInfo subquery info.<br>
     * @return true or false.<br>
     */

    public boolean set(String queryName, SubQueryInfo subInfo)
    {
       clearMsg();
       return set(queryName, subInfo.getExpression1(), subInfo.getOperator(), subInfo.getQueryname(), subInfo.getLogic());
    }

   /**
    * <br>
    * &nbsp;Sets a sub query in the "WHERE" clause of a query.<br>
    *
    * @param dbName database resource name.
    * @param queryName query resource name.
    * @param subInfo subquery info.
    * @return true or false.
    */

    public boolean set(String dbName, String queryName, SubQueryInfo subInfo)
    {
       clearMsg();
       return set(dbName, queryName, subInfo.getExpression1(), subInfo.getOperator(), subInfo.getQueryname(), subInfo.getLogic());
    }

   /**
    * <br>
    * &nbsp;Sets a unioned query.<br> &nbsp;If the query is already unioned, only its
    * union operator is changed, otherwise it is added.<br>
    *
    * @param queryName query resource name.
    * @param unionInfo information about unioned query and union operator.
    * @return true or false.
    */
   public boolean set(String queryName, UnionInfo unionInfo)
   {
      clearMsg();
      JetUQuery jqry = cat.getDatabase().GetQueryByResourceName(queryName);
      if(jqry != null)
         return set(jqry, unionInfo.getQueryName(), unionInfo.getUnionStatus());
      else
         setError("set(\""+queryName+"\",\""+unionInfo+"\"):void query name.");
      return false;
   }
   /**
    * <br>
    * &nbsp;Sets a unioned query.<br> &nbsp;If the query is already unioned, only its
    * union operator is changed, otherwise it is added.<br>
    *
    * @param dbName database resource name.
    * @param queryName query resource name.
    * @param unionInfo information about unioned query and union operator.
    * @return true or false.
    */
   public boolean set(String dbName, String queryName, UnionInfo unionInfo)
   {
      clearMsg();
      JetUDatabase database = getDatabase(dbName, cat);
      JetUQuery query = null; 
      if(database != null)
         query = database.GetQueryByResourceName(queryName);
      // An unknown database leaves query null, so it is reported as a bad query name.
      if(query != null)
         return set(query, unionInfo.getQueryName(), unionInfo.getUnionStatus());
      else
         setError("set(\""+queryName+"\",\""+unionInfo+"\"):void query name.");
      return false;
   }
   
   /**
    * set or add a union query into a JetUQuery.
    * @param  query JetUQuery object,work as parent query.
    * @param  unionQueryName  the query dealed by this method.
    * @param  unionAll  the unionAll attribute of unionQuery.
    * @return true if this method works fine, otherwise return false.                    
    */
   boolean set(JetUQuery query, String unionQueryName, boolean unionAll)
   {
      boolean rtn = false;
      // A null or empty union query name sets an error and returns false. The caller must pass a
      // non-null query.
      if(unionQueryName != null && unionQueryName.length() > 0) {
         Vector vec = query.getPsqlQuery().getUnionVector();
         // Matching ignores case. An existing union only has its operator changed; an unknown name
         // is appended.
         for(int i=0; i< vec.size();i++)
            if(((PsqlUnion)vec.elementAt(i)).getUnionQuery().equalsIgnoreCase(unionQueryName)) {
               ((PsqlUnion)vec.elementAt(i)).setUnionAll(unionAll);
               rtn = true;
               notifyReference(query, 2);
               break;
            }
         if(rtn == false) {
            // not found the query,add it
            vec.addElement(new PsqlUnion(unionQueryName, unionAll));
            notifyReference(query, 2);
            rtn = true;
         }
      }
      else
         setError("set(\""+unionQueryName+"\",\""+unionAll+"\"):void union query name.");
      return rtn;
   }

    public boolean set(String queryName, AndInfo info)
    {
       return set(queryName, info.getExpression1(), info.getOperator(), info.getExpression2(), info.getLogic()); 
    }
    
    /**
     * Sets search condition for a query in the catalog's database.<br>
     */
    
    public boolean set(String queryName, String left, String op, String right, String booleanOp)
    {
       clearMsg();
       // Makes this catalog the current universe before the query is looked up and its condition
       // resolved.
       JetUUniverse.setUniverse(cat);
       return set(cat.getDatabase().GetQueryByResourceName(queryName),
           left, op, right, booleanOp);
    }


    /**
     * <br>
     * &nbsp;Sets "AND" clause to the "WHERE" clause.<br>
     *
     * @param dbName database resource name.
     * @param queryName query resource name.
     * @param andInfo condition information.
     * @return true or false.<br>
     */

    public boolean set(String dbName, String queryName, AndInfo andInfo)
    {                                    
       return set(dbName, queryName, andInfo.getExpression1(), andInfo.getOperator(), andInfo.getExpression2(), andInfo.getLogic());			
    }

    public boolean setCondition(String dbName, String queryName, String left, String op, String right, String boolOp)
    {
       clearMsg();
       JetUUniverse.setUniverse(cat);
       JetUDatabase database = getDatabase(dbName, cat); 
       JetUQuery query = null;
       if(database != null)
          query = database.GetQueryByResourceName(queryName);
       // A missing database or query reaches set with null, which sets the error and returns
       // false.
       return set(query, left, op, right, boolOp);
    }

    /**
     * Sets search condition to a query.<br>
     * @param qry query object.<br>
     * @param leftPart SQL expression.<br>
     * @param relation Relatin operator such as '=','< ','!=',etc.<br>
     * @param rightPart Right operand or constant/scalar value.<br>
     * @param booleanOp Boolean operatpr such as AND,OR, etc.<br>
     * @return true or false.<br>    
     */

    boolean set(JetUQuery qry,String leftPart,
                String relation, String rightPart, String booleanOp)
    {
	boolean rs=false;
        if(qry != null) {
            RptPsqlQuery query = qry.getPsqlQuery();
            if(query.vSCGrps == null)
                query.vSCGrps = new Vector();
            // Each call appends one four-part condition {left, relation, right, booleanOp}.
            // Repeated calls accumulate; nothing is replaced.
            query.vSCGrps.addElement(new String[]{leftPart, relation, rightPart, booleanOp});
            Vector vSCGrps = query.vSCGrps; 
            try {
              // The field is reset to the list captured before this call, so the groups built here
              // stay attached to the query. If conversion throws, the reset is skipped. Resolution
              // and notification still run and true is still returned, with the error text set.
              query.setSearchConditionGroups(RptPsqlQuery.scGroup2scExpression(query.vSCGrps));
              query.vSCGrps = vSCGrps;
            } catch (Exception e) {
                setError(e);
                setError("set(\""+booleanOp+"\",\""+leftPart+"\",\""+relation+"\",\""+rightPart+"\"):void sql statement.");
            }
            query.setResolved(false);
            query.resolveAll(qry.getDatabase().getUniverse());
            notifyReference(qry, 2);
	        rs=true;
        }
        else
       	    setError("set(\""+booleanOp+"\",\""+leftPart+"\",\""+relation+"\",\""+rightPart+"\"):void qryName.");
        
        return rs;
    }

    boolean set(JetUQuery qry, AndInfo andInfo, int index)
    {
	return set(qry, andInfo.getExpression1(), andInfo.getOperator(),
                   andInfo.getExpression2(), andInfo.getLogic(), index);	
    }

    boolean set(JetUQuery qry,String leftPart,String relation,
                     String rightPart,String booleanOp,int index)
    {
	boolean rs=false;
        RptPsqlQuery query;
        Vector vtmp;
	if(qry != null) {
            query = qry.getPsqlQuery();
            if(query.vSCGrps == null) {
                query.vSCGrps = new Vector();
                query.vSCGrps.addElement(new Vector());
            }
            else if(query.vSCGrps.size() == 0)
                query.vSCGrps.addElement(new Vector());
            // Conditions go into the first group of vSCGrps. An absent or empty list first gets
            // one empty group.
            if(query.vSCGrps.size()>0)
                vtmp = (Vector)query.vSCGrps.elementAt(0);
            else {
                vtmp = new Vector();
                query.vSCGrps.addElement(vtmp);
            }
            // A negative index changes no condition and sets an error. An index inside the group
            // replaces that condition. Any larger index appends; index 5 on a group of 2 adds a
            // third entry.
            if(index>=0) {
                if(index<vtmp.size())
                    vtmp.setElementAt(new String[]{leftPart, relation, rightPart, booleanOp},index);
                else
                    vtmp.addElement(new String[]{leftPart, relation, rightPart, booleanOp});
                query.setResolved(false);
                query.resolveAll(qry.getDatabase().getUniverse());
                notifyReference(qry, 2);
                rs=true;
            }
            else
		setError("set(\""+booleanOp+"\",\""+leftPart+"\",\""+relation+"\",\""+rightPart+"\"):void qryName.");
        }
	else
			setError("set(\""+booleanOp+"\",\""+leftPart+"\",\""+relation+"\",\""+rightPart+"\"):void qryName.");

	
       return rs;
    }


    boolean set(JetUQuery qry, String table, String column, String str, int index)
    {
	RptPsqlQuery query;
	Vector vSelCols;
	boolean rs=false;
	int i;
	PsqlSelColumn selCol;
	
	if(qry != null) {
		if(table != null && column != null) {
			query = qry.getPsqlQuery();
			vSelCols = query.getSelColsVector();
			i = vSelCols.size();
			// Scans select columns from last to first. Composite columns match by column name
			// alone, others by table and column, all case-insensitively.
			while(--i>=0)
			{
			  selCol = (PsqlSelColumn)vSelCols.elementAt(i);
			  //for composite
			  if(selCol.isCompCol()&&selCol.getName().equalsIgnoreCase(column)) {
				// An index inside the column's condition list replaces that entry and returns at
				// the first match. Otherwise str is appended to every matching column and the scan
				// continues. The result is false when no column matches.
				if(index>=0 && index<selCol.getConditionsVector().size()) {
					selCol.vConditions.setElementAt(str,index);
					notifyReference(qry, 2);
					return true;
				}
				else {
					// This append path neither re-resolves nor notifies.
					selCol.vConditions.addElement(str);
					rs=true;
				}

			  }
			  //for others
			  else if(!selCol.isCompCol()&&selCol.getTableName().equalsIgnoreCase(table) &&
				  selCol.getName().equalsIgnoreCase(column))
			  {
				if(index>=0 && index<selCol.getConditionsVector().size()) {
					selCol.vConditions.setElementAt(str,index);
					notifyReference(qry, 2);
					return true;
				}
				else {
					selCol.vConditions.addElement(str);
					query.setResolved(false);
					query.resolveAll(qry.getDatabase().getUniverse());
					notifyReference(qry, 2);
					rs=true;
				}
			  }
	
			}
		}
		else
			setError("set(\""+table+"\",\""+column+"\",\""+str+"\",\""+index+"\"):void QBE info.");
	}
	else
			setError("set(\""+table+"\",\""+column+"\",\""+str+"\",\""+index+"\"):void query Name.");

	return rs;
   }

   /**
    * <br>
    * &nbsp;Sets properties of a parameter.<br>
    *
    * @param parmName full path of parameter in the universe.
    * @param parmInfo parameter information.
    * @return true or false.
    */

    public boolean set(String parmName, ParameterInfo parmInfo)
    {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject jo = getObj(parmName);
		if(jo != null)
			return set(jo, parmInfo);
		else
			setError("set parameter info error: illegal handle " + parmName);
		return false;
    }

    boolean set(JetObject jetPar, ParameterInfo jareparaminfo)
    {
		boolean flag = false;
		// A null or non-parameter object returns false without setting an error.
		if(jetPar != null && jetPar instanceof JetUParameter)
		{
			Vector vector = new Vector();
			Vector vector1 = new Vector();
			for(int i = 0; i < jareparaminfo.valueLength; i++)
				vector.add(jareparaminfo.values[i]);
	
			// Exactly two limits are read, so limits must hold at least two entries. Only the
			// first valueLength values are copied.
			for(int j = 0; j < 2; j++)
				vector1.add(jareparaminfo.limits[j]);
	
			ParamDesc paramdesc = new ParamDesc(jareparaminfo.getName(), jareparaminfo.getType(), jareparaminfo.getPrompt(), vector1, vector, jareparaminfo.getFormat(), 1, jareparaminfo.getIndex());
			paramdesc.setWhenOutOfRange(1);
			// The descriptor is built first but applied only when checkParam accepts the info. A
			// rejected info leaves the parameter untouched and returns false.
			if(checkParam(jareparaminfo)==true){
			((JetUParameter)jetPar).setParameter(paramdesc);
			// The resource name changes only if the new name is not already mapped in the
			// database, or already equals this parameter's name ignoring case. This keeps it from
			// taking another object's name.
			if(!(((JetUParameter)jetPar).getDatabase().IsMappingNameExist(jareparaminfo.getName())) || ((JetUParameter)jetPar).getResourceName().equalsIgnoreCase(jareparaminfo.getName()))
				((JetUParameter)jetPar).setResourceName(jareparaminfo.getName());
			((JetUParameter)jetPar).InitAfterCreate();
			flag = true;
			}
		}
		
		return flag;
    }
    
     /*
     * checks the value of a ParameterInfo.
     *
     * @param paramInfo the ParameterInfo
     *
     */
    public boolean checkParam(ParameterInfo paramInfo)
    {
		
		boolean rtnOne = true;
        Locale lang = Locale.getDefault();

		String paramType = paramInfo.getType();
		String paramFormat = paramInfo.getFormat();
				
        if (paramFormat == null){
        	paramFormat = "";
        }

	ParamDesc pdTmp = new ParamDesc(
			paramInfo.getName(), paramType, "", (Vector)null, (Vector)null,
			paramFormat, 1, paramInfo.getIndex());
        Vector limits  = new Vector();
        // Limits are validated only when the operator is 1. Otherwise an empty limit list is
        // passed.
        if(paramInfo.getOperator()  ==  1){
            String br1 = paramInfo.limits[0];
            String br2 = paramInfo.limits[1];
            limits.insertElementAt(br1,0);
            limits.insertElementAt(br2,1);	
        }
	// Every check runs even after one fails. All messages are joined with newlines into a single
	// error.
	StringBuffer msg = new StringBuffer(64);

	try 
	{
		pdTmp.setLimit(limits, lang);
	} 
	catch (InvalidParameterException ex) 
	{
		msg.append(ex.getMessage());
		rtnOne = false;
	}

	// ParamRef Mode ?
	if (paramType.equals("Parameters")) 
	{
		// In "Parameters" mode each value must be a parameter reference list. The rules are in
		// GetTableOrViewByResourceName.
		for (int i = 0; i < paramInfo.valueLength; i++) 
		{
			try 
			{
				GetTableOrViewByResourceName(paramInfo.values[i]);
			} 
			catch (InvalidParameterException ex) 
			{
				msg.append("\n " + ex.getMessage());
				rtnOne = false;
			}
		}
	}

	// Retrieve values
    Vector values=new Vector();
	for (int i = 0; i < paramInfo.valueLength; i++){
		values.add(paramInfo.values[i]);
	}
	try 
	{
		pdTmp.setValues(values, lang);
	} 
	catch (InvalidParameterException ex) 
	{
		msg.append("\n " + ex.getMessage());
		rtnOne = false;
	}

	if (!rtnOne)
		setError("check parameter error:\n " + msg.toString());



	return rtnOne;
    }


    private void GetTableOrViewByResourceName(String s)
        throws InvalidParameterException
    {
        boolean flag = true;
        String s1 = "Invalid parameter value: " + s + ", the valid format should be '@parameter,...'.";
        if(s.startsWith("@"))
        {
            if(s.indexOf(",") != -1)
            {
                String as[] = InitAfterCreate(s);
                String s2 = null;
                for(int i = 0; i < as.length; i++)
                {
                    s2 = as[i].trim();
                    if(!s2.startsWith("@") || s2.substring(1).indexOf("@") != -1)
                        flag = false;
                }
        
            } else
            if(s.length() > 1 && s.substring(1).indexOf("@") == -1)
                flag = true;
            else
                flag = false;
        } else
        {
            flag = false;
        }
        if(!flag)
            throw new InvalidParameterException(s1);
        else
            return;
    }

    private String[] InitAfterCreate(String s)
    {
        int len = s.length();
        int n=0;
        for(int i = 0; i < len;i++)
        {
            if(s.charAt(i) != ',')
                continue;
            n++;
        }

	String as[] = new String[n + 1];
	int i;

	String tmpStr=s;
	i=0;

	while(tmpStr.indexOf(",")!=-1)
	{
		as[i]=tmpStr.substring(0,tmpStr.indexOf(","));
		tmpStr=tmpStr.substring(tmpStr.indexOf(",")+1,tmpStr.length()); 
		i++;
	}
	as[i]=tmpStr;

        return(as);
    }


	/**
	 * <br>
	 * &nbsp;Gets properties of a parameter.<br>
	 * 
	 * @param parmName 
	 * full path of parameter in the universe.
	 * @return an object of the parameter (ParameterInfo) on success, or 
	 * null on failure.
	 *
	 */
    public ParameterInfo getParameterInfo(String parmName)
    {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		ParameterInfo rtninfo = null;
		JetObject jo = getObj(parmName);
		if(jo != null)
			return getParameterInfo(jo);
		else
			setError("Get parameter info error: illegal handle " + parmName);

		return rtninfo;
    }
    
    ParameterInfo getParameterInfo(JetObject joTmp)
    {
		ParameterInfo info=null;
		// A null or non-parameter object yields null without setting an error.
		if(joTmp != null && joTmp instanceof JetUParameter)
		{
			JetUParameter jetpar = (JetUParameter)joTmp;
			Vector vd = jetpar.getParamDesc().getDisplayValues(Locale.getDefault());
			Vector limits = jetpar.getLimit();
			info = new ParameterInfo(jetpar.name.get(), jetpar.desc.get(),jetpar.type.get(),
                            jetpar.getPrompt(),jetpar.getFormat(),jetpar.getOperation(),jetpar.getDefaultIndex());
			if(vd!=null)
				for(int i=0;i<vd.size();i++){
					info.setDefaultValue((String)vd.elementAt(i));
         	}
			// Limits are copied only when exactly two are stored. Display values are added in
			// order using the default locale.
			if(limits!=null && limits.size() == 2){
		 		for(int i=0;i<limits.size();i++)
		 	 		info.setLimit((String)limits.elementAt(i),i);
         	}
		
		}

		return info;
    }
    
	/**
	 * <br>
	 * &nbsp;Gets information of a summary.<br>
	 * 
	 * @param summName 
	 * full path of summary in the universe.
	 * @return an object of the summary (SummaryInfo) on success, or 
	 * null on failure.
	 *
	 */
    public SummaryInfo getSummaryInfo(String summName)
    {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		SummaryInfo rtninfo = null;
		JetObject jo = getObj(summName);
		if(jo != null)
			return getSummaryInfo(jo);
		else
			setError("Get summary info error: illegal handle " + summName);

		return rtninfo;

    }

    protected SummaryInfo getSummaryInfo(JetObject joTmp)
    {
		SummaryInfo sinfo=null;
		if(joTmp != null ){
			if(joTmp instanceof JetUSummary){
			JetUSummary jetObj = (JetUSummary)joTmp;
		
			sinfo = new SummaryInfo(
				jetObj.name.get(),
				jetObj.desc.get(),
				jetObj.function.get(),
				jetObj.fldName.get(),
				jetObj.groupbyFld.get());

            final Vector vspec= jetObj.getChildren();
            int count = vspec==null?0:vspec.size();
            
            // Only JetUSpecFuncInfo children are passed on; other children are ignored.
            for(int i = 0; i < count; i++)
               if(vspec.get(i) instanceof JetUSpecFuncInfo)
                   sinfo.setSpecFuncInfo(
                         IsDefaultDB((JetUSpecFuncInfo)vspec.get(i)));
			}
			else
				setError("Get summary info error: illegal handle: " +
					joTmp.getQualifyName()+", this object is not a summary");
		}
		else
			setError("Get summary info error: illegal handle ");
		return sinfo;
    }
    
	/**
	 * <br>
	 * &nbsp;Gets information of a formula.<br>
	 * 
	 * @param fullPath 
	 * full path of formula in the universe.
	 * @return an object of the formula (FormulaInfo) on success, or 
	 * null on failure.
	 *
	 */
    public FormulaInfo getFormulaInfo(String fullPath)
    {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		return getFormulaInfo(getObj(fullPath));
    }

    FormulaInfo getFormulaInfo(JetObject o)
    {
		FormulaInfo rtnInfo = null;
		// A summary is rejected even if it also is a formula. Null or any other object yields null
		// without an error.
		if(o != null && o instanceof JetUFormula && !(o instanceof JetUSummary))
		{
			JetUFormula formula = (JetUFormula)o;
			rtnInfo = new FormulaInfo(formula.name.get(), formula.desc.get(), formula.expr.get());
		}
		return rtnInfo;
    }

	/**
	 * <br>
	 * &nbsp;Set the specified summary object.<br>
	 * 
	 * @param fullPath 
	 * full path of summary in the universe.
	 * @param summInfo	new summary information.
	 * @return true if sucessful, otherwise false.
	 *
	 */
    public boolean set(String fullPath, SummaryInfo summInfo)
    {
		clearMsg();
		JetObject jobj = getObj(fullPath);
		if(jobj != null)
			return set(jobj, summInfo, cat);
		else
			setError("set("+fullPath+", \"SummaryInfo\")illegal handle: "+fullPath);
		return false;
    }

    boolean set(JetObject sumobj, SummaryInfo sinfo, JetUUniverse jare)
    {
		// Makes the given universe current before any summary field is changed.
		JetUUniverse.setUniverse(jare);
		boolean rtnFlg = false;
		if(sumobj instanceof JetUSummary)
		{

			StringBuffer sb = new StringBuffer(64);
			JetUSummary summary = (JetUSummary)sumobj;
			JetUDatabase database = summary.getDatabase();
			SpecFuncInfo sfInfo = null;
			JetUSpecFuncInfo jsf = null;
			String sumOn ;
			String groupBy ;
			String function ;
			String resourceName ;
		
			rtnFlg = true;
			sumOn = sinfo.getField();
	
			// The "Sum On" field is applied as soon as it is valid, even if later checks fail.
			if(sumOn != null && sumOn.length()!= 0
				&& database.IsMappingNameExist(sumOn))
				summary.setFieldName(sumOn);
			else{
				sb.append("\nset summary info error: illegal \"Sum On\" field name "+sumOn);
				rtnFlg = false;
			}

			groupBy = sinfo.getGroupBy();
			if(groupBy != null && groupBy.length()>0)
			{
				sfInfo = sinfo.getSpecFuncInfo();
				if(!database.IsMappingNameExist(groupBy))
				{
					sb.append("\nset summary info error: illegal \"GroupBy\" field name "+groupBy);
					rtnFlg = false;
				}
				else if(sfInfo!=null)
				{
					if((jsf=IsConnectionNameExist(sfInfo))!=null)
						summary.add(jsf);
					else
					{
						sb.append("\nset summary info error: illegal \"SpecFuncInfo\" "+sfInfo);
						rtnFlg = false;
					}
				}
					
			}
			// The group-by field is stored unconditionally, including an empty, null or invalid
			// name. The special function is added only when the group-by name is mapped.
			summary.setGroupByFld(groupBy);

			// function name
			function = sinfo.getFunction();
			if(function!=null && function.length()!=0)
			{
				// Function and name are applied only if every earlier check passed. A name failure
				// after this point can leave the function already set.
				if(rtnFlg)
					summary.setFunction(function);
			}
			else
			{
				sb.append("\nset summary info error: illegal \"Function\" name "+function);
				rtnFlg = false;
		
			}
    
			// summary name
			resourceName = sinfo.getName();
			// The name must be non-empty. It must also be either unmapped in the database or this
			// summary's current name ignoring case.
			if(resourceName==null || resourceName.length()==0 ||
				(database.IsMappingNameExist(resourceName) && !(resourceName.equalsIgnoreCase(summary.getResourceName()))))
			{
				sb.append("\nset summary info error: illegal summary name "+resourceName);
				rtnFlg = false;
			}
			else {
				if(rtnFlg)
					summary.setResourceName(resourceName);
			}
			
			// Description, modified flag and re-parse happen only when all checks passed. A parse
			// failure sets an error but still returns true.
			if(rtnFlg)
			{
				// set the description, then re-parse the summary
				summary.desc.set(sinfo.getDescription());
				database.setFormulaModified(true);
				try{
					database.parseSummary(summary);
				}catch(ParseFormulaFailedException e){
					setError(e.getMessage());
				}
				notifyReference(sumobj, 2);
			}
			else
				setError(sb.toString());
		}
		else
		{
			setError("set summary info error: illegal handle: "+
                sumobj.getQualifyName()+", this object is not a summary");
		}

		return rtnFlg;
    }


    private JetUSpecFuncInfo IsConnectionNameExist(SpecFuncInfo sfinfo)
    {
		JetUSpecFuncInfo jetspecinfo = null;
		// Type 1 expects a SpecFuncStringInfo, 2 a SpecFuncDateTimeInfo, 3 a
		// SpecFuncValueChangeInfo, and 4 carries only the common fields. A type whose info has a
		// different class throws ClassCastException.
		switch(sfinfo.getType()) {
	    case 1:
		jetspecinfo = new JetUSpecFuncString();
		jetspecinfo.setOtherName(sfinfo.getOtherName());
		jetspecinfo.setDesc(sfinfo.getDesc());
		jetspecinfo.setInterNum(sfinfo.getInterNum());
		((JetUSpecFuncString)jetspecinfo).setDirection(((SpecFuncStringInfo)sfinfo).getDirection());
		((JetUSpecFuncString)jetspecinfo).setCaseSensitive(((SpecFuncStringInfo)sfinfo).getCaseSensitive());
		((JetUSpecFuncString)jetspecinfo).setConvertGroupName(((SpecFuncStringInfo)sfinfo).getConvertGroupName());
		break;

	    case 2:
		jetspecinfo = new JetUSpecFuncDateTime();
		jetspecinfo.setOtherName(sfinfo.getOtherName());
		jetspecinfo.setDesc(sfinfo.getDesc());
		jetspecinfo.setInterNum(sfinfo.getInterNum());
		((JetUSpecFuncDateTime)jetspecinfo).setUnit(((SpecFuncDateTimeInfo)sfinfo).getUnit());
		((JetUSpecFuncDateTime)jetspecinfo).setBenchPoint(((SpecFuncDateTimeInfo)sfinfo).getBenchPoint());
		((JetUSpecFuncDateTime)jetspecinfo).setfirstDayOfWeek(((SpecFuncDateTimeInfo)sfinfo).getFirstDayOfWeek());
		break;

	    case 3:
		jetspecinfo = new JetUSpecFuncValChan();
		jetspecinfo.setOtherName(sfinfo.getOtherName());
		jetspecinfo.setDesc(sfinfo.getDesc());
		jetspecinfo.setInterNum(sfinfo.getInterNum());
		((JetUSpecFuncValChan)jetspecinfo).setIncrease(((SpecFuncValueChangeInfo)sfinfo).getIsIncrease());
		break;

	    case 4:
		jetspecinfo = new JetUSpecFuncNum();
		jetspecinfo.setOtherName(sfinfo.getOtherName());
		jetspecinfo.setDesc(sfinfo.getDesc());
		jetspecinfo.setInterNum(sfinfo.getInterNum());
		break;

	    // An unknown type returns null. The caller reports that as an illegal SpecFuncInfo.
	    default:
		break;
	    }
		
		return jetspecinfo;

    }

}
