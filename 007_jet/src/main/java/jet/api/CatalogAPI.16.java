package jet.api;

import com.mirevo.api.datatypes.Types;
import java.util.List;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IBinary;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IMulti;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.ISingle;
import jet.dataengine.api.expression.ITriple;
import jet.dataengine.api.expression.tuple.IConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.RefResourceException;
import jet.universe.ReferenceResource;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.Aggregation;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.businesslogic.impl.Detail;
import jet.universe.businesslogic.impl.Group;
import jet.universe.businesslogic.impl.Prefilter;

public class CatalogAPI extends API {
    JetUUniverse cat;
    ReferenceResource referResource = null;
    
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
                   nodeInfos[j] = addDetail((JetObject)childNode[i]);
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
    private BLNodeInformation addDetail(JetObject jet) {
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
                    bnodeValue = 18;
                } else if (jet instanceof DimensionInfo) {                    
                    
                    logicName = node.getBLQualifyName();
                    displayName = node.getDisplayName();
                    String qualifyDisplayName = node.getQualifyDisplayName();
                    desription = ((JetString)property).get();
                    
                    // Categories skip this lookup, so their type stays -1.
                    typeValue = addDetailInformation((DataElement)jet);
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
                        bnodeValue = 28;
                    } else {
                        bnodeValue = 19;
                    }
                   
                } else if (jet instanceof MeasureInfo) {
                    
                    logicName = node.getBLQualifyName();
                    displayName = node.getDisplayName();
                    String qualifyDisplayName = node.getQualifyDisplayName();
                    desription = ((JetString)property).get();
                    
                    typeValue = addDetailInformation((DataElement)jet);
  
                    // Aggregation is tested inside the measure branch and gets its own element
                    // type.
                    if (jet instanceof Aggregation) {
                        
                        bnodeValue = 29;
                    } else {
                        bnodeValue = 20;
                    }
                    
                } else if (jet instanceof DetailInformation) {
                    
                    logicName = node.getBLQualifyName();
                    displayName = node.getDisplayName();
                    String qualifyDisplayName = node.getQualifyDisplayName();
                    desription = ((JetString)property).get();
                    
                    typeValue = addDetailInformation((DataElement)jet);
                    JetUResourceEntity resource = getRefObj((DataElement)jet);
                    if (resource != null) {
                        if (resource instanceof JetUFormula)
                            isExp = true;
                    }  
                    
                    // Detail is tested inside the detail-information branch and gets its own
                    // element type.
                    if (jet instanceof Detail) {
                        bnodeValue = 30;
                    } else {
                        bnodeValue = 22;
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
    private int addDetailInformation(DataElement jet) {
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
                sqlType = Types.getFuncSqlType(funcType, sqlType);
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
