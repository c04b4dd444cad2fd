/*
 * Copies the catalog resources that one report uses from a source designer into a destination
 * designer's edit catalog, and records every name clash as a conflict to be settled in a second
 * pass. The first merge gathers the report's resources by class with getResource(designer, handle,
 * user) and the destination's resources with getResource(designer, dbname). It then runs
 * checkTable and a name-by-name comparison, locking and replacing resources in the destination
 * catalog. When nothing conflicts, it saves, unlocks and repeats the process for the report's
 * internal resource files. The second merge applies the resolution flag of each remaining conflict
 * through checkQueriable and checkMappingName, then saves and copies files in merge1. Renames are
 * carried into queries, conditions, formulas, summaries and report properties by the update
 * methods; the MergeInfos object and the destination catalog's lockList are the state shared
 * across calls, and cancel releases the data source lock.
 */
package jet.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.exception.UserException;
import jet.jetc.WriteFailureException;
import jet.report.JReportUtil;
import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;
import jet.universe.JetUConnection;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUSummary;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.exception.FMLFileException;
import jet.universe.psql.FileQuery;
import jet.universe.psql.RptPsqlQuery;
import jet.util.TreeIterater;

import toolkit.db.DbTools;
import toolkit.db.PsqlUnion;

// A tool to diagnose the conflicts of resources between the catalog of a report and a destination catalog,
// and to correct the report by mapping its resources to the corresponding resources in the destination.
public class MergeResourceTool {

    /**
     * Labels for the nine resource classes, indexed by the constants below. The numeric order
     * matters: getConflict walks SUMMARY down to PROCEDURE, checkConflict walks TABLE to QUERY and
     * then PARAM to SUMMARY, and a cross-class clash counts only when both classes are at or below
     * QUERY or both are above it.
     */
    static final String CLASSTYPE[] = {"DBFIELD","TABLE","PROCEDURE","SQLFILE","USERDS","QUERY","PARAM","FORMULA","SUMMARY"}; 
    public static final int DBFIELD = 0;
    public static final int TABLE   = 1;
    public static final int PROCEDURE = 2;
    public static final int SQLFILE = 3;
    public static final int USERDS   = 4;
    public static final int QUERY = 5;
    public static final int PARAM = 6;
    public static final int FORMULA = 7;
    public static final int SUMMARY = 8;
    /**
     * Number of classes. It sizes every Resources[] built here and is the exclusive upper bound of
     * the class loops.
     */
    public static final int ARRAYSIZE = 9;        

    /**
     *  Merge a report into the destination.
     *  we assume the resources in dest are all correct, and the conflict is between src and dest.
     *  there are nine classes of resource to be checked. please reference the CLASSTYPE[]
     * @param src  the source designer
     * @param dest the destination designer
     * @param rpthandle report handle in the source designer
     * @param uID  the user ID used to lock the resources
     * @return  the conflicting resources, or null if there is no conflict.
     * @throws IOException if there is file operator error, this Exception happened
     * @throws WriteFailureException if a write fails
     */
     public MergeInfos merge(MultiUserDesigner src, MultiUserDesigner dest, String rpthandle, String uID) throws IOException, WriteFailureException,FMLFileException  {
     
         // A null result means the whole merge already finished: the destination was saved, the
         // data source was unlocked and the internal files were merged. Otherwise the caller gets
         // the conflicts, with the locks taken so far still held.
         return getConflict(src, dest,rpthandle,uID);
     }
     
     /**
      * This function is called after the resolve of the conflict resource
      * @param minfo contains the resolved differences between the resources in the src file and the dest.
      * @return minfo if conflicts remain, otherwise null.
      * @throws IOException if file copy or file write meet problems,this exception happened
      * @throws WriteFailureException if a write fails
      */     
     public MergeInfos merge(MergeInfos minfo) throws IOException, WriteFailureException,FMLFileException {
         
         // checkConflict returns false only after merge1 has run on an empty conflict list, so
         // null here means the merge is complete.
         return (checkConflict(minfo) ? minfo: null);
     }
     
     /**
      * unlock all the resource from the user
      * @param minfo contain the difference between the resource in src file and dest file.
      */
     public void cancel(MergeInfos minfo) {
         
         // Only the lock on the report's data source name is released for uID, using the name
         // taken from its sourceName property.
         MultiUserCatalogAPI cat = minfo.dest.getMultiUserCatalogAPI();
         jet.report.JetRptReportPanel rpt = (jet.report.JetRptReportPanel)minfo.src.getObj(minfo.rpthandle);
         jet.report.JetRptDataSource ds = rpt.getDataSource(null);
         cat.unlock(ds.sourceName.get(), minfo.uID);
     }
   
     //if there is a conflict, then the src file maintain the source resource information
     //this function gives the difference information which may have conflict.
     MergeInfos getConflict(MultiUserDesigner src, MultiUserDesigner dest,String rpthandle, String uID) throws IOException, WriteFailureException,FMLFileException {
        
        // Every lock, replace, save and unlock in this method goes through the destination
        // catalog.
        MultiUserCatalogAPI cat = (MultiUserCatalogAPI)dest.catapi;
        
        MergeInfos minfo = new MergeInfos(src,dest, rpthandle,uID);
        
        // These are copies gathered from the report's query and mapping names, so later renames
        // change the copies and not the source catalog.
        minfo.rsc = getResource(src,rpthandle,uID);
        
        String sourceName = null;
        String desFile = "";
        // The assignment inside the argument keeps the data source name for the replace, save1 and
        // unlock calls further down.
        Resources[] destrsc = getResource(dest, sourceName=((jet.report.JetRptReportPanel)src.getObj(rpthandle)).getDataSource(null).sNSourceName);
        // type starts one past the last class and is pre-decremented, so the loop covers SUMMARY
        // (8) down to PROCEDURE (2). DBFIELD and TABLE are handled by checkTable just before it.
        int type = ARRAYSIZE;
            //compare by type and name
        
        checkTable(minfo,destrsc);
        // Each source resource of the current class is looked up by its upper-cased name in the
        // destination classes.
        while(--type >= PROCEDURE) {
            for ( int k = minfo.rsc[type].length; --k >= 0;) {
                JetUDBTreeNode src1 = minfo.rsc[type].get(k);
                String name = src1.getResourceName();
                JetUDBTreeNode dest1 = null;
               
                // Destination classes are scanned from SUMMARY down, and the break stops at the
                // first class that holds the name. Example: a source FORMULA "Total" meets a
                // destination PARAM "TOTAL" at m = 6; both are above QUERY, so a conflict is
                // recorded. A source QUERY with that name is neither recorded nor replaced,
                // because dest1 stays non-null.
                for ( int m = ARRAYSIZE; --m >= PROCEDURE;) {
                    if((dest1=(JetUDBTreeNode)destrsc[m].info.get(name.toUpperCase()))==null) continue;
                    String quali = dest1.getQualifyName();
                    // Same class and same name: an equal definition is taken over when the
                    // destination resource can be locked, and any other case becomes a conflict
                    // entry.
                    if ( m == type) {
                        if(src1.isEqual(dest1)) {
                            //same definition: take over the dest resource if it can be locked
                            if(cat.lock(quali,uID)) {
                                // The locked entry's obj is pointed at the source copy, so the
                                // locked set holds the definition that will be saved.
                                cat.replace(src1,cat.editCat);
                                ((UserData)cat.lockList.get(quali)).obj = src1;
                            } else {
                                // Equal definition, but the lock is held elsewhere, so the entry
                                // is recorded with its final flag set.
                                minfo.add(new MergeInfo(name,name, type, 0,false,true));
                            }
                        } else {
                            // Different definitions always become a conflict. The lock is still
                            // attempted, and the final argument is true exactly when that attempt
                            // fails.
                            minfo.add(new MergeInfo(name,name, type, 0,false,cat.lock(quali,uID)?false:true));
                        }
                    } else if( ( m > QUERY && type > QUERY) || (m <= QUERY && type <= QUERY)) {
                        //all the other aliasname conflict
                        minfo.add(new MergeInfo(name,name, type, 0,false,true));
                    }
                    break;
                }
                // No destination resource of that name was found in the scanned classes, so the
                // source copy is added under the report's data source and locked with the copy
                // attached.
                if (dest1 == null)  {//resolved conflict
                    cat.replace(src1,cat.editCat, sourceName); // we used dest database info, so change the database.
                    cat.lock(src1.getQualifyName(), uID,src1);
                }
            }
        }
        // An empty conflict list means every resource has been placed, so the edit catalog is
        // saved and the data source unlocked before the internal files are handled.
        if (minfo.length == 0) {//no conflict whole file
            ((MultiUserCatalogAPI)minfo.dest.catapi).save1(minfo.uID, sourceName);
            ((MultiUserCatalogAPI)minfo.dest.catapi).unlock(sourceName, minfo.uID);
            // Internal resources go through getConflict one by one; their conflict results are not
            // collected here.
            mergeSubs(src,dest,rpthandle,uID);
            
            return null;// no conflict
        }
        // The returned object keeps src, dest, the handle and uID, so merge(MergeInfos) or cancel
        // can continue from it.
        return minfo;
    }
    //merge the internal resource files of the report
    void mergeSubs(MultiUserDesigner src, MultiUserDesigner dest, String rpthandle, String uID) throws IOException, WriteFailureException,FMLFileException {
        
        // getSubElement gives one Vector of file names per internal resource kind, indexed by the
        // JReportUtil kind constants.
        Vector[] rscfile = getSubElement((jet.report.JetRptReportPanel)src.getObj(rpthandle));
        String srcPath = src.getFilePath();
        String destPath = dest.getFilePath();
        // A null or empty array means the report has no internal resources and nothing is merged.
        if(rscfile == null || rscfile.length == 0) return;
        // Kinds are walked from the highest index down, and empty or null vectors are skipped.
        for (int i = rscfile.length; --i >= 0;) {
            if (rscfile[i] != null && rscfile[i].size() > 0) {
                // style groups are not merged
                if (i == JReportUtil.IRT_STYLEGROUP) continue;
                // Each file is opened in the source designer, and the handle returned by open
                // drives the recursive getConflict below.
                for(int j = 0; j< rscfile[i].size(); j++) {
                    String file = (String)rscfile[i].elementAt(j);
                    String odsHandle = null;
                    //merge into dest 
                    if ( (odsHandle = src.open(file)) != null) {
                        File f1 = new File(srcPath, file); 
                        File f2 = null;
                        // Only existing regular files are handled; directories and missing names
                        // are passed over.
                        if(f1.exists() && f1.isFile() ) {
                            f2 = new File(destPath, file);
                            // File.compareTo compares pathnames, not contents, so the copy is
                            // skipped only when source and destination resolve to the same path.
                            if(f2.compareTo(f1) != 0) {
                                    copy(f1, f2);
                            }
                            // The internal resource is merged like a report. A null result means
                            // it merged fully; conflicts it returns are dropped at this point.
                            getConflict(src, dest,odsHandle,uID);
                        }
                        //else : no such file , no action
                    }
                }
            } // no file or file is null, no action
        }
    }
    
    /**
     * Handles fields and tables, the two classes that getConflict's main loop leaves out. Field
     * names are adjusted first and tables are locked afterwards.
     */
    void checkTable(MergeInfos minfo, Resources[] destrsc) {
        
        String sourceName ;
        MultiUserCatalogAPI cat = minfo.dest.getMultiUserCatalogAPI();
        jet.report.JetRptReportPanel rpt = (jet.report.JetRptReportPanel)minfo.src.getObj(minfo.rpthandle);
        jet.report.JetRptDataSource sds = rpt.getDataSource(null);
        // The data source name is the database under which missing tables are added to the edit
        // catalog.
        sourceName = sds.sNSourceName;
        
        Resources srcTables = minfo.rsc[TABLE];
        Resources destTables = destrsc[TABLE];
        Resources srcDBF = minfo.rsc[DBFIELD];
        Resources destDBF = destrsc[DBFIELD];
        
        // checkFieldName runs before the table lookup, so the field's name may already carry a
        // table prefix when it is looked for in the destination.
        for( int i = srcDBF.length; --i >= 0;) {
            JetUDBTreeNode srcf = srcDBF.get(i);
            checkFieldName(minfo,srcf,destrsc);
            JetUDBTreeNode t = (JetUDBTreeNode)srcf.getParent();
            //if the table exists in the dest, add the new field to it
            JetUDBTreeNode destt = (JetUDBTreeNode) destTables.info.get(t.getResourceName().toUpperCase());
            // A field is added to an existing destination table only when no destination field
            // carries that name, so fields already present are not doubled.
            if ( destt != null && destDBF.info.get(srcf.getResourceName().toUpperCase()) == null )  {
                ((JetUTableView)destt).addField((JetUField)srcf);
            }
        }
        
        Resources tmprsc = srcTables;
        
        // Tables missing from the destination are added from the source copy and locked with it;
        // tables already present are locked by their destination qualified name, and that lock
        // result is not checked.
        for( int i = tmprsc.length; --i >= 0;) {
            JetUDBTreeNode srct = tmprsc.get(i);
            JetUDBTreeNode destt = (JetUDBTreeNode) destTables.info.get(srct.getResourceName().toUpperCase());
            if (destt == null) {
                //can't find located table
                cat.replace(srct,cat.editCat, sourceName); // we used dest database info, so change the database.
                cat.lock(srct.getQualifyName(), minfo.uID,srct);
            } else {
                //found table 
                cat.lock(destt.getQualifyName(), minfo.uID);
            }
        }
    }
    
    /**
     * Renames a source database field whenever its name clashes with a destination parameter,
     * summary or formula, then pushes the new name into the report and its dependent resources.
     */
    void checkFieldName(MergeInfos minfo,JetUDBTreeNode dbf, Resources[] other) {
        //while the field name is used by a parameter, summary or formula in the dest,
        //prefix it with the table name
        String name = dbf.getResourceName();
        final String oname = name;
        
        // Each clash adds another table prefix. Example: field "Amount" of table "Orders", with a
        // destination formula "AMOUNT", becomes "Orders_Amount"; if that also clashes it becomes
        // "Orders_Orders_Amount".
        while ( other[PARAM].info.get(name.toUpperCase()) != null ||
        other[SUMMARY].info.get(name.toUpperCase()) != null ||
        other[FORMULA].info.get(name.toUpperCase()) != null) {
        
            name = ((JetUTableView)dbf.getParent()).getResourceName() + 
            "_" + name;
        }
        jet.report.JetRptReportPanel rpt = (jet.report.JetRptReportPanel)minfo.src.getObj(minfo.rpthandle);
        // The updates below run even when the name is unchanged; updateRefNode skips that case,
        // but the report updates still scan the report.
        dbf.name.set(name);
        updateRefNode(minfo,oname,name);
        updateReportEntity(rpt,oname,name);
        updateReportQueriable(rpt,oname,name); 
    }
    
    /**
     * Applies the resolution flag of each conflict entry of one queriable class: flag 0 renames
     * the source copy to nName, 1 replaces the destination definition, and 2 drops the entry and
     * leaves the destination as it is.
     */
    void checkQueriable(MergeInfos minfo,Resources destsrcrsc,int type) {
        
        Resources srcsrcrsc = minfo.rsc[type];
        MultiUserCatalogAPI cat = (MultiUserCatalogAPI)minfo.dest.catapi;
        String uID = minfo.uID;
        jet.report.JetRptReportPanel rpt = (jet.report.JetRptReportPanel)minfo.src.getObj(minfo.rpthandle);
        // The data source name is the database whose queries are rewritten when a rename succeeds.
        String sourceName = rpt.getDataSource(null).sourceName.get();
        MergeInfo minfo1 = null;
        
        // Entries are walked from the last one down, and entries of other classes are skipped.
        for ( int i = minfo.length; --i >= 0;) {
            minfo1 = minfo.mInfo[i];
            if(minfo1.type != type) continue;
            // flag 0: rename, 1: replace the dest definition, 2: ignore
            
            switch(minfo1.flag) {
                case 0: {// change query or table name, use the dest name, if conflict then no action
                String oName = minfo1.oName;
                // A rename to the same name, ignoring case, does nothing here and leaves the entry
                // in the list.
                if (oName.equalsIgnoreCase(minfo1.nName)) break;
                JetUDBTreeNode tmpq2 = (JetUDBTreeNode)destsrcrsc.info.get(oName.toUpperCase());//maybe is same to oName
                JetUDBTreeNode tmpq1 = (JetUDBTreeNode)srcsrcrsc.info.get(oName.toUpperCase());               
                String name = minfo1.nName;
                
                for( int k = 1 ; k <= 5 ; k++) {
                    if( k != type && minfo.info[k].get(name.toUpperCase()) != null){
                    }
                }
                 
                    // A false locked flag means this user obtained the destination lock while the
                    // conflict was recorded, so that lock on the old name is released before the
                    // new name is tried.
                    if ( !minfo1.locked) 
                        cat.unlock(sourceName, tmpq2.getQualifyName(), uID);
                    // The target name is looked up again in the destination, because the new name
                    // may itself be taken.
                    tmpq2 = (JetUDBTreeNode)destsrcrsc.info.get(name.toUpperCase());// here the name is the dest name possible
                    // The new name is free, so the copy is renamed, added and locked. The report's
                    // query name and every query of the data source that referred to the old name
                    // are rewritten, and the entry is removed.
                    if(tmpq2 == null){
                        tmpq1.name.set(name);
                        cat.replace(tmpq1,cat.editCat);
                        cat.lock(tmpq1.getQualifyName(), uID,tmpq1);
                        updateReportQueriable(rpt,minfo1.oName,name);
                        updateQuery(cat,sourceName,minfo1.oName,name);
                        minfo.remove(minfo1);
                        minfo1 = null;
                        break;// no conflict
                    }
                    
                    String quali = tmpq2.getQualifyName();
                    // The new name is taken. As in getConflict, an equal definition is taken over
                    // if lockable; otherwise the entry stays, with locked recording whether the
                    // lock failed.
                    if(tmpq1.isEqual(tmpq2)) {
                        if(cat.lock(quali,uID)) {// same definition: take over the dest resource
                            tmpq1.name.set(name);
                            cat.replace(tmpq1,cat.editCat);
                            ((UserData)cat.lockList.get(quali)).obj = tmpq1;
                            updateReportQueriable(rpt,minfo1.oName,name);
                            updateQuery(cat,sourceName,minfo1.oName, name);
                            minfo.remove(minfo1);
                            minfo1 = null;
                        } else {
                           minfo1.locked = true;
                        }
                    } else {
                        minfo1.locked = cat.lock(quali,uID)? false : true;
                    }   
                    
                // conflict = true marks an entry that was retried under its new name and still
                // clashes.
                if (minfo1 != null )
                    minfo1.conflict = true;
                break;
                              }
                // Replace: the source copy goes into the edit catalog and is locked under the
                // destination's qualified name, so it takes the destination resource's place.
                case 1: {//replace the dest resource with the src one, keeping the dest instance name
                    final String oName = minfo1.oName;
                    JetUDBTreeNode tmpq1 = (JetUDBTreeNode)srcsrcrsc.info.get(oName.toUpperCase());
                    JetUDBTreeNode tmpq2 = (JetUDBTreeNode)destsrcrsc.info.get(oName.toUpperCase());
                    String quali = tmpq2.getQualifyName();
                    String instName = tmpq2.getInstName();
                    cat.replace(tmpq1,cat.editCat);
                    cat.lock(quali,uID,tmpq1);
                    // The destination instance name is set on the copy after the replace and lock
                    // calls.
                    tmpq1.setInstName(instName);
                    minfo.remove(minfo1);
                    break;
                }
                case 2: {
                    minfo.remove(minfo1);
                    break;
                }               
            }
        }
    }   
    
    /**
     * Returns true while any conflict is left. The destination resources are gathered fresh for
     * each call, so locks and replacements made earlier in this merge are included.
     */
    boolean checkConflict(MergeInfos minfo) throws IOException, WriteFailureException, FMLFileException {
        
        Resources[] destsrcrsc = getResource(minfo.dest, ((jet.report.JetRptReportPanel)minfo.src.getObj(minfo.rpthandle)).getDataSource(null).sourceName.get());
            
        //returns false if there is no conflict left
        for(int type = TABLE;type <= QUERY; type++) {
            // TABLE through QUERY covers tables, procedures, SQL files, user data sources and
            // queries; database fields are not resolved here.
            checkQueriable(minfo,destsrcrsc[type],type);
        }
        // Parameters, formulas and summaries use checkMappingName, which also rewrites the
        // references to a renamed name.
        for(int type = PARAM;type < ARRAYSIZE; type++) {
            checkMappingName(minfo,destsrcrsc[type],type);
        }
        
        // Only a fully resolved list finishes the merge; otherwise minfo goes back to the caller
        // for another round.
        if (minfo.length == 0 ) { //if no conflict merge complete
            merge1(minfo);
            return false;
        }
        return true;
    }
    
    /**
     * Saves the dest catalog before copying the internal resource files, then releases the source
     * name lock through the dest catalog. Always returns true.
     */
    boolean merge1(MergeInfos minfo) throws IOException, WriteFailureException, FMLFileException {
        
        MultiUserDesigner src = minfo.src;
        MultiUserDesigner dest = minfo.dest;
        String srcPath = src.getFilePath();
        String destPath = dest.getFilePath();
        final jet.report.JetRptReportPanel rpt = (jet.report.JetRptReportPanel)src.getObj(minfo.rpthandle);
        // All internal resource kinds of the report are gathered before the save, and their files
        // are copied without the per-file conflict check done by mergeSubs.
        Vector[] rscfile = getSubElement(rpt);
        
        ((MultiUserCatalogAPI)minfo.dest.catapi).save(minfo.uID);
        
        // Style group files are skipped, the same as in mergeSubs.
        for (int i = rscfile.length; --i >= 0;) {
            if (rscfile[i] == null || i == jet.report.JReportUtil.IRT_STYLEGROUP ) continue;// style groups are not copied
            copyFiles(srcPath, destPath, rscfile[i]);
        }
        ((MultiUserCatalogAPI)minfo.dest.catapi).unlock(rpt.getDataSource(null).sourceName.get(),minfo.uID); // unlock the sourceName resource
        
        return true;
    }
    
    /**
     * Despite the local names, these are the source-side copies in minfo.rsc; their queries,
     * summaries and formulas are rewritten to use the new name.
     */
    void updateRefNode(MergeInfos minfo, String oName, String nName) {
        
        Resources[] destrsc = minfo.rsc;
        Resources destq = destrsc[QUERY];
        Resources destf = destrsc[FORMULA];
        Resources dests = destrsc[SUMMARY];
        
        // The current universe is set to the destination edit catalog before any query is
        // rewritten, which the Resources overload of updateQuery depends on.
        JetUUniverse.setUniverse(((MultiUserCatalogAPI)minfo.dest.catapi).editCat);
        //update query which include the table
        if (!oName.equals(nName)) {
            updateQuery((MultiUserCatalogAPI)minfo.dest.catapi,destq,oName, nName);
            updateSummary(dests,oName, nName);
            updateFormula(destf,oName, nName);
        }
    }
    
    /**
     * Rewrites every query of the database in the destination edit catalog: union references that
     * match the old name ignoring case are renamed, then field names, then AND and QBE conditions.
     */
    void updateQuery(MultiUserCatalogAPI cat, String sourceName, String oldname, String newname) {
        
        String db = sourceName;
        Vector queries = cat.editCat.getDatabase(db).getQueries();
        for (int i=queries.size(); --i>=0;) {
            JetUQuery q = (JetUQuery)queries.elementAt(i);
            RptPsqlQuery tmp = q.getPsqlQuery();
            // Each query is bound to the edit catalog and this database before its unions are
            // read.
            tmp.setUniverse(cat.editCat,db);
            Vector vs = tmp.getUnionVector();
            for (int k = 0; k < vs.size(); k++) {
                PsqlUnion obj = (PsqlUnion)vs.elementAt(k);
                if (obj.getUnionQuery().equalsIgnoreCase(oldname)) {
                    obj.setUnionQuery(newname);
                }
            }
            q.replaceFieldName(oldname, newname);
            updateCondition(cat,q,oldname,newname);
        }
    }
    
    /**
     * Same rewrite as the overload above, but over the collected copies in rquery and without
     * rebinding them, so the universe has to be set first, as updateRefNode does.
     */
    void updateQuery(MultiUserCatalogAPI cat, Resources rquery, String oldname, String newname) {
        
        int i = rquery.length;
        while(--i >= 0) {
            JetUQuery q = (JetUQuery)rquery.rscs[i];
            RptPsqlQuery tmp = q.getPsqlQuery();
            Vector vs = tmp.getUnionVector();
            for (int k = 0; k < vs.size(); k++) {
                PsqlUnion obj = (PsqlUnion)vs.elementAt(k);
                if (obj.getUnionQuery().equalsIgnoreCase(oldname)) {
                    obj.setUnionQuery(newname);
                }
            }
            q.replaceFieldName(oldname, newname);
            updateCondition(cat,q,oldname,newname);
        }
    }
    
    /**
     * getAndConditions returns one row per AND condition. Columns 0 and 2 may hold marked names,
     * and a changed row is written back at the same index with all four columns.
     */
    void updateCondition(MultiUserCatalogAPI cat, JetUQuery q, String oldname, String newname) {
        
        String m[][] = cat.getAndConditions(q);
        int i1 = m.length;
        while (--i1 >= 0) {
            String[] tmp = m[i1];
            if(updateMappingName(tmp,0,oldname,newname)||
                updateMappingName(tmp,2,oldname,newname) ) {
                cat.set(q,tmp[0],tmp[1],tmp[2],tmp[3],i1);
            }
        }
        // In QBE rows, columns from index 2 on hold the criteria; each changed criterion is
        // written back with position j - 2, and the row's first two columns identify it.
        m = cat.getQBEInfo(q);
        i1 = m.length;
        while (--i1 >= 0) {
            String[] tmp = m[i1];
            int j = tmp.length;
            while ( --j >=2 ) {
                if( tmp[j] == null ) continue;
                if( updateMappingName(tmp, j,oldname,newname) ) {
                    cat.set(q,tmp[0],tmp[1],tmp[j],j - 2);
                }
            }
        }
    }
    
    /**
     * Rewrites one marked name in str[k] in place and returns true only when it changed. The name
     * follows the first '@', or else the first ':'; a value with neither marker is left alone.
     */
    boolean updateMappingName(String[] str, int k,String oldname, String newname) { //only for the and condition

        String value = str[k];
        int i = value.indexOf('@');
        if (i == -1) i = value.indexOf(':');       
        if (i ==  -1)  return false;
        String endchar = " )";
        StringBuffer sb = new  StringBuffer();
        // Everything up to and including the marker is kept as it is.
        sb.append(value.substring(0,++i));
        String rem = value.substring(i);
        int len = rem.length();
        // A new name with a space in it is wrapped in double quotes when it replaces an unquoted
        // name.
        boolean comma = (newname.indexOf(' ') != -1);
        char first = rem.charAt(0);
        // Unquoted name: it runs up to the first space or ')'. Example: "@Amount )" with old
        // "Amount" and new "Net Amount" gives "@\"Net Amount\" )".
        if (first != '"' ) {// jdbc field or calculation field.
            if ( comma )  sb.append('"');
            for ( i = 0; endchar.indexOf(rem.charAt(i)) == -1 ;) 
                if ( ++i >= rem.length() ) break;
            
            // The scan stopped at an end character inside the text, so the token before it is
            // compared and the rest is kept.
            if (i<len && rem.substring(0,i).equalsIgnoreCase(oldname)) {
                sb.append(newname);
                if (comma) sb.append('"');
                sb.append(rem.substring(i));
                str[k] = sb.toString();
                return true;
            } else if (rem.equalsIgnoreCase(oldname)) {
                sb.append(newname);
                if (comma) sb.append('"');
                str[k] = sb.toString();
                return true;
            }
            return false;
        }// else parameter.
        // Quoted name: the text between the opening quote and the last quote is compared, and the
        // closing quote and anything after it are kept.
        sb.append(first);
        int j = rem.lastIndexOf('"');
        if (j > 0 && rem.substring(1,j).equalsIgnoreCase(oldname)) {
            sb.append(newname).append(rem.substring(j));  
            str[k] = sb.toString();
            return true;
        }
        return false;     
    }
    
    /**
     * Each formula expression is rewritten twice, once for names after '@' and once for names
     * after ':', and then stored back.
     */
    void updateFormula(Resources rformu, String oldname, String newname) {
        
        int i1 = rformu.length;
        while(--i1 >= 0) {
            JetUFormula f = (JetUFormula)rformu.rscs[i1];
            String expr = f.getExpression();
            expr = replaceMappingName(expr, oldname, newname,'@');
            expr = replaceMappingName(expr, oldname, newname,':');            
            f.expr.set(expr);
        }
    }
    
    /**
     * The summarized field and the group-by field are each renamed on a case-insensitive match; a
     * null group-by field is skipped.
     */
    void updateSummary(Resources summary, String oldname, String newname) {
        
        String tmp;
        int i1 = summary.length;
        while ( -- i1 >= 0 ) { 
            JetUSummary sum = (JetUSummary)summary.rscs[i1];
            if (sum.getFieldName().equalsIgnoreCase(oldname)) {
                sum.setFieldName(newname);
            }
            if ( (tmp = sum.getGroupByFld())!= null && tmp.equalsIgnoreCase(oldname)) {
                sum.setGroupByFld(newname);
            }
        }
    }
    
    String replaceMappingName(String expr, String oname, String nname, char symbol) {
    
        StringBuffer sb = new StringBuffer(); 
        StringBuffer sb1 = null;
        int i = 0;
        int j = 0;
        // Characters that end an unquoted name: space, arithmetic, comparison and logical
        // operators, and closing brackets.
        String endchar = " */-%+<>=|&!)}";
        int end = expr.length();
        // New names containing a space are wrapped in quotes, but only where the old name was
        // unquoted.
        boolean enclosed = (nname.indexOf(' ') != -1);        
        while ((i = expr.indexOf(symbol, j)) != -1) {
            // Text up to and including the symbol is copied, and j then points at the first
            // character of the name.
            sb.append(expr.substring(j,++i));
            j = i;
            if (i < end) {
                sb1 = new StringBuffer();
                char ch = expr.charAt(i);
                if (ch != '"' ) { // fieldName or formula
                    // The name is read until an end character; at the end of the string j moves
                    // past the last character so the final append adds nothing.
                    for (j = i; endchar.indexOf(ch) == -1; ch = expr.charAt(j)) {
                        sb1.append(ch);
                        if(j >= expr.length() - 1 ) {j++; break;}
                        j++;
                    }
                } else { // JDBC query parameter
                    // Quoted name: the opening quote is copied and j stops at the closing quote,
                    // which the next append or the final append copies. For example "@\"Old\"+1"
                    // becomes "@\"New\"+1".
                    j = expr.indexOf('"', ++i);
                    sb.append(ch);
                    sb1.append(expr.substring(i,j));
                }
                if ( sb1.toString().equalsIgnoreCase(oname)) {
                    if (enclosed && ch != '"') sb.append('"').append(nname).append('"');
                    else sb.append(nname);
                } else sb.append(sb1);
            }
        }
        // Whatever follows the last symbol and name is copied unchanged.
        sb.append(expr.substring(j));// append the rest
        return sb.toString();
    }
    
    //rename the query of the report's data source if it is the renamed one
    void updateReportQueriable(jet.report.JetRptReportPanel report, String oldName, String newName) {
    
        jet.report.JetRptDataSource ds = report.getDataSource(null);
        String name = "";
        // The query name stored on the data source is compared ignoring case, and the query name
        // property is set only on a match.
        name = ds.sNQueryName;
        if((name = (oldName.toUpperCase().equals(name.toUpperCase())? newName : null)) != null)
            ds.uQueryName.set(name);
    }

    //rename the references to the old name in the properties of the report objects
    void updateReportEntity(jet.report.JetRptReportPanel report, String oldName, String newName) {
    
        // Walks every object of the report tree and renames, ignoring case, the property values
        // that refer to the old name.
        jet.util.TreeIterater iter = new jet.util.TreeIterater(report, false);
        jet.controls.JetObject con = null;
        String moldName = oldName.toUpperCase();
        while ((con=(jet.controls.JetObject)iter.next())!= null) {
            final Hashtable pts = con.getProperties();
            String tmpName = "";
            for (Enumeration e= pts.keys() ; e.hasMoreElements() ;) {
                jet.controls.JetProperty pt = (jet.controls.JetProperty)pts.get(e.nextElement());
                // Properties driven by another object hold that object's name, which is replaced
                // by newName as given, not upper-cased.
                if(pt.isChangeByOther()) {
                    tmpName = ((String)pt.getChangeByObject()).toUpperCase();
                    tmpName = (moldName.equals(tmpName.toUpperCase()))? newName : null;    
                    if(tmpName!= null) {
                        pt.setChangeByObject(tmpName);
                    }
                } else if ( (Object)pt instanceof jet.controls.JetColumnable ) {
                    // Column name properties compare their displayed value.
                    if ( (Object)pt instanceof jet.controls.JetColumnName ) {
                        tmpName = pt.getInspValue().toUpperCase();
                        tmpName = ( moldName.equals(tmpName.toUpperCase())) ? newName : null;
                        if(tmpName!= null) { 
                            pt.set(tmpName);
                        }
                    } else if ( (Object)pt instanceof jet.controls.JetVector ) {
                        Vector vs = ((jet.controls.JetVector)(Object)pt).get();
                        String tm = null;
                        for ( int k = 0; k < vs.size(); k++) {
                            tm = vs.elementAt(k).toString().toUpperCase();
                            tm = ( moldName.equals(tm.toUpperCase())) ? newName : null;
                            if(tm != null) {
                                pt.set(tm);
                            }
                        }
                    }
                }
            }
        }
    }
    
    // Param Summary Formula parameter summary&& param in formula enclosed by ":" 
    void checkMappingName(MergeInfos minfo,Resources destsrcrsc,int type) {
        
        Resources srcsrcrsc = (Resources)minfo.rsc[type];
        MultiUserCatalogAPI cat = (MultiUserCatalogAPI)minfo.dest.catapi;
        String uID = minfo.uID;
        jet.report.JetRptReportPanel rpt = (jet.report.JetRptReportPanel)minfo.src.getObj(minfo.rpthandle);
        JetUDBTreeNode f1,f2;// must be field , summary or parameter or formula
        for ( int i = minfo.length; --i >= 0;) {
            MergeInfo minfo1 = minfo.mInfo[i];
            if(minfo1.type != type) continue;
            switch(minfo1.flag) {
                case 0 : {// change the name, use the dest name, if conflict then no action
                    String oName = minfo1.oName;
                    if (oName.equalsIgnoreCase(minfo1.nName)) break;
                    f1 = (JetUDBTreeNode)srcsrcrsc.info.get(oName.toUpperCase());
                    f2 = (JetUDBTreeNode)destsrcrsc.info.get(oName.toUpperCase());//maybe is same to oName
                    String name = minfo1.nName;
                    for( int k = PARAM ; k <= SUMMARY ; k++) {   
                        if( k != type && minfo.rsc[k].info.get(name.toUpperCase()) != null){
                        }
                    }

                    // The destination lock on the old name is released only if this user obtained
                    // it when the conflict was recorded.
                    if ( !minfo1.locked) 
                        cat.unlock(rpt.getDataSource(null).sourceName.get(), f2.getQualifyName(), uID);
                    f2 = (JetUDBTreeNode)destsrcrsc.info.get(name.toUpperCase());// here the name is the dest name possible
                    if(f2 == null){
                        f1.name.set(name);
                        cat.replace(f1,cat.editCat);
                        cat.lock(f1.getQualifyName(), uID,f1);
                        updateRefNode(minfo,minfo1.oName,name);
                        updateReportEntity(rpt,minfo1.oName,name);
                        
                        // The source table is re-keyed from the old upper-cased name to the new
                        // one, so later lookups in this class find the renamed copy.
                        srcsrcrsc.info.remove(minfo1.oName.toUpperCase());
                        srcsrcrsc.info.put(name.toUpperCase(),f1);                        
                        minfo.remove(minfo1);
                        minfo1 = null;//no conflict
                        break;// no conflict
                    }                    
                    String quali = f2.getQualifyName();
                    // The new name exists in the destination; an equal definition is taken over if
                    // it can be locked, otherwise the entry stays as a conflict.
                    if(f1.isEqual(f2)) {
                        if(cat.lock(quali,uID)) {// same definition: take over the dest resource
                            f1.name.set(name);
                            cat.replace(f1,cat.editCat);
                            ((UserData)cat.lockList.get(quali)).obj = f1;
                            updateRefNode(minfo,minfo1.oName, name);
                            updateReportEntity(rpt, minfo1.oName, name);
                            srcsrcrsc.info.remove(minfo1.oName.toUpperCase());
                            srcsrcrsc.info.put(name.toUpperCase(),f1);
                            minfo.remove(minfo1);
                            minfo1 = null;// no conflict
                        } else {
                           minfo1.locked = true;
                        }
                    } else {
                        // locked records whether the lock on the clashing destination resource
                        // failed.
                        minfo1.locked = cat.lock(quali,uID)? false : true;
                    }
                    if (minfo1 != null)
                        minfo1.conflict = true;
                    break;
                }
                case 1 : {//replace the dest resource with the src one, keeping the dest instance name
                    String oName = minfo1.oName;
                    f1 = (JetUDBTreeNode)srcsrcrsc.info.get(oName.toUpperCase());
                    f2 = (JetUDBTreeNode)destsrcrsc.info.get(oName.toUpperCase());
                    // Here the destination instance name is copied onto the source copy before the
                    // replace and lock.
                    f1.setInstName(f2.getInstName());
                    cat.replace(f1,cat.editCat);
                    cat.lock(f1.getQualifyName(),uID,f1);
                    minfo.remove(minfo1);
                    break;
                }
                // Ignore: the entry is dropped and the destination definition is kept.
                case 2 : {
                    minfo.remove(minfo1);
                    break;
                }               
            }
        }           
    }
    
    Vector[] getSubElement(jet.report.JetRptReportPanel rpt) {
        // An empty String array is passed together with the report panel.
        return jet.report.JReportUtil.getInternalResource(rpt, new String[0]);
    }
    
    /**
     * Copies the listed files from srcPath to destPath. Names that are not existing regular files
     * under srcPath are skipped, and the method returns true whether or not anything was copied.
     */
    boolean copyFiles(String srcPath,String destPath,Vector files) throws IOException {
        
        int len = (files == null) ? 0 : files.size();
        // A null or empty list returns before any File objects are built.
        if ( len <= 0 ) return true;
        Vector srcfile = new Vector(len);
        Vector destfile = new Vector(len);
        for (int i = 0; i < len; i++ ) {
            String file = (String)files.elementAt(i);
            File f1 = new File(srcPath, file); 
            File f2 = null;
            if(f1.exists() && f1.isFile() ) {
                f2 = new File(destPath, file);
                srcfile.addElement(f1);
                destfile.addElement(f2);
            }
            //else : no such file , no action            
        }
        // Copying starts only after all existing sources are collected, and each source is paired
        // with the same relative name under destPath.
        int c = srcfile.size();
        File f1, f2;
        for (int i = 0; i < c; i++) {
            f1 = (File)srcfile.elementAt(i);
            f2 = (File)destfile.elementAt(i);
            copy(f1,f2);
        }
        return true;
    }
    
    /**
     * Streams src1 into des, overwriting it, in blocks of up to 262140 bytes until read returns
     * -1.
     */
    void copy(File src1, File des) throws IOException{
        
            FileInputStream fis = new FileInputStream(src1);
            FileOutputStream fos = new FileOutputStream(des);
            int len;
            byte[] buf = new byte[262140];
            while((len = fis.read(buf)) != -1) {
                fos.write(buf,0,len);
            }
            fis.close();
            fos.close(); 
    }
    
    /**
     * @param designer the file designer used to open the file
     * @param hdl the handle of view runs on
     * @param userID the user ID
     * @return the resources referenced by the view, by class
     */    
    Resources[] getResource(final MultiUserDesigner designer,final String hdl,final String userID) {
        
        // Builds one Resources per class for the query behind the data source of view hdl. The
        // tables hashtable is shared by every nested call, so each table is duplicated only once.
        Resources[] rsc = new Resources[ARRAYSIZE];
        Hashtable tables = new Hashtable();        
        MultiUserCatalogAPI cat = (MultiUserCatalogAPI)designer.catapi;
        jet.report.JetRptDataSource ds = designer.getDataSource(hdl);
        final String dbname = ds.sNSourceName;
        final String uQueryName = ds.sNQueryName;        

        int type = ARRAYSIZE;
        while (--type >= 0) {
            rsc[type] = new Resources();
        }          
        
        JetUQuery query;
        // When the data source's query name resolves to a query, its condition mapping names, used
        // fields, the query copy and copies of its union queries are collected.
        if ((query = cat.getQuery(dbname,uQueryName,userID))!=null) {
            final String [] mapingfields = cat.getConditionMappingnames(query,userID);
            getResource(dbname, rsc, mapingfields,cat,userID,tables);//includes parameters
            getResource(dbname, rsc, query.getUsedFiled(),cat,userID,tables);
            rsc[QUERY].add(cat.dup(query));
            //handle the union queries
            String queryNames[] = cat.getUnionQueries(dbname,uQueryName,userID);
            JetUQuery query1;
            for ( int ii = 0 ; ii < queryNames.length ; ii++) {
                query1 = cat.getQuery(dbname, queryNames[ii], userID);
                if ( query1 != null) {
                    query1 = (JetUQuery)cat.dup(query1);
                    RptPsqlQuery psqlQuery = query1.getPsqlQuery().getCopy();
                    psqlQuery.setUniverse(cat.editCat,dbname);
                    new JetUQuery(uQueryName,psqlQuery); 
                    rsc[QUERY].add(query1);
                }
            }
        } else {
            // Otherwise the name is resolved as another queriable, and its class code chooses the
            // bucket: 6 for a procedure, 8 for a user data source, 7 for an SQL file.
            JetUDBTreeNode query2 = (JetUDBTreeNode)cat.getQueriable(dbname,uQueryName,userID);
            int type1 = cat.getClassType(query2);
            switch(type1) {
                case 6: // procedure
                    rsc[PROCEDURE].add(cat.dup(query2));
                    
                    break;
                case 8: // user data source
                    rsc[USERDS].add(cat.dup(query2));
                    break;
                case 7: {// sql file: get the resources of the statement's parameters.
                    FileQuery fileQuery = ((JetUFileQuery)query2).getFileQuery();
                    // The SQL file statement is parsed against the database connection; on success
                    // the resources of its parameters are collected, and the file itself is always
                    // added.
                    boolean ok = fileQuery.parseStatement(cat.cat,dbname,(JetUJDBCConnection)cat.cat.getDatabase(dbname).getConnection());
                    if(ok) {
                        Hashtable pairs = fileQuery.getParameterValuePairs();
                        Vector v = new Vector();
                        
                        for(Enumeration e = pairs.keys();e.hasMoreElements();) {
                            JetUParameter par = (JetUParameter)e.nextElement();
                            v.add(par.getResourceName());                            
                        }
                        getResource(dbname,rsc,(String[])v.toArray(new String[0]),cat,userID,tables);
                    }
                    rsc[SQLFILE].add(cat.dup(query2));
                    break;
                }
                default :
                    break;
            }
            final String[] mappingfield = cat.getColumnMappingnames((JetUQueriable)query2);
            String[] mappingfield1;
            // For a user data source, the parameters named in its parameter string are added to
            // the column mapping names.
            if (type1 == 8) {
                Vector v;
                if ( (v = getMatchedParameters(cat,(JetUUserDataSource)query2,userID)) != null && v.size() >0 ) {
                    int len = v.size();
                    mappingfield1 = new String[mappingfield.length + len];
                    System.arraycopy(mappingfield,0,mappingfield1,0,mappingfield.length);
                    for(int i = 0 ; i < len ; i++)
                        mappingfield1[i+mappingfield.length] = (String)v.elementAt(i);
                } else {
                    mappingfield1 = mappingfield;
                }
            } else {
                mappingfield1 = mappingfield;
            }
            getResource(dbname, rsc, mappingfield1,cat,userID, tables);
        }  
        // Mapping fields of the data source itself are added last. A UserException is stored with
        // setError, and the resources gathered so far are still returned.
        try {
	    //add the special dataSource level mapping fields to the List;
	    ds.addMappngFldsToDS (null, true, true);
	    Vector dsMapFlds = ds.getMappingFlds (null);
	    String[] mapFlds = new String[dsMapFlds.size ()];
	    for (int x = mapFlds.length; --x >= 0;)
		mapFlds[x] = (String)dsMapFlds.elementAt (x);
	    getResource (dbname, rsc, mapFlds,cat,userID,tables);
        } catch (jet.exception.UserException ue) {
            cat.setError(ue);
        }
        return rsc;
    }      
    
    /**
     * Collects the resources of the given mapping names, and the resources they reference, into rsc.
     * @param dbname the database name
     * @param rsc the resources by class
     * @param mappingfields the mapping names
     * @param cat the catalog API
     * @param userID the user ID
     * @param tables the duplicated tables by qualified name
     */     
    void getResource(final String dbname, Resources[] rsc, final String[] mappingfields,MultiUserCatalogAPI cat,String userID, Hashtable tables) {
        
        // Each mapping name is resolved to a catalog handle, with a query-specific lookup as the
        // fallback; names that do not resolve are skipped.
        for ( int i = mappingfields.length; --i >= 0;) { 

            final String mappingfield = mappingfields[i];
            String handle;           
            if ((handle = cat.getHandle(dbname, mappingfield,userID)) == null) {
                handle = cat.getHandle(dbname, mappingfield, QUERY,userID);
            }
            if (handle == null) continue;// could be used in other report or no in query
            
            JetUDBTreeNode obj = (JetUDBTreeNode)cat.getObj(handle,userID);
            JetUTableView tb ;
            JetUDBTreeNode f ;
            String qualifyName;

            int type = cat.getClassType(obj);
            switch (type) {
                // Database field: the parent table is duplicated once per qualified name, and the
                // field copy is added only if that table copy has no field with this name yet.
                case 4 : {// db field
                     JetUDBTreeNode parent = (JetUDBTreeNode)obj.getParent();
                     if ( parent instanceof JetUTableView ) {
                         qualifyName = parent.getQualifyName();
                         if ((tb = (JetUTableView)tables.get(qualifyName)) == null ) {
                             tb = (JetUTableView)cat.dup(parent);
                             tables.put(qualifyName,tb);
                             rsc[TABLE].add(tb);
                         }
                         if ( tb!= null && tb.getFieldByResourceName(mappingfield) == null ) {
                             f = cat.dup(obj);
                             rsc[DBFIELD].add(f);
                             tb.addField((JetUField)f);
                         }
                     }
                     break;
                 }
                 case 5: {// query
                     // Queries are inserted at index 0, so they come before the queries added
                     // later by the caller.
                     rsc[QUERY].insert(cat.dup(obj),0);
                     break;
                 }
                 case 9: {// formula
                     // Formula: referenced fields, formulas and parameters not yet collected are
                     // gathered first by recursion, then the formula copy is added.
                     getResource(dbname, rsc, getRefMappings((((JetUFormula)obj).getRefDbFld()),rsc[0]),cat,userID,tables);
                     getResource(dbname, rsc, getRefMappings((((JetUFormula)obj).getRefFormuFld()),rsc[7]),cat,userID,tables);                                
                     getResource(dbname, rsc, getRefMappings((((JetUFormula)obj).getRefParamFld()),rsc[6]),cat,userID,tables);//recursion
                     rsc[FORMULA].add(cat.dup(obj));
                     break;
                 }
                 case 10: {// summary
                     // Summaries are read through the formula reference accessors and gather their
                     // references the same way before the summary copy is added.
                     getResource(dbname, rsc, getRefMappings((((JetUFormula)obj).getRefDbFld()),rsc[0]),cat,userID,tables);                                
                     getResource(dbname, rsc, getRefMappings((((JetUFormula)obj).getRefFormuFld()),rsc[7]),cat,userID,tables);                                
                     getResource(dbname, rsc, getRefMappings((((JetUFormula)obj).getRefParamFld()),rsc[6]),cat,userID,tables);
                     rsc[SUMMARY].add(cat.dup(obj));
                     break;
                 }
                 case 11: {// parameter
                     rsc[PARAM].add(cat.dup(obj));
                     break;
                 }
                 default :
                     break;
             }
        }
    }
     
    // returns the names which are not in rsc yet
    String[] getRefMappings(Vector v, Resources rsc) {
        
        String dbf[];
        int size = 0;
        dbf = new String[v == null? 0 : v.size()];
        for ( int i = dbf.length; --i >= 0;) {
            String dbfname = (String)v.elementAt(i);
            if (rsc.info.get(dbfname.toUpperCase())== null)
                dbf[size++] = dbfname;
        }
        // The array is trimmed only when some names were filtered out; a null v gives an empty
        // array.
        if ( size < dbf.length ) {
            String st[] = new String[size];
            System.arraycopy(dbf,0,st,0,size);
            dbf = st;
        }
        return dbf;   
    }
    
    /**
     * collects the resources of the database, the locked ones first
     */
    Resources[] getResource(MultiUserDesigner designer, String dbname) {
        
        Resources [] rsc = new Resources[ARRAYSIZE];
        Vector tables;
        MultiUserCatalogAPI cat = (MultiUserCatalogAPI)designer.catapi;
        int i = ARRAYSIZE;        
        while (--i >= 0) {
            rsc[i] = new Resources();
        }
        //the locked resources
        for( Enumeration e = cat.lockList.elements();e.hasMoreElements();) { 
            final JetUDBTreeNode obj = (JetUDBTreeNode)((UserData)e.nextElement()).obj;
            int type = cat.getClassType(obj);
            switch(type) {
                case 5 : {
                    rsc[QUERY].add(obj);                  
                    break;
                }
                // Class codes 2 and 3 both go into TABLE.
                case 2: 
                case 3: {
                    rsc[TABLE].add(obj);
                     break;
                 }
                 case 6: {
                     rsc[PROCEDURE].add(obj);
                     break;
                 }
                 case 7: {
                     rsc[SQLFILE].add(obj);
                     break;
                 }
                 case 8: {
                     rsc[USERDS].add(obj);
                     break;
                 }
                 case 11: {
                     rsc[PARAM].add(obj);
                     break;
                 }
                 case 10: {
                     rsc[SUMMARY].add(obj);
                     break;
                 }
                 case 9: {
                     rsc[FORMULA].add(obj);
                     break;
                 }
                 case 4: {
                     rsc[DBFIELD].add(obj);
                     break;
                 }
             }
        }
        JetUTableView tb;
        // Fields of every table are added before the table itself, each subject to the same name
        // check.
        tables = cat.getTablesInCurrentConnection(dbname);
        String name, name1; 
        for ( Enumeration e = tables.elements(); e.hasMoreElements();) {
            tb = (JetUTableView)e.nextElement(); 
            name = tb.getResourceName();
            for ( Enumeration e1 = tb.getFields().elements(); e1.hasMoreElements();) {
                final JetUDBTreeNode f = (JetUDBTreeNode)e1.nextElement();
                name1 = f.getResourceName();
                if ( rsc[DBFIELD].info.get(name1.toUpperCase()) == null )
                    rsc[DBFIELD].add(f);
            }
            if ( rsc[TABLE].info.get(name.toUpperCase()) == null ) {
                rsc[TABLE].add(tb);
            }
        }
        Vector procedures = null;
        
        try {
            // A catalog that cannot list procedures throws UnsupportedOperationException, which is
            // recorded and the procedures are left out.
            if ((procedures = cat.getProcedures(dbname)) != null ) {//unsupport operation exception
                for ( Enumeration e = procedures.elements(); e.hasMoreElements();) {
                    JetUDBTreeNode p = (JetUDBTreeNode)e.nextElement();
                    name = p.getResourceName();
                    if ( rsc[PROCEDURE].info.get(name.toUpperCase()) == null )                
                        rsc[PROCEDURE].add(p);                
                }
            }
        } catch (UnsupportedOperationException ue) {
            cat.setError(ue);
        }
        JetUDatabase database = cat.cat.getDatabase(dbname);
        JetUConnection conn = database.getConnection();
        Vector queries = null;
        // File queries are read only when the database has a connection.
        if(conn != null) {
            queries = conn.getFileQueries();
        }
        if (queries != null) {
            for ( Enumeration e = queries.elements(); e.hasMoreElements();) { 
                JetUDBTreeNode tmpQuery = (JetUDBTreeNode)e.nextElement();
                name = tmpQuery.getResourceName();
                if ( rsc[SQLFILE].info.get(name.toUpperCase()) == null )                
                    rsc[SQLFILE].add(tmpQuery);                
            }
        }
        Vector sources = database.getDataSources();
        if ( sources != null ) {
            for ( Enumeration e = sources.elements(); e.hasMoreElements();) {
                JetUDBTreeNode ds = (JetUDBTreeNode)e.nextElement();
                name = ds.getResourceName();
                if ( rsc[USERDS].info.get(name.toUpperCase()) == null )
                    rsc[USERDS].add(ds);
            }
        }
        // Parameters, formulas, summaries and queries are listed by name and fetched from the
        // database object by resource name.
        String[] tmp = cat.getParameter(dbname);
        for(i = tmp.length;--i >= 0;) {
            name = tmp[i];
            if ( rsc[PARAM].info.get(name.toUpperCase()) == null) {
                rsc[PARAM].add(database.getParameterByResourceName(name));
            }
        }
        tmp = cat.getFormulae(dbname);
        for(i = tmp.length;--i >= 0;) {
            name = tmp[i];
            if ( rsc[FORMULA].info.get(name.toUpperCase()) == null) {
                rsc[FORMULA].add(database.getFormulaByResourceName(name));
            }
        }

        tmp = cat.getSummaries(dbname);
        for(i = tmp.length;--i >= 0;) {
            name = tmp[i];
            if ( rsc[SUMMARY].info.get(name.toUpperCase()) == null) {
                rsc[SUMMARY].add(database.getSummaryByResourceName(name));
            }
        }
        
        tmp =  cat.getQueries(dbname);
        for(i = tmp.length;--i >= 0;) {
            name = tmp[i];
            if ( rsc[QUERY].info.get(name.toUpperCase()) == null) {
                rsc[QUERY].add(database.GetQueryByResourceName(name));
            }
        }

       return rsc;   
    }   
    
    // the parameters of the database which are used in the parameter string of the user data source
    private Vector getMatchedParameters(MultiUserCatalogAPI cat, JetUUserDataSource ds, String userID) {
        
        // Collects the database parameters named in the user data source's parameter string, using
        // exact matches; a name that appears twice is added twice. The loop ends only when the
        // helper returns null, so it depends on that call moving through sb. The result is never
        // null.
        StringBuffer sb = new StringBuffer(ds.getParameter());
        StringBuffer signal = null;
        String parName;
        int i;
        Vector macthV = new Vector();
        String[] allParas = cat.getParameter(ds.getDatabase().getResourceName(),userID);
        while ((parName = DbTools.getFirstParameterNameInString(sb, new StringBuffer())) != null) {
            for (i = 0; i < allParas.length; i++) {
                if (allParas[i].equals(parName)) {
                    macthV.addElement(allParas[i]);
                    break;
                }
            }
        }
        return macthV;        
    }         
}
