/*
 * Runs a universe stored procedure as a report query, reusing the UQueryEngine flow. initQuery
 * sorts the procedure's declared parameters: input parameters go into the inherited paramsBuff as
 * ParamDesc entries, or go through the superclass when a universe parameter has the same name.
 * Special-field inputs and all other parameters become ProcParaInfo entries in two hashtables.
 * createDbQuery opens a JdbcDatabase and builds the DbProcedure, and putParamToProcedure turns the
 * buffered values into the ProcParaInfo vector it receives. prepareBuffers maps procedure columns
 * to field positions, and _getResultSet and end open and close the result set.
 */
package jet.universe.engine;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.JResource;
import jet.connect.DbColDesc;
import jet.connect.DbDateTime;
import jet.connect.DbProcedure;
import jet.connect.DbValue;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.dataengine.api.DSException;
import jet.datasource.JRColDesc;
import jet.exception.FormulaRingException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.DataTypeDef;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUProcField;
import jet.universe.JetUProcParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.universe.psql.RptPsqlQuery;

import toolkit.db.ParameterFormatInvalid;
import toolkit.db.ProcParaInfo;
import toolkit.db.gui.JdbcDatabase;

public class UProcedureEngine extends UQueryEngine{
	/**
	 * Set in setQuery; the cast throws ClassCastException if the named queriable is not a
	 * JetUProcedure.
	 */
	protected JetUProcedure uProcedure;
	/**
	 * Rebuilt as a new Vector by every putParamToProcedure call and handed to dbProcedure through
	 * setParameter once it exists.
	 */
	Vector vecParams;
	/**
	 * Stays null until createDbQuery runs; putParamToProcedure and prepareBuffers test for null
	 * before using it.
	 */
	DbProcedure dbProcedure;
	boolean bConecting;
	/**
	 * ProcParaInfo entries for non-input parameters, keyed by upper-cased resource name;
	 * putParamInProcedureToBuf empties it at the start of every call.
	 */
	Hashtable outParameters = new Hashtable();
	/**
	 * ProcParaInfo entries for special-field input parameters; putParamToProcedure fills each
	 * value with the report user name at bind time.
	 */
	Hashtable specFldsParameters = new Hashtable();
	private static JRLogger LOGGER = JRLogger.getLogger(UProcedureEngine.class.getName());
	public UProcedureEngine(JetUUniverse unvs, String dataSourceName, String strQueryName, Vector mappingFlds, Vector groupParams,
			   			 		Vector subLink,	boolean bUseResultFile)  throws 
			   			 				CannotFindEntity,CannotFindFrmlRefFld, 
			   			 				FormulaHasGrammarError,
			   			 				CannotUseGlobalVarInFrmlWhere, FormulaRingException,
			   			 				ParseFormulaFailedException,
			   			 				QueryWhereFormulaGrammarError,
			   			 				FldNotFoundInQuery,
											SubLinkError{
		super(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLink, bUseResultFile);
	}
	protected void setQuery(String dataSourceName, String strQueryName, RptPsqlQuery demandPsqlQuery){
		super.setQuery(dataSourceName, strQueryName, demandPsqlQuery);
		// Looked up with the same data source and query name after the superclass records the
		// query; initMappingFields, getColDescs and prepareBuffers all read fields and parameters
		// from this object.
		uProcedure = (JetUProcedure)unvs.getQueriableByResourceName(dataSourceName, strQueryName);
	}
//	-- 1、判定供选用字段是否在本查询中，对于不在本查询中的字段则报出异常。
	protected void initMappingFields() 
									throws CannotFindEntity,CannotFindFrmlRefFld, FormulaHasGrammarError,FldNotFoundInQuery, DSException,
												ParseFormulaFailedException{
		// Once the superclass has filled htDbFields, each entry must be a JetUProcField whose
		// procedure is this exact uProcedure object. A field of the same name from another
		// procedure fails the identity test and raises FldNotFoundInQuery with the query name and
		// field key.
		super.initMappingFields();
		JetUDBField dbfld;
		Enumeration e = htDbFields.keys();
		while(e.hasMoreElements()){
			Object key = e.nextElement();
			dbfld = (JetUDBField)htDbFields.get(key);
			if(!(dbfld instanceof JetUProcField))
				throw new FldNotFoundInQuery(strQueryName, (String)key);
			if(((JetUProcField)dbfld).getProcedure() != uProcedure)
				throw new FldNotFoundInQuery(strQueryName, (String)key);
		}
	}
	public void updateSubLink(Vector theSubLinks) throws DSException{
		// Parameters are re-bound only when paramLinks is not empty; before createDbQuery the
		// rebuilt vector is kept but not yet handed to a procedure.
		super.updateSubLink(theSubLinks);
		if (!paramLinks.isEmpty())
			putParamToProcedure();
	}
	void initParamNamesInQry(){
		// Cache mode only records non-special parameter names in paramNames, but it still clears
		// outParameters.
		putParamInProcedureToBuf(true);
	}
	protected void initQuery(){
		putParamInProcedureToBuf();
	}
	/**
	 * This function will put every parameter's Index and its ResourceName
	 * in the buffer in the correct order. 
	 **/
	protected void putParamInProcedureToBuf(){
		putParamInProcedureToBuf(false);
	}
	/**
	 * Resource names are upper-cased so that putParamToProcedure, which also upper-cases, finds
	 * the same paramsBuff keys. For example, a parameter named custId is buffered as CUSTID.
	 */
	protected void putParamInProcedureToBuf(boolean cache){
		Vector vecParameters = uProcedure.getParameters();
		
		outParameters.clear();
		int iSize = vecParameters.size();
		
		String paramName = null;

		for(int i = 0; i < iSize; i++){
			JetUProcParameter procParam = (JetUProcParameter) vecParameters.elementAt(i);
			paramName = procParam.getResourceName().toUpperCase();
			if (cache){
				if (!procParam.getIsSpecialField())
					paramNames.add(paramName);
			}else{
				// Any parameter for which isINParameter is false goes to outParameters, whether or
				// not it is a special field.
				if(procParam.isINParameter()){
					if (!procParam.getIsSpecialField())
						putParameter(paramName, procParam);
					else
						addSpecFldParameter(paramName, procParam);
				}else
					addOutParameter(paramName, procParam);
			}
		}
	}
	private ProcParaInfo createParaInfo(String strRscName, JetUProcParameter procParam){
		// Copies the parameter's stored metadata and value, narrowing scale, radix and nullable to
		// short. It marks the entry as not an input and not null, and keeps the special-field
		// flag.
		return new ProcParaInfo(procParam.index.get(),
									strRscName,
									((Integer)procParam.type.get()).intValue(),
									procParam.sqlType.get(),
									procParam.sqlTypeName.get(),
									procParam.precision.get(),
									procParam.length.get(),
									(short)procParam.scale.get(),
									(short)procParam.radix.get(),
									(short)procParam.nullable.get(),
									false/*IsInParameter*/,
									procParam.value.get(),
									false/*bIsNull*/,
									procParam.getIsSpecialField()
								);
	}
	protected void addSpecFldParameter(String strRscName, JetUProcParameter procParam){
		specFldsParameters.put(strRscName, createParaInfo(strRscName, procParam));
	}
	protected void addOutParameter(String strRscName, JetUProcParameter procParam){
		outParameters.put(strRscName, createParaInfo(strRscName, procParam));
	}
	
	protected void putParameter(String strRscName, JetUProcParameter procParam){
		// The first buffered entry for a name wins; later calls with the same name change nothing.
		if(!paramsBuff.containsKey(strRscName)){
			Vector vStrValue = null;
			JetUParameter rsEntity = null;
			JetUResourceEntity resourceEntity = null;
			try{
				// A universe parameter with the same name takes over the description, and a
				// formula with that name buffers nothing. In the formula case putParamToProcedure
				// later falls back to getConstantFormulaValue. Any lookup exception leaves
				// rsEntity null, so a description is built from the procedure's own metadata.
				resourceEntity = procParam.getUniverse().getMaterialByName(dataSourceName, strRscName);
				if(resourceEntity instanceof JetUParameter)
					rsEntity = (JetUParameter)resourceEntity;
				else if (resourceEntity instanceof JetUFormula)
					return;
			}catch(Exception e){}
			String sprompt = null;
			String suserFormat = null;
			Vector vlimit = null;
			if (rsEntity != null){				
			    super.putParameter(strRscName, rsEntity);
			    return;
			}else{
				// The prompt is a resource message built from the parameter index, procedure name
				// and SQL type name.
				sprompt = JResource.getMessage("CAT_PROCEDURE_PARAMETER_1", new String[]{String.valueOf(procParam.getIndex()), procParam.getProcedureName(), procParam.getSQLTypeName()});
				JRLogger logger = LOGGER;
		        if ( vStrValue == null ){
					vStrValue = new Vector(2);
				}
				// The procedure parameter's stored value becomes the single default value in the
				// list.
				String v = procParam.getValue();
				if (!vStrValue.contains(v))
					vStrValue.addElement(v);
				// The formula type string is derived from the parameter's SQL type through
				// SqlToFml.
				ParamDesc parameter = new ParamDesc(procParam.getResourceName(),
													DataTypeDef.toTypeString(DataTypeDef.SqlToFml(procParam.getSQLType(),false)),
													sprompt,
													vlimit,
													vStrValue,
													suserFormat,
													-1,
													-1);
				String importSQl = "";
				String column = "";	
				if (rsEntity instanceof JetUParameter) {
					JetUParameter uPara = rsEntity;
					importSQl = uPara.getParamDesc().getImportSql();
					column = uPara.getParamDesc().getColumn();
					if (uPara.isReferPara()) {
						Hashtable referUParam = new Hashtable();
						uPara.getAllReferP(unvs, dataSourceName, strQueryName, referUParam);
						Enumeration e = referUParam.keys();
						while (e.hasMoreElements()) {
							String name = (String)e.nextElement();
							if (!mappingFlds.contains(name.toUpperCase()))
								putParameter(name.toUpperCase(), (JetUParameter)referUParam.get(name));
						}
					}
				} 
				if (importSQl.equals("") && column.equals("")
					&& (rsEntity == null || rsEntity.getProperties().get("ImportSql") == null 
					|| ((JetProperty) rsEntity.getProperties().get("ImportSql")).toString().trim().length() <= 0)) {
					parameter.setBeColumn(0);
				} else {
					parameter.setDataSource(rsEntity.getDatabase().getResourceName());
					parameter.setImportSql(((JetProperty) rsEntity.getProperties().get("ImportSql")).toString().trim());
					parameter.setBeColumn(4);
					parameter.setColumn(rsEntity.column.get());
					parameter.setColumns(rsEntity.columns.get());
					parameter.setDistinct(rsEntity.distinct.get());
					parameter.setFormat(rsEntity.getFormat());
					parameter.setImportParams(((JetVector)rsEntity.getProperties().get("ReferParams")).get());
				}				
				// Stored under the upper-cased name that putParamToProcedure looks up.
				paramsBuff.put(strRscName, parameter);
			}
		}
	}
	protected void putParamToProcedure(){
		// Input entries are added in the declared parameter order, then the output entries, then
		// the special-field entries. The last two come from Hashtable enumeration, which follows
		// no declared order, so each entry carries its own index.
		vecParams = new Vector();
		/***
		 * 创建存储过程的参数的顺序按照参数的顺序排列。
		 */
		List procedureParameters = uProcedure.getParameters();
		String aliseName = null;
		String strValue = null;
		ProcParaInfo param;
		DbValue dbValue = null;
		int iLen = procedureParameters.size();
		JetUProcParameter procParam;
		for(int i = 0; i <iLen; i++){
			procParam = (JetUProcParameter)procedureParameters.get(i);
			if(!procParam.getIsSpecialField()){
				String strRscName = procParam.getResourceName().toUpperCase();
				// The value comes from the buffered ParamDesc, or from a constant formula of the
				// same name when nothing was buffered.
				ParamDesc rptParameter = (ParamDesc)paramsBuff.get(strRscName);
				strValue = null;
				if (rptParameter != null)
					dbValue = rptParameter.getValue();
				else
					dbValue = getConstantFormulaValue(strRscName);
				int iSQLType = procParam.getSQLType();
				// DATE, TIME and TIMESTAMP values are cast to DbDateTime and formatted with the
				// connection's matching pattern; every other type uses toString.
				switch(iSQLType){
					case java.sql.Types.DATE:
						strValue  = ((DbDateTime) dbValue).toFormatString(jCnnt.getDateFormat());
						break;
					case java.sql.Types.TIME:
						strValue = ((DbDateTime) dbValue).toFormatString(jCnnt.getTimeFormat());
						break;
					case java.sql.Types.TIMESTAMP:
						strValue = ((DbDateTime) dbValue).toFormatString(jCnnt.getTimestampFormat());
						break;
					default:
						strValue = dbValue.toString();
				}
				boolean bIsNull = false;
				// An empty string form also counts as null, so a parameter whose value prints as
				// "" is bound as null.
				bIsNull = dbValue.isNull() || (dbValue.toString().length() < 1);
				boolean bSpecialField = false;
				// Input entries are named with getParameterName rather than the resource name and
				// are always flagged as input and non-special.
				param = new ProcParaInfo(
						procParam.getIndex(),
						procParam.getParameterName(),
						procParam.getType(),
						iSQLType,
						procParam.getSQLTypeName(),
						procParam.getPrecision(),
						procParam.getLength(),
						(short)procParam.getScale(),
						(short)procParam.getRadix(),
						(short)procParam.getNullable(),
						true/*procParam.getValueType() == true means need to setup its value.*/,
						strValue,
						bIsNull,
						bSpecialField
					);
				vecParams.addElement(param);
			}
		}
		Enumeration e = outParameters.keys();
		while(e.hasMoreElements()){
			String name = (String)e.nextElement();
			vecParams.addElement(outParameters.get(name));
		}
		Enumeration e1 = specFldsParameters.keys();
		while(e1.hasMoreElements()){
			String name = (String)e1.nextElement();
			param = (ProcParaInfo)specFldsParameters.get(name);
			// Special-field parameters receive the report user name, or an empty string when there
			// is none.
			if(rptUserName == null)
				param.setValue("");
			else
				param.setValue(rptUserName);
			vecParams.addElement(param);
		}
		/**
		 * The procedure only exists once createDbQuery has been called.
		 */
		if(dbProcedure != null)
			dbProcedure.setParameter(vecParams);
	}
    
	/**
	 * This function create the DbProcedure, which is subclass of DbQuery.
	 **/
	protected void createDbQuery(){
		// The connection uses the procedure's transaction isolation and read-only settings. The
		// procedure is located by qualifier, owner and name with the connection's qualified-name
		// pattern.
		JdbcDatabase jdbcDatabase = createJdbcDatabase(uProcedure.getTransactionIsolation(), uProcedure.getReadOnly());
		dbProcedure = new DbProcedure(jdbcDatabase, uProcedure.getQualifier(), uProcedure.getOwner(), uProcedure.getProcedureName(), vecParams, jCnnt.getQualifiedNamePattern(), jCnnt);
		dbProcedure.getSupportInfo(getSupportInfo());
		dbProcedure.setJdbcDriversConfig( jdbcDriversConfig );
		// Needed after construction, because putParamToProcedure calls setParameter only when
		// dbProcedure is not null.
		putParamToProcedure();
	}
	
	/**
	 * Create prepare buffers from the UQuery.
	 **/
	protected void prepareBuffers(){
		// aiDbFieldsBackIndex maps a 1-based procedure column index to the 1-based position of
		// that field in vecDbFields; unmapped columns hold -1. For example, with 3 columns and
		// mapped fields enumerated as column 3 then column 1, it becomes [0, 2, -1, 1].
		if(dbProcedure != null){
			Vector vecProcedureFields = uProcedure.getFields();
			int iTotalCol = vecProcedureFields.size();
			int idbFieldIndex = 1;
			vecDbFields = new Vector(htDbFields.size()+1);
			aiDbFieldsBackIndex = new int[iTotalCol+1];
			for(int i=1;i<iTotalCol+1;i++)
				aiDbFieldsBackIndex[i] = -1;
				
			JetUDBField dbfld;
			Object key;
			Enumeration e = htDbFields.keys();
			while(e.hasMoreElements()){
				key = e.nextElement();
				dbfld = (JetUDBField)htDbFields.get(key);
				int iColIndex = ((JetUProcField)dbfld).getColIndex();
				vecDbFields.addElement(key);
				aiDbFieldsBackIndex[iColIndex] = idbFieldIndex;
				idbFieldIndex ++;
			}
		}

		// Formulas are refreshed even when no procedure has been created yet.
		vecFormulas = fmlsContainer.getFormulas();
	}
	
	protected void _getResultSet() throws SQLException, ClassNotFoundException, ParameterFormatInvalid{
		// Set before the call, so end closes the procedure even if getResultSet throws. On
		// JRStopEngineException rs keeps its previous value.
		bStarted = true;
		try{
			rs = dbProcedure.getResultSet();
		}catch(JRStopEngineException e){
			//do nothing
		}
	}
	
	public void end() throws SQLException{
		// Errors raised while closing the result set are caught and do not stop the procedure
		// close below.
		if(this.rs != null)
		{
		    try{
		        rs.close();
		    }catch(SQLException e){
		        JRLogger logger = LOGGER;
		    }
		}
	    
		// Resetting bStarted means a second end call does not close the procedure again.
		if(dbProcedure != null && bStarted){
			bStarted = false;
			dbProcedure.close();
		}
	}

	public String getSqlStatement(){
		// Throws NullPointerException until createDbQuery has built the procedure.
		return dbProcedure.getSqlStatement();
	}
	public boolean supportServerSubLink(){
		// Procedures take no server-side sub-link or ordering, and setOrderBy ignores its
		// arguments.
		return false;
	}
	public boolean supportOrderBy(){
		return false;
	}
	public void setOrderBy(Vector mapFlds, Vector sorts){}
	
	public JRColDesc[] getColDescs(){
		Vector vecProcedureFields = uProcedure.getFields();
		int iTotalCol = vecProcedureFields.size();		
		JetUProcField fqField = null;
		// Slots are placed by each field's column index; with 1-based indices slot 0 stays null.
		// For example, 2 fields give an array of length 3.
		JRColDesc[] ColDescs = new JRColDesc[iTotalCol+1];
		for(int i=0;i<iTotalCol;i++){
			fqField = (JetUProcField)vecProcedureFields.elementAt(i);
			int iColIndex = fqField.getColIndex();
			DbColDesc coldesc = fqField.getColDesc();
			String strFieldName = fqField.getResourceName();
			ColDescs[iColIndex] = new JRColDesc(strFieldName, coldesc.getSqlType(), coldesc.getPrecision(), coldesc.getScale(), coldesc.getNullable());
		}
		return ColDescs;
	}
	
	protected Vector getTotalCols(){
		return uProcedure.getFields();
	}
	
	protected void setUserDefinedSqlString(){
		//procedure, doing nothing
	}
	public void clearMem(){
		// Also releases the result set and procedure; any exception from end is ignored.
		super.clearMem();
		try{
			end();
		}catch(Exception e){}
	}
	public DbProcedure getDbProcedure(){
		return dbProcedure;
	}
}
