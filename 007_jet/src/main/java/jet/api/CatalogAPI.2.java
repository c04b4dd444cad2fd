package jet.api;
import com.mirevo.dataservice.api.wsdl20.Description;
import com.mirevo.dataservice.api.wsdl20.InterfaceOperation;
import com.mirevo.dataservice.api.wsdl20.Service;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;
import javax.xml.namespace.QName;

import jet.JRException;
import jet.controls.JetObject;
import jet.cs.jacl.SecurityData;
import jet.exception.ParseFormulaFailedException;
import jet.rptservice.api.ISecurityProvider;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.JetUWSOperationConnection;
import jet.universe.JetUWebServiceConnection;
import jet.universe.psql.BadFileQueryException;
import jet.universe.psql.FileQuery;
import jet.universe.webservice.wsdl_1.JetUOperation;
import jet.universe.webservice.wsdl_1.JetUPortType;
import jet.universe.webservice.wsdl_1.JetUService11;
import toolkit.db.DbTools;

/**
 * Adds formulas, summaries, SQL file queries, JDBC, ODBC and WSDL connections, and tables to one
 * universe, and returns their qualified names as handles. On failure the insert methods return
 * null and record the reason through setError, after clearing the previous message on entry.
 */
public class CatalogAPI extends API {

    /**
     * This field is static, so setSecurityData replaces the security data for every CatalogAPI,
     * not just one instance.
     */
    protected static SecurityData secData = null;

    /**
     * URL prefix of an ODBC data source.
     */
    private final static String BuildDefaultUniverse="jdbc:odbc:";
    /**
     * The universe this API works on.
     */
    JetUUniverse cat;

    /**
     * property used to determine if immediate parsing should be done on inserted formula.
     */
    private boolean parseOnInsert = true;

    // Once set, parse errors of inserted summaries are not reported.
    private boolean CreateCatalog = false;

    ISecurityProvider securityProvider = null;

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
        if (parseOnInsert) {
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
            // formulas sets CreateCatalog, after which its parse errors are not reported.
            if (!parseOnInsert && !CreateCatalog)
            {
               JetUFormula ref = database.getFormulaByResourceName(refId);
               JetUFormula breakRef = (breakRefId != null)
                   ? database.getFormulaByResourceName(breakRefId)
                   : null;
               // For example, with parseOnInsert false and refId naming an existing formula, the
               // flag is set here, before parseSummary runs. That drops this summary's own parse
               // error as well as those of every later summary.
               if (ref != null || breakRef!=null)
                   CreateCatalog = true;
            }
            // The summary is parsed whether or not parseOnInsert is set, unlike a formula. A parse
            // failure at most records an error: the summary stays in the database and its handle
            // is still returned.
            database.parseSummary(summ);
        }
        catch (ParseFormulaFailedException e) {
           if (!CreateCatalog)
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
            // A null connName leaves the choice of connection to IsMappingNameOK. A null result
            // means no connection was found, and nothing has been added yet.
            c = IsMappingNameOK(dsName, connName);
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
        // This method takes no connection name, so it always uses the connection IsMappingNameOK
        // picks for a null name.
        c = IsMappingNameOK(dsName, null);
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
                conn = new JetUJDBCConnection(connectionName, description, BuildDefaultUniverse+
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
        if ((conn.getWsdlVersion()) == "20") {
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
        } else if (conn.getWsdlVersion() == "11") {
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
        // This calls the BuildDefaultUniverse method, not the field; if it returns null, so does
        // this method. The copy carries the password and outer join marker too, so it can be
        // passed to insert to make a connection with the same settings.
        JetUJDBCConnection conn=BuildDefaultUniverse(null, null);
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
            JetUJDBCConnection conn = BuildDefaultUniverse(dbName, null);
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
            JetUJDBCConnection conn = BuildDefaultUniverse(dbName, connectionName);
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

	}
