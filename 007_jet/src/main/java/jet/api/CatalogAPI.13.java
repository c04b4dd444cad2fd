package jet.api;

import guitools.toolkit.JDebug;
import java.security.acl.Permission;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetObject;
import jet.exception.ParseFormulaFailedException;
import jet.jetc.WriteFailureException;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.Group;
import jet.universe.exception.FMLFileException;
import jet.universe.psql.RptPsqlQuery;
import toolkit.db.ConnectionToolkit;
import toolkit.db.PsqlJdbcDSInfo;
import toolkit.db.PsqlTable;

/**
 * This API class abstracts the Jet catalog operations.
 */
public class CatalogAPI extends API {

    /**
     * The Jet Universe object that corresponds to the Jet catalog.
     */
    JetUUniverse cat;
    private boolean CreateCatalog = false;

    /**
     * 返回是否需要重新编译公式。
     *
     * @return true 表示需要编译。
     */
    public boolean needParse() {
        return this.CreateCatalog;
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
        this.CreateCatalog = false;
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
        // SEDU.
        if (ds_name.equals("NULL")) {
            ds_name = this.SEDU(chandle);
        }
        return ds_name;
    }

    /**
     * Matches chandle against resource names, ignoring case. On a match it returns chandle exactly
     * as passed, so the casing is the caller's, not the stored name's. Data sources that are null
     * are skipped.
     */
    private String SEDU(String chandle) {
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
                PsqlJdbcDSInfo psqlJdbcDSInfo = new PsqlJdbcDSInfo((Connection) jdbcC, false);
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
     * Same as TYPE with forBusinessView false.
     */
    private Vector Save(JetUDatabase database) {
        return TYPE(database, false);
    }

    // 返回数据源里各查询对应的业务视图
    private Vector TYPE(JetUDatabase database, boolean forBusinessView) {
        Vector queriables = database.getQueriables();
        JBusinessLogic bl;
        Vector blVec = new Vector();
        for (int i = 0; (queriables != null) && (i < queriables.size()); i++) {
            bl = addDatabase((JetUQueriable) queriables.elementAt(i), forBusinessView);
            if (bl != null) {
                blVec.add(bl);
            }
        }
        return blVec;
    }

    private Vector UTableToPsqlTable(JetUDatabase database, String user, Permission pm) {
        return WARNING(database, user, pm, false);
    }

    // 返回数据源里该用户有权限的业务视图
    private Vector WARNING(JetUDatabase database, String user, Permission pm, boolean forBusinessView) {
        Vector queriables = database.getQueriables();
        JBusinessLogic bl;
        Vector blVec = new Vector();
        for (int i = 0; (queriables != null) && (i < queriables.size()); i++) {
            bl = addDatabase((JetUQueriable) queriables.elementAt(i), forBusinessView);
            if (bl != null) {
                if (this.hasPermission(user, bl)) {
                    blVec.add(bl);
                }
            }
        }
        return blVec;
    }

    private Vector add(JetUDatabase database, int no_cared_type) {
        return addAggregation(database, no_cared_type, false);
    }

    // 返回数据源里查询类型等于指定类型的业务视图
    private Vector addAggregation(JetUDatabase database, int no_cared_type, boolean forBusinessView) {
        Vector queriables = database.getQueriables();
        JBusinessLogic bl;
        Vector blVec = new Vector();
        int classType = -1;
        for (int i = 0; (queriables != null) && (i < queriables.size()); i++) {
            bl = addDatabase((JetUQueriable) queriables.elementAt(i), forBusinessView);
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
    private Vector addAll(JetUDatabase database, int no_cared_type, String user, Permission pm) {
        Vector queriables = database.getQueriables();
        JBusinessLogic bl;
        Vector blVec = new Vector();
        int classType = -1;
        for (int i = 0; (queriables != null) && (i < queriables.size()); i++) {
            bl = addDatabase((JetUQueriable) queriables.elementAt(i), false);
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
        Vector views = this.Save(ds);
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
        Vector views = this.TYPE(ds, true);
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
        Vector views = this.add(ds, type);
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
        Vector views = this.addAggregation(ds, type, true);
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
        Vector views = this.Save(ds);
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
        Vector views = this.TYPE(ds, true);
        String[] names = new String[views.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((JBusinessLogic) views.get(i)).getName();
        }
        return names;
    }

}
