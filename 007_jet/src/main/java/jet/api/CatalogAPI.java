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

public class CatalogAPI extends API {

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

	private static final String  BuildDefaultUniverse = "jdbc:odbc:";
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
	private boolean C = true;
	private boolean CreateCatalog = false;
	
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
		return IsTableNameOK(getDefaultDataSourceName());
	}

	public String getNewQueryName(String datasourceName){
		return IsTableNameOK(datasourceName);
	}

	public String getNewFormulaName(){
		return IsModified(cat,getDefaultDataSourceName());

	}

	public String getNewFormulaName(String name){
		return IsModified(cat,name);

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
			JetUJDBCConnection jdbcconn=BuildDefaultUniverse(srcunivername,catalogname);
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
					DataSourceInfo dsi = new DataSourceInfo(logicalname,classname, prompt, new JRUDSHostVariableContainerAPI(cat)) ;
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
}
