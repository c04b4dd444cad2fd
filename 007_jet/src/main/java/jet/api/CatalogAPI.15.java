package jet.api;
import com.mirevo.security.api.Permissions;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.cs.jacl.SecurityData;
import jet.datasource.LoadUserDataSourceException;
import jet.rptservice.api.ISecurityProvider;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUDatabase;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MemberSecurityEntry;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Group;
import jet.universe.businesslogic.impl.Hierarchy;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;

import toolkit.db.ColumnInfo;
import toolkit.db.ColumnInfoTree;
import toolkit.db.DataSourceInfo;
import toolkit.db.PsqlTable;

public class CatalogAPI extends API {
    /**
     * Shared by all instances; while it is null hasPermission denies everything.
     */
    protected static SecurityData secData;

    JetUUniverse cat;
    ISecurityProvider securityProvider = null;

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
                hierarchy = addDataSource(info);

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
    private Hierarchy addDataSource(BLHierarchyInfo info) throws BLDupleNameException, BLIlegalNameException {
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
        // A null data source name is looked up as the empty name; a "NULL" result from SEDU is
        // reported as an unknown data source.
        if (data_source == null) {
            db_name = "";
        } else {
            db_name = SEDU(data_source);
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
                    DataSourceInfo uds = new DataSourceInfo(id, class_name, parameter,
                            new JRUDSHostVariableContainerAPI(cat));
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
     * Returns the BV of the queriable when isBL is true and its BL otherwise. Null queriable, or a
     * type not listed here, gives null.
     */
    private static JBusinessLogic addDatabase(JetUQueriable queriable, boolean isBL) {
        Object bl_bv = null;

        if (queriable == null) {
            return (JBusinessLogic) bl_bv;
        }

        if (queriable instanceof JetUQuery) {
            if (isBL) {
                bl_bv = ((JetUQuery) queriable).getBV();
            } else {
                bl_bv = ((JetUQuery) queriable).getBL();
            }
        } else if (queriable instanceof JetUProcedure) {
            if (isBL) {
                bl_bv = ((JetUProcedure) queriable).getBV();
            } else {
                bl_bv = ((JetUProcedure) queriable).getBL();
            }
        } else if (queriable instanceof JetUFileQuery) {
            if (isBL) {
                bl_bv = ((JetUFileQuery) queriable).getBV();
            } else {
                bl_bv = ((JetUFileQuery) queriable).getBL();
            }
        } else if (queriable instanceof JetUUserDataSource) {
            if (isBL) {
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
                if (((BLNode) cons[i]).getElementType() == 3 && hasPermission(userId, (BLNode) cons[i])) {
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
                if (((BLNode) cons[i]).getElementType() == 7 && hasPermission(userId, (BLNode) cons[i])) {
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
                if (((BLNode) cons[i]).getElementType() == 5 && hasPermission(userId, (BLNode) cons[i])) {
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
        Vector tables = UTableToPsqlTable(database, userId, Permissions.P_VISIBLE);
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
                WARNING(database, userId, Permissions.P_VISIBLE, true);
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
            JBusinessLogic bl_bv = addDatabase(query, isView);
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

        Vector tables = addAll(database, kind, user_name, Permissions.P_VISIBLE);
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

        Vector tables = addAll(database, kind, user_name, Permissions.P_VISIBLE);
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

        Vector tables = UTableToPsqlTable(database, userId, Permissions.P_VISIBLE);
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
        Vector tables = UTableToPsqlTable(database, userId, Permissions.P_VISIBLE);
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
                if (((BLNode) cons[i]).getElementType() == 4 && hasPermission(userId, (BLNode) cons[i])) {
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
            info = addDetail(bl_node);
        }

        return info;
    }

}
