package jet.api;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.cs.jacl.SecurityData;
import jet.datasource.LoadUserDataSourceException;
import jet.exception.ParseFormulaFailedException;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.rptservice.api.ISecurityProvider;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUProcField;
import jet.universe.JetUProcedure;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUWherePortion;
import jet.universe.RefResourceException;
import jet.universe.ReferenceResource;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;
import jet.universe.psql.RptPsqlQuery;
import toolkit.db.ConnectionToolkit;
import toolkit.db.DataSourceInfo;
import toolkit.db.EnhancedDataSourceInfo;
import toolkit.db.ParameterFormatInvalid;
import toolkit.db.ProcInfo;
import toolkit.db.gui.JdbcDatabase;


import com.mirevo.dataservice.api.wsdl20.Description;
import com.mirevo.dataservice.api.wsdl20.InterfaceOperation;
import com.mirevo.dataservice.api.wsdl20.Service;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import javax.xml.namespace.QName;
import jet.JRException;
import jet.universe.JetUConnection;
import jet.universe.JetUFileQuery;
import jet.universe.JetUWSOperationConnection;
import jet.universe.JetUWebServiceConnection;
import jet.universe.psql.BadFileQueryException;
import jet.universe.psql.FileQuery;
import jet.universe.webservice.wsdl_1.JetUOperation;
import jet.universe.webservice.wsdl_1.JetUPortType;
import jet.universe.webservice.wsdl_1.JetUService11;
import toolkit.db.DbTools;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.psql.RptPsqlTools;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlFKey;
import toolkit.db.PsqlFKeyCol;
import toolkit.db.PsqlJdbcDSInfo;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlKeyCol;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import java.util.Enumeration;
import javax.swing.tree.DefaultMutableTreeNode;
import jet.datasource.JRHierarchicalDataSource;
import jet.datasource.JRHierarchicalDatasetMetaData;
import jet.datasource.JRUserDataSourceException;
import jet.datasource.hds.AnalyXSD;
import jet.datasource.hds.HDSElementNode;
import jet.universe.JetUField;
import jet.universe.JetUHDSField;
import jet.universe.JetUHierDataSource;
import jet.xml.model.AttValuesNode;
import jet.xml.model.ElementNode;
import jet.xml.model.FetchXMLStruct;
import toolkit.db.PsqlUnion;
import com.mirevo.dataservice.expression.unchecked.UnCheckedOperatorImpl;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IUnCheckedExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedBinaryExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;
import jet.util.IntKeyHashtable;
import jet.util.UnionVerifier;
import java.util.Locale;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.universe.summary.JetUSpecFuncDateTime;
import jet.universe.summary.JetUSpecFuncInfo;
import jet.universe.summary.JetUSpecFuncNum;
import jet.universe.summary.JetUSpecFuncString;
import jet.universe.summary.JetUSpecFuncValChan;
import jet.controls.JetContainable;
import jet.exception.FormulaSyntaxErrorException;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUUDSField;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Measure;
import jet.dataengine.xml.MetadataContainerImpl;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUXMLConnection;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.BusinessView;
import jet.universe.businesslogic.impl.Hierarchy;
import jet.universe.businesslogic.impl.HierarchyContainerImpl;
import jet.universe.JetUQueriable;
import jet.universe.JetUQueriableField;
import java.lang.reflect.Method;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import jet.connect.DbColDesc;
import jet.connect.DbProcedure;
import jet.datasource.JRResultSet;
import jet.datasource.JRUserDataSource;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import toolkit.db.DateTimeFormat;
import java.io.FilenameFilter;
import java.sql.Types;
import jet.JResource;
import jet.formula.SumaryFuncs;
import jet.universe.JetUProcParameter;
import jet.universe.JetUResourceContainer;
import jet.universe.JetUTable;
import jet.universe.JetUView;
import toolkit.db.gui.MappingSQLType;
import guitools.toolkit.JDebug;
import stubs.acl.Permission;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.impl.Group;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.Aggregation;
import jet.universe.businesslogic.impl.Detail;
import com.mirevo.security.api.Permissions;
import jet.universe.businesslogic.MemberSecurityEntry;
import jet.universe.businesslogic.impl.DataElement;
import toolkit.db.ColumnInfo;
import toolkit.db.ColumnInfoTree;
import java.util.List;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IBinary;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IMulti;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.ISingle;
import jet.dataengine.api.expression.ITriple;
import jet.dataengine.api.expression.tuple.IConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.impl.Prefilter;public class CatalogAPI extends API {

	String suffix = ".cat";
	/**
	 * Passed to every load so that catalog files are read against this fixed version.
	 */
	final int iFixedVersionNumber = 16;
	protected static SecurityData secData;
	public static final int   CATALOG          		= 0;
    public static final int   CONNECTION       		= 1;
    public static final int   TABLE            		= 2;
    public static final int   VIEW             		= 3;
    public static final int   COLUMN           		= 4;
    public static final int   QUERY            		= 5;
    public static final int   PROCEDURE        		= 6;
    public static final int   FILESQL          		= 7;
    public static final int   UDS              		= 8;
    public static final int   FORMULA          		= 9;
    public static final int   SUMMARY          		= 10;
    public static final int   PARAMETER        		= 11;
    public static final int   WHEREPORTION     		= 12;
    public static final int   SYNONYM          	    = 13;
    public static final int   ALIAS            		= 14;
    public static final int   DATABASE            	= 15;
    public static final int   HDS              		= 16;
    public static final int   BUSINESSLOGIC    		= 17;
    public static final int   BUSINESSLOGIC_CATEGORY= 18;
    public static final int   BUSINESSLOGIC_DIMENSION= 19;
    public static final int   BUSINESSLOGIC_MEASURE = 20;
    public static final int   BUSINESSLOGIC_DETAILINFO = 22;
    public static final int   BUSINESSLOGIC_HIERARCHY = 23;
    public static final int   BUSINESSLOGIC_HIERARCHYCONTAINER = 24;
    public static final int   ONDEMAND_QUERY = 25;
    public static final int   XML_CONNECTION = 26;
    public static final int   XML_MDCONTAINER = 27;
    public static final int BUSINESSVIEW_GROUP = 28;
    public static final int BUSINESSVIEW_AGGREGATION = 29;
    public static final int BUSINESSVIEW_DETAIL = 30;
    public static final int UNIFIEDBUSINESSVIEW = 31;
    public static final int BUSINESSVIEW = 32;
    
    public static final int   JDBC_ODBC_BRIDGE = JdbcDatabase.JDBC_ODBC_BRIDGE;
    public static final int   JDBC = JdbcDatabase.JDBC;
    
    public static final int	PATTERN_1PART_NAME = 0;
    public static final int	PATTERN_2PART_NAME = 1;
    public static final int	PATTERN_3PART_NAME = 2;
    
    public static final int	EXTRA_NAME_JDBC = 0;
    public static final int	EXTRA_NAME_USERDEFINED = 1;
    
    public static final int	ENCODINGAUTO = 0;
    public static final int	ENCODINGYES = 1;
    public static final int	ENCODINGNO = 2;
    
    public static final int TRANSACTION_DEFAULT = 0;
    public static final int TRANSACTION_NONE = 1;
    public static final int TRANSACTION_READ_UNCOMMITTED = 2;
    public static final int TRANSACTION_READ_COMMITTED = 3;
    public static final int TRANSACTION_REPEATABLE_READ = 4;
    public static final int TRANSACTION_SERIALIZABLE = 5;
    
    /**
     * READ_ONLY_DEFAULT is 1, not 0; 0 means false.
     */
    public static final int READ_ONLY_DEFAULT = 1;
    public static final int READ_ONLY_TRUE = 2;
    public static final int READ_ONLY_FALSE = 0;

    public static final String INTEGER = "Integer";
    public static final String NUMBER = "Number";
    public static final String STRING = "String";
    public static final String DECIMAL = "Decimal";
    public static final String CURRENCY = "Currency";
    public static final String BOOLEAN = "Boolean";
    public static final String DATE = "Date";
    public static final String TIME = "Time";
    public static final String DATETIME = "DateTime";
    public static final String BINARY = "Binary";
    public static final String PARAMETERS = "Parameters";
    
    /**
     * Aggregation codes are not in declaration order: AVERAGE is 6 while MAXIMUM is 4.
     */
    public static final int COUNT = 1;
    public static final int SUM=2;
    public static final int AVERAGE = 6;
    public static final int MAXIMUM = 4;
    public static final int MINIMUM = 3;
    public static final int POPULATIONSTDDEV = 8;
    public static final int POPULATIONVARIANCE = 9;
    public static final int STDDEV = 10;
    public static final int VARIANCE = 11;
    public static final int DISTINCTCOUNT = 5;
    public static final int RUNNING_COUNT = 16;
    public static final int RUNNING_DISTINCTCOUNT = 20;
    public static final int RUNNING_MAXIMUM = 19;
    public static final int RUNNING_MINIMUM = 18;
    public static final int RUNNING_AVERAGE = 21;
    public static final int RUNNING_SUM = 17;
    
    public static final int WSDLTYPE_LOCALEFILE=1;
	public static final int WSDLTYPE_URI=2;

	private static final String  ODBC_URL_PREFIX = "jdbc:odbc:";
    /**
     * Indexed by the type codes above, so it covers only codes 0 to 15; names stand as spelled.
     */
    static final String[] CLASSNAME={"CATALOG","CONNECTION","TABLE","VIEW",
                        "COLUMN","QUERY","PROCEDER","FILESQL",
                        "UDS","FORMULA","SUMMARY","PARAMETER","WHEREPORTION",
                        "SYNONYM","ALIAS",
                        "DATABASE"};

	int     reportidx, paramidx, summaryidx, formulaidx;

	JetUUniverse cat;
	// Set by setParseFmlFlag, read by getParseFmlFlag: while true an inserted formula is parsed at once.
	private boolean parseFmlFlag = true;
	private boolean formulasNeedParse = false;
	
	private DesignerFactory factory;
	private String userID;
    ReferenceResource referResource = null; 
    ISecurityProvider securityProvider = null;
        
	CatalogAPI(){
		super();
	}
    
	CatalogAPI(JetUUniverse cat, String path, String filename){
		this(cat, path, filename, ".cat");
		this.suffix=".cat";
	}

	CatalogAPI(JetUUniverse cat, String filepath, String filename, String suffix){
		super();
		// The handle key is read before the catalog is renamed below, and quit() looks the catalog
		// up again under its instance name.
		String key = cat.getInstName();
		JetUUniverse.setUniverse(cat);
		if(suffix!=null && suffix.length()!=0) {
        	// A file name already ending in .cat or .cat.xml is kept as given, and the suffix
        	// field then keeps its default.
        	if(!filename.endsWith(".cat")&&!filename.endsWith(".cat.xml")) {
        		// A suffix without a dot gets one, so "sales" with "xml" becomes "sales.xml" and
        		// the suffix field ".xml".
        		if(suffix.indexOf(".")==-1){
            		filename += ".";
            		filename += suffix;
            		this.suffix = "."+suffix;
        		}
        		else{
        			filename += suffix;
        			this.suffix = suffix;
        		}
        	}

        }
        else{
        	// With a null or empty suffix, ".cat" is always appended, whatever the file name ends
        	// with.
        	filename += ".cat";
        	this.suffix = ".cat";
        }

		cat.setFullFileName(new File(filepath, filename));
		this.cat = cat;
		cat.setName(getCatalogName(filename));
		handles.put(key, cat);
		createHandles(cat,key);
		lookForCurrentReportIndex(filepath);
	}

	CatalogAPI(String path, String filename) throws ReadFailureException, UniverseFileException {
		this(path, filename, ".cat");
		this.suffix=".cat";
	}

	CatalogAPI(String filepath, String filename, String suffix) throws ReadFailureException, UniverseFileException {
		if(suffix!=null && suffix.length()!=0) {
        	if(!filename.endsWith(".cat")&&!filename.endsWith(".cat.xml")) {
        		if(suffix.indexOf(".")==-1){
            		filename += ".";
            		filename += suffix;
            		this.suffix = "."+suffix;
        		}
        		else{
        			filename += suffix;
        			this.suffix = suffix;
        		}
        	}
        }
        else{
        	filename += ".cat";
        	this.suffix = ".cat";
        }

		
		// The file loads with no current universe set; the loaded catalog becomes current before
		// its handles are built.
		JetUUniverse.setUniverse(null);
		cat = JetUUniverse.LoadNoCache(filepath, filename,iFixedVersionNumber);
		JetUUniverse.setUniverse(cat);
		// Handles of a loaded catalog are keyed by qualified name, not by instance name as in the
		// other constructor.
		String key = cat.getQualifyName();
		handles.put(key, cat);
		createHandles(cat,key);
		lookForCurrentReportIndex(filepath);
	}

	protected void setUserID(String id){
		userID=id;
	}

	public String getUserID(){
		return userID;
	}

	protected void setFactory(DesignerFactory factory){
		this.factory = factory;
	}

	public boolean save() throws WriteFailureException, FMLFileException{
		// Make this catalog current before saving, since the save works on the current universe.
		JetUUniverse.setUniverse(cat);
		boolean b = cat.Save();
		// A failure to save the reference resource is ignored; the result reflects only the
		// catalog save.
		if (referResource != null) {
	            try {
	                referResource.saveCatalog();
	            } catch (RefResourceException e) {
	               
	            }
		}    
		return b;
	    
	}

	public boolean saveAs(String filePath, String name){
		JetUUniverse.setUniverse(cat);
		clearMsg();
		boolean b=false;
		try{
			// Any exception is recorded with setError and false is returned.
			b = cat.Save(filePath, name);
		}catch(Exception e){
			setError(e);
		}
		return b;
	}

	public String getNewQueryName(){
		return newQueryName(getDefaultDataSourceName());
	}

	public String getNewQueryName(String datasourceName){
		return newQueryName(datasourceName);
	}

	public String getNewFormulaName(){
		return newFormulaName(cat,getDefaultDataSourceName());

	}

	public String getNewFormulaName(String name){
		return newFormulaName(cat,name);

	}

	public String getNewReportName(){
		// Pre-increment: after reportidx n the name is "report" followed by n+1.
		return "report"+String.valueOf(++reportidx);
	}

	public String getMappingname(String logicalName){
		// Returns null for an unknown name; a handle that is not a tree node makes the cast throw.
		JetUDBTreeNode jretmp = (JetUDBTreeNode)handles.get(logicalName);
		if(jretmp!=null){
			return jretmp.getResourceName();
		}
		else
			return null;
	}

	protected boolean quit(){
		// Nothing is open, so there is nothing to close and quitting succeeds.
		if (cat == null) {
            return true;
        }
		String key = cat.getInstName();
		JetObject obj = (JetObject)handles.get(key);
		clearMsg();
		if(obj==null){
			setError("quit(): can not exit.");
			return false;
		}
		else if(!(obj instanceof JetUUniverse)){
			setError("quit():  can not exit.");
			return false;
		}


        // Handles are destroyed first, then the current universe is cleared and closed, then the
        // catalog memory is released.
        destroyHandles((JetUUniverse)obj,key);

		JetUUniverse.setUniverse(null);
		JetUUniverse.closeCurrentUniverse();
        cat.clearMem();
		cat = null;
		return true;
	}

	public Designer create(String filepath, String filename){
		String dir = filepath + File.separatorChar + filename;
		// A new catalog starts with one data source named "Data Source 1".
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir,"Data Source 1");
		return new Designer(new CatalogAPI(cat,filepath,filename));
	}

	public String insert(String sourcename, int type){
		clearMsg();
		String name = null;
 // The empty data source name checks the name against the default data source, where the object is
 // inserted.
 if (isNameExist("",sourcename,cat)){
			setError("insert(\""+sourcename+"\",\""+type+"\")"+sourcename+" already exists.");
			return null;
		}
		JetUDBTreeNode jretmp = insertObject(sourcename,type,cat.getDatabase());
		if(jretmp!=null){
			name = jretmp.getQualifyName();
			handles.put(name,jretmp);
			return name;
		}
		return null;

	}

	public String insert(String dsname, String sourcename , int type){

		clearMsg();
		String name=null;
 if (isNameExist(dsname,sourcename,cat)){
			setError("insert(\""+dsname+"\",\""+sourcename+"\",\""+type+"\")"+sourcename+" already exists.");
			return null;
		}

		JetObject jro=null;
		// DATABASE creates a new data source named dsname; it fails if that data source already
		// exists.
		if(type==DATABASE){
			JetUDatabase dba = getDatabase(dsname, cat);
			if(dba!=null){
				setError("insert(\""+dsname+"\",\""+sourcename+"\",\""+type+"\")"+sourcename+" already exists.");
				return null;
			}
			jro = cat.addDatabase(dsname);
			notifyReference (jro,0);
		}
		else{
			JetUDatabase dba = getDatabase(dsname, cat);
			// If dsname matches no data source, insertObject gets null and nothing is inserted.
			JetUDBTreeNode jretmp = insertObject(sourcename,type,dba);
			jro = (JetObject)jretmp;

		}
		if(jro!=null){
			name = ((JetUDBTreeNode)jro).getQualifyName();
			handles.put(name,jro);
			return name;
		}

		return null;

	}

	// Creates a query, formula, summary or parameter in the given data source; other types yield null.
	JetUDBTreeNode insertObject(String sourcename, int type, JetUDatabase dba){
		JetUDBTreeNode jretmp = null;
		if(dba!=null){
			switch(type){
			case QUERY:
				{
					RptPsqlQuery query = new RptPsqlQuery();
					query.setUniverse(dba.getUniverse(), dba.getResourceName());
					jretmp = dba.addQuery(sourcename, query);
					break;
				}
			case FORMULA:
				{
					JetUFormula jfml = new JetUFormula();
					jfml.name.set(sourcename);
					dba.addFormula(jfml);
					jretmp = jfml;
					break;
				}
			case SUMMARY:
				{
					JetUSummary jsum = new JetUSummary();
					jsum.name.set(sourcename);
					dba.addSummary(jsum);
					// A summary is parsed right after being added; a parse failure is ignored and
					// the summary stays in place.
					dba.setFormulaModified(true);
					try{
						dba.parseSummary(jsum);
					}catch(ParseFormulaFailedException e){
					}
					jretmp = jsum;
					break;
				}
			case PARAMETER:
				{
					JetUParameter jfp = new JetUParameter();
					jfp.name.set(sourcename);
					// New parameters default to Integer; the parameter is returned only if the
					// data source accepts it.
					jfp.type.set(INTEGER);
					if(dba.addParameter(jfp)){
						jretmp = jfp;
					}
					break;
				}
			default:
				jretmp = null;
				break;
			}
			// Only objects that were actually created are announced to references.
			if(jretmp!=null){
				notifyReference(jretmp,0);
			}
		}
		return jretmp;
	}

    public String insert(String srcunivername,String jetproceder,String proceduremark,String extname,String javaname, String cname, int type, boolean dotAtCol){
    	return this.insert(srcunivername,jetproceder,proceduremark,extname,javaname, cname, type, dotAtCol,"_");

    }
    public String insert(String srcunivername,String jetproceder,String proceduremark,String sourcename,String rs,String prefix, int type, String slice){
    	// A non-empty slice turns on column renaming; a null slice throws here.
    	return this.insert(srcunivername,jetproceder,proceduremark,sourcename,rs,prefix,type,slice.length()>0,slice);
    }
    public String insert(String srcunivername,String jetproceder,String proceduremark,
    				String extname,String javaname, String cname, int type, boolean dotAtCol,String insertslice){
    	return insertStoredProcedure(srcunivername,null,jetproceder,proceduremark,extname,javaname, cname, type, dotAtCol,insertslice);
    }
    public String insertStoredProcedure(String srcunivername, String catalogname, String jetproceder,String proceduremark,
    				String extname,String javaname, String cname, int type, boolean dotAtCol,String insertslice){

    	clearMsg();
			JetUUniverse.setUniverse(cat);
		String name = null;
		JetUProcedure jffmp=null;

 if (isNameExist(srcunivername,jetproceder,cat)){
			setError("insert(\""+srcunivername+"\",\""+jetproceder+"\",\""+proceduremark+"\",\""+extname+"\",\""+javaname+"\",\""+cname+"\",\""+type+"\")"+jetproceder+" already exists.");
			return null;
		}
			// An empty external name is treated as absent.
			if(extname != null && extname.length() == 0){
				extname = null;
			}
			ProcInfo procinfo = new ProcInfo(proceduremark,extname,javaname,cname,type);
			JetUJDBCConnection jdbcconn=getJDBCConnection(srcunivername,catalogname);
			// Without a JDBC connection in the data source, procedure parameters cannot be
			// fetched.
			if(jdbcconn==null){
				setError("insert(\""+srcunivername+"\",\""+jetproceder+"\",\""+proceduremark+"\",\""+extname+"\",\""+javaname+"\",\""+cname+"\",\""+type+"\"):there is no connection in current data source. Please insert a connection first.");
				return null;
			}
			Connection conn = null;
			try{
                conn = ConnectionToolkit.getConnection(jdbcconn);
                procinfo.fetchProcedureParams(conn, jdbcconn);
				JdbcDatabase dbtmp = new JdbcDatabase(jdbcconn.getURL(),jdbcconn.getUID(),jdbcconn.getPSWD(),jdbcconn.getJdbcDriver());
				int mode = jdbcconn.getQualifiedNamePattern();
				// Procedures with binary parameters are rejected before anything is added to the
				// connection.
				if (procinfo.hasBinaryParameter()){
					setError("insert(\""+jetproceder+"\",\""+proceduremark+"\",\""+extname+"\",\""+javaname+"\",\""+cname+"\",\""+type+"\"):The stored procedure  has BINARY type parameters." +
								" This is not supported at this time");
					ConnectionToolkit.freeConnection(conn);
					return null;
				}
				this.runProcedure(srcunivername,dbtmp,procinfo,mode,jdbcconn);

				jffmp = jdbcconn.addProcedure(jetproceder, procinfo);
				if(jffmp!=null){
					// Parameter items are built only when the procedure has input parameters.
					if(procinfo.getINParamsCount() > 0){
						this.initProcParameterItems(jffmp);
					}
					if(dotAtCol){
						Vector fields = jffmp.getFields();
						// An empty separator falls back to "_".
						if(insertslice.length()==0){
							insertslice="_";
						}
						for (int ii=0;ii<fields.size();ii++){
							JetUProcField jfft = (JetUProcField)fields.elementAt(ii);
							// With procedure "p1" and separator "_", field "ID" is renamed
							// "p1_ID".
							jfft.setResourceName(jetproceder+insertslice+jfft.getFldName());
						}
					}
				}

			} catch (SQLException e) {
			    setError(e);
			}
			catch (ClassNotFoundException e) {
			    setError(e);
			}catch(ParameterFormatInvalid pfie){
				setError(pfie);
			}catch(JRStopEngineException jrsee){
				setError(jrsee);
			}finally{
				// The connection is released on every path, including when an exception was
				// caught.
				if(conn!=null){
					try {
					    ConnectionToolkit.freeConnection(conn);
					} catch (SQLException e) {
					    setError(e);
					}
				}
			}

		if(jffmp==null){
			setError("insert(\""+jetproceder+"\",\""+proceduremark+"\",\""+extname+"\",\""+javaname+"\",\""+cname+"\",\""+type+"\")can not insert this procedure into connection");
			return null;
		}
		// Handles are registered only after the connection has been released.
		name = jffmp.getQualifyName();
		handles.put(name, jffmp);
		createHandles(jffmp, name);
		notifyReference(jffmp, 0);
		return name;
    }

    public String insert(String srcunivername,String jetproceder,String proceduremark,String extname,String javaname, int type, boolean dotAtCol){
    	return this.insert(getDefaultDataSourceName(),srcunivername,jetproceder,proceduremark,extname,javaname,type,dotAtCol);
    }

    public String insert(String srcunivername,String jetproceder,String proceduremark,String extname,String javaname, int type){
    	return this.insert(getDefaultDataSourceName(),srcunivername,jetproceder,proceduremark,extname,javaname,type,false);
    }

    public String insert(String logicalname, String classname, String prompt ,UDSColumnInfo colinfo ){
    	return insert(getDefaultDataSourceName(),logicalname,classname,prompt,colinfo);
    }

    public String insert(String dsname, String logicalname, String classname, String prompt ,UDSColumnInfo colinfo ){
    	clearMsg();
		boolean b=false;
		String name = null;
			JetUUniverse.setUniverse(cat);
 if (isNameExist(dsname,logicalname,cat)){
			setError("insert("+logicalname+","+classname+","+prompt+",UDSColumnInfo):"+logicalname+" already exists.");
			return null;
		}
			JetUUserDataSource juuser = null;
			if(checkClass(classname)){

				// With column information, the descriptor is built from it and not initialized;
				// otherwise the class is initialized to learn its columns.
				if (colinfo!=null && colinfo.getColInfo()!=null) {
					EnhancedDataSourceInfo dsi = new EnhancedDataSourceInfo(logicalname,classname, prompt,colinfo.getColInfo());
					dsi.setParamNameFormatPair(new Hashtable());
					juuser = new JetUUserDataSource(dsi);
				}
				else {
					// The catalog and data source let a procedure data source use the data
					// source's connection and resolve @parameters.
					DataSourceInfo dsi = new DataSourceInfo(cat, (dsname != null && dsname.length() != 0) ? dsname : getDefaultDataSourceName(),
							logicalname, classname, prompt, new JRUDSHostVariableContainerAPI(cat));
					dsi.setParamNameFormatPair(new Hashtable());
					try {
	                    dsi.initialize();
	                } catch (LoadUserDataSourceException e) {
                    	// An initialization failure is recorded, but the data source is still
                    	// created and added.
                    	setError("insert("+logicalname+","+classname+","+prompt+",UDSColumnInfo):"+e.getMessage());
	                    
	                }
					juuser = new JetUUserDataSource(dsi);
				}

				JetUDatabase dba=null;
				// A null or empty dsname selects the default data source.
				if(dsname!=null && dsname.length()!=0)
					dba= cat.getDatabase(dsname);
				else
					dba = cat.getDatabase();
				if(dba!=null)
					b=dba.addDataSource(juuser);
			if (b){
				name=juuser.getQualifyName();
				handles.put (name, juuser);
				createHandles(juuser, name);
				notifyReference(juuser,0);
				return name;
        	}
			else
				setError("insert(\""+logicalname+"\",\""+classname+"\",\""+prompt+"\",\"udsColInfo\"):insert uds failed");
			}
			else
				setError("insert(\""+logicalname+"\",\""+classname+"\",\""+prompt+"\",\"udsColInfo\"):can not load class "+classname);
		return null;

    }
    
    
	public String insert(String defaultname,String prompt, String suggestNameType, String parametertype, String defaultvalue){
		return insert(getDefaultDataSourceName(), defaultname, prompt, suggestNameType, parametertype, defaultvalue);
	}

	public String insert(String dsname, String defaultname,String prompt, String suggestNameType, String parametertype, String defaultvalue){
		clearMsg();
		String name = null;
		JetUUniverse.setUniverse(cat);

		JetUDatabase dba=null;
		if(dsname!=null && dsname.length()!=0)
			dba= cat.getDatabase(dsname);
		else
			dba = cat.getDatabase();

		// The name is checked before the data source is, so an existing name is reported even when
		// dsname is invalid.
		if (isNameExist(dsname,defaultname,cat)){
			setError("insert(\""+dsname+"\",\""+defaultname+"\",\""+prompt+"\",\""+suggestNameType+"\",\""+defaultvalue+"):"+defaultname+" already exists.");
			return null;
		}
		if(dba==null) {
			setError("insert(\""+dsname+"\",\""+defaultname+"\",\""+prompt+"\",\""+suggestNameType+"\",\""+defaultvalue+"):insert parameter failed. Invalid data source name.");
			return null;
		}
		// Decimal parameters are stored as Number, regardless of letter case.
		if (DECIMAL.equalsIgnoreCase(parametertype))
			parametertype = NUMBER;
		JetUParameter jfp = dba.addParameter(defaultname,prompt,suggestNameType,parametertype,defaultvalue);
		if(jfp!=null){
			name = jfp.getQualifyName();
			handles.put(name, jfp);
			notifyReference(jfp,0);
			return name;
		}
		else
			setError("insert(\""+defaultname+"\",\""+prompt+"\",\""+suggestNameType+"\",\""+defaultvalue+"):insert parameter failed");

		return null;

	}

	public String insert(String isTabel,String alias,WherePortionInfo wpinfo){
		return insert(getDefaultDataSourceName(), isTabel, alias, wpinfo);
	}

	public String insert(String dsname, String isTabel,String alias,WherePortionInfo wpinfo){
		clearMsg();
		String newname=null;
		JetUUniverse.setUniverse(cat);
		// wpinfo must not be null; unlike the other inserts, no check for an existing name is
		// made.
		JetUWherePortion jwp =  new JetUWherePortion(isTabel,alias,wpinfo.getWherePortion());
		JetUDatabase dba=null;
		if(dsname!=null && dsname.length()!=0)
			dba= cat.getDatabase(dsname);
		else
			dba = cat.getDatabase();
		if(dba==null) {
			setError("insert(\""+dsname+"\",\""+isTabel+"\",\""+alias+"\",\"whereportionInfo):insert wherepotion failed. Void data source name.");
			return null;
		}
		boolean b = dba.addWherePortion(jwp);
		if(!b)
			setError("insert(\""+isTabel+"\",\""+alias+"\",\"whereportionInfo):insert wherepotion failed");
		else{
			newname=jwp.getQualifyName();
			handles.put (newname, jwp);
			return newname;
		}
		return null;
	}

    /*****************************************************
                      Insert functions
                      any insert functions
      *****************************************************/

    /**
     * Inserts a new formula. This is a shortcut of insert(getDefaultDataSourceName(), name,
     * expression, description)
     *
     * @param formulaName the name of the new formula. An exception occurs if the name is nullptr.
     * @param expression based on the resource name of table fields and other formulas.
     *        Expressions are similar to Basic syntax.  nullptr will cause problems here.
     *        Furthermore, the symbol for Basic string concatenation is the &amp;
     *        character, not the + symbol.
     * @param description description for formula. nullptr will cause problems here.
     * @return String. The fully-qualified name as resource name or nullptr if insertion fails.
     * @see #insert(String, String, String, String)
     */
    public String insert(String formulaName, String expression, String description) {
        // Shortcut for the formula insert on the default data source.
        return insert(getDefaultDataSourceName(), formulaName, expression, description);
    }

    /**
     * Inserts a new formula.
     *
     * @param dataSourceName The name of the data source where the formula name should be inserted.
     *        If nullptr, use default data source.
     * @param formulaName the name of the new formula. An exception occurs if the name is nullptr.
     * @param expression based on the resource name of table fields and other formulas.
     *        Expressions are similar to Basic syntax.  nullptr will cause problems here.
     *        Furthermore, the symbol for Basic string concatenation is the &amp;
     *        character, not the + symbol.
     * @param description description for formula. nullptr will cause problems here.
     * @return String. The fully-qualified name as resource name or nullptr if insertion fails.
     * @see #insert(String, String, String)
     */
    public String insert(String dataSourceName, String formulaName, String expression, String description) {
         clearMsg();
         // Each entry point makes cat the current universe before touching it. setUniverse is
         // static, so another CatalogAPI may have left a different universe in place.
         JetUUniverse.setUniverse(cat);
         JetUDatabase database=null;
         // A null or empty name selects the default database. An unknown name yields null, and the
         // insert fails with an error.
         if (dataSourceName==null || dataSourceName.length()==0) {
            database = (JetUDatabase)cat.getDatabase();
         }
         else {
             database = (JetUDatabase)cat.getDatabase(dataSourceName);
        }
        if (database == null) {
            setError("insert(\"" + dataSourceName + "\",\"" + formulaName + "\",\"" + expression +
                     "\",\"" + description + "):" + "insert formula failed. Void data source name.");
            return null;
        }
        // Duplicates are rejected before anything is added, so a name clash leaves the database
        // unchanged.
        if (isNameExist(dataSourceName, formulaName, cat)) {
            setError("insert(\"" + dataSourceName + "\",\"" + formulaName + "\",\"" + expression +
                     "\",\"" + description + "):" + formulaName + " already exists.");
            return null;
        }
        JetUFormula f = database.addFormula(formulaName, expression, description);
        if (f == null) {
            setError("insert(\"" + formulaName + "\",\"" + expression + "\",\"" + description + "):" +
                     "insert formula failed");
            return null;
        }
        // Set before the parse, so it stays set even when the parse throws.
        database.setFormulaModified(true);
        // A parse failure is only recorded. The formula stays added and its handle is still
        // returned, so a caller can get a handle together with an error. The parse is called on
        // the whole database, not on f alone.
        if (parseFmlFlag) {
            try {
                database.parseFormulas(true, true);
            }
            catch (jet.exception.ParseFormulaFailedException e) {
                setError(e);
            }
        }

        // The qualified name is both the returned handle and the key in handles. notifyReference
        // gets 0 for new objects; updateSQLFile passes 2 after replacing a query.
        String hdl = f.getQualifyName();
        handles.put(hdl, f);
        notifyReference(f, 0);
        return hdl;
    }

    /**
     * Inserts a new summary. This is a shortcut of insert(getDefaultDataSourceName(), name,
     * expression, function, refId, breakRefId)
     *
     * @param summaryName the name of the new summary. An exception occurs if the name is nullptr.
     * @param expression based on the reference name of table fields and other formulas.
     *            {@link JetUTable#getRefs()}
     * @param function summary function. A SQL context expression cannot be summed directly without
     *            a GROUP BY clause. The criterion applies to the SUM function as well.
     * @param refId break reference id. nullptr will cause problems.
     * @param breakRefId break reference id. nullptr is legal.
     * @return String. The fully-qualified name as resource name or nullptr if insertion fails.
     * @see #insert(String, String, String, int, String, String)
     */
    public String insert(String summaryName, String expression, int function,
                         String refId, String breakRefId) {
        // Shortcut for the summary insert on the default data source.
        return insert(getDefaultDataSourceName(), summaryName, expression, function,
                      refId, breakRefId);
    }

    /**
     * Inserts a new summary.
     *
     * @param dataSourceName The name of the data source where the summary should be inserted. If
     *            nullptr, use default data source.
     * @param summaryName the name of the new summary. An exception occurs if the name is nullptr.
     * @param expression based on the reference name of table fields and other formulas.
     *            {@link JetUTable#getRefs()}
     * @param function summary function. A SQL context expression cannot be summed directly without
     *            a GROUP BY clause. The criterion applies to the SUM function as well.
     * @param refId break reference id. nullptr will cause problems.
     * @param breakRefId break reference id. nullptr is legal.
     * @return String. The fully-qualified name as resource name or nullptr if insertion fails.
     * @see #insert(String, String, int, String, String)
     */
    public String insert(String dataSourceName, String summaryName, String expression,
                         int function, String refId, String breakRefId) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        String strFunction = mapFunction(function);
        JetUDatabase database=null;
        if (dataSourceName==null || dataSourceName.length()==0) {
           database = (JetUDatabase)cat.getDatabase();
        }
        else {
            database = (JetUDatabase)cat.getDatabase(dataSourceName);
        }
        if (database == null) {
            setError("insert(\"" + dataSourceName + "\",\"" + summaryName + "\",\"" +
                     expression + "\",\"" + function + "\",\"" + refId + "\",\"" +
                     breakRefId + "\"):" + "insert summary failed");
            return null;
       }
       // Checked before addSummary, so a duplicate name adds nothing.
       if (isNameExist(dataSourceName, summaryName, cat)) {
            setError("insert(\"" + dataSourceName + "\",\"" + summaryName + "\",\"" +
                     expression + "\",\"" + function + "\",\"" + refId + "\",\"" +
                     breakRefId + "\"):" + summaryName + " already exists.");
            return null;
        }
        JetUSummary summ = database.addSummary(summaryName, expression, strFunction,
                                           refId, breakRefId);
        if (summ == null) {
            setError("insert(\"" + summaryName + "\",\"" + expression + "\",\"" + function +
                     "\",\"" + refId + "\",\"" + breakRefId + "\"):" + "insert summary failed");
            return null;
        }
        database.setFormulaModified(true);

        try {
            // With parsing on insert switched off, a summary that refers to existing
            // formulas sets formulasNeedParse, after which its parse errors are not reported.
            if (!parseFmlFlag && !formulasNeedParse)
            {
               JetUFormula ref = database.getFormulaByResourceName(refId);
               JetUFormula breakRef = (breakRefId != null)
                   ? database.getFormulaByResourceName(breakRefId)
                   : null;
               // For example, with parseFmlFlag false and refId naming an existing formula, the
               // flag is set here, before parseSummary runs. That drops this summary's own parse
               // error as well as those of every later summary.
               if (ref != null || breakRef!=null)
                   formulasNeedParse = true;
            }
            // The summary is parsed whether or not parseFmlFlag is set, unlike a formula. A parse
            // failure at most records an error: the summary stays in the database and its handle
            // is still returned.
            database.parseSummary(summ);
        }
        catch (ParseFormulaFailedException e) {
           if (!formulasNeedParse)
              setError(e);
        }

        String hdl = summ.getQualifyName();
        handles.put(hdl, summ);
        notifyReference(summ, 0);
        return hdl;
    }

    /**
     * Inserts a new common query. This is a shortcut of insertSql(null, null, queryName, filePath)
     *
     * @param queryName the name of the new query. The name must be unique within a data source. An
     *            exception occurs if the name has already existed.
     * @param filePath the URI path contained SQL queries. A SQL event generation tag is set in
     *            single line comment as following: -- //event:EventName default:default value
     *            parameters:parameter list
     * @return String. The fully-qualified name as handle or nullptr if insertion fails. If handle is
     *         nullptr means there's no connections. Use insertSql(dsName, queryName, filePath) instead.
     * @see #insertSql(String, String, String, String)
     */
    public String insert(String queryName, String filePath) {
        // Both the data source and connection names are null here, so the connection is chosen as
        // for a null connName.
        return insertSql(null, null, queryName, filePath);
    }

    /**
     * Inserts a new query. This is a shortcut of insertSql(dsName, null, queryName, filePath)
     *
     * @param dsName the database name which holds the SQL query.
     * @param queryName the name of the new query. The name must be unique within a data source. An
     *            exception occurs if the name has already existed.
     * @param filePath the URI path contained SQL queries. A SQL event generation tag is set in
     *            single line comment as following: -- //event:EventName default:default value
     *            parameters:parameter list
     * @return String. The fully-qualified name as handle or nullptr if insertion fails. If handle is
     *         nullptr means there's no connections for the database. Use insertSql(dsName, connName,
     *         queryName, filePath) instead.
     * @see #insertSql(String, String, String, String)
     */

    public String insertSql(String dsName, String queryName, String filePath) {
        return insertSql(dsName, null, queryName, filePath);
    }

    /**
     * Inserts a new query.
     *
     * @param dsName the database name which holds the SQL query.
     * @param connName the connection name which holds the SQL query. A nullptr value is valid, and
     *            means a default connection will be used.
     * @param queryName the name of the new query. The name must be unique within a data source. An
     *            exception occurs if the name has already existed.
     * @param filePath the URI path contained SQL queries. A SQL event generation tag is set in
     *            single line comment as following: -- //event:EventName default:default value
     *            parameters:parameter list
     * @return String. The fully-qualified name as handle or nullptr if insertion fails.
     * @see #insertSql(String, String, String)
     */
    public String insertSql(String dsName, String connName, String queryName,
                            String filePath) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        // The duplicate check passes an empty data source name whatever dsName is, so the result
        // does not depend on dsName.
        if (isNameExist("", queryName, cat)) {
            setError("insert(\"" + dsName + "\",\"" + connName + "\",\"" +queryName+ "\",\"" + filePath +
                       "\"):" + queryName + " already exists.");
            return null;
        }

        // The file is opened and closed at once only to check that it exists and can be read, so a
        // bad path is reported before any query object is built. FileNotFoundException is a
        // subclass of IOException, so its catch has to come first.
        try {
            FileReader inp = new FileReader(filePath);
            inp.close();
        }
        catch (FileNotFoundException e) {
            setError("insert(\"" + dsName + "\",\"" + connName + "\",\"" +queryName+ "\",\"" +
                    filePath + "\"):File " + filePath + " cannot be found. Please verify the " +
                    "path and name");
            return null;
        }
        catch (IOException e) {
            setError("insert(\"" + queryName + "\",\"" + filePath + "\"):" +
                     "File " + filePath + " cannot be loaded.");
            return null;
        }

      try {
            JetUConnection c = null;
            // A null connName leaves the choice of connection to findConnection. A null result
            // means no connection was found, and nothing has been added yet.
            c = findConnection(dsName, connName);
            if (c == null) {
                setError("insert(\"" + queryName + "\",\"" + filePath + "\"):there is no " +
                        "connection in current universe. " + "Please insert a connection first.");
                return null;
            }

            // The query is bound to the resolved connection's own database and resource names, not
            // to dsName as given.
            JetUFileQuery fq = c.addFileQuery(queryName, FileQuery.createFileQuery(filePath, cat,
                    c.getDatabase().getResourceName(), null, c.getResourceName(), null));
            if (fq==null) {
                setError("insert(\"" + dsName + "\",\"" + connName + "\",\"" +queryName+ "\",\"" +
                         filePath + "\"):" + "can not insert this SQL file into connection.");
                return null;
            }
            String hdl = fq.getQualifyName();
            handles.put(hdl, fq);
            // After the query is stored under its handle, createHandles is called with the same
            // handle. updateSQLFile repeats this once the file is replaced.
            createHandles(fq,hdl);
            notifyReference(fq, 0);
            return hdl;
        }
        catch (BadFileQueryException ex) {
            String error = "insert(\"" + dsName + "\",\"" + connName + "\",\"" + queryName + "\",\"" + filePath +
                       "\"):" + filePath +" is not a valid  SQL file.\n";
            setError(error + ex.getMessage());
            return null;
        }
    }

    /**
     * Updates a SQL file. This is a shortcut of updateSQLFile(null, queryName, filePath)
     *
     * @param queryName SQL name.
     * @param filePath the URI path contained SQL queries. A SQL event generation tag is set in
     *            single line comment as following: -- //event:EventName default:default value
     *            parameters:parameter list
     * @return String. Return null.
     * @see #updateSQLFile(String, String, String)
     */
    public String updateSQLFile(String queryName, String filePath) {
        return(updateSQLFile(null, queryName, filePath));
    }

    /**
     * Updates a SQL query.
     *
     * @param dsName data source name.
     * @param strName SQL name.
     * @param filePath the URI path contained SQL queries. A SQL event generation tag is set in
     *            single line comment as following: -- //event:EventName default:default value
     *            parameters:parameter list
     * @return String. Return null.
     * @see #insert(String, String, String)
     */
    public String updateSQLFile(String dsName, String strName, String filePath) {
        clearMsg();
        JetUUniverse.setUniverse(cat);

        JetUConnection c = null;
        // This method takes no connection name, so it always uses the connection findConnection
        // picks for a null name.
        c = findConnection(dsName, null);
        if (c == null) {
            setError("update(\"" + dsName + "\",\"" + strName + "\",\"" + filePath +
                     "\"):" + "there is no connection in current universe. " +
                     "Please insert a connection first.");
            return null;
        }

        JetUFileQuery sql = c.GetFileQueryByResourceName(strName);
        // A query name not found on the connection only records an error; the method then returns
        // null like every other path.
        if (sql == null)
            setError("update(\"" + dsName + "\",\"" + strName + "\",\"" + filePath +
                     "\"):" + "Cannot find SQL " + strName + '.');
        else {
            try {
                FileReader inp = null;
                inp = new FileReader(filePath);
                inp.close();

                // The JetUFileQuery object is kept and only its file query is replaced, so the
                // object already stored under its handle stays in place.
                sql.setFileQuery(FileQuery.createFileQuery(filePath, cat, sql.getDatabase().getResourceName(),
                        null, c.getResourceName(), null));
                notifyReference(sql,2);
                createHandles(sql, sql.getQualifyName());
            }
            catch (FileNotFoundException e) {
                setError("update(\"" + dsName + "\",\"" + strName + "\",\"" + filePath +
                    "\"):File " + filePath + " cannot be found. Please verify the " +
                    "path and name");
                return null;
            }
            catch (IOException e) {
                setError("update(\"" + dsName + "\",\"" + strName + "\",\"" + filePath +
                        "\"):File " + filePath + " cannot be loaded.");
                return null;
            }
            catch(jet.universe.psql.BadFileQueryException e)
            {
                setError("update(\"" + dsName + "\",\"" + strName + "\",\"" + filePath +
                    "\"):File " + filePath + " is a bad file query.");
                 return null;
            }
        }
        // Returns null on success and on every failure alike. Callers tell them apart through the
        // message state that clearMsg resets on entry and setError fills.
        return(null);
    }
    /**
     * Inserts a new connection into the default data source.
     *
     * @param useOdbc whether use ODBC connection (true) or JDBC connection (false).
     * @param connectionName connection name. An exception occurs if there exists a connection with
     *            the same name.
     * @param description description.
     * @param loc URL for server, or the ODBC data source name when useOdbc is true.
     * @param driver name of database driver implementation class
     * @return String. The fully-qualified name as resource name or nullptr if insertion fails.
     * @see #insert(boolean, String, String, String, String, ConnectionInfo)
     */
    public String insert(boolean useOdbc, String connectionName, String description,
                         String loc, String driver) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        // An empty driver name is treated the same as null.
        if (driver != null && driver.length() == 0)
            driver = null;
      // The extra name pattern here is 0, so the full insert calls fetchSupportInfo rather than
      // using the empty extra name char and the quote char given here. User id and password are
      // empty and the read-only setting is 1.
      ConnectionInfo info = new ConnectionInfo("",	// uid
			   			 "",	// pass word
			   			 0, 	// qualified name pattern
			   			 0, 	// extra name pattern
			   			 "", 	// extra name char
			   			 DbTools.sQuoteChar, 	// quote name char
			   			 0, 	// encoding pattern
			   			 "yyyy-MM-dd",  // date format
			   			 "HH:mm:ss", // time format
			   			 "yyyy-MM-dd HH:mm:ss.SSS",
			   			 false,	// up-to-date support info
			   			 0, // transaction isolation
			   			 1 // read-only setting
			   			 );
        return insert(getDefaultDataSourceName(),useOdbc,  connectionName, description,
            loc, driver, info);
    }

    /**
     * Inserts a new connection.
     *
     * @param dbName name of JetUDatabase will contain the connection.
     * @param useOdbc whether use ODBC connection (true) or JDBC connection (false).
     * @param connectionName connection name. An exception occurs if there exists a connection with
     *            the same name.
     * @param description description.
     * @param loc URL for server, or the ODBC data source name when useOdbc is true.
     * @param driver name of database driver implementation class
     * @return String. The fully-qualified name as resource name or nullptr if insertion fails.
     * @see #insert(boolean, String, String, String, String)
     */
     public String insert(String dbName, boolean useOdbc, String connectionName,
                          String description, String loc, String driver) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        if (driver != null && driver.length() == 0)
            driver = null;
      // Same defaults as the overload for the default data source; only the target database
      // differs.
      ConnectionInfo info = new ConnectionInfo("",	// uid
			   			 "",	// pass word
			   			 0, 	// qualified name pattern
			   			 0, 	// extra name pattern
			   			 "", 	// extra name char
			   			 DbTools.sQuoteChar, 	// quote name char
			   			 0, 	// encoding pattern
			   			 "yyyy-MM-dd",  // date format
			   			 "HH:mm:ss", // time format
			   			 "yyyy-MM-dd HH:mm:ss.SSS",
			   			 false,	// up-to-date support info
			   			 0, // transaction isolation
			   			 1 // read-only setting
			   			 );
        return insert(dbName,useOdbc,  connectionName, description,
            loc, driver, info);
     }

    /**
     * Inserts a new connection. This is a shortcut of insert(getDefaultDataSourceName(), useOdbc,
     * connectionName, description, loc, driver, conInfo)
     *
     * @param useOdbc whether use ODBC connection (true) or JDBC connection (false).
     * @param connectionName connection name. An exception occurs if there exists a connection with
     *            the same name.
     * @param description description.
     * @param loc URL for server, or the ODBC data source name when useOdbc is true.
     * @param driver name of database driver implementation class
     * @param conInfo database connection option.
     * @return String. The fully-qualified name as resource name or nullptr if insertion fails.
     * @see #insert(String, boolean, String, String, String, String, ConnectionInfo)
     */
    public String insert(boolean useOdbc, String connectionName, String description, String loc,
                         String driver, ConnectionInfo conInfo) {
        return insert(getDefaultDataSourceName(), useOdbc, connectionName, description, loc,
            driver, conInfo);
    }

    public String insert(String dbName, boolean useOdbc, String connectionName, String description,
                         String loc, String driver, ConnectionInfo conInfo) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase db=null;

      // A named database that does not exist is created. Without a name, the default database must
      // already exist or the insert fails with an error.
      if (dbName!=null && dbName.length()>0) {
            db = (JetUDatabase) cat.getDatabase(dbName);
            if (db==null) // if can not find this database then create one
               db = (JetUDatabase)cat.addDatabase(dbName);
      }
      else {
            db = (JetUDatabase)cat.getDatabase();
            if (db == null) {
                // Messages show the user id but print "******" in place of the password.
                setError("insert(\"" + dbName + "," + useOdbc + "\",\"" + connectionName +
                           "\",\"" + description + "\",\"" + loc + "\",\"" +
                        conInfo.getUID() + "\",\"" + "******" + "\",\"" + driver +
                           "\"):  Please insert a datasource first.");
                return null;
            }
      }

        if (isNameExist(dbName, connectionName, cat)) {
            setError("insert(\"" + dbName + "," + useOdbc + "\",\"" + connectionName +
                     "\",\"" + description + "\",\"" + loc + "\",\"" +
                  conInfo.getUID() + "\",\"" + "******" + "\",\"" + driver +
                     "\"):" + connectionName + " already exists.");
            return null;
        }

        try {
            JetUJDBCConnection conn = null;
            // With ODBC the URL is this prefix plus loc; for example "Sales" becomes
            // "jdbc:odbc:Sales". The driver passed is always null, so the driver argument has no
            // effect in this branch.
            if (useOdbc)
               // loc holds the ODBC data source name
                conn = new JetUJDBCConnection(connectionName, description, ODBC_URL_PREFIX+
                                            loc,
                                // uid
                                conInfo.getUID(),
                                // pass word
                                conInfo.getPSWD(),
                                 conInfo.getQualifiedNamePattern(),
                               null);
            else
                conn = new JetUJDBCConnection(connectionName, description, loc,
                // uid
                                conInfo.getUID(),
                                // pass word
                                conInfo.getPSWD(),
                                conInfo.getQualifiedNamePattern(),
                                               driver);

            conn.setOuterJoinMarker(conInfo.getOuterJoinMarker());

           conn.setQualifiedNamePattern(conInfo.getQualifiedNamePattern());
           conn.setDateFormat(conInfo.getDateFormat());
           conn.setTimeFormat(conInfo.getTimeFormat());
           conn.setTimestampFormat(conInfo.getTimestampFormat());

           // The caller's pattern is saved in iPattern and applied by setExtraNamePattern after
           // the branch, so it is set last whatever fetchSupportInfo does. Pattern 1 takes the
           // extra name and quote characters from conInfo; any other value asks the connection for
           // its support info instead.
           int  iPattern =  conInfo.getExtraNamePattern();
           if (conInfo.getExtraNamePattern()==1) {
				conn.getSupportInfo().setExtraNameChar(conInfo.getExtraNameChar());
           		conn.getSupportInfo().setQuoteChar(conInfo.getQuoteNameChar());
            } else {
                // A failure to fetch support info is only recorded: the connection is still added
                // and its handle returned. The message reports the extra name pattern, not the
                // driver error.
                try {
				    conn.fetchSupportInfo();
                } catch(SQLException e) {
                    setError("insert(\"" + dbName + "," + useOdbc + "\",\"" + connectionName +
                            "\",\"" + description + "\",\"" + loc + "\",\"" +
                            conInfo.getUID() + "\",\"" + "******" + "\",\"" + driver +
                            "\") : invalid strExtraNamePattern " + conInfo.getExtraNamePattern() + '.');
                } catch(ClassNotFoundException e) {
                    setError("insert(\"" + dbName + "," + useOdbc + "\",\"" + connectionName +
                            "\",\"" + description + "\",\"" + loc + "\",\"" +
                            conInfo.getUID() + "\",\"" + "******" + "\",\"" + driver +
                            "\") : invalid strExtraNamePattern " + conInfo.getExtraNamePattern() + '.');
                }
           }

           conn.setExtraNamePattern(iPattern);
           conn.setEncodingPattern(conInfo.getEncodingPattern());
           conn.setTransactionIsolation(conInfo.getTransactionIsolation());
           conn.setReadOnly(conInfo.getReadOnly());
           conn.setUptoDateSupportInfo(conInfo.getUptoDateSI());

            // The connection is added to the database only after every setting is applied. If the
            // constructor throws, nothing is added and null is returned.
            db.addConnection(conn);

            String hdl = conn.getQualifyName();
            handles.put(hdl, conn);
            return hdl;
        } catch (ClassNotFoundException e) {
            setError("insert(\"" + dbName + "," + useOdbc + "\",\"" + connectionName +
                    "\",\"" + description + "\",\"" + loc + "\",\"" +
                  conInfo.getUID() + "\",\"" + "******" + "\",\"" + driver + "\") : invalid driver " + driver + '.');
        } catch(SQLException e) {
            setError("insert(\"" + dbName + "," + useOdbc + "\",\"" + connectionName +
                    "\",\"" + description + "\",\"" + loc + "\",\"" +
                  conInfo.getUID() + "\",\"" + "******" + "\",\"" + driver + "\") : invalid URL " + loc + '.');
        }
        return null;
    }

    /**
    * Inserts a new WSDL connection.
    * @param dbName name of JetUDatabase will contain the connection.
    * @param connectionName connection name. An exception occurs if there exists a connection with
      *                      the same name.
    * @param description description.
    * @param location WSDL file location.
    * @param mode downloading mode.
    * @param conInfo WSDL connection or users.
    * @return String. The fully-qualified name as resource name or nullptr if insertion fails.
    * @see #insert(String, boolean, String, String, String, String)
    */
    public String insertWSDLConnection(String dbName, String connectionName, String description,
                String location, int mode, ConnectionInfo conInfo) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase db=null;

      if (dbName!=null && dbName.length()>0)   {
            db = (JetUDatabase) cat.getDatabase(dbName);
            if (db==null) // if can not find this database then create one
               db = (JetUDatabase)cat.addDatabase(dbName);
      }
      else {
            db = (JetUDatabase)cat.getDatabase();
          if (db == null) {
              // Without a name and without a default database this returns null, and no error
              // message is set.
              return null;
          }
      }

        if (isNameExist(dbName, connectionName, cat)) {
            setError("insert(\"" + dbName + "\",\"" + connectionName + "\",\"" + description +
                     "\",\"" + location + "\",\"" + conInfo + "\"):" + connectionName +
                     " already exists.");
            return null;
        }

        try {
        JetUWebServiceConnection conn = new jet.universe.JetUWebServiceConnection(location, mode,
                    null, null, conInfo.getWSDLTimeOut());
        conn.setResourceName(connectionName);
        // adds an operation connection for every operation of every service.
        if ("20".equals(conn.getWsdlVersion())) {
            Service[] services = null;
            services = conn.getMemDescription().getServices();
            for (int i = 0; i < services.length; i++) {
                QName service = services[i].getName();
                InterfaceOperation[] in = services[i].getInterface().getInterfaceOperations();
                for (int j = 0; j < in.length; j++) {
                    JetUWSOperationConnection wsop =
                              conn.createOperationConnection(service, in[j].getName());
                    if (wsop != null) {
                        conn.addOperationConnection(wsop);
                    }
                }
            }
        } else if ("11".equals(conn.getWsdlVersion())) {
            Vector services = conn.getDefinition().getServices();
            QName portType = null;
            QName service = null;
            for (int i = 0; i < services.size(); i++) {
                service = ((JetUService11) services.get(i)).getQName();
                Vector portTypes = ((JetUService11) services.get(i)).getRelatedPortTypes();
                // In version 1.1 an operation is identified by service, port type and operation
                // name, so the port types related to each service are walked in turn.
                for (int k = 0; k < portTypes.size(); k++) {
                    portType = ((JetUPortType) portTypes.get(k)).getQName();
                    Vector opers = ((JetUPortType) portTypes.get(k)).getRelatedOperations();
                    for (int j = 0; j < opers.size(); j++) {
                        JetUWSOperationConnection wsop = conn.
                                  createOperationConnection(service, portType,
                                                            ((JetUOperation) opers.get(j)).getQName());
                        if (wsop != null) {
                            conn.addOperationConnection(wsop);
                        }
                    }
                }
            }
        }

          conn.setQualifiedNamePattern(conInfo.getQualifiedNamePattern());
          conn.setDateFormat(conInfo.getDateFormat());
          conn.setTimeFormat(conInfo.getTimeFormat());
          conn.setTimestampFormat(conInfo.getTimestampFormat());

           // Same rule as the JDBC insert: pattern 1 takes the characters from conInfo, and
           // anything else fetches support info. A failure there only records an error.
           if (conInfo.getExtraNamePattern()==1) {
				conn.getSupportInfo().setExtraNameChar(conInfo.getExtraNameChar());
           		conn.getSupportInfo().setQuoteChar(conInfo.getQuoteNameChar());
            } else {
                try {
				    conn.fetchSupportInfo();
                } catch(SQLException e) {
                    setError("insert(\"" + dbName + "\",\"" + connectionName + "\",\"" +
                            description + "\",\"" + location + "\",\"" + conInfo +
                            "\") : invalid strExtraNamePattern " + conInfo.getExtraNamePattern() + '.');
                } catch(ClassNotFoundException e) {
                    setError("insert(\"" + dbName + "\",\"" + connectionName + "\",\"" +
                            description + "\",\"" + location + "\",\"" + conInfo +
                            "\") : invalid strExtraNamePattern " + conInfo.getExtraNamePattern() + '.');
                }
           }

           conn.setEncodingPattern(conInfo.getEncodingPattern());

            db.addConnection(conn);

            String hdl = conn.getQualifyName();
            handles.put(hdl, conn);
            return hdl;
        } catch(JRException e) {
            setError("insert(\"" + dbName + "\",\"" + connectionName + "\",\"" +
                     description + "\",\"" + location + "\",\"" + conInfo +
                     "\") : invalid URL " + location + '.');
        }
        return null;
    }

    /**
     * Sets the security data.
     * @param security the security data.
    */
    public static void setSecurityData(SecurityData security) {
        // Because the field is static, the value applies to all instances.
        secData = security;
    }

    /**
     * Sets the ISecurityProvider.
     * @param securityProvider the security provider.
    */
    public void setSecurityProvider(ISecurityProvider securityProvider) {
        this.securityProvider = securityProvider;
    }

    /**
     * Retrieves the service names of a wsdl connection.
     * @param handle,must be a JetUWebServiceConnection instance.
     * @return QName The service names or return null.
     */
    public QName[] getWSDLServices(String handle) {
        clearMsg();
        JetObject obj = getObj(handle);
        QName[] services = null;
        // Returns null with an error for a handle that is missing or not a web service connection.
        // Returns null without an error when the connection has no in-memory description or no
        // services.
        if(obj == null || !(obj instanceof JetUWebServiceConnection)) {
            setError("getWSDLServices(\"" + handle + "\"): invalid handle.");
        } else {
            JetUWebServiceConnection conn = (JetUWebServiceConnection)obj;
            Description des = conn.getMemDescription();
            if(des != null) {
                Service[] serv = des.getServices();
                if(serv != null) {
                    services = new QName[serv.length];
                    for(int i = 0; i < serv.length; i++) {
                        services[i] = serv[i].getName();
                    }
                }
            }
        }
        return services;
    }

    /**
     * Retrieves the operation names included in a service of a wsdl connection.
     * @param handle, must be a JetUWebServiceConnection instance.
     * @param service, a QName like a.b.
     * @return Name The operations names.
     */
    public QName[] getWSDLOperations(String handle, QName service) {
        clearMsg();
        QName[] operations = null;
        JetObject obj = getObj(handle);
        if(obj == null || !(obj instanceof JetUWebServiceConnection)) {
            setError("getWSDLOperations(\"" + handle + "\", \"" + service + "\"): invalid handle.");
        } else {
            JetUWebServiceConnection conn = (JetUWebServiceConnection)obj;
            Description des = conn.getMemDescription();
            if(des != null) {
                // A service that is not in the description gives null with an error. A connection
                // with no description gives null without one.
                Service serv = des.getService(service);
                if(serv != null) {
                    InterfaceOperation[] opers = serv.getInterface().getInterfaceOperations();
                    operations = new QName[opers.length];
                    for(int i = 0; i < opers.length; i++) {
                        operations[i] = opers[i].getName();
                    }
                } else {
                    setError("getWSDLOperations(\"" + handle + "\", \"" +
                             service + "\"): invalid service name.");
                }
            }
        }
        return operations;
    }

    /**
     * retrieve the default connetion info form the first database connection in first database
     * @return ConnectionInfo
     */

    public ConnectionInfo getConnectionInfo(){
        // This calls getJDBCConnection; if it returns null, so does
        // this method. The copy carries the password and outer join marker too, so it can be
        // passed to insert to make a connection with the same settings.
        JetUJDBCConnection conn=getJDBCConnection(null, null);
        if (conn!=null){
            ConnectionInfo ret = new ConnectionInfo(conn.getUID(),
            conn.getPSWD(),
            conn.getQualifiedNamePattern(),
            conn.getExtraNamePattern(),
            conn.getSupportInfo().getExtraNameChar(),
            conn.getSupportInfo().getQuoteChar(),
            conn.getEncodingPattern(),
            conn.getDateFormat(),
            conn.getTimeFormat(),
            conn.getTimestampFormat(),
            conn.isUptoDateSupportInfo(),
            conn.getTransactionIsolation(),
            conn.getReadOnly());
            ret.setOuterJoinMarker(conn.getOuterJoinMarker());
            return ret;
        }
         return null;
    }

    /**
         * retrieve the default connetion info form the first database connection in specified database
         * @return ConnectionInfo
         */

        public ConnectionInfo getConnectionInfo(String dbName) {
            // Same as the overload above, but the connection comes from the named database.
            JetUJDBCConnection conn = getJDBCConnection(dbName, null);
            if (conn!=null){
            ConnectionInfo ret = new ConnectionInfo(conn.getUID(),
                conn.getPSWD(),
                conn.getQualifiedNamePattern(),
                conn.getExtraNamePattern(),
                conn.getSupportInfo().getExtraNameChar(),
                conn.getSupportInfo().getQuoteChar(),
                conn.getEncodingPattern(),
                conn.getDateFormat(),
                conn.getTimeFormat(),
                conn.getTimestampFormat(),
                conn.isUptoDateSupportInfo(),
                conn.getTransactionIsolation(),
                conn.getReadOnly());
            ret.setOuterJoinMarker(conn.getOuterJoinMarker());
            return ret;
            }
            return null;
        }

        /**
     * retrieve the default connetion info form the specified database connection in specified database
     * @return ConnectionInfo
     */

        public ConnectionInfo getConnectionInfo(String dbName, String connectionName) {
            // Same as above, but for the named connection in the named database.
            JetUJDBCConnection conn = getJDBCConnection(dbName, connectionName);
            if (conn!=null){
            ConnectionInfo ret = new ConnectionInfo(conn.getUID(),
                conn.getPSWD(),
                conn.getQualifiedNamePattern(),
                conn.getExtraNamePattern(),
                conn.getSupportInfo().getExtraNameChar(),
                conn.getSupportInfo().getQuoteChar(),
                conn.getEncodingPattern(),
                conn.getDateFormat(),
                conn.getTimeFormat(),
                conn.getTimestampFormat(),
                conn.isUptoDateSupportInfo(),
                conn.getTransactionIsolation(),
                conn.getReadOnly());
            ret.setOuterJoinMarker(conn.getOuterJoinMarker());
            return ret;
            }
            return null;
	    }

        /**
         * inserts a table with alias parameter whose default value is the same as table name.
         * @param tblOwnerName table ownername. You can use * to get a universe table set.
         * @param fieldName field name. You can use * to get a universe field set.
         * @param tblName table name. You must specified a real table name. Wild card is not supported.
         * @param func summary function.
         * @return  String. The fully-qualified name as resource name or null if insertion fails.
         * @see #mapFunction(int)
         * @see #getDefaultDataSourceName()
         */
        public String insert(String tblOwnerName, String fieldName, String tblName,
                             int func) {
            // The table name is also passed as the alias, and a null separator turns automatic
            // aliasing off.
            return insertTable(getDefaultDataSourceName(), null, tblName, tblOwnerName, fieldName,
                      tblName, func, null);
        }

        /**
         * inserts a table with alias parameter whose default value is the same as table name.
         * @param tblOwnerName table ownername. You can use * to get a universe table set.
         * @param fieldName field name. You can use * to get a universe field set.
         * @param tblName table name. You must specified a real table name. Wild card is not supported.
         * @param func summary function.
         * @param autoAlias support automatic alias of tableName.
         * @return  String. The fully-qualified name as resource name or null if insertion fails.
         * @see #mapFunction(int)
         * @see #getDefaultDataSourceName()
         */
        public String insert(String tblOwnerName, String fieldName, String tblName,
                             int func, boolean autoAlias) {
            // autoAlias true passes "_" as the alias separator; false passes null.
            return insertTable(getDefaultDataSourceName(), null, tblName, tblOwnerName, fieldName,
                    tblName, func, (autoAlias?"_":null));
        }

        /**
         * inserts a table.
         * @param tblName table name. You must specified a real table name. Wild card is not supported.
         * @param tblOwnerName table ownername. You can use * to get a universe table set.
         * @param fieldName field name. You can use * to get a universe field set.
         * @param alias alias of tblName
         * @param func summary function.
         * @param autoAlias support automatic alias of tableName.
         * @return  String. The fully-qualified name as resource name or null if insertion fails.
         * @see #mapFunction(int)
         */
        public String insert(String tblName, String tblOwnerName, String fieldName,
                             String alias, int func, boolean autoAlias) {
            // The conditional has type String, so this call resolves to the overload taking an
            // aliasSeparator and does not recurse into this method. For example, autoAlias true
            // passes "_" and false passes null.
            return insert(tblName, tblOwnerName, fieldName, alias, func, (autoAlias ? "_" : null));
        }

        /**
         * inserts a table from the default data source.
         * @param tblName table name. You must specified a real table name. Wild card is not supported.
         * @param tblOwnerName table ownername. You can use * to get a universe table set.
         * @param fieldName field name. You can use * to get a universe field set.
         * @param alias alias of tblName
         * @param func summary function.
         * @param aliasSeparator "_" for an automatic alias, or null.
         * @return  String. The fully-qualified name as resource name or null if insertion fails.
         * @see #mapFunction(int)
         * @see #getDefaultDataSourceName()
         */
        public String insert(String tblName, String tblOwnerName, String fieldName,
                             String alias, int func, String aliasSeparator) {
            // Shortcut for the overload that takes a data source name, using the default data
            // source.
            return insert(getDefaultDataSourceName(), tblName, tblOwnerName, fieldName, alias, func,
                          aliasSeparator);
        }

        /**
         * inserts a table from a certain database resource.
         * @param dsName database resource name.
         * @param tblName table name. You must specified a real table name. Wild card is not supported.
         * @param tblOwnerName table ownername. You can use * to get a universe table set.
         * @param fieldName field name. You can use * to get a universe field set.
         * @param alias alias of tblName
         * @param func summary function.
         * @param aliasSeparator "_" for an automatic alias, or null.
         * @return  String. The fully-qualified name as resource name or null if insertion fails.
         * @see #mapFunction(int)
         */
        public String insert(String dsName, String tblName, String tblOwnerName,
                             String fieldName, String alias, int func,
                             String aliasSeparator) {
            return insertTable(dsName, null, tblName, tblOwnerName, fieldName, alias, func,
                               aliasSeparator);
        }

	
	/**
	 * Inserts a table or view into a connection of the given data source.
	 *
	 * @param dataSourceName String name of the data source
	 * @param connectionName String name of the connection, null for the default connection
	 * @param resourceName String resource name to give the table, empty to use the table name
	 * @param CatalogName String catalog of the table
	 * @param SchemaPattern String schema of the table
	 * @param tableName String name of the table in the database
	 * @param objectType int type of the object to insert
	 * @param keyChar String whose first character is used as the key character, may be null
	 *
	 * @return String qualified name of the inserted table if succeeded, null otherwise.
	 */
	public String insertTable(String dataSourceName, String connectionName, String resourceName, String CatalogName,
							  String SchemaPattern, String tableName, int objectType, String keyChar) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		int javaType;
		JetUJDBCConnection conn = null;
		JetUDatabase database = getDatabase(dataSourceName, cat);
		if (database != null) {
			// conn stays null when the data source or connection cannot be found, or when that
			// connection is not a JetUJDBCConnection. In every such case the call ends with the
			// "no such connection" error below.
			conn = getJDBCConnection(dataSourceName, connectionName);
		}
		if (isNameExist(dataSourceName, resourceName, cat)) {
			setError("insert(" +
					 "\"" + CatalogName + "\"," +
					 "\"" + SchemaPattern + "\"," +
					 "\"" + tableName + "\"," + '"' +
					 objectType + '"' +
					 "):" + resourceName +
					 " already exists.");
			return null;
		}

		if (conn != null) {
			// The table only counts if it appears in the listing for this catalog, schema and
			// objectType. Any other name falls through to the "void tablename" error.
			Vector tables = getTablesInDatabase(dataSourceName, connectionName, CatalogName, SchemaPattern, true,
					objectType);
			if (DbTools.hasTheStringInVector(tableName, tables)) {
				// map the object type to the table type used by TableInfo
				switch (objectType) {
					case TABLE:
						javaType = 1;
						break;
					case VIEW:
						javaType = 2;
						break;
					case SYNONYM:
						javaType = 8;
						break;
					case ALIAS:
						javaType = 4;
						break;
					default:
						javaType = 0;
						setError("insert(" + "\"" + CatalogName + "\"," + "\"" +
								 SchemaPattern + "\"," + "\"" + tableName + "\"," + '"' + objectType +
								 '"' + "):void Type "
								 + javaType);
				}

				try {
					toolkit.db.TableInfo table = new toolkit.db.TableInfo(CatalogName, SchemaPattern,
							tableName, javaType);
					Connection jdbcconn = ConnectionToolkit.getConnection(conn);
					// Columns are read over the live JDBC connection before the view is built, so
					// the new view carries the column list.
					table.getColumns(jdbcconn);
					Character keychar = null;
					// A null, empty or all-blank keyChar means no key character. Otherwise only
					// the first character of the untrimmed string is used, so "#ab" gives '#' and
					// " x" gives a space.
					if (keyChar != null && keyChar.trim().length() != 0) {
						keychar = Character.valueOf(keyChar.charAt(0));
					}
					JetUTableView view = conn.addTableView( (resourceName == null || resourceName.length() == 0) ?
												 tableName :
												 resourceName,
												 table, keychar);
					if (view == null) {
						// The pooled JDBC connection is handed back before returning, both here
						// and on the success path.
						ConnectionToolkit.freeConnection(jdbcconn);
						setError("insert(" +
								 "\"" + CatalogName + "\"," +
								 "\"" + SchemaPattern + "\"," +
								 "\"" + tableName + "\"," + '"' + objectType +
								 '"' + "):can not insert table into connection.");
						return null;
					}
					else {
						if (resourceName != null && resourceName.length() > 0) {
							view.setResourceName(resourceName);
						}
						else {
							// The resource name now equals the table name, so the lookup by
							// resource name below finds a view added under its table name.
							resourceName = tableName;
						}
						// The qualified name comes from looking the view up again by resource name
						// and javaType. The returned view is not used for this.
						JetUConnection tempConn = findConnection(dataSourceName,
								connectionName);
						JetUTableView table1 = tempConn.getTableViewsByResourceName(resourceName,
								javaType);
						String qualifyname = table1.getQualifyName();
						// handles is keyed by qualified name. Inserts notify with 0, while
						// computed-column changes notify with 2.
						handles.put(qualifyname, table1);
						createHandles(table1, qualifyname);
						ConnectionToolkit.freeConnection(jdbcconn);
						notifyReference(table1, 0);
						return qualifyname;
					}
				}
				catch (ClassNotFoundException e) {
					setError("insert(" + "\"" + CatalogName + "\"," + "\"" +
							 SchemaPattern + "\"," + "\"" + tableName + "\"," + '"' + objectType +
							 '"' + "):can not insert table into connection.");
					return null;
				}
				catch (SQLException e) {
					setError("insert(" + "\"" + CatalogName + "\"," + "\"" +
							 SchemaPattern + "\"," + "\"" + tableName + "\"," + '"' + objectType +
							 '"' + "):can not insert table into connection.");
					return null;
				}
			}
			else {
				setError("insert(" + "\"" + CatalogName + "\"," + "\"" +
						 SchemaPattern + "\"," + "\"" + tableName + "\"," + '"' + objectType + '"' +
						 "):void tablename " +
						 tableName);
			}
		}
		else {
			setError("insert(" + "\"" + CatalogName + "\"," + "\"" + SchemaPattern +
					 "\"," + "\"" + tableName + "\"," + '"' + objectType + '"' +
					 "):there is no such connection in current data source. Please insert a connection first.");
		}
		return null;
	}

	/**
	 *  Checks if a function or formula exists in the database.
	 *
	 * @param databaseName String Name of the database.
	 * @param name String name of the formula in database.
	 *
	 * @return boolean.
	 */

	protected boolean checkFmlName(String databaseName, String name) {
		JetUUniverse.setUniverse(cat);
		Vector formulas = cat.getFormulasInDatabase(databaseName);
		if (formulas != null && name != null) {
			// Any case-insensitive match returns true, so the scan order does not matter. A null
			// formula list or a null name gives false.
			for (int i = formulas.size(); --i >= 0; ) {
				if ( ( (JetUFormula) formulas.elementAt(i)).getResourceName().equalsIgnoreCase(
						name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * return primarykeys of a table/view<b>
	 * Example:<br>
	 * getPrimaryKeys("orders");<br>
	 * This will return all the primary keys of "orders" table.
	 * @param resourceName  String. Name of the table
	 * @return String[] names of the primary key columns.
	 */

	public String[] getPrimaryKeys(String resourceName) {
		return (getPrimaryKeys(getDefaultDataSourceName(), resourceName));
	}

	/**
	 * return primarykeys of a table/view<b>
	 * @see getPrimaryKeys
	 * @param dataSourceName  String. Name of the data source
	 * @param resourceName  String. Name of the table
	 * @return String[] names of the primary key columns.
	 */

	public String[] getPrimaryKeys(String dataSourceName, String resourceName) {
		return getPrimaryKeys(dataSourceName, null, resourceName);
	}

	/**
	 * return primarykeys of a table/view<b>
	 * @see getPrimaryKeys
	 * @param dataSourceName  String. Name of the data source
	 * @param connectionName  String. Name of the connection
	 * @param resourceName  String. Name of the table
	 * @return String[] names of the primary key columns.
	 */

	public String[] getPrimaryKeys(String dataSourceName, String connectionName, String resourceName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUConnection conn = this.findConnection(dataSourceName, connectionName);
		if (conn != null) {
			JetUTableView table = conn.GetTableOrViewByResourceName(resourceName);
			if (table != null) {
				// The key names come from converting the view to a PsqlTable. An unknown
				// connection or table gives an empty array, never null.
				PsqlTable t = RptPsqlTools.UTableToPsqlTable(table, true);
				Vector keys = t.getPKeyCols();
				String[] names = new String[keys.size()];
				for (int i = 0; i < keys.size(); i++) {
					names[i] = ( (PsqlKeyCol) keys.elementAt(i)).getName();
				}
				return names;
			}
		}
		return new String[] {};
	}

	public String[] getForeignKeys(String resourceName) {
		return (getForeignKeys(getDefaultDataSourceName(), resourceName));
	}

	/**
	 * A null connectionName selects the data source's default connection. The result is non-null
	 * only for a JDBC connection; an unknown data source, an unknown connection or a non-JDBC
	 * connection all give null.
	 */
	private JetUJDBCConnection getJDBCConnection(String dataSourceName, String connectionName) {

		JetUDatabase ds = getDatabase(dataSourceName, cat);
		if (ds != null) {
			jet.universe.JetUConnection conn = null;
			if (connectionName == null) {
				conn = ds.getConnection();
			}
			else {
				conn = ds.getConnectionByResourceName(connectionName);
			}
			if (conn != null && conn instanceof JetUJDBCConnection) {
				return (JetUJDBCConnection) conn;
			}

		}
		return null;
	}

	public String[] getForeignKeys(String dataSourceName, String resourceName) {
		return getForeignKeys(dataSourceName, null, resourceName);
	}

	public String[] getForeignKeys(String dataSourceName, String connectionName, String resourceName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);

		// Unlike getPrimaryKeys, this path needs a JDBC connection, because the keys are refreshed
		// from live database metadata.
		JetUJDBCConnection conn = getJDBCConnection(dataSourceName, connectionName);
		if (conn != null) {
			JetUTableView table = conn.GetTableOrViewByResourceName(resourceName);
			if (table != null) {
				PsqlTable t = RptPsqlTools.UTableToPsqlTable(table, true);
				try {
					Connection jdbcConn = ConnectionToolkit.getConnection(conn);
					// If opening the connection or reading metadata fails, the error is recorded
					// and the names are still built from whatever keys t already holds.
					PsqlJdbcDSInfo jdbcds = new PsqlJdbcDSInfo(jdbcConn, true);
					jdbcds.updateFKeys(t);
					ConnectionToolkit.freeConnection(jdbcConn);
				}
				catch (SQLException e) {
					setError(e);
				}
				catch (ClassNotFoundException e) {
					setError(e);
				}
				// The names are the table's foreign-key columns, key by key in the order of their
				// key columns.
				Vector names = new Vector();
				for (PsqlFKey key : t.getFKeys()) {
					for (Object col : key.keycols) {
						names.add(((PsqlFKeyCol) col).getFKColName());
					}
				}
				return (String[]) names.toArray(new String[names.size()]);
			}
		}
		return new String[] {};

	}

	/**
	 * For each foreign key of each query table, this adds an "=" join from the foreign-key column
	 * to the matching column of every table that findTables(...) returns for the referenced table. It
	 * returns true when any join was built, including one that was already present. A query with a
	 * single table gets no joins.
	 */
	boolean getJoinLineWithForeignKeys(JetUDatabase ds, RptPsqlQuery query) {
		boolean hasjoins = false;
		Vector tables = query.getPsqlTablesVector();
		Vector joins = query.getPsqlJoinsVector();
		// Keys are refreshed from ds first, so getFKeys reflects the data source rather than stale
		// table data.
		updatePFKeys(tables, ds);
		if (tables.size() > 1) {
			for (int i = 0; i < tables.size(); i++) {
				PsqlTable ptable = (PsqlTable) tables.elementAt(i);
				Vector fkeys = ptable.getFKeys();
				if (!fkeys.isEmpty()) {
					for (int j = 0; j < fkeys.size(); j++) {
						PsqlFKey f = (PsqlFKey) fkeys.elementAt(j);
						Vector test = findTables(tables, f.pkqlf, f.pkowner, f.pkname);
						if (test == null || test.isEmpty()) {
							break;
						}
						for (int m = 0; m < test.size(); m++) {
							PsqlTable ptest = (PsqlTable) test.elementAt(m);
							// A candidate with the same name as the referencing table (ignoring
							// case) ends the scan of candidates for this key, so a table is never
							// joined to itself here.
							if (ptest.getName().equalsIgnoreCase(ptable.getName())) {
								break;
							}
							else {
								String Pcolname = null;
								Vector fcols = f.getKeyColsVector();
								for (int n = 0; n < fcols.size(); n++) {
									PsqlFKeyCol fcol = (PsqlFKeyCol) fcols.elementAt(n);
									Pcolname = fcol.getPKColName();
									PsqlColumn fcolobj = ptable.getColumnByName(fcol.getFKColName());
									PsqlColumn Pcolobj = ptest.getColumnByName(Pcolname);
									if (columnsMatch(fcolobj, Pcolobj) ) {
										try {
											PsqlJoin join = new PsqlJoin(query.getPsqlTablesVector(), ptable, ptest,
													fcolobj, Pcolobj, "=");
											// The join is appended only when containsJoin(joins,
											// join) is false, while hasjoins is set either way.
											if (!containsJoin(joins, join)) {
												joins.addElement(join);
											}
											hasjoins = true;
										}
										catch (Exception e) {
											setError(e);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The join vector is written back to the query even when nothing was added.
		query.setPsqlJoinsVector(joins);
		return hasjoins;
	}

	/**
	 * Records a computed column into the given query of the default data source<b>
	 * @see insertCompCol
	 * @param queryname String Name of the query
	 * @param columnName String Name of the column
	 * @param func String Formula for the computed column
	 * @return String Qualified referenced name returned to the user by using which anyother opearation can be done.
	 */

	public String insertCompCol(String queryname, String columnName, String func) {
		return insertCompCol(getDefaultDataSourceName(), queryname, columnName, func);
	}

	/**
	 * Records a computed column into the given query. The type of the
	 * computed column is left unset.
	 * @param dataSourceName Name of the datasource
	 * @param queryname String Name of the query
	 * @param columnName String Name of the column
	 * @param expression String Formula for the computed column
	 * @return String Qualified referenced name returned to the user by using which anyother opearation can be done.
	 */

	public String insertCompCol(String dataSourceName, String queryname, String columnName, String expression) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUQuery jetquery = null;
		JetUDatabase ds = null;
		if (dataSourceName != null && dataSourceName.length() != 0) {
			ds = cat.getDatabase(dataSourceName);
		}
		else {
			ds = cat.getDatabase();
		}

		if (ds == null) {
			setError("insertCompCol(" + dataSourceName + "," + queryname + "," + columnName + "," + expression +
					 "):invalid query name.");
			return null;
		}
		else {
			jetquery = ds.GetQueryByResourceName(queryname);
		}
		if (jetquery == null) {
			setError("insertCompCol(" + queryname + "," + columnName + "," + expression + "):invalid query name.");
		}
		else {
			String[] validColumns = getCompColumns(jetquery);
			if (exist(validColumns, columnName)) {
				setError("insertCompCol(" + queryname + "," + columnName + "," + expression + "):" +
						 columnName +
						 " already exists.");
			}

			else {
				// The column must be added before the lookup below, which fetches its qualified
				// name. That handle maps to the query, not to the field.
				insertCompCol(jetquery, columnName, expression);
				JetUResourceEntity qf = jetquery.getFieldByResourceName(columnName);
				if (qf != null) {
					String qualifyname = qf.getQualifyName();
					handles.put(qualifyname,
								jetquery);
					notifyReference(jetquery, 2);
					return qualifyname;
				}
			}
		}
		return null;
	}

	/**
	 * A new computed column has no table, index -1 and an unset type. It is registered both as a
	 * query field and in the psql query's vSelCols; deleteCompCol removes it from both, so the two
	 * lists must stay in step.
	 */
	void insertCompCol(JetUQuery jetquery, String columnName, String expression) {
		PsqlSelColumn caa = new PsqlSelColumn(null, columnName, -1, "", 0, 0, 0, 0, 0, "");
		caa.setCompCol(true);
		caa.setName(columnName);
		caa.setExpressionOfCompCol(expression);
		caa.isTypeSet = false;
		jetquery.addField(caa);
		jetquery.getPsqlQuery().vSelCols.addElement(caa);
	}

	public boolean deleteCompCol(String queryname, String columnName) {
		return deleteCompCol(getDefaultDataSourceName(), queryname, columnName);
	}

	public boolean deleteCompCol(String dataSourceName, String queryName, String columnName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUResourceEntity qf = null;
		JetUQuery jetquery = null;
		JetUDatabase ds = null;

		if (dataSourceName != null && dataSourceName.length() != 0) {
			ds = cat.getDatabase(dataSourceName);
		}
		else {
			ds = cat.getDatabase();
		}
		if (ds == null) {
			setError("deleteCompCol(" + dataSourceName + "," + queryName + "," + columnName +
					 "):invalid data source name.");
			return false;
		}
		jetquery = ds.GetQueryByResourceName(queryName);
		if (jetquery == null) {
			setError("deleteCompCol(" + queryName + "," + columnName + "):invalid query name.");
		}
		else {
			qf = jetquery.getFieldByResourceName(columnName);
			if (qf != null) {
				String qualifyName = qf.getQualifyName();
				deleteCompCol(jetquery, columnName);
				handles.remove(qualifyName);
				notifyReference(jetquery, 2);
				return true;
			}
			else {
				setError("deleteCompCol(" + queryName + "," + columnName + "):invalid column name.");
			}
		}
		return false;
	}

	/**
	 * Only the first JetUCompColQueryField whose name matches (ignoring case) is removed. A plain
	 * field with the same name is left untouched.
	 */
	void deleteCompCol(final JetUQuery jetquery, final String columnName) {
		Vector fields = jetquery.getFields();
		for (int i = 0; i < fields.size(); i++) {
			JetUQueryField f = (JetUQueryField) fields.elementAt(i);
			if (f instanceof JetUCompColQueryField && f.getResourceName().equalsIgnoreCase(columnName)) {
				PsqlSelColumn cc = f.getPsqlSelColumn();
				jetquery.removeField(f);
				jetquery.getPsqlQuery().vSelCols.removeElement(cc);
				break;
			}
		}
	}

	public boolean setCompCol(String queryname, String columnName, String func) {
		return setCompCol(getDefaultDataSourceName(), queryname, columnName, func);
	}

	public boolean setCompCol(String dataSourceName, String queryName, String columnName, String expression) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUQuery query = null;
		JetUDatabase ds = null;

		if (dataSourceName != null && dataSourceName.length() != 0) {
			ds = cat.getDatabase(dataSourceName);
		}
		else {
			ds = cat.getDatabase();
		}
		if (ds == null) {
			setError("setCompCol(" + dataSourceName + "," + queryName + "," + columnName +
					 "):void data source name.");
			return false;
		}
		query = ds.GetQueryByResourceName(queryName);
		if (query == null) {
			setError("setCompCol(" + queryName + "," + columnName + ", " + expression +
					 "):invalid query name.");
		}
		else {
			JetUResourceEntity cc = query.getFieldByResourceName(columnName);
			if (cc == null) {
				setError("setCompCol(" + queryName + "," + columnName + ", " + expression +
						 "):invalid column name.");
			}
			else {
				return setCompCol(query, columnName, expression);
			}
		}

		return false;
	}

	/**
	 * Only the expression changes. The result is false when no computed column matches, even if
	 * another field has that name.
	 */
	boolean setCompCol(final JetUQuery jetquery, final String columnName, final String expression) {
		Vector fields = jetquery.getFields();
		for (int i = 0; i < fields.size(); i++) {
			JetUQueryField f = (JetUQueryField) fields.elementAt(i);
			if (f instanceof JetUCompColQueryField && f.getResourceName().equalsIgnoreCase(columnName)) {
				PsqlSelColumn cc = f.getPsqlSelColumn();
				cc.setExpressionOfCompCol(expression);
				notifyReference(jetquery, 2);
				return true;
			}
		}
		return false;
	}

	/**
	 * Inserts a query into Catalog.
	 * <d>
	 * Notes: QueryName is the name of the resource in the database.
	 * The qualified resource name of the query is returned.
	 * @param queryName Name of the query to be stored in the Catalog.
	 * @param fieldInfo QueryFieldInfo to store all fields information in a query.
	 * @param joinInfo QueryJoinInfo to store all joins information in a query.
	 * @param qbeInfo QueryQBEInfo to store all qbe information in a query.
	 * @param andInfo QueryAndInfo to store the relationship of all conditions in a query.
	 * @return Qualified resource name of the query inserted into Catalog if succeeds; null otherwise.
	 */


	public String insert(String queryName, QueryFieldInfo fieldInfo, QueryJoinInfo joinInfo,
						 QueryQBEInfo qbeInfo, QueryAndInfo andInfo) {
		return insert(getDefaultDataSourceName(), queryName, fieldInfo, joinInfo, qbeInfo, andInfo);
	}

	public String insert(String dataSourceName, String queryName, QueryFieldInfo fieldInfo, QueryJoinInfo joinInfo,
						 QueryQBEInfo qbeInfo, QueryAndInfo andInfo) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(dataSourceName, cat);

		if (database == null) {
			setError("insert(" + dataSourceName +
					 "," + queryName + "" + '"' +
					 " queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo " + '"' +
					 "):void data source name");
			return null;
		}

		// Any queriable already under this resource name blocks the insert, not only an existing
		// query.
		if (database.getQueriableByResourceName(queryName) != null) {
			setError("insert(" + queryName + "" + '"' +
					 " queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo " + '"' +
					 "):query " + '"' + queryName +
					 '"' + "has exist in the catalog");
			return null;
		}

		JetUQuery jetquery = null;
		// No subquery information is ever passed from this method.
		QuerySubQueryInfo subQueryInfo = null;
		if (fieldInfo != null) {
			jetquery = createQuery(dataSourceName, queryName, fieldInfo, joinInfo, qbeInfo,
									  andInfo, subQueryInfo);
			if (jetquery != null) {
				database.addQuery(jetquery);
				handles.put(jetquery.getQualifyName(),
							jetquery);
				createHandles(jetquery, jetquery.getQualifyName());
				notifyReference(jetquery, 0);
				return jetquery.getQualifyName();
			}
		}
		else {
			setError("insert(" + queryName + "" + '"' +
					 " queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo " + '"' +
					 "):user must specify tables and fields in queryFieldInfo ");
			return null;
		}

		return null;
	}

	/**
	 * Connections are searched in order, and the first match wins.
	 */
	JetUTableView getTableOrViewByResourceName(JetUDatabase ds, String resourceName) {
		Vector connections = null;
		connections = ds.getConnections();
		for (JetUConnection conn : (Vector<JetUConnection>) connections) {
			JetUTableView table = null;
			table = conn.GetTableOrViewByResourceName(resourceName);
			if (table != null) {
				return table;
			}
		}

		return null;
	}

	// looks the name up as a real name in the default connection first, then as a resource name in all connections
	private JetUTableView findTableOrView(JetUDatabase ds, String referenceName) {
		Vector connections = null;
		JetUConnection conn = null;
		connections = ds.getConnections();
		conn = ds.getConnection();
		// Without a default connection, the real-name lookup is skipped and only the resource-name
		// search across all connections runs.
		if (conn != null) {
			JetUTableView tv = conn.GetTableOrViewByRealName(referenceName);
			if (tv != null) {
				return tv;
			}
		}
		for (JetUConnection con : (Vector<JetUConnection>) connections) {
			JetUTableView tv = con.GetTableOrViewByResourceName(referenceName);
			if (tv != null) {
				return tv;
			}
		}
		return null;
	}

	JetUQuery createQuery(String anotherName, String name,
	                      QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo,
	                      QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo,
	                      QuerySubQueryInfo querySubQueryInfo) {
		Vector vInsertedTabs = new Vector();
		RptPsqlQuery psqlQuery = new RptPsqlQuery();
		psqlQuery.setUniverse(cat, anotherName);
		psqlQuery.setShowMappingName(true);
		JetUDatabase database = cat.getDatabase(anotherName);
		// Nothing is added to the database when no field info is given.
		if (queryFieldInfo == null)
			return null;
		Hashtable fields = queryFieldInfo.fields;
		Vector tables = queryFieldInfo.tables;
		Vector formulaes = queryFieldInfo.formulae;
		if (tables != null) {
			int i = tables.size();
			// Walks backwards, so tables are added in reverse list order. Every field of each
			// table is selected.
			while (--i >= 0) {
				JetUTableView t = getTableOrViewByResourceName(database,
						(String) tables.elementAt(i));
				if (t == null) {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void table name ["
							+ (String) tables.elementAt(i) + "]");
					continue;
				}

				PsqlTable ptb = RptPsqlTools.UTableToPsqlTable(t, true);
				psqlQuery.addPsqlTable(ptb);
				vInsertedTabs.addElement(ptb);
				Vector vFlds = t.getFields();
				for (int j = 0;
				     j < vFlds.size(); j++) {
					String fieldName = ((JetUField) vFlds.elementAt(j))
							.getResourceName();
					psqlQuery.addUFieldByName(fieldName).setMappingName(
							fieldName);
				}

			}

		}

		if (formulaes != null) {
			int i = formulaes.size();
			while (--i >= 0) {
				String formulaName = (String) formulaes.elementAt(i);
				if (checkFmlName(anotherName, formulaName)) {
					psqlQuery.addUFieldByName(formulaName).setMappingName(formulaName);
				} else {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void formula name ["
							+ formulaName + "]");
				}
			}
		}

		if (fields != null) {
			Enumeration enum1 = fields.keys();
			while (enum1.hasMoreElements()) {
				String tableResourceName = (String) enum1.nextElement();
				JetUTableView t = getTableOrViewByResourceName(database,
						tableResourceName);
				if (t == null) {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void table name ["
							+ tableResourceName + "]");
					continue;
				}

				PsqlTable ptb = RptPsqlTools.UTableToPsqlTable(t, true);
				psqlQuery.addPsqlTable(ptb);
				vInsertedTabs.addElement(ptb);
				// Every key in fields must map to a Vector of field names. A key whose table is
				// not found is skipped before this point.
				Vector vFields = (Vector) fields
						.get(tableResourceName);
				int i = vFields.size();
				while (--i >= 0) {
					String fieldName = (String) vFields
							.elementAt(i);
					// Tries the field name first and the resource name second. The resource name
					// is always the one mapped, so either spelling gives the same column.
					JetUField f = t.getFieldByFieldName(fieldName);
					if (f == null) {
						f = t.getFieldByResourceName(fieldName);
					}
					if (f != null) {
						String resource = f.getResourceName();
						psqlQuery.addUFieldByName(resource)
								.setMappingName(resource);
					} else {
						setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"):void field name ["
								+ fieldName + "]");
					}
				}

			}

		}

		// Taken only after every table, formula and field has been added, so the join and QBE
		// lookups below can see every selected column.
		Vector cols = psqlQuery.getSelColsVector();
		if (queryJoinInfo != null) {
			Vector vJoinInfo = queryJoinInfo.getJoinInfo();
			Vector vNewJoins = new Vector();
			// Inserted tables are set on the query before joins are resolved against them.
			psqlQuery.initialPsqlTables(vInsertedTabs);
			int i = vJoinInfo.size();
			while (--i >= 0) {
				QueryJoinInfo info = (QueryJoinInfo) vJoinInfo
						.elementAt(i);
				// Each table and column is looked up first with the flag true, then with false
				// only when that returns null.
				PsqlTable fromTable = PsqlTable.getTableByWitchName(
						vInsertedTabs, info.getTableFrom(), true);
				if (fromTable == null) {
					fromTable = PsqlTable.getTableByWitchName(vInsertedTabs,
							info.getTableFrom(), false);
				}
				PsqlTable toTable = PsqlTable.getTableByWitchName(vInsertedTabs,
						info.getTableTo(), true);
				if (toTable == null) {
					toTable = PsqlTable.getTableByWitchName(vInsertedTabs,
							info.getTableTo(), false);
				}
				PsqlSelColumn fromCol = PsqlSelColumn.getSelColByName(cols,
						info.getColumnFrom(), true);
				if (fromCol == null) {
					fromCol = PsqlSelColumn.getSelColByName(cols,
							info.getColumnFrom(), false);
				}
				PsqlSelColumn toCol = PsqlSelColumn.getSelColByName(cols,
						info.getColumnTo(), true);
				if (toCol == null) {
					toCol = PsqlSelColumn.getSelColByName(cols,
							info.getColumnTo(), false);
				}

				// A join with any unresolved table or column is skipped with an error recorded.
				// The remaining joins are still built.
				if (fromTable == null) {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void \"FROM\" table name ["
							+ info.getTableFrom() + "]");
					continue;
				}

				if (toTable == null) {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void \"TO\" table name ["
							+ info.getTableTo() + "]");
					continue;
				}

				if (fromCol == null) {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void \"FROM\" column name ["
							+ info.getTableFrom() + "." + info.getColumnFrom()
							+ "]");
					continue;
				}

				if (toCol == null) {
					setError("createQuery(\" QueryFieldInfo queryFieldInfo, QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo, QueryAndInfo queryAndInfo \"): void \"TO\" column name ["
							+ info.getTableTo() + "." + info.getColumnTo()
							+ "]");
					continue;
				}

				PsqlJoin join = new PsqlJoin(vInsertedTabs, fromTable, toTable,
						fromCol, toCol, info.getOperator());
				join.setOuterJoin(info.getType());
				vNewJoins.addElement(join);

			}

			// Replaces the query's joins with only those built here.
			psqlQuery.setPsqlJoinsVector(vNewJoins);
		}

		if (queryQBEInfo != null) {
			Vector vQBE = queryQBEInfo.getQBEInfo();
			String field = null;
			int i = vQBE.size();
			while (--i >= 0) {
				QueryQBEInfo qbe = (QueryQBEInfo) vQBE
						.elementAt(i);
				PsqlSelColumn col = PsqlSelColumn.getSelColByName(cols, qbe
						.getColumnName(), true);
				if (col == null)
					col = PsqlSelColumn.getSelColByName(cols, qbe
							.getColumnName(), false);
				// A QBE entry whose column is not selected is dropped without an error.
				if (col != null)
					col.vConditions.addElement(qbe.getExpression());
			}

			// Tables are initialised again after QBE conditions are attached to the columns.
			psqlQuery.initialPsqlTables(vInsertedTabs);
		}

		if (queryAndInfo != null || querySubQueryInfo != null) {
			Vector searchConditions = new Vector();
			if (queryAndInfo != null) {
				Vector vANDInfo = queryAndInfo.getAndInfoVector();
				// Each search condition takes four consecutive entries.
				if (vANDInfo.size() > 0)
					for (int i = 0;
					     i < vANDInfo.size() / 4; i++) {
						// Integer division drops a trailing partial group: 10 entries give 2
						// conditions (entries 0 to 7), and entries 8 and 9 are ignored. For i = 1
						// the group is read from entries 4 to 7.
						String[] ss = new String[4];
						int x = i * 4;
						ss[0] = (String) vANDInfo.elementAt(x);
						ss[1] = (String) vANDInfo.elementAt(x + 1);
						ss[2] = (String) vANDInfo.elementAt(x + 2);
						ss[3] = (String) vANDInfo.elementAt(x + 3);
						searchConditions.add(ss);
					}

			}
			if (querySubQueryInfo != null) {
				Vector vSubQueryInfo = querySubQueryInfo
						.getSubQueryInfoVector();
				if (vSubQueryInfo.size() > 0)
					for (int i = 0; i < vSubQueryInfo.size() / 4; i++) {
						String[] ss = new String[4];
						int x = i * 4;
						ss[0] = (String) vSubQueryInfo.elementAt(x);
						ss[1] = (String) vSubQueryInfo.elementAt(x + 1);
						ss[2] = (String) vSubQueryInfo.elementAt(x + 2);
						ss[3] = (String) vSubQueryInfo.elementAt(x + 3);
						searchConditions.add(ss);
					}

			}
			psqlQuery.setSearchConditionGroups(RptPsqlQuery
					.scGroup2scExpression(searchConditions));
		}

		return database.addQuery(name, psqlQuery);
	}

	public String insertXMLHDS(String dataSourceName, String resourceName,
	                           String xsdfile, String rootName) {
		JetUHierDataSource ds = null;
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetUDatabase database = getDatabase(dataSourceName, cat);
		if (database == null) {
			setError(new StringBuilder()
					.append("insert(\"").append(dataSourceName)
					.append("\",\"")
					.append(resourceName).append("\",\"").append(xsdfile)
					.append("\",\"").append(rootName).append("\"")
					.append("):insert HDS failed. Invalid data source name.")
					.toString());
			return null;
		}
		// A null or empty file name returns a null handle without setting an error.
		if (xsdfile != null && xsdfile.length() > 0) {
			String fileName = xsdfile;
			// A name ending in ".xml" is used as the file path. Any other name is resolved as a
			// parameter reference and may come back null, which leaves ds null and records an
			// error.
			if (!xsdfile.endsWith(".xml")) {
				fileName = resolveParameterPath(database, xsdfile);
			}

			// With a root name the file is analysed as a schema starting at that root. Without one
			// it is read directly as an XML structure.
			if ((rootName != null) && (rootName.length() > 0)) {
				if ((fileName != null) && (fileName.trim().length() > 0)) {
					ElementNode node = analyzeSchema(rootName, fileName,
							database);
					ds = database.addHierDataSource(node,
							getURI(xsdfile, rootName));
				}

			} else if ((fileName != null) && (fileName.trim().length() > 0)) {
				ElementNode node = read(fileName);
				ds = database.addHierDataSource(node, getURI(xsdfile, rootName));
			}

			if (ds != null) {
				ds.setResourceName(resourceName);
				handle = ds.getQualifyName();
				handles.put(handle, ds);
				notifyReference(ds, 0);
			} else {
				setError(new StringBuilder()
						.append("insert(\"").append(dataSourceName)
						.append("\",\"").append(resourceName).append("\",\"")
						.append(xsdfile).append("\",\"").append(rootName)
						.append("\"").append("):insert HDS failed.")
						.toString());
			}

		}

		return handle;
	}

	private ElementNode analyzeSchema(String rootName, String name,
	                                  JetUDatabase database) {
		ElementNode tempRoot = FetchXMLStruct.fetch(name);
		String s = null;
		if (tempRoot != null) {
			s = tempRoot.getName();
		}
		AnalyXSD anx = new AnalyXSD(name, rootName, s, database
				.getUniverse().getFilePath());
		HDSElementNode elementRoot = anx.getRootNode();
		if (elementRoot != null) {
			// Called for the fields it attaches to the nodes. The returned tree is not kept here
			// or in read.
			buildTree(elementRoot);
		}

		return elementRoot;
	}

	private ElementNode read(String rootName) {
		ElementNode root = null;
		if ((rootName != null) && (rootName.length() > 0)) {
			root = FetchXMLStruct.fetch(rootName);
		}

		if (root != null) {
			buildTree(root);
		}

		return root;
	}

	private String resolveParameterPath(JetUDatabase database, String xsdFile) {
		String para = null;
		// Only names starting with "@" or ":" are parameter references, for example "@xsdPath"
		// looks up parameter "xsdPath". Any other name gives null.
		if (xsdFile.startsWith("@") || xsdFile.startsWith(":")) {
			para = xsdFile.substring(1);
		}

		if (para != null) {
			Vector vParas = database.getParameters();
			for (int i = 0; i < vParas.size(); i++) {
				JetUParameter p = (JetUParameter) vParas.elementAt(i);
				// Names match ignoring case. A matching parameter with no values is passed over,
				// and a later one with the same name may still match.
				if (p.getResourceName().equalsIgnoreCase(para)) {
					Vector values = p.getValues();
					if (values == null || values.size() <= 0)
						continue;
					String tmp = (String) values.elementAt(0);
					// A bare file name with no separator is taken as relative to the universe file
					// path.
					if (tmp.indexOf(File.separator) <= -1)
						tmp = database.getUniverse().getFilePath() + tmp;
					return tmp;
				}

			}

		}

		return null;
	}

	public String getURI(String path, String uri) {
		String retValue;
		// A non-blank uri wins over path, and both are trimmed. path must be non-null when uri is
		// blank.
		retValue = (uri != null && uri.trim().length() > 0) ? uri.trim() : path
				.trim();

		int i = retValue.lastIndexOf(File.separator);
		// If the folder part equals the catalog path, ignoring case, only the file name is kept.
		// With catalog path "/data/cat/", "/data/cat/a.xsd" becomes "a.xsd".
		if (i > -1 && cat.getFilePath().equalsIgnoreCase(retValue.substring(0, i + 1)))
			retValue = retValue.substring(i + 1);

		return retValue;
	}

	private DefaultMutableTreeNode buildTree(Object object) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(object);
		ElementNode tree = null;
		Vector vector = null;
		if (object instanceof ElementNode) {
			tree = (ElementNode) object;
			// Works on a copy so that appending the attributes leaves the element's own children
			// list unchanged.
			vector = (Vector) tree.getChildren().clone();
			vector.addAll(tree.getAttributs().values());
		}

		DefaultMutableTreeNode subroot = null;
		int size = vector == null ? 0 : vector.size();
		for (int i = 0; i < size; i++) {
			subroot = null;
			DefaultMutableTreeNode node = null;
			Object obj = null;

			if (vector.elementAt(i) instanceof AttValuesNode) {
				AttValuesNode attr = (AttValuesNode) vector
						.elementAt(i);

				String name = attr.getName();
				// Attribute path is the element's full path, then the delimiter, then the
				// attribute name.
				String attributeFullName = ElementNode.getFullPath(tree)
						+ ElementNode.pathDelimer + name;
				JetUHDSField json = new JetUHDSField(name, "", name,
						attributeFullName, "", java.sql.Types.VARCHAR, 255, 0, 1,
						false, true, false);

				// Existing objects are kept, so a second pass over the same nodes does not replace
				// fields already attached.
				if (attr.getObject() == null) {
					attr.setObject(json);
				}
			} else if (vector.elementAt(i) instanceof ElementNode) {
				ElementNode subElementNode = (ElementNode) vector
						.elementAt(i);
				// Only leaves and attributes receive fields. Inner elements are recursed into.
				if (!subElementNode.isLeaf())
					root.add(buildTree(subElementNode));
				else {
					String elementName = subElementNode.getName();
					String elementFullName = ElementNode
							.getFullPath(subElementNode);

					JetUHDSField json = new JetUHDSField(elementName, "",
							elementName, elementFullName, "",
							java.sql.Types.VARCHAR, 255, 0, 1, false, false, false);
					if (subElementNode.getObject() == null)
						subElementNode.setObject(json);
				}
			}
		}

		return root;
	}

	public String insertClassHDS(String dataSourceName, String resourceName,
			String className, String url) {
		JetUHierDataSource ds = null;
		clearMsg();
		JetUUniverse.setUniverse(cat);
		String handle = null;
		JetUDatabase database = getDatabase(dataSourceName, cat);
		if (database == null) {
			setError(new StringBuilder()
					.append("insert(\"").append(dataSourceName)
					.append("\",\"").append(resourceName)
					.append("\",\"").append(className).append("\",\"")
					.append(url).append("\"")
					.append("):insert HDS failed. Invalid data source name.")
					.toString());
			return null;
		}
		if ((className != null) && (className.length() > 0)) {
			Object obj = instantiateDataSource(className);
			if (obj != null) {
				JRHierarchicalDataSource hds = (JRHierarchicalDataSource) obj;

				try {
					JRHierarchicalDatasetMetaData metaData = hds
							.getHierarchicalDataset(url).getMetaData();
					String rootBranchName = metaData.getRoot();
					ElementNode rootNode = new ElementNode(rootBranchName);
					appendLeaves(metaData, rootNode);

					ds = new JetUHierDataSource(rootNode.getName(), className, url);
					ds.hidePros();
					ds.setEltRoot(rootNode);
				} catch (JRUserDataSourceException e) {
					return null;
				}
			}

			if (database.addHierDataSource(ds)) {
				ds.setResourceName(resourceName);
				handle = ds.getQualifyName();
				handles.put(handle, ds);
				notifyReference(ds, 0);
			} else {
				setError(new StringBuilder()
						.append("insert(\"").append(dataSourceName)
						.append("\",\"")
						.append(resourceName).append("\",\"")
						.append(className).append("\",\"").append(url)
						.append("\"").append("):insert HDS failed.")
						.toString());
			}

		}

		return handle;
	}

	private void appendLeaves(JRHierarchicalDatasetMetaData metaData,
			ElementNode node) {
		// Leaves are queried by their parent's full path plus the leaf name.
		String[] vLeaves = metaData.getLeafNames(node.getFullPath());
		for (int i = 0; i < vLeaves.length; i++) {
			HDSElementNode eltNode = new HDSElementNode(vLeaves[i]);
			node.appendChild(eltNode);

			String leafPath = node.getFullPath();
			String leafName = eltNode.getName();
			int leafType = metaData.getLeafType(leafPath, leafName);
			int leafPrecision = metaData.getPrecision(leafPath, leafName);
			int leafScale = metaData.getScale(leafPath, leafName);
			int nullable = metaData.isNullable(leafPath, leafName);
			boolean isCurrency = metaData.isCurrency(leafPath, leafName);
			boolean isArray = metaData.isArray(leafPath, leafName);

			JetUHDSField json = new JetUHDSField(leafName, "", leafName, eltNode
					.getFullPath(), "", leafType, leafPrecision, leafScale,
					nullable, isCurrency, isArray);
			eltNode.setObject(json);
		}

		String[] vBranches = metaData.getBranchNames(node.getFullPath());
		for (int i = 0; i < vBranches.length; i++) {
			node.appendChild(new ElementNode(vBranches[i]));
			// The branch is fetched back by name after being appended, and its subtree is filled
			// the same way.
			ElementNode tmpNode = node.findChildByName(vBranches[i]);
			appendLeaves(metaData, tmpNode);
		}

	}

	private Object instantiateDataSource(String className) {
		Class cls = null;
		Object dataSource = null;
		try {
			// The class must be loadable by this class loader and have an accessible no-argument
			// constructor. Any failure is recorded and null is returned.
			cls = Class.forName(className);
			dataSource = cls.newInstance();
			// The error is recorded, but the instance is still returned.
			if (!(dataSource instanceof JRHierarchicalDataSource))
				setError(cls.getName() + " can not implement " +
						"JRHierarchicalDataSource, please reload a proper class file.");
		} catch (Exception ex) {
			setError(ex);
		}

		return dataSource;
	}

	public boolean deleteQuery(String name) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = cat.getDatabase();
		// The handle is removed before the query, so it is gone even when removeQuery fails.
		handles.remove(this.getHandle(getDefaultDataSourceName() ,name,5));
		return database.removeQuery(name);
	}

	public boolean deleteQuery(String dataSourceName, String name) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(dataSourceName, cat);

		handles.remove(this.getHandle(dataSourceName, name,5));
		return (database == null) ? false : database.removeQuery(name);
	}

	public boolean delete(String handle, String table) {
		clearMsg();
		JetObject queryObject = null;

		JetUUniverse.setUniverse(cat);
		queryObject = (JetUQuery) cat.getDatabase().GetQueryByResourceName(handle);
		return delete(cat, queryObject, table);

	}

	public boolean deleteQueryTable(String dataSourceName, String handle, String tableName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);

		JetUDatabase database = getDatabase(dataSourceName, cat);
		JetObject queryObject = null;
		if (database != null)
			queryObject = database.GetQueryByResourceName(handle);
		return delete(cat, queryObject, tableName);
	}

	/**
	 * Sets the given universe as the current one before changing the query.
	 */
	boolean delete(JetUUniverse putilverse,JetObject queryObject, String tableName) {
		JetUUniverse.setUniverse(putilverse);
		boolean isDeleted = false;

		// A non-null object that is not a JetUQuery returns false with no error set.
		if (queryObject != null) {
			if (queryObject instanceof JetUQuery) {
				JetUQuery query = (JetUQuery) queryObject;
				RptPsqlQuery pq = query.getPsqlQuery();
				Vector psqlTables = pq.getPsqlTablesVector();
				PsqlTable pt = null;
				int n = psqlTables.size();
				// Scans from the end, so of several tables matching ignoring case, the last one is
				// removed.
				while (--n >= 0) {
					PsqlTable temp = (PsqlTable) psqlTables
							.elementAt(n);
					if (temp.getName().equalsIgnoreCase(tableName)) {
						pt = temp;
						break;
					}

				}

				if (pq.removePsqlTable(pt)) {
					isDeleted = true;
				} else {
					isDeleted = false;
					setError("delete(\"" + query.getResourceName() + ",\""
							+ tableName + "\"):can not delete table "
							+ tableName);
					return isDeleted;
				}
				// Once the last table is gone, the search-condition groups are cleared as well.
				if (pq.getPsqlTablesVector().size() == 0) {
					if (pq.vSCGrps != null) {
						pq.vSCGrps.removeAllElements();
					}
				}
				query.setPsqlQuery(pq);
				// Clearing the resolved flag makes resolveAll rebuild the query against the
				// universe after the removal.
				pq.setResolved(false);
				pq
						.resolveAll(((JetUQuery) queryObject)
								.getDatabase().getUniverse());
			}
		} else {
			isDeleted = false;
			setError("Illegal handle: handle is null .");
		}

		return isDeleted;
	}

	public boolean delete(String handle, String queryName, String field) {

		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject database = cat.getDatabase();

		JetObject queryObject = (JetUQuery) ((JetUDatabase) database).GetQueryByResourceName(handle);
		return delete(queryObject, queryName, field);

	}

	public boolean deleteQueryField(String dataSourceName, String handle, String tableName, String fieldName) {

		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(dataSourceName, cat);

		JetUQuery queryObject = null;
		if (database != null)
			queryObject = database.GetQueryByResourceName(handle);
		return delete(queryObject, tableName, fieldName);

	}



	private boolean enabled = true;	

    /**
     * Removes one selected column, matched by column and table name, from a query. On success the
     * query is re-resolved and listeners are notified.
     */
    boolean delete(JetObject qryName, String table, String column)
    {
        // A null query and a node that is not a query produce the same message.
        if (qryName == null) {
            setError("delete(\"" + table + "\",\"" + column + "\"):void qryName.");
            return false;
        }
        else if (qryName instanceof JetUQuery)
        {
            JetUQuery querynode = (JetUQuery)qryName;
            RptPsqlQuery psqlQuery = querynode.getPsqlQuery();

            Vector colV = psqlQuery.getSelColsVector();
            PsqlSelColumn psqlSelColumn = null;
            // The search runs from the last column backwards, so when the same table/column pair
            // is selected more than once, the entry with the highest index is the one removed.
            int i = colV.size();
            // search from the last column backwards
            while (--i >= 0)
            {
                PsqlSelColumn psc = (PsqlSelColumn)colV.elementAt(i);
                // Both the column name and its table name must match, case-insensitively.
                if (psc.getName().equalsIgnoreCase(column) && psc.getTableName().equalsIgnoreCase(table))
                {
                    psqlSelColumn = psc;
                    break;
                }
            }
            if (psqlSelColumn != null)
            {
                // A column the query refuses to release is reported as a warning rather than an
                // error, and the query is left unchanged.
                if (!psqlQuery.canRemove(psqlSelColumn))
                {
                    setWarning("delete(\"" + table + "\",\"" + column + "\"):column \"" + column + "\" can not be deleted");
                    return false;
                }
                psqlQuery.removeQueryField(psqlSelColumn);
            }
            else
            {
                setError("delete(\"" + table + "\",\"" + column + "\"):table \"" + table + "\"does not have column \"" + column + "\"");
                return false;
            }
            querynode.setPsqlQuery(psqlQuery);
            // The resolved flag is cleared before resolveAll so the query is recomputed against
            // its database's universe after the column is removed. Listeners are notified only
            // after that.
            psqlQuery.setResolved(false);
            psqlQuery.resolveAll(querynode.getDatabase().getUniverse());
            notifyReference(qryName, 2);
            return true;
        }
        else
        {
            setError("delete(\"" + table + "\",\"" + column + "\"):void qryName.");
        }
        return false;
    }

    /**
     * Delete the join criterion in the specified position.
     * @param qryName  Name of the query which has the join line to be deleted.
     * @param n        0-based index of the join line to be deleted.
     * @return the result of deletion.
     */
    boolean delete(JetObject qryName, int n)
    {
        if (qryName == null || !(qryName instanceof JetUQuery))
        {
            setError("delete(\"" + n + "\"):void qryName.");
            return false;
        }
        JetUQuery querynode = (JetUQuery)qryName;
        RptPsqlQuery psqlQuery = querynode.getPsqlQuery();

        Vector joinVector = psqlQuery.getPsqlJoinsVector();
        // The index must lie in [0, size). With three joins, only 0, 1 and 2 are accepted;
        // anything else is an error and nothing changes.
        if (n < 0 || n >= joinVector.size())
        {
            setError("delete(\"" + querynode.getResourceName() + "\",\"" + n + "\"):void index.");
            return false;
        }

        // Removing shifts every later join down by one, so an index a caller held for a later join
        // now points one position further along.
        joinVector.removeElementAt(n);
        psqlQuery.setPsqlJoinsVector(joinVector);
        psqlQuery.setResolved(false);
        psqlQuery.resolveAll(querynode.getDatabase().getUniverse());
        notifyReference(qryName, 2);
        return true;
    }

    /**
     * The user deletes a join in a query specifying tablename, columnName, operator and
     * the other table's name and its column name.
     * @param qryName       Name of the query which has the join line to be deleted.
     * @param tableName     Name of the first table in the join relationship.
     * @param columnName    Name of the the first column in the join relationship.
     * @param operator      the "join type" or "operator" in the join relationship.
     * @param otherTableName Name of the second table in the join relationship.
     * @param otherColumnName Name of the second column in the join relationship.
     * @return              true if the join is deleted, else false.
     */
    public boolean delete(String qryName, String tableName, String columnName, String operator, String otherTableName, String otherColumnName)
    {
        clearMsg();
        // The universe is set before the query is looked up, as in every public entry point.
        JetUUniverse.setUniverse(cat);
        return delete(
            cat.getDatabase().GetQueryByResourceName(qryName),
            tableName, columnName, operator, otherTableName, otherColumnName);
    }

    /**
     * The user deletes a join specifying tableNameFrom, columnNameFrom, operator and
     * tableNameTo, columnNameTo.
     * @param dataSourceName Name of the data source.
     * @param qryName       Name of the query which has the join line to be deleted.
     * @param tableNameFrom Name of the first table in the join relationship.
     * @param columnNameFrom    Name of the the first column in the join relationship.
     * @param operator      The "join type" or "operator" in the join relationship.
     * @param tableNameTo   Name of the second table in the join relationship.
     * @param columnNameTo  Name of the second column in the join relationship.
     * @return the result of deletion.
     */
    public boolean delete(String dataSourceName, String qryName, String tableNameFrom, String columnNameFrom, String operator, String tableNameTo,
        String columnNameTo)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery querynode = null;

        // An unknown data source leaves querynode null. The delegate then reports it as a void
        // qryName, so no separate check is needed here.
        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            querynode = Dbnode.GetQueryByResourceName(qryName);
        }
        return delete(querynode, tableNameFrom, columnNameFrom, operator, tableNameTo, columnNameTo);
    }

    /**
     * The user deletes a join specifying tableNameFrom, columnNameFrom, operator and
     * tableNameTo, columnNameTo.
     * @param qryName       Name of the query which has the join line to be deleted.
     * @param tableNameFrom Name of the first table in the join relationship.
     * @param columnNameFrom    Name of the the first column in the join relationship.
     * @param operator      The "join type" or "operator" in the join relationship.
     * @param tableNameTo   Name of the second table in the join relationship.
     * @param columnNameTo  Name of the second column in the join relationship.
     * @return the result of deletion.
     */
    boolean delete(JetObject qryName, String tableNameFrom, String columnNameFrom, String operator, String tableNameTo, String columnNameTo)
    {
        if (qryName == null)
        {
            setError("delete(\"" + tableNameFrom + "\",\"" + columnNameFrom + "\",\"" + operator + "\",\"" + tableNameTo + "\",\"" + columnNameTo + "\"):void qryName.");
            return false;
        }
        if (!(qryName instanceof JetUQuery))
        {
            setError("delete(\"" + ((JetUDBTreeNode)qryName).getResourceName() + "\",\"" + tableNameFrom + "\",\"" + columnNameFrom + "\",\"" + operator
                + "\",\"" + tableNameTo + "\",\"" + columnNameTo + "\"):void qryName.");
            return false;
        }
        JetUQuery querynode = (JetUQuery)qryName;

        // check the join criterion
        if (tableNameFrom == null || columnNameFrom == null || tableNameTo == null || columnNameTo == null || operator == null)
        {
            setError("delete(\"" + querynode.getResourceName() + "\",\"" + tableNameFrom + "\",\"" + columnNameFrom + "\",\"" + operator + "\",\"" + tableNameTo
                + "\",\"" + columnNameTo + "\"):void join info.");
            return false;
        }
        RptPsqlQuery psqlQuery = querynode.getPsqlQuery();
        Vector joinVector = psqlQuery.getPsqlJoinsVector();

        int i = joinVector.size();
        boolean deleted = false;
        // The search runs backwards and stops at the first hit, so at most one join is removed:
        // the last one in the vector whose five parts all match case-insensitively.
        while (--i >= 0)
        {
            PsqlJoin join = (PsqlJoin)joinVector.elementAt(i);

            // check the join line
            if (join.getTableFrom().getName().equalsIgnoreCase(tableNameFrom) && join.getColumnFrom().getName().equalsIgnoreCase(columnNameFrom)
                && join.getTableTo().getName().equalsIgnoreCase(tableNameTo) && join.getColumnTo().getName().equalsIgnoreCase(columnNameTo)
                && join.getOperator().equalsIgnoreCase(operator))
            {

                // the join line matches
                joinVector.removeElementAt(i);
                // This overload stores the shortened join vector and notifies, but it does not
                // call setResolved(false) or resolveAll as the index-based join delete does.
                psqlQuery.setPsqlJoinsVector(joinVector);

                notifyReference(qryName, 2);
                deleted = true;
                break;
            }
        }
        // if the join line has not found, setError
        if (!deleted)
        {
            setError(
                "delete(\"" + querynode.getResourceName() + "\",\"" + tableNameFrom + "\",\"" + columnNameFrom + "\",\"" + operator + "\",\"" + tableNameTo
                    + "\",\"" + columnNameTo + "\"):this query does not have a join matching this join info.");
        }
        return deleted;
    }

    /**
     * The user deletes the where condition specifying table name, column name, operator and expression.
     * @param qryName       Name of the query which has the condition to be deleted.
     * @param tableName     Name of the table of the condition.
     * @param columnName    Name of the the column of the condition.
     * @param operator      Operator of the condition.
     * @param expression    Expression of the condition.
     * @return              deletion result
     */
    public boolean delete(String qryName, String tableName, String columnName, String operator, String expression)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);

        JetUDatabase Dbnode = cat.getDatabase();
        JetUQuery querynode = Dbnode.GetQueryByResourceName(qryName);
        return delete(querynode, tableName, columnName, operator, expression);
    }

    /**
     * The user deletes a QBE specification with QBE condition field specified by Table Name, Column Name, and column Op
     * @param tableName     Name of the table which has the column to be deleted
     * @param columnName    Name of the column which has the QBE condition to be deleted
     * @param columnOp      Operator of the QBE condition to be deleted
     * @return              deletion result
     */
    public boolean deleteQBE(String dataSourceName, String queryFolderName, String tableName, String columnName, String columnOp)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery querynode = null;

        // The data source and the query are checked separately, so the message says which of the
        // two names could not be resolved.
        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            querynode = Dbnode.GetQueryByResourceName(queryFolderName);
            if (querynode != null)
                return delete(querynode, tableName, columnName, columnOp);
            else
            {
                setError(
                    "delete(\"" + dataSourceName + "\",\"" + queryFolderName + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + columnOp + "\"):void qryName.");
                return false;
            }
        }
        else
        {
            setError(
                "delete(\"" + dataSourceName + "\",\"" + queryFolderName + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + columnOp + "\"):void dataSourceName.");
            return false;
        }
    }

    /**
     * The user deletes a QBE specification with QBE condition field specified by Table Name, Column Name, and Aggregate Function
     * @param qryName       Name of the query which has the field to be deleted.
     * @param tableName     Name of the table which has the field to be deleted.
     * @param columnName    Name of the the column which has the field to be deleted.
     * @param colOperator   Aggregate Function of the QBE condition field
     * @return              deletion result
     */
    boolean delete(JetObject qryName, String tableName, String columnName, String colOperator)
    {
        // Stays false on every failure path, so returning it doubles as the failure result.
        boolean deleted = false;

        // check the table/column pair
        if (qryName != null)
        {
            if (qryName instanceof JetUQuery)
            {
                if (tableName == null || columnName == null)
                {
                    setError("delete(\"" + ((JetUDBTreeNode)qryName).getResourceName() + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + colOperator
                        + "\"):void QBE condition info.");
                    return deleted;
                }
                JetUQuery querynode = (JetUQuery)qryName;

                RptPsqlQuery psqlQuery = querynode.getPsqlQuery();
                Vector colV = psqlQuery.getSelColsVector();

                int i = colV.size();

                while (--i >= 0)
                {
                    PsqlSelColumn psqlCol = (PsqlSelColumn)colV.elementAt(i);
                    if (psqlCol.getTableName().equalsIgnoreCase(tableName) && psqlCol.getName().equalsIgnoreCase(columnName))
                    {
                        // Conditions are scanned from the end, and null entries are skipped. Only
                        // the first match found from the back is removed, compared with
                        // colOperator case-insensitively.
                        int j = psqlCol.getConditionsVector().size();

                        while (--j >= 0)
                        {
                            String condition = (String)psqlCol.getConditionsVector().elementAt(j);
                            if (condition != null && condition.equalsIgnoreCase(colOperator))
                            {
                                psqlCol.getConditionsVector().removeElementAt(j);
                                psqlQuery.setResolved(false);
                                psqlQuery.resolveAll(querynode.getDatabase().getUniverse());
                                deleted = true;
                                notifyReference(querynode, 2);
                                break;
                            }
                        }
                    }
                    // Stops the outer column loop as well, so a condition is removed from at most
                    // one column even if the table/column pair is selected more than once.
                    if (deleted)
                        break;
                }
                if (!deleted)
                {
                    setError("delete(\"" + querynode.getResourceName() + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + colOperator
                        + "\"):this query does not have a QBE condition matching this info.");
                }
            }
            else
            {
                setError("delete(\"" + ((JetUDBTreeNode)qryName).getResourceName() + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + colOperator
                    + "\"):void qryName.");
            }
        }

        return deleted;
    }

    /**
     * The user deletes a QBE specification with QBE condition field specified by Table Name, Column Name, and Aggregate Function
     * @param qryName       Name of the query which has the field to be deleted.
     * @param tableName     Name of the table which has the field to be deleted.
     * @param columnName    Name of the the column which has the field to be deleted.
     * @param colOperator   Aggregate Function of the QBE condition field
     * @return              deletion result
     */
    public boolean delete(String qryName, String tableName, String columnName, String colOperator)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUQuery querynode = cat.GetQueryByResourceName(qryName);
        if (querynode == null)
        {
            setError("delete(\"" + qryName + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + colOperator + "\"):void qryName.");
            return false;
        }

        return delete(querynode, tableName, columnName, colOperator);
    }

    /**
     * The user deletes a where condition specified by Table Name, Column Name, operator and expression
     * @param dataSourceName   Name of the data source.
     * @param queryFolderName  Name of the query which has the condition to be deleted.
     * @param tableName     Name of the table of the condition.
     * @param columnName    Name of the the column of the condition.
     * @param operator      Operator of the condition.
     * @param expression    Expression of the condition.
     * @return              deletion result
     */
    public boolean deleteCondition(String dataSourceName, String queryFolderName, String tableName, String columnName, String operator, String expression)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery querynode = null;

        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            querynode = Dbnode.GetQueryByResourceName(queryFolderName);
        }
        return delete(querynode, tableName, columnName, operator, expression);
    }

    /**
     * The user deletes a where condition specified by Table Name, Column Name, operator and expression
     * @param qryName       Name of the query which has the condition to be deleted.
     * @param tableName     Name of the table of the condition.
     * @param columnName    Name of the the column of the condition.
     * @param operator      Operator of the condition.
     * @param expression    the WHERE clause condition 
     * @return              deletion result
     */
    boolean delete(JetObject qryName, String tableName, String columnName, String operator, String expression)
    {
        boolean deleted = false;

        // check the table/column pair
        if (qryName != null)
        {
            if (qryName instanceof JetUQuery)
            {
                JetUQuery querynode = (JetUQuery)qryName;

                RptPsqlQuery psqlQuery = querynode.getPsqlQuery();
                // Where conditions are kept as a single expression. It is turned into groups to
                // edit and written back as an expression afterwards.
                IExpression oldScGrp = psqlQuery.getSearchConditionGroups();
                Vector scGroups = RptPsqlQuery.convertExpression2Vector(oldScGrp);
                if (scGroups != null && scGroups.size() > 0)
                {
                    // Only the first search-condition group is searched. Each entry in it is a
                    // String[] laid out as table, column, operator, value, which the four reads
                    // below depend on.
                    Vector scExpr = (Vector)scGroups.elementAt(0);
                    for (int i = 0; i < scExpr.size(); i++)
                    {
                        String[] s = (String[])scExpr.elementAt(i);
                        String tn = s[0];
                        String cn = s[1];
                        String op = s[2];
                        String cv = s[3];
                        // A null part of a parsed condition acts as a wildcard. A condition stored
                        // as {"ORDERS", null, "=", "5"} matches any columnName as long as the
                        // table, operator and expression agree. Each non-null part is compared
                        // case-insensitively.
                        if (null != tn && !tn.equalsIgnoreCase(tableName)) continue;
                        if (null != cn && !cn.equalsIgnoreCase(columnName)) continue;
                        if (null != op && !op.equalsIgnoreCase(operator)) continue;
                        if (null != cv && !cv.equalsIgnoreCase(expression)) continue;
                        // delete the element
                        scExpr.removeElementAt(i);
                        try
                        {
                            // The condition string is rebuilt from the edited group. If that
                            // fails, the error is recorded, but the query is still re-resolved,
                            // notified and reported as deleted.
                            IExpression newScGrp = RptPsqlQuery.scGroup2scExpression(scExpr);
                            psqlQuery.setSearchConditionGroups(newScGrp);
                        }
                        catch (Exception e)
                        {
                            setError(e);
                            setError("set(\"" + expression + "\",\"" + tableName + "\",\"" + columnName + "\",\"" + operator + "\"):void sql statement.");
                        }
                        psqlQuery.setResolved(false);
                        psqlQuery.resolveAll(querynode.getDatabase().getUniverse());
                        deleted = true;
                        notifyReference(querynode, 2);
                        // Only the first matching condition is removed. Removing at i shifts later
                        // entries down, so continuing the loop would skip the next one.
                        break;
                    }
                }
                if (!deleted)
                {
                    setError("delete(\"" + tableName + "\",\"" + columnName + "\",\"" + operator + "\",\"" + expression
                        + "\"):this query does not have where condition matching this condition info.");
                }
            }
            else
            {
                setError("delete(\"" + tableName + "\",\"" + columnName + "\",\"" + operator + "\",\"" + expression + "\"):void qryName.");
            }
        }
        else
        {
            setError("delete(\"" + tableName + "\",\"" + columnName + "\",\"" + operator + "\",\"" + expression + "\"):void qryName.");
        }

        return deleted;
    }

    /**
     * The user deletes a union query in the main query.
     * @param mainQueryFolderName Name of the query which has the union query.
     * @param unionQueryName     UnionInfo which has the union query name info.
     *              structure : <unionQueryName, unionStatus>
     * @return                   deletion result.
     */
    public boolean delete(String mainQueryFolderName, UnionInfo unionQueryName)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        // The union is identified by the name and status carried in UnionInfo, and the main query
        // is looked up in the catalog's default database.
        return delete(mainQueryFolderName, unionQueryName.getQueryName(), unionQueryName.getUnionStatus());
    }

    /**
     * The user deletes a union query in the main query.
     * @param dataSourceName    Name of the data source.
     * @param qryName           Name of the query which has the union query.
     * @param unionQueryName    UnionInfo which has the union query name info.
     * @return                  deletion result.
     */
    public boolean delete(String dataSourceName, String qryName, UnionInfo unionQueryName)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        return deleteUnionQuery(dataSourceName, qryName, unionQueryName.getQueryName(), unionQueryName.getUnionStatus());
    }

    /**
     * The user deletes a union query in the main query.
     * The unionStatus field can be used to identify a union query in case there are more than one union
     * queries referencing the same query.
     * @param queryFolderName Name of the query which has the union query.
     * @param qryName       Name of the union query which will be deleted.
     * @param unionStatus   UnionStatus of the union query.
     * @return              deletion result.
     */
    public boolean delete(String queryFolderName, String qryName, boolean unionStatus)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);

        JetUQuery querynode = cat.getDatabase().GetQueryByResourceName(queryFolderName);
        if (querynode != null)
            return delete(querynode, qryName, unionStatus);
        else
        {
            setError("delete(\"" + queryFolderName + "\",\"" + qryName + "\",\"" + unionStatus + "\"):void qryName.");
            return false;
        }
    }

    /**
     * The user deletes a union query in the main query.
     * The unionStatus field can be used to identify a union query in case there are more than one union
     * queries referencing the same query.
     * @param dataSourceName    Name of the data source.
     * @param qryName           Name of the query which has the union query.
     * @param unionQueryName    Name of the union query which will be deleted.
     * @param unionStatus       UnionStatus of the union query.
     * @return                  deletion result.
     */
    public boolean deleteUnionQuery(String dataSourceName, String qryName, String unionQueryName, boolean unionStatus)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery qryNode = null;

        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            qryNode = Dbnode.GetQueryByResourceName(qryName);
        }
        // The query is looked up again through cat.getDatabase(dataSourceName) rather than reusing
        // qryNode.
        if (qryNode != null && cat.getDatabase(dataSourceName) != null)
        {
            return delete(cat.getDatabase(dataSourceName).GetQueryByResourceName(qryName), unionQueryName, unionStatus);
        }
        return false;
    }

    /**
     * This method deletes a union query in the main query.
     * This is an internal implementation of the delete(String qryName, String unionQueryName,
     * boolean unionStatus) api.
     * @param query         The query which has the union query.
     * @param unionQueryName Name of the union query which will be deleted.
     * @param unionStatus   UnionStatus of the union query.
     * @return              deletion result.
     */
    boolean delete(JetUQuery query, String unionQueryName, boolean unionStatus)
    {
        boolean deleted = false;
        if (query != null)
        {
            RptPsqlQuery psqlQuery = null;
            psqlQuery = query.getPsqlQuery();
            Vector unionVector = psqlQuery.getUnionVector();
            // Unions are scanned from the front, so the first entry matching both name and status
            // is removed.
            for (int i = 0; i < unionVector.size(); i++)
            {
                PsqlUnion psqlunion = (PsqlUnion)unionVector.elementAt(i);
                // The XOR is false only when both flags agree, so this matches a union whose
                // isUnionAll() equals unionStatus: true with a UNION ALL entry, or false with a
                // plain UNION entry. Together with the case-insensitive name, this tells apart two
                // unions of the same query.
                if (psqlunion.getUnionQuery().equalsIgnoreCase(unionQueryName) && !(unionStatus ^ psqlunion.isUnionAll()))
                {
                    unionVector.removeElementAt(i);
                    deleted = true;
                    notifyReference(query, 2);
                    break;
                }
            }
            if (!deleted)
                setError(
                    "delete(\"" + query.getResourceName() + "\",\"" + unionQueryName + "\",\"" + unionStatus
                        + "\"):this query does not have a union query that matches this union info.");
        }
        else
        {
            setError("delete(\"" + query + "\",\"" + unionQueryName + "\",\"" + unionStatus + "\"):void qryName.");
        }
        return deleted;
    }

	/**
	 * Looks the query up in the catalog's default database and resolves the table in the default
	 * data source, always by table name rather than mapping name.
	 */
	public boolean setQueryTable( String queryFolderName, String table, boolean addFields)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = cat.getDatabase();
        JetUQuery qryNode = Dbnode.GetQueryByResourceName(queryFolderName);

		// false selects lookup by plain table name.
		return set( getDefaultDataSourceName(), qryNode, table, false, addFields );
    }


    /**
     * The user sets a table to the query.
     * @param queryFolderName Name of the query which will have the table set.
     * @param table     Name of the table which will be set.
     * @return          true if the table is set successfully, else return false.
     */
    public boolean setQueryTable(String dataSourceName, String queryFolderName, String table, boolean addFields)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery qryNode = null;

        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            qryNode = Dbnode.GetQueryByResourceName(queryFolderName);
        }
        // false selects lookup by plain table name, so tables are matched by name rather than
        // mapping name.
        return set( dataSourceName, qryNode, table, false, addFields );
    }



	public boolean setQueryTable(String dataSourceName, String queryFolderName,
                              String tableMappingName, boolean useMappingName,
                              boolean addFields)
	{
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery qryNode = null;

        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            qryNode = Dbnode.GetQueryByResourceName(queryFolderName);
        }
        return set( dataSourceName, qryNode, tableMappingName, false, addFields );
	}

    /**
     * The user sets a table to the query.
     * @param qryName          The query which will have the table set.
     * @param tableMappingName Name of the table which will be set.
     * @param useMappingName   true to look the table up by its resource name.
     * @param addFields        true to add all fields of the table to the query.
     * @return              true if the table is set successfully, else return false.
     */
    boolean set(String dataSourceName, JetObject qryName, String tableMappingName, boolean  useMappingName, boolean addFields)
    {
        boolean added = false;
        if (qryName != null)
        {
            // Looks up the database again from dataSourceName, because the query node alone does
            // not say which data source its tables should be resolved in.
            if (qryName instanceof JetUQuery)
            {
                JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
                JetUQuery querynode = (JetUQuery)qryName;

                JetUTableView tablenode;
                RptPsqlQuery psqlQuery = querynode.getPsqlQuery();
                Vector tableVector = psqlQuery.getPsqlTablesVector();
                int j = tableVector.size();

                // Rejects a table that is already in the query. With useMappingName the check
                // compares mapping names, otherwise plain table names, both case-insensitively.
                // The check runs before any lookup, so a duplicate never changes the query.
                while (--j >= 0)
                {
					if( useMappingName )
					{
						if (((PsqlTable)tableVector.elementAt(j)).getMappingName().equalsIgnoreCase(tableMappingName))
	                    {
	                        setError("set(\"" + tableMappingName + "\",\"" + addFields + "\"):table \"" + tableMappingName
	                                + "\"already exists in the query");
	                        return added;
	                    }
					}
					else if (((PsqlTable)tableVector.elementAt(j)).getName().equalsIgnoreCase(tableMappingName))
					{
                        setError("set(\"" + tableMappingName + "\",\"" + addFields + "\"):table \"" + tableMappingName
                                + "\"already exists in the query");
                        return added;
                    }					
                }
                // The lookup key follows the same flag as the duplicate check above: resource name
                // when useMappingName is true, plain table or view name otherwise.
                tablenode = null;
				if( useMappingName )
				{
	                tablenode = getTableOrViewByResourceName(Dbnode, tableMappingName);
				}
				else
				{
					tablenode = findTableOrView( Dbnode, tableMappingName );
				}

                PsqlTable psqlTable = RptPsqlTools.UTableToPsqlTable(tablenode, false);
                // A null result means no PsqlTable could be built for the name, and it is reported
                // as a void table name. The query is left as it was.
                if (psqlTable != null)
                {
                    psqlQuery.addPsqlTable(psqlTable);
					if( addFields )
					{
						// Every field of the table is added by resource name, and that same
						// resource name is used as the column's mapping name.
						Vector fieldVector = tablenode.getFields();
						for( int i=0; i<fieldVector.size(); i++ )
						{
							String resourceName = ((JetUField)fieldVector.elementAt(i)).getResourceName();
							PsqlSelColumn selCol = psqlQuery.addUFieldByName(resourceName);
							selCol.setMappingName(resourceName);
						}
					}
                    // Join lines from foreign keys are computed only after the new table and its
                    // fields are in the query, and before the query is stored back on its node and
                    // listeners are notified.
                    getJoinLineWithForeignKeys(Dbnode, psqlQuery);
                    // The edited PsqlQuery is stored back on the node before listeners are
                    // notified of the change.
                    querynode.setPsqlQuery(psqlQuery);
                    notifyReference(qryName, 2);
                    added = true;
                }
                else
                {
                    setError("set(\"" + tableMappingName + "\",\"" + addFields + "\"):void table Name.");
                }
            }
            else
            {
                setError("set(\"" + tableMappingName + "\",\"" + addFields + "\"):void query name");
            }
        }
        else
        {
            setError("set(\"" + tableMappingName + "\",\"" + addFields + "\"):void qryName.");
        }

        return added;
    }	

    /**
     * The user sets a field to the query.
     * @param queryFolderName Name of the query which will have the field set.
     * @param dMappingID    Name of the table which the field to be set comes from.
     * @param MappingID     Name of the field which will be set
     * @return              true if the field is set successfully, else return false.
     */
    public boolean set(String queryFolderName, String dMappingID, String MappingID, boolean set)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = cat.getDatabase();
        JetUQuery qryNode = Dbnode.GetQueryByResourceName(queryFolderName);

        // Uses the default data source name while looking the query up in the catalog's default
        // database.
        return set( getDefaultDataSourceName(), qryNode, dMappingID, MappingID, set, false );
    }

    /**
     * The user sets a field to the query.
     * @param dataSourceName  Name of the data source.
     * @param queryFolderName Name of the query which will have the field set.
     * @param dMappingID    Name of the table which the field to be set comes from.
     * @param MappingID     Name of the field which will be set
     * @return              true if the field is set successfully, else return false.
     */
    public boolean set(String dataSourceName, String queryFolderName, String dMappingID, String MappingID, boolean set)
    {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery qryNode = null;

        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            qryNode = Dbnode.GetQueryByResourceName(queryFolderName);
        }
        return set( dataSourceName, qryNode, dMappingID, MappingID, set, false );
    }

	/**
	* The user sets field to the query.
	* @param dataSourceName 	Name of the dbnode.
	* @param queryFolderName	Name of the query folder.
	* @param tableResourceName 	Name of the table which the field to be set comes from.
	*			      	If you want to use the table mapping name in this parameter
	*			      	then set the flag param to true. 
	* @param cn		Name of the field which will be set
	* @param flag			true: use table mapping name. 
	*		false: use table resource name.
	* @return		true if the field is set successfully, else return false.
	*/
	public boolean setQueryField( String dataSourceName, String queryFolderName,
						String tableResourceName, String cn,
						boolean flag, boolean useColumnName )
	{
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase Dbnode = getDatabase(dataSourceName, cat);
        JetUQuery qryNode = null;

        if (Dbnode != null)
        {

            // get the query folder by resource name, not by relative folder name
            qryNode = Dbnode.GetQueryByResourceName(queryFolderName);
        }
        return set( dataSourceName, qryNode, tableResourceName, cn, useColumnName, flag );
	}



//////////////////////////////////////////  Add Table/Field Operation  ////////////////////////////////////////////////

	boolean set(String qryName, JetObject jetObj, 
	            String tabName, String colName, //either table/field or table.resourceName/field.resourceName
				boolean justTab, boolean withResource)
	{
		boolean result = false;

		// qryName is passed to getDatabase where the other methods pass a data source name. A null
		// database or jetObj is reported as a void qryName.
		JetUDatabase db = getDatabase(qryName,cat);
		if(db != null && jetObj != null)
		{
			// Only a JetUQuery is changed. Any other object leaves result false without setting an
			// error.
			if(jetObj instanceof JetUQuery) {
				RptPsqlQuery rptPsqlQuery = ((JetUQuery)jetObj).getPsqlQuery();
				Vector columns = rptPsqlQuery.getSelColsVector();
				// With justTab the column is added by colName directly; tabName is not used and no
				// table lookup happens.
				if(justTab) {
					rptPsqlQuery.addUFieldByName(colName).setMappingName(colName);
					((JetUQuery)jetObj).setPsqlQuery(rptPsqlQuery);
					notifyReference(jetObj,2);
					result =  true;
				}
				else {
				    JetUTableView utv = null;
				    if(withResource) 
						utv = getTableOrViewByResourceName(db,tabName);
					else
					    utv = findTableOrView(db,tabName);
					if(utv != null)
					{
					    PsqlTable table = RptPsqlTools.UTableToPsqlTable(utv, true);
						boolean existTab = false;
						int size = rptPsqlQuery.getPsqlTablesVector().size();
						// This scans the tables already in the query from the last one back. With
						// resource names it compares mapping names, otherwise physical names,
						// always ignoring case.
						for (int i = --size;i >= 0 ;i-- ) 
						{
							if(withResource)
							{
								if(((PsqlTable)rptPsqlQuery.getPsqlTablesVector().elementAt(i)).getMappingName().equalsIgnoreCase(tabName)) {
									    existTab = true;
								    break;
								}
							}
							else 
							{
								if(((PsqlTable)rptPsqlQuery.getPsqlTablesVector().elementAt(i)).getName().equalsIgnoreCase(tabName)) {
									    existTab = true;
								    break;
								}
							}
						}
						// A table that is not yet in the query is added together with the field,
						// and the method returns at once. The duplicate-field check below
						// therefore only runs for tables already present.
						if(!existTab) {
							rptPsqlQuery.addPsqlTable(table);
							JetUField f = null;
							if(withResource)
								f = utv.getFieldByResourceName(colName);
							else 
								f = utv.getFieldByFieldName(colName);
							if(f != null) {
								// The field is always added under its resource name, even when it
								// was found by field name.
								String colResName = f.getResourceName();	
								rptPsqlQuery.addUFieldByName(colResName).setMappingName(colResName);
								((JetUQuery)jetObj).setPsqlQuery(rptPsqlQuery);
								notifyReference(jetObj,2);
								return true;
							}
							else
								setError("set(\""+tabName+"\",\""+colName+"\",\""+justTab+"\")"+":void column name \""+colName+"\".");
							return result;
						}

						boolean setedCol = false;
						size = columns.size();
						// A field is a duplicate when both the column and the table match: by
						// mapping names with resource names, and by physical names otherwise.
						for (int i = --size;i >= 0 ;i-- ) {
							PsqlSelColumn col = (PsqlSelColumn)columns.elementAt(i);
							if(withResource)
							{
							    if(col.getMappingName().equalsIgnoreCase(colName) && col.getPsqlTable().getMappingName().equalsIgnoreCase(tabName))
								{
								    setedCol = true;
								    break;
								}
							}
							else
							{
							    if(col.getName().equalsIgnoreCase(colName) && col.getTableName().equalsIgnoreCase(tabName))
								{
								    setedCol = true;
								    break;
								}
							}
						}
						if(!setedCol) {
							JetUField f = null;
							if(withResource)
								f = utv.getFieldByResourceName(colName);
							else 
								f = utv.getFieldByFieldName(colName);
							if(f != null) {
								String colResName = f.getResourceName();	
								rptPsqlQuery.addUFieldByName(colResName).setMappingName(colResName);
								((JetUQuery)jetObj).setPsqlQuery(rptPsqlQuery);
								notifyReference(jetObj,2);
								return true;
							}
							else
								setError("set(\""+tabName+"\",\""+colName+"\",\""+justTab+"\")"+":void column name \""+colName+"\".");
							return result;
						}
						else 
						{
								setError("set(\""+tabName+"\",\""+colName+"\",\""+justTab+"\")"+":field already exists in this query.");
						}

					}
					else
						setError("set(\""+tabName+"\",\""+colName+"\",\""+justTab+"\")"+":void table name \""+tabName+"\".");
				}
			}

		}
		else
			setError("set(\""+tabName+"\",\""+colName+"\",\""+justTab+"\")"+":void qryName "+".");

		return result;

	}
  
/////////////////////////////////////////  SET JOIN   ///////////////////////////////////////////////////////////////////


    public boolean set(String qryName, JoinInfo aJoinInfo){
	    	this.clearMsg();
			 // Every public entry clears earlier messages and makes cat the current universe
			 // before it looks up the query.
			 JetUUniverse.setUniverse(cat);
		    	JetUDatabase db = getDatabase(null,cat);
				JetUQuery qry = null;
				if(db != null)
					qry = db.GetQueryByResourceName(qryName);
	    	return set(qry,aJoinInfo.getTableFrom(),aJoinInfo.getColumnFrom(),aJoinInfo.getOperator(),aJoinInfo.getTableTo(), aJoinInfo.getColumnTo(), aJoinInfo.isSQL92(),aJoinInfo.getOuterJoinType(),aJoinInfo.getJoinConditions());
        }
	
	public boolean set(String dsName, String qryName, JoinInfo aJoinInfo){
	    	this.clearMsg();
			 JetUUniverse.setUniverse(cat);
		    	JetUDatabase db = getDatabase(dsName,cat); 
				JetUQuery qry = null;
				if(db != null)
				    qry = db.GetQueryByResourceName(qryName);
	    	return set(qry,aJoinInfo.getTableFrom(),aJoinInfo.getColumnFrom(),aJoinInfo.getOperator(),aJoinInfo.getTableTo(), aJoinInfo.getColumnTo(), aJoinInfo.isSQL92(),aJoinInfo.getOuterJoinType(),aJoinInfo.getJoinConditions());
        }
	
   	public boolean set(String qryName, String tabFrom, String colFrom, String op, String tabTo, String colTo){
	    	this.clearMsg();
			 JetUUniverse.setUniverse(cat);
	    	// This uses the catalog's default database, an SQL92 join, outer join type 0 and no
	    	// extra conditions.
	    	return set(cat.getDatabase().GetQueryByResourceName(qryName),tabFrom, colFrom, op, tabTo, colTo, true,0, null);
        }
	
   	public boolean setJoin(String dsName, String qryName, String tabFrom, String colFrom, String op, String tabTo, String colTo){
	    	this.clearMsg();
			 JetUUniverse.setUniverse(cat);
				JetUDatabase db = getDatabase(dsName,cat);
				JetUQuery qry =null;
				if (db != null)
					qry = db.GetQueryByResourceName(qryName);
	    	return set(qry,tabFrom, colFrom, op, tabTo, colTo, true,0, null);
        }

   	public boolean setDistinctQuery(String dsName, String qryName, boolean isDistinct){
	    	this.clearMsg();
    		JetUUniverse.setUniverse(cat);
		    JetUDatabase db = getDatabase(dsName, cat);
    		JetUQuery rec = null;
		
		    // Distinct can only be set on a query of a JDBC connection. Any other connection is
		    // reported as a void datasource name.
		    if(db != null && db.getConnection() instanceof JetUJDBCConnection)
			{
    			rec = db.GetQueryByResourceName(qryName);
				if(rec != null) 
				{
                    rec.getPsqlQuery().setDistinct(isDistinct);
					return true;
				}
				else
					setError("setDistinctQuery(\""+dsName+"\",\""+qryName+"\",\""+isDistinct+"\")"+":void query name.");
			}
			else
				setError("setDistinctQuery(\""+dsName+"\",\""+qryName+"\",\""+isDistinct+"\")"+":void datasource name.");
			return false;
   }

   	public boolean isDistinctQuery(String dsName, String qryName){
	    	this.clearMsg();
    		JetUUniverse.setUniverse(cat);
		    JetUDatabase db = getDatabase(dsName, cat);
    		JetUQuery rec = null;
		
		    // Unlike setDistinctQuery, reading the flag does not require a JDBC connection.
		    if(db != null)
			{
    			rec = db.GetQueryByResourceName(qryName);
				if(rec != null) 
				{
                    return rec.getPsqlQuery().isDistinct();
				}
				else
					setError("isDistinctQuery(\""+dsName+"\",\""+qryName+"\")"+":void query name.");
			}
			else
				setError("setDistinctQuery(\""+dsName+"\",\""+qryName+"\")"+":void datasource name.");
			return false;
   }

	public boolean set(String qryName, String tabFrom, String colFrom, String op, String tabTo, String colTo, boolean sql92, int outerJoinType){
	    	this.clearMsg();
			    JetUUniverse.setUniverse(cat);
	    	return set(cat.getDatabase().GetQueryByResourceName(qryName),tabFrom, colFrom, op, tabTo, colTo, sql92, outerJoinType, null);
        }
	
	public boolean set(String ds, String qryName, String tabFrom, String colFrom, String op, String tabTo, String colTo, boolean sql92, int outerJoinType){
	    	this.clearMsg();
			    JetUUniverse.setUniverse(cat);
				JetUDatabase db = getDatabase(ds,cat);
				JetUQuery qry =null;
				if (db != null)
					qry = db.GetQueryByResourceName(qryName);
	    		return set(qry,tabFrom, colFrom, op, tabTo, colTo, sql92, outerJoinType, null);
        }

	boolean set(JetUQuery qry, String tabFrom, String colFrom, String op, String tabTo, String colTo, boolean sql92, int outerJoinType, Vector joinConditionsV){
		boolean result = false;

		if(qry != null)
		{
			// All five join parts are required, and a null in any of them is reported as a void
			// query name.
			if(tabFrom != null && colFrom != null && tabTo != null && colTo != null && op != null)
			{
				RptPsqlQuery pQry = qry.getPsqlQuery();
				Vector joinV = pQry.getPsqlJoinsVector();
				int size = joinV.size();
				// A join is a duplicate only when the tables, columns and operator match
				// case-insensitively and the outer join type is equal. The same columns with
				// another outer join type can still be added.
				for( int i = --size; i >= 0; i-- ) {
					PsqlJoin join = (PsqlJoin)joinV.elementAt(i);
					if(join.getTableFrom().getName().equalsIgnoreCase(tabFrom) 
					&& join.getColumnFrom().getName().equalsIgnoreCase(colFrom)
					&& join.getTableTo().getName().equalsIgnoreCase(tabTo)
					&& join.getColumnTo().getName().equalsIgnoreCase(colTo)
					&& join.getOperator().equalsIgnoreCase(op)
					&& join.getOuterJoin() == outerJoinType)
					{
					    setError("set(\""+tabFrom+"\",\""+colFrom+"\",\""+op+"\",\""+tabTo+"\",\""+colTo+"\")"+":join already exists in this query.");
						return result;
					}
				}


				Vector columns = pQry.getSelColsVector();
				Vector joins = pQry.getPsqlJoinsVector();
		    	try
				{
					PsqlTable pTabFrom = PsqlTable.getTableByWitchName(pQry.getPsqlTablesVector() ,tabFrom , true );
					PsqlTable pTabTo   = PsqlTable.getTableByWitchName(pQry.getPsqlTablesVector ()  ,tabTo , true );
					// Join columns are looked up among the query's selected columns, so a column
					// that is not selected cannot be joined and is reported as a void column name.
					PsqlColumn pColFrom = PsqlSelColumn.getSelColByName( columns , colFrom  , true );
					PsqlColumn pColTo   = PsqlSelColumn.getSelColByName( columns , colTo  , true );
					// The checks run in this order, so only the first missing piece is reported:
					// FROM table, TO table, FROM column, TO column.
					if ( pTabFrom == null )
						setError("set(\"" + tabFrom + "\",\"" + colFrom + "\",\"" + op + "\",\"" +
						tabTo + "\",\"" + colTo + "\"): void \"FROM\" table name: " + tabFrom);
					else if(pTabTo == null)
						setError("set(\"" + tabFrom + "\",\"" + colFrom + "\",\"" + op + "\",\"" +
						tabTo + "\",\"" + colTo + "\"): void \"TO\" table name: " + tabTo);
					else if(pColFrom == null)
						setError("set(\"" + tabFrom + "\",\"" + colFrom + "\",\"" + op + "\",\"" +
						tabTo + "\",\"" + colTo + "\"): void \"FROM\" column name: " + colFrom);
					else if(pColTo   == null)
						setError("set(\"" + tabFrom + "\",\"" + colFrom + "\",\"" + op + "\",\"" +
						tabTo + "\",\"" + colTo + "\"): void \"TO\" column name: " + "." + colTo);
					else{
						PsqlJoin join = null;
						
						// Without extra conditions the join holds only the single column
						// comparison. Otherwise the conditions and the main comparison are
						// combined into one And expression.
						if( joinConditionsV == null || joinConditionsV.size() == 0)
						{
							join = new PsqlJoin( pQry.getPsqlTablesVector() , pTabFrom , pTabTo ,
                                                 pColFrom , pColTo , op );
						}
						else
						{
						    try
							{
							    IExpressionFactory factory = ExpressionFactoryCreator.getIExpressionFactory();
							    // Variables are written as the table mapping name, a dot, then the
							    // column mapping name, for example "Orders.CustId".
							    IUnCheckedVariableExpression varFrom = factory.createUnCheckedVariableExpression( pTabFrom.getMappingName() + "." + pColFrom.getMappingName() );
								IUnCheckedVariableExpression varTo = factory.createUnCheckedVariableExpression( pTabTo.getMappingName() + "." + pColTo.getMappingName() );
								IUnCheckedBinaryExpression binary = factory.createUnCheckedBinaryExpression( new UnCheckedOperatorImpl( op ), varFrom, varTo  );

								// the main join condition first, followed by the extra join conditions, all combined with "And"
								IUnCheckedExpression[] array = new IUnCheckedExpression[joinConditionsV.size() + 1];
								array[0] = binary;
								// Each extra condition fills the next slot. With two conditions
								// the array has three entries, and index 0 is the main join.
								for( int i = 0; i < joinConditionsV.size(); i++ )	{
									IUnCheckedVariableExpression l = null;
									IUnCheckedVariableExpression r = null;
									ExpressionFieldInfo info1 = ((ExpressionInfo)joinConditionsV.get(i)).get1stExpression();
									ExpressionFieldInfo info2 = ((ExpressionInfo)joinConditionsV.get(i)).get2ndExpression();

									// An expression value type of 32770 makes the operand a
									// constant, and any other type treats the value as a variable
									// reference. The right operand below follows the same rule.
									if(info1.getExpressionValueType() == 32770 ) {
										l = factory.createUnCheckedConstantVariableExpression( info1.getExpressionValue() );
									}
									else {
										l = factory.createUnCheckedVariableExpression( info1.getExpressionValue() );
									}

									if(info2.getExpressionValueType() == 32770 ) {
										r = factory.createUnCheckedConstantVariableExpression( info2.getExpressionValue() );
									}
									else {
										r = factory.createUnCheckedVariableExpression( info2.getExpressionValue() );
									}
									array[i+1] = factory.createUnCheckedBinaryExpression( new UnCheckedOperatorImpl( ((ExpressionInfo)joinConditionsV.get(i)).getOperator() ), l ,r  );
								}
								IUnCheckedMultiExpression mExp = factory.createUnCheckedMultiExpression(  new UnCheckedOperatorImpl( "And" ), array );
								
								join = new PsqlJoin( pQry.getPsqlTablesVector() , pTabFrom , pTabTo ,pColFrom , pColTo , op, mExp );
							}
							catch(ConditionException ce)
							{
							}
						}
						join.setOuterJoin(outerJoinType);

						joins.addElement(join);
						pQry.setPsqlJoinsVector(joins);
				        // The query is marked unresolved and then resolved again against its
				        // database's universe, so the added join is in place before references are
				        // notified.
				        pQry.setResolved(false);
		                pQry.resolveAll(qry.getDatabase().getUniverse());
						notifyReference(qry,2);
						result = true;

					}

				}
				catch ( Exception e )
				{
					setError("set(\""+
						tabFrom +"\",\""+ colFrom+"\",\""+op+"\",\""+tabTo+"\",\""+ colTo+"\")"+":void join info.");
					setError ( e );
				}
			}
			else
				setError("set(\""+
				tabFrom +"\",\""+ colFrom+"\",\""+op+"\",\""+tabTo+"\",\""+ colTo+"\")"+":void qryName.");
		}
		else
			setError("set(\""+
			tabFrom +"\",\""+ colFrom+"\",\""+op+"\",\""+tabTo+"\",\""+ colTo+"\")"+":void qryName.");

		return result;
	}

//////////////////////////////////   set by fields  /////////////////////////////////////////////////////////////////////
	public boolean set(String qryName, QBEInfo aQBEInfo){
	    	return set(qryName, aQBEInfo.getTableName(), aQBEInfo.getColumnName(), aQBEInfo.getExpression());
    }
	
	public boolean set(String qryName, String tabName, String colName, String expression){
    	    this.clearMsg();
			 JetUUniverse.setUniverse(cat);
	    	return set(cat.getDatabase().GetQueryByResourceName(qryName),tabName, colName,  expression);
    }

	public boolean setQBE(String dsName, String qryName, String tabName, String colName, String expression){
    	    this.clearMsg();
			 JetUUniverse.setUniverse(cat);
			JetUDatabase db =  getDatabase(dsName,cat);
			JetUQuery qry = null;
			if(db != null)
				qry = db.GetQueryByResourceName(qryName);
	    	return set(qry,tabName, colName , expression);
    }

	boolean set(JetUQuery qry, String tabName, String colName, String expression){
		boolean result = false;

		if(qry != null){
		    	if(tabName != null && colName != null){
					RptPsqlQuery pQry = qry.getPsqlQuery();
					Vector cols = pQry.getSelColsVector();

					int size = cols.size();
					for( int i = --size; i >= 0; i-- ) {
						PsqlSelColumn col = (PsqlSelColumn)cols.elementAt(i);
						// Computed columns match by name alone and ignore tabName, while other
						// columns need both the table and the column name. The loop does not stop
						// on a match, so every matching column receives the expression.
						if(col.isCompCol() && col.getName().equalsIgnoreCase(colName)){
							int vsize = col.getConditionsVector().size();
							// An expression already on the column, compared case-insensitively,
							// rejects the call with false.
							for (int j=--vsize;j > -1;j--) 
							{
								if(((String)col.getConditionsVector().elementAt(j)).equalsIgnoreCase(expression)){
									setError("set(\""+tabName+"\",\""+colName+"\",\""+expression+"\")"+":expression already exists in query.");
									return result;
								}
							}
							col.vConditions.addElement(expression);
							result = true;
						}
						else
							if(!col.isCompCol() && col.getTableName().equalsIgnoreCase(tabName) && col.getName().equalsIgnoreCase(colName)) {
								int vsize = col.getConditionsVector().size();
								for (int j=--vsize;j > -1;j--) 
								{
									if(((String)col.getConditionsVector().elementAt(j)).equalsIgnoreCase(expression)){
										setError("set(\""+tabName+"\",\""+colName+"\",\""+expression+"\")"+":expression already exists in query.");
										return result;
									}
								}
								col.vConditions.addElement(expression);
								pQry.setResolved(false);
		                        pQry.resolveAll(qry.getDatabase().getUniverse());
								notifyReference(qry,2);
								result = true;
							}
					}
				}
				else
					setError("set(\""+tabName+"\",\""+colName+"\",\""+expression+"\")"+":void QBE info.");
 	    }
		else
 		    setError("set(\""+tabName+"\",\""+colName+"\",\""+expression+"\")"+":void query Name.");

		return result;
	}

	public String[] getUnionableQueries(String qryName) {
    	    this.clearMsg();
    	    JetUQuery qry = cat.getDatabase().GetQueryByResourceName(qryName);
	    	if(qry != null) {
	    		IntKeyHashtable qryInfo = UnionVerifier.getQueryInfo(qry.getPsqlQuery());
			    Vector allQueries = cat.getDatabase().getQueries();

			    // Removing an element shifts the later ones down, so count only moves past queries
			    // that are kept, while i counts how many are left to test. With three queries
			    // where the middle one fails, count goes 0, then 1, stays at 1, and the third
			    // query is then tested at index 1.
			    for(int i = allQueries.size(), count = 0 ; --i >= 0; ) {
			    	if(!UnionVerifier.verify(qryInfo, qryName, (JetUQuery)allQueries.elementAt(count)))
					    allQueries.removeElementAt(count);
			        else
				        count++;
			    }
				String[] strs = new String[allQueries.size()];
				for(int i = 0; i < allQueries.size(); i++)
			    	strs[i] = ((JetUQuery)allQueries.elementAt(i)).getResourceName();
				return strs;
			}
			else
				setError("getUnionableQueries(\""+qryName+"\")"+":void query name.");
		    // Any failure returns an empty array, never null.
		    return new String[0];
	}
	
	public String[] getUnionableQueries(String dsName,String qryName) {
    	    this.clearMsg();
			JetUDatabase db = getDatabase(dsName,cat);
			if (db != null)
			{
    				JetUQuery qry = db.GetQueryByResourceName(qryName);

	    			if(qry != null) {
					IntKeyHashtable qryInfo = UnionVerifier.getQueryInfo(qry.getPsqlQuery());
			    		Vector allQueries = db.getQueries();

			    		// This is the same in-place filter as the single-argument version: count
			    		// is advanced only when the query at that position is kept.
			    		for(int i = allQueries.size(), count = 0 ; --i >= 0; ) {
			    			if(!UnionVerifier.verify(qryInfo, qryName, (JetUQuery)allQueries.elementAt(count)))
					    			allQueries.removeElementAt(count);
			        		else
				    				count++;
			    		}
					String[] strs = new String[allQueries.size()];
					for(int i = 0; i < allQueries.size(); i++)
			    				strs[i] = ((JetUQuery)allQueries.elementAt(i)).getResourceName();
					return strs;
				}
				else
					setError("getUnionableQueries(\""+qryName+"\")"+":void query name.");
			}
		    // An empty array is returned when either the data source or the query cannot be found.
		    return new String[0];
	}
    

	public UnionInfos getUnionInfos(String qryName) {
		this.clearMsg();
		JetUQuery jetQuery = cat.getDatabase().GetQueryByResourceName(qryName);
		// A missing query records an error but still returns an empty UnionInfos rather than null.
		if(jetQuery == null)
			setError("getUnionInfos(" + qryName + "): invalid query name");
		return getUnionInfos(jetQuery);
	}

	public UnionInfos getUnionInfos(String dsName,String qryName) {
		this.clearMsg();
		JetUQuery jetQuery = null;
			JetUDatabase db = getDatabase(dsName,cat);
			if (db != null)
				jetQuery = db.GetQueryByResourceName(qryName);
		if(jetQuery == null)
			setError("getUnionInfos(" + qryName + "): invalid query name");
		return getUnionInfos(jetQuery);
	}


	/**
	 * There is one UnionInfo per PsqlUnion of the query, in union order, each keeping the union
	 * query and whether it is UNION ALL.
	 */
	UnionInfos getUnionInfos(JetUQuery queryObj) {
		UnionInfos info = new UnionInfos();
		if(queryObj != null) {
	    	Vector vec = queryObj.getPsqlQuery().getUnionVector();
	    	for(int i=0;i<vec.size();i++) {
		    	PsqlUnion psqlUnion = (PsqlUnion)vec.elementAt(i);
			    info.add(new UnionInfo(psqlUnion.getUnionQuery(),psqlUnion.isUnionAll()));
	    	}
		}
		return info;
	}

    public String[] getUnionQueries(String qryName)
	{
		this.clearMsg();
		JetUQuery jetQuery = cat.getDatabase().GetQueryByResourceName(qryName);
		if(jetQuery == null)
			setError("getUnionQueries(" + qryName + "): invalid query name");
		return getUnionQueries(jetQuery);
	}

	public String[] getUnionQueries(String dsName,String qryName)
	{
		this.clearMsg();
		JetUQuery jetQuery = null;
			JetUDatabase db = getDatabase(dsName,cat);
			if (db != null)
				jetQuery = db.GetQueryByResourceName(qryName);
		if(jetQuery == null)
			setError("getUnionQueries(" + qryName + "): invalid query name");
		return getUnionQueries(jetQuery);
	}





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
       JetUQuery jqry = cat.getDatabase().GetQueryByResourceName(queryName);
       // A bad name still falls through. The null query makes the helper return an empty array
       // after the error is set.
       if(jqry == null)
          setError("getUnionQueries("+queryName+","+unionAll+"): invalid query name");
       
       return getUnionQueries(jqry, unionAll);    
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
		// checkParameterList.
		for (int i = 0; i < paramInfo.valueLength; i++) 
		{
			try 
			{
				checkParameterList(paramInfo.values[i]);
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


    private void checkParameterList(String s)
        throws InvalidParameterException
    {
        boolean flag = true;
        String s1 = "Invalid parameter value: " + s + ", the valid format should be '@parameter,...'.";
        if(s.startsWith("@"))
        {
            if(s.indexOf(",") != -1)
            {
                String as[] = splitByComma(s);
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

    private String[] splitByComma(String s)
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
                         toSpecFuncInfo((JetUSpecFuncInfo)vspec.get(i)));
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
					if((jsf=toJetUSpecFuncInfo(sfInfo))!=null)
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


    private JetUSpecFuncInfo toJetUSpecFuncInfo(SpecFuncInfo sfinfo)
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


	  
	/**
	 * Builds the API-side description of a summary special function, choosing the class by
	 * getType(). Every type gets the other name, description and interval number. Types 1 to 3
	 * also copy their own settings, while type 4 has only the shared fields. Any other type code
	 * leaves info null, and null is returned.
	 */
	private SpecFuncInfo toSpecFuncInfo(JetUSpecFuncInfo sfinfo){
		 SpecFuncInfo info = null;
		 
		 // 1: 字符串, 2: 日期时间, 3: 值变化, 4: 数值
		 switch(sfinfo.getType()){
		 case 1:
			 info = new SpecFuncStringInfo();
			 info.setOtherName(sfinfo.getOtherName());
			 info.setDesc(sfinfo.getDesc());
			 info.setInterNum(sfinfo.getInterNum());
			 ((SpecFuncStringInfo) info).setDirection(((JetUSpecFuncString) sfinfo).getDirection());
			 ((SpecFuncStringInfo) info).setCaseSensitive(((JetUSpecFuncString) sfinfo).getCaseSensitive());
			 ((SpecFuncStringInfo) info).setConvertGroupName(((JetUSpecFuncString) sfinfo).getConvertGroupName());
			 
			 break;
			 
		 case 2:
			 info = new SpecFuncDateTimeInfo();
			 info.setOtherName(sfinfo.getOtherName());
			 info.setDesc(sfinfo.getDesc());
			 info.setInterNum(sfinfo.getInterNum());
			 ((SpecFuncDateTimeInfo) info).setUnit(((JetUSpecFuncDateTime) sfinfo).getUnit());
			 ((SpecFuncDateTimeInfo) info).setBenchPoint(((JetUSpecFuncDateTime) sfinfo).getBenchPoint());
			 ((SpecFuncDateTimeInfo) info).setFirstDayOfWeek(((JetUSpecFuncDateTime) sfinfo).getfirstDayOfWeek());
			 break;
			 
		 case 3:
			 info = new SpecFuncValueChangeInfo();
			 info.setOtherName(sfinfo.getOtherName());
			 info.setDesc(sfinfo.getDesc());
			 info.setInterNum(sfinfo.getInterNum());
			 ((SpecFuncValueChangeInfo)info).setIsIncrease(((JetUSpecFuncValChan)(Object)sfinfo).getIncrease());
			 break;
			 
		 case 4:
			 info = new SpecFuncNumInfo();
			 info.setOtherName(sfinfo.getOtherName());
			 info.setDesc(sfinfo.getDesc());
			 info.setInterNum(sfinfo.getInterNum());
			 break;
		 }
		 return info;
		 
	}
	/**重置公式。
	 * @param name
	 * 			公式句柄名称
	 * @param formula
	 * 			新的公式表达式取自formula.getExpression()
	 * @see FormulaInfo
	 * @return 成功返回true，失败返回false。
	 */
	public boolean set(String name,FormulaInfo formula) {
		clearMsg();
		// Uses the universe held by this API; the package-level overload lets callers pass another
		// one.
		return set(getObj(name), formula,cat);
	}
	
	
	boolean set(JetObject handle,FormulaInfo formula,JetUUniverse cat){
		boolean success = false;
		
		// Summaries are refused even though they pass the JetUFormula check. An unknown name gives
		// a null handle and false.
		if(handle != null && (handle instanceof JetUFormula && !(handle instanceof JetUSummary))){
			// Each entry point makes its catalog the current universe before reading or changing
			// model objects.
			JetUUniverse.setUniverse(cat);
			JetUDatabase db = ((JetUFormula)handle).getDatabase();
			((JetUFormula)handle).setExpression(formula.getExpression());
			// A parse failure is recorded through setError, but the expression stays set,
			// references are still notified and true is returned.
			try{
				db.parseFormulas(true,true);
			}catch(ParseFormulaFailedException pfe){
				setError(pfe);
			}
			notifyReference(handle,2);
			success = true;
		}
		return success;
	}
	
	/**解析当前的所有公式。
	 * @return 成功返回null，失败返回错误信息。
	 */
	public String parseFormulae() {
		clearMsg();
		return parseFormula(cat.getDatabase());
	}

	/**解析当前的所有公式。
	 * @param dsName
	 *         数据源名称
	 * @return 成功返回null，失败返回错误信息。
	 */
	public String parseFormulae(String dsName) {
		clearMsg();
		return parseFormula(getDatabase(dsName,cat));
	}

	/**
	 * The exception text is returned rather than recorded, so the message state left by clearMsg
	 * is not changed by a failed parse.
	 */
	String parseFormula(JetUDatabase db) {
		String msg = null;

		if(db != null){
			JetUUniverse.setUniverse(db.getUniverse());
			db.setFormulaModified(true);
			try{
				db.parseFormulas(true,true);
			}catch(ParseFormulaFailedException pfe){
				msg = pfe.toString();
			}
		}
		return msg;
	}

	/**解析指定公式。
	 * @param formula
	 *         公式
	 * @return 返回语法错误信息，无错误时返回null
	 */
	public String parseFormula(FormulaInfo formula) {
		return parseFormula(formula,cat.getDatabase(),true);
	}

	/**解析指定公式。
	 * @param dsName
	 *          数据源名称
	 * @param formula
	 *          公式
	 */
	public String parseFormula(String dsName,FormulaInfo formula) {
		// Unlike the default-source overload, an unknown data source name gives a message rather
		// than null.
		JetUDatabase db = getDatabase(dsName,cat);
		if(db != null){
			return parseFormula(formula,db,true);
		}else{
			return "Invalid datasource name " + dsName;
		}
	}
	
	/**
	 * Checks one formula against its data source. When no formula has this name, a new one is
	 * added; otherwise the existing expression is swapped in. All formulas of the database are
	 * then parsed. With reset true, the model is put back afterwards, so the call leaves no
	 * lasting change.
	 */
	String parseFormula(FormulaInfo formula,JetUDatabase db,boolean reset){
		String msg = null;
		
		if(db != null){
			JetUUniverse.setUniverse(db.getUniverse());
			JetUFormula f = db.getFormulaByResourceName(formula.getName());
			
			db.setFormulaModified(true);
			JetUFormula f1 = null;
			String oldExpr = null;
			try{
				if(f == null){
					f1 = new JetUFormula(formula.getName(),formula.getDescription(),formula.getExpression());
					db.addFormula(f1);
				}else{
					oldExpr = f.getExpression(); 
					f.setExpression(formula.getExpression());
				}
				db.parseFormulas(true,true);
			}catch(ParseFormulaFailedException pfe){
				Vector formulars = pfe.getFailedFormulas();
				Object obj = null;
				for(int i = 0;i < formulars.size();i++){
					if(formulars.get(i) instanceof FormulaSyntaxErrorException){
						FormulaSyntaxErrorException fe = (FormulaSyntaxErrorException)formulars.get(i);
						// Parsing reports failures for every formula in the database. Only a
						// syntax error whose name matches ours, ignoring case, becomes the result.
						// If parsing fails only in other formulas, or with a non-syntax failure,
						// null is returned as if this formula were fine.
						if(fe.getName().equalsIgnoreCase(formula.getName())){
							msg = fe.getMessage();
							break;
						}
					}
				}
			}
			// This sits after the catch, so the temporary formula is removed, or the old
			// expression restored, whether parsing passed or threw ParseFormulaFailedException.
			if(reset){
				if(f == null){
					db.removeFormula(f1);
				}else{
					f.setExpression(oldExpr);
				}
			}
		}
		return msg;
	}

	/**判断指定名字的元素是否存在
	 * @param name
	 *         元素名称
	 * @return 存在返回true，否则返回false。
	 */
	public boolean isNameExist(String name){
		clearMsg();
		return isNameExist(getDefaultDataSourceName(),name,cat);
	}
	
	/**判断指定名字的元素是否存在
	 * @param dsName
	 *          数据源名称
	 * @param name
	 *         元素名称
	 * @return 存在返回true，否则返回false。
	 */
	public boolean isNameExist(String dsName,String name){
		clearMsg();
		return isNameExist( dsName, name, cat);
	}
	
	/**
	 * A name counts as existing when it is used by a connection, mapping or queriable object.
	 * Failing that, it counts as existing when IsTableNameOK rejects it as a table name. An
	 * unknown data source yields false.
	 */
	boolean isNameExist(String dsName,String name,JetUUniverse cat){
		boolean exist = false;
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		if(db != null){
			if(db.IsConnectionNameExist(name)
					||db.IsMappingNameExist(name)
					||db.isQueriableExist(name)){
				exist = true;
			}else{
				exist = !db.IsTableNameOK(name,null);
			}
		}
		return exist;
	}

	
	@Override
	public boolean delete(String qualifyName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		// This entry point always drops the cached handle after a successful removal.
		return delete(getObj(qualifyName),cat,true);
	}
	
	
	/**
	 * Removes one model object from its owner. fromQue says whether the cached handle under its
	 * qualify name is dropped too; that happens only when removal succeeded. A null obj records an
	 * error and returns false.
	 */
	boolean delete(JetObject obj,JetUUniverse cat,boolean fromQue){
		JetUUniverse.setUniverse(cat);
		boolean success = false;
		if(obj != null){
			String key = obj.getQualifyName();
			boolean notify = true;
			if(obj instanceof JetUDatabase){
				// This is worked out before removeDatabase runs, so the count still includes the
				// database being deleted. With two databases, deleting the non-default one
				// notifies references. Deleting the default one, or the only one, does not.
				notify = cat.getAllDatabases().size() > 1 && !((JetUDatabase)obj).IsDefaultDB();
				success = cat.removeDatabase(((JetUDatabase)obj).getResourceName());
			}
			if(notify){
				notifyReference(obj,1);
			}
			// Database removal was handled above. Most other kinds hang directly under a
			// JetUDatabase parent, and table views hang under their JetUConnection.
			if(obj instanceof JetUConnection){
				success = ((JetUDatabase)obj.getParent()).removeConnection((JetUConnection)obj);
			}else if(obj instanceof JetUQuery){
				success = ((JetUDatabase)obj.getParent()).removeQuery((JetUQuery)obj);
			}else if(obj instanceof JetUUserDataSource){
				success = ((JetUDatabase)obj.getParent()).removeDataSource((JetUUserDataSource)obj);
			}else if((Object)obj instanceof JetUWherePortion){
				success = ((JetUDatabase)obj.getParent()).removeWherePortion((JetUWherePortion)(Object)obj);
			}else if(obj instanceof JetUFormula){
				success = ((JetUDatabase)obj.getParent()).removeFormula((JetUFormula)obj);
			}else if(obj instanceof JetUParameter){
				success = ((JetUDatabase)obj.getParent()).removeParameter((JetUParameter)obj);
			}else if(obj instanceof JetUSummary){
				success = ((JetUDatabase)obj.getParent()).removeSummary((JetUSummary)obj);
			}else if(obj instanceof JetUFileQuery){
				success = ((JetUDatabase)obj.getParent()).removeFileQuery((JetUFileQuery)obj);
			}else if(obj instanceof JetUProcedure){
				success = ((JetUDatabase)obj.getParent()).removeProcedure((JetUProcedure)obj);
			}else if(obj instanceof JetUTableView){
				success = ((JetUConnection)obj.getParent()).removeTableView((JetUTableView)obj);
            } else if (obj instanceof JBusinessView) {
                ((JetContainable) ((JBusinessView) obj).getQuery()).remove(obj);
				success = true;
            } else if (obj instanceof JBusinessLogic) {
                ((JetContainable) ((JBusinessLogic) obj).getQuery()).remove(obj);
				success = true;
            } else if ((Object) obj instanceof Category) {
                String name = ((Category) (Object) obj).getName();
                // removeChildByName returns the removed child, so a null result means no child had
                // this name and counts as failure.
                success = (((Category) (Object) obj).getBLParent().removeChildByName(name) != null);
            } else if (obj instanceof Measure) {
                String name = ((Measure) obj).getName();
                success = (((Measure) obj).getBLParent().removeChildByName(name) != null);
            } else if (obj instanceof Dimension) {
                String name = ((Dimension) obj).getName();
				// The business logic is read before the dimension is removed, so hierarchies that
				// still list this name can drop it afterwards.
				Object bl = ((Dimension) obj).getBusinessLogic();
                success = ((Dimension) obj).getBLParent().removeChildByName(name) != null;
				if (bl != null) {
					HierarchyInfo[] hierarchies = ((JBusinessLogic) bl).getHierarchyContainer().getHierarchies(name);
					for (HierarchyInfo hierarchy : hierarchies) {
						hierarchy.removeDimension(name);
					}
				}
			} else if (obj instanceof DetailInfo) {
				String name = ((DetailInfo) obj).getName();
				success = ((DetailInfo) obj).getBLParent().removeChildByName(name) != null;
			} else if (obj instanceof jet.universe.businesslogic.FilterInfo) {
				String name = ((jet.universe.businesslogic.FilterInfo) obj).getName();
				success = ((jet.universe.businesslogic.FilterInfo) obj).getBLParent().removeChildByName(name) != null;
			}
			if(success && fromQue){
				handles.remove(key);
			}
		}else{
			setError("Illegal handle: handle is null .");
		}
		return success;
	}


	/**获取指定查询中的字段。
	 * @param qryName
	 *        查询名
	 */
	public String[] getDBFields(String qryName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		return getDBFields(cat.getDatabase().GetQueryByResourceName(qryName));
	}

	/**获取指定查询中的字段。
	 * @param dsName
	 *          数据源名称
	 * @param qryName
	 *        查询名
	 */
	public String[] getDBFields(String dsName,String qryName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		JetUQuery qry = null;
		if(db != null){
			qry = db.GetQueryByResourceName(qryName);
		}
		return qry == null ? new String[0]: getDBFields(qry);
	}

	/**
	 * Any failure while reading fields, including obj not being a JetUQuery, is recorded with
	 * setError and gives an empty array.
	 */
	String[] getDBFields(JetObject obj){
		if(obj != null){
			try{
				Vector vf = ((JetUQuery)obj).getDBFields();
				String[] fields = new String[vf.size()];
				// The array is filled from the end, but index i still matches vector element i, so
				// the order is kept.
				for(int i = fields.length;--i >= 0;){
					fields[i] = ((JetUFldQueryField)vf.elementAt(i)).getResourceName();
				}
				return fields;
			}catch(Exception ex){
				setError(ex);
			}
		}else{
			setError("getDBFields(): Illegal qryName .");
		}
		return new String[0];
	}


	/**获取当前所有公式。
	 * @return 成功返回当前所有公式的字符串数组，失败返回空数组。
	 */
	public String[] getFormulae(){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		Vector formulae = cat.getDatabase().getFormulas();
		String[] fs = new String[formulae.size()];
		for(int i = fs.length;--i >= 0;){
			fs[i] = ((JetUFormula)formulae.elementAt(i)).getResourceName();
		}
		return fs;
	}

	/**获取当前所有公式。
	 * @param dsName
	 *          数据源名称
	 * @return 成功返回当前所有公式的字符串数组，失败返回空数组。
	 */
	public String[] getFormulae(String dsName){
		clearMsg();
		
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		// An unknown data source name leaves this empty vector, giving an empty array rather than
		// null.
		Vector formulae = new Vector();
		if(db != null){
			formulae = db.getFormulas();
		}
		String[] fs = new String[formulae.size()];
		for(int i = fs.length;--i >= 0;){
			fs[i] = ((JetUFormula)formulae.elementAt(i)).getResourceName();
		}
		return fs;
	}

	/**获取当前所有汇总。
	 * @return 成功返回当前所有汇总的字符串数组，失败返回空数组。
	 */
	public String[] getSummaries(){
		clearMsg();
		Vector formulae = cat.getDatabase().getSummaries();
		String[] fs = new String[formulae.size()];
		for(int i = fs.length;--i >= 0;){
			fs[i] = ((JetUSummary)formulae.elementAt(i)).getResourceName();
		}
		return fs;
	}

	/**获取当前所有汇总。
	 * @param dsName
	 *          数据源名称
	 * @return 成功返回当前所有汇总的字符串数组，失败返回空数组。
	 */
	public String[] getSummaries(String dsName){
		clearMsg();

		JetUDatabase db = getDatabase(dsName,cat);
		Vector formulae = new Vector();
		if(db != null){
			formulae = db.getSummaries();
		}
		String[] fs = new String[formulae.size()];
		for(int i = fs.length;--i >= 0;){
			fs[i] = ((JetUSummary)formulae.elementAt(i)).getResourceName();
		}
		return fs;
	}
	
	/**获取当前数据源的所有查询。
	 * @return 成功返回数据源的所有查询的字符串数组，失败返回空数组。
	 */
	public String[] getSQLs(){
		String[] stms;
		JetUUniverse.setUniverse(cat);
		// Only file queries under the default database's connection are listed. Without a
		// connection the result is empty.
		JetUConnection connection = cat.getDatabase().getConnection();
		if(connection != null){
			Vector fqry = connection.getFileQueries();
			stms = new String[fqry.size()];
			int i = stms.length;
			while(--i >= 0){
				stms[i] = ((JetUFileQuery)fqry.elementAt(i)).getResourceName();
			}
		}else{
			stms = new String[0];
		}
		return stms;
	}

	/**获取指定数据源的所有查询。
	 * @param dsName
	 *          数据源名称
	 * @return 成功返回数据源的所有查询的字符串数组，失败返回空数组。
	 */
	public String[] getSQLs(String dsName){
		String[] stms;
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		JetUConnection connection = null;
		if(db != null){
			connection = db.getConnection();
		}
		// A missing data source and a missing connection both end here with an empty array.
		if(connection != null){
			Vector fqry = connection.getFileQueries();
			stms = new String[fqry.size()];
			int i = stms.length;
			while(--i >= 0){
				stms[i] = ((JetUFileQuery)fqry.elementAt(i)).getResourceName();
			}
		}else{
			stms = new String[0];
		}
		return stms;
	}

	/**获取指定SQL查询下的字段名。
	 * @param sqlName
	 *          查询名
	 * @return 成功返回查询下所有字段名的字符串数组，失败返回空数组。
	 */
	public String[] getSQLColumns(String sqlName){
		JetUUniverse.setUniverse(cat);
		JetUConnection connection = cat.getDatabase().getConnection();
		if(connection != null){
			JetUFileQuery fqry = connection.GetFileQueryByResourceName(sqlName);
			if(fqry != null){
				Vector fields = fqry.getChildren();
				int i = fields.size();
				// Walking backwards lets removeElementAt drop non-field children without shifting
				// the entries still to be visited. For example, with children [field, x, field], x
				// at index 1 is removed after index 2 was already checked.
				while(--i >= 0){
					if(!(fields.elementAt(i) instanceof JetUFileQueryField)){
						fields.removeElementAt(i);
					}
				}
				String[] stms = new String[fields.size()];
				for(i = 0;i < fields.size();i++){
					// This gives the field name; getSQLColumnsMap returns the resource name of the
					// same fields in the same order.
					stms[i] = ((JetUFileQueryField)fields.elementAt(i)).getFldName();
				}
				return stms;
			}
		}
		return new String[0];
	}

	/**获取指定数据源,指定SQL查询下的字段名。
	 * @param dsName
	 *          数据源名称
	 * @param sqlName
	 *          查询名
	 * @return 成功返回查询下所有字段名的字符串数组，失败返回空数组。
	 */
	public String[] getSQLColumns(String dsName,String sqlName){
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		JetUConnection connection = null;
		if(db != null){
			connection = db.getConnection();
		}
		if(connection != null){
			JetUFileQuery fqry = connection.GetFileQueryByResourceName(sqlName);
			if(fqry != null){
				Vector fields = fqry.getChildren();
				int i = fields.size();
				while(--i >= 0){
					if(!(fields.elementAt(i) instanceof JetUFileQueryField)){
						fields.removeElementAt(i);
					}
				}
				String[] stms = new String[fields.size()];
				for(i = 0;i < fields.size();i++){
					stms[i] = ((JetUFileQueryField)fields.elementAt(i)).getFldName();
				}
				return stms;
			}
		}
		return new String[0];
	}

	/**获取指定SQL查询下的字段映射名。
	 * @param sqlName
	 *          查询名
	 * @return 成功返回查询下所有字段映射名的字符串数组，失败返回空数组。
	 */
	public String[] getSQLColumnsMap(String sqlName){
		JetUUniverse.setUniverse(cat);
		JetUConnection connection = cat.getDatabase().getConnection();
		if(connection != null){
			JetUFileQuery fqry = connection.GetFileQueryByResourceName(sqlName);
			if(fqry != null){
				Vector fields = fqry.getChildren();
				int i = fields.size();
				while(--i >= 0){
					if(!(fields.elementAt(i) instanceof JetUFileQueryField)){
						fields.removeElementAt(i);
					}
				}
				String[] stms = new String[fields.size()];
				for(i = 0;i < fields.size();i++){
					// This gives the resource name, where getSQLColumns returns field names for
					// the same children.
					stms[i] = ((JetUFileQueryField)fields.elementAt(i)).getResourceName();
				}
				return stms;
			}
		}
		return new String[0];
	}

	/**获取指定数据源,指定SQL查询下的字段映射名。
	 * @param dsName
	 *          数据源名称
	 * @param sqlName
	 *          查询名
	 * @return 成功返回查询下所有字段映射名的字符串数组，失败返回空数组。
	 */
	public String[] getSQLColumnsMap(String dsName,String sqlName){
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		JetUConnection connection = null;
		if(db != null){
			connection = db.getConnection();
		}
		if(connection != null){
			JetUFileQuery fqry = connection.GetFileQueryByResourceName(sqlName);
			if(fqry != null){
				Vector fields = fqry.getChildren();
				int i = fields.size();
				while(--i >= 0){
					if(!(fields.elementAt(i) instanceof JetUFileQueryField)){
						fields.removeElementAt(i);
					}
				}
				String[] stms = new String[fields.size()];
				for(i = 0;i < fields.size();i++){
					stms[i] = ((JetUFileQueryField)fields.elementAt(i)).getResourceName();
				}
				return stms;
			}
		}
		return new String[0];
	}

	/**获取当前数据源的所有用户数据源。
	 * @return 成功返回数据源的所有用户数据源的字符串数组，失败返回空数组。
	 */
	public String[] getUDSs(){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		Vector udss = cat.getDatabase().getDataSources();
		String[] uds = new String[udss.size()];
		for(int i = uds.length;--i >= 0;){
			uds[i] = ((JetUUserDataSource)udss.elementAt(i)).getResourceName();
		}
		return uds;
	}

	/**获取指定数据源的所有用户数据源。
	 * @param dsName
	 *          数据源名称
	 * @return 成功返回数据源的所有用户数据源的字符串数组，失败返回空数组。
	 */
	public String[] getUDSs(String dsName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		Vector udss = new Vector();
		if(db != null){
			udss = db.getDataSources();
		}
		String[] uds = new String[udss.size()];
		for(int i = uds.length;--i >= 0;){
			uds[i] = ((JetUUserDataSource)udss.elementAt(i)).getResourceName();
		}
		return uds;
	}
	
	/**
	 * @return Returns the hDSs.
	 */
	public String[] getHDSs() {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		Vector udss = cat.getDatabase().getHierDataSources();
		String[] hDSs = new String[udss.size()];
		for(int i = hDSs.length;--i >= 0;){
			hDSs[i] = ((JetUHierDataSource)udss.elementAt(i)).getResourceName();
		}
		return hDSs;
	}

	/**
	 * @param dsName
	 *          数据源名称
	 * @return Returns the hDSs of specified data source.
	 */
	public String[] getHDSs(String dsName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		Vector udss = new Vector();
		if(db != null){
			udss = db.getHierDataSources();
		}
		String[] hDSs = new String[udss.size()];
		for(int i = hDSs.length;--i >= 0;){
			hDSs[i] = ((JetUHierDataSource)udss.elementAt(i)).getResourceName();
		}
		return hDSs;
	}
	
	/**获取指定用户数据源下的字段名。
	 * @param udsName
	 *          用户数据源名
	 * @return 成功返回用户数据源下的所有字段的字符串数组，失败返回空数组。
	 */
	public String[] getUDSColumns(String udsName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUUserDataSource uds = cat.getDatabase().getDataSourceByResourceName(udsName);
		if(uds != null){
			Vector udss = uds.getChildren();
			int i = udss.size();
			while(--i >= 0){
				// Only JetUUDSField children are kept. Walking from the end keeps removal from
				// skipping any entry.
				if(!(udss.elementAt(i) instanceof JetUUDSField)){
					udss.removeElementAt(i);
				}
			}
			String[] flds = new String[udss.size()];
			for(i = 0;i < udss.size();i++){
				flds[i] = ((JetUUDSField)udss.elementAt(i)).getFldName();
			}
			return flds;
		}
		return new String[0];
	}

	/**获取指定数据源，指定用户数据源下的字段名。
	 * @param dsName
	 *          数据源名称
	 * @param udsName
	 *          用户数据源名
	 * @return 成功返回用户数据源下的所有字段的字符串数组，失败返回空数组。
	 */
	public String[] getUDSColumns(String dsName,String udsName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		JetUUserDataSource uds = null;
		if(db != null){
			uds = db.getDataSourceByResourceName(udsName);
		}
		if(uds != null){
			Vector udss = uds.getChildren();
			int i = udss.size();
			while(--i >= 0){
				if(!(udss.elementAt(i) instanceof JetUUDSField)){
					udss.removeElementAt(i);
				}
			}
			String[] flds = new String[udss.size()];
			for(i = 0;i < udss.size();i++){
				flds[i] = ((JetUUDSField)udss.elementAt(i)).getFldName();
			}
			return flds;
		}
		return new String[0];
	}

	/**获取指定用户数据源下的字段映射名。
	 * @param udsName
	 *          用户数据源名
	 * @return 成功返回用户数据源下的所有字段映射名的字符串数组，失败返回空数组。
	 */
	public String[] getUDSColumnsMap(String udsName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUUserDataSource uds = cat.getDatabase().getDataSourceByResourceName(udsName);
		if(uds != null){
			Vector udss = uds.getChildren();
			int i = udss.size();
			while(--i >= 0){
				if(!(udss.elementAt(i) instanceof JetUUDSField)){
					udss.removeElementAt(i);
				}
			}
			String[] flds = new String[udss.size()];
			for(i = 0;i < udss.size();i++){
				flds[i] = ((JetUUDSField)udss.elementAt(i)).getResourceName();
			}
			return flds;
		}
		return new String[0];
	}
	

	/**
	 * Returns the resource names of the user data source's UDS fields only. It is empty when the
	 * database or data source is unknown.
	 */
	public String [] getUDSColumnsMap(String databaseName, String udsName)
	{
		clearMsg();
		// This catalog is made the current universe before any lookup, as in every entry point
		// here.
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = getDatabase(databaseName, this.cat);
        JetUUserDataSource uds = null;
		if (db != null)
            uds = db.getDataSourceByResourceName(udsName);
		String ret[];
        if(uds != null) {
            Vector fields = uds.getChildren();
            int i=fields.size();
            // This removes entries from the Vector that getChildren returned. Going backwards
            // keeps the indexes not yet visited valid after each removal.
            while(--i>=0) {
                if(!(fields.elementAt(i) instanceof JetUUDSField))
                    fields.removeElementAt(i);
            }
            ret=new String[fields.size()];
            for (i=0; i<fields.size(); i++) {
                ret[i]=((JetUUDSField)fields.elementAt(i)).getResourceName();
            }
        } else ret=new String[0];
        return ret;
    }

	/**
	 * Names are filled from the end, but each index matches the procedure's position, so the order
	 * is preserved.
	 */
	public String [] getProcedureNames()
	{
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = this.cat.getDatabase();
		JetUConnection con = null;
		if( db != null )
			con = db.getConnection();
		String ret[];
		if( con != null )
		{
			Vector procs = con.getProcedures();
			ret = new String[procs.size()];
			int i=ret.length;
			while(--i>=0)
				ret[i] = ((JetUProcedure)procs.elementAt(i)).getResourceName();
		}
		else
			ret = new String[0];
		return ret;
	}

	public String [] getProcedureNames(String databaseName)
	{
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUConnection con = null;
		JetUDatabase db = getDatabase(databaseName, this.cat);
		if( db != null )
			con = db.getConnection();
		String ret[];
		if( con != null )
		{
			Vector procs = con.getProcedures();
			ret = new String[procs.size()];
			int i=ret.length;
			while(--i>=0)
				ret[i] = ((JetUProcedure)procs.elementAt(i)).getResourceName();
		}
		else
			ret = new String[0];
		return ret;
	}

    /**
     * Uses the catalog's own database. Columns come back as field names, whereas the Map variants
     * return resource names.
     */
    public String[] getProcColumns(String procName) {
      clearMsg();
      JetUUniverse.setUniverse(this.cat);
      JetUConnection con = (cat.getDatabase().getConnection());
      if(con != null) {
          JetUProcedure proc = con.getProcedureByResourceName(procName);
          if(proc != null) {
              // The filtering below removes entries from the Vector that getFields returned.
              Vector fields = proc.getFields();
              int i=fields.size();
              while(--i>=0) {
                  if(!(fields.elementAt(i) instanceof JetUProcField)) {
                      fields.removeElementAt(i);
                  }
              }
              String ret[] = new String[fields.size()];
              for(i=0; i<fields.size(); i++) {
                  ret[i] = ((JetUProcField)fields.elementAt(i)).getFldName();
              }
              return ret;
          }
      }
      return new String[0];
    }

    public String[] getProcColumns(String databaseName, String procName) {
      clearMsg();
      JetUUniverse.setUniverse(this.cat);
      JetUDatabase db = getDatabase(databaseName, this.cat);
      JetUConnection con = null;
      if(db != null)
          con = db.getConnection();
      if(con != null) {
          JetUProcedure proc = con.getProcedureByResourceName(procName);
          if(proc != null) {
              Vector fields = proc.getFields();
              int i=fields.size();
              while(--i>=0) {
                  if(!(fields.elementAt(i) instanceof JetUProcField)) {
                      fields.removeElementAt(i);
                  }
              }
              String ret[] = new String[fields.size()];
              for(i=0; i<fields.size(); i++) {
                  ret[i] = ((JetUProcField)fields.elementAt(i)).getFldName();
              }
              return ret;
          }
      }
      return new String[0];
    }

    public String[] getProcColumnsMap(String procName) {
      clearMsg();
      JetUUniverse.setUniverse(this.cat);
      JetUConnection con = (cat.getDatabase().getConnection());
      if(con != null) {
          JetUProcedure proc = con.getProcedureByResourceName(procName);
          if(proc != null) {
              Vector fields = proc.getFields();
              int i=fields.size();
              while(--i>=0) {
                  if(!(fields.elementAt(i) instanceof JetUProcField)) {
                      fields.removeElementAt(i);
                  }
              }
              String ret[] = new String[fields.size()];
              for(i=0; i<fields.size(); i++) {
                  ret[i] = ((JetUProcField)fields.elementAt(i)).getResourceName();
              }
              return ret;
          }
      }
       return new String[0];
    }
    public String[] getProcColumnsMap(String databaseName, String procName) {
      clearMsg();
      JetUUniverse.setUniverse(this.cat);
      JetUDatabase db = getDatabase(databaseName, this.cat);
      JetUConnection con = null;
      if(db != null)
          con = db.getConnection();
      if(con != null) {
          JetUProcedure proc = con.getProcedureByResourceName(procName);
          if(proc != null) {
              Vector fields = proc.getFields();
              int i=fields.size();
              while(--i>=0) {
                  if(!(fields.elementAt(i) instanceof JetUProcField)) {
                      fields.removeElementAt(i);
                  }
              }
              String ret[] = new String[fields.size()];
              for(i=0; i<fields.size(); i++) {
                  ret[i] = ((JetUProcField)fields.elementAt(i)).getResourceName();
              }
              return ret;
          }
      }
      return new String[0];
    }

	/**
	 * Lists the resource names of the catalog-level parameters, with indexes kept in the same
	 * order as getParameters.
	 */
	public String [] getParameter()
	{

		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		Vector parameters = cat.getParameters();
		String ret[] = new String[parameters.size()];
		int i=ret.length;
		while(--i>=0)
			ret[i] = ((JetUParameter)parameters.elementAt(i)).getResourceName();
		return ret;
	}

    /**
     * An unknown database gives an empty array because the starting Vector is empty.
     */
    public String [] getParameter(String databaseName)
	{

		clearMsg();
		JetUUniverse.setUniverse(this.cat);
        Vector parameters = new Vector();
        JetUDatabase db = getDatabase(databaseName, this.cat);
        if( db != null )
            parameters = db.getParameters();
        String ret[] = new String[parameters.size()];
        int i=ret.length;
        while(--i>=0)
            ret[i] = ((JetUParameter)parameters.elementAt(i)).getResourceName();
        return ret;
    }

	/**
	 * Only plain queries are listed. Demand queries and other queriables are skipped. The scan
	 * runs backwards, so names come out in reverse order of getQueriables.
	 */
	public String [] getQueries()
	{
		int realSize=0;
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
        String ret[];
		if( cat != null )
		{
			Vector queries = cat.getQueriables();
			int qSize = queries.size();
			// Sized for every queriable and trimmed below. For example, 5 queriables of which 3
			// are plain queries give a 3-element array.
			ret = new String[qSize];
			while(--qSize>=0)
				if(queries.elementAt(qSize) instanceof JetUQuery&& !(queries.elementAt(qSize) instanceof JetUDemandQuery))
					ret[realSize++] = ((JetUQuery)queries.elementAt(qSize)).getResourceName();
		}
		else
			ret = new String[0];
		// Trimming keeps unused null slots out of the result.
		if (realSize<ret.length) {
            String tmpRet[] = new String[realSize];
            System.arraycopy(ret,0,tmpRet,0,realSize);
            ret = tmpRet;
        }
		return ret;
	}

	/**
	 * Demand queries are removed in place before naming, and the order of the remaining queries is
	 * kept.
	 */
	public String [] getQueries(String databaseName)
	{

		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = getDatabase(databaseName, this.cat);
		Vector queries = new Vector();
		if( db != null )
			queries = db.getQueries();
        int qSize=queries.size();
        while(--qSize>=0) {
            if(queries.elementAt(qSize) instanceof JetUDemandQuery)
                queries.removeElementAt(qSize);
        }
		String ret[] = new String[queries.size()];
		int i=ret.length;
		while(--i>=0)
			ret[i] = ((JetUQuery)queries.elementAt(i)).getResourceName();
		return ret;
	}

	/**
	 * Strips one catalog suffix. For example, "sales.cat" and "sales.cat.xml" both give "sales",
	 * and "a.cat.cat" gives "a.cat". A name ending in ".cat.xml" never ends in ".cat", so the
	 * order of the two tests does not matter.
	 */
	String getCatalogName(String name)
	{
		if( name.endsWith(".cat") )
			name = name.substring(0, name.length() -
				".cat".length() );
		else if( name.endsWith(".cat.xml") )
			name = name.substring(0, name.length()  -
				".cat.xml".length());
		return name;
	}

	/**
	 * The order of these tests matters: a subtype must be tested before any type it extends.
	 * Demand queries get 25 before the plain query test could give 5, XML connections get 26
	 * before the connection test, and business views get 32 before the business logic test. A null
	 * object, an unmatched type, or a table view that is none of table, view, synonym or alias all
	 * give -1.
	 */
	@Override
	int getClassType(JetObject obj)
	{
		if( obj != null )
		{
			if( obj instanceof JetUUniverse )
				return CATALOG;

			else if(obj instanceof JetUDatabase)
				return DATABASE;

			else if( (Object) obj instanceof JetUXMLConnection)
				return XML_CONNECTION;

			else if( obj instanceof JetUConnection )
 				return CONNECTION;

			else if( (Object) obj instanceof MetadataContainerImpl )
				 return XML_MDCONTAINER;

			else if( obj instanceof JetUDemandQuery )
				return ONDEMAND_QUERY;

			else if( obj instanceof JetUQuery )
				return QUERY;
            
            else if( obj instanceof JetUProcedure )
				return PROCEDURE;

            else if( obj instanceof JetUUserDataSource )
                return UDS;

			else if( obj instanceof JetUFileQuery )
				return FILESQL;

			else if( obj instanceof JetUSummary )
				return SUMMARY;

			else if( obj instanceof JetUFormula )
				return FORMULA;

			else if( obj instanceof JetUParameter )
				return PARAMETER;

			else if( (Object) obj instanceof JetUWherePortion )
				return WHEREPORTION;

			else if( obj instanceof JetUTableView )
			{
				// A table view that reports none of the four kinds does not fall through to the
				// field test below. It ends at -1.
				if( ((JetUTableView)obj).isTable() )
					return TABLE;
				else if( ((JetUTableView)obj).isView() )
					return VIEW;
				else if( ((JetUTableView)obj).isSynonym() )
					return SYNONYM;
				else if( ((JetUTableView)obj).isAlias() )
					return ALIAS;
			}
            else if( (Object) obj instanceof JetUFileQueryField || (Object) obj instanceof JetUProcField || (Object) obj instanceof JetUQueryField || (Object) obj instanceof JetUUDSField || obj instanceof JetUField)
				return COLUMN;

            else if( obj instanceof JetUHierDataSource )
				return HDS;

            else if( obj instanceof BusinessView )
                return BUSINESSVIEW;
            else if( obj instanceof BusinessLogic )
				return BUSINESSLOGIC;
			else if( (Object) obj instanceof Category )
				return BUSINESSLOGIC_CATEGORY;
			else if( obj instanceof Dimension )
				return BUSINESSLOGIC_DIMENSION;
			else if( obj instanceof Measure )
				return BUSINESSLOGIC_MEASURE;
            else if( obj instanceof DetailInfo )
                return BUSINESSLOGIC_DETAILINFO;
			else if( obj instanceof Hierarchy )
				return BUSINESSLOGIC_HIERARCHY;
			else if( (Object) obj instanceof HierarchyContainerImpl )
				return BUSINESSLOGIC_HIERARCHYCONTAINER;
		}

		return -1;
	}

	public String[] getTables()
	{
		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(null);
		String ret[] = new String[tableViews.size()];
		int i=ret.length;
		while(--i>=0)
			ret[i] = ((JetUTableView)tableViews.elementAt(i)).getResourceName();
		return ret;
	}

	public String[] getTables(String databaseName)
	{
		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(databaseName);
		String ret[] = new String[tableViews.size()];
		int i=ret.length;
		while(--i>=0)
			ret[i] = ((JetUTableView)tableViews.elementAt(i)).getResourceName();
		return ret;
	}

	/**
	 * Matches getTableName case-insensitively. The backwards scan means that when two views match,
	 * the one later in the list wins.
	 */
	public String[] getTableColumns(String tableName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(null);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getFldName();
				return a;
			}
		}
		return new String[0];
	}

	/**
	 * With realName true, the match is against the resource name. Otherwise it is against the
	 * table name. Either way the result holds field names.
	 */
	public String[] getTableColumns(String tableName, boolean realName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(null);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( (realName && ((JetUTableView)tableViews.elementAt(i)).getResourceName().equalsIgnoreCase(tableName) )	|| (!realName && ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) ) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getFldName();
				return a;
			}
		}
		return new String[0];
	}

	public String[] getTableColumns(String databaseName, String tableName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(databaseName);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getFldName();
				return a;
			}
		}
		return new String[0];
	}

	public String[] getTableColumns(String databaseName, String tableName, boolean realName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(databaseName);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( (realName && ((JetUTableView)tableViews.elementAt(i)).getResourceName().equalsIgnoreCase(tableName) )	|| (!realName && ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) ) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getFldName();
				return a;
			}
		}
		return new String[0];
	}


	/**
	 * Same matching as getTableColumns, but it returns resource names instead of field names.
	 */
	public String[] getTableColumnsMap(String tableName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(null);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getResourceName();
				return a;
			}
		}
		return new String[0];
	}

	public String[] getTableColumnsMap(String tableName, boolean realName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(null);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( (realName && ((JetUTableView)tableViews.elementAt(i)).getResourceName().equalsIgnoreCase(tableName) )	|| (!realName && ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) ) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getResourceName();
				return a;
			}
		}
		return new String[0];
	}

	public String[] getTableColumnsMap(String databaseName, String tableName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(databaseName);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getResourceName();
				return a;
			}
		}
		return new String[0];
	}

	public String[] getTableColumnsMap(String databaseName, String tableName, boolean realName)
	{

		JetUUniverse.setUniverse(this.cat);
		Vector tableViews = getTablesInCurrentConnection(databaseName);
		int i = 0;
		if( tableViews != null )
			i=tableViews.size();
		for( --i; i>=0; i-- )
		{
			if( (realName && ((JetUTableView)tableViews.elementAt(i)).getResourceName().equalsIgnoreCase(tableName) )	|| (!realName && ((JetUTableView)tableViews.elementAt(i)).getTableName().equalsIgnoreCase(tableName) ) )
			{
				Vector fields = ((JetUTableView)tableViews.elementAt(i)).getChildren();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUField)fields.elementAt(k)).getResourceName();
				return a;
			}
		}
		return new String[0];
	}

	/**
	 * An empty Vector instead of null lets every caller size its array directly. This is also
	 * where the table listing methods get their message cleared, since they do not call clearMsg
	 * themselves.
	 */
	Vector getTablesInCurrentConnection(String databaseName)
	{
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase db = getDatabase(databaseName, this.cat);
		JetUConnection connection = null;
		if( db != null )
			connection = db.getConnection();
		if( connection != null )
			return connection.getTableViews();
		else
			return new Vector();
	}

	/**
	 * realName chooses between the resource name and the procedure name for the case-insensitive
	 * match. Scanning backwards makes the last matching procedure win.
	 */
	public String[] getSPFields(String databaseName, String procName, boolean realName)
	{
		JetUUniverse.setUniverse(this.cat);
		Vector procedures = getProcedures(databaseName);
		for( int i=procedures.size()-1; i>=0; i-- )
		{
			if( (realName && ((JetUProcedure)procedures.elementAt(i)).getResourceName().equalsIgnoreCase(procName) )	|| (!realName && ((JetUProcedure)procedures.elementAt(i)).getProcedureName().equalsIgnoreCase(procName) ) )
			{
				Vector fields = ((JetUProcedure)procedures.elementAt(i)).getFields();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUProcField)fields.elementAt(k)).getFldName();
				return a;
			}
		}
		return new String[0];
	}

	/**
	 * Same lookup as getSPFields, returning resource names.
	 */
	public String[] getSPFieldsMap(String databaseName, String procName, boolean realName)
	{
		JetUUniverse.setUniverse(this.cat);
		Vector procedures = getProcedures(databaseName);
		for( int i=procedures.size()-1; i>=0; i-- )
		{
			if( (realName && ((JetUProcedure)procedures.elementAt(i)).getResourceName().equalsIgnoreCase(procName) )	|| (!realName && ((JetUProcedure)procedures.elementAt(i)).getProcedureName().equalsIgnoreCase(procName) ) )
			{
				Vector fields = ((JetUProcedure)procedures.elementAt(i)).getFields();
				String a[] = new String[fields.size()];
				for( int k=0; k<fields.size(); k++ )
					a[k] = ((JetUProcField)fields.elementAt(k)).getResourceName();
				return a;
			}
		}
		return new String[0];
	}

    public String[] getTables(boolean realName)
	{
		return getTables(null,null,realName);
	}

	public String[] getTables(String databaseName, boolean realName)
	{
		return getTables(databaseName, null,realName);
	}

	/**
	 * The elements of getTablesInDatabase are cast straight to String, so that method must return
	 * names, not table view objects. The tables of the data source's default connection are listed,
	 * those of ownerName only when it is given, without system tables.
	 */
	public String[] getTables(String databaseName, String ownerName, boolean realName)
	{
		JetUUniverse.setUniverse(this.cat);
		Vector tables =  getTablesInDatabase(databaseName, null, null, ownerName, false, -1);
		String[] names = new String[tables.size()];
		for(int i=names.length-1; i>=0; i--)
			names[i] = (String)tables.elementAt(i);
		return names;
	}

    /**
     * An unknown query name records an error and returns a QueryTableInfo built with 1 instead of
     * null, so callers should check the message.
     */
    public QueryTableInfo getColumns(String qName, boolean realName)
    {
    	clearMsg();
    	JetUUniverse.setUniverse(this.cat);
    	JetUQuery query = this.cat.getDatabase().GetQueryByResourceName(qName);
    	if (query==null) {
    		setError("getColumns("+qName+"): void query name. ");
    		return new QueryTableInfo(1);
    	} else
    		return getColumns(query, realName);
    }


	/**
	 * Lists each table of the query with its columns. Column names come from getFldName, not
	 * resource names. With fromDatabase the columns are read from the live table or view
	 * definitions instead.
	 */
	public QueryTableInfo getColumns(String databaseName, String queryName, boolean fromDatabase) {
		clearMsg();
		// Makes cat the current universe before the database and query lookups below.
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		JetUQuery query = null;
		if (database!=null)
			query = database.GetQueryByResourceName(queryName);
		if (query==null) {
			setError("getColumns(" + queryName + "): void query name. ");
			// An unknown database or query yields a new QueryTableInfo, not null, and the reason
			// is left in the error message.
			return new QueryTableInfo(1);
		}
		return getColumns(query, fromDatabase);
	}

	/**
	 * Tables are listed in first-seen order. Tables that own a selected field come first, then any
	 * other table the query joins or references.
	 */
	QueryTableInfo getColumns(JetUQuery query, boolean fromDatabase) {
		Vector dbFields = query.getDBFields();
		// Names of every table used by the query. This list is only read when fromDatabase is
		// true.
		Vector psqlTableInQuery = new Vector();
		Vector psqlTablesVector = query.getPsqlQuery().getPsqlTablesVector();
		QueryTableInfo qi = new QueryTableInfo(8);
		for (int i = 0; i < dbFields.size(); i++) {
			JetUQueryField field = (JetUQueryField)dbFields.elementAt(i);
			// Only plain field columns carry a table. Computed and other field kinds are skipped
			// here.
			if (field instanceof JetUFldQueryField) {
				String tableName = ((JetUFldQueryField)field).getTableShowName();
				String fieldName = field.getFldName();
				int index = qi.indexOf(tableName);
				if (index==-1) { // tableName doesn't exist in qi
					TableInfo ti = new TableInfo(tableName, 16);
					ti.add(fieldName);
					qi.add(ti);
					psqlTableInQuery.add(tableName);
				} else {
					qi.getTableInfo(index).add(fieldName);
				}
			}
		}

		// Adds tables that the query uses but selects no field from. For example, a table that
		// appears only in a join.
		for (int i=0; i<psqlTablesVector.size(); i++) {
			String tableName = ((PsqlTable)psqlTablesVector.elementAt(i)).getShowName(false);
			if (qi.indexOf(tableName)==-1)
				psqlTableInQuery.add(tableName);
		}

		// Discards the field-based result and rebuilds it from the connection's table and view
		// definitions, in the order of psqlTableInQuery.
		if (fromDatabase) {
			qi = new QueryTableInfo(8);
			JetUConnection conn = query.getDatabase().getConnection();
			for (int i=0; i<psqlTableInQuery.size(); i++) {
				String tableName = (String)psqlTableInQuery.elementAt(i);
				JetUTableView tv = conn.GetTableOrViewByResourceName(tableName);
				// A table the connection cannot resolve is left out of the result rather than
				// reported.
				if (tv!=null) {
					Vector fields = tv.getFields();
					TableInfo ti = new TableInfo(tableName, 16);
					for (int j=0; j<fields.size(); j++) {
						ti.add(((JetUField)fields.elementAt(j)).getFldName());
					}
					qi.add(ti);
				}
			}
		}
		return qi;
	}

	/**
	 * Get tables and columns contained by the specified query
	 * Column names are resource names and table names are show names
	 * @param queryName resource name of a query
	 * @return QueryTableInfo including table names and column names of the query
	 */
	public QueryTableInfo getMapColumns(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQuery query = cat.getDatabase().GetQueryByResourceName(queryName);
		if (query==null) {
			setError("getMapColumns(" + queryName + "): void query name. ");
			return new QueryTableInfo(1);
		}
		return getMapColumns(query);
	}

	/**
	 * Get tables and columns contained by specified query in assigned catalog universe
	 * Column names are resource names and table names are show names
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a query
	 * @return QueryTableInfo including table names and column names of the query
	 */
	public QueryTableInfo getMapColumns(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		JetUQuery query = null;
		if (database!=null)
			query = database.GetQueryByResourceName(queryName);
		if (query==null) {
			setError("getMapColumns(" + queryName + "): void query name. ");
			return new QueryTableInfo(1);
		}
		return getMapColumns(query);
	}

	/**
	 * Same grouping as getColumns, but the columns are reported by resource name.
	 */
	QueryTableInfo getMapColumns(JetUQuery query) {
		Vector dbFields = query.getDBFields();
		QueryTableInfo qi = new QueryTableInfo(8);
		// Set again so that direct package callers also run with cat as the current universe.
		JetUUniverse.setUniverse(cat);
		for (int i = 0; i < dbFields.size(); i++) {
			JetUQueryField field = (JetUQueryField)dbFields.elementAt(i);
			if (field instanceof JetUFldQueryField) {
				String tableName = ((JetUFldQueryField)field).getTableShowName();
				String fieldName = field.getResourceName();
				int index = qi.indexOf(tableName);
				if (index==-1) { // tableName doesn't exist in qi
					TableInfo ti = new TableInfo(tableName, 16);
					ti.add(fieldName);
					qi.add(ti);
				} else {
					qi.getTableInfo(index).add(fieldName);
				}
			}
		}
		return qi;
	}

	/**
	 * Get the comp column names contained by the specified query
	 * @param queryName resource name of a query
	 * @return resource names of the comp columns
	 */
	public String[] getCompColumns(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQuery query = cat.getDatabase().GetQueryByResourceName(queryName);
		return getCompColumns(query);
	}

	/**
	 * Get the comp column names contained by the specified query in the assigned universe
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a query
	 * @return resource names of the comp columns
	 */
	public String[] getCompColumns(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		JetUQuery query = null;
		if (database == null) 
			return new String[0];
		query = database.GetQueryByResourceName(queryName);
		return getCompColumns(query);
	}

	String[] getCompColumns(JetUQuery query) {
		Vector compCols = new Vector();
		Vector queryFields = query.getFields();
		for (int i = 0; i < queryFields.size(); i++) {
			JetUQueryField field = (JetUQueryField)queryFields.elementAt(i);
			if (field instanceof JetUCompColQueryField) {
				compCols.add(field);
			}
		}
		// Keeps the order in which the computed columns appear in the query's fields.
		String[] ret = new String[compCols.size()];
		for (int i = 0; i < compCols.size(); i++) {
			JetUCompColQueryField field = (JetUCompColQueryField)compCols.elementAt(i);
			ret[i] = field.getResourceName();
		}
		return ret;
	}

	/**
	 * Get the comp column handles contained by the specified query in the assigned universe
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a query
	 * @return qualified names of the comp columns
	 */
	public String[] getCompColumnHandles(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new String[0];
		JetUQuery query = database.GetQueryByResourceName(queryName);
		return getCompColumnHandles(query);
	}

	/**
	 * Same selection as getCompColumns, but returns qualified names instead of resource names.
	 */
	String[] getCompColumnHandles(JetUQuery query) {
		Vector compCols = new Vector();
		Vector queryFields = query.getFields();
		for (int i = 0; i < queryFields.size(); i++) {
			JetUQueryField field = (JetUQueryField)queryFields.elementAt(i);
			if (field instanceof JetUCompColQueryField) {
				compCols.add(field);
			}
		}
		String[] ret = new String[compCols.size()];
		for (int i = 0; i < compCols.size(); i++) {
			JetUCompColQueryField field = (JetUCompColQueryField)compCols.elementAt(i);
			ret[i] = field.getQualifyName();
		}
		return ret;
	}

	/**
	 * Return joined tables and columns of the specified query.
	 * @param queryName resource name of a query
	 * @return array of joined tables and columns of the query. 
	 * if no join information in the query, return an empty array
	 * Each row holds 7 elements
	 * (1) table 1 name
	 * (2) col name in table 1
	 * (3) table 2 name
	 * (4) col name in table 2
	 * (5) join operator
	 * (6) "false"
	 * (7) outer join value
	 */
	public String[][] getJoins(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQuery query = cat.getDatabase().GetQueryByResourceName(queryName);
		return getJoins(query);
	}

	/**
	 * Return joined tables and columns of the specified query.
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a query
	 * @return array of joined tables and columns of the query. 
	 * if no join information in the query, return an empty array
	 * Each row holds 7 elements
	 * (1) table 1 name
	 * (2) col name in table 1
	 * (3) table 2 name
	 * (4) col name in table 2
	 * (5) join operator
	 * (6) "false"
	 * (7) outer join value
	 */
	public String[][] getJoins(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new String[0][0];
		JetUQuery query = database.GetQueryByResourceName(queryName);
		return getJoins(query);
	}

	public JoinInfo[] getJoinInfos(String queryName) {
		return transferJoinInfo(getJoins(queryName));
	}

	public JoinInfo[] getJoinInfos(String databaseName, String queryName) {
		return transferJoinInfo(getJoins(databaseName, queryName));
	}

	/**
	 * Converts 7-column join rows into JoinInfo objects, one per row, in row order.
	 */
	JoinInfo[] transferJoinInfo(String[][] joins) {
		if (joins==null)
			return new JoinInfo[0];
		JoinInfo[] infos = new JoinInfo[joins.length];
		int outerJoin;
		for (int i=0; i<infos.length; i++) {
			try {
				// A missing or non-numeric outer-join value becomes 0.
				outerJoin = Integer.parseInt(joins[i][6]);
			} catch (NumberFormatException e) {
				outerJoin = 0;
			}
			// Arguments are taken out of row order: the operator (column 4) is passed between the
			// first table/column pair and the second.
			infos[i] = new JoinInfo(joins[i][0], joins[i][1], joins[i][4], joins[i][2], joins[i][3], joins[i][5].equalsIgnoreCase("true"), outerJoin);
		}
		return infos;
	}

	String[][] getJoins(JetUQuery query) {
		if (query!=null) {
			Vector joinsVector = query.getPsqlQuery().getPsqlJoinsVector();

			// Each row has exactly 7 entries. An empty joins vector gives a 0-row array.
			String[][] ret = new String[joinsVector.size()][7];
			for (int i = 0; i < joinsVector.size(); i++) { 
				PsqlJoin join = (PsqlJoin)joinsVector.elementAt(i);
				ret[i][0] = join.getTableFrom().getName();
				ret[i][1] = join.getColumnFrom().getName();
				ret[i][2] = join.getTableTo().getName();
				ret[i][3] = join.getColumnTo().getName();
				ret[i][4] = join.getOperator();
				// This flag is always "false", so transferJoinInfo always builds JoinInfo with
				// false.
				ret[i][5] = "false";
				ret[i][6] = String.valueOf(join.getOuterJoin());
			}
			return ret;
		}
		return new String[0][0];
	}

	/**
	 * Specific conditions in QBE grid of the specified query
	 * @param queryName resource name of a query
	 * @return array of QBE conditions
	 * (1) table name
	 * (2) column name
	 * (3) condition1
	 * (4) condition2
	 * (5) etc
	 */
	public String[][] getQBEInfo(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQuery query = cat.getDatabase().GetQueryByResourceName(queryName);
		return getQBEInfo(query);
	}

	/**
	 * Specific conditions in QBE grid of the specified query in assigned universe
	 * @param databaseName resource name of a catalog universe 
	 * @param queryName resource name of a query
	 * @return array of QBE conditions
	 * (1) table name
	 * (2) column name
	 * (3) condition1
	 * (4) condition2
	 * (5) etc
	 */
	public String[][] getQBEInfo(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new String[0][0];
		JetUQuery query = database.GetQueryByResourceName(queryName);
		return getQBEInfo(query);
	}

	String[][] getQBEInfo(JetUQuery query) {
		if (query!=null) {
			Vector selColumnsVector = query.getPsqlQuery().getSelColsVector();
			int maxCond = 0;
			for (int i=0; i<selColumnsVector.size(); i++) {
				Vector psqlConditions = ((PsqlSelColumn)selColumnsVector.elementAt(i)).getConditionsVector();
				if (psqlConditions.size() > maxCond)
					maxCond = psqlConditions.size();
			}
			// Columns 0 and 1 hold table and column, and the conditions follow. The width fits the
			// column with the most conditions. Example: condition counts 1 and 3 give width 5, and
			// the first row keeps nulls in [3] and [4].
			String[][] ret = new String[selColumnsVector.size()][maxCond+2];
			for (int i=0; i<selColumnsVector.size(); i++) {
				PsqlSelColumn salCol = (PsqlSelColumn)selColumnsVector.elementAt(i);
				Vector psqlConditions = salCol.getConditionsVector();
				ret[i][1] = salCol.getName();
				ret[i][0] = salCol.getTableName();
				for (int j=0; j<psqlConditions.size(); j++) {
					ret[i][j+2] = (String)psqlConditions.elementAt(j);
				}
			}
			return ret;
		} 
		return new String[0][0];
	}

	public QBEInfo[] getQBEInfos(String queryName) {
		return transferQBEInfo(getQBEInfo(queryName));
	}

	public QBEInfo[] getQBEInfos(String databaseName, String queryName) {
		return transferQBEInfo(getQBEInfo(databaseName, queryName));
	}

	QBEInfo[] transferQBEInfo(String[][] array) {
		if (array.length == 0)
			return new QBEInfo[0];
		// Upper bound for the result: every cell of every row. It relies on all rows having the
		// width of row 0, which getQBEInfo guarantees. Example: 2 rows of width 5 reserve 10
		// slots.
		QBEInfo[] infos = new QBEInfo[array.length*array[0].length];
		int pos = 0;
		for (int i=0; i<array.length; i++) {
			// Starts at 2 to skip the table and column cells. Null padding and empty conditions
			// produce no QBEInfo.
			for (int j=2; j<array[i].length; j++) {
				if (array[i][j]!=null && array[i][j].length()!=0) {
					infos[pos++] = new QBEInfo(array[i][0], array[i][1], array[i][j]);
				}
			}
		}
		// Trims the buffer to the conditions actually found. Example: 4 conditions out of 10 slots
		// give a 4-element result.
		QBEInfo[] ret = new QBEInfo[pos];
		System.arraycopy(infos, 0, ret, 0, pos);
		return ret;
	}

	/**
	 * Return all the subqueries in current query.
	 * @param queryName resource name of a query
	 * @return resource name of subqueries
	 */
	public String[] getSubQueries(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQuery query = cat.getDatabase().GetQueryByResourceName(queryName);
		if (query==null)
			setError("getSubQueries(" + queryName + "): invalid query name");
		return getSubQueries(query);
	}

	/**
	 * Return all the subqueries in current query.
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a query
	 * @return resource name of subqueries
	 */
	public String[] getSubQueries(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		JetUQuery query = null;
		if (database != null)
			query = database.GetQueryByResourceName(queryName);
		if (query==null)
			setError("getSubQueries(" + queryName + "): invalid query name");
		return getSubQueries(query);
	}

	/**
	 * Scans the query's conditions for names of other queries in the same database. Each collected
	 * name is returned without its first character.
	 */
	String[] getSubQueries(JetUQuery query) {
		Vector tmpQryName = new Vector();

		if (query==null) {
			setError("getSubQueries( ): void qryName");
			return new String[0];
		}
		// Resource names of all queries in the query's database, the candidates a condition
		// operand may name.
		Vector qryVector = query.getDatabase().getQueries();
		String[] qryNameLib = new String[qryVector.size()];
		for (int i=0; i<qryVector.size(); i++) {
			qryNameLib[i] = ((JetUQuery)qryVector.elementAt(i)).getResourceName();
		}
		RptPsqlQuery psqlQuery = query.getPsqlQuery();
		Vector searchConditionGroups = RptPsqlQuery.convertExpression2Vector(psqlQuery.getSearchConditionGroups());
		// Grouped search conditions take precedence. The flat AND expression vector is used only
		// when no groups exist.
		if (searchConditionGroups==null || searchConditionGroups.size()==0) {
			Vector andExpressionVector = psqlQuery.getAndExpressionVector();
			if (andExpressionVector == null || andExpressionVector.size() == 0)
				return new String[0];
			// The flat vector holds 4 entries per condition, and only entries 1 and 3 are checked.
			// Example: size 8 gives 2 conditions and reads indices 1, 3, 5 and 7. Trailing entries
			// beyond a multiple of 4 are ignored.
			for (int i = 0, index=0, conditionCount=andExpressionVector.size()/4; i < conditionCount; i++) {
				index++; // skip first element of the condition
				String q1 = (String)andExpressionVector.elementAt(index++);
				index++; // skip third element of the condition
				String q2 = (String)andExpressionVector.elementAt(index++);
				parseSubquery(tmpQryName, qryNameLib, q1);
				parseSubquery(tmpQryName, qryNameLib, q2);
			}
		} else {
			for (int i = 0; i < searchConditionGroups.size(); i++) {
				Vector group = (Vector)searchConditionGroups.elementAt(i);
				String[] pair = null; // [0]:q1, [2]:q2. [1]/[3] are omitted
				for (int j = 0; j < group.size(); j++) {
					pair = (String[])group.elementAt(j);
					parseSubquery(tmpQryName, qryNameLib, pair[0]);
					parseSubquery(tmpQryName, qryNameLib, pair[2]);
				}
			}
		}

		String[] ret = new String[tmpQryName.size()];
		// drop the leading marker character
		for (int i = 0; i < tmpQryName.size(); i++) {
			// Every collected entry must hold at least one character, because substring(1) on an
			// empty string throws.
			ret[i] = ((String)tmpQryName.elementAt(i)).substring(1);
		}
		return ret;
	}

	/**
	 * Get all the AND conditions of specified query.
	 * @param queryName resource name of a query
	 * @return AND conditions, one row of 4 strings for each AND condition.
	 */
	public String[][] getAndConditions(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQuery query = cat.getDatabase().GetQueryByResourceName(queryName);
		return getAndConditions(query);
	}

	public String[][] getAndConditions(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new String[0][0];
		JetUQuery query = database.GetQueryByResourceName(queryName);
		return getAndConditions(query);
	}

	/**
	 * Returns one 4-string row per condition. Both the flat and the grouped forms put their
	 * entries in a different column order, shown below.
	 */
	String[][] getAndConditions(JetUQuery query) {
		if (query!=null) {
			RptPsqlQuery psqlQuery = query.getPsqlQuery();
			Vector searchConditionGroups = RptPsqlQuery.convertExpression2Vector(psqlQuery.getSearchConditionGroups());
			if (searchConditionGroups==null || searchConditionGroups.size()==0) {
				Vector andExpressionVector = psqlQuery.getAndExpressionVector();
				if (andExpressionVector == null || andExpressionVector.size() == 0)
					return new String[0][0];
				// Integer division drops a trailing partial condition. Example: 9 entries give 2
				// rows.
				int conditionCount = andExpressionVector.size()/4;
				String[][] ret = new String[conditionCount][4];
				for (int i=0, index=0; i<conditionCount; i++) {
					String q1 = (String)andExpressionVector.elementAt(index++);
					String tableOrMap = (String)andExpressionVector.elementAt(index++);
					String condition = (String)andExpressionVector.elementAt(index++);
					String table = (String)andExpressionVector.elementAt(index++);
					// Flat entries 1, 2 and 3 become columns 0, 1 and 2, and entry 0 moves to
					// column 3.
					ret[i][3] = q1;
					ret[i][0] = tableOrMap;
					ret[i][1] = condition;
					ret[i][2] = table;
				}
				return ret;
			} else {
				// Rows are the sum of all group sizes, and index runs across groups. Example:
				// groups of 2 and 3 give 5 rows.
				int conditionCount = 0;
				int index = 0;
				for (int i=0; i<searchConditionGroups.size(); i++) {
					conditionCount += ((Vector)searchConditionGroups.elementAt(i)).size();
				}
				String[][] ret = new String[conditionCount][4];
				for (int i = 0; i < searchConditionGroups.size(); i++) {
					Vector group = (Vector)searchConditionGroups.elementAt(i);
					String[] pair = null;
					for (int j = 0; j < group.size(); j++) {
						pair = (String[])group.elementAt(j);
						// Grouped form: pair[3] becomes column 0, and pair[0..2] fill columns 1 to
						// 3.
						ret[index][0] = pair[3];
						ret[index][1] = pair[0];
						ret[index][2] = pair[1];
						ret[index][3] = pair[2];
						index++;
					}
				}
				return ret;
			}
		} else 
			setError("getAndConditions( ): void qryName ");

		return new String[0][0];
	}

	public AndInfo[] getAndInfos(String queryName) {
		return toAndInfos(getAndConditions(queryName));
	}

	public AndInfo[] getAndInfos(String databaseName, String queryName) {
		return toAndInfos(getAndConditions(databaseName, queryName));
	}

	/**
	 * Converts each 4-string row into an AndInfo with the columns in the same order. A null array
	 * gives an empty result.
	 */
	private AndInfo[] toAndInfos(String[][] array) {
		if (array==null)
			return new AndInfo[0];
		AndInfo[] ret = new AndInfo[array.length];
		for (int i=0; i<ret.length; i++) {
			ret[i] = new AndInfo(array[i][0], array[i][1], array[i][2], array[i][3]);
		}
		return ret;
	}

	/**
	 * Get resource names of the columns of a table, view or query
	 * @param queryName resource name of a table, view or query
	 * @return resource names of its columns
	 */
	public String[] getColumnMappingnames(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQueriable queriable = cat.getDatabase().getQueriableByResourceName(queryName);
		return getColumnMappingnames(queriable);		
	}

	public String[] getColumnMappingnames(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new String[0];
		JetUQueriable queriable = database.getQueriableByResourceName(queryName);
		return getColumnMappingnames(queriable);		
	}

	/**
	 * Every field of the queriable is cast to JetUResourceEntity, so a field of another type
	 * throws ClassCastException.
	 */
	String[] getColumnMappingnames(JetUQueriable queriable) {
		Vector vector;
		String resourceNames[];
		if (queriable!=null) {
			vector = queriable.getFields();
			resourceNames = new String[vector.size()];
			for (int i = 0; i < vector.size(); i++){
				resourceNames[i] = ((JetUResourceEntity)vector.elementAt(i)).getResourceName();
			}
			return resourceNames;
		}
		setError("getColumnMappingnames(): void qryName");
		return new String[0];
	}

	/**
	 * Return the table names and columns of the queriable which can be grouped by.
	 * @param queryName resource name of a queriable
	 * @return table name and columns which can be grouped by
	 */
	public QueryTableInfo getColumnsCanBeGroupedBy(String queryName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUQueriable queriable = cat.getDatabase().getQueriableByResourceName(queryName);
		return getColumnsCanBeGroupedBy(queriable);		
	}

	/**
	 * Return the table names and columns of the queriable which can be grouped by.
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a queriable
	 * @return table name and columns which can be grouped by
	 */
	public QueryTableInfo getColumnsCanBeGroupedBy(String databaseName, String queryName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new QueryTableInfo(0);
		JetUQueriable queriable = database.getQueriableByResourceName(queryName);
		return getColumnsCanBeGroupedBy(queriable);		
	}

	/**
	 * Plain field columns are grouped under their table show name. File, UDS and procedure fields
	 * are grouped under the queriable's own resource name. Other field kinds are left out.
	 */
	QueryTableInfo getColumnsCanBeGroupedBy(JetUQueriable queriable) {
		QueryTableInfo ret = new QueryTableInfo(8);
		if (queriable!= null){

			Vector vector = queriable.getFields();
			// A null field vector is treated as no fields, which gives an empty result.
			int count = (vector == null) ? 0 : vector.size();
			for (int i = 0; i < count; i++) {
				JetUQueriableField field = (JetUQueriableField)vector.elementAt(i);
				if (field instanceof JetUFldQueryField) {
					String queryName = ((JetUFldQueryField)field).getTableShowName();
					String fieldName = ((JetUDBTreeNode)field).getResourceName();
					int index = ret.indexOf(queryName);
					if (index==-1) { // name doesn't exist in ret
						TableInfo ti = new TableInfo(queryName, 16);
						ti.add(fieldName);
						ret.add(ti);
					} else {
						ret.getTableInfo(index).add(fieldName);
					}
					
				} else if (field instanceof JetUFileQueryField) {
					String qryName = queriable.getResourceName();
					String fieldName = ((JetUDBTreeNode)field).getResourceName();
					int index = ret.indexOf(qryName);
					if (index==-1) { // name doesn't exist in ret
						TableInfo ti = new TableInfo(qryName, 16);
						ti.add(fieldName);
						ret.add(ti);
					} else {
						ret.getTableInfo(index).add(fieldName);
					}
					
				} else if (field instanceof JetUUDSField) {
					String qryName = queriable.getResourceName();
					String fieldName = ((JetUDBTreeNode)field).getResourceName();
					int index = ret.indexOf(qryName);
					if (index==-1) { // name doesn't exist in ret
						TableInfo ti = new TableInfo(qryName, 16);
						ti.add(fieldName);
						ret.add(ti);
					} else {
						ret.getTableInfo(index).add(fieldName);
					}
					
				} else if (field instanceof JetUProcField) {
					String qryName = queriable.getResourceName();
					String fieldName = ((JetUDBTreeNode)field).getResourceName();
					int index = ret.indexOf(qryName);
					if (index==-1) { // name doesn't exist in ret
						TableInfo ti = new TableInfo(qryName, 16);
						ti.add(fieldName);
						ret.add(ti);
					} else {
						ret.getTableInfo(index).add(fieldName);
					}
					
				}
			}
		}
		return ret;
	}

	/**
	 * Get the formulae for a specified query
	 * @param queryName resource name of a queriable
	 * @return the formulae
	 */
	public String[] getFormulaeForQuery(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = cat.getDatabase();
		JetUQueriable queriable = database.getQueriableByResourceName(queryName);
		return getFormulaeForQuery(queriable, cat, database);
	}

	/**
	 * Get the formulae for a specified query in assigned catalog universe
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a queriable
	 * @return the formulae
	 */
	public String[] getFormulaeForQuery(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new String[0];
		JetUQueriable queriable = database.getQueriableByResourceName(queryName);
		return getFormulaeForQuery(queriable, cat, database);
	}


 /**
  * this function get all formulas, but no summaries, which can be querieded in queriable.
  * @param queriable the queriable
  * @param universe the universe holds the queriable
  * @param database the database holds the formulas
  */
	String[] getFormulaeForQuery(JetUQueriable queriable, JetUUniverse universe, JetUDatabase database)
	{
		int i = 0;
		int num = 0;
		Vector fList = database.getChildren();

		// The array is sized for every child and then trimmed to the matches. For example, 10
		// children with 3 matching formulas give a 3-element result.
		String[] formulas = new String[fList.size()];
		if (queriable == null)
		{
			formulas = new String[0];
			return formulas;
		}
		for (i=0; i<fList.size(); i++)
		{
			JetObject obj = (JetObject)fList.elementAt(i);
			try
			{
				if (obj instanceof JetUFormula)
				{
					// Summaries are excluded even when they pass the query check;
					// getSummariesForQuery lists those.
					if(queriable.isFieldValidToQuery(universe, (JetUResourceEntity)obj, database.getResourceName()) && !(obj instanceof JetUSummary))
					{
						formulas[num++]=((JetUFormula)obj).getResourceName();
					}
				}
			}
			catch(CannotFindFrmlRefFld e){}
			catch(FormulaHasGrammarError e){}
			catch(CannotFindEntity e){}
		}
		String [] strFormulas = new String[num];
		System.arraycopy(formulas, 0, strFormulas, 0, num);
		return strFormulas;
	}

	/**
	* <p>get all summaries which can be querieded in a queriable in current universe.
	* <p>getSummariesForQuery
	* <p>This function is used to get all summaries which can be querieded in the queriable in current universe, the datasource will be datasource of current universe.
	* <p>Parameters:
	* <li>qlfName -- the name of the queriable, which could be table/view/sql query in current datasource.
	* <p>Return:
	* <li>return all summaries which can be querieded. If errors occur, it will return empty string array, and the error message string can be queried by the function "String TopReport.getErrorMessage()"
	*/

	public String[] getSummariesForQuery(String qlfName)
	{
		// Makes this.cat the current universe before the default database is looked up. An unknown
		// qlfName gives an empty array.
		JetUUniverse.setUniverse(this.cat);
		
		return getSummariesForQuery(cat.getDatabase().getQueriableByResourceName(qlfName), this.cat, this.cat.getDatabase());
	}

	/**
	* <p>get all summaries which can be querieded in the queriable.
	* <p>getSummariesForQuery
	* <p>This function is used to get all summaries which can be querieded in the queriable in current universe.
	* <p>Parameters:
	* <li>dsName -- the name of the datasource in current universe.
	* <li>qlfName -- the name of the queriable, which could be table/view or sql query in current datasource.
	* <p>Return:
	* <li>return all summaries which can be querieded. If errors occur, it will return empty string array, and the error message string can be queried from the function "String TopReport.getErrorMessage()"
	*/
	public String[] getSummariesForQuery(String dsName, String qlfName)
	{
		JetUUniverse.setUniverse(this.cat);

		JetUDatabase database = getDatabase(dsName, this.cat);
		// An unknown data source name returns an empty array without recording an error.
		if (database == null)
			return new String[0];
		return getSummariesForQuery(database.getQueriableByResourceName(qlfName), this.cat, database);
	}
	
	String[] getSummariesForQuery(JetUQueriable queriable, JetUUniverse universe, JetUDatabase database)
	{
		int i = 0;
		int num = 0;
		Vector fList = database.getChildren();

		String[] summaries = new String[fList.size()];
		if (queriable == null)
		{
			summaries = new String[0];
			return summaries;
		}
		for (i=0; i<fList.size(); i++)
		{
			JetObject obj = (JetObject)fList.elementAt(i);
			// A summary that fails to resolve is skipped, not reported.
			try
			{
				if (obj instanceof JetUSummary)
				{
					if(queriable.isFieldValidToQuery(universe, (JetUResourceEntity)obj, database.getResourceName()))
					{
						summaries[num++]=((JetUSummary)obj).getResourceName();
					}
				}
			}
			catch(CannotFindFrmlRefFld e){}
			catch(FormulaHasGrammarError e){}
			catch(CannotFindEntity e){}
		}
		String [] strSummaries = new String[num];
		System.arraycopy(summaries, 0, strSummaries, 0, num);
		return strSummaries;
	}

	public String[] getFormulaeCanBeGroupedBy(String qlfName)
	{
		JetUUniverse.setUniverse(this.cat);
		
		return getFormulaeCanBeGroupedBy(cat.getDatabase().getQueriableByResourceName(qlfName), this.cat, this.cat.getDatabase());
	}

  /**
   * @param dataSourceName the data source name of the universe.
   * @param queriableName the name of the queriable.
   */
	public String[] getFormulasCanBeGroupedBy(String dataSourceName, String queriableName)
	{
		JetUUniverse.setUniverse(this.cat);
		
		JetUDatabase database = getDatabase(dataSourceName, this.cat);
		if (database == null)
			return new String[0];
		JetUQueriable obj = null;
		if (database != null)
			obj = database.getQueriableByResourceName(queriableName);

		return getFormulaeCanBeGroupedBy(obj, this.cat, database);
	}

	String[] getFormulaeCanBeGroupedBy(JetUQueriable queriable, JetUUniverse universe, JetUDatabase database)
	{
		int i = 0;
		int num = 0;
		Vector fromulas = database.getChildren();

		String[] formulas = new String[fromulas.size()];
		if (queriable == null)
		{
			return new String[0];
		}
		for (i=0; i<fromulas.size(); i++)
		{
			JetObject obj = (JetObject)fromulas.elementAt(i);
			try
			{
				if (obj instanceof JetUFormula)
				{
					// Only formulas that are valid for the queriable and for which canSummary() is
					// true are kept; children that fail to resolve are skipped.
					if(queriable.isFieldValidToQuery(universe, (JetUResourceEntity)obj, database.getResourceName()))
					{
						if (((JetUFormula)obj).canSummary())
						{
							formulas[num++]=((JetUFormula)obj).getResourceName();
						}
					}
				}
			}
			catch(CannotFindFrmlRefFld e){}
			catch(FormulaHasGrammarError e){}
			catch(CannotFindEntity e){}
		}
		String [] strFormulas = new String[num];
		System.arraycopy(formulas, 0, strFormulas, 0, num);

		return strFormulas;
	}

	public String[] getFormulaeCanBeGroupedBy(String queriableName, String groupBy)
	{
		return getFormulaeCanBeGroupedBy(getDefaultDataSourceName(), queriableName, groupBy);
	}

  /**
   * @param dataSourceName the data source name of the universe.
   * @param queriableName the name of the queriable.
   * @param groupBy the relate field.
   */
	public String[] getFormulaeCanBeGroupedBy(String dataSourceName, String queriableName, String groupBy)
	{
		JetUUniverse.setUniverse(this.cat);
		
		JetUDatabase database = getDatabase(dataSourceName, this.cat);

		JetUQueriable obj = null;
		if (database != null)
			obj = database.getQueriableByResourceName(queriableName);
		if (database == null)
		{
			// Only this overload records an error for an unknown data source; the others just
			// return an empty array.
			setError("getFormulaeCanBeGroupedBy(\"" + dataSourceName + "\",\"" + queriableName + "\",\"" + groupBy + "\"): invalid datasource name.");
			return new String[0];
		}

		return getFormulaeCanBeGroupedBy(obj, groupBy, database);
	}	//this method is called in getFormulaeCanBeGroupedBy(String datasource,String queriable,String groupby)

	String[] getFormulaeCanBeGroupedBy(JetUQueriable queriable, String groupBy, JetUDatabase database)
	{
		int i = 0;
		int num = 0;

		Vector fromulas = database.getChildren();

		String[] formulas = new String[fromulas.size()];
		if (queriable == null)
		{
			return new String[0];
		}
		for (i=0; i<fromulas.size(); i++)
		{
			JetObject obj = (JetObject)fromulas.elementAt(i);
			try
			{
				if (obj instanceof JetUFormula)
				{
					if(queriable.isFieldValidToQuery(cat, (JetUResourceEntity)obj, database.getResourceName()))
					{
						// Besides being summarizable, the formula must be grouped by groupBy.
						if ( ((JetUFormula)obj).canSummary() &&(((JetUFormula)obj).isGroupBy(groupBy)) )
							formulas[num++]=((JetUFormula)obj).getResourceName();
					}
				}
			}
			catch(CannotFindFrmlRefFld e){}
			catch(FormulaHasGrammarError e){}
			catch(CannotFindEntity e){}
		}
		String [] strFormulas = new String[num];
		System.arraycopy(formulas, 0, strFormulas, 0, num);
		return strFormulas;
	}	

	/**
	* <p>get all function names which can be used to summary a specified group formula for a specified queriable in current universe.
	* <p>getChartFunctions
	* <p>This function is used to get all summary function names which can be used to summary a specified group formula for a specified queriable in current universe. The datasource is default of current universe.
	* <p>Parameters:
	* <li>queriableName -- the name of the queriable, which could be table/view/sql query.
	* <li>groupBy -- the name of a group by formula, which will be used to summary other formula in the same queriable.
	* <p>Return:
	* <li>return all summary function names which can be used. If errors occur, it will return empty string array, and the error message string can be queried from the function "String TopReport.getErrorMessage()"
	*/
	
	public String[] getChartFunctions(String queriableName, String groupBy)
	{
		JetUUniverse.setUniverse(this.cat);
		
		JetUQueriable queriable = cat.getDatabase().getQueriableByResourceName(queriableName);
		return getChartFunctions(this.cat, queriable, groupBy);
	}
	
	/**
	* <p>get all function names which can be used to summary a specified group formula for a specified queriable in specified datasource universe.
	* <p>getChartFunctions
	* <p>This function is used to get all summary function names which can be used to summary a specified group formula for a specified queriable in specified universe. The datasource should be one of the datasources of current universe.
	* <p>Parameters:
	* <li>dataSourceName -- the name of the database or the datasource, which is used to specify which datasource will be quered.
	* <li>queriableName -- the name of the queriable, which could be table/view or sql query.
	* <li>field -- the name of a group by formula, which will be used to summary other formula in the same queriable.
	* <p>Return:
	* <li>return all summary function names which can be used. If errors occur, it will return empty string array, and the error message string can be queried from the function "String TopReport.getErrorMessage()"
	*/
	public String[] getChartFunctions(String dataSourceName, String queriableName, String field)
	{
		JetUUniverse.setUniverse(this.cat);
		
		JetUDatabase database = getDatabase(dataSourceName, this.cat);
		JetUQueriable obj = null;
		if (database != null)
			obj = database.getQueriableByResourceName(queriableName);
		return getChartFunctions(this.cat, obj, field);
	}

	String[] getChartFunctions(JetUUniverse universe, JetUQueriable queriable, String field)
	{
		int i = 0;

		if (queriable == null)
		{
			return new String[0];
		}
		// The vector returned is copied into an array in the same order. A null queriable gives an
		// empty array.
		Vector vFromulas = getGroupFormula(universe, queriable, field);
		String[] strSummary = new String[vFromulas.size()];
		for (i=0; i<vFromulas.size(); i++)
		{
			strSummary[i] =(String)vFromulas.elementAt(i);
		}
		return strSummary;
	}
	
	Vector getGroupFormula(JetUUniverse universe, JetUQueriable queriable, String fieldname)	//get the non-global numeric formulas grouped by the field :fieldname
	{
		Vector formulas=new Vector(10),formulaOfGroup;
		JetUFormula frm;
		DbColDesc cd;
		int i,n=0,t;
		
		formulaOfGroup=getGroupByFormula(universe, fieldname, queriable);
		n=formulaOfGroup.size();
		frm=null;
		for(i=0;i<n;i++)
		{
			frm=(JetUFormula)formulaOfGroup.elementAt(i);
			cd=frm.getColDesc();
			if(cd==null)
				return (formulas);

			t=cd.getSqlType();
			// Only numeric SQL types qualify, and global formulas are left out. Any other type
			// falls to default and is skipped.
			switch(t)
			{
				case java.sql.Types.INTEGER:
				case java.sql.Types.REAL:
				case java.sql.Types.FLOAT:
				case java.sql.Types.DECIMAL:
				case java.sql.Types.SMALLINT:
				case java.sql.Types.DOUBLE:
				case java.sql.Types.NUMERIC:
				case java.sql.Types.TINYINT:
				case java.sql.Types.BIGINT:
					if(!frm.formulainfo.isGlobal)
						formulas.addElement(((JetUFormula)formulaOfGroup.elementAt(i)).getResourceName());
				default:
					break;
			}
		}
		return formulas;
	}
	
	Vector getGroupByFormula(JetUUniverse universe, String groupBy,JetUQueriable queriable)
	{
		Vector vSummary = new Vector();
		JetUDatabase database = queriable.getDatabase();
		Vector vFromulas = database.getFormulasAndSummaries();
		int count = vFromulas.size();
		String strDatabaseName = database.getResourceName();

		try
		{
			for (int i=0; i<count; i++)
			{
				JetUFormula obj =  (JetUFormula)vFromulas.elementAt(i);
				// Formulas and summaries both come from getFormulasAndSummaries, and each is kept
				// only if it is grouped by groupBy and valid to query.
				if (obj.isGroupBy(groupBy))
				{
					if (queriable.isFieldValidToQuery(universe, obj.getResourceName(), strDatabaseName))
						vSummary.addElement(obj);
				}
			}
		}
		catch(FormulaHasGrammarError e){}
		catch(CannotFindFrmlRefFld e){}
		catch(CannotFindEntity e){}
		return vSummary;
	}
	
 /**
	* <p>get all parameters which can be used to do the group by operation in current universe.
	* <p>getParameter
	* <p>This function is used to get all Parameter which can be used to do the group by operation.
	* <p>Return:
	* <li>return all parameters as string array, any error will return empty string array, and the error message string can be queried from the function "String TopReport.getErrorMessage()"
	*/
	public String[] getParameterCanBeGroupedBy()
	{
		JetUUniverse.setUniverse(this.cat);
		int i=0,num=0;
	    Vector vFromulas = this.cat.getDatabase().getParameters();
		String[] strFormulas = new String[vFromulas.size()];
		for (i=0; i<vFromulas.size(); i++)
		{
			JetObject obj =  (JetObject)vFromulas.elementAt(i);
			// Only VARCHAR parameters are offered for grouping. For example, 5 parameters of which
			// 2 are VARCHAR give a 2-element array.
			if(((JetUParameter)obj).getColDesc().getSqlType()==java.sql.Types.VARCHAR)
				strFormulas[num++] = ((JetUParameter)obj).getResourceName();
		}
		String [] strParas = new String[num];
		System.arraycopy(strFormulas, 0, strParas, 0, num);
		return strParas;
	}

  /**
   * Get all parameters which can be used to do the group by operation in the specified data source universe.
   * @param dataSourceName the data source of the universe, which is used to specify which universe will be quered.
   */
	public String[] getParameterCanBeGroupedBy(String dataSourceName)
	{
		JetUUniverse.setUniverse(this.cat);
		int i=0,num=0;
		
		// A missing data source leaves the parameter list empty, so the result is an empty array
		// and no error is recorded.
		JetUDatabase database = getDatabase(dataSourceName, this.cat);
	    Vector vFromulas = new Vector();
	    if (database != null)
	    	vFromulas = database.getParameters();
		
		String[] strFormulas = new String[vFromulas.size()];
		for (i=0; i<vFromulas.size(); i++)
		{
			JetObject obj =  (JetObject)vFromulas.elementAt(i);
			if(((JetUParameter)obj).getColDesc().getSqlType()==java.sql.Types.VARCHAR)
				strFormulas[num++] = ((JetUParameter)obj).getResourceName();
		}
				
		String [] strParas = new String[num];
		System.arraycopy(strFormulas, 0, strParas, 0, num);
		return strParas;
	}
	
	/**
	* <p>get the summary can be used to sort the queriable by the group by field in current universe
	* <p>getSummaryCanBeSortedBy
	* <p>This function is used to get all summary names which can be used to sort the queriable by the group by field in current universe, the datasource is default of current universe.
	* <p>Parameters:
	* <li>queriableName -- the name of the queriable.
	* <li>groupBy -- the group by field.
	* <p>Return:
	* <li>return all summary names. If errors occur, it will return string array whose length is 0, and the error message string can be queried from the function "String TopReport.getErrorMessage()"
	*/

	public String[] getSummaryCanBeSortedBy(String queriableName, String groupBy)
	{	
		JetUUniverse.setUniverse(this.cat);
		return getSummaryCanBeSortedBy(this.cat.getDatabase().getQueriableByResourceName(queriableName), groupBy, this.cat);
	}
 
  /**
   * Get all summary names which can be used to sort the queriable by the group by field in specified data source universe.
   * @param dataSourceName the data source of the universe.
   * @param queriableName the name of the queriable.
   * @param groupBy the group by field.
   */
	public String[] getSummaryCanBeSortedBy(String dataSourceName, String queriableName, String groupBy)
	{
		JetUUniverse.setUniverse(this.cat);
		
		JetUQueriable queriable = null;
		JetUDatabase database = getDatabase(dataSourceName, this.cat);
		if(database != null)
			queriable = database.getQueriableByResourceName(queriableName);

		return getSummaryCanBeSortedBy(queriable, groupBy, this.cat);
	}

	String[] getSummaryCanBeSortedBy(JetUQueriable queriable, String groupBy, JetUUniverse universe)
	{
		// Uses the universe passed in, not this.cat, as the current universe.
		JetUUniverse.setUniverse(universe);
		int i = 0;
		int num =0;
		
		if (queriable == null)
		{
			return new String[0];
		}

		JetUDatabase database = queriable.getDatabase();
		Vector vSummaries = database.getSummaries();
		String [] strSummaries = new String[vSummaries.size()];
		String strDatabaseName = database.getResourceName();
		for (i=0; i<vSummaries.size(); i++)
		{
			JetObject obj = (JetObject)vSummaries.elementAt(i);
			try
			{
				if (obj instanceof JetUSummary)
				{
					// Summaries must be both valid for the queriable and grouped by groupBy. Ones
					// that fail to resolve are skipped.
					if(queriable.isFieldValidToQuery(universe, (JetUResourceEntity)obj, strDatabaseName) && ((JetUSummary)obj).isGroupBy(groupBy))
					{
						strSummaries[num++] = ((JetUSummary)obj).getResourceName();
					}
				}
			}
			catch(CannotFindFrmlRefFld e){}
			catch(FormulaHasGrammarError e){}
			catch(CannotFindEntity e){}
		}
		String [] strSumar = new String[num];
		System.arraycopy(strSummaries, 0, strSumar, 0, num);
		return strSumar;
	}
	
 /**
	* <p>get all mapping names for the table or view or sql query in current universe.
	* <p>getMappingnames
	* <p>This function is used to get all mapping names for the table or view or sql query in current universe and current datasource.
	* <p>Parameters:
	* <li>qlfName -- the name of the table/view/sql query.
	* <p>Return:
	* <li>return all mapping names for the table/view/sql query. Any error will result in return NULL, and the error message string can be queried from the function "String TopReport.getErrorMessage()"
	*/
	
	public String[] getMappingnames(String qlfName)
	{
		JetUUniverse.setUniverse(this.cat);
		JetUQueriable queriable = this.cat.getDatabase().getQueriableByResourceName(qlfName);
		// Stays null when the queriable is not found, so callers get null instead of an empty
		// array.
		String []names=null;	
	
		if(queriable != null)
		{
		    Vector maps=queriable.getFields();
		    names=new String[maps.size()];
		    for(int i=0;i<maps.size();i++)
		    	names[i]=((JetUResourceEntity)maps.elementAt(i)).getResourceName();
   		}
   		return names;
	}
	
  /**
   * get all mapping names for the table or view or sql query in specified data source universe.
   * @param dataSourceName the data source name of the universe.
   * @param qlfName the name of the table/view/sql query
   */
	public String[] getMappingnames(String dataSourceName, String qlfName)
	{
		JetUUniverse.setUniverse(this.cat);
		
		JetUDatabase database = getDatabase(dataSourceName, this.cat);
		JetUQueriable queriable = null;
		if (database != null)
			queriable = database.getQueriableByResourceName(qlfName);

		// Null is returned both for an unknown data source and for an unknown queriable.
		String []names=null;	
	
		if(queriable != null)
		{
		    Vector maps=queriable.getFields();
		    names=new String[maps.size()];
		    for(int i=0;i<maps.size();i++)
		    	names[i]=((JetUResourceEntity)maps.elementAt(i)).getResourceName();
   		}
   		return names;
	}

 /**
  * add the table names in the newly created universe.
  * @param qulifier the qulifier of the tables
  * @param owner the owner of the tables or the schema
  * @param conn the newly created connection
  * @param tables the tables in the newly created universe
  */
  void addTables(String qulifier, String owner, Connection conn, Vector tables, boolean bContainSystem, int type)
  {
	// Makes this.cat the current universe before listing tables.
	JetUUniverse.setUniverse(this.cat);
  	
	Vector vtab = new Vector();	//all the tables hold in this vector, any suplecate table should not be add, and any system table also shouldnot be add.
	try
	{
        ResultSet osqlResultSet;
        DatabaseMetaData metaData = conn.getMetaData();
        
		String sjdbcDriverName = metaData.getDriverName();
        String tableNamePattern = null;
        // InterClient is given the explicit pattern "%"; every other driver gets a null name
        // pattern first.
        if(sjdbcDriverName.equals("InterClient"))
        {
        	tableNamePattern = "%";
        }
        else
        {
    		Class cls = conn.getClass();
    		String sDriverName = cls.getName();
    		// raise the row prefetch of Oracle connections under a Chinese locale
    		if(sDriverName.equals("oracle.jdbc.driver.OracleConnection") && Locale.getDefault().toString().startsWith("zh"))
    		{
    			try
    			{
    				Method mDefaultPrefetch = cls.getDeclaredMethod("setDefaultRowPrefetch", new Class[]{Integer.TYPE});
    				Integer ti = new Integer(300);
    				mDefaultPrefetch.invoke(conn, new Object[]{ti});
    			}catch(Throwable t)
    			{}
    		}
        }
        osqlResultSet = metaData.getTables(qulifier, owner, tableNamePattern, null);
  
		boolean hasNext = osqlResultSet.next();
		// Covers drivers that return nothing for a null name pattern: the first result set is
		// closed and the query is repeated once with "%".
		if(!hasNext)	//nothing found, try again with the pattern "%"
		{
	        osqlResultSet.close();
	        osqlResultSet = metaData.getTables(qulifier, owner, "%", null);
	        hasNext = osqlResultSet.next();
		}
		while(hasNext)
		{
			// Columns 1 to 4 of DatabaseMetaData.getTables are catalog, schema, table name and
			// table type; only the name is trimmed.
			String name = osqlResultSet.getString(1);
			String curOwner = osqlResultSet.getString(2);
			String tabName = osqlResultSet.getString(3).trim();
			String tabType = osqlResultSet.getString(4);
			PsqlTable table = new PsqlTable(name, curOwner, tabName, tabType);
			// type: 2 table, 3 view, 13 synonym, 14 alias, -1 all
			if(qulifier!=null && owner!=null)
			{
				vtab.addElement(table);
				if (!table.isSystemTable() || bContainSystem)
				{
					vtab.addElement(table);
					if( (type==TABLE && table.isTable()) ||
						(type==VIEW && table.isView()) ||
						(type==SYNONYM && table.isSynonym()) ||
						(type==ALIAS && table.isAlias()) ||							
						type==-1 )
						tables.addElement(table.getName());
				}
			}
			else	//qulifier or owner is null
			{
				if((PsqlTable.getTableByName(vtab, table.getQualifier(), table.getOwner(), table.getName(), false)==null) &&
					(!table.isSystemTable() || bContainSystem) )
				{
					vtab.addElement(table);
					if( (type==TABLE && table.isTable()) ||
						(type==VIEW && table.isView()) ||
						(type==SYNONYM && table.isSynonym()) ||
						(type==ALIAS && table.isAlias()) ||							
						type==-1 )
						tables.addElement(table.getName());
				}	//end if
			}	//end if
			hasNext = osqlResultSet.next();
		}//end while
        osqlResultSet.close();
    }//end try;
    catch(SQLException e)
    {
        setError(e);
        return;
    }catch(Exception ex)
    {
    	setError(ex);
    }
  }

 /**
  * get the table names in one or more specified database.
  * @param dsName the name of the data source in the newly created universe.
  * @param mappingName the name of a connection in the newly created universe.
  * @param qulifier the qulifier of the tables
  * @param owner the owner of the tables or the schema
  * @param bContainSystem true, if contain system tables, false otherwize.
  * @param type the kind of the tables to be return.
  * @return Vector returns a string vector
  */
	Vector getTablesInDatabase(String dsName, String mappingName, String qulifier, String owner, boolean bContainSystem, int type)
	{
        clearMsg();
		JetUUniverse.setUniverse(this.cat);

	    PsqlJdbcDSInfo     oJdbcInfo;
	    Vector tables = new Vector();
	    
		Vector vbaseNames = new Vector();		//base Name
		Vector vUserNames = new Vector();		//user Name
    
    	JetUJDBCConnection conn;
    
    	// With no connection, the error is recorded and an empty vector is returned.
    	if ((conn=getJDBCConnection(dsName, mappingName)) == null)
			setError("there is no connection in current universe");
		else
		{
		    try
			{
				Connection jdbcConnection = ConnectionToolkit.getConnection(conn);
		        oJdbcInfo = new PsqlJdbcDSInfo(jdbcConnection,true);
        		oJdbcInfo.getSupportInfo();
        		if(oJdbcInfo.bSuppOwner)	//does the ds support owner
        		{
        			// A null owner means every schema the connection reports; a given owner
        			// restricts the listing to that schema.
        			if(owner == null)	//owner is not specified.
        				vUserNames = getOwners(jdbcConnection);
        			else
        				vUserNames.add(owner);
        		}

        		if(oJdbcInfo.bSuppQlf)	//does the ds support qulifier
        		{
        			if(qulifier == null)	//qulifier is not specified.
        				vbaseNames = getQualifiers(jdbcConnection);
        			else
        				vbaseNames.add(qulifier);
        		}
        		
        		//add the tables in the all qualifiers of the data source.
        		if(vbaseNames.size() == 0 && vUserNames.size() == 0)
        		{
        			addTables(null,null,jdbcConnection,tables, bContainSystem,type);
        		}
        		else if(vbaseNames.size() == 0)
        		{
        			for(int i=0; i<vUserNames.size(); i++)
        			{
        				addTables(null,(String)(vUserNames.elementAt(i)),jdbcConnection,tables, bContainSystem,type);
        			}
        		}
        		else if(vUserNames.size() == 0)
        		{
        			for(int i=0; i<vbaseNames.size(); i++)
        			{
        				addTables((String)(vbaseNames.elementAt(i)),null,jdbcConnection,tables, bContainSystem,type);
        			}
        		}
        		else	//both the owner and the qulifier are supported by the ds
        		{
        			for(int i=0; i<vbaseNames.size(); i++)
        			{
        				for(int j= 0;j<vUserNames.size();j++)
        				{
        					addTables((String)(vbaseNames.elementAt(i)),
        					(String)(vUserNames.elementAt(j)),jdbcConnection,tables,bContainSystem,type);
        				}
        			}
        		}
        		ConnectionToolkit.freeConnection(jdbcConnection);
            }catch(SQLException ex)
		    {
				setError(ex);
		    }catch(ClassNotFoundException cl)
		    {
		    	setError(cl);
		    }
		}
    	
    	return tables;
}

  /**
   * check the mapping name in current universe and get the connection
   * @param dsName the name of the data source.
   * @param mappingName the mapping name os the connection
   * @return JetUConnection the connection's resource
   */
  private JetUConnection findConnection(String dsName,String mappingName)
  {
	JetUUniverse.setUniverse(this.cat);
  	JetUConnection connectionEntity = null;

	JetUDatabase db = getDatabase(dsName, this.cat);
	if(db != null)
	{
		// A null mapping name selects the database's default connection. An unknown data source
		// yields null.
		if(mappingName == null)
			connectionEntity = db.getConnection();
		else
			connectionEntity = db.getConnectionByResourceName(mappingName);
	}
    return connectionEntity;
  }

  /**
   * get the owners in a database, which is specified by the connection.
   * @param conn the connection to the database
   * @return Vector all user name
   */
  Vector getOwners(Connection conn)
  {
	Vector vUserNames = new Vector();
    DatabaseMetaData oMetaData;
    String curOwner;
    
    try
	{
	    oMetaData = conn.getMetaData();

		ResultSet orsDatabases = oMetaData.getSchemas();
		boolean hasNext = orsDatabases.next();
		while( hasNext )
		{
			curOwner = orsDatabases.getString(1);
			// Blank schema names and repeats are skipped. A null name throws inside the loop,
			// which ends it and returns the names found so far; no error is recorded here, unlike
			// getQualifiers.
			if( curOwner.trim().length()!=0 )
			{
				if(! DbTools.hasTheStringInVector(curOwner, vUserNames))
				{
					vUserNames.addElement(curOwner);
				}
			}
			hasNext = orsDatabases.next();
		}
		orsDatabases.close();
	}
    catch(SQLException e)
	{
		return vUserNames;
	}
	catch(Exception ex)
	{
		return vUserNames;
	}
	return vUserNames;
  }

  /**
   * get the qulifiers in a database, which is specified by the connection.
   * @param conn the connection to the database
   * @return Vector all qulifier name
   */
  Vector getQualifiers(Connection conn)
  {
	Vector vQulifierNames = new Vector();
    DatabaseMetaData oMetaData;
    String curQulifier;
    
    try
	{
	    oMetaData = conn.getMetaData();

		ResultSet orsDatabases = oMetaData.getCatalogs();
		boolean hasNext = orsDatabases.next();
		while( hasNext )
		{
			curQulifier = orsDatabases.getString(1);
			// Blank catalog names and repeats are skipped, as in getOwners.
			if( curQulifier.trim().length()!=0 )
			{
				if(! DbTools.hasTheStringInVector(curQulifier, vQulifierNames))
				{
					vQulifierNames.addElement(curQulifier);
				}
			}
			hasNext = orsDatabases.next();
		}
		orsDatabases.close();
	}catch(SQLException ex)
	{
        // Any failure records the error and returns the catalogs collected so far.
        setError(ex);
        return vQulifierNames;
	}catch(Exception ex){
		setError(ex);
	}
	return vQulifierNames;
  }

  /**
   * Get the stored procedures of the connection of a data source.
   * @param dsName the name of the data source
   * @return Vector the procedures, or null if the data source has no connection
   */
  Vector getProcedures(String dsName)
  {
	JetUUniverse.setUniverse(this.cat);
  	JetUConnection connb = this.cat.getDatabase(dsName).getConnection();
	// Returns null, not an empty vector, when the data source has no connection.
	return (connb==null)?null:connb.getProcedures();
  }
 
  /**
   * map the JetUSummary function to the String format function.
   * @param funcode the function code 
   * @return String the string formate function.
   */
  	public String mapFunction(int funcode)
  	{
		JetUUniverse.setUniverse(this.cat);
  		String fun = "";		
  		switch(funcode)
  		{
			case 6: 	fun = "Average";break;
			case 4: 	fun = "Maximum";break;
  			case 3:		fun ="Minimum";break;
  			case 2: 	fun ="Sum";break;
  			case 1: 	fun ="Count";break;
  			case 5: 	fun = "DistinctCount";break;
  			case 16: 	fun = "RunningCount";break; 
  			case 19: 	fun = "RunningMaximum";break; 
  			case 18: 	fun = "RunningMinimum";break; 
  			case 17: 	fun = "RunningsUM";break; 
  			case 20: 	fun = "RunningDistinctCount";break;
  			case 21: 	fun = "RunningAvg";break; 
  			case 8:		fun = "PopulationStdDev";break;
  			case 9: 	fun = "PopulationVariance";break;
  			case 10: 	fun = "StdDev";break;
  			case 11: 	fun = "Variance";break;
  			// Codes not listed, such as 7 or 12 to 15, map to the literal "error" instead of
  			// throwing.
  			default:	fun ="error";
  		}
  		return fun;
  	}
  	
	boolean checkClass(String className)
	{
		JetUUniverse.setUniverse(this.cat);
		 
		boolean res = false;
		Object obj =null;
		try
		{
			// This runs the class's public no-argument constructor, so construction side effects
			// happen. The result is true only for a JRResultSet or JRUserDataSource; a load or
			// instantiation failure records the error and returns false.
			obj= Class.forName(className).newInstance();
			 if(obj instanceof JRResultSet)
				 res= true;
			 else if(obj instanceof JRUserDataSource)
			 	res = true;
		}
		catch (Exception e)
		{
			setError(e);
		}
		return res;
	}  

	JetUUniverse getCatalog()
	{
		return this.cat;
	}

	boolean runProcedure(String appletName, JdbcDatabase db,
		ProcInfo proc, int option, DateTimeFormat dateTimeFormat)
		throws ParameterFormatInvalid, SQLException,
           ClassNotFoundException,JRStopEngineException
	{
		JetUUniverse.setUniverse(this.cat);

		boolean res=true;
		
		DbProcedure m_dbp = new DbProcedure(db, proc,option,dateTimeFormat);
		m_dbp.getSupportInfo(((JetUConnection)dateTimeFormat).getSupportInfo());
		try
		{
			// The procedure is always closed in the finally block, even when fetching the result
			// set throws. A null result set makes the method return false without touching proc.
			ResultSet ors = m_dbp.getResultSet();
			if(ors!=null)
			{
				proc.fetchProcColumns(ors);
			}
			else
			{
				res =false;
			}
		}
		finally
		{
			m_dbp.close();
		}
		return res;
	}
	

    /// <summary>
    /// Initialize procedure parameters
    /// </summary>
	void initProcParameterItems(JetUProcedure aProc) {

		// Turns each procedure parameter, in index order, into a JetUParameter on the procedure's
		// database. It has no valid-value list, and the procedure's current value is its default.
		JetUUniverse.setUniverse(cat);

		Vector aParameters = aProc.getParameters();
		int count = aParameters.size();
		JetUParameter aParameter = null;
		String aResourceName = null;
		String aSQLType = null;
		String aDescription = null;
		String aDefaultValue = null;
		String aValidValue = null;

		for (int i = 0; i < count; i++) {
			JetUProcParameter aProcParameter = (JetUProcParameter) aParameters
					.elementAt(i);
			aResourceName = aProcParameter.getResourceName();
			// A parameter name that IsMappingNameOK rejects for this database gets the procedure's
			// resource name as a prefix. Parameter "Id" of procedure "GetOrders" becomes
			// "GetOrders_Id", and the prefixed name is not checked again.
			if (!aProc.getDatabase().IsMappingNameOK(aResourceName,
					new StringBuffer())) {
				aResourceName = aProc.getResourceName()
						+ "_" + aResourceName;
			}
			aSQLType = MappingSQLType.mapSQLTypeToString(aProcParameter
					.getSQLType());
			aDescription = JResource
					.getMessage(
							"CAT_PROCEDURE_PARAMETER_1",
							new String[] {
									String.valueOf(aProcParameter.getIndex()),
									aProcParameter.getProcedureName(),
									aProcParameter.getSQLTypeName() });
			aDefaultValue = aProcParameter.getValue();
			aValidValue = "";
			aParameter = new JetUParameter(aResourceName, aValidValue,
					aDescription, aSQLType, aDefaultValue);

			// A failed check is ignored, so a parameter whose default value does not pass under
			// the default locale is still added.
			try {
				aParameter.checkParameter(Locale.getDefault());
            } catch (InvalidParameterException e) {
            }

            aProc.getDatabase().addParameter(aParameter);

        }

    }

    /**
     * get a default name for formula
     */
    private String newFormulaName(JetUUniverse cat, String strDBName)
    {
        // Returns "Formula" plus the lowest number from 1 that the database has no formula for.
        // With Formula1 and Formula3 present, this gives "Formula2".
        JetUUniverse.setUniverse(cat);
        int i;

        i = 1;
        while (true)
        {
            if(cat.getDatabase(strDBName).getFormulaByResourceName("Formula" + i) == null)
                return "Formula" + i;

            i++;
        }

    }

    /**
     * get a default name for query
     */
    private String newQueryName(String strName)
    {
        // Same scheme as for formulas, giving the first free "QueryN" name for strName.
        JetUUniverse.setUniverse(cat);
        int i;

        i = 1;
        while (true)
        {
            if (cat.getQueriableByResourceName(strName, "Query" + i) == null)
                return "Query" + i;
            i++;
        }

    }

    /// <summary>
    /// Find max report index
    /// </summary>
    void lookForCurrentReportIndex(String s1) {
        // Scans directory s1 for "Report<number>.cls" files, with the prefix and extension in any
        // case, and raises reportidx to the largest number found. It never lowers reportidx. list
        // returns null when s1 is not a readable directory, and reportidx is then left unchanged.
        JetUUniverse.setUniverse(cat);
        String[] as = (new File(s1)).list(new ReportFilter());
        if (as != null) {
            int i = as.length;
            while (--i >= 0)
                if (as[i].length() > 6
                        && as[i].substring(0, 6).equalsIgnoreCase("Report"))
                    try {
                        // The filter guarantees a ".cls" in the name, and the "Report" prefix puts
                        // the first one at index 6 or later, so these bounds hold. "Report12.cls"
                        // gives 12. "Report.cls" yields an empty string and "ReportA.cls" yields
                        // "A"; parseInt rejects both, and they are skipped.
                        reportidx = Math.max(Integer.parseInt(as[i].substring(
                                6, as[i].toLowerCase().indexOf(".cls"))),
                                reportidx);
                    } catch (NumberFormatException numberformatexception) {
                    }
        }
    }

    class ReportFilter implements FilenameFilter {
        private final String CLS_EXTENSION = ".cls";

        /**
         * Accepts any name ending in ".cls" regardless of case; the directory argument is not
         * used.
         */
        public boolean accept(File file, String s) {
            if (s.toLowerCase().endsWith(".cls"))
                return true;
            return false;
        }
    }

    public boolean isModified()
    {
        JetUUniverse.setUniverse(cat);
        return cat.IsModified();
    }

    public void setModified(boolean b)
    {
        JetUUniverse.setUniverse(cat);
        cat.setModified(b);
    }

    private Vector findTables(Vector vector, String strQualifer, String strOwner, String strTableName)
    {
        // Keeps the tables whose name equals strTableName ignoring case, and whose qualifier and
        // owner equal the arguments exactly, with case counted. A null argument and a null or
        // blank table value both become "", so a null qualifier matches a table that has none.
        JetUUniverse.setUniverse(cat);

        Vector vec = new Vector();

        if (strQualifer == null)
            strQualifer = "";
        if (strOwner == null)
            strOwner= "";


        for (int i = 0; i < vector.size(); i++)
        {
            PsqlTable entity = (PsqlTable)vector.elementAt(i);
            if (!entity.getName().equalsIgnoreCase(strTableName))
                continue;
            String strQualiferNew = entity.getQualifier();
            if (strQualiferNew == null || strQualiferNew.trim().length() == 0)
                strQualiferNew = "";
            if (!strQualiferNew.equals(strQualifer))
                continue;
            String strOwnerNew = entity.getOwner();
            if (strOwnerNew == null || strOwnerNew.trim().length() == 0)
                strOwnerNew = "";
            if (strOwnerNew.equals(strOwner))
                vec.addElement(entity);
        }

        return vec;
    }

    /**
     * Judge whether this 2 columns are matched or not.
     * @param column1 column
     * @param column2 column
     * @return True:matched, False:not matched
     */
    private boolean columnsMatch(PsqlColumn column1, PsqlColumn column2)
    {
        // Two columns match when their SQL types are equal. For character types, their lengths
        // must also be equal: VARCHAR(20) and VARCHAR(30) do not match, while two INTEGER columns
        // always match.
        JetUUniverse.setUniverse(cat);
        boolean result = false;
        if (column1.getType() == column2.getType())
        {
            if (isVarCharTypes(column1.getType()))
            {
                if (column1.length == column2.length)
                    result = true;
                else
                    result = false;
            }
            else
                result = true;
        }

        return result;
    }

    /**
     * Judge whether the sql type is VarChar.
     */
    boolean isVarCharTypes(int sqlType) {
        // Only CHAR, VARCHAR and LONGVARCHAR have their length compared. National character types
        // and CLOB fall outside this test.
        if ((sqlType == Types.VARCHAR) || (sqlType == Types.CHAR)
                || (sqlType == Types.LONGVARCHAR))
            return true;
        return false;
    }

    // true when an equal join is already in the vector
    private boolean containsJoin(Vector vector, PsqlJoin join1)
    {
        // Compares both tables, both columns and the operator, all ignoring case. Direction
        // counts, so A.x = B.y does not equal B.y = A.x.
        JetUUniverse.setUniverse(cat);
        boolean flag = false;
        for (int i = vector.size(); --i >= 0;)
        {
            PsqlJoin join = (PsqlJoin)vector.elementAt(i);
            if (join.getTableFrom().getName().equalsIgnoreCase(join1.getTableFrom().getName()) && join.getColumnFrom().getName().equalsIgnoreCase(join1.getColumnFrom().getName()) && join.getTableTo().getName().equalsIgnoreCase(join1.getTableTo().getName()) && join.getColumnTo().getName().equalsIgnoreCase(join1.getColumnTo().getName()) && join.getOperator().equalsIgnoreCase(join1.getOperator()))
            {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /// <summary>
    /// Gets the quote char of the current Universe.
    /// </summary>
    /// <returns>Returns the quote char of the current Universe.</returns>
    public String getQuoteChar() {
        // Falls back to DbTools.sQuoteChar when no JDBC connection comes back or the connection
        // reports no quote char.
        JetUUniverse.setUniverse(cat);
        JetUJDBCConnection jdbcConn = getJDBCConnection(null, null);
        String quoteChar = DbTools.sQuoteChar;
        if (jdbcConn != null) {
            String quoteStr = jdbcConn.getSupportInfo().getQuoteChar();
            if (quoteStr != null)
                quoteChar = quoteStr;
        }

        return quoteChar;

    }

    /// <summary>
    /// Gets the quote char of the database you specified.
    /// </summary>
    /// <param name="strDBName">The name of the database.</param>
    /// <returns>Returns the quote char of the database you specified.</returns>
    public String getQuoteChar(String strDBName)
    {
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = getDatabase(strDBName, cat);
        JetUJDBCConnection jdbcConn = null;

        // The connection is looked up only when the named database exists in cat; otherwise the
        // fallback quote char is returned.
        if (db != null)
        {
            jdbcConn = getJDBCConnection(strDBName, null);
        }

        String quoteChar = DbTools.sQuoteChar;
        if (jdbcConn != null) {
            String quoteStr = jdbcConn.getSupportInfo().getQuoteChar();
            if (quoteStr != null)
                quoteChar = quoteStr;
        }

        return quoteChar;
    }
    public String getQuoteChar(String strDBName, String strConnName)
    {
        JetUUniverse.setUniverse(cat);
        JetUJDBCConnection jdbcConn = getJDBCConnection(strDBName, strConnName);
        String quoteChar = DbTools.sQuoteChar;
        if (jdbcConn != null) {
            String quoteStr = jdbcConn.getSupportInfo().getQuoteChar();
            if (quoteStr != null)
                quoteChar = quoteStr;
        }

        return quoteChar;
    }

    private String findHandle(String database, String name, int type, JetUUniverse u)
    {
        // Maps a database name, resource name and numeric type to that resource's qualify name. It
        // returns null when the database or the resource is not found. Types 18 to 24 always give
        // null. Numbers with no case, such as 4, use the search in the default branch.
        String retValue = null;

        JetUUniverse.setUniverse(u);

        JetUDatabase DB = this.getDatabase(database, u);
        if (DB == null)
        {
            return retValue;
        }

        switch (type)
        {
            case DATABASE: // type of database
                // Type 15 returns the database itself and ignores name.
                retValue = DB.getQualifyName();
                break;

            case CONNECTION:
                JetUConnection conn =
                    DB.getConnectionByResourceName(name);
                if (conn != null)
                    retValue = conn.getQualifyName();
                break;

            case TABLE:
                JetUTableView table_view = DB.getConnection().getTableViewsByResourceName(name, 1);
                if (table_view != null)
                    retValue = table_view.getQualifyName();
                break;

            case VIEW:
                table_view = DB.getConnection().getTableViewsByResourceName(name, 2);
                if (table_view != null)
                    retValue = table_view.getQualifyName();
                break;

            case QUERY:
                JetUQuery query = DB.GetQueryByResourceName(name);
                if (query != null)
                    retValue = query.getQualifyName();
                break;

            case PROCEDURE:
                JetUQueriable pro = DB.getQueriableByResourceName(name);
                // Types 6, 7 and 8 share one lookup, and the class check separates them. A file
                // query's name asked for with type 6 therefore gives null.
                if (pro != null && pro instanceof JetUProcedure)
                    retValue = ((JetUProcedure)pro).getQualifyName();
                break;

            case FILESQL:
                pro = DB.getQueriableByResourceName(name);
                if (pro != null && pro instanceof JetUFileQuery)
                    retValue = ((JetUFileQuery)pro).getQualifyName();
                break;

            case UDS:
                pro = DB.getQueriableByResourceName(name);
                if (pro != null && pro instanceof JetUUserDataSource)
                    retValue = ((JetUUserDataSource)pro).getQualifyName();
                break;

            case FORMULA:
                JetUFormula formula = DB.getFormulaByResourceName(name);
                if (formula != null)
                    retValue = formula.getQualifyName();
                break;

            case SUMMARY:
                JetUSummary summary = DB.getSummaryByResourceName(name);
                if (summary != null)
                    retValue = summary.getQualifyName();
                break;

            case PARAMETER:
                JetUParameter parameter = DB.getParameterByResourceName(name);
                if (parameter != null)
                    retValue = parameter.getQualifyName();
                break;
            case WHEREPORTION:
                JetUWherePortion wherePortion = DB.getWherePortionByResourceName(name);
                if (wherePortion != null)
                    retValue = wherePortion.getQualifyName();
                break;

            case BUSINESSLOGIC_CATEGORY:
            case BUSINESSLOGIC_DIMENSION:
            case BUSINESSLOGIC_MEASURE:
            case 21:
            case BUSINESSLOGIC_DETAILINFO:
            case BUSINESSLOGIC_HIERARCHY:
            case BUSINESSLOGIC_HIERARCHYCONTAINER:
                break;

            case XML_CONNECTION:
                JetUXMLConnection xmlConn = (JetUXMLConnection) (Object) DB.getConnectionByResourceName(name);
                if (xmlConn != null)
                    retValue = xmlConn.getQualifyName();
                break;


            case BUSINESSLOGIC: // Business Logic
                Vector businessLogics = getBusinessLogics(DB);

                // The first business logic whose name matches, ignoring case, wins. This break
                // leaves only the loop; the one after it leaves the switch.
                for (int i = 0; i < businessLogics.size(); i++) {
                    JBusinessLogic businessLogic = (JBusinessLogic)businessLogics.get(i);
                    if (businessLogic.getName().equalsIgnoreCase(name)) {
                        retValue = ((JetObject)businessLogics.get(i)).getQualifyName();
                        break;
                    }
                }
                break;

            case BUSINESSVIEW:
                businessLogics = getBusinessLogics(DB, true);
                for (int i = 0; i < businessLogics.size(); i++) {
                    JBusinessLogic businessLogic = (JBusinessLogic)businessLogics.get(i);
                    if (businessLogic.getName().equalsIgnoreCase(name)) {
                        retValue = ((JetObject)businessLogics.get(i)).getQualifyName();
                        break;
                    }
                }
                break;

            default:
                // fall back to any resource, queriable or table/view of that name
                JetUResourceEntity resource = DB.getResourceByName(name);
                if (resource != null)
                    retValue = resource.getQualifyName();
                else
                {
                    // The order sets precedence for a shared name: a resource entity wins over a
                    // queriable, which wins over a table or view of the connection.
                    JetUResourceContainer container = (JetUResourceContainer) DB.getQueriableByResourceName(name);
                    if (container != null)
                        retValue = container.getQualifyName();
                    else
                    {
                        JetUConnection connection = DB.getConnection();
                        if (connection != null)
                            container = connection.GetTableOrViewByResourceName(name);

                        if (container != null)
                            retValue = container.getQualifyName();
                    }

                }

        }


        return retValue;
    }

    /// <summary>
    /// Gets handle for the specified Resource name and type. Use default Connection.
    /// </summary>
    /// <param name="resourceName">The name of the Resource.</param>
    /// <param name="resourceType">The type of the Resource which be specified by CatalogAPI static field.</param>
    /// <returns>Handle if finds, null otherwise.</returns>
    public String getHandle(String resourceName, int resourceType) {
        // Returns null for a name or type that does not resolve; findHandle lists the type numbers.
        return findHandle(getDefaultDataSourceName(), resourceName, resourceType, cat);
    }

    /// <summary>
    /// Gets handle for specified Resource name, Datasource name and type.
    /// </summary>
    /// <param name="connectionName">The name of the Connection which the Resource resides.</param>
    /// <param name="resourceName">The name of the Resource.</param>
    /// <param name="resourceType">The type of the Resource which be specified by CatalogAPI static field.</param>
    /// <returns>Handle if finds, null otherwise.</returns>
    public String getHandle(String connectionName, String resourceName, int resourceType) {
        return findHandle(connectionName, resourceName, resourceType, cat);
    }

    /// <summary>
    /// Get an string array which indicates the functions supported by database for specified resource.
    /// </summary>
    /// <param name="resourcename">The resource name.</param>
    /// <returns>The string array.Each element is the function name supported.</returns>
    public String[] getFunctions(String resourcename) {
        JetUUniverse.setUniverse(cat);
        // Looks only in cat's own database. An unknown resource gives an empty array. A resource
        // without a column description is checked with sqlType -1 rather than returning empty, as
        // the two-argument form does.
        JetUResourceEntity entity = cat.getDatabase().getResourceByName(resourcename);
        return (entity != null) ? getFunctions(
                entity.getColDesc() != null ? entity.getColDesc().getSqlType() : -1
        ) : new String[0];
    }

    /**
     * Get the available functions for specified resource in specified connection.
     *
     * @param catalogName
     *        The name of resource's connection
     * @param resourcename
     *        The name of resource
     * @return String[]
     *        The available function name
     */
    public String[] getFunctions(String catalogName, String resourcename) {
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = getDatabase(catalogName, cat);
        JetUResourceEntity entity = null;
        if (db != null) {
            entity = db.getResourceByName(resourcename);
        }
        return (entity != null && entity.getColDesc() != null) ?
                getFunctions(entity.getColDesc().getSqlType()) : new String[0];
    }

    public String[] getFunctions(int sqlType) {
        // The result follows the order of the checks below. Only names whose justify call accepts
        // sqlType appear, so a type that none accept gives an empty array.
        Vector functions = new Vector();

        // A type that passes the COUNT check gets both Count and DistinctCount.
        if (SumaryFuncs.justify("COUNT", sqlType)) {
            functions.add("Count");
            functions.add("DistinctCount");
        }
        if (SumaryFuncs.justify("SUM", sqlType)) {
            functions.add("Sum");
        }
        if (SumaryFuncs.justify("AVERAGE", sqlType)) {
            functions.add("Average");
        }
        if (SumaryFuncs.justify("MAXIMUM", sqlType)) {
            functions.add("Maximum");
        }
        if (SumaryFuncs.justify("MINIMUM", sqlType)) {
            functions.add("Minimum");
        }
        if (SumaryFuncs.justify("POPULATIONSTDDEV",
                sqlType)) {
            functions.add("PopulationStdDev");
        }
        if (SumaryFuncs.justify("POPULATIONVARIANCE",
                sqlType)) {
            functions.add("PopulationVariance");
        }
        if (SumaryFuncs.justify("STDDEV", sqlType)) {
            functions.add("StdDev");
        }
        if (SumaryFuncs.justify("VARIANCE", sqlType)) {
            functions.add("Variance");
        }

        if (SumaryFuncs.justify("RunningCount".toUpperCase(), sqlType))
        {
            functions.add("Aggregation.FUNC_NAME_RUNNING_COUNT");
        }
        if (SumaryFuncs.justify("RunningSum".toUpperCase(), sqlType))
        {
            functions.add("Aggregation.FUNC_NAME_RUNNING_SUMMARY");
        }
        if (SumaryFuncs.justify("RunningMaximum".toUpperCase(), sqlType))
        {
            functions.add("Aggregation.FUNC_NAME_RUNNING_MAXIMUM");
        }
        if (SumaryFuncs.justify("RunningMinimum".toUpperCase(), sqlType))
        {
            functions.add("Aggregation.FUNC_NAME_RUNNING_MINIMUM");
        }
        if (SumaryFuncs.justify("RunningAvg".toUpperCase(), sqlType))
        {
            functions.add("Aggregation.FUNC_NAME_RUNNING_AVERAGE");
        }
        if (SumaryFuncs.justify("RunningDistinctCount".toUpperCase(), sqlType))
        {
            functions.add("Aggregation.FUNC_NAME_RUNNING_DISTINCTCOUNT");
        }


        String[] ret = new String[functions.size()];
        functions.copyInto(ret);
        return ret;
    }
    
    // takes the name after '@' or ':', up to a blank or ')', or the quoted name
    String getMappingName(String para)
    {
    	// Takes the name after the first '@', or after the first ':' only when there is no '@' at
    	// all. For example, "x@Name) y" gives "Name", ":City rest" gives "City", and text with
    	// neither character gives null.
    	String mappingName = null;
    	int position = para.indexOf('@');
    	if(position==-1)
    		position = para.indexOf(':');
    	if(position!=-1)
    	{
    		String checkWord = " )";
    		mappingName = para.substring(position+1);
    		if(mappingName.charAt(0) != '\"')
    		{
	    		int i = 0;
	    		// Stops at the first blank or ')'. If neither occurs, i reaches the length and the
	    		// whole remainder is kept, so "@Name" gives "Name".
	    		while(checkWord.indexOf(mappingName.charAt(i))==-1)
	    		{
	    			i++;
	    			if(i>=mappingName.length())
	    				break;
	    		}
	    		if(i<mappingName.length())
	    			mappingName = mappingName.substring(0, i);
    		}
    		else
    		{
    			// A quoted name runs to the last quote in the text, not the next one: "@\"a\" =
    			// \"b\"" gives a" = "b. A lone opening quote leaves end at 0, so the quote stays
    			// in the result.
    			int end = mappingName.lastIndexOf('\"');
    			if(end > 0)
    				mappingName = mappingName.substring(1, end);
    		}
    	}
    	return mappingName;
    }

    /**
     * Renames a resource. Used by Framework only.
     * Use default connection to get the handle.
     *
     * @param oldName
     *            old the name of the resource
     * @param newName
     *            the new name of the resource
     * @param type
     *            the type of the resource
     */
    public void rename(String oldName, String newName, int type)
    {
        // Finds the resource in cat by type, lets referResource update references to it, then
        // renames it. A failed reference update is recorded through setError, but the rename below
        // still goes ahead.
        clearMsg();

        Object obj = null;

        switch(type){
                    case CONNECTION:
                        obj =
                                cat.getConnectionByResourceName(oldName);
                        break;
                    case TABLE:
                        obj = (JetUTable) (Object) cat.getDatabase().getConnection().getTableViewsByResourceName(oldName, 1);
                        break;
                    case VIEW:
                        obj = (JetUView) (Object) cat.getDatabase().getConnection().getTableViewsByResourceName(oldName, 2);
                        break;
                    case COLUMN:
                        obj = cat.getResourceByName(oldName);
                        break;
                    case QUERY:
                        obj = cat.GetQueryByResourceName(oldName);
                        break;
                    case PROCEDURE:
                        obj = (JetUDBTreeNode)cat.getQueriableByResourceName(oldName);
                        break;
                    case FILESQL:
                        obj = (JetUDBTreeNode)cat.getQueriableByResourceName(oldName);
                        break;
                    case UDS:
                        obj = (JetUDBTreeNode)cat.getQueriableByResourceName(oldName);
                        break;
                    case FORMULA:
                        obj = cat.getDatabase().getFormulaByResourceName(oldName);
                        break;
                    case SUMMARY:
                        obj = cat.getDatabase().getSummaryByResourceName(oldName);
                        break;
                    case PARAMETER:
                        obj = cat.getDatabase().getParameterByResourceName(oldName);
                        break;
                    case WHEREPORTION:
                        obj = cat.getDatabase().getWherePortionByResourceName(oldName);
                        break;
                    case DATABASE:
                        obj = this.getDatabase(oldName, cat);
                        break;
                    default:
                        break;
                }


            if (obj != null)
            {
                // When referResource is null, references are left as they are and only the name
                // changes.
                if(referResource != null){
                    try{
                        referResource.renameRefBeforeAction((JetObject)obj,newName,true,new Hashtable(),false);
                    }catch(RefResourceException rre){
                        setError("rename(\""+oldName+"\",\""+newName+"\",\""+type+
                         "\"): "+"rename resource name "+"["+oldName+"]"+" failed."
                        );
                        setError(rre);
                    }
                }
                // A database is renamed through its own rename method. Every other type is renamed
                // by setting its resource name.
                if (type == DATABASE)
                {
                    ((JetUDatabase)obj).rename(newName);
                }
                else
                    ((JetUDBTreeNode) obj).setResourceName(newName);
            }
            else
            {
                // Unknown type numbers and names not found both end here, and nothing is renamed.
                setError("rename(\""+oldName+"\",\""+newName+"\",\""+type+
                         "\"): "+"void resource name "+"["+oldName+"]"
                        );
            }

    }


    /**
     * Renames a resource. Used by Framework only
     * Use specified connection to get the handle
     *
     * @param catalog
     *            the name of the universe
     * @param oldName
     *            the old name of the resource
     * @param newName
     *            the new name of the resource
     * @param type
     *            the type of the resource
     */
    public void rename(String catalog, String oldName, String newName, int type)
    {
        // Same lookup as rename above, but inside the named database of cat.
        clearMsg();

        Object obj = null;

        JetUDatabase DB = this.getDatabase(catalog, cat);
        // An unknown catalog returns without setting an error, unlike an unknown resource name.
        if(DB == null)
            return;

        switch(type){
            case CONNECTION:
                obj =
                        DB.getConnectionByResourceName(oldName);
                break;
            case TABLE:
                obj = (JetUTable) (Object) DB.getConnection().getTableViewsByResourceName(oldName, 1);
                break;
            case VIEW:
                obj = (JetUView) (Object) DB.getConnection().getTableViewsByResourceName(oldName, 2);
                break;
            case COLUMN:
                obj = DB.getResourceByName(oldName);
                break;
            case QUERY:
                obj = DB.GetQueryByResourceName(oldName);
                break;
            case PROCEDURE:
                obj = (JetUDBTreeNode)DB.getQueriableByResourceName(oldName);
                break;
            case FILESQL:
                obj = (JetUDBTreeNode)DB.getQueriableByResourceName(oldName);
                break;
            case UDS:
                obj = (JetUDBTreeNode)DB.getQueriableByResourceName(oldName);
                break;
            case FORMULA:
                obj = DB.getFormulaByResourceName(oldName);
                break;
            case SUMMARY:
                obj =  DB.getSummaryByResourceName(oldName);
                break;
            case PARAMETER:
                obj =  DB.getParameterByResourceName(oldName);
                break;
            case WHEREPORTION:
                obj =  DB.getWherePortionByResourceName(oldName);
                break;
            case DATABASE:
                obj = DB;
                break;
            default:
                break;
        }


        if (obj != null)
        {
            try{
                referResource.renameRefBeforeAction((JetObject)obj,newName,true,new Hashtable(),false);
            }catch(RefResourceException rre){
                setError("rename(\""+oldName+"\",\""+newName+"\",\""+type+
                 "\"): "+"rename resource name "+"["+oldName+"]"+" failed."
                );
                setError(rre);
            }
            if (type == DATABASE)
            {
                ((JetUDatabase)obj).rename(newName);
            }
            else
                ((JetUDBTreeNode) obj).setResourceName(newName);
        }
        else
             setError("rename(\""+oldName+"\",\""+newName+"\",\""+type+
                     "\"): "+"void resource name "+"["+oldName+"]"
                    );
    }

    /// <summary>
    /// Gets ObjectInfo for specified Resource name and type. Use default Connection.
    /// </summary>
    /// <param name="resourceName">The name of the Resource.</param>
    /// <param name="resourceType">The type of the Resource which be specified by CatalogAPI static field.</param>
    /// <returns>ObjectInfo if finds ObjectInfo, null otherwise.</returns>
    public ObjectInfo getObjectInfo(String resourceName, int resourceType) {
        // A null handle means the name or type did not resolve. The error is recorded and null is
        // returned instead of an empty ObjectInfo.
        String handle = getHandle(resourceName, resourceType);
        if (handle != null)
            return getObjectInfo(handle);
        else {
            setError("getObjectInfo(" + resourceName + "," + resourceType +
                     ") " + "void resourceName or type.");
            return null;
        }
    }

    /// <summary>
    /// Gets ObjectInfo for specified Resource name, Datasource name and type.
    /// </summary>
    /// <param name="connectionName">The name of the Connection which the Resource resides.</param>
    /// <param name="resourceName">The name of the Resource.</param>
    /// <param name="resourceType">The type of the Resource which be specified by CatalogAPI static field.</param>
    /// <returns>ObjectInfo if finds ObjectInfo, null otherwise.</returns>
    public ObjectInfo getObjectInfo(String connectionName, String resourceName,
                                    int resourceType) {
        String handle = getHandle(connectionName, resourceName, resourceType);
        if (handle != null)
            return getObjectInfo(handle);
        else {
            // The message names the resource and type; connectionName is not included.
            setError("getObjectInfo(" + resourceName + "," + resourceType +
                     ") " + "void resourceName or type.");
            return null;
        }
    }

    /**
     * Get ObjectInfo for specified Resource handle.
     *
     * @param handle
     *            The handle of Resource.
     * @return ObjectInfo if finds requested info, or null.
     */
    public ObjectInfo getObjectInfo(String handle) {
        // The ObjectInfo holds the property table that the object's getProperties returns.
        JetObject obj = getObj(handle);
        if (obj != null) {
            Hashtable info = obj.getProperties();

            ObjectInfo ret = new ObjectInfo();
            ret.setInfo(info);
            return ret;
        } else {
            setError("getObjectInfo(" + handle + ") " + "void handle.");
            return null;
        }
    }

    /// <summary>
    /// Set the parse formula flag.The flag determines that if parse the master-detail formula or not.    
    /// </summary>
    /// <remarks>
    /// The default formula flag is true.
    /// </remarks>
	public void setParseFmlFlag(boolean flag)
	{
		parseFmlFlag = flag;
	}

    /// <summary>
    /// Get the parse formula flag.The flag determines that if parse the master-detail formula or not.    
    /// </summary>
    /// <returns>If true, parse the formula; else, not parse the formula.</returns>
    /// <remarks>
    /// The default formula flag is true.
    /// </remarks>
	public boolean getParseFmlFlag()
	{
		return parseFmlFlag;
	}      

    /**
     * 返回是否需要重新编译公式。
     *
     * @return true 表示需要编译。
     */
    public boolean needParse() {
        return this.formulasNeedParse;
    }

    /**
     * 保存目前打开的多维数据库。
     *
     * @return 执行是否成功。 true 表示执行成功，否则表示执行失败。
     * @exception jet.jetc.WriteFailureException 保存多维数据库文件时抛出的异常。
     */
    public boolean saveC()
            throws WriteFailureException {
        // Makes this catalog the current universe before saving, as the other catalog operations
        // here do before touching cat.
        JetUUniverse.setUniverse(this.cat);
        try {
            return this.cat.Save();
        } catch (FMLFileException e) {
            this.setError(e);
            return false;
        }
    }

    /**
     * 编译默认数据源里的公式。
     *
     * @return true 表示编译通过，false 表示编译不通过。
     */
    public boolean parseFormula() {

        return parseFormula(this.getDefaultDataSourceName());

    }

    /**
     * 编译指定数据源里的公式，并清除需要编译的标记。
     *
     * @param dsn 数据源的名称。
     * @return true 表示编译通过，false 表示编译不通过。
     */
    public boolean parseFormula(String dsn) {
        JetUDatabase datasource;
        datasource = this.cat.getDatabase(dsn);
        boolean hasException = false;
        try {
            datasource.parseFormulas(true, true);
        } catch (ParseFormulaFailedException e) {
            hasException = true;
        }
        // The flag is cleared even when compilation fails, so needParse returns false after any
        // parse attempt.
        this.formulasNeedParse = false;
        return !hasException;
    }

    /**
     * 根据 ODBC 数据源名称找到对应的数据源名字；找不到时按资源名查找。
     *
     * @param chandle ODBC 数据源名称
     * @return 数据源名字，找不到时为 "NULL"
     */
    public String getDSNamewithConnection(String chandle) {
        int i;
        String ds_name = "NULL";
        String connectionString;
        Vector databasevector = this.cat.getAllDatabases();
        JetUDatabase datasource;
        JetUConnection connection;
        connectionString = "jdbc:odbc:" + chandle;
        for (i = 0; i < databasevector.size(); i++) {
            datasource = (JetUDatabase) databasevector.elementAt(i);
            connection = datasource.getConnection();
            if (connection != null && connection instanceof JetUJDBCConnection) {
                if (((JetUJDBCConnection) connection).getURL().equalsIgnoreCase(connectionString)) {
                    ds_name = datasource.getResourceName();
                    break;
                }
            }
        }
        // The literal string "NULL", not a null reference, is the not-found marker here and in
        // findDataSourceName.
        if (ds_name.equals("NULL")) {
            ds_name = this.findDataSourceName(chandle);
        }
        return ds_name;
    }

    /**
     * Matches chandle against resource names, ignoring case. On a match it returns chandle exactly
     * as passed, so the casing is the caller's, not the stored name's. Data sources that are null
     * are skipped.
     */
    private String findDataSourceName(String chandle) {
        int i;
        String ds_name = "NULL";
        Vector databasevector = this.cat.getAllDatabases();
        JetUDatabase datasource;
        for (i = 0; i < databasevector.size(); i++) {
            datasource = (JetUDatabase) databasevector.elementAt(i);
            if (datasource != null) {
                if (datasource.getResourceName().equalsIgnoreCase(chandle)) {
                    ds_name = chandle;
                    break;
                }
            }
        }
        return ds_name;
    }

    /**
     * Get the sql type of the column
     *
     * @param table table name
     * @param column column name
     */
    public int getSQLType(String table, String column) {
        return getSQLType(this.getDefaultDataSourceName(), table, column);
    }

    /**
     * Get the sql type of the column
     */
    public int getSQLType(String dsn, String table, String column) {
        return this.cat.getSQLType(dsn, table, column).getSqlType();
    }

    // 把 subquery 里引用到的、在 variableNames 中列出的 @变量 加入 variables
    void parseSubquery(Vector variables, String[] variableNames, String subquery) {
        // A null subquery gives pos -1, so the loop never runs and variables is left unchanged.
        int pos = (subquery == null) ? -1 : subquery.indexOf('@'),
                tmp;
        String t;
        String token;
        while (pos != -1) {
            t = subquery.substring(pos);
            token = t;
            if ((tmp = t.indexOf(" ")) != -1) {
                token = t.substring(0, tmp);
            }
            for (int i = 0; i < variableNames.length; i++) {
                if (token.equalsIgnoreCase('@' + variableNames[i])) {
                    // Adds only when the token text is not already in variables. A later reference
                    // to the same variable therefore does not add it again.
                    if (variables.indexOf(token) == -1) {
                        variables.addElement('@' + variableNames[i]);
                    }
                    break;
                }
            }
            // No space after this token means it reached the end of the string, so nothing is left
            // to scan.
            if (tmp == -1) {
                return;
            }
            // Cuts the string down to start at the space after the token, then to start at the
            // next '@'. pos then becomes 0, so the next pass reads the token from the start of
            // subquery.
            subquery = t.substring(tmp);
            pos = subquery.indexOf('@');
            if (pos != -1) {
                subquery = subquery.substring(pos);
                pos = subquery.indexOf('@');
            }
        }
    }

    /**
     * Return the sql query string of the Queriable
     *
     * @param name the Queriable's name
     * @return the sql query string of the query
     */
    public String getSQLString(String name) {
        // Clears old messages first, so any error left afterwards comes from this call. An unknown
        // name gives "" rather than null.
        this.clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUQueriable queriable = this.cat.getQueriableByResourceName(name);
        String qText = "";
        if (queriable != null) {
            qText = this.getSQLString(queriable);
        } else {
            this.setError("getSQLString(" + name + "):void resource name");
        }
        return qText;
    }

    /**
     * 返回指定数据源里某个查询的SQL字符串
     *
     * @param dsn 数据源名称
     * @param name 查询的资源名称
     * @return 查询的SQL字符串。
     */
    public String getSQLString(String dsn, String name) {
        this.clearMsg();
        JetUUniverse.setUniverse(cat);
        // An unknown dsn leaves queriable null. That leads to the resource-name error below, after
        // getDatabase has already recorded its own error.
        JetUDatabase ds = getDatabase(dsn, cat);
        JetUQueriable queriable = null;
        if (ds != null) {
            queriable = ds.getQueriableByResourceName(name);
        }
        String qText = "";
        if (queriable != null) {
            qText = this.getSQLString(queriable);
        } else {
            this.setError("getSQLString(" + name + "):void resource name");
        }
        return qText;
    }

    String getSQLString(JetUQueriable queriable) {
        return queriable.getSQLString();
    }

    /**
     * A null or empty dsn means the catalog's default database. When no database is found, the
     * error is recorded but null is still returned, so callers must check for null.
     */
    JetUDatabase getDatabase(String dsn, JetUUniverse cat) {
        JetUDatabase database;
        if (dsn == null || dsn.length() == 0) {
            database = cat.getDatabase();
        } else {
            database = cat.getDatabase(dsn);
        }
        if (database == null) {
            this.setError("getDatabase(\"" + dsn + "\"): Invalid data source name.");
        }
        return database;
    }

    /**
     * 得到数据源的名字。<br>
     *
     * @return java.lang.String[] 数据源名字列表。
     */
    public String[] getDataSources() {
        JetUUniverse.setUniverse(cat);
        Vector children = this.cat.getChildren();
        Vector names = new Vector();
        JetUDatabase d;
        int i = 0, l = children.size();
        JetObject o = null;
        for (; i < l; i++) {
            o = (JetObject) children.elementAt(i);
            if (o instanceof JetUDatabase) {
                d = (JetUDatabase) o;
                names.add(d.name.get());
            }
        }
        String[] databases = new String[names.size()];
        for (int m = 0; m < databases.length; m++) {
            databases[m] = (String) names.elementAt(m);
        }
        return databases;
    }

    // 为 PsqlTable Vector 里的表更新主键/外键信息
    public static void updatePFKeys(Vector psqlTables, JetUDatabase database) {
        try {
            if (psqlTables == null || psqlTables.size() == 0) {
                return;
            }
            JetUConnection jdbcConnection = null;
            JetUJdbcSupportInfo supportInfo = null;
            boolean flag = false;

            int l = psqlTables.size(), i = 0;
            PsqlTable psqlTable = null;
            Hashtable t = new Hashtable();
            // 将具有相同数据源的表对归结到一起,
            for (i = 0; i < l; i++) {
                psqlTable = (PsqlTable) psqlTables.elementAt(i);
                jdbcConnection = database.getConnectionByResourceName(psqlTable.getConnection());
                if (!(jdbcConnection instanceof JetUJDBCConnection)) {
                } else {
                    supportInfo = ((JetUJDBCConnection) jdbcConnection).getJdbcSupportInfo();
                    // 如果当前不支持 Primary/Foreign 就略过
                    if ((supportInfo.isSupportPKey() == true) || (supportInfo.isSupportFKey() == true)) {
                        Vector res = (Vector) t.get((JetUJDBCConnection) jdbcConnection);
                        if (res == null) {
                            res = new Vector();
                            t.put((JetUJDBCConnection) jdbcConnection, res);
                        }
                        res.add(psqlTable);
                    }
                }
                // This check runs over every table, grouped or not. If all tables already have
                // gotPFK set, the method returns before opening any connection.
                if (psqlTable.gotPFK == false) {
                    flag = true;
                }
            }
            if (!flag) {
                return;
            }
            // One pass per distinct connection object: open it, update that group's tables, free
            // it.
            Enumeration ec = t.keys();
            Vector res = null;
            Connection jdbcC;
            while (ec.hasMoreElements()) {
                jdbcConnection = (JetUJDBCConnection) ec.nextElement();
                res = (Vector) t.get((JetUJDBCConnection) jdbcConnection);
                jdbcC = ConnectionToolkit.getConnection((JetUJDBCConnection) jdbcConnection);
                PsqlJdbcDSInfo psqlJdbcDSInfo = new PsqlJdbcDSInfo(jdbcC, false);
                psqlJdbcDSInfo.updatePFKeysToPsqlTablesVector(res, true);
                ConnectionToolkit.freeConnection(jdbcC);
            }

        } catch (SQLException se) {
            JDebug.WARNING(se);
        } catch (ClassNotFoundException c) {
            JDebug.WARNING(c);
        }
    }

    /**
     * Same update for the tables of a query, using the query's own database to resolve their
     * connections.
     */
    public static void updatePFKeys(RptPsqlQuery q) {
        updatePFKeys(q.getPsqlTables(), q.getDatabase());
    }

    /**
     * 得到某个业务视图字段的级别限定名，如ds1.view1.Dim1.Month
     *
     * @param handle 视图字段的句柄，一般是categoryhandle,measurehandle, hierarchyhandle....
     * @return 节点的级别限定名
     */
    public String getBLNodeQualifyName(String handle) {
        this.clearMsg();
        JetObject bobj = (JetObject) this.handles.get(handle);
        if (bobj != null) {
            if (bobj instanceof BLNode) {
                return ((BLNode) bobj).getBLQualifyName();
            } else {
                this.setError("getBLNodeQualifyName(" + handle + "): invalid handle " + handle);
            }
        } else {
            this.setError("getBLNodeQualifyName(" + handle + "): invalid handle " + handle);
        }
        return null;
    }

    /**
     * Same as getBusinessLogics with forBusinessView false.
     */
    private Vector getBusinessLogics(JetUDatabase database) {
        return getBusinessLogics(database, false);
    }

    // 返回数据源里各查询对应的业务视图
    private Vector getBusinessLogics(JetUDatabase database, boolean forBusinessView) {
        Vector queriables = database.getQueriables();
        JBusinessLogic bl;
        Vector blVec = new Vector();
        for (int i = 0; (queriables != null) && (i < queriables.size()); i++) {
            bl = getBusinessLogic((JetUQueriable) queriables.elementAt(i), forBusinessView);
            if (bl != null) {
                blVec.add(bl);
            }
        }
        return blVec;
    }

    private Vector getPermittedBusinessLogics(JetUDatabase database, String user, Permission pm) {
        return getPermittedBusinessLogics(database, user, pm, false);
    }

    // 返回数据源里该用户有权限的业务视图
    private Vector getPermittedBusinessLogics(JetUDatabase database, String user, Permission pm, boolean forBusinessView) {
        Vector queriables = database.getQueriables();
        JBusinessLogic bl;
        Vector blVec = new Vector();
        for (int i = 0; (queriables != null) && (i < queriables.size()); i++) {
            bl = getBusinessLogic((JetUQueriable) queriables.elementAt(i), forBusinessView);
            if (bl != null) {
                if (this.hasPermission(user, bl)) {
                    blVec.add(bl);
                }
            }
        }
        return blVec;
    }

    private Vector getBusinessLogicsOfType(JetUDatabase database, int no_cared_type) {
        return getBusinessLogicsOfType(database, no_cared_type, false);
    }

    // 返回数据源里查询类型等于指定类型的业务视图
    private Vector getBusinessLogicsOfType(JetUDatabase database, int no_cared_type, boolean forBusinessView) {
        Vector queriables = database.getQueriables();
        JBusinessLogic bl;
        Vector blVec = new Vector();
        int classType = -1;
        for (int i = 0; (queriables != null) && (i < queriables.size()); i++) {
            bl = getBusinessLogic((JetUQueriable) queriables.elementAt(i), forBusinessView);
            if (bl != null) {
                if (this.getClassType(bl.getQuery()) == no_cared_type) {
                    blVec.add(bl);
                }
            }
        }
        return blVec;
    }

    /**
     * Combines the class-type filter and the permission filter, always with forBusinessView false.
     */
    private Vector getPermittedBusinessLogicsOfType(JetUDatabase database, int no_cared_type, String user, Permission pm) {
        Vector queriables = database.getQueriables();
        JBusinessLogic bl;
        Vector blVec = new Vector();
        int classType = -1;
        for (int i = 0; (queriables != null) && (i < queriables.size()); i++) {
            bl = getBusinessLogic((JetUQueriable) queriables.elementAt(i), false);
            if (bl != null) {
                if (this.getClassType(bl.getQuery()) == no_cared_type) {
                    if (this.hasPermission(user, bl)) {
                        blVec.add(bl);
                    }
                }
            }
        }
        return blVec;
    }

    /**
     * 根据分类(文件夹)的句柄返回子分类的句柄信息
     *
     * @return 子分类的句柄
     */
    public String[] getBLCategoryHandles(String handle) {
        this.clearMsg();
        JetObject bobj = (JetObject) this.handles.get(handle);

        if (bobj != null) {
            if (bobj instanceof CategoryInfo) {
                BLNode[] clds = ((BLContainer) bobj).getBLChildren();
                String[] chds = new String[clds.length];
                int j = 0;
                for (int i = 0; i < clds.length; i++) {
                    // 3: 分类节点
                    if (clds[i].getElementType() == 3) {
                        // Each handle returned is the child's qualified name.
                        chds[j] = ((JetObject) clds[i]).getQualifyName();
                        j++;
                    } else {
                        continue;
                    }
                }
                String[] chds2 = new String[j];
                System.arraycopy(chds, 0, chds2, 0, j);
                return chds2;
            } else {
                this.setError("getBLCategoryHandles(" + handle + "): invalid handle " + handle);
            }
        } else {
            this.setError("getBLCategoryHandles(" + handle + "): invalid handle " + handle);
        }
        return new String[0];
    }

    /**
     * 根据分类(文件夹)的句柄返回子分类的句柄信息(for Businessview)
     *
     * @return 子分类的句柄
     */
    public String[] getBusinesViewCategoryHandles(String handle) {
        this.clearMsg();
        JetObject bobj = (JetObject) this.handles.get(handle);

        if (bobj != null) {
            if (bobj instanceof CategoryInfo) {
                BLNode[] clds = ((BLContainer) bobj).getBLChildren();
                String[] chds = new String[clds.length];
                int j = 0;
                for (int i = 0; i < clds.length; i++) {
                    // 3: 分类节点
                    if (clds[i].getElementType() == 3) {
                        chds[j] = ((JetObject) clds[i]).getQualifyName();
                        j++;
                    } else {
                        continue;
                    }
                }
                String[] chds2 = new String[j];
                System.arraycopy(chds, 0, chds2, 0, j);
                return chds2;
            } else {
                this.setError("getBusinesViewCategoryHandles(" + handle + "): invalid handle " + handle);
            }
        } else {
            this.setError("getBLCategoryHandles(" + handle + "): invalid handle " + handle);
        }
        return new String[0];
    }

    /**
     * 返回指定的View的Hierarchy的句柄
     *
     * @param handle 指定的View的句柄
     * @return 指定的View的Hierarchy的句柄
     */
    public String[] getBLHierarchyHandles(String handle) {
        this.clearMsg();
        JetObject bobj = (JetObject) this.handles.get(handle);
        if (bobj != null) {
            if (bobj instanceof BusinessLogic) {
                HierarchyInfo[] hinfos = ((BusinessLogic) bobj).getHierarchyContainer().getAllHierarchies();
                String[] hies = new String[hinfos.length];
                for (int i = 0; i < hies.length; i++) {
                    hies[i] = ((JetObject) hinfos[i]).getQualifyName();
                }
                return hies;
            } else {
                this.setError(
                        "getBLHierarchyHandles(" + handle + "): invalid handle " + handle);
            }
        } else {
            this.setError(
                    "getBLHierarchyHandles(" + handle + "): invalid handle " + handle);
        }
        return new String[0];
    }

    /**
     * 返回指定的细节字段的句柄
     *
     * @param handle 指定的细节字段的句柄
     * @return 指定的细节字段的句柄
     */
    public String[] getBLDetailHandles(String handle) {
        this.clearMsg();
        JetObject bobj = (JetObject) this.handles.get(handle);
        if (bobj != null) {
            if (bobj instanceof CategoryInfo || bobj instanceof DimensionInfo) {
                BLNode[] clds = ((BLContainer) bobj).getBLChildren();
                String[] chds = new String[clds.length];
                int j = 0;
                for (int i = 0; i < clds.length; i++) {
                    // 7: 细节节点
                    if (clds[i].getElementType() == 7) {
                        chds[j] = ((JetObject) clds[i]).getQualifyName();
                        j++;
                    } else {
                        continue;
                    }
                }
                String[] chds2 = new String[j];
                System.arraycopy(chds, 0, chds2, 0, j);
                return chds2;
            } else {
                this.setError("getBLDetailHandles(" + handle + "): invalid handle " + handle);
            }
        } else {
            this.setError("getBLDetailHandles(" + handle + "): invalid handle " + handle);
        }
        return new String[0];
    }

    /**
     * 返回指定的细节字段的句柄(for Businessview)
     *
     * @param handle 指定的细节字段的句柄
     * @return 指定的细节字段的句柄
     */
    public String[] getBusinessViewDetailHandles(String handle) {
        this.clearMsg();
        JetObject bobj = (JetObject) this.handles.get(handle);
        if (bobj != null) {
            // Casting to Object lets the Group test compile whatever the static relation between
            // JetObject and Group.
            if (bobj instanceof CategoryInfo || (Object) bobj instanceof Group) {
                BLNode[] clds = ((BLContainer) bobj).getBLChildren();
                String[] chds = new String[clds.length];
                int j = 0;
                for (int i = 0; i < clds.length; i++) {
                    // 7: 细节节点
                    if (clds[i].getElementType() == 7) {
                        chds[j] = ((JetObject) clds[i]).getQualifyName();
                        j++;
                    } else {
                        continue;
                    }
                }
                String[] chds2 = new String[j];
                System.arraycopy(chds, 0, chds2, 0, j);
                return chds2;
            } else {
                this.setError("getBusinessViewDetailHandles(" + handle + "): invalid handle " + handle);
            }
        } else {
            this.setError("getBusinessViewDetailHandles(" + handle + "): invalid handle " + handle);
        }
        return new String[0];
    }

    /**
     * 返回指定的分组字段(维)的句柄
     *
     * @param handle 指定的分组字段(维)的句柄
     * @return 指定的分组字段(维)的句柄
     */
    public String[] getBLDimensionHandles(String handle) {
        this.clearMsg();
        JetObject bobj = (JetObject) this.handles.get(handle);
        if (bobj != null) {
            if (bobj instanceof CategoryInfo) {
                BLNode[] clds = ((BLContainer) bobj).getBLChildren();
                String[] chds = new String[clds.length];
                int j = 0;
                for (int i = 0; i < clds.length; i++) {
                    // 4: 维节点
                    if (clds[i].getElementType() == 4) {
                        chds[j] = ((JetObject) clds[i]).getQualifyName();
                        j++;
                    } else {
                        continue;
                    }
                }
                String[] chds2 = new String[j];
                System.arraycopy(chds, 0, chds2, 0, j);
                return chds2;
            } else {
                this.setError("getBLDimensionHandles(" + handle + "): invalid handle " + handle);
            }
        } else {
            this.setError("getBLDimensionHandles(" + handle + "): invalid handle " + handle);
        }
        return new String[0];
    }

    /**
     * 返回指定的分组字段(维)的句柄(for Businessview)
     *
     * @param handle 指定的分组字段(维)的句柄
     * @return 指定的分组字段(维)的句柄
     */
    public String[] getBusinessViewGroupHandles(String handle) {
        this.clearMsg();
        JetObject bobj = (JetObject) this.handles.get(handle);
        if (bobj != null) {
            if (bobj instanceof CategoryInfo) {
                BLNode[] clds = ((BLContainer) bobj).getBLChildren();
                String[] chds = new String[clds.length];
                int j = 0;
                for (int i = 0; i < clds.length; i++) {
                    // 4: 维节点
                    if (clds[i].getElementType() == 4) {
                        chds[j] = ((JetObject) clds[i]).getQualifyName();
                        j++;
                    } else {
                        continue;
                    }
                }
                String[] chds2 = new String[j];
                System.arraycopy(chds, 0, chds2, 0, j);
                return chds2;
            } else {
                this.setError("getBusinessViewGroupHandles(" + handle + "): invalid handle " + handle);
            }
        } else {
            this.setError("getBusinessViewGroupHandles(" + handle + "): invalid handle " + handle);
        }
        return new String[0];
    }

    /**
     * 返回指定的度量字段的句柄
     *
     * @param handle 指定的度量字段的句柄
     * @return 指定的度量字段的句柄
     */
    public String[] getBLMeasureHandles(String handle) {
        this.clearMsg();
        JetObject bobj = (JetObject) this.handles.get(handle);
        if (bobj != null) {
            if (bobj instanceof CategoryInfo) {
                BLNode[] clds = ((BLContainer) bobj).getBLChildren();
                String[] chds = new String[clds.length];
                int j = 0;
                for (int i = 0; i < clds.length; i++) {
                    // 5: 度量节点
                    if (clds[i].getElementType() == 5) {
                        chds[j] = ((JetObject) clds[i]).getQualifyName();
                        j++;
                    } else {
                        continue;
                    }
                }
                String[] chds2 = new String[j];
                System.arraycopy(chds, 0, chds2, 0, j);
                return chds2;
            } else {
                this.setError("getBLMeasureHandles(" + handle + "): invalid handle " + handle);
            }
        } else {
            this.setError("getBLMeasureHandles(" + handle + "): invalid handle " + handle);
        }
        return new String[0];
    }

    /**
     * 返回指定的度量字段的句柄(for Businessview)
     *
     * @param handle 指定的度量字段的句柄
     * @return 指定的度量字段的句柄
     */
    public String[] getBusinessViewAggregationHandles(String handle) {
        this.clearMsg();
        JetObject bobj = (JetObject) this.handles.get(handle);
        if (bobj != null) {
            if (bobj instanceof CategoryInfo) {
                BLNode[] clds = ((BLContainer) bobj).getBLChildren();
                String[] chds = new String[clds.length];
                int j = 0;
                for (int i = 0; i < clds.length; i++) {
                    // 5: 度量节点
                    if (clds[i].getElementType() == 5) {
                        chds[j] = ((JetObject) clds[i]).getQualifyName();
                        j++;
                    } else {
                        continue;
                    }
                }
                String[] chds2 = new String[j];
                System.arraycopy(chds, 0, chds2, 0, j);
                return chds2;
            } else {
                this.setError("getBusinessViewAggregationHandles(" + handle + "): invalid handle " + handle);
            }
        } else {
            this.setError("getBusinessViewAggregationHandles(" + handle + "): invalid handle " + handle);
        }
        return new String[0];
    }

    /**
     * 根据指定的数据源，返回关联的业务视图的句柄列表
     *
     * @param dsn 指定的数据源
     * @return 业务视图的句柄列表
     */
    public String[] getBLViewHandles(String dsn) {
        this.clearMsg();
        JetUUniverse.setUniverse(this.cat);
        JetUDatabase ds = this.getDatabase(dsn, this.cat);
        if (ds == null) {
            this.setError("getBLViewHandles(\"" + dsn + "\")Invalid data source name.");
            return new String[0];
        }
        Vector views = this.getBusinessLogics(ds);
        String[] handles = new String[views.size()];
        for (int i = 0; i < handles.length; i++) {
            handles[i] = ((JetObject) views.get(i)).getQualifyName();
        }
        return handles;
    }

    /**
     * 根据指定的数据源，返回关联的业务视图的句柄列表(for Businessview)
     *
     * @param dsn 指定的数据源
     * @return 业务视图的句柄列表
     */
    public String[] getBusinessViewHandles(String dsn) {
        this.clearMsg();
        JetUUniverse.setUniverse(this.cat);
        JetUDatabase ds = this.getDatabase(dsn, this.cat);
        if (ds == null) {
            this.setError("getBusinessViewHandles(\"" + dsn + "\")Invalid data source name.");
            return new String[0];
        }
        Vector views = this.getBusinessLogics(ds, true);
        String[] handles = new String[views.size()];
        for (int i = 0; i < handles.length; i++) {
            handles[i] = ((JetObject) views.get(i)).getQualifyName();
        }
        return handles;
    }

    /**
     * Keeps only the views whose query class type equals type. These are built with
     * forBusinessView false.
     */
    public String[] getBLViewHandles(String dsn, int type) {
        this.clearMsg();
        JetUUniverse.setUniverse(this.cat);
        JetUDatabase ds = this.getDatabase(dsn, this.cat);
        if (ds == null) {
            this.setError("getBLViewHandles(\"" + dsn + "," + type + "\")Invalid data source name.");
            return new String[0];
        }
        Vector views = this.getBusinessLogicsOfType(ds, type);
        String[] handles = new String[views.size()];
        for (int i = 0; i < handles.length; i++) {
            handles[i] = ((JetObject) views.get(i)).getQualifyName();
        }
        return handles;
    }

    /**
     * Same type filter, but the views are built with forBusinessView true.
     */
    public String[] getBusinessViewHandles(String dsn, int type) {
        this.clearMsg();
        JetUUniverse.setUniverse(this.cat);
        JetUDatabase ds = this.getDatabase(dsn, this.cat);
        if (ds == null) {
            this.setError("getBusinessViewHandles(\"" + dsn + "," + type + "\")Invalid data source name.");
            return new String[0];
        }
        Vector views = this.getBusinessLogicsOfType(ds, type, true);
        String[] handles = new String[views.size()];
        for (int i = 0; i < handles.length; i++) {
            handles[i] = ((JetObject) views.get(i)).getQualifyName();
        }
        return handles;
    }

    /**
     * 根据指定的多维数据库，获得业务视图的名称列表
     *
     * @param dsn 指定的多维数据库名称
     * @return 业务视图的名称列表
     */
    public String[] getBLViewNames(String dsn) {
        this.clearMsg();
        JetUUniverse.setUniverse(this.cat);
        JetUDatabase ds = this.getDatabase(dsn, this.cat);
        if (ds == null) {
            this.setError("getBLViewNames(\"" + dsn + "\")Invalid data source name.");
            return new String[0];
        }
        Vector views = this.getBusinessLogics(ds);
        String[] names = new String[views.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((JBusinessLogic) views.get(i)).getName();
        }
        return names;
    }

    /**
     * 根据指定的多维数据库，获得业务视图的名称列表(for Businessview)
     *
     * @param dsn 指定的多维数据库名称
     * @return 业务视图的名称列表
     */
    public String[] getBusinessViewNames(String dsn) {
        this.clearMsg();
        JetUUniverse.setUniverse(this.cat);
        JetUDatabase ds = this.getDatabase(dsn, this.cat);
        if (ds == null) {
            this.setError("getBusinessViewNames(\"" + dsn + "\")Invalid data source name.");
            return new String[0];
        }
        Vector views = this.getBusinessLogics(ds, true);
        String[] names = new String[views.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((JBusinessLogic) views.get(i)).getName();
        }
        return names;
    }


	
	public String[] getBLViewNames(String source, int bIncludePsql) {
		clearMsg();
		// Every public entry point makes this.cat the current universe before touching the
		// catalog, because setUniverse is static and not tied to this instance.
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase database = this.getDatabase(source, this.cat);
		if (database == null) {
			this.setError("getBLViewNames(\"" + source + ", " + bIncludePsql + "\")"
					+ "Invalid data source name.");
			// An unknown source gives an empty array rather than null, with the reason left in the
			// error message.
			return new String[0];
		}
		Vector vector = this.getBusinessLogicsOfType(database, bIncludePsql);
		String[] names = new String[vector.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((JBusinessLogic) vector.get(i)).getName();
		}
		return names;
	}
	
	
	public String[] getBusinessViewNames(String source, int bIncludePsql) {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase database = this.getDatabase(source, this.cat);
		if (database == null) {
			this.setError("getBusinessViewNamesViewNames(\"" + source + ", "
					+ bIncludePsql + "\")" + "Invalid data source name.");
			return new String[0];
		}
		Vector vector = this.getBusinessLogicsOfType(database, bIncludePsql, true);
		String[] names = new String[vector.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((JBusinessLogic) vector.get(i)).getName();
		}
		return names;
	}

	
	public String[] getBusinessNodeNames(String source, String name) {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase database = this.getDatabase(source, this.cat);
		String[] nameArray = new String[] { };
		if (database == null) {
			this.setError("getBusinessNodeNames(\"" + source + "," + name + "\")"
					+ "Invalid data source name.");
			return nameArray;
		}

		Vector vector = this.getBusinessLogics(database);
		JBusinessLogic businessLogic = null;
		for (int i = 0; i < vector.size(); i++) {
			// The loop keeps going after a match, so the last name equal ignoring case wins. With
			// no match the empty array is returned and no error is set.
			if  (((JBusinessLogic)vector.get(i)).getName().equalsIgnoreCase(name)) {
				businessLogic = (JBusinessLogic)vector.get(i);
			}
		}

		if (businessLogic != null ) {
			BLNode[] nodeArray = businessLogic.getBLChildren();
			nameArray = new String[nodeArray.length];
			for (int i = 0; i < nameArray.length; i++) {
				nameArray[i] = nodeArray[i].getName();
			}
		}
		return nameArray;
	}

	
	public String insertBusinessView(String source, String table, String name) {
		return this.insertBusinessView(source, table, name, true);
	}
	
	
	public String insertBusinessView(String source, String table, String name, 
		boolean bCategory) {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase database = this.getDatabase(source, this.cat);
		String qname = null;
		if (database == null) {
			this.setError("insertBusinessView(" + source + "," + table + " ,"
					+ name + "," + bCategory + "\")"
					+ "Invalid data source name.");
			// Null signals failure for every insert method; the reason is in the error message.
			return qname;
		}
		
		// A null table falls back to the view name, so both can be given as one value.
		if (table == null) {
			table = name;
		}
		JetUQueriable queriable = database.getQueriableByResourceName(table);
		if (bCategory) {
			if (queriable != null) {
				JBusinessLogic businessLogic = this.newBusinessLogic(queriable, name);
				// Null here covers both a name exception (already reported by newBusinessLogic) and a
				// queriable of none of the four handled types. The message below replaces whatever
				// was set before.
				if (businessLogic != null) {
					((JetUResourceContainer) queriable)
							.add((BusinessLogic) businessLogic);
					qname = ((BusinessLogic) businessLogic).getQualifyName();
					// Handles are keyed by qualified name. The insert methods below look parents
					// up by these keys.
					this.handles.put(qname, businessLogic);
				} else {
					this.setError("insertBusinessView(" + source + "," + table
							+ " ," + name + "\"" + "):Business View " + name
							+ " already exists");
				}
			} else {
				// If no queriable exists under the table name, a category is built on a new
				// on-demand query mapped to that table. The connection and universe are copied
				// from the database before the query is wrapped.
				RptPsqlQuery query = new RptPsqlQuery();
				// The mapping name is shown only for XML connections.
				if ((Object) database.getConnection() instanceof JetUXMLConnection) {
					query.bShowMappingName = true;
				}
				query.setMappingName(table);
				query.setUniverse(this.cat, database.getResourceName());
				query.setUConnection(database.getConnection());
				JetUDemandQuery dquery = new JetUDemandQuery(table, query.getCopy());
				// When addQuery returns false, no error is set and null is returned.
				if (database.addQuery(dquery)) {
					try {
						JBusinessLogic businessLogic = dquery.newBL(name);
						qname = ((BusinessLogic) businessLogic).getQualifyName();
						this.handles.put(qname, businessLogic);
					} catch (BLIlegalNameException e) {
						this.setError(e);
					} catch (BLDupleNameException e) {
						this.setError(e);
					}
				}
			}
		} else {
			// Views without a category need an existing queriable. No on-demand query is created
			// on this path.
			if (queriable != null) {
				JBusinessView column = this.newBusinessView(queriable, name);
				if (column != null) {
					((JetUResourceContainer) queriable)
							.add((BusinessView) column);
					qname = ((BusinessLogic) column).getQualifyName();
					this.handles.put(qname, column);
				} else {
					this.setError("insertBusinessView(" + source + "," + table
							+ " ," + name + "\"" + "):Business View already exists");
				}
			} else {
				this.setError("insertBusinessView(" + source + "," + table
						+ " ," + name + "\"" + "):void queriableName name "
						+ table);
			}
		}
		return qname;
	}

	
	/**
	 * Tries the four concrete queriable types in order. Any other type returns null without
	 * setting an error. Name exceptions are reported through setError and also give null.
	 */
	private JBusinessLogic newBusinessLogic(JetUQueriable queriable, String name) {
		if (queriable == null) {
			return null;
		}
		if (queriable instanceof JetUQuery) {
			try {
				return ((JetUQuery) queriable).newBL(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		} else if (queriable instanceof JetUProcedure) {
			try {
				return ((JetUProcedure) queriable).newBL(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		} else if (queriable instanceof JetUFileQuery) {
			try {
				return ((JetUFileQuery) queriable).newBL(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		} else if (queriable instanceof JetUUserDataSource) {
			try {
				return ((JetUUserDataSource) queriable).newBL(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		}
		return null;
	}

	
	private JBusinessView newBusinessView(JetUQueriable queriable, String name) {
		if (queriable == null) {
			return null;
		}
		if (queriable instanceof JetUQuery) {
			try {
				return ((JetUQuery) queriable).newBV(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		} else if (queriable instanceof JetUProcedure) {
			try {
				return ((JetUProcedure) queriable).newBV(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		} else if (queriable instanceof JetUFileQuery) {
			try {
				return ((JetUFileQuery) queriable).newBV(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		} else if (queriable instanceof JetUUserDataSource) {
			try {
				return ((JetUUserDataSource) queriable).newBV(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		}
		return null;
	}

	
	public String insertBLCategory(String triView, BLCategoryInfo categoryInfo)
			throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String name = null;
		JetObject parent = (JetObject) this.handles.get(triView);
		// The parent must be a handle registered earlier and must implement CategoryInfo.
		// Otherwise an error is set and null is returned without throwing. Name exceptions are
		// turned into DesignerErrorException; name is still null in their messages because it is
		// assigned only on success.
		if (parent != null && parent instanceof CategoryInfo) {
			try {
				Category category = this.createCategory(
						this.getOwningDatabase(parent), categoryInfo);
				((CategoryInfo) parent).addCategory(category);
				// The category is attached to its parent before its children are built, and its
				// qualified name is read only after that. A name exception from any child
				// propagates after the category and earlier children are already attached; nothing
				// is undone.
				this.createCategoryChildren(this.getOwningDatabase(parent),
						categoryInfo, category);
				name = category.getQualifyName();
				this.handles.put(name, category);
				this.createHandles(category, name);
			}
			catch (BLDupleNameException ex) {
				this.setError("insertBLCategory(" + name + "," + categoryInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex);
			}
			catch (BLIlegalNameException ex2) {
				this.setError("insertBLCategory(" + name + "," + categoryInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex2);
			}
			return name;
		}
		this.setError("insertBLCategory(" + triView + "," + categoryInfo
				+ "\")Invalid handle.");
		return name;
	}

	
	public String insertBusinessViewCategory(String triView,
			BLCategoryInfo categoryInfo) throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String name = null;
		JetObject parent = (JetObject) this.handles.get(triView);
		if (parent != null && parent instanceof CategoryInfo) {
			try {
				Category category = this.createCategory(
						this.getOwningDatabase(parent), categoryInfo);
				((CategoryInfo) parent).addCategory(category);
				this.createCategoryChildren(this.getOwningDatabase(parent),
						categoryInfo, category);
				name = category.getQualifyName();
				this.handles.put(name, category);
				this.createHandles(category, name);
			}
			catch (BLDupleNameException ex) {
				this.setError("insertBLCategory(" + name + "," + categoryInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex);
			}
			catch (BLIlegalNameException ex2) {
				this.setError("insertBLCategory(" + name + "," + categoryInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex2);
			}
			return name;
		}
		this.setError("insertBLCategory(" + triView + "," + categoryInfo
				+ "\")Invalid handle.");
		return name;
	}

	
	public String insertBusinessViewCategory(String name,
			BusinessViewCategoryInfo businessViewCategoryInfo)
			throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String qname = null;
		JetObject parent = (JetObject) this.handles.get(name);
		if (parent != null && parent instanceof CategoryInfo) {
			try {
				Category category = this.createCategory(
						this.getOwningDatabase(parent), businessViewCategoryInfo);
				((CategoryInfo) parent).addCategory(category);
				this.createCategoryChildren(this.getOwningDatabase(parent),
						businessViewCategoryInfo, category);
				qname = category.getQualifyName();
				this.handles.put(qname, category);
				this.createHandles(category, qname);
			}
			catch (BLDupleNameException ex) {
				this.setError("insertBLCategory(" + qname + ","
						+ businessViewCategoryInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex);
			}
			catch (BLIlegalNameException ex2) {
				this.setError("insertBLCategory(" + qname + ","
						+ businessViewCategoryInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex2);
			}
			return qname;
		}
		this.setError("insertBLCategory(" + name + ","
				+ businessViewCategoryInfo + "\")Invalid handle.");
		return qname;
	}

	
	/**
	 * Builds the tree depth-first. Each child info class picks the node type, and children of any
	 * other class are skipped. Every dimension, measure and detail also passes through
	 * addRefTables, but subcategories do not.
	 */
	void createCategoryChildren(JetUDatabase database,
			BLCategoryInfo categoryInfo, Category category)
			throws BLDupleNameException, BLIlegalNameException {
		Vector children = categoryInfo.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof BLCategoryInfo) {
				Category subCategory = this.createCategory(database,
						(BLCategoryInfo) child);
				category.addCategory(subCategory);
				this.createCategoryChildren(database, (BLCategoryInfo) child,
						subCategory);
			} else if (child instanceof BLDimensionInfo) {
				Dimension dimension = this
						.createDimension((BLDimensionInfo) child);
				category.addDimension(dimension);
				this.addRefTables(dimension);
			} else if (child instanceof BLMeasureInfo) {
				Measure measure = this.createMeasure(database,
						(BLMeasureInfo) child);
				category.addMeasure(measure);
				this.addRefTables(measure);
			} else {
				if (!(child instanceof BLDetailInfo)) {
					continue;
				}
				DetailInfo detail = this
						.createDetail((BLDetailInfo) child);
				category.addDetailInformation(detail);
				this.addRefTables(detail);
			}
		}
	}

	
	Category createCategory(JetUDatabase database, BLCategoryInfo categoryInfo)
			throws BLDupleNameException, BLIlegalNameException {
		Category category = new Category();
		// A null display name falls back to the name.
		category.setDisplayName(categoryInfo.getDisplayName() == null ? categoryInfo
				.getName()
				: categoryInfo.getDisplayName());
		category.setDescription(categoryInfo.getDescription());
		category.setName(categoryInfo.getName());
		return category;
	}

	
	Dimension createDimension(BLDimensionInfo dimension)
			throws BLDupleNameException, BLIlegalNameException {
		Dimension dim = null;
		// A BVGroupInfo yields a Group; any other info yields a plain Dimension.
		if (dimension instanceof BVGroupInfo) {
			dim = new Group();
		} else {
			dim = new Dimension();
		}
		dim.setDisplayName(dimension.getDisplayName() == null ? dimension
				.getName() : dimension.getDisplayName());
		dim.setDescription(dimension.getDescription());
		dim.setName(dimension.getName());
		dim.setPrompt(dimension.getPrompt());
		dim.setRefMappingName(dimension.getRefMappingName());
		return dim;
	}

	
	/**
	 * When measureInfo has a ref mapping name, connection must be non-null, because its summaries
	 * are read. Otherwise the aggregate field and function are copied straight from measureInfo.
	 */
	Measure createMeasure(JetUDatabase connection, BLMeasureInfo measureInfo)
			throws BLDupleNameException, BLIlegalNameException {
		Measure measure = null;
		if (measureInfo instanceof BVAggregationInfo) {
			measure = new Aggregation();
		} else {
			measure = new Measure();
		}
		measure.setDisplayName(measureInfo.getDisplayName() == null ? measureInfo
				.getName()
				: measureInfo.getDisplayName());
		measure.setDescription(measureInfo.getDescription());
		measure.setName(measureInfo.getName());
		measure.setPrompt(measureInfo.getPrompt());
		if (measureInfo.getRefMappingName() != null) {
			Vector summaries = connection.getSummaries();
			JetUSummary summary = null;
			// Search runs from the last summary down, so when two summaries share a resource name
			// ignoring case, the higher index wins. With entries "Sum1" at 0 and "SUM1" at 1 and a
			// ref name "sum1", index 1 is used. If none matches, the measure comes back with no
			// ref mapping name and no aggregate function.
			for (int i = summaries.size(); --i >= 0;) {
				summary = (JetUSummary) summaries.elementAt(i);
				if (summary.getResourceName().equalsIgnoreCase(
						measureInfo.getRefMappingName())) {
					measure.setRefMappingName(summary.fldName.get());
					measure.setAggFunction(summary.function.get());
					return measure;
				}
			}
		} else {
			measure.setRefMappingName(measureInfo.getAggField());
			measure.setAggFunction(measureInfo.getAggFunction());
		}
		return measure;
	}

	
	DetailInfo createDetail(BLDetailInfo detailInfo)
			throws BLDupleNameException, BLIlegalNameException {
		DetailInfo detail = null;
		// A BVDetailInfo yields a Detail; any other info yields a plain DetailInfo.
		if (detailInfo instanceof BVDetailInfo) {
			detail = new Detail();
		} else {
			detail = new DetailInfo();
		}
		detail.setDisplayName(detailInfo.getDisplayName() == null ? detailInfo
				.getName() : detailInfo.getDisplayName());
		detail.setDescription(detailInfo.getDescription());
		detail.setName(detailInfo.getName());
		detail.setPrompt(detailInfo.getPrompt());
		detail.setRefMappingName(detailInfo.getRefMappingName());
		return detail;
	}
	
	
	public String insertBLDetail(String triView, BLDetailInfo detailInfo)
			throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String name = null;
		JetObject parent = (JetObject) this.handles.get(triView);
		if (parent != null && parent instanceof BLContainer) {
			try {
				DetailInfo detail = this.createDetail(detailInfo);
				// The DesignerErrorException for a Dimension or Measure parent is not caught
				// below, so it leaves without setError being called.
				if ((Object) parent instanceof Category) {
					((Category) (Object) parent).addDetailInformation(detail);
				} else if (parent instanceof DimensionInfo) {
					throw new DesignerErrorException(
							"Detail can not be inserted into Dimension.");
				} else if (parent instanceof MeasureInfo) {
					throw new DesignerErrorException(
							"Detail can not be inserted into Measure.");
				}
				this.addRefTables(detail);
				name = detail.getQualifyName();
				this.handles.put(name, detail);
				this.notifyReference(detail, 0);
			}
			catch (BLDupleNameException ex2) {
				this.setError("insertMeasure(" + name + "," + detailInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex2);
			}
			catch (BLIlegalNameException ex3) {
				this.setError("insertBLMeasure(" + name + "," + detailInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex3);
			}
			return name;
		}
		this.setError("insertBLDetail(" + triView + "," + detailInfo + "\")Invalid handle.");
		return name;
	}

	
	public String insertBusinessViewDetail(String name,
			BVDetailInfo detailInfo) throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String qname = null;
		JetObject parent = (JetObject) this.handles.get(name);
		if (parent != null && parent instanceof BLContainer) {
			try {
				DetailInfo detail = this.createDetail(detailInfo);
				// A Category parent takes the detail through addDetail rather than
				// addDetailInformation. Unlike insertBLDetail, this path does not call
				// addRefTables.
				if ((Object) parent instanceof Category) {
					((Category) (Object) parent).addDetail((DTInformation) (Object) detail);
				} else if ((Object) parent instanceof Group) {
					throw new DesignerErrorException(
							"Detail can not be inserted into Group.");
				} else if ((Object) parent instanceof Aggregation) {
					throw new DesignerErrorException(
							"Detail can not be inserted into Aggregation.");
				}
				qname = detail.getQualifyName();
				this.handles.put(qname, detail);
				this.notifyReference(detail, 0);
			}
			catch (BLDupleNameException ex2) {
				this.setError("insertMeasure(" + qname + "," + detailInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex2);
			}
			catch (BLIlegalNameException ex3) {
				this.setError("insertBLMeasure(" + qname + "," + detailInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex3);
			}
			return qname;
		}
		this.setError("insertBusinessViewDetail(" + name + ","
				+ detailInfo + "\")Invalid handle.");
		return qname;
	}

	
	// Walks up the parent chain to find the database that owns the object.
	private JetUDatabase getOwningDatabase(JetObject parent) {
		for (JetContainable p = parent.getParent(); p != null; p = ((JetObject) p)
				.getParent()) {
			if (p instanceof BusinessLogic) {
				return ((JetUQueriable) ((BusinessLogic) p).getQuery())
						.getDatabase();
			}
			if (p instanceof JetUDatabase) {
				return (JetUDatabase) p;
			}
		}
		return null;
	}
	
	
	public String insertBLMeasure(String triView, BLMeasureInfo measureInfo)
			throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String name = null;
		JetObject parent = (JetObject) this.handles.get(triView);
		if (parent != null && parent instanceof CategoryInfo) {
			try {
				Measure measure = this.createMeasure(
						this.getOwningDatabase(parent), measureInfo);
				((CategoryInfo) parent).addMeasure(measure);
				this.addRefTables(measure);
				name = measure.getQualifyName();
				this.handles.put(name, measure);
				this.notifyReference(measure, 0);
			}
			catch (BLDupleNameException ex2) {
				this.setError("insertMeasure(" + name + "," + measureInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex2);
			}
			catch (BLIlegalNameException ex3) {
				this.setError("insertBLMeasure(" + name + "," + measureInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex3);
			}
			return name;
		}
		this.setError("insertBLMeasure(" + triView + "," + measureInfo
				+ "\")Invalid handle.");
		return name;
	}

	
	public String insertBusinessViewAggregation(String name,
			BVAggregationInfo aggregationInfo) throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String qname = null;
		JetObject parent = (JetObject) this.handles.get(name);
		if (parent != null && parent instanceof CategoryInfo) {
			try {
				Measure aggregation = this.createMeasure(
						this.getOwningDatabase(parent), aggregationInfo);
				((CategoryInfo) parent)
						.addAggregation((Aggregation) (Object) aggregation);
				qname = aggregation.getQualifyName();
				this.handles.put(qname, aggregation);
				this.notifyReference(aggregation, 0);
			}
			catch (BLDupleNameException ex2) {
				this.setError("insertMeasure(" + qname + "," + aggregationInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex2);
			}
			catch (BLIlegalNameException ex3) {
				this.setError("insertBLMeasure(" + qname + "," + aggregationInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex3);
			}
			return qname;
		}
		this.setError("insertBLMeasure(" + name + "," + aggregationInfo
				+ "\")Invalid handle.");
		return qname;
	}

	
	public String insertBLDimension(String triView,
			BLDimensionInfo dimensionInfo) throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String name = null;
		JetObject parent = (JetObject) this.handles.get(triView);
		if (parent != null && parent instanceof CategoryInfo) {
			try {
				Dimension dimension = this.createDimension(dimensionInfo);
				((CategoryInfo) parent).addDimension(dimension);
				this.addRefTables(dimension);
				name = dimension.getQualifyName();
				this.handles.put(name, dimension);
				this.notifyReference(dimension, 0);
			}
			catch (BLDupleNameException ex2) {
				this.setError("insertBLDimension(" + name + "," + dimensionInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex2);
			}
			catch (BLIlegalNameException ex3) {
				this.setError("insertBLDimension(" + name + "," + dimensionInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex3);
			}
			return name;
		}
		this.setError("insertDimension(" + triView + "," + dimensionInfo
				+ "\")Invalid handle.");
		return name;
	}

    /*
     * Add the tables referenced by a data element to its query
     */

    void addRefTables(DataElement element) {
        JetObject query = element.getBusinessLogic().getQuery();

        // Only demand queries carry a psql query to extend; other queries are left untouched.
        if (!(query instanceof JetUDemandQuery)) {
            return;
        }

        JetUDatabase database = ((JetUDemandQuery) query).getDatabase();
        RptPsqlQuery psql_query = ((JetUDemandQuery) query).getPsqlQuery();
        String ref_mapping_name = element.getRefMappingName();
        JetUResourceEntity ref_entity = database.getResourceByName(ref_mapping_name);

        JetUTableView table_view = null;

        // An unresolved mapping name adds no tables.
        if (ref_entity != null) {
            // A formula can span several tables; they are all added, but no field is named for
            // them.
            if (ref_entity instanceof JetUFormula) {
                Vector table_views = jet.universe.psql.RptPsqlTools.getRefTablesOfFormula(((JetUDemandQuery) query).getUniverse(), (JetUFormula) ref_entity);
                int size = table_views.size();

                for (int i = 0; i < size; i++) {
                    table_view = (JetUTableView) table_views.elementAt(i);

                    if (table_view != null) {
                        addRefTable((JetUDemandQuery) query, table_view, null);
                    }
                }
            } else if (ref_entity instanceof JetUField) {
                // A plain field adds its own table plus the field itself.
                table_view = ((JetUField) ref_entity).getTable();

                addRefTable((JetUDemandQuery) query, table_view, ref_mapping_name);
            }
        }

        ((JetUDemandQuery) query).setPsqlQuery(psql_query);
    }

    void addRefTable(JetUDemandQuery query, JetUTableView table_view, String ref_mapping_name) {
        RptPsqlQuery psql_query = query.getPsqlQuery();
        PsqlTable table = RptPsqlTools.UTableToPsqlTable(table_view, false);
        Vector tables = psql_query.getPsqlTables();

        Vector names = new Vector();

        for (int i = 0; i < tables.size(); i++) {
            names.add(((PsqlTable) tables.get(i)).getMappingName());
        }

        // Tables are de-duplicated by mapping name, compared with case, so a table already in the
        // query is not added twice.
        if (!names.contains(table.getMappingName())) {
            psql_query.addPsqlTable(table);
        }

        // A null name means only the table is wanted, not a field from it.
        if (ref_mapping_name == null) {

            return;
        }

        Vector refs = table_view.getFields();

        for (int i = 0; i < refs.size(); i++) {
            JetUField ref = (JetUField) refs.elementAt(i);
            // The field is added once for each field of the table whose resource name matches
            // ignoring case.
            if (ref_mapping_name.equalsIgnoreCase(ref.getResourceName())) {
                psql_query.addUFieldByName(ref_mapping_name).setMappingName(ref_mapping_name);
            }
        }

        return;
    }

    /*
     * Insert a new group into a category in BLTree
     */

    public String insertBusinessViewGroup(String handle, BVGroupInfo info)
            throws DesignerErrorException {
        clearMsg();
        // Makes cat the current universe before the new dimension is built and attached.
        JetUUniverse.setUniverse(cat);

        String id = null;
        JetObject obj = (JetObject) handles.get(handle);

        if (obj != null && obj instanceof CategoryInfo) {
            Dimension dimension;

            try {
                dimension = createDimension(info);
                ((CategoryInfo) obj).addGroup((Group) (Object) dimension);
                // The handle is registered only after the add succeeds, so a name clash leaves no
                // stray handle.
                id = dimension.getQualifyName();
                handles.put(id, dimension);
                this.notifyReference(dimension, 0);
                return id;
            } catch (BLDupleNameException e) {
                // id is still null here, so the message shows null rather than a name.
                setError("insertBLDimension(" + id + "," + info + "\"):Invalid category info: name already exists.");
                throw new DesignerErrorException(e);
            } catch (BLIlegalNameException e) {
                setError("insertBLDimension(" + id + "," + info + "\"):Invalid category info: illegal Name.");
                throw new DesignerErrorException(e);
            }
        } else {
            // An unknown handle or a handle of the wrong kind returns null with an error set and
            // does not throw.
            setError("insertDimension(" + handle + "," + info + "\")Invalid handle.");
            return id;
        }
    }

    /*
     * Insert a new hierarchy into a business logic in BLTree
     */

    public String insertBLHierarchy(String handle, BLHierarchyInfo info)
            throws DesignerErrorException {
        clearMsg();
        JetUUniverse.setUniverse(cat);

        String id = null;
        JetObject obj = (JetObject) handles.get(handle);

        if (obj != null && obj instanceof BusinessLogic) {
            Hierarchy hierarchy;
            try {
                // Builds the hierarchy but does not attach it; the next step attaches it to the
                // business logic.
                hierarchy = createHierarchy(info);

				((BusinessLogic)obj).getHierarchyContainer().addHierarchy(hierarchy);

                id = hierarchy.getQualifyName();
                handles.put(id, hierarchy);
                this.notifyReference(hierarchy, 0);
                return id;
            } catch (BLDupleNameException e) {
                setError("insertBLHierarchy(" + id + "," + info + "\"):Invalid Hierarchy info: name already exists.");
                throw new DesignerErrorException(e);
            } catch (BLIlegalNameException e) {
                setError("insertBLHierarchy(" + id + "," + info + "\"):Invalid Hierarchy info: illegal Name.");
                throw new DesignerErrorException(e);
            }
        } else {
            // An unknown handle or a non-BusinessLogic handle returns null with an error set and
            // does not throw.
            setError("insertBLHierarchy(" + handle + "," + info + "\")Invalid handle.");
            return id;
        }
    }

    /**
     * Builds a detached Hierarchy from info. The name checks surface as the two declared
     * exceptions, and insertBLHierarchy turns them into DesignerErrorException.
     */
    private Hierarchy createHierarchy(BLHierarchyInfo info) throws BLDupleNameException, BLIlegalNameException {
		Hierarchy group= new Hierarchy();
        group.setDescription(info.getDescription());
        group.setName(info.getName());
        group.setDimensions(info.getDimensionQualifyNames());

		return group;
    }

    /**
     * Set by createHandles just before it recurses into a JetUQuery, so the nested call also
     * registers that query's computed-column fields; the nested call clears it before walking its
     * own children.
     */
    boolean isquery = false;

    /*
     * Create Handles
     */

    @Override
    protected void createHandles(JetContainable c, String parent_key) {
        Vector childs = c.getChildren();
        // Every handle key is the parent key, a dot, then the instance name, so for a parent key
        // "db" a child named "q" becomes "db.q".
        String key = parent_key + '.';

        // Consumes the flag raised by the caller, so c is the query just entered. Only
        // JetUCompColQueryField entries get handles here; other fields are not registered.
        if (isquery) {
            Vector fields = ((JetUQuery) c).getFields();
            for (int i = fields.size(); --i >= 0; ) {
                JetObject obj = (JetObject) fields.elementAt(i);
                if (obj instanceof JetUCompColQueryField) {
                    String k = key + obj.getInstName();
                    handles.put(k, obj);
                }
            }
            isquery = false;
        }
        for (int i = childs.size(); --i >= 0; ) {
            JetObject obj = (JetObject) childs.elementAt(i);
            String k = key + obj.getInstName();

            handles.put(k, obj);
            if (obj instanceof JetContainable) {
                // The flag must be raised right before the recursive call, because that call reads
                // and clears it first thing.
                if (obj instanceof JetUQuery) {
                    isquery = true;
                }
                createHandles((JetContainable) obj, k);
            }
        }
    }

    /*
     * Update a user data source
     */

    public boolean updateUDS(String id) {
        return updateUDS(getDefaultDataSourceName(), id);
    }

    public boolean updateUDS(String data_source, String id) {
        boolean return_value = false;

        String db_name;
        // A null data source name is looked up as the empty name; a "NULL" result from
        // findDataSourceName is reported as an unknown data source.
        if (data_source == null) {
            db_name = "";
        } else {
            db_name = findDataSourceName(data_source);
        }

        if (db_name.equals("NULL")) {
            setError("updateUDS(\"" + data_source + "\",\"" + id + "\"): DataSource " + data_source + " does not exist in current catalog.");
            return return_value;
        }

        // Looks up the data sources of the resolved database in this catalog.
        Vector data_sources = this.cat.getDatabase(db_name).getDataSources();
        boolean exist = false;

        for (int i = 0; i < data_sources.size(); i++) {
            JetUUserDataSource source = (JetUUserDataSource) data_sources.get(i);
            // No break after a match, so every source whose name equals id ignoring case is
            // updated; the result is true if any of them updated.
            if (source.getUDSName().equalsIgnoreCase(id)) {
                // Set even when loading the class or initializing fails, so the "does not exist"
                // error is raised only when no name matched.
                exist = true;
                String class_name = source.getUDSClassName();
                String parameter = source.getParameter();

                if (checkClass(class_name)) {
                    DataSourceInfo uds = new DataSourceInfo(cat, db_name, id, class_name,
                            parameter, new JRUDSHostVariableContainerAPI(cat));
                    try {
                        uds.initialize();

                        Vector uds_fields = uds.getColumns();
                        Vector fld_fields = source.getColumns();

                        // First pass: columns the initialized data source reports that are not
                        // saved yet, by case-insensitive name, are added under their mapped name.
                        for (int m = 0; m < uds_fields.size(); m++) {
                            boolean exist_col = false;
                            ColumnInfo uds_field = (ColumnInfo) uds_fields.get(m);
                            for (int j = 0; j < fld_fields.size(); j++) {
                                if (((JetUUDSField) fld_fields.get(j)).getFldName().equalsIgnoreCase(uds_field.getName())) {
                                    exist_col = true;
                                    break;
                                }
                            }

                            if (!exist_col) {
                                String nameby_user = source.getMappingName(uds_field.strName);
                                source.addColumn(new JetUUDSField(nameby_user, "", ColumnInfoTree.strRoot, uds_field));
                            }
                        }

                        // Second pass, on a fresh read that includes the columns just added: saved
                        // columns the data source no longer reports are dropped.
                        fld_fields = source.getColumns();
                        for (int m = 0; m < fld_fields.size(); m++) {
                            boolean exist_field = false;
                            JetUUDSField fld_field = (JetUUDSField) fld_fields.get(m);
                            for (int j = 0; j < uds_fields.size(); j++) {
                                if (((ColumnInfo) uds_fields.get(j)).getName().equalsIgnoreCase(fld_field.getFldName())) {
                                    exist_field = true;
                                    break;
                                }
                            }
                            if (!exist_field) {
                                // The decrement keeps the index on the element that moved into
                                // slot m, so the next column is not skipped after a removal.
                                fld_fields.remove(m--); // remove fields
                            }
                        }
                        this.notifyReference(source, 2);
                        return_value = true;
                    } catch (LoadUserDataSourceException e) {
                        setError("updateUDS(\"" + data_source + "\",\"" + id + "\"):" + e.getMessage());
                    }
                } else {
                    setError("updateUDS(\"" + data_source + "\",\"" + id + "\"):can not load class " + class_name + ".");
                }
            }
        }

        if (!exist) {
            setError("updateUDS(\"" + data_source + "\",\"" + id + "\"): UserDataSource " + id + " is not exist in " + "DataSource " + data_source + ".");
        }

        return return_value;
    }

    boolean hasPermission(String userId, BLNode obj) {

        MemberSecurityEntry ent = obj.getBusinessLogic().getMemberSecurityEntry();
        boolean ret = false;
        MemberSecurityEntry entry = null;

        if (securityProvider != null) {
        }

        // entry is null at this point, so the result rests on secData alone; with secData null
        // this returns false and callers hide every node.
        if (secData != null || entry != null) {
            ret = ent.checkPermission_visible(secData, userId, obj.getBLQualifyName(), entry);
        }

        return ret;
    }

    /**
     * Returns the BV of the queriable when forBusinessView is true and its BL otherwise. Null
     * queriable, or a type not listed here, gives null.
     */
    private static JBusinessLogic getBusinessLogic(JetUQueriable queriable, boolean forBusinessView) {
        Object bl_bv = null;

        if (queriable == null) {
            return (JBusinessLogic) bl_bv;
        }

        if (queriable instanceof JetUQuery) {
            if (forBusinessView) {
                bl_bv = ((JetUQuery) queriable).getBV();
            } else {
                bl_bv = ((JetUQuery) queriable).getBL();
            }
        } else if (queriable instanceof JetUProcedure) {
            if (forBusinessView) {
                bl_bv = ((JetUProcedure) queriable).getBV();
            } else {
                bl_bv = ((JetUProcedure) queriable).getBL();
            }
        } else if (queriable instanceof JetUFileQuery) {
            if (forBusinessView) {
                bl_bv = ((JetUFileQuery) queriable).getBV();
            } else {
                bl_bv = ((JetUFileQuery) queriable).getBL();
            }
        } else if (queriable instanceof JetUUserDataSource) {
            if (forBusinessView) {
                bl_bv = ((JetUUserDataSource) queriable).getBV();
            } else {
                bl_bv = ((JetUUserDataSource) queriable).getBL();
            }
        }

        return (JBusinessLogic) bl_bv;
    }

    public String[] getBLCategoryHandles(String handle, String userId) {
        clearMsg();

        JetObject obj = (JetObject) handles.get(handle);

        if (obj != null) {
            BLNode[] cons;
            if (obj instanceof CategoryInfo) {
                cons = ((BLContainer) obj).getBLChildren();
            } else {
                setError("getBLCategoryHandles(" + handle + "," + userId + "): invalid handle " + handle);
                return new String[0];
            }

            String[] sons = new String[cons.length];
            int n = 0;
            // Keeps only children with element type 3 that userId may see, then trims the array to
            // the kept count.
            for (int i = 0; i < cons.length; i++) {
                // end user security system
                if (cons[i].getElementType() == 3 && hasPermission(userId, cons[i])) {
                    sons[n] = ((JetObject) cons[i]).getQualifyName();
                    n++;
                }
            }

            String[] dr = new String[n];
            System.arraycopy(sons, 0, dr, 0, n);

            return dr;
        } else {
            setError("getBLCategoryHandles(" + handle + "," + userId + "): invalid handle " + handle);
            return new String[0];
        }
    }

    public String[] getBLDetailHandles(String handle, String userId) {
        clearMsg();
        BLNode[] cons;

        JetObject obj = (JetObject) handles.get(handle);
        if (obj != null) {
            if (obj instanceof CategoryInfo || obj instanceof DimensionInfo) {
                cons = ((BLContainer) obj).getBLChildren();
            } else {
                setError("getBLDetailHandles(" + handle + "): invalid handle " + handle);
                return new String[0];
            }
            String[] sons = new String[cons.length];
            int n = 0;
            for (int i = 0; i < cons.length; i++) {
                // Same filter with element type 7; both categories and dimensions are accepted as
                // parents here.
                if (cons[i].getElementType() == 7 && hasPermission(userId, cons[i])) {
                    sons[n] = ((JetObject) cons[i]).getQualifyName();
                    n++;
                }
            }

            String[] dr = new String[n];
            System.arraycopy(sons, 0, dr, 0, n);

            return dr;
        } else {
            setError("getBLDetailHandles(" + handle + "): invalid handle " + handle);
            return new String[0];
        }
    }

    public String[] getBLMeasureHandles(String handle, String userId) {
        clearMsg();

        BLNode[] cons;
        JetObject obj = (JetObject) handles.get(handle);

        if (obj != null) {
            if (obj instanceof CategoryInfo) {
                cons = ((BLContainer) obj).getBLChildren();
            } else {
                setError("getBLMeasureHandles(" + handle + "): invalid handle " + handle);
                return new String[0];
            }
            String[] sons = new String[cons.length];
            int n = 0;
            for (int i = 0; i < cons.length; i++) {
                // Same filter with element type 5.
                if (cons[i].getElementType() == 5 && hasPermission(userId, cons[i])) {
                    sons[n] = ((JetObject) cons[i]).getQualifyName();
                    n++;
                }
            }

            String[] dr = new String[n];
            System.arraycopy(sons, 0, dr, 0, n);

            return dr;
        } else {
            setError("getBLMeasureHandles(" + handle + "): invalid handle " + handle);
            return new String[0];
        }
    }

    public String[] getBLViewHandles(String data_source, String userId) {
        clearMsg();

        JetUUniverse.setUniverse(cat);

        JetUDatabase database = getDatabase(data_source, cat);
        if (database == null) {
            setError("getBLViewHandles(\"" + data_source + "\")Invalid data source name.");
            return new String[0];
        }

        // Handles follow the order of the returned vector; an unknown data source yields an empty
        // array with an error set.
        Vector tables = getPermittedBusinessLogics(database, userId, Permissions.P_VISIBLE);
        String handles[] = new String[tables.size()];
        for (int i = 0; i < handles.length; i++) {
            JetObject obj = (JetObject) tables.get(i);
            handles[i] = obj.getQualifyName();
        }

        return handles;
    }

    public String[] getBusinessViewHandles(String data_source, String userId) {
        clearMsg();

        JetUUniverse.setUniverse(cat);
        JetUDatabase database = getDatabase(data_source, cat);
        if (database == null) {
            setError("getBLViewHandles(\""
                    + data_source + "\",\"" + userId
                    + "\")Invalid data source name.");
            return new String[0];
        }

        Vector tables =
                getPermittedBusinessLogics(database, userId, Permissions.P_VISIBLE, true);
        String handles[] = new String[tables.size()];
        for (int i = 0; i < handles.length; i++) {
            JetObject obj = (JetObject) tables.get(i);
            handles[i] = obj.getQualifyName();
        }

        return handles;
    }

    public String getBusinessLogicHandle(String data_source,
                                         String viewName,
                                         boolean isView,
                                         String permission) {
        clearMsg();
        JetUUniverse.setUniverse(cat);
        JetUDatabase database = getDatabase(data_source, cat);
        if (database == null) {
            setError("getBusinessLogicHandle(\""
                    + data_source + "," + viewName + ","
                    + isView + "," + permission
                    + "\")Invalid data source name.");

            return null;
        }
        JetUQueriable query = database.getQueriableByResourceName(viewName);
        if (query != null) {
            JBusinessLogic bl_bv = getBusinessLogic(query, isView);
            if (bl_bv != null) {
                if (hasPermission(permission, bl_bv)) {
                    return ((JetObject) bl_bv).getQualifyName();
                } else {
                    setError("getBusinessLogicHandle(\""
                            + data_source + "," + viewName + ","
                            + isView + "," + permission
                            + "\")Invalid UserId.");
                }
            }
        }

        // Reached for an unknown view, a view without logic of the requested kind, or a denied
        // permission; only a permitted match returns early.
        setError("getBusinessLogicHandle(\""
                + data_source + "," + viewName + ","
                + isView + "," + permission
                + "\")Invalid query name.");

        return null;
    }

    public String[] getBLViewHandles(String data_source, int kind, String user_name) {
        clearMsg();

        JetUUniverse.setUniverse(cat);

        JetUDatabase database = getDatabase(data_source, cat);
        if (database == null) {
            setError("getBLViewHandles(\"" + data_source + "," + kind + "\")Invalid data source name.");
            return new String[0];
        }

        Vector tables = getPermittedBusinessLogicsOfType(database, kind, user_name, Permissions.P_VISIBLE);
        String handles[] = new String[tables.size()];
        for (int i = 0; i < handles.length; i++) {
            JetObject obj = (JetObject) tables.get(i);
            handles[i] = obj.getQualifyName();
        }

        return handles;
    }

    public String[] getBLViewNames(String data_source, int kind, String user_name) {
        clearMsg();

        JetUUniverse.setUniverse(cat);
        JetUDatabase database = getDatabase(data_source, cat);
        if (database == null) {
            setError("getBLViewNames(\""
                    + data_source + ", " + kind
                    + "\")Invalid data source name.");

            return new String[0];
        }

        Vector tables = getPermittedBusinessLogicsOfType(database, kind, user_name, Permissions.P_VISIBLE);
        String handles[] = new String[tables.size()];
        for (int i = 0; i < handles.length; i++) {
            // Every element returned must be a JBusinessLogic, or this cast throws.
            JBusinessLogic obj = (JBusinessLogic) tables.get(i);
            handles[i] = obj.getName();
        }

        return handles;
    }

    public String[] getBLViewNames(String data_source, String userId) {
        clearMsg();

        JetUUniverse.setUniverse(cat);
        JetUDatabase database = getDatabase(data_source, cat);
        if (database == null) {
            setError("getBLViewNames(\""
                    + data_source + ", " + userId
                    + "\")Invalid data source name.");

            return new String[0];
        }

        Vector tables = getPermittedBusinessLogics(database, userId, Permissions.P_VISIBLE);
        String handles[] = new String[tables.size()];
        for (int i = 0; i < handles.length; i++) {
            // Every element returned must be a JBusinessLogic, or this cast throws.
            JBusinessLogic obj = (JBusinessLogic) tables.get(i);
            handles[i] = obj.getName();
        }

        return handles;
    }

    public String[] getBusinessNodeNames(String data_source, String view_name, String userId) {
        clearMsg();

        JetUUniverse.setUniverse(cat);

        JetUDatabase database = getDatabase(data_source, cat);
        String[] handles = new String[0];
        if (database == null) {
            setError("getBusinessNodeNames(\""
                    + data_source + "," + view_name
                    + "\")Invalid data source name.");

            return handles;
        }
        Vector tables = getPermittedBusinessLogics(database, userId, Permissions.P_VISIBLE);
        JBusinessLogic obj = null;
        // No break, so when several views match ignoring case the last one wins. No match leaves
        // the empty array.
        for (int i = 0; i < tables.size(); i++) {
            if (((JBusinessLogic) tables.get(i)).getName().equalsIgnoreCase(view_name)) {
                obj = (JBusinessLogic) tables.get(i);
            }
        }

        if (obj != null) {
            BLNode[] nodes = obj.getBLChildren();
            // The result keeps the length of all children, and entries past the permitted count
            // stay null.
            String names[] = new String[nodes.length];
            handles = new String[nodes.length];
            int n = 0;
            for (int i = 0; i < handles.length; i++) {
                // end user security system
                if (hasPermission(userId, nodes[i])) {
                    names[n] = nodes[i].getName();
                    n++;
                }
            }
            System.arraycopy(names, 0, handles, 0, n);
        }
        return handles;
    }

    public String[] getBLDimensionHandles(String handle, String userId) {
        clearMsg();

        BLNode[] cons;
        JetObject obj = (JetObject) handles.get(handle);
        if (obj != null) {
            if (obj instanceof CategoryInfo) {
                cons = ((BLContainer) obj).getBLChildren();
            } else {
                setError("getBLDimensionHandles(" + handle + "): invalid handle " + handle);

                return new String[0];
            }
            String[] sons = new String[cons.length];
            int n = 0;
            for (int i = 0; i < cons.length; i++) {
                // Same filter with element type 4.
                if (cons[i].getElementType() == 4 && hasPermission(userId, cons[i])) {
                    sons[n] = ((JetObject) cons[i]).getQualifyName();
                    n++;
                }
            }

            String[] dr = new String[n];
            System.arraycopy(sons, 0, dr, 0, n);

            return dr;
        } else {
            setError("getBLDimensionHandles(" + handle + "): invalid handle " + handle);
            return new String[0];
        }
    }

    JetUResourceEntity getRefObj(DataElement element) {
        JetContainable parent = element.getParent();

        // Walks up to the nearest JetUDatabase ancestor; with no such ancestor there is nothing to
        // resolve the name against, so null is returned.
        while (parent != null && !(parent instanceof JetUDatabase)) {
            parent = ((JetObject) parent).getParent();
        }

        if (parent == null) {
            return null;
        }

        JetUResourceEntity object = ((JetUDatabase) parent).getResourceByName(element.getRefMappingName());

        return object;
    }

    /**
     * Get the BLNodeInformation given the handle.
     */
    public BLNodeInformation getBLNodeInformation(String handle) {
        JetObject bl_node = (JetObject) handles.get(handle);
        BLNodeInformation info = null;

        // Returns null for an unknown handle.
        if (bl_node != null) {
            info = createBLNodeInformation(bl_node);
        }

        return info;
    }


    public BLNodeInformation[] getBLNodeInformations(String handle,
                                                     String permission) {
        
        // Returns null rather than an empty array when the handle is unknown or does not name a
        // container.
        JetObject jetObj = (JetObject)handles.get(handle);
        if (jetObj instanceof BLContainer) {
            BLNode[] childNode =  ((BLContainer)jetObj).getBLChildren();
            // Sized for every child; only children that pass the permission check are copied, then
            // the array is trimmed to j. With 5 children and 3 permitted, the result has length 3.
            BLNodeInformation[] nodeInfos = new BLNodeInformation[childNode.length];
            int j = 0;
            for (int i = 0; i < childNode.length; i++) {
               if (hasPermission(permission , childNode[i])) {
                   nodeInfos[j] = createBLNodeInformation((JetObject)childNode[i]);
                   j++;
               }
            }
            BLNodeInformation[] nodeInfos1 = new BLNodeInformation[j];
            System.arraycopy(nodeInfos, 0, nodeInfos1, 0, j);
            return nodeInfos1;
        } else {
            return null;
        }
    }
    
    /**
     * Returns null only for a null object. A node that is not a BLNode still yields an info with
     * null names, type -1, element type -1 and its qualify name as handle.
     */
    private BLNodeInformation createBLNodeInformation(JetObject jet) {
        BLNodeInformation nodeInfo = null;
        String logicName = null;
        String displayName = null;
        String desription = null;
        Object bnode = null;
        int typeValue = -1;
        int bnodeValue = -1;
        boolean isExp = false;
        if(jet != null) {
            
            JetProperty property = jet.nameToProperty("Description");
            
            // The branches are tested in order, so a node matching several info types takes the
            // first branch that matches.
            if(jet instanceof BLNode) {
                BLNode node = (BLNode) jet;
                if(jet instanceof CategoryInfo) {
                    logicName = node.getBLQualifyName();
                    displayName = node.getDisplayName();
                    String qualifyDisplayName = node.getQualifyDisplayName();
                    // The "Description" property is read as a JetString for every node kind
                    // handled here.
                    desription = ((JetString)property).get();
                    bnodeValue = BUSINESSLOGIC_CATEGORY;
                } else if (jet instanceof DimensionInfo) {                    
                    
                    logicName = node.getBLQualifyName();
                    displayName = node.getDisplayName();
                    String qualifyDisplayName = node.getQualifyDisplayName();
                    desription = ((JetString)property).get();
                    
                    // Categories skip this lookup, so their type stays -1.
                    typeValue = getSqlType((DataElement)jet);
                    JetUResourceEntity resource = getRefObj((DataElement)jet);
                    if (resource != null) {
                        // Only a JetUFormula resource marks the node as a formula; a missing
                        // resource leaves it false.
                        if (resource instanceof JetUFormula)
                            isExp = true;
                    }
               
                    // Group is tested inside the dimension branch, so it gets its own element type
                    // while other dimensions share one.
                    if (jet instanceof Group) {
                        bnodeValue = BUSINESSVIEW_GROUP;
                    } else {
                        bnodeValue = BUSINESSLOGIC_DIMENSION;
                    }
                   
                } else if (jet instanceof MeasureInfo) {
                    
                    logicName = node.getBLQualifyName();
                    displayName = node.getDisplayName();
                    String qualifyDisplayName = node.getQualifyDisplayName();
                    desription = ((JetString)property).get();
                    
                    typeValue = getSqlType((DataElement)jet);
  
                    // Aggregation is tested inside the measure branch and gets its own element
                    // type.
                    if (jet instanceof Aggregation) {
                        
                        bnodeValue = BUSINESSVIEW_AGGREGATION;
                    } else {
                        bnodeValue = BUSINESSLOGIC_MEASURE;
                    }
                    
                } else if (jet instanceof DetailInformation) {
                    
                    logicName = node.getBLQualifyName();
                    displayName = node.getDisplayName();
                    String qualifyDisplayName = node.getQualifyDisplayName();
                    desription = ((JetString)property).get();
                    
                    typeValue = getSqlType((DataElement)jet);
                    JetUResourceEntity resource = getRefObj((DataElement)jet);
                    if (resource != null) {
                        if (resource instanceof JetUFormula)
                            isExp = true;
                    }  
                    
                    // Detail is tested inside the detail-information branch and gets its own
                    // element type.
                    if (jet instanceof Detail) {
                        bnodeValue = BUSINESSVIEW_DETAIL;
                    } else {
                        bnodeValue = BUSINESSLOGIC_DETAILINFO;
                    }
                                      
                } 
                
            }
            nodeInfo =  new BLNodeInformation(logicName , displayName, desription, typeValue);
            nodeInfo.setIsFormula(isExp);
            nodeInfo.setElementType(bnodeValue);
            nodeInfo.setHandle(jet.getQualifyName());
        }
        return nodeInfo;
    }
    
    /**
     * Returns -1 when no JetUDatabase ancestor exists or the mapped resource is not found in that
     * database.
     */
    private int getSqlType(DataElement jet) {
        JetContainable parent = jet.getParent();
        int sqlType = -1;
        // Walks up the parent chain until the nearest enclosing database, so elements nested at
        // any depth resolve against it.
        while (parent != null && (!(parent instanceof JetUDatabase))) {
            parent = ((JetObject) parent).getParent();
        }
        if (parent == null) {
            return sqlType;
        }
        JetUDatabase database = (JetUDatabase)parent;
        JetUResourceEntity resource = database.getResourceByName(jet.getRefMappingName());
        if (resource != null) {
            DbColDesc clomnDesc = resource.getColDesc();
            if (clomnDesc != null) {
                sqlType = clomnDesc.getSqlType();
            }
        
            // Measures report the type of their aggregation result, not the raw column type. This
            // runs even when the column has no descriptor, passing -1 as the column type.
            if (jet instanceof MeasureInfo) {
                int funcType = ((MeasureInfo) jet).getAggFunction();
                sqlType = com.mirevo.api.datatypes.Types.getFuncSqlType(funcType, sqlType);
            }
        }
        return sqlType;
    }

    /**
     * Covers every database in the catalog with the default reference types.
     */
    public boolean refreshReference() {
        CrossReferenceConfigure cfgObj = new CrossReferenceConfigure(
                cat.getAllDatabaseNames(), CrossReferenceConfigure
                        .getDefaultTypes());
        return refreshReference(cfgObj);
    }

    boolean refreshReference(CrossReferenceConfigure cfgObj) {
        boolean ret = true;
        // The reference resource is fetched lazily on first refresh. Until then notifyReference
        // does nothing.
        if (referResource == null) {
            try {
                referResource = ReferenceResource.getInstance(cat);
            } catch (RefResourceException e) {
                setError("Failed to refresh cross reference.");
                setError(e);
                return false;
            }
        }

        if (null != referResource && referResource.isCreated()) {
            boolean flag = false;
            Vector dsNames = referResource.getCfgDsNames();
            Vector types = referResource.getCfgTypes();
            Vector tmpDsNames = cfgObj.getDatasourceNames();
            Vector tmpTypes = cfgObj.getTypes();
            // Vector.equals compares element by element in order, so the same names in another
            // order count as a change and force a rebuild.
            if (dsNames.equals(tmpDsNames) && types.equals(tmpTypes)) {
                flag = true;
            }

            // The catalog is already built for this exact configuration, so rebuilding is skipped.
            if (flag) {
                return ret;
            }
        }

        try {
            // Fetched again before building so the catalog is created on the current instance for
            // the new configuration.
            referResource = ReferenceResource.getInstance(cat);
            referResource.CreateCatalog(cfgObj.getDatasourceNames(), cfgObj
                    .getTypes());
        } catch (Exception e) {
            setError("Failed to config refresh reference.");
            setError(e);
            // Failures are reported through setError and the false return; nothing is thrown.
            ret = false;
        }
        return ret;
    }

    /**
     * Set the default database.
     * @param databaseName the database name will be set as default.
     * @return true if it's success.
     */
    public boolean setDefaultDataSource(String databaseName) {
        return cat.setDefaultDatasource(databaseName);
    }

    /**
     * Set default connection for the database.
     * @param databaseName database name.
     * @param connectionName the default connection name.
     */
    public void setDefaultConnection(String databaseName, String connectionName) {
        JetUDatabase database = cat.getDatabase(databaseName);
        if (database != null) {
            JetUConnection connection = database
                    .getConnectionByResourceName(connectionName);
            if (connection != null) {
                connection.setDefault();
            } else {
                // Invalid names are reported through setError only; the method returns nothing to
                // the caller.
                setError("setDefaultConnection(\"" + databaseName + "\",\""
                        + connectionName + "\"), " + connectionName
                        + " is invalid.");
            }
        } else {
            setError("setDefaultConnection(\"" + databaseName + "\",\""
                    + connectionName + "\"), " + databaseName + " is invalid.");
        }
    }

    /**
     * Get default connection name of the database.
     * @param databaseName Database name.
     * @return Default connection name.
     */
    public String getDefaultConnectionName(String databaseName) {
        String defaultName = null;
        JetUDatabase database = cat.getDatabase(databaseName);
        if (database != null) {
            JetUConnection connection = database.getConnection();
            // A known database with no connection gives null without an error; only an unknown
            // database records one.
            if (connection != null) {
                defaultName = connection.getResourceName();
            }
        } else {
            setError("getDefaultConnectionName(\"" + databaseName + "\"), "
                    + databaseName + " is invalid.");
        }

        return defaultName;
    }

    /**
     * Get default database name.
     * @return default database name, or null.
     */
    public String getDefaultDataSourceName() {
        String defaultDatasourceName = null;
        // Null when the catalog has no default database.
        JetUDatabase database = cat.getDatabase();
        if (database != null) {
            defaultDatasourceName = database.getResourceName();
        }

        return defaultDatasourceName;
    }

    // operation: 0 = insert, 1 = remove, 2 = modify
    void notifyReference(JetObject object, int operation) {
        if (referResource != null) {
            switch (operation) {
            case 0:
                try {
                    referResource.insert(object);
                } catch (RefResourceException e) {
                    setError("Failed to notify cross reference.");
                    setError(e);
                }
                break;
            case 1:
                try {
                    referResource.remove(object);
                } catch (RefResourceException e) {
                    setError("Failed to notify cross reference.");
                    setError(e);
                }
                break;
            case 2:
                try {
                    referResource.modify(object);
                } catch (RefResourceException e) {
                    setError("Failed to notify cross reference.");
                    setError(e);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Returns null when the handle is missing, is not a business logic, or it has no prefilters.
     * Entries are never null because each filter conversion returns an object.
     */
    public BLFilterInformation[] getBLFilterInfos(String jbHandle){
        JetObject jet = (JetObject)handles.get(jbHandle);
        BLFilterInformation[] infos = null;
        if ( jet != null && jet instanceof JBusinessLogic) {
            jet.universe.businesslogic.FilterInfo[] filterInfo = ((JBusinessLogic)jet).getPrefilterInfo();
            if (filterInfo != null) {
                infos = new BLFilterInformation[filterInfo.length];
                BLFilterInformation temp = null;
                for (int i = 0; i < filterInfo.length; i++) {
                    temp = getBLFilterInfo(filterInfo[i]);
                    infos[i] = temp;
                }
            }
            
        }
        return infos;
    }
    
    /**
     * Returns null unless the handle names a filter.
     */
    public BLFilterInformation getBLFilterInfo(String filterHandle){
        BLFilterInformation infos = null;
        JetObject jet = (JetObject)handles.get(filterHandle);
        if (jet != null && jet instanceof jet.universe.businesslogic.FilterInfo ) {
            
            infos = getBLFilterInfo((jet.universe.businesslogic.FilterInfo) jet);
            
        }
        return infos;
    }
    
    
    /**
     * Inserts pre-defined filter to the specified business logic.
     * 
     * @param jbHandle
     *            business logic node handler
     * @param filterInfo -
     *            filter infomation
     * @return the qaulify name of the new filter.
     */
    public String insertPredefinedBLFilterInfo( String jbHandle,
            BLFilterInformation filterInfo) throws DesignerErrorException{
        clearMsg();
        // The catalog is made the current universe before the condition expressions are built.
        JetUUniverse.setUniverse(cat);
        String qualifyName = null;

        JetObject jet = (JetObject)handles.get(jbHandle);

        jet.universe.businesslogic.FilterInfo predfiner;

        // An unknown handle or one that is not a business logic returns null without an error
        // message.
        if( jet != null && jet instanceof JBusinessLogic){
            IExpression aimFilter = null;
            ExpressionNode expNode = filterInfo.getExpression();
            String title = filterInfo.getDisplayName();

            try{
                if( expNode instanceof ExpressionGroupInfo ){
                    aimFilter = buildConditionExpression( (ExpressionGroupInfo)expNode );
                }else if( expNode instanceof ExpressionInfo ){
                    aimFilter = buildConditionExpression( (ExpressionInfo)expNode );
                }
                
                // A null expression comes from a node that is neither kind, an unsupported
                // operator, or a failed group build. In that case nothing is added and null is
                // returned.
                if( aimFilter == null ){
                    return null;
                }

                 Prefilter newFilter = new Prefilter();
                 newFilter.setTitle(title);
                 newFilter.setDesc(filterInfo.getDescription());
                 newFilter.setFilter(aimFilter);

                 predfiner = ((JBusinessLogic)jet).addPrefilter(newFilter);
                 qualifyName = newFilter.getQualifyName();
                 // The new handle maps the prefilter's qualify name to the object returned by
                 // addPrefilter, so later lookups by that name work.
                 handles.put(qualifyName , predfiner);
            }catch(Exception e){
                // Any failure while building or adding is rethrown wrapped, not recorded with
                // setError.
                throw new DesignerErrorException(e);
            }
        }
        
        return qualifyName;
    }

    /**
     * get all filters' handle;
     * @param jbHandle
     */
    public String[] getPredifinedFilterHandles(String jbHandle) {

        clearMsg();
        
        JetObject jetObj = (JetObject) handles.get(jbHandle);
        
        String[] as_ReturnValue;

        // Always returns an array, empty with an error message when the handle is unknown or is
        // not a business logic.
        if (jetObj != null) {
            
            if (jetObj instanceof JBusinessLogic) {
                
                jet.universe.businesslogic.FilterInfo[] filters =
                    ((JBusinessLogic) jetObj).getPrefilterInfo();
                
                int num = filters==null?0:filters.length;
                
                as_ReturnValue = new String[num];
                
                for (int i = 0; i<num; i++) {
                    as_ReturnValue[i] =
                        ((JetObject) filters[i]).getQualifyName();
                }
            } else {
                as_ReturnValue = new String[0];
                setError("getPredifinedFilterHandles(" + jbHandle +
                         "): invalid handle " + jbHandle);
            }
        } else {
            as_ReturnValue = new String[0];
            setError("getPredifinedFilterHandles(" + jbHandle +
                     "): invalid handle " + jbHandle);
        }
        return as_ReturnValue;
    }

    /**
     * Always returns an object. A null filter gives an empty info. On a ConditionException the
     * exception is kept on the result and recorded, and fields set before the failure remain.
     */
    BLFilterInformation getBLFilterInfo(jet.universe.businesslogic.FilterInfo namedFilter){
        BLFilterInformation bfInfo = new BLFilterInformation();
        if( namedFilter != null ){
            try{
                bfInfo.setDisplayName(namedFilter.getTitle());
                bfInfo.setName(namedFilter.getBLQualifyName());
                bfInfo.setDescription(namedFilter.getComment());
                IExpression expression = namedFilter.getFilter();

                bfInfo.setIExpression(expression);
                bfInfo.setExpressionNode( getExpressionInfo(expression));
            }catch(ConditionException e){
                bfInfo.setException(e);
                setError(e);
            }
        }

        return bfInfo;
    }

    /**
     * Build ExpressionInfo to IExpression.
     * Value type 32770 is a constant, 32769 a field reference.
     * @param info
     */
     IConditionExpression buildConditionExpression( ExpressionInfo info ) throws ConditionException{
         IConditionExpression exp = null;
         IExpressionFactory expFactory = ExpressionFactoryCreator.getIExpressionFactory();
         IOperatorFactory opFactory = ExpressionFactoryCreator.getIOperatorFactory();
        
         ExpressionFieldInfo efi1 = info.get1stExpression();
         ExpressionFieldInfo efi2 = info.get2ndExpression();
         ExpressionFieldInfo efi3 = info.get3rdExpression();
      
         if( ExpressionInfo.isBinaryConditionOperator(info.getOperatorType()) ){
             IVariableExpression ive1 = null;
             IVariableExpression ive2 = null;
             
             // Any value type other than 32770 is built as a reference, not only 32769.
             if( efi1.getExpressionValueType() == 32770){
                 ive1 = expFactory.createConstant( efi1.getExpressionValue());
             }else{
                 ive1 = expFactory.createReference( efi1.getExpressionValue(), !efi1.isMappingName() );
             }
             
             if( efi2.getExpressionValueType() == 32770){
                 ive2 = expFactory.createConstant( efi2.getExpressionValue());
             }else{
                 ive2 = expFactory.createReference( efi2.getExpressionValue(), !efi2.isMappingName() );
             }
             
             
             exp= expFactory.createBinaryConditionExp(
                     opFactory.createBinaryConditionOp(info.getOperatorType()),
                     ive1,
                     ive2
             );
             
         }else if( ExpressionInfo.isSingleConditionOperator(info.getOperatorType()) ){
             // A single condition is built only on a field reference. A constant operand gives
             // null.
             if( efi1.getExpressionValueType() == 32769 ){
                 IReference ref = null;
                 ref = expFactory.createReference(efi1.getExpressionValue(), !efi1.isMappingName());
                 exp = expFactory.createSingleConditionExp( 
                         opFactory.createSingleConsitionOp(info.getOperatorType()), ref);
             }

        }else if( ExpressionInfo.isTripleConditionOperator( info.getOperatorType() ) ){
            IVariableExpression ive1 = null;
            IVariableExpression ive2 = null;
            IVariableExpression ive3 = null;
            
            if( efi1.getExpressionValueType() == 32770){
                ive1 = expFactory.createConstant( efi1.getExpressionValue());
            }else{
                ive1 = expFactory.createReference( efi1.getExpressionValue(), !efi1.isMappingName() );
            }
            
            if( efi2.getExpressionValueType() == 32770){
                ive2 = expFactory.createConstant( efi2.getExpressionValue());
            }else{
                ive2 = expFactory.createReference( efi2.getExpressionValue(), !efi2.isMappingName() );
            }
            
            if( efi3.getExpressionValueType() == 32770){
                ive3 = expFactory.createConstant( efi3.getExpressionValue());
            }else{
                ive3 = expFactory.createReference( efi3.getExpressionValue(), !efi3.isMappingName() );
            }
            
            exp= expFactory.createTripleConditionExp(
                    opFactory.createTripleConditionOp(info.getOperatorType()),
                    ive1, ive2, ive3
            );
            
        }
         
         return exp;
     }
    
     /**
      * Build ExpressionGroupInfo to IExpression.
      * @param info
      */
     IExpression buildConditionExpression( ExpressionGroupInfo info ){
         IExpression exp = null;
         IExpressionFactory expFactory;
         IOperatorFactory opFactory;
         
         IExpression[] eps = null;
         List expNodes = info.getExpressions();
         ExpressionNode node = null;
         
         try {
            expFactory = ExpressionFactoryCreator.getIExpressionFactory();
            opFactory = ExpressionFactoryCreator.getIOperatorFactory();
            // Children keep their list order, and nested groups recurse into this method.
            eps = new IExpression[expNodes.size()];
            for( int i=0; i<expNodes.size(); i++){
                node = (ExpressionNode) expNodes.get(i);
                if( node instanceof ExpressionInfo ){
                    eps[i] = buildConditionExpression( (ExpressionInfo) node);
                }else{
                    eps[i] = buildConditionExpression( (ExpressionGroupInfo) node);
                }
            }
            exp = expFactory.createMultiLogicExp( 
                    opFactory.createMultiLogicOp(info.getExpressionLogicType()),
                    eps
            );
        } catch (ConditionException e) {
        }
         
         return exp;
     }
    
    /**
     * This mirrors the value types used when building: references become 32769 and constants
     * 32770. Any other expression kind gives null, as does a failure, which is recorded through
     * setError.
     */
    ExpressionFieldInfo getExpressionFieldInfo(IExpression epo) {
        ExpressionFieldInfo aim = null;
        int mode = epo.expressionType();

        try {
            if (ExpressionToolKit.isReference(mode)) {
                aim = new ExpressionFieldInfo(epo
                        .getStringValue(epo.isParenthesized()),
                        32769, false);
            } else if (ExpressionToolKit.isConstant(mode)) {
                aim = new ExpressionFieldInfo(epo
                        .getStringValue(epo.isParenthesized()),
                        32770, false);
            }

        } catch (Exception e) {
            setError(e);
        }

        return aim;
    }

    /**
     * Returns null for expression kinds not handled here, and for conditions with an operand that
     * is neither a reference nor a constant.
     */
    ExpressionNode getExpressionInfo( IExpression exp ){
        int type = exp.expressionType();
        ITupleOperator op;
        ExpressionNode node = null;
        // Only multi-logic expressions that are also tuples become groups; others give null.
        if( ExpressionToolKit.isMultiLogicExp(type)){
            if( ExpressionToolKit.isTupleExp(type)){
                op = ((ITupleExpression) exp).getOperator();
                ExpressionGroupInfo tempInfo = new ExpressionGroupInfo();
                tempInfo.setExpressionLogicType( op.operatorType() );
                
                IExpression[] exps = ((IMulti)exp).getExpressions();
                int len = exps == null ? 0 : exps.length;
                ExpressionNode tempNode;
                for( int i=0; i< len; i++){
                    tempNode = getExpressionInfo(exps[i]);
                    // Children that cannot be converted are dropped, so the group may hold fewer
                    // entries than the expression, or none.
                    if (tempNode != null) {
                        tempInfo.addExpression(tempNode);
                    }
                }
                node = tempInfo;
            }
        }else if( ExpressionToolKit.isTupleExp(type)){
            op = ((ITupleExpression)exp).getOperator();
            ExpressionFieldInfo temp1 = null;
            ExpressionFieldInfo temp2= null;
            ExpressionFieldInfo temp3= null;
            
            if( ExpressionToolKit.isSingleConditionExp(type)){
                temp1 = getExpressionFieldInfo(((ISingle)exp).getExpression());
                if (temp1 != null) {
                    node = new ExpressionInfo(temp1, op.operatorType());
                }
            }else if(ExpressionToolKit.isBinaryConditionExp(type)){
                temp1 = getExpressionFieldInfo(((IBinary)exp).getExpression1());
                temp2 = getExpressionFieldInfo(((IBinary)exp).getExpression2());
                // The condition is kept only when every operand converts; otherwise null is
                // returned.
                if (temp1 != null && temp2 != null) {
                    node = new ExpressionInfo(temp1, temp2, op.operatorType());
                }
            }else if(ExpressionToolKit.isTripleConditonExp(type)){
                temp1 = getExpressionFieldInfo(((ITriple)exp).getExpression1());
                temp2 = getExpressionFieldInfo(((ITriple)exp).getExpression2());
                temp3 = getExpressionFieldInfo(((ITriple)exp).getExpression3());
                if (temp1 != null && temp2 != null && temp3 != null) {
                    node = new ExpressionInfo(temp1, temp2, temp3, op.operatorType());
                }
            }
        }
        
        return node;
    }
}
