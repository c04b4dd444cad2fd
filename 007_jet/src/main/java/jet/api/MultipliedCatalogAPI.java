/*
 * Exposes a loaded report catalog (a JetUUniverse) through string handles, so callers can look up,
 * rename, describe and extend its resources without holding the objects themselves. Construction
 * loads the catalog, puts the root into the inherited handles map under its qualified name and
 * lets createHandles register every descendant under dotted keys; the insert methods add each new
 * business-view object under its qualified name so later calls can address it. Lookups by resource
 * name go through findHandle, which picks a search by class type inside a named data source. Most
 * public methods first make cat the active universe through the static JetUUniverse.setUniverse,
 * so the setting shared by all instances points at this catalog during the call. Variants taking a
 * user name filter business views and their nodes through hasPermission; failures are mostly
 * recorded with clearMsg and setError, while several insert methods rethrow them as
 * DesignerErrorException.
 */
package jet.api;

import com.mirevo.api.datatypes.Types;
import com.mirevo.security.api.Permissions;

import stubs.acl.Permission;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.xml.MetadataContainerImpl;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUConnection;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUProcField;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceContainer;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUTable;
import jet.universe.JetUTableView;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUView;
import jet.universe.JetUWherePortion;
import jet.universe.JetUXMLConnection;
import jet.universe.RefResourceException;
import jet.universe.businesslogic.AggregationInfo;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JUnifiedBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.MemberSecurityEntry;
import jet.universe.businesslogic.impl.Aggregation;
import jet.universe.businesslogic.impl.BLContainerImpl;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.businesslogic.impl.Detail;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Group;
import jet.universe.businesslogic.impl.Hierarchy;
import jet.universe.businesslogic.impl.HierarchyContainerImpl;
import jet.universe.businesslogic.impl.Measure;
import jet.universe.businesslogic.impl.Prefilter;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;

import toolkit.db.PsqlColumn;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;

/**
 * Adds catalog loading, saving, handle lookup and business-view editing to CatalogAPI; the handles
 * map, cat, suffix, referResource, securityProvider and secData used throughout are inherited
 * fields, not declared here.
 */
public class MultipliedCatalogAPI extends CatalogAPI
{
   /**
    * Passed to JetUUniverse.LoadNoCache as its version argument whenever the public constructor
    * loads a catalog; the value is final and the same for every load done by this class.
    */
   final int iCurVersionNumber = 17;

   /**
    * Wraps a universe that is already loaded: everything goes to the CatalogAPI constructor, and
    * no load, handle registration or report-index lookup happens in this constructor, unlike the
    * public one.
    */
   MultipliedCatalogAPI(JetUUniverse cat, String strPath, String strCatName, String suffix)
   {
      super(cat, strPath, strCatName, suffix);

   }


   /**
    * Loads the named catalog from strPath without a cache, normalizing the file name first, then
    * makes it the active universe and fills the handles map from its tree. Loader failures surface
    * as ReadFailureException or UniverseFileException; since the handles are only put after the
    * load returns, a failed load adds none.
    */
   public MultipliedCatalogAPI(String strPath, String strCatName, String suffix) throws
         ReadFailureException, UniverseFileException
   {
      // Without a suffix, ".cat" is appended unless the name already ends in it. With a suffix,
      // nothing is appended when the name already ends in ".cat"
      // or ".cat.xml". In that case this.suffix is left as it was.
      if (suffix == null || suffix.length() == 0)
      {
         if (!strCatName.endsWith(".cat"))
            strCatName += ".cat";
         this.suffix = ".cat";
      }
      else
         if (!strCatName.endsWith(".cat") && !strCatName.endsWith(".cat.xml"))
         {
            // A suffix without a dot gets one prepended, so for the name "sales" both suffix "xml"
            // and suffix ".xml" give "sales.xml" and set this.suffix to ".xml". A suffix holding a
            // dot anywhere, such as "a.b", is appended as is, giving "salesa.b".
            if (suffix.indexOf(".") == -1)
            {
               strCatName += ("." + suffix);
               this.suffix = ("." + suffix);
            }
            else
            {
               strCatName += suffix;
               this.suffix = suffix;
            }
         }

      // The shared universe is cleared before LoadNoCache and set to the loaded catalog right
      // after, so getQualifyName, createHandles and the report-index lookup that follow all run
      // with the new catalog active.
      JetUUniverse.setUniverse(null);
      cat = JetUUniverse.LoadNoCache(strPath, strCatName, iCurVersionNumber);
      JetUUniverse.setUniverse(cat);
      String qualifyDisplayName = cat.getQualifyName();

      // The root object is keyed by its qualified name, and createHandles then keys each
      // descendant as that name plus '.' plus the instance names along its path, so every handle
      // registered here starts with the root key.
      handles.put(qualifyDisplayName, cat);
      createHandles(cat, qualifyDisplayName);
      lookForCurrentReportIndex(strPath);
   }


   /**
    * Makes cat active, saves it, and then asks referResource, when one is set, to save its catalog
    * too. A RefResourceException from that second save is caught and dropped, so the return value
    * reflects only cat.Save(); write and FML errors from cat.Save() propagate before the second
    * save is tried.
    */
   public boolean save() throws WriteFailureException, FMLFileException
   {
      JetUUniverse.setUniverse(cat);
      boolean result = cat.Save();
      if (this.referResource != null)
      {
         try
         {
            this.referResource.saveCatalog();
         }
         catch (RefResourceException e)
         {

         }
      }
      return result;
   }


   /**
    * Unlike save, any exception from cat.Save(path, name) is caught, stored through setError and
    * turned into a false result, and referResource is not asked to save. clearMsg runs first, so a
    * message left by an earlier call never shows up as this call's error.
    */
   public boolean saveAs(String strSavePath, String strSaveCatName)
   {
      JetUUniverse.setUniverse(cat);
      this.clearMsg();
      boolean result = false;
      try
      {
         result = cat.Save(strSavePath, strSaveCatName);
      }
      catch (Exception e)
      {
         this.setError(e);
      }
      return result;
   }


   /**
    * Maps a catalog object to its class type code.
    * 
    * @param cls The catalog object
    * @return The class type code; -1 if the object is unknown
    */
   int getClassType(JetObject cls)
   {
      if (cls != null)
      {
         // Tests run top to bottom and the first match returns, so a subtype must stay above any
         // type it extends; a null argument skips every test and yields -1.
         if (cls instanceof JetUUniverse)
         {
            return CATALOG;
         }

         if (cls instanceof JetUDatabase)
         {
            return DATABASE;
         }

         // This is checked before JetUConnection. An XML connection is also a connection, as the
         // cast in findHandle shows, and this order gives it 26 instead of 1.
         if (cls instanceof JetUXMLConnection)
         {
            return XML_CONNECTION;
         }

         if (cls instanceof JetUConnection)
         {
            return CONNECTION;
         }

         if (cls instanceof MetadataContainerImpl)
         {
            return XML_MDCONTAINER;
         }

         // Demand queries are tested before plain queries, so an object that is both is reported
         // as ONDEMAND_QUERY and never as QUERY.
         if (cls instanceof JetUDemandQuery)
         {
            return ONDEMAND_QUERY;
         }

         if (cls instanceof JetUQuery)
         {
            return QUERY;
         }

         if (cls instanceof JetUProcedure)
         {
            return PROCEDURE;
         }

         if (cls instanceof JetUUserDataSource)
         {
            return UDS;
         }

         if (cls instanceof JetUFileQuery)
         {
            return FILESQL;
         }

         if (cls instanceof JetUSummary)
         {
            return SUMMARY;
         }

         if (cls instanceof JetUFormula)
         {
            return FORMULA;
         }

         if (cls instanceof JetUParameter)
         {
            return PARAMETER;
         }

         if (cls instanceof JetUWherePortion)
         {
            return WHEREPORTION;
         }

         // A table view gets the code of the first of its isTable, isView, isSynonym and isAlias
         // flags that is set; if none is set, this branch ends without returning and the method
         // falls through to -1.
         if (cls instanceof JetUTableView)
         {
            if (((JetUTableView) cls).isTable())
            {
               return TABLE;
            }
            else
               if (((JetUTableView) cls).isView())
               {
                  return VIEW;
               }
               else
                  if (((JetUTableView) cls).isSynonym())
                  {
                     return SYNONYM;
                  }
                  else
                     if (((JetUTableView) cls).isAlias())
                     {
                        return ALIAS;
                     }
         }
         else
         {
            // Every field kind, whether from a file query, a procedure, a query, a user data
            // source or a table, maps to the same COLUMN code.
            if (cls instanceof JetUFileQueryField
                  || cls instanceof JetUProcField
                  || cls instanceof JetUQueryField
                  || cls instanceof JetUUDSField
                  || cls instanceof JetUField)
            {
               return COLUMN;
            }

            else
               if ((Object) cls instanceof JetUHierDataSource)
               {
                  return HDS;
               }

               else
                  if (cls instanceof JUnifiedBusinessView)
                  {
                     return UNIFIEDBUSINESSVIEW;
                  }

                  else
                     if ((Object) cls instanceof Category)
                     {
                        return BUSINESSLOGIC_CATEGORY;
                     }
                     else
                     {
                        // These five tests are separate ifs checked in order, so an object
                        // matching several gets the first code; an object matching none leaves the
                        // chain and reaches the -1 below.
                        if ((Object) cls instanceof Group)
                        {
                           return BUSINESSVIEW_GROUP;
                        }
                        if ((Object) cls instanceof AggregationInfo)
                        {
                           return BUSINESSVIEW_AGGREGATION;
                        }
                        if ((Object) cls instanceof Detail)
                        {
                           return BUSINESSVIEW_DETAIL;
                        }
                        if ((Object) cls instanceof Hierarchy)
                        {
                           return BUSINESSLOGIC_HIERARCHY;
                        }
                        if ((Object) cls instanceof HierarchyContainerImpl)
                        {
                           return BUSINESSLOGIC_HIERARCHYCONTAINER;
                        }
                     }
         }
      }
      // -1 is the result for null, for a table view with no kind flag set and for any type not
      // tested above.
      return -1;
   }


   /**
    * Gets the handle of a resource by its resource name and class type
    * 
    * @param strUdsName Universe datasource name
    * @param strResName The resource name
    * @param iClassType Class type
    * @param cat   The JetUUniverse that currently used
    * @return The handle; null if the resource is not found
    */
   private String findHandle(String strUdsName, String strResName, int iClassType,
         JetUUniverse cat)
   {
      JetUUniverse.setUniverse(cat);
      // getDatabase resolves the data source name within the given catalog; if it finds none, null
      // is returned whatever the class type, before the type is examined.
      JetUDatabase jUds = this.getDatabase(strUdsName, cat);
      if (jUds == null)
      {
         return null;
      }
      // DATABASE needs no resource name: the data source's own qualified name is the handle, and
      // strResName is ignored.
      if (iClassType == DATABASE)
      {
         return (jUds != null ? jUds.getQualifyName() : null);
      }
      switch (iClassType)
      {
         case CONNECTION: // connection
            JetUConnection jConn = jUds.getConnectionByResourceName(strResName);
            return (jConn != null ? jConn.getQualifyName() : null);
         case XML_CONNECTION: // XML connection
            // The connection found by resource name is cast to the XML type, so a plain connection
            // of that name raises ClassCastException here instead of yielding null.
            JetUXMLConnection jXMLConnection = (JetUXMLConnection) jUds.getConnectionByResourceName(strResName);
            return (jXMLConnection != null ? jXMLConnection.getQualifyName() : null );
         case QUERY: // query
            JetUQuery jQuery = jUds.GetQueryByResourceName(strResName);
            return (jQuery != null ? jQuery.getQualifyName() : null);
         case PROCEDURE: // procedure
            // Procedures, user data sources and file queries share one queriable lookup by name,
            // so each case returns a handle only when the object found is of the requested kind;
            // asking for PROCEDURE with the name of a file query yields null.
            JetUQueriable jQueriable = jUds.getQueriableByResourceName(strResName);
            return (jQueriable != null && jQueriable instanceof JetUProcedure
                  ? ((JetUProcedure) jQueriable).getQualifyName()
                  : null);
         case TABLE: // table
            // Tables and views are searched on the data source's connection, passing 1 for TABLE
            // and 2 for VIEW as the kind argument; the result is null when no table view of that
            // kind carries the name.
            JetUTableView jTable = jUds.getConnection().getTableViewsByResourceName(strResName, 1);
            return (jTable != null ? jTable.getQualifyName() : null);
         case VIEW: // view
            JetUTableView jView = jUds.getConnection().getTableViewsByResourceName(strResName, 2);
            return (jView != null ? jView.getQualifyName() : null);
         // These business-logic node codes, together with the literal 21, never resolve by
         // resource name and always give null; handles for such nodes come only from the handles
         // map.
         case BUSINESSLOGIC_CATEGORY:
         case BUSINESSLOGIC_DIMENSION:
         case BUSINESSLOGIC_MEASURE:
         case 21:
         case BUSINESSLOGIC_DETAILINFO:
         case BUSINESSLOGIC_HIERARCHY:
         case BUSINESSLOGIC_HIERARCHYCONTAINER:
            return null;
         case UDS: // user data source
            JetUQueriable json = jUds.getQueriableByResourceName(strResName);

            return (json != null && json instanceof JetUUserDataSource
                  ? ((JetUUserDataSource) json).getQualifyName()
                  : null);
         case FILESQL: // file query

            JetUQueriable fq = jUds.getQueriableByResourceName(strResName);
            return (fq != null && fq instanceof JetUFileQuery ? ((JetUFileQuery) fq).getQualifyName()
                  : null);
         case FORMULA: // formula
            JetUFormula jFormula = jUds.getFormulaByResourceName(strResName);
            return (jFormula != null ? jFormula.getQualifyName() : null);
         case SUMMARY: // summary
            JetUSummary jSummary = jUds.getSummaryByResourceName(strResName);
            return (jSummary != null ? jSummary.getQualifyName() : null);
         case PARAMETER: // parameter
            JetUParameter jParameter = jUds.getParameterByResourceName(strResName);
            return (jParameter != null ? jParameter.getQualifyName() : null);
         case WHEREPORTION: // where portion
            JetUWherePortion jWPortion = jUds.getWherePortionByResourceName(strResName);
            return (jWPortion != null ? jWPortion.getQualifyName() : null);
         // All three codes scan the data source's business views in order and return the first
         // whose qualified display name equals strResName ignoring case, so "Sales" finds a view
         // shown as "SALES". The handle returned is the view's qualified name, not its display
         // name.
         case BUSINESSLOGIC:
         case UNIFIEDBUSINESSVIEW:
         case BUSINESSVIEW: // business views, matched by qualified display name
            Vector vBvs = jUds.getBvs();
            for (int iLoop = 0; iLoop < vBvs.size(); iLoop++)
            {
               if (((UnifiedBusinessView) vBvs.get(iLoop)).getQualifyDisplayName().equalsIgnoreCase(
                     strResName))
               {
                  return ((JetObject) vBvs.get(iLoop)).getQualifyName();
               }
            }
            return null;
         // Any other code, COLUMN included, tries three searches in turn: a resource entity by
         // name, then a queriable, then a table or view on the connection; the first hit supplies
         // the qualified name. The queriable is cast to JetUResourceContainer, and when the
         // connection is null the third search is skipped and null is returned.
         default:
            JetUResourceContainer jContainer;
            JetUResourceEntity refObj = jUds.getResourceByName(strResName);
            if (refObj != null)
            {
               return refObj.getQualifyName();
            }
            else
            {
               jContainer = (JetUResourceContainer) jUds.getQueriableByResourceName(strResName);
               if (jContainer != null)
               {
                  return jContainer.getQualifyName();
               }
               else
               {
                  JetUConnection conn = jUds.getConnection();
                  if (conn != null)
                  {
                     jContainer = conn.GetTableOrViewByResourceName(strResName);
                  }

                  if (jContainer != null)
                  {
                     return jContainer.getQualifyName();
                  }
                  else
                  {
                     return null;
                  }
               }
            }
      }
   }


   /**
    * Same as the three-argument form, using the name from getDefaultDataSourceName as the data
    * source.
    */
   public String getHandle(String resourceName, int classType)
   {
      return this.findHandle(this.getDefaultDataSourceName(), resourceName, classType,
            cat);
   }


   public String getHandle(String datasourceName, String resourceName, int classType)
   {
      return this.findHandle(datasourceName, resourceName, classType, cat);
   }


   /**
    * Renames a resource in the catalog's default database. The class type selects the lookup; a
    * type with no case here leaves refObj null, so nothing is renamed and a "void resource name"
    * error is recorded. Before the rename, referResource, when set, is asked to update references
    * to the new name; if that fails both messages are recorded but the rename still goes ahead.
    */
   public void rename(String srcResourceName, String destResourceName, int classType)
   {
      this.clearMsg();
      Object refObj = null;

      switch (classType)
      {
         case CONNECTION:
            refObj = cat.getConnectionByResourceName(srcResourceName);
            break;
         case TABLE:
            // Tables use kind 1 and views kind 2 here. The cast to JetUTable needs the result to be
            // a table.
            refObj = (JetUTable) cat.getDatabase().getConnection().getTableViewsByResourceName(srcResourceName,
                  1);
            break;
         case VIEW:
            refObj = (JetUView) cat.getDatabase().getConnection().getTableViewsByResourceName(srcResourceName,
                  2);
            break;
         case COLUMN:
            // Columns are looked up by resource name on the catalog itself rather than on the
            // default database.
            refObj = cat.getResourceByName(srcResourceName);
            break;
         case QUERY:
            refObj = cat.GetQueryByResourceName(srcResourceName);
            break;
         case PROCEDURE:
            // Procedures, file queries and user data sources use the same queriable lookup, so any
            // of these three codes renames whatever queriable carries the source name, whichever
            // kind it is.
            refObj = (JetUDBTreeNode) cat.getQueriableByResourceName(srcResourceName);
            break;
         case FILESQL:
            refObj = (JetUDBTreeNode) cat.getQueriableByResourceName(srcResourceName);
            break;
         case UDS:
            refObj = (JetUDBTreeNode) cat.getQueriableByResourceName(srcResourceName);
            break;
         case FORMULA:
            refObj = cat.getDatabase().getFormulaByResourceName(srcResourceName);
            break;
         case SUMMARY:
            refObj = cat.getDatabase().getSummaryByResourceName(srcResourceName);
            break;
         case PARAMETER:
            refObj = cat.getDatabase().getParameterByResourceName(srcResourceName);
            break;
         case WHEREPORTION:
            refObj = cat.getDatabase().getWherePortionByResourceName(srcResourceName);
            break;
         case DATABASE:
            // For DATABASE the source name is a data source name, resolved through getDatabase in
            // this catalog.
            refObj = this.getDatabase(srcResourceName, cat);
            break;
      }
      if (refObj != null)
      {
         if (referResource != null)
         {
            try
            {
               // The reference update runs before the object's own name changes and receives the
               // object, the new name and a fresh empty Hashtable; because the catch only records
               // the error, the rename below runs even when the update fails.
               referResource.renameRefBeforeAction((JetObject) refObj, destResourceName, true,
                     new Hashtable(), false);
            }
            catch (RefResourceException e)
            {
               this.setError("rename(\"" + srcResourceName + "\",\"" + destResourceName + "\",\""
                     + classType + "\"): rename resource name " + "[" + srcResourceName
                     + "] failed.");
               this.setError(e);
            }

         }
         // A data source is renamed through JetUDatabase.rename; every other object is cast to
         // JetUDBTreeNode and gets the new resource name through setResourceName.
         if (classType == DATABASE)
         {
            ((JetUDatabase) refObj).rename(destResourceName);
         }
         else
            ((JetUDBTreeNode) refObj).setResourceName(destResourceName);
      }
      else
      {
         this.setError("rename(\"" + srcResourceName + "\",\"" + destResourceName + "\",\""
               + classType + "\"): void resource name " + "[" + srcResourceName + "]");
      }
   }


   /**
    * Same as rename(src, dest, type) but searches the named data source instead of the default
    * one. An unknown data source name returns at once without recording an error, and since
    * clearMsg has already run, no message is left at all.
    */
   public void rename(String strUdsName, String srcResourceName, String destResourceName,
         int classType)
   {
      this.clearMsg();
      Object refObj = null;
      JetUDatabase jUds = getDatabase(strUdsName, cat);
      if (jUds == null)
      {
         return;
      }
      switch (classType)
      {
         case CONNECTION:
            refObj = jUds.getConnectionByResourceName(srcResourceName);
            break;
         case TABLE:
            refObj = (JetUTable) jUds.getConnection().getTableViewsByResourceName(srcResourceName,
                  1);
            break;
         case VIEW:
            refObj = (JetUView) jUds.getConnection().getTableViewsByResourceName(srcResourceName,
                  2);
            break;
         case COLUMN:
            refObj = jUds.getResourceByName(srcResourceName);
            break;
         case QUERY:
            refObj = jUds.GetQueryByResourceName(srcResourceName);
            break;
         case PROCEDURE:
            refObj = (JetUDBTreeNode) jUds.getQueriableByResourceName(srcResourceName);
            break;
         case FILESQL:
            refObj = (JetUDBTreeNode) jUds.getQueriableByResourceName(srcResourceName);
            break;

         case UDS:
            refObj = (JetUDBTreeNode) jUds.getQueriableByResourceName(srcResourceName);
            break;
         case FORMULA:
            refObj = jUds.getFormulaByResourceName(srcResourceName);
            break;
         case SUMMARY:
            refObj = jUds.getSummaryByResourceName(srcResourceName);
            break;
         case PARAMETER:
            refObj = jUds.getParameterByResourceName(srcResourceName);
            break;
         case WHEREPORTION:
            refObj = jUds.getWherePortionByResourceName(srcResourceName);
            break;
         case DATABASE:
            // For DATABASE the object renamed is the data source named by strUdsName;
            // srcResourceName then only appears in messages.
            refObj = jUds;
            break;
      }
      if (refObj != null)
      {
         if (referResource != null)
         {
            try
            {
               referResource.renameRefBeforeAction((JetObject) refObj, destResourceName, true,
                     new Hashtable(), false);
            }
            catch (RefResourceException e)
            {
               this.setError("rename(\"" + srcResourceName + "\",\"" + destResourceName + "\",\""
                     + classType + "\"): rename resource name " + "[" + srcResourceName
                     + "] failed.");
               this.setError(e);
            }
         }

         if (classType == DATABASE)
         {
            ((JetUDatabase) refObj).rename(destResourceName);
         }
         else
            ((JetUDBTreeNode) refObj).setResourceName(destResourceName);
      }
      else
      {
         this.setError("rename(\"" + srcResourceName + "\",\"" + destResourceName + "\",\""
               + classType + "\"): void resource name " + "[" + srcResourceName + "]");
      }
   }


   /**
    * Turns a resource name in the default data source into a handle and describes it through
    * getObjectInfo(handle). A name that does not resolve records an error and returns null; a
    * handle that resolves but maps to no object records the handle variant's error instead.
    */
   public ObjectInfo getObjectInfo(String resourceName, int classType)
   {
      String handle = this.getHandle(resourceName, classType);
      if (handle != null)
      {
         return this.getObjectInfo(handle);
      }
      this.setError("getObjectInfo(" + resourceName + "," + classType + ") void resourceName or type.");
      return null;
   }


   /**
    * As above, but the data source is named by the caller; the failure message names only the
    * resource and the type.
    */
   public ObjectInfo getObjectInfo(String datableName, String resourceName, int classType)
   {
      String handle = this.getHandle(datableName, resourceName, classType);
      if (handle != null)
      {
         return this.getObjectInfo(handle);
      }
      this.setError("getObjectInfo(" + resourceName + "," + classType + ") void resourceName or type.");
      return null;
   }


   /**
    * getObj maps the handle to its object, and the ObjectInfo returned is filled from that
    * object's property table through setInfo; an unknown handle records an error and returns null.
    * No clearMsg happens here, so earlier messages are kept.
    */
   public ObjectInfo getObjectInfo(String handle)
   {
      JetObject o = this.getObj(handle);
      if (o != null)
      {
         Hashtable properties = o.getProperties();
         ObjectInfo result = new ObjectInfo();
         result.setInfo(properties);
         return result;
      }
      this.setError("getObjectInfo(" + handle + ") void handle.");
      return null;
   }


   /**
    * Reads the handles map directly; a handle that is unknown or maps to something other than a BL
    * node records the same "invalid handle" message and returns null.
    */
   public String getBLNodeQualifyDisplayName(String handle)
   {
      this.clearMsg();
      JetObject o = (JetObject) handles.get(handle);
      if (o != null)
      {
         if (o instanceof BLNode)
         {
            return ((BLNode) o).getQualifyDisplayName();
         }
         else
         {
            this.setError("getBLNodeQualifyDisplayName(" + handle + "): invalid handle " + handle);
         }
      }
      else
      {
         this.setError("getBLNodeQualifyDisplayName(" + handle + "): invalid handle " + handle);
      }
      return null;
   }


   /**
    * Asks the member security entry of the node's unified business view whether the node,
    * identified by its qualified display name, is visible to userName under secData. When a
    * securityProvider is set, an extra entry obtained from it for the view's query info is passed
    * along; otherwise that argument is null.
    */
   boolean hasPermission(String userName, BLNode body)
   {
      JUnifiedBusinessView property = body.getUbv();
      MemberSecurityEntry member_data = property.getMemberSecurityEntry();

      MemberSecurityEntry securityEntry = null;

      if (securityProvider != null)
      {
         jet.icontrols.QueryInfo queryInfo = ResourceTool.getQueryInfo(property);
         securityEntry = securityProvider.getMemberSecurity(queryInfo);
      }

      if (!(member_data.checkPermission_visible(secData, userName,
            body.getQualifyDisplayName(), securityEntry)))
      {
         return false;
      }
      else
         return true;

   }


   /**
    * insert a new predefined filter
    * 
    * @param handle The business view's handle
    * @param filterInfo The filter information
    * @return The handle of the new filter; null if no filter expression could be built
    */
   public String insertPredefinedBLFilterInfo(String handle, BLFilterInformation filterInfo)
         throws DesignerErrorException
   {
      // Adds a prefilter to a unified business view. The expression node is converted by the
      // buildConditionExpression overload for a group or for a single expression; any other node
      // type, or a build that returns null, makes the method return null with no error recorded.
      // An unknown or non-view handle also gives null silently. Exceptions from building or adding
      // are wrapped in DesignerErrorException.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      jet.universe.businesslogic.FilterInfo filter = null;
      JetObject thisObj = (JetObject) handles.get(handle);
      if (thisObj != null && thisObj instanceof JUnifiedBusinessView)
      {
         IExpression expression = null;
         ExpressionNode ec = filterInfo.getExpression();
         String strName = filterInfo.getDisplayName();

         try
         {
            if (ec instanceof ExpressionGroupInfo)
            {
               expression = buildConditionExpression((ExpressionGroupInfo) ec);
            }
            else if (ec instanceof ExpressionInfo)
            {
               expression = buildConditionExpression((ExpressionInfo) ec);
            }
            if (expression == null)
            {
               return null;
            }
            Prefilter bvo = new Prefilter();
            bvo.setTitle(strName);
            bvo.setDesc(filterInfo.getDescription());
            bvo.setFilter(expression);
            filter = ((JUnifiedBusinessView) thisObj).addPrefilter(bvo);

            // The key is the qualified name of the Prefilter built here, while the value stored is
            // the object addPrefilter returned, so lookups of this handle yield addPrefilter's
            // result rather than bvo.
            String strHandle = bvo.getQualifyName();
            handles.put(strHandle, filter);

            return strHandle;
         }
         catch (Exception e)
         {
            throw new DesignerErrorException(e);
         }
      }

      return null;
   }


   /**
    * Gets the predifined Filter handles in the UniversalBusinessView
    * 
    * @param handle BusinessView object's handle
    * @return The string array of handles of all pre-defined Filters
    */
   public String[] getPredifinedFilterHandles(String handle)
   {
      // Collects the qualified names of a business view's prefilters in their order; a null
      // prefilter array gives an empty result, and an unknown or wrong-kind handle records an
      // error and also returns an empty array rather than null.
      this.clearMsg();
      JetObject o = (JetObject) handles.get(handle);
      if (o != null)
      {
         if (o instanceof JUnifiedBusinessView)
         {
            jet.universe.businesslogic.FilterInfo[] filterInfos = ((JUnifiedBusinessView) o)
                  .getPrefilterInfo();

            int length = (filterInfos == null ? 0 : filterInfos.length);
            String[] result = new String[length];
            for (int i = 0; i < length; i++)
            {
               result[i] = ((JetObject) filterInfos[i]).getQualifyName();
            }
            return result;
         }
         else
         {
            this.setError("getPredifinedFilterHandles(" + handle + "): invalid handle " + handle);
         }
      }
      else
      {
         this.setError("getPredifinedFilterHandles(" + handle + "): invalid handle " + handle);
      }
      return new String[0];

   }


   /*
    * Gets the qualify name of the BL node
    * @param handle The handle
    * @return the qualify name; null if anything goes wrong
    */
   public String getBLNodeQualifyName(String handle)
   {
      // Like getBLNodeQualifyDisplayName but returns the node's BL qualified name; any failure
      // records an error and returns null.
      this.clearMsg();
      JetObject o = (JetObject) handles.get(handle);
      if (o != null)
      {
         if (o instanceof BLNode)
         {
            return ((BLNode) o).getBLQualifyName();
         }
         else
         {
            this.setError("getBLNodeQualifyName(" + handle + "): invalid handle " + handle);
         }
      }
      else
      {
         this.setError("getBLNodeQualifyName(" + handle + "): invalid handle " + handle);
      }
      return null;
   }


   /**
    * Gets the business views of the data source that are visible to the user.
    */
   private Vector getPermittedBusinessViews(JetUDatabase jUds, String strUserName,
         Permission permission)
   {

      Vector fBvs = jUds.getBvs();
      Vector filterBvs = new Vector();
      for (int i = 0; fBvs != null && i < fBvs.size(); i++)
      {
         UnifiedBusinessView ubv = (UnifiedBusinessView) fBvs.get(i);
         if (ubv != null && hasPermission(strUserName, ubv))
         {
            filterBvs.add(ubv);
         }
      }
      return filterBvs;

   }


   /**
    * Returns the qualified names of the children with element type 3. The buffer is sized for all
    * children and filled from the front, then the first ncount entries are copied into an
    * exact-size array; for children with types 3, 7, 3 and 5 the result holds the two type-3
    * handles in child order.
    */
   public String[] getBusinesViewCategoryHandles(String handle)
   {
      this.clearMsg();
      JetObject o = (JetObject) handles.get(handle);
      if (o != null)
      {
         if (o instanceof CategoryInfo)
         {
            BLNode[] categories = ((BLContainer) o).getBLChildren();
            String[] buf = new String[categories.length];
            int ncount = 0;
            for (int i = 0; i < buf.length; i++)
            {
               if (categories[i].getElementType() == 3)
               {
                  buf[ncount] = ((JetObject) categories[i]).getQualifyName();
                  ncount++;
               }
            }
            String[] result = new String[ncount];
            System.arraycopy(buf, 0, result, 0, ncount);
            return result;
         }
         else
         {
            this.setError("getBusinesViewCategoryHandles(" + handle + "): invalid handle "
                  + handle);
         }
      }
      else
      {
         this.setError("getBLCategoryHandles(" + handle + "): invalid handle " + handle);
      }
      return new String[0];
   }


   /**
    * Lists every hierarchy in the view's hierarchy container by qualified name. The local array
    * named handles hides the inherited map of the same name from its declaration to the end of the
    * block.
    */
   public String[] getBLHierarchyHandles(String handle)
   {
      this.clearMsg();
      JetObject o = (JetObject) handles.get(handle);
      if (o != null)
      {
         if (o instanceof UnifiedBusinessView)
         {
            HierarchyInfo[] hierarchies = ((UnifiedBusinessView) o).getHierarchyContainer()
                  .getAllHierarchies();
            String[] handles = new String[hierarchies.length];
            for (int i = 0; i < handles.length; i++)
            {
               handles[i] = ((JetObject) hierarchies[i]).getQualifyName();
            }
            return handles;
         }
         else
         {
            this.setError("getBLHierarchyHandles(" + handle + "): invalid handle " + handle);
         }
      }
      else
      {
         this.setError("getBLHierarchyHandles(" + handle + "): invalid handle " + handle);
      }
      return new String[0];

   }


   /**
    * Accepts a category or a group as parent and returns the qualified names of its children with
    * element type 7, compacted with the same buffer-and-copy steps as the category variant.
    */
   public String[] getBusinessViewDetailHandles(String handle)
   {
      this.clearMsg();
      JetObject o = (JetObject) handles.get(handle);
      if (o != null)
      {
         if ((o instanceof CategoryInfo) || ((Object) o instanceof Group))
         {
            BLNode[] categories = ((BLContainer) o).getBLChildren();
            String[] buf = new String[categories.length];
            int ncount = 0;
            for (int i = 0; i < buf.length; i++)
            {
               if (categories[i].getElementType() == 7)
               {
                  buf[ncount] = ((JetObject) categories[i]).getQualifyName();

                  ncount++;
               }
            }
            String[] result = new String[ncount];
            System.arraycopy(buf, 0, result, 0, ncount);
            return result;
         }
         else
         {
            this.setError("getBusinessViewDetailHandles(" + handle + "): invalid handle " + handle);
         }
      }
      else
      {
         this.setError("getBusinessViewDetailHandles(" + handle + "): invalid handle " + handle);
      }
      return new String[0];
   }


   /**
    * Selects a category's children with element type 4, compacted in child order; an invalid
    * handle records an error and returns an empty array.
    */
   public String[] getBLDimensionHandles(String handle)
   {
      this.clearMsg();
      JetObject o = (JetObject) handles.get(handle);
      if (o != null)
      {
         if (o instanceof CategoryInfo)
         {
            BLNode[] categories = ((BLContainer) o).getBLChildren();
            String[] buf = new String[categories.length];
            int ncount = 0;
            for (int i = 0; i < buf.length; i++)
            {
               if (categories[i].getElementType() == 4)
               {
                  buf[ncount] = ((JetObject) categories[i]).getQualifyName();

                  ncount++;
               }
            }
            String[] result = new String[ncount];
            System.arraycopy(buf, 0, result, 0, ncount);
            return result;
         }
         else
         {
            this.setError("getBLDimensionHandles(" + handle + "): invalid handle " + handle);
         }
      }
      else
      {
         this.setError("getBLDimensionHandles(" + handle + "): invalid handle " + handle);
      }
      return new String[0];
   }


   /**
    * Applies the same element-type test, 4, as getBLDimensionHandles, so for a given category both
    * methods return the same handles.
    */
   public String[] getBusinessViewGroupHandles(String handle)
   {
      this.clearMsg();
      JetObject o = (JetObject) handles.get(handle);
      if (o != null)
      {
         if (o instanceof CategoryInfo)
         {
            BLNode[] categories = ((BLContainer) o).getBLChildren();
            String[] buf = new String[categories.length];
            int ncount = 0;
            for (int i = 0; i < buf.length; i++)
            {
               if (categories[i].getElementType() == 4)
               {
                  buf[ncount] = ((JetObject) categories[i]).getQualifyName();

                  ncount++;
               }
            }
            String[] result = new String[ncount];
            System.arraycopy(buf, 0, result, 0, ncount);
            return result;
         }
         else
         {
            this.setError(
                  "getBusinessViewGroupHandles(" + handle + "): invalid handle " + handle);
         }
      }
      else
      {
         this.setError("getBusinessViewGroupHandles(" + handle + "): invalid handle " + handle);
      }
      return new String[0];
   }


   /**
    * Selects children with element type 5, the same type that getBLMeasureHandles filters by user,
    * here without any permission test.
    */
   public String[] getBusinessViewAggregationHandles(String handle)
   {
      this.clearMsg();
      JetObject o = (JetObject) handles.get(handle);
      if (o != null)
      {
         if (o instanceof CategoryInfo)
         {
            BLNode[] categories = ((BLContainer) o).getBLChildren();
            String[] buf = new String[categories.length];
            int ncount = 0;
            for (int i = 0; i < buf.length; i++)
            {
               if (categories[i].getElementType() == 5)
               {
                  buf[ncount] = ((JetObject) categories[i]).getQualifyName();

                  ncount++;
               }
            }
            String[] result = new String[ncount];
            System.arraycopy(buf, 0, result, 0, ncount);
            return result;
         }
         else
         {
            this.setError(
                  "getBusinessViewAggregationHandles(" + handle + "): invalid handle " + handle);
         }
      }
      else
      {
         this.setError(
               "getBusinessViewAggregationHandles(" + handle + "): invalid handle " + handle);
      }
      return new String[0];
   }


   /**
    * Returns every business view of the data source by handle, in getBvs order, with no permission
    * test; an unknown data source name records an error and returns an empty array.
    * getBusinessViewHandles below does the same.
    */
   public String[] getBLViewHandles(String strBDSName)
   {
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase jUds = getDatabase(strBDSName, cat);
      if (jUds == null)
      {
         this.setError("getBLViewHandles(\"" + strBDSName + "\")" + "Invalid data source name.");
         return new String[0];
      }
      Vector v = jUds.getBvs();
      String[] result = new String[v.size()];
      for (int i = 0; i < result.length; i++)
      {
         result[i] = ((JetObject) v.get(i)).getQualifyName();
      }

      return result;
   }


   public String[] getBusinessViewHandles(String strBDSName)
   {
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase jUds = getDatabase(strBDSName, cat);
      if (jUds == null)
      {
         this.setError("getBusinessViewHandles(\"" + strBDSName + "\")" + "Invalid data source name.");
         return new String[0];
      }
      Vector v = jUds.getBvs();
      String[] result = new String[v.size()];
      for (int i = 0; i < result.length; i++)
      {
         result[i] = ((JetObject) v.get(i)).getQualifyName();
      }

      return result;
   }


   /**
    * Returns an empty array for any arguments after clearing messages.
    */
   public String[] getBLViewHandles(String strBDSName, int iClassType)
   {
      this.clearMsg();
      return new String[0];
   }


   /**
    * Returns an empty array for any arguments; unlike the overload above it leaves earlier
    * messages in place.
    */
   public String[] getBusinessViewHandles(String strBDSName, int iClassType)
   {
      return new String[0];
   }


   /**
    * Like getBLViewHandles but returns each view's qualified display name instead of its handle.
    */
   public String[] getBLViewNames(String strBDSName)
   {
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase jUds = getDatabase(strBDSName, cat);
      if (jUds == null)
      {
         this.setError("getBLViewNames(\"" + strBDSName + "\")" + "Invalid data source name.");
         return new String[0];
      }
      Vector v = jUds.getBvs();
      String[] result = new String[v.size()];
      for (int i = 0; i < result.length; i++)
      {
         UnifiedBusinessView ubv = (UnifiedBusinessView) v.get(i);
         result[i] = ubv.getQualifyDisplayName();
      }

      return result;
   }


   public String[] getBusinessViewNames(String strBDSName)
   {
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase jUds = getDatabase(strBDSName, cat);
      if (jUds == null)
      {
         this.setError("getBusinessViewNames(\"" + strBDSName + "\")" + "Invalid data source name.");
         return new String[0];
      }
      Vector v = jUds.getBvs();
      String[] result = new String[v.size()];
      for (int i = 0; i < result.length; i++)
      {
         UnifiedBusinessView ubv = (UnifiedBusinessView) v.get(i);
         result[i] = ubv.getQualifyDisplayName();
      }

      return result;
   }


   public String[] getBLViewNames(String strBDSName, int iClassType)
   {
      this.clearMsg();
      return new String[0];
   }


   public String[] getBusinessViewNames(String strBDSName, int iClassType)
   {
      this.clearMsg();

      return new String[0];
   }


   /**
    * Gets the names of the BL nodes contained in a business view
    * 
    * @param strBDSName The data source name
    * @param strViewDisplayName The business view name
    * @return The string array of BL node names
    */
   public String[] getBusinessNodeNames(String strBDSName, String strViewDisplayName)
   {
      // The view is found by display name through getBusinessView, and the names of all its direct
      // BL children are listed without a permission test. An unknown view gives an empty array
      // with no error; only an unknown data source records one.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase jUds = getDatabase(strBDSName, cat);
      String[] strArrayBlNames = new String[0];
      if (jUds == null)
      {
         this.setError("getBusinessNodeNames(\"" + strBDSName + "," + strViewDisplayName
               + "\")" + "Invalid data source name.");
         return strArrayBlNames;
      }
      UnifiedBusinessView ubv = jUds.getBusinessView(strViewDisplayName);
      if (ubv != null)
      {
         BLNode[] bls = ubv.getBLChildren();
         strArrayBlNames = new String[bls.length];
         for (int i = 0; i < strArrayBlNames.length; i++)
         {
            strArrayBlNames[i] = bls[i].getName();
         }
      }
      return strArrayBlNames;
   }


   /**
    * 
    * @param strBDSName String
    * @param strResourceName String
    * @param strViewName String
    * @return String
    */
   public String insertBusinessView(String strBDSName, String strResourceName, String strViewName)
   {
      // Delegates with isTest set to true; anything thrown is reduced to its toString() in the
      // error message and null is returned.
      try
      {
         return insertBusinessView(strBDSName, strResourceName, strViewName, true);
      }
      catch (Throwable e)
      {
         this.setError(e.toString());
      }
      return null;
   }


   /**
    * 
    * @param strBDSName String
    * @param strResourceName String
    * @param strViewName String
    * @param isTest boolean
    * @return String
    */
   public String insertBusinessView(String strBDSName, String strResourceName, String strViewName,
         boolean isTest)
   {
      // When strResourceName names a queriable in the data source, a new unified business view is
      // built around an on-demand query that selects every column of that queriable. Otherwise the
      // two-argument insertBusinessView creates a view through createBusinessView, receiving
      // strViewName as its name. Any Throwable, including the DesignerErrorException that path can
      // throw, is recorded as text and the result stays null.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      String resultStr = null;
      try
      {
         JetUDatabase jUds = getDatabase(strBDSName, cat);
         if (jUds == null)
         {
            this.setError("insertBusinessView(" + strBDSName + "," + strViewName + ")"
                  + "Invalid data source name.");
            return resultStr;
         }
         JetUQueriable jQrbl = jUds.getQueriableByResourceName(strResourceName);
         if (jQrbl != null)
         {
            // The view joins the data source and gets it as parent before the query is built; the
            // query in turn is added to the view and parented to it.
            UnifiedBusinessView jBus = new UnifiedBusinessView();
            jBus.setDisplayName(strViewName);
            jUds.add(jBus);
            jBus.setParent(jUds);

            // The demand query is constructed from jRptQuery.getCopy() while jRptQuery is still
            // empty, and is given jRptQuery itself through setPsqlQuery only after
            // addVisibleColumns has filled it, so the columns reach the demand query through that
            // last call.
            RptPsqlQuery jRptQuery = new RptPsqlQuery();
            jRptQuery.setMappingName("");
            jRptQuery.setUniverse(jUds.getUniverse(), jUds.getResourceName());
            JetUDemandQuery jQuery = new JetUDemandQuery("", jRptQuery.getCopy());
            jBus.add(jQuery);
            jQuery.setParent(jBus);
            PsqlTable jPsqlTable = RptPsqlTools.UQueryToPsqlTable(jQrbl);
            addVisibleColumns(jRptQuery, jPsqlTable);
            jQuery.setPsqlQuery(jRptQuery);

            // Only the view is registered in handles; its demand query gets no handle of its own
            // here.
            resultStr = jBus.getQualifyName();
            handles.put(resultStr, jBus);
         }
         else
         {
            resultStr = this.insertBusinessView(strBDSName, strViewName);
         }
      }
      catch (Throwable e)
      {
         this.setError(e.toString());
      }
      return resultStr;
   }


   /**
    * Selects the column of psqlTable whose mapping name is columnMappingName, gives the selected
    * column that same mapping name and makes it visible.
    */
   private void addVisibleColumn(RptPsqlQuery rptQuery, PsqlTable psqlTable, String tableMappingName,
         String columnMappingName)
   {
      PsqlSelColumn psqlSelColumn = rptQuery.addUFieldEntity(psqlTable, psqlTable
            .getColumnByMappingName(columnMappingName));
      psqlSelColumn.setMappingName(columnMappingName);
      psqlSelColumn.setHide(false);
   }


   /**
    * Makes every column of psqlTable selected in the query without duplicates. A table whose
    * mapping name is not yet among the query's tables is appended and all its columns selected.
    * Otherwise selected columns whose mapping names no longer resolve in the database are dropped
    * first, and then only the table's columns not already selected are added.
    */
   private void addVisibleColumns(RptPsqlQuery jPsqlQuery, PsqlTable psqlTable)
   {

      Vector vPsqlTableMappingName = new Vector();
      int lenTemp = jPsqlQuery.getPsqlTables().size();
      // Table mapping names are gathered from a clone of the table list, with the count read
      // beforehand; contains then compares the names with equals, so this test is case-sensitive,
      // unlike the mapping-name checks elsewhere in this class.
      Vector vPsqlTable = (Vector) jPsqlQuery.getPsqlTables().clone();
      for (int i = 0; i < lenTemp; i++)
      {
         PsqlTable psqlTableTemp = (PsqlTable) vPsqlTable.elementAt(i);
         vPsqlTableMappingName.addElement(psqlTableTemp.getMappingName());
      }
      if (psqlTable != null && !vPsqlTableMappingName.contains(psqlTable.getMappingName()))
      {
         // The table goes straight into the vTables field instead of through addPsqlTable, which
         // insertBusinessViewTable uses.
         jPsqlQuery.vTables.addElement(psqlTable);

         Vector vColumns = psqlTable.getColumns();
         lenTemp = vColumns.size();
         for (int j = 0; j < lenTemp; j++)
         {
            PsqlColumn psqlColumn = (PsqlColumn) vColumns.get(j);
            this.addVisibleColumn(jPsqlQuery, psqlTable, psqlTable.getMappingName(), psqlColumn
                  .getMappingName());
         }
      }
      else
      {
         lenTemp = jPsqlQuery.getSelColsVector().size();
         Vector vSelCols = jPsqlQuery.getSelColsVector();

         Vector visibles = new Vector();

         for (int i = 0; i < lenTemp; i++)
         {
            PsqlColumn psc = (PsqlColumn) vSelCols.elementAt(i);

            // drop selected columns that no longer resolve to a resource
            if (jPsqlQuery.getDatabase().getResourceByName(psc.getMappingName()) == null)
            {
               // Removing in place shifts later columns down, so i and lenTemp are both
               // decremented to revisit the same index; with selected columns a, b, c where b no
               // longer resolves, b is removed at index 1, i drops to 0, and the next pass reads c
               // at index 1.
               vSelCols.remove(i);
               i--;
               lenTemp--;
               continue;
            }

            visibles.addElement(psc.getMappingName());
         }

         // visibles holds the mapping names already selected and grows as columns are added, so a
         // column name repeated in the table is selected only once.
         for (int i = 0; i < psqlTable.getColumns().size(); i++)
         {
            PsqlColumn pcl = psqlTable.getColumns().get(i);

            if (!visibles.contains(pcl.getMappingName()))
            {
               this.addVisibleColumn(jPsqlQuery, psqlTable, psqlTable.getMappingName(), pcl
                     .getMappingName());
               visibles.addElement(pcl.getMappingName());
            }
         }
      }
   }


   /**
    * 
    * 
    * @param strBDSName String
    * @param strResourceName String
    * @return String
    */
   public String insertBusinessView(String strBDSName, String strResourceName)
         throws DesignerErrorException
   {
      // Creates a business view named strResourceName through createBusinessView, registers it
      // under its qualified name and notifies references with code 0. An illegal or duplicate name
      // is both recorded and rethrown as DesignerErrorException; an unknown data source records an
      // error and returns null.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase jUds = getDatabase(strBDSName, cat);
      String resultStr = null;
      if (jUds == null)
      {
         this.setError("insertBusinessView(" + strBDSName + "," + strResourceName + ")"
               + "Invalid data source name.");
         return resultStr;
      }
      try
      {
         UnifiedBusinessView uView = jUds.createBusinessView(strResourceName);
         resultStr = uView.getQualifyName();
         handles.put(resultStr, uView);
         this.notifyReference(uView, 0);
      }
      catch (BLIlegalNameException e)
      {
         this.setError(e);
         throw new DesignerErrorException(e);
      }
      catch (BLDupleNameException e)
      {
         this.setError(e);
         throw new DesignerErrorException(e);
      }

      return resultStr;
   }


   /**
    * Not supported by this catalog; always throws.
    */
   public String insertBLCategory(String handle, BLCategoryInfo cateInfo)
         throws DesignerErrorException
   {
      this.clearMsg();
      throw new DesignerErrorException(new UnsupportedOperationException());
   }


   /**
    *
    *@param handle The handle of the BusinessLogicView object of which CategoryObject.
    *@param cateInfo BLCategoryObject
    *@return String handle of BLCategory object
    */
   public String insertBusinessViewCategory(String handle, BLCategoryInfo cateInfo)
         throws DesignerErrorException
   {
      // The target must be a category container. The new category is attached to it before
      // createCategoryChildren fills it, and handles are registered only afterwards, so
      // createHandles sees the finished subtree: the category under its qualified name and each
      // descendant under that name plus dotted instance names. Both creation steps receive the
      // data source found by walking up from the target. Name errors are recorded and rethrown; an
      // invalid handle records an error and returns null.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      String resultStr = null;
      JetObject thisResource = (JetObject) handles.get(handle);
      if (thisResource != null && thisResource instanceof CategoryInfo)
      {
         try
         {
            Category category = createCategory(getEnclosingDatabase(thisResource), cateInfo);
            ((CategoryInfo) thisResource).addCategory(category);
            createCategoryChildren(getEnclosingDatabase(thisResource), cateInfo, category);
            resultStr = category.getQualifyName();
            handles.put(resultStr, category);

            createHandles(category, resultStr);
            return resultStr;
         }
         catch (BLDupleNameException e)
         {
            this.setError(
                  "insertBLCategory(" + resultStr + "," + cateInfo + "\"):Invalid category info: name already exists.");
            throw new DesignerErrorException(e);
         }
         catch (BLIlegalNameException e)
         {
            this.setError(
                  "insertBLCategory(" + resultStr + "," + cateInfo + "\"):Invalid category info: illegal Name.");
            throw new DesignerErrorException(e);
         }
      }
      else
      {
         this.setError("insertBLCategory(" + handle + "," + cateInfo + "\")Invalid handle.");

      }
      return resultStr;
   }


   /**
    * Reports whether any selected column of the query has the given mapping name, ignoring case,
    * by a linear scan; for "Amount" a column mapped as "AMOUNT" counts as present.
    */
   boolean isFieldExistsInQuery(RptPsqlQuery selectedTblQuery, String filedName)
   {
      Vector nodeList = selectedTblQuery.getSelColsVector();

      for (int i = 0; i < nodeList.size(); i++)
      {
         PsqlSelColumn pn = (PsqlSelColumn) nodeList.get(i);
         if (pn.getMappingName().equalsIgnoreCase(filedName))
         {
            return true;
         }
      }
      return false;
   }


   /**
    * Adds the tables referenced by a data element to its business view's query.
    *@param thisObj The data element
    */
   void addRefTables(DataElement thisObj)
   {
      // Only business views whose query is an on-demand query are changed. The element's
      // referenced mapping name is resolved in the data source; if it is already a selected column
      // nothing happens, a table field brings in its table, and a formula brings in the table of
      // each field it uses that is not yet selected. The query is written back with setPsqlQuery
      // at the end, also when the name resolves to nothing.
      JetUQuery element = thisObj.getUbv().getQuery();

      if (element instanceof JetUDemandQuery)
      {
         JetUDatabase db = ((JetUDemandQuery) element).getDatabase();
         RptPsqlQuery selectedTblQuery = ((JetUDemandQuery) element).getPsqlQuery();

         String name = thisObj.getRefMappingName();

         JetUResourceEntity ent = db.getResourceByName(name);
         JetUResourceEntity element2 = null;

         if (ent != null)
         {
            // This early return also skips the setPsqlQuery call at the end of the method.
            if (isFieldExistsInQuery(selectedTblQuery, name))
            {
               return; // the same as the query node
            }

            if (ent instanceof JetUFormula)
            {
               Vector tablefields = new Vector();
               RptPsqlTools.getColumnsOfFormula(((JetUDemandQuery) element).getUniverse(),
                     (JetUFormula) ent, tablefields);

               int size = tablefields.size();

               // Each name collected from the formula is resolved again; a name resolving to a
               // table field not yet selected adds that field's table, other resolved entries only
               // produce a warning, and unresolved names are skipped silently.
               for (int i = 0; i < size; i++)
               {
                  String resourceName = (String) tablefields.get(i);
                  element2 = db.getResourceByName(resourceName);
                  if (element2 != null)
                  {
                     if (element2 instanceof JetUField)
                     {
                        if (!isFieldExistsInQuery(selectedTblQuery, resourceName))
                        {
                           JetUTableView table = ((JetUField) element2).getTable();
                           addRefTable((JetUDemandQuery) element, table, resourceName);
                        }
                     }
                     else
                        this.setWarning("addRefTables: unknown field[" + element2 + "]");
                  }
               }
            }
            else
               if (ent instanceof JetUField)
               {
                  JetUTableView table = ((JetUField) ent).getTable();
                  addRefTable((JetUDemandQuery) element, table, name);
               }
         }
         ((JetUDemandQuery) element).setPsqlQuery(selectedTblQuery);
      }

   }


   /**
    *
    *@param handle The handle of the BusinessLogicView object of which CategoryObject.
    *@param cateInfo BusinessViewCategoryInfo
    *@return String handle of Category object
    */
   public String insertBusinessViewCategory(String handle, BusinessViewCategoryInfo cateInfo)
         throws DesignerErrorException
   {
      // Same steps as the BLCategoryInfo overload, building the category through the
      // createCategory and createCategoryChildren overloads that take a BusinessViewCategoryInfo;
      // its error messages still carry the insertBLCategory label.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      String resultStr = null;
      JetObject thisResource = (JetObject) handles.get(handle);
      if (thisResource != null && thisResource instanceof CategoryInfo)
      {
         try
         {
            Category category = createCategory(getEnclosingDatabase(thisResource), cateInfo);
            ((CategoryInfo) thisResource).addCategory(category);
            createCategoryChildren(getEnclosingDatabase(thisResource), cateInfo, category);
            resultStr = category.getQualifyName();
            handles.put(resultStr, category);

            createHandles(category, resultStr);
            return resultStr;
         }
         catch (BLDupleNameException e)
         {
            this.setError(
                  "insertBLCategory(" + resultStr + "," + cateInfo + "\"):Invalid category info: name already exists.");
            throw new DesignerErrorException(e);
         }
         catch (BLIlegalNameException e)
         {
            this.setError(
                  "insertBLCategory(" + resultStr + "," + cateInfo + "\"):Invalid category info: illegal Name.");
            throw new DesignerErrorException(e);
         }
      }
      else
      {
         this.setError("insertBLCategory(" + handle + "," + cateInfo + "\")Invalid handle.");

      }
      return resultStr;

   }


   /**
    *@param strUBussinessViewName The handle of the BusinessView.
    *@param strSQLTableName SQL Table Name
    *@return boolean 
    */
   public boolean insertBusinessViewTable(String strUBussinessViewName, String strSQLTableName)
         throws DesignerErrorException
   {
      // Adds a database table or view to a business view's query. A table already present by
      // mapping name, compared ignoring case, is refused. Otherwise the table is converted and
      // added, one selected field per table field is added with its resource name as mapping name,
      // join lines from foreign keys are derived, the query is written back and references are
      // notified with code 2. A view whose data source cannot be found returns false without an
      // error; any exception becomes a DesignerErrorException.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      boolean result = false;
      JetObject thisResource = (JetObject) handles.get(strUBussinessViewName);
      if (thisResource != null && thisResource instanceof JUnifiedBusinessView)
      {
         try
         {
            JetUDatabase db = this.getEnclosingDatabase(thisResource);
            if (db != null)
            {
               JetUQuery jQuery = ((JUnifiedBusinessView) thisResource).getQuery();

               if (jQuery != null)
               {
                  RptPsqlQuery jPsqlQuery = jQuery.getPsqlQuery();
                  Vector vCurPsqlTable = jPsqlQuery.getPsqlTablesVector();
                  int idxPsqlTable = vCurPsqlTable.size();
                  // The pre-decrement walks indices from size-1 down to 0, so a query with three
                  // tables checks indices 2, 1 and 0, and an empty one never enters the loop.
                  while (--idxPsqlTable >= 0)
                  {
                     if (((PsqlTable) vCurPsqlTable.elementAt(idxPsqlTable)).getMappingName()
                           .equalsIgnoreCase(strSQLTableName))
                     {
                        this.setError("insertBusinessViewTable(\"" + strUBussinessViewName
                              + "\",\"" + strSQLTableName + "\")" + ":table \""
                              + strSQLTableName + "\"already exists in the query");

                        return false;
                     }
                  }

                  JetUTableView jTableView = null;

                  jTableView = getTableOrViewByResourceName(db, strSQLTableName);

                  PsqlTable jPsqlTable = RptPsqlTools.UTableToPsqlTable(jTableView, false);

                  if (jPsqlTable != null)
                  {
                     jPsqlQuery.addPsqlTable(jPsqlTable);
                     // The field list is read from the resolved table view, and each field's
                     // resource name doubles as the mapping name of its selected column.
                     Vector vFields = jTableView.getFields();
                     for (int i = 0; i < vFields.size(); i++)
                     {
                        JetUField jUField = (JetUField) vFields.elementAt(i);
                        String uFieldName = jUField.getResourceName();
                        jPsqlQuery.addUFieldByName(uFieldName)
                              .setMappingName(uFieldName);
                     }
                     // Join lines are added only after every new field is in the query, and the
                     // query is stored back on the view before notifyReference is called.
                     getJoinLineWithForeignKeys(db, jPsqlQuery);
                     jQuery.setPsqlQuery(jPsqlQuery);
                     notifyReference(jQuery, 2);
                     return true;
                  }
                  else
                  {
                     this.setError("insertBusinessViewTable(\"" + strUBussinessViewName + "\",\""
                           + strSQLTableName + "\")" + ":void table Name(" + strSQLTableName
                           + ").");
                     return false;
                  }

               }
               else
               {
                  this.setError("insertBusinessViewTable(\"" + strUBussinessViewName + "\",\""
                        + strSQLTableName + "\")"
                        + ":void BusinessView for there is no query.");
                  return false;
               }
            }

         }
         catch (Exception ex)
         {
            throw new DesignerErrorException(ex);

         }
      }
      else
      {
         this.setError(
               "insertBusinessViewTable(" + strUBussinessViewName + "," + strSQLTableName + "\")Invalid handle.");

      }
      return result;
   }


   /**
    * Get the Query name of UBusinessView
    *@param strUBussinessViewName The handle of the BusinessView.
    */
   public String getUBusinessViewQueryName(String strUBussinessViewName)
   {
      // Returns the resource name of a business view's query; a view with no query, or an invalid
      // handle, records an error and returns null.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      String strQueryName = null;
      JetObject thisResource = (JetObject) handles.get(strUBussinessViewName);
      if (thisResource != null && thisResource instanceof JUnifiedBusinessView)
      {
         JetUQuery jQuery = ((JUnifiedBusinessView) thisResource).getQuery();

         if (jQuery != null)
         {
            strQueryName = jQuery.getResourceName();
            return strQueryName;
         }
         else
         {
            this.setError("getUBusinessViewQueryName(\"" + strUBussinessViewName
                  + "\"):" + "void BusinessView for there is no query.");
            return strQueryName;
         }
      }
      else
      {
         this.setError("getUBusinessViewQueryName(" + strUBussinessViewName + "\")Invalid handle.");

      }
      return strQueryName;
   }


   /**
    * Not supported by this catalog; always throws.
    */
   public String insertBLDetail(String categoryHandle, BLDetailInfo detailInfo)
         throws DesignerErrorException
   {
      this.clearMsg();
      throw new DesignerErrorException(new UnsupportedOperationException());
   }


   /**
    *
    *@param categoryHandle The handle of the Category object of which implements Detail.
    *@param detailInfo  BusinessViewDetailInfo
    *@return String handle of Detail object
    */
   public String insertBusinessViewDetail(String categoryHandle, BVDetailInfo detailInfo)
         throws DesignerErrorException
   {
      // createDetail builds the detail, which is attached to the target category as a
      // DTInformation, registered under its qualified name and announced through notifyReference
      // with code 0. Name errors are recorded under the insertMeasure or insertBLMeasure labels
      // and rethrown as DesignerErrorException.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      String resultStr = null;
      JetObject thisResource = (JetObject) handles.get(categoryHandle);
      // Only a Category takes the detail; any other handle is refused as invalid.
      if (thisResource != null && thisResource instanceof Category)
      {
         try
         {
            DetailInfo bvoDetail = createDetail(detailInfo);

            if (thisResource instanceof Category)
            {
               ((Category) thisResource).addDetail((DTInformation) bvoDetail);
            }

            resultStr = bvoDetail.getQualifyName();
            handles.put(resultStr, bvoDetail);
            notifyReference(bvoDetail, 0);
            return resultStr;
         }
         catch (BLDupleNameException e)
         {
            this.setError(
                  "insertMeasure(" + resultStr + "," + detailInfo + "\"):Invalid category info: name already exists.");
            throw new DesignerErrorException(e);
         }
         catch (BLIlegalNameException e)
         {
            this.setError(
                  "insertBLMeasure(" + resultStr + "," + detailInfo + "\"):Invalid category info: illegal Name.");
            throw new DesignerErrorException(e);
         }
      }
      else
      {
         this.setError("insertBusinessViewDetail(" + categoryHandle + "," + detailInfo + "\")Invalid handle.");

      }
      return resultStr;
   }


   /**
    * Walks up from the object's parent, not the object itself, returning the first ancestor that
    * is a JetUDatabase, or null when the chain ends without one; each ancestor on the way is
    * treated as a JetObject to reach its parent.
    */
   private JetUDatabase getEnclosingDatabase(JetObject obj)
   {
      JetContainable parent = obj.getParent();
      for (; parent != null; parent = ((JetObject) parent).getParent())
      {
         if (parent instanceof JetUDatabase)
         {
            return (JetUDatabase) parent;
         }
      }
      return null;
   }


   /**
    * Not supported by this catalog; always throws.
    */
   public String insertBLMeasure(String categoryHandle, BLMeasureInfo BLMeasureInfo)
         throws DesignerErrorException
   {
      this.clearMsg();
      throw new DesignerErrorException(new UnsupportedOperationException());
   }


   /**
    *
    *@param categoryHandle The handle of the BusinessLogicView object of which implements Aggregation.
    *@param aggregationInfo  a BusinessViewAggregationInfo object
    *@return String handle of Aggregation object
    */
   public String insertBusinessViewAggregation(String categoryHandle,
         BVAggregationInfo aggregationInfo) throws DesignerErrorException
   {
      // Builds a measure with createMeasure, using the data source above the target, and attaches
      // it to the category through addAggregation, which needs the measure to be an Aggregation;
      // it is then registered by qualified name and references are notified with code 0.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      String resultStr = null;
      JetObject thisResource = (JetObject) handles.get(categoryHandle);
      if (thisResource != null && thisResource instanceof CategoryInfo)
      {
         try
         {
            Measure aggregation = createMeasure(getEnclosingDatabase(thisResource), aggregationInfo);
            ((CategoryInfo) thisResource).addAggregation((Aggregation) aggregation);
            resultStr = aggregation.getQualifyName();
            handles.put(resultStr, aggregation);
            notifyReference(aggregation, 0);
            return resultStr;
         }
         catch (BLDupleNameException e)
         {
            this.setError(
                  "insertMeasure(" + resultStr + "," + aggregationInfo + "\"):Invalid category info: name already exists.");
            throw new DesignerErrorException(e);
         }
         catch (BLIlegalNameException e)
         {
            this.setError(
                  "insertBLMeasure(" + resultStr + "," + aggregationInfo + "\"):Invalid category info: illegal Name.");
            throw new DesignerErrorException(e);
         }
      }
      else
      {
         this.setError("insertBLMeasure(" + categoryHandle + "," + aggregationInfo + "\")Invalid handle.");

      }
      return resultStr;
   }


   /**
    * Not supported by this catalog; always throws.
    */
   public String insertBLDimension(String categoryHandle, BLDimensionInfo dimensionInfo)
         throws DesignerErrorException
   {
      this.clearMsg();

      throw new DesignerErrorException(new UnsupportedOperationException());
   }


   /**
   *
   *@param categoryHandle The handle of the BusinessLogicView object of which implements Dimension.
   *@param dimensionInfo  a group Info object
   *@return String handle of Dimension object
   */
   public String insertBusinessViewGroup(String categoryHandle, BVGroupInfo dimensionInfo)
         throws DesignerErrorException
   {
      // Builds a dimension from the group info with createDimension, which takes no data source,
      // attaches it through addGroup as a Group, registers it and notifies references with code 0;
      // name errors are recorded and rethrown as DesignerErrorException.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      String resultStr = null;
      JetObject thisResource = (JetObject) handles.get(categoryHandle);
      if (thisResource != null && thisResource instanceof CategoryInfo)
      {

         try
         {
            Dimension dimension = createDimension(dimensionInfo);
            ((CategoryInfo) thisResource).addGroup((Group) dimension);

            resultStr = dimension.getQualifyName();
            handles.put(resultStr, dimension);
            notifyReference(dimension, 0);
            return resultStr;
         }
         catch (BLDupleNameException e)
         {
            this.setError(
                  "insertBLDimension(" + resultStr + "," + dimensionInfo + "\"):Invalid category info: name already exists.");
            throw new DesignerErrorException(e);
         }
         catch (BLIlegalNameException e)
         {
            this.setError(
                  "insertBLDimension(" + resultStr + "," + dimensionInfo + "\"):Invalid category info: illegal Name.");
            throw new DesignerErrorException(e);
         }
      }
      else
      {
         this.setError("insertDimension(" + categoryHandle + "," + dimensionInfo + "\")Invalid handle.");

      }
      return resultStr;
   }


   /**
    *@param strBluSchemaName The handle of the business view
    *@param hierarchyInfo The information of Hierarchy
    *@return The issued handle of the Hierarchy which cointains in BusinessView
    **/
   public String insertBLHierarchy(String strBluSchemaName, BLHierarchyInfo hierarchyInfo)
         throws DesignerErrorException
   {
      // The target must be a unified business view; the hierarchy is added with addChild through a
      // BLContainerImpl cast, registered under its qualified name and announced with code 0.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      String resultStr = null;
      JetObject thisResource = (JetObject) handles.get(strBluSchemaName);
      if (thisResource != null && thisResource instanceof JUnifiedBusinessView)
      {
         try
         {
            Hierarchy hierarchy = createHierarchy(hierarchyInfo);
            ((BLContainerImpl) thisResource).addChild(hierarchy);

            resultStr = hierarchy.getQualifyName();
            handles.put(resultStr, hierarchy);
            notifyReference(hierarchy, 0);
            return resultStr;
         }
         catch (BLDupleNameException e)
         {
            this.setError(
                  "insertBLHierarchy(" + resultStr + "," + hierarchyInfo + "\"):Invalid Hierarchy info: name already exists.");
            throw new DesignerErrorException(e);
         }
         catch (BLIlegalNameException e)
         {
            this.setError(
                  "insertBLHierarchy(" + resultStr + "," + hierarchyInfo + "\"):Invalid Hierarchy info: illegal Name.");
            throw new DesignerErrorException(e);
         }
      }
      else
      {
         this.setError("insertBLHierarchy(" + strBluSchemaName + "," + hierarchyInfo + "\")Invalid handle.");

      }
      return resultStr;
   }


   /**
    * Copies description, name and dimension qualified names from the info into a new Hierarchy;
    * any name exception raised here reaches insertBLHierarchy, which records and rethrows it.
    */
   private Hierarchy createHierarchy(BLHierarchyInfo hierarchyInfo) throws BLDupleNameException,
         BLIlegalNameException
   {
      Hierarchy result = new Hierarchy();
      result.setDescription(hierarchyInfo.getDescription());
      result.setName(hierarchyInfo.getName());
      result.setDimensions(hierarchyInfo.getDimensionQualifyNames());
      return result;
   }


   /**
    * Passes one bit between calls of createHandles: the child loop sets it just before recursing
    * into a JetUQuery, and the recursive call reads and clears it at its start. Being a field, it
    * is shared by every createHandles call on this instance.
    */
   boolean isquery = false;


   /**
    * Registers every descendant of thisResource in handles under keyName plus '.' plus the child's
    * instance name, recursing into containers, so with keyName "root" a database "db" holding a
    * query "q" gives "root.db" and "root.db.q". Children are visited from last to first, each
    * child is registered before its own subtree, and an existing key is overwritten.
    */
   protected void createHandles(JetContainable thisResource, String keyName)
   {
      Vector elements = thisResource.getChildren();
      keyName += '.';

      // computed-column fields of a query are registered first
      if (isquery)
      {
         // When the call is for a query, its computed-column fields are taken from getFields and
         // registered under the query's key plus their instance names, while the loop below covers
         // getChildren.
         Vector v = ((JetUQuery) thisResource).getFields();
         int idx = v.size();
         while (--idx >= 0)
         {
            JetObject obj = (JetObject) v.elementAt(idx);
            if (obj instanceof JetUCompColQueryField)
            {
               String childKeyName = keyName + obj.getInstName();
               handles.put(childKeyName, obj);
            }
         }

         // Clearing the flag before the child loop keeps it from applying to the first non-query
         // container visited next.
         isquery = false;
      }

      int idx = elements.size();
      while (--idx >= 0)
      {
         JetObject obj = (JetObject) elements.elementAt(idx);
         String childKeyName = keyName + obj.getInstName();
         handles.put(childKeyName, obj);
         if (obj instanceof JetContainable)
         {
            if (obj instanceof JetUQuery)
            {
               // The flag is set only for query children, so the recursive call just below runs
               // the computed-column step for that query alone.
               isquery = true;
            }
            createHandles((JetContainable) obj, childKeyName);
         }
      }
   }


   /*
    *Gets the Category handles in the BusinessView object
    * @param handle The Category handle
    * @return the string array of the Category handles which are in the BusinessView object
    */
   public String[] getBLCategoryHandles(String handle, String userName)
   {
      // Returns the qualified names of the children with element type 3 that hasPermission reports
      // visible to userName, compacted into an exact-size array in child order; an invalid handle
      // records an error and returns an empty array.
      this.clearMsg();
      JetObject o = (JetObject) handles.get(handle);
      if (o != null)
      {
         if (o instanceof CategoryInfo)
         {
            BLNode[] categories = ((BLContainer) o).getBLChildren();
            String[] buf = new String[categories.length];
            int ncount = 0;
            for (int i = 0; i < buf.length; i++)
            {
               if (categories[i].getElementType() == 3)
               {
                  // only categories visible to the user
                  if (hasPermission(userName, categories[i]))
                  {
                     buf[ncount] = ((JetObject) categories[i]).getQualifyName();
                     ncount++;
                  }
               }
            }
            String[] result = new String[ncount];
            System.arraycopy(buf, 0, result, 0, ncount);
            return result;
         }
         else
         {
            this.setError(
                  "getBLCategoryHandles(" + handle + "," + userName + "): invalid handle " + handle);
         }
      }
      else
      {
         this.setError(
               "getBLCategoryHandles(" + handle + "," + userName + "): invalid handle " + handle);
      }
      return new String[0];
   }


   /**
    * Gets the handles of all details of a BLNode object
    * @param handle The handle of  BLNode objects 
    * @return The string array of handls of all details
    */
   public String[] getBLDetailHandles(String handle, String userName)
   {
      // Accepts a category or dimension container and keeps its children with element type 7 that
      // are visible to userName, compacted in child order.
      this.clearMsg();
      JetObject o = (JetObject) handles.get(handle);
      if (o != null)
      {
         if ((o instanceof CategoryInfo) || (o instanceof DimensionInfo))
         {
            BLNode[] buf = ((BLContainer) o).getBLChildren();
            String[] bufDetail = new String[buf.length];
            int ncount = 0;
            for (int i = 0; i < buf.length; i++)
            {
               if (buf[i].getElementType() == 7)
               {
                  if (hasPermission(userName, buf[i]))
                  {
                     bufDetail[ncount] = ((JetObject) buf[i]).getQualifyName();
                     ncount++;
                  }
               }
            }
            String[] result = new String[ncount];
            System.arraycopy(bufDetail, 0, result, 0, ncount);
            return result;
         }
         else
         {
            this.setError("getBLDetailHandles(" + handle + "): invalid handle " + handle);
         }
      }
      else
      {
         this.setError("getBLDetailHandles(" + handle + "): invalid handle " + handle);
      }
      return new String[0];
   }


   /**
   * Gets the handles of all measures of a BLNode object
   * @param handle The handle of a BL node object
   * @return The string array of all measures 
   */
   public String[] getBLMeasureHandles(String handle, String userName)
   {
      // Keeps a category's children with element type 5 that are visible to userName, compacted in
      // child order.
      this.clearMsg();
      JetObject o = (JetObject) handles.get(handle);
      if (o != null)
      {
         if (o instanceof CategoryInfo)
         {
            BLNode[] buf = ((BLContainer) o).getBLChildren();
            String[] bufMeasure = new String[buf.length];
            int ncount = 0;
            for (int i = 0; i < buf.length; i++)
            {
               if (buf[i].getElementType() == 5)
               {
                  if (hasPermission(userName, buf[i]))
                  {
                     bufMeasure[ncount] = ((JetObject) buf[i]).getQualifyName();
                     ncount++;
                  }
               }
            }
            String[] result = new String[ncount];
            System.arraycopy(bufMeasure, 0, result, 0, ncount);
            return result;
         }
         else
         {
            this.setError("getBLMeasureHandles(" + handle + "): invalid handle " + handle);
         }
      }
      else
      {
         this.setError("getBLMeasureHandles(" + handle + "): invalid handle " + handle);
      }
      return new String[0];
   }


   /**
    * Gets the BL view's handles belonging to the specific data source
    * @param strBDSName The data source name
    * @param userName The user name
    * @return The string array of BL view handles belonging to the data source
    */
   public String[] getBLViewHandles(String strBDSName, String userName)
   {
      // Returns the handles of the data source's business views that are visible to userName, in
      // their original order.
      this.clearMsg();

      JetUUniverse.setUniverse(cat);
      JetUDatabase jUds = getDatabase(strBDSName, cat);
      if (jUds == null)
      {
         this.setError("getBLViewHandles(\"" + strBDSName + "\")" + "Invalid data source name.");
         return new String[0];
      }
      Vector v = getPermittedBusinessViews(jUds, userName,
            com.mirevo.security.api.Permissions.P_VISIBLE);
      String[] result = new String[v.size()];
      for (int i = 0; i < result.length; i++)
      {
         result[i] = ((JetObject) v.get(i)).getQualifyName();
      }

      return result;
   }


   /**
    * Gets the BV handles belonging to the specific data source
    * @param strBDSName The data source name
    * @param userName The user name
    * @return The string array of BV handles belonging to the data source
    */
   public String[] getBusinessViewHandles(String strBDSName, String userName)
   {
      // Same result as getBLViewHandles(name, user); its error message uses the getBLViewHandles
      // label.
      this.clearMsg();

      JetUUniverse.setUniverse(cat);
      JetUDatabase jUds = getDatabase(strBDSName, cat);
      if (jUds == null)
      {
         this.setError("getBLViewHandles(\"" + strBDSName + "\"," + "\"" + userName
               + "\")Invalid data source name.");
         return new String[0];
      }
      Vector v = getPermittedBusinessViews(jUds, userName,
            com.mirevo.security.api.Permissions.P_VISIBLE);
      String[] result = new String[v.size()];
      for (int i = 0; i < result.length; i++)
      {
         result[i] = ((JetObject) v.get(i)).getQualifyName();
      }

      return result;
   }


   /**
    * Always returns null after clearing messages, whatever the arguments.
    */
   public String getBusinessLogicHandle(String strBDSName, String resourceName, boolean isTable,
         String userName)
   {
      this.clearMsg();
      return null;
   }


   /**
    * Returns an empty array for any arguments after clearing messages.
    */
   public String[] getBLViewHandles(String strBDSName, int iClassType, String userName)
   {
      this.clearMsg();
      return new String[0];
   }


   public String[] getBLViewNames(String strBDSName, int iClassType, String userName)
   {
      this.clearMsg();

      return new String[0];
   }


   /**
    * Gets the BL view's name belonging to the specific data source
    * @param strBDSName The data source name
    * @param userName The user name
    * @return The string array of BL view name belonging to the data source
    */
   public String[] getBLViewNames(String strBDSName, String userName)
   {
      // Returns the qualified display names of the business views visible to userName, in their
      // original order.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase jUds = getDatabase(strBDSName, cat);
      if (jUds == null)
      {
         this.setError(
               "getBLViewNames(\"" + strBDSName + ", " + userName + "\")" + "Invalid data source name.");
         return new String[0];
      }
      Vector v = getPermittedBusinessViews(jUds, userName,
            com.mirevo.security.api.Permissions.P_VISIBLE);
      String[] result = new String[v.size()];
      for (int i = 0; i < result.length; i++)
      {
         UnifiedBusinessView ubv = (UnifiedBusinessView) v.get(i);
         result[i] = ubv.getQualifyDisplayName();
      }

      return result;
   }


   /**
    * Gets the name of the BL nodes contained in a BLView
    * @param strBDSName The BDS name
    * @param strViewDisplayName The BL view name
    * @param userName The user name
    * @return The string array of BL node names in a BLView
    */
   public String[] getBusinessNodeNames(String strBDSName, String strViewDisplayName,
         String userName)
   {
      // The view is chosen among the user's visible views by qualified display name, ignoring
      // case, and its visible direct children are listed by name. The array keeps the length of
      // the full child list with visible names packed at the front, so with four children of which
      // one is hidden the last entry is null. An unknown or hidden view gives an empty array
      // without an error.
      this.clearMsg();
      JetUUniverse.setUniverse(cat);
      JetUDatabase jUds = getDatabase(strBDSName, cat);
      String[] strArrayBlNames = new String[0];
      if (jUds == null)
      {
         this.setError("getBusinessNodeNames(\"" + strBDSName + "," + strViewDisplayName
               + "\")" + "Invalid data source name.");
         return strArrayBlNames;
      }
      Vector bvs = getPermittedBusinessViews(jUds, userName,
            com.mirevo.security.api.Permissions.P_VISIBLE);
      UnifiedBusinessView tempObj = null;
      for (int i = 0; i < bvs.size(); i++)
      {
         if (((UnifiedBusinessView) bvs.get(i)).getQualifyDisplayName().equalsIgnoreCase(
               strViewDisplayName))
         {
            tempObj = (UnifiedBusinessView) bvs.get(i);
            break;
         }
      }
      if (tempObj != null)
      {
         BLNode[] bls = tempObj.getBLChildren();
         String[] strArrayBlNamesTemp = new String[bls.length];
         strArrayBlNames = new String[bls.length];
         int leaf = 0;
         for (int i = 0; i < strArrayBlNames.length; i++)
         {
            if (hasPermission(userName, bls[i]))
            {
               strArrayBlNamesTemp[leaf++] = bls[i].getName();
            }
         }
         System.arraycopy(strArrayBlNamesTemp, 0, strArrayBlNames, 0, leaf);
      }
      return strArrayBlNames;
   }


   /**
    * Converts each prefilter of a unified business view through getBLFilterInfo, in order. The
    * result is null when the handle is unknown, is not a UnifiedBusinessView, or the view reports
    * no prefilter array; no error is recorded in any of these cases.
    */
   public BLFilterInformation[] getBLFilterInfos(String handle)
   {
      JetObject o = (JetObject) handles.get(handle);
      if (o != null && o instanceof UnifiedBusinessView)
      {
         jet.universe.businesslogic.FilterInfo[] fts = ((UnifiedBusinessView) o).getPrefilterInfo();
         if (fts != null)
         {
            BLFilterInformation[] bfs = new BLFilterInformation[fts.length];
            for (int i = 0; i < fts.length; i++)
            {
               bfs[i] = getBLFilterInfo(fts[i]);
            }
            return bfs;
         }
      }
      return null;
   }


   /**
    * Describes the object behind a handle through createBLNodeInformation, or returns null for an
    * unknown handle; the object is not required to be a BL node.
    */
   public BLNodeInformation getBLNodeInformation(String blNodeHandle)
   {
      JetObject o = (JetObject) handles.get(blNodeHandle);
      BLNodeInformation result = null;

      if (o != null)
      {
         return createBLNodeInformation(o);
      }
      return result;
   }


   /**
    * Describes the direct BL children of a container that are visible to userName, packed into an
    * exact-size array. An unknown handle fails the instanceof test and returns null, as does an
    * object that is not a container.
    */
   public BLNodeInformation[] getBLNodeInformations(String handle, String userName)
   {
      JetObject o = (JetObject) handles.get(handle);
      if (o instanceof BLContainer)
      {
         BLNode[] bls = ((BLContainer) o).getBLChildren();
         BLNodeInformation[] blInforTemp = new BLNodeInformation[bls.length];
         int leaf = 0;
         for (int i = 0; i < bls.length; i++)
         {
            if (hasPermission(userName, bls[i]))
            {
               blInforTemp[leaf++] = createBLNodeInformation((JetObject) bls[i]);
            }
         }
         BLNodeInformation[] blInfor = new BLNodeInformation[leaf];
         System.arraycopy(blInforTemp, 0, blInfor, 0, leaf);
         return blInfor;
      }
      else
      {
         // invalid handle
         return null;
      }
   }


   /**
    * Fills the name fields, description, SQL type and element code according to which BL interface
    * the object implements, checked in the order category, dimension, measure, detail. The
    * concrete class then refines the code: a Group gets BUSINESSVIEW_GROUP and any other dimension
    * BUSINESSLOGIC_DIMENSION. Only dimensions and details are checked for a formula reference. An
    * object matching none still yields a result with its handle set and -1 for type and SQL type.
    */
   private BLNodeInformation createBLNodeInformation(JetObject obj)
   {
      BLNodeInformation blNodeInfo = null;
      String dlQualifyName = null;
      String displayName = null;
      String description = null;
      String qualifiedDisplayName = null;
      int sqlType = -1;
      int type = -1;
      boolean isFormula = false;
      if (obj != null)
      {
         // The description comes from the object's "Description" property, read as a JetString in
         // every branch that sets it.
         JetProperty property = obj.nameToProperty("Description");
         if (obj instanceof BLNode)
         {
            BLNode blNode = (BLNode) obj;
            if (obj instanceof CategoryInfo)
            {
               blNode = (BLNode) obj;
               dlQualifyName = blNode.getBLQualifyName();
               displayName = blNode.getDisplayName();
               qualifiedDisplayName = blNode.getQualifyDisplayName();
               description = ((JetString) property).get();
               type = BUSINESSLOGIC_CATEGORY;
            }

            else
               if (obj instanceof DimensionInfo)
               {
                  blNode = (DataElement) obj;
                  dlQualifyName = blNode.getBLQualifyName();
                  displayName = blNode.getDisplayName();
                  qualifiedDisplayName = blNode.getQualifyDisplayName();
                  description = ((JetString) property).get();
                  sqlType = getSqlType(((DataElement) obj));

                  JetUResourceEntity refResource = this.getRefObj(((DataElement) obj));

                  if (refResource != null && refResource instanceof JetUFormula)
                  {
                     isFormula = true;
                  }

                  if ((Object) obj instanceof Group)
                  {
                     type = BUSINESSVIEW_GROUP;
                  }
                  else
                  {
                     type = BUSINESSLOGIC_DIMENSION;
                  }
               }

               else
                  if (obj instanceof MeasureInfo)
                  {
                     blNode = (DataElement) obj;
                     dlQualifyName = blNode.getBLQualifyName();
                     displayName = blNode.getDisplayName();
                     qualifiedDisplayName = blNode.getQualifyDisplayName();
                     description = ((JetString) property).get();
                     sqlType = getSqlType(((DataElement) obj));
                     if ((Object) obj instanceof Aggregation)
                     {
                        type = BUSINESSVIEW_AGGREGATION;
                     }
                     else
                     {
                        type = BUSINESSLOGIC_MEASURE;
                     }
                  }

                  else
                     if (obj instanceof DetailInformation)
                     {
                        blNode = (DataElement) obj;
                        dlQualifyName = blNode.getBLQualifyName();
                        displayName = blNode.getDisplayName();
                        qualifiedDisplayName = blNode.getQualifyDisplayName();
                        description = ((JetString) property).get();
                        sqlType = getSqlType(((DataElement) obj));

                        JetUResourceEntity refResource = this.getRefObj(((DataElement) obj));

                        if (refResource != null && refResource instanceof JetUFormula)
                        {
                           isFormula = true;
                        }

                        if ((Object) obj instanceof Detail)
                        {
                           type = BUSINESSVIEW_DETAIL;
                        }
                        else
                        {
                           type = BUSINESSLOGIC_DETAILINFO;
                        }
                     }
         }
         blNodeInfo = new BLNodeInformation(dlQualifyName, displayName, description, sqlType);
         blNodeInfo.setIsFormula(isFormula);
         blNodeInfo.setElementType(type);
         blNodeInfo.setHandle(obj.getQualifyName());
         blNodeInfo.setQualifiedDisplayName(qualifiedDisplayName);
      }
      return blNodeInfo;
   }


   /**
    * Gets the SQL type of the resource a data element refers to; -1 if unknown.
    */
   private int getSqlType(DataElement blObj)
   {
      // Finds the enclosing data source by walking up from the element's parent and resolves the
      // element's referenced mapping name there. The SQL type comes from the resource's column
      // descriptor; for a measure it is then passed with the aggregation function through
      // Types.getFuncSqlType, which receives -1 when no descriptor exists. No data source or no
      // resource gives -1.
      JetContainable con = blObj.getParent();
      int type = -1;
      while (con != null && !((JetObject) con instanceof JetUDatabase))
      {
         con = ((JetObject) con).getParent();
      }
      if (con == null)
      {
         return -1;
      }

      JetUResourceEntity refObj = ((JetUDatabase) con).getResourceByName(blObj
            .getRefMappingName());
      if (refObj != null)
      {
         DbColDesc dbColDesc = refObj.getColDesc();
         if (dbColDesc != null)
         {
            type = dbColDesc.getSqlType();
         }
         if (blObj instanceof MeasureInfo)
         {
            type = Types.getFuncSqlType(((MeasureInfo) blObj).getAggFunction(), type);
         }
      }

      return type;
   }


   /**
    * Gets the catalog universe object
    * @return The catalog universe object
    */
   public JetUUniverse getCatalog()
   {
      // Returns the cat field itself, the same object that the handles map and the save methods
      // work on.
      return this.cat;
   }

}
