/*
 * Renames a value throughout a report object tree. The tree is loaded from a source path using the
 * universe and an optional resource store, and a TreeIterater walks it to rewrite properties, link
 * columns and conditions, URL patterns, chart definitions, filter expressions, action arguments
 * and on-the-fly measures whose names match the old value. The result is saved to a destination,
 * and the source is first renamed to a .bak file when both paths are the same. The walk edits some
 * nodes at once and queues other properties, which a second loop then rewrites by their type.
 * Conditional formatting and measure sets are recompiled last, after every other name has changed.
 */
package jet.universe;

import chart.ChartDefinition;

import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.JRLog;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetBLColumnable;
import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetMappingTable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.formula.JetRptFormula;
import jet.ireport.IDataContainer;
import jet.ireport.IReport;
import jet.report.ChartDefine;
import jet.report.JetChartProperty;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptSubLink;
import jet.report.SubReportLinks;
import jet.report.chart.JetRptChartPlatform;
import jet.report.conditionalFormatting.JetRptReportFormulaClassSet;
import jet.report.conditionalFormatting.JetRptReportUFormulaSet;
import jet.report.crosstabFormula.compiler.CrosstabFormulaCompiler;
import jet.report.crosstabFormula.compiler.CrosstabFormulaContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.variable.JetFormulaExpression;
import jet.report.filter.variable.JetParameterExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.formula.JetRptAbstractFormula;
import jet.report.formula.compiler.AbstractFormulaContainer;
import jet.report.link.URLPattern;
import jet.report.mode.actions.argExp.JetRptAtomicParamColumnArgExp;
import jet.report.onTheFlyFormula.DCScope;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.onTheFlyFormula.compiler.OnTheFlyFormulaCompiler;
import jet.report.onTheFlyFormula.compiler.OnTheFlyFormulaContainer;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.util.LinkPar;
import jet.util.TreeIterater;

/**
 * Keeps the universe and resource store used by every load, save and formula scope. The queued
 * properties and measure sets of one run live only in locals of replaceImpl.
 */
public class Replacement {
   /**
    * Maps short type names, accepted as the first token of an infos line with four or more tokens,
    * to fully qualified class names. getClass reads it and falls back to the token itself when the
    * name is absent.
    */
   static final Hashtable<String,String> mapping;
   /**
    * Null when the one-argument constructor is used. It is passed unchanged to RefReport loading
    * and saving and to the formula compilers in processFlyResource.
    */
   private ResourceStore m_resourceStore;
   /**
    * Universe handed to RefReport for loading and saving and to the DCScope and Scope objects
    * built for measure formulas.
    */
   private final JetUUniverse unvInst;
   
   public Replacement(JetUUniverse unv) {
      // Delegates without a resource store.
      this(unv, null);
   }
   
   public Replacement(JetUUniverse unv, ResourceStore resStore ) {
      m_resourceStore = resStore;
      unvInst = unv;
   }
   
   /**
    * Applies every replacement listed in infos to one loaded tree and saves once at the end. An
    * IOException or an unknown type name on any line therefore aborts the run before anything is
    * written.
    */
   public void replace(String src,
                       String dest, 
                       String cat,
                       String infos)
      throws jet.jetc.ReadFailureException,
      jet.jetc.WriteFailureException,
      IOException,
      ClassNotFoundException {
         JetObject root = null;
         try{
            // The tree is loaded before infos is opened. A ReadFailureException passes through
            // unchanged, while any other Throwable, errors included, is wrapped so callers see one
            // failure type.
            root = jet.universe.RefReport.loadObject(src, unvInst, m_resourceStore);
         } catch(jet.jetc.ReadFailureException e) {
            throw e;
         } catch(Throwable e) {
            throw new jet.jetc.ReadFailureException(e);
         }
         
         FileReader fr = null;
         LineNumberReader reader = null;
         try {
            // FileReader decodes with the platform default charset, so non-ASCII names in infos
            // depend on the system encoding.
            fr = new FileReader(new File(infos));
            reader = new LineNumberReader(fr);
            String line;
            Vector<String> tokens;
            // Each line of the infos file is one replacement. Exactly three tokens mean property,
            // old value and new value for objects of any type. With four or more tokens the first
            // token names the object type through getClass and the next three follow. Lines with
            // fewer tokens are skipped. Every other line runs the full pass outside the BV context.
            while((line = reader.readLine()) != null) {
               // A blank line yields no tokens and is skipped. A ClassNotFoundException from
               // getClass escapes this loop, and nothing is saved.
               tokens = parse(line);
               int size = tokens.size();
               if (size == 3)
                  replace(root, null, tokens.elementAt(0),
                          tokens.elementAt(1), tokens.elementAt(2), false, false);
               else if (size > 3)
                  replace(root, getClass(tokens.elementAt(0)), tokens.elementAt(1),
                          tokens.elementAt(2), tokens.elementAt(3), false, false);
            }
         } finally {
            // Closing the LineNumberReader also closes the wrapped FileReader, which makes the
            // second close a no-op. Close failures are swallowed so they cannot hide an exception
            // thrown by the loop.
            if (reader != null){
               try {
                  reader.close();
               } catch (Throwable ignore) {} finally {
                  reader = null;
               }
            }
            if (fr != null){
               try {
                  fr.close();
               } catch (Throwable ignore) {} finally {
                  fr = null;
               }
            }
         }
         
         // When writing back over the source, the original is renamed to src.bak first, so save
         // writes a fresh file and the earlier version remains as a copy.
         if (src.equals(dest))
            saveToBack(src);
         save(root, dest);
      }

   /**
    * Single-replacement variant: loads src, runs one pass with the given class filter and flags,
    * and saves as above. isQueriable is unboxed and passed as isBVorQNameOnly, so it must not be
    * null.
    */
   public void replace(String src,
                       String dest, 
                       Class obj,
                       String prop,
                       String oldVal,
                       String newVal,
                       Boolean isQueriable,
                       boolean isBVContext)
      throws jet.jetc.ReadFailureException,
      jet.jetc.WriteFailureException {
         JetObject root = null;
         try{
            root = jet.universe.RefReport.loadObject(src, unvInst, m_resourceStore);
         } catch(jet.jetc.ReadFailureException e) {
            throw e;
         } catch(Throwable e) {
            throw new jet.jetc.ReadFailureException(e);
         }
         
         // Load failures are reported the same way as in the infos variant above.
         replace(root, obj, prop, oldVal, newVal, isQueriable.booleanValue(), isBVContext);
         if (src.equals(dest))
            saveToBack(src);
         save(root, dest);
      }
   
   /**
    * Edits an already loaded tree in place and saves nothing. A null obj admits nodes of every
    * type.
    */
   public void replace(JetObject root,
                       Class obj,
                       String prop,
                       String oldVal,
                       String newVal,
                       boolean isBVorQNameOnly,
                       boolean isBVContext) {
      replaceImpl(root, obj, oldVal, newVal, isBVorQNameOnly, isBVContext);
   }
   
   /**
    * Works in two stages. The tree walk rewrites some nodes directly and queues properties in
    * noChgByProperties, and the queue is then rewritten by property type. Conditional formatting
    * and measure sets come last because they recompile from values that are already renamed.
    */
   private void replaceImpl(JetObject root,
                            Class obj,
                            String oldVal,
                            String newVal,
                            boolean isBVorQNameOnly,
                            boolean isBVContext) {
      // Level 6 traces the start and end of the pass and level 7 the intermediate stages. Message
      // strings are built only when that level is enabled.
      if ( JRLog.isTrace(6)) {
         JRLog.trace(6, "Replacement#replace("+ root + "," + obj +
            "," + oldVal + "," + newVal + "," + isBVorQNameOnly +
            "," + isBVContext + ") with unv= " + unvInst + ", START");
      }
      
      // next returns null once the walk is finished. One iterator serves whichever mode the flag
      // selects.
      TreeIterater iter = new TreeIterater(root, false, true);
      
      JetObject o;
      Hashtable<String,JetProperty> properties;
      Iterator<Map.Entry<String, JetProperty>> it;
      Map.Entry<String, JetProperty> entry;
      String key, lkey;
      JetProperty property;
      
      // Holds properties whose own value, not their change-by reference, is rewritten in the
      // second stage, in insertion order. A property can be queued twice, for example a ParentCol
      // that is also columnable. Its second visit sees the new value and rewrites it again only if
      // that value still equals oldVal ignoring case, which gives the same result.
      Vector<JetProperty> noChgByProperties = new Vector<JetProperty>();
      // to recreate dynamic measures
      Vector<JetObject> flyResources = new Vector<JetObject>();
      
      // Name-only mode edits nothing during the walk. It only queues properties whose lower-cased
      // key contains one of the listed fragments, so a key such as MyBVNameList matches by
      // substring.
      if (isBVorQNameOnly ){
         while ((o = (JetObject)iter.next()) != null ) {
            // isInstance admits subclasses of obj as well. Nodes that fail the filter are skipped,
            // but the walk still reaches their descendants.
            if (obj != null && !obj.isInstance(o) )continue;
            
            properties = o.getProperties();
            it = properties.entrySet().iterator();
            
            // In BV context only the BV-style name keys are queued, and the query-name scan below
            // is skipped for this node.
            if (isBVContext){
               while(it.hasNext()){
                  entry = it.next();
                  
                  key = entry.getKey();
                  key = key.toLowerCase();
                  if ( key.contains("blname") || key.contains("bvname")
                     || key.contains("rcname") || key.contains("bcname")){
                        noChgByProperties.add(entry.getValue());
                     }
               }
               continue;
            }
            
            while(it.hasNext()){
               entry = it.next();
               
               key = entry.getKey();
               key = key.toLowerCase();
               if ( key.contains("queryname") ){
                  noChgByProperties.add(entry.getValue());
               }
            }
            continue;
         }
      }else{
         // Full mode: type-specific nodes are rewritten during the walk, and each node's
         // properties are then either updated through their change-by reference or queued.
         while ((o = (JetObject)iter.next()) != null ) {
            if (obj != null && !obj.isInstance(o) )continue;
            
            // Only the first matching type in this chain is handled for each node.
            if (o instanceof JetFilterExpression) {
               replaceImpl_RefNameInJetExpression((JetFilterExpression) o, oldVal, newVal, isBVContext);
            } else if (o instanceof JetRptChartPlatform) {
               replaceImpl_ChartDefinition((JetRptChartPlatform) o, oldVal, newVal, isBVContext);
            } else if (o instanceof JetRptFlyFormulaMeasureSet) {
               // Measure sets are only collected here. processFlyResource renames their measures
               // and formulas after the walk, once the rest of the tree already uses the new name.
               flyResources.add((JetRptFlyFormulaMeasureSet) o);             
            } else if (o instanceof JetRptAtomicParamColumnArgExp) {
               // The argument value is rewritten here, and skipBranch is then called on the
               // iterator. This node's own properties are still scanned below.
               replaceImpl_CusActArgumentExp( (JetRptAtomicParamColumnArgExp) o, oldVal, newVal );
               iter.skipBranch();
            }
            
            // Every node that passed the filter has its properties scanned, including the nodes
            // handled above.
            properties = o.getProperties();
            it = properties.entrySet().iterator();
            
            while(it.hasNext()){
               entry = it.next();
               key = entry.getKey();
               property = entry.getValue();
               lkey = key.toLowerCase();
               
               // Data source names, mapping lists and bind keys are queued and skip the change-by
               // checks. The data source test uses the lower-cased key, while the other keys must
               // match exactly.
               if ( lkey.contains("dsname") || lkey.contains("datasourcename")){
                  noChgByProperties.add(property);
                  continue;
               }
               if ( key.equals("additionalMappingNames")){
                  noChgByProperties.add(property);
                  continue;
               }
               if (key.equals("BindColumn")) {
                  noChgByProperties.add(property);
                  continue;
               }
               if (key.equals("BindDataName")) {
                  noChgByProperties.add(property);
                  continue;
               }
               // These keys are queued but have no continue, so they still go through the
               // change-by checks below and can be queued a second time.
               if (key.equals("ParentCol")) {
                  noChgByProperties.add(property);
               } else if (key.equals("ChildCol")) {
                  noChgByProperties.add(property);
               } else if (key.equals("BasedOnSpecified") || key.equals("ShowValueName")) {
                  noChgByProperties.add(property);
               }
               
               // BV context edits the BL-side reference. A property changed by a BL name gets that
               // name replaced when it equals oldVal ignoring case, keeping its change type.
               // Otherwise BL-columnable and link properties are queued for a value rewrite.
               if (isBVContext){
                  if (property.isChangeByBL()){
                     // getChangeByBL must hold a String here. The comparison ignores case, so
                     // "Cust_ID" matches oldVal "CUST_ID".
                     String oStr = (String) property.getChangeByBL();
                     if (oStr.equalsIgnoreCase( oldVal )){
                        // The auto-value state is read before setChangeByBL and restored after it,
                        // so an automatic property stays marked automatic after the rename.
                        boolean isAutoNow = property.isCurrentAutoValue();
                        property.setChangeByBL(newVal, property.getChangeByBLType());
                        if( isAutoNow )property.setAsAutoValue(true);
                        if (JRLog.isTrace(6)) {
                           JRLog.trace(6, "Replacement#" + property.getParent()
                              + "'s " + property.getName() + " has updated "
                              +"ChangedBy(OTH) from \""+oStr+"\" to \""+newVal+"\"");
                        }
                     }
                  }else if (property instanceof JetBLColumnable) {
                     noChgByProperties.add(property);
                  }else if (property instanceof JetLink){
                     noChgByProperties.add(property);
                  }
                  
                  continue;
               }else{
                  // Outside BV context the change-by object is compared and replaced in the same
                  // way, keeping getChangeByBLType as its type. Columnable and link properties are
                  // queued, as are keys containing DetailJoin, DetailCols or SubColumn. Those
                  // three key tests use the original key and are case-sensitive, unlike the data
                  // source test.
                  if (property.isChangeByOther()){
                     String oStr = (String) property.getChangeByObject();
                     if (oStr.equalsIgnoreCase( oldVal )){
                        boolean isAutoNow = property.isCurrentAutoValue();
                        property.setChangeByObject(newVal, property.getChangeByBLType());
                        if( isAutoNow )property.setAsAutoValue(true);
                        if (JRLog.isTrace(6)){
                           JRLog.trace(6, "Replacement#" + property.getParent()
                              + "'s " + property.getName() + " has updated "
                              +"ChangedBy(BL) from \""+oStr+"\" to \""+newVal+"\"");
                        }
                     }
                  }else if (property instanceof JetColumnable){
                     noChgByProperties.add(property);
                  }else if (property instanceof JetLink){
                     noChgByProperties.add(property);
                  }else if (key.contains("DetailJoin")){
                     noChgByProperties.add(property);
                  }else if (key.contains("DetailCols")){
                     noChgByProperties.add(property);
                  }else if (key.contains("SubColumn")){
                     noChgByProperties.add(property);
                  }
                  
                  continue;
               }
            }
         }
      }
      
      if (JRLog.isTrace(7)) {
         JRLog.trace(7, "Replacement#replace("+ root + "," + obj +
            "," + oldVal + "," + newVal + "," + isBVorQNameOnly +
            "," + isBVContext + ") with unv= " + unvInst + ", 1/4");
      }
      
      // Each queued property is rewritten by the first type that matches: link, chart property,
      // string, then list. A queued property of any other type is left unchanged.
      Iterator xIt = noChgByProperties.iterator();
      while(xIt.hasNext()){
         property = (JetProperty) xIt.next();
         if (property instanceof JetLink ){
            replaceImpl_LinkProperties((JetLink)property, oldVal, newVal, isBVContext);
         }else if(property instanceof JetChartProperty){
            replaceImpl_ChartPropertyOnly( (JetChartProperty)property, oldVal, newVal );
         }else if(property instanceof JetString ){
            replaceImpl_StringProperty( (JetString) property, oldVal, newVal );
         }else if(property instanceof JetVector ){
            replaceImpl_ListProperty( (JetVector) property, oldVal, newVal );
         }
      }
      
      if (JRLog.isTrace(7)) {
         JRLog.trace(7, "Replacement#replace("+ root + "," + obj +
            "," + oldVal + "," + newVal + "," + isBVorQNameOnly +
            "," + isBVContext + ") with unv= " + unvInst + ", 2/4");
      }
      // Only a report set root gets its reports' conditional formatting recompiled. A name for
      // which getReport returns null is skipped.
      if (root instanceof JetRptReportSet){
         JetRptReportSet rst = (JetRptReportSet) root;
         String rptNames[] = rst.getAllReportsName();
         for (int i=0; i<rptNames.length; i++){
            JetRptReport rpt = rst.getReport(rptNames[i]);
            if (rpt != null)
               processConditionalFormatting( rpt );
         }
      }
      
      if (JRLog.isTrace(7)) {
         JRLog.trace(7, "Replacement#replace("+ root + "," + obj +
            "," + oldVal + "," + newVal + "," + isBVorQNameOnly +
            "," + isBVContext + ") with unv= " + unvInst + ", 3/4");
      }
      // Measure sets are processed after all properties and conditional formatting have been
      // updated.
      processFlyResource(flyResources, oldVal, newVal, isBVContext);
      if ( JRLog.isTrace(6)) {
         JRLog.trace(6, "Replacement#replace("+ root + "," + obj +
            "," + oldVal + "," + newVal + "," + isBVorQNameOnly +
            "," + isBVContext + ") with unv= " + unvInst + ", END");
      }
   }
   
   /**
    * Link types 0 and 2 carry sub-report column pairs and a target condition table, and any other
    * type is handled as a URL pattern list. The BV flag picks either the BL column pair or the
    * plain pair, so each pass changes only one side of each pair.
    */
   private void replaceImpl_LinkProperties(JetLink linkProp, String oldVal,String newVal, boolean isBVContext){
      int type = linkProp.getLinkType();
      if (type == 0 || type == 2){
         if (JRLog.isTrace(6)) {
            JRLog.trace(6, "Replacement#"+linkProp.getParent().getInstNameDirectly()
               + "'s LinkToREPORT/LC/FILTER START!");
         }
         SubReportLinks l = linkProp.getLink();
         
         // When the link set or its list is null, the column pairs are skipped, but the condition
         // table below is still processed.
         if (l != null && l.links != null){
            if (isBVContext){
               for(int i=0; i<l.links.size(); i++){
                  JetRptSubLink sub = (JetRptSubLink) l.links.elementAt(i);
                  replaceImpl_StringProperty( sub.blMainColumn, oldVal, newVal );
                  replaceImpl_StringProperty( sub.blSubColumn, oldVal, newVal );
               }
            }else{
               for(int i=0; i<l.links.size(); i++){
                  JetRptSubLink sub = (JetRptSubLink) l.links.elementAt(i);
                  replaceImpl_StringProperty( sub.mainColumn, oldVal, newVal );
                  replaceImpl_StringProperty( sub.subColumn, oldVal, newVal );
               }
            }
         }
         
         JetObject linkOwner = linkProp.getParent();
         
         // The owner's LinkTargetCompCondition property, when present, is read as a mapping table
         // whose lists hold condition strings that LinkPar parses.
         JetMappingTable linkCondi = (JetMappingTable) linkOwner.nameToProperty("LinkTargetCompCondition");
         if (linkCondi != null){
            Map<String, List<String>> condiMap =  linkCondi.getMappingHash();
            Iterator<Map.Entry<String, List<String>>> mapIt = condiMap.entrySet().iterator();
            boolean hasOne = false;
            while( mapIt.hasNext() ){
               Map.Entry<String, List<String>> entry = mapIt.next();
               List<String> condiStrVec = entry.getValue();
               String s;
               for(int cI=0; cI<condiStrVec.size(); cI++){
                  s = condiStrVec.get(cI);
                  // Null and blank entries are left as they are.
                  if (s == null || s.trim().length() == 0)
                     continue;
                  LinkPar par = new LinkPar(s);
                  // A left operand starting with "[" is never renamed, while the right operand is
                  // compared whatever its form. With oldVal "id", a condition with left "ID" and
                  // right "[ID]" has only its left set to newVal.
                  if (!par.left.startsWith("[") && par.left.equalsIgnoreCase( oldVal )) {
                     par.left = newVal;
                     hasOne = true;
                  }
                  if (par.right.equalsIgnoreCase( oldVal )) {
                     par.right = newVal;
                     hasOne = true;
                  }
                  
                  // Every non-blank entry is written back from par.toString(), even when nothing
                  // in it matched.
                  condiStrVec.set(cI, par.toString());
               }
            }
            
            if (hasOne && JRLog.isTrace(6)) {
               JRLog.trace(6, "Replacement#"+linkProp.getParent().getInstNameDirectly()
                  + "'s LinkCondition Updated!");
            }
         }
         
         if (JRLog.isTrace(6)) {
            JRLog.trace(6, "Replacement#"+linkProp.getParent().getInstNameDirectly()
               + "'s LinkToREPORT/LC/FILTER END!");
         }
      }else{
         // Builds a new list of the same size and installs it only when some pattern matched, so a
         // list without matches keeps its original object.
         List<URLPattern> patterns = linkProp.getURLPatternList();
         if (patterns != null){
            boolean isHasOne = false;
            String name;
            List<URLPattern> newPatterns = new Vector<URLPattern>(patterns.size());
            Iterator<URLPattern> it = patterns.iterator();
            URLPattern p;
            while(it.hasNext()){
               p = it.next();
               // A type 2 pattern holds a value and a BL value. Only the side chosen by the BV
               // flag is compared and replaced, with newVal upper-cased, and the other side is
               // copied. Outside BV context, pattern value "cust_id" with oldVal "CUST_ID" and
               // newVal "custNo" becomes value "CUSTNO" with the BL value kept.
               if (p.getPatternType() == 2){
                  if (isBVContext){
                     name = p.getBLPatternValue();
                     // oldVal is the receiver of the comparison, so a null name simply fails to
                     // match.
                     if (oldVal.equalsIgnoreCase( name )){
                        newPatterns.add( new URLPattern(p.getPatternValue(), newVal.toUpperCase() ));
                        isHasOne = true;
                     }else{
                        newPatterns.add( p );
                     }
                  }else{
                     name = p.getPatternValue();
                     if (oldVal.equalsIgnoreCase( name )){
                        newPatterns.add( new URLPattern( newVal.toUpperCase(),p.getBLPatternValue()) );
                        isHasOne = true;
                     }else{
                        newPatterns.add( p );
                     }
                  }
               }else if(p.getPatternType() == 4){
                  name = p.getPatternValue();
                  if (oldVal.equalsIgnoreCase( name )){
                     newPatterns.add( new URLPattern(4, newVal) );
                     isHasOne = true;
                  }else{
                     newPatterns.add( p );
                  }
               }else{
                  newPatterns.add( p );
               }
            }
            
            if (isHasOne){
               linkProp.setURLPatternList( newPatterns );
               if ( JRLog.isTrace(6)) {
                  JRLog.trace(6, "Replacement#"+ linkProp.getParent().getInstNameDirectly()
                     + ",s LinkToURL/Mail has updated!");
               }
            }
         } /* linkProp4URL */
      }
   }
   
   /**
    * Renames x and y, and renames z only when b3D is set. A null definition changes nothing. The
    * fields are edited in place on the object returned by getObject, with no set call afterwards.
    */
   private void replaceImpl_ChartPropertyOnly(JetChartProperty chartProp, String oldVal, String newVal){
      ChartDefine c = (ChartDefine) chartProp.getObject();
      
      boolean hasOne = false;
      if ( c != null && c.x != null && c.x.equalsIgnoreCase(oldVal)){ c.x=newVal; hasOne=true;}
      if ( c != null && c.y != null && c.y.equalsIgnoreCase(oldVal)){ c.y=newVal; hasOne=true;}
      if ( c != null && c.b3D && c.z != null && c.z.equalsIgnoreCase(oldVal)){ c.z=newVal; hasOne=true;}
      if (hasOne && JRLog.isTrace(6)) {
         JRLog.trace(6, "Replacement#" + chartProp.getParent()
            + "'s " + chartProp.getName() + "(ChartProperty) has updated!");
      }
   }
   
   private void replaceImpl_StringProperty(JetString strProp, String oldVal, String newVal){
      String oStr = strProp.toUnitString();
      // A property without a unit string is left alone.
      if (oStr == null )return;
      
      if (oStr.equalsIgnoreCase( oldVal )){
         // Column-name properties store upper case. With newVal "custNo", a JetColumnName becomes
         // "CUSTNO" and any other string property becomes "custNo". The reassignment only affects
         // this call.
         newVal = (strProp instanceof JetColumnName) ? newVal.toUpperCase() : newVal;
         // The auto-value mark is saved before setUnitValue and restored after it, as for
         // change-by values.
         boolean isAutoNow = strProp.isCurrentAutoValue();
         strProp.setUnitValue(newVal);
         if ( isAutoNow )strProp.setAsAutoValue(true);
         if (JRLog.isTrace(6)) {
            JRLog.trace(6, "Replacement#" + strProp.getParent()
               + "'s " + strProp.getName() + " has updated "
               +"from \""+oStr+"\" to \""+newVal+"\"");
         }
      }
   }
   
   /**
    * Returns at once for a null or empty list. Matching items are replaced by newVal without a
    * case change, null items are kept, and the new vector is set only when an item matched. For
    * example, [A, B, a] with oldVal "a" and newVal "C" becomes [C, B, C].
    */
   private void replaceImpl_ListProperty(JetVector listProp, String oldVal, String newVal){
      Vector oVec = listProp.get(); 
      int osize = (oVec==null) ? 0 : oVec.size();
      if (osize == 0) return;
      
      String oItem;
      boolean hasOne = false;
      Vector<String> nVec = new Vector<String>(osize);
      for(int i=0; i<osize; i++){
         oItem = (String) oVec.get(i);
         if ( oItem != null && oItem.equalsIgnoreCase( oldVal )){
            nVec.add( newVal );
            hasOne = true;
         }else{
            nVec.add( oItem );
         }
      }
      
      if (hasOne){
         boolean isAutoNow = listProp.isCurrentAutoValue();
         listProp.set( nVec );
         if ( isAutoNow )listProp.setAsAutoValue(true);
         if (JRLog.isTrace(6)) {
            JRLog.trace(6, "Replacement#" + listProp.getParent()
               + "'s " + listProp.getName() + " has updated "
               +"from "+oVec+" to "+nVec);
         }
      }
   }
   
   /**
    * Recompiles the report's conditional formatting so it sees the renamed values. If either call
    * throws, the report's children that are formula class sets or user formula sets are removed
    * through the basic component logic.
    */
   private void processConditionalFormatting(JetRptReport rpt){
      try{
         // recreate conditional formatting
         rpt.getConditionalFormattingManager().forceRecompile(true);
         rpt.getConditionalFormattingManager().compileCfFormula(null,null);
      }catch (Exception e){
         if ( JRLog.isTrace(6)) {      
            JRLog.trace(6, e);
         }
         
         Vector chd = rpt.getChildren();
         for (int i=0; i<chd.size(); i++){
             Object o = chd.get(i);
             if (o instanceof JetRptReportFormulaClassSet) {
                ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) o);
            } else     if (o instanceof JetRptReportUFormulaSet) {
               ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) o);
            }
         }
      }
   }   

   /**
    * A queued measure set is processed only when its data source type matches the pass: 2 in BV
    * context and 0 otherwise. Its measures are renamed directly, and its formulas are renamed and
    * recompiled through a formula container.
    */
   private void processFlyResource(List<JetObject> flyResources,
                                   String oldVal,
                                   String newVal,
                                   boolean isBVContext) {
                                      Iterator<JetObject> fIt = flyResources.iterator();
                                      while (fIt.hasNext()) {
                                         JetObject jObj = fIt.next();
                                         if (jObj instanceof JetRptFlyFormulaMeasureSet) {
                                            JetRptFlyFormulaMeasureSet set = (JetRptFlyFormulaMeasureSet) jObj;
                                            
                                            if (isBVContext) {
                                               if (set.getDataSourceType() != 2)
                                                  continue;
                                            }else {
                                               if (set.getDataSourceType() != 0)
                                                  continue;
                                            }
                                            
                                            // Children fall into three groups: formulas, renamed
                                            // below; measures, renamed at once; and other
                                            // children, which are removed only when the set has no
                                            // formulas.
                                            List children = set.getChildren();
                                            List<JetRptAbstractFormula> fmls = new Vector<JetRptAbstractFormula>();
                                            List<JetObject> toDelObjs = new Vector<JetObject>();
                                            
                                            for (int i = 0; i < children.size(); i++) {
                                               JetObject o = (JetObject) children.get(i);
                                               if (o instanceof JetRptAbstractFormula) {
                                                  fmls.add((JetRptAbstractFormula) o);
                                               } else if (o instanceof JetRptFlyMeasure) {
                                                  JetRptFlyMeasure m = (JetRptFlyMeasure) o;
                                                  // BV context compares the measure's based field name
                                                  // and writes newVal to BasedFieldName. Otherwise the
                                                  // reference mapping name is compared and newVal goes
                                                  // to BasedMappingName, in both cases through
                                                  // nameToProperty.
                                                  if (isBVContext) {
                                                     String ostr = m.getBasedFieldName();
                                                     if (ostr.equalsIgnoreCase(oldVal)) {
                                                        m.nameToProperty("BasedFieldName").set(newVal);
                                                        if (JRLog.isTrace(6)) {
                                                           JRLog.trace(6, "Replacement#FlyMeasure("
                                                              + m.getName() + ")'s BasedFieldName has updated "
                                                              + "from \"" + ostr + "\" to \"" + newVal + "\"");
                                                        }
                                                     }
                                                  } else {
                                                     String ostr = m.getRefMappingName();
                                                     if (ostr.equalsIgnoreCase(oldVal)) {
                                                        m.nameToProperty("BasedMappingName").set(newVal);
                                                        if (JRLog.isTrace(6)) {
                                                           JRLog.trace(6, "Replacement#FlyMeasure("
                                                              + m.getName() + ")'s BasedMappingName has updated "
                                                              + "from \"" + ostr + "\" to \"" + newVal + "\"");
                                                        }
                                                     }
                                                  }
                                               } else {
                                                  toDelObjs.add(o);
                                               }
                                            }
                                            
                                            // The scope and container depend on the set's parent.
                                            // A data container parent gives a DCScope, with a
                                            // crosstab container for crosstabs and an on-the-fly
                                            // container otherwise. Any other parent gives a Scope
                                            // built from the owning report and the set's query
                                            // info.
                                            if (fmls.size() > 0) {
                                               AbstractFormulaContainer fc = null;
                                               Scope scope = null;
                                               if (set.getParent() instanceof IDataContainer) {
                                                  scope = new DCScope(unvInst,
                                                     (IDataContainer) set.getParent());
                                                  if (set.getParent() instanceof JetRptCTCrossTab) {
                                                     fc = new CrosstabFormulaContainer((DCScope) scope, true);
                                                  } else {
                                                     fc = new OnTheFlyFormulaContainer(scope, true);
                                                  }
                                               }else{
                                                   IReport rpt = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(set);
                                                   scope = new Scope(rpt, unvInst, set.getQueryInfo());
                                                   fc = new OnTheFlyFormulaContainer(scope, true);
                                               }
                                               
                                               // Every formula of the set is wrapped and registered
                                               // on the container before RenameTool, which is built
                                               // on that container, renames any of them.
                                               Vector<JetRptFormula> rptFormulas = new Vector<JetRptFormula>();
                                               for (JetRptAbstractFormula f : fmls) {
                                                  JetRptFormula rptf = new JetRptFormula(f.getMappingName(), f
                                                     .getFormulaExpression(),
                                                     fc);
                                                  rptFormulas.add(rptf);
                                               }
                                               fc.setWaitForCompileFormulaList(rptFormulas);
                                               RenameTool tool = new RenameTool(fc,this);
                                               
                                               boolean hasOne = false;
                                               for (JetRptAbstractFormula f : fmls) {
                                                  JetUFormula ufml = f.getJetUFormula();
                                                  String oStr = ufml.getExpression();
                                                  tool.updateFormula(ufml, oldVal, newVal);
                                                  // Only the new expression is trimmed, and the test
                                                  // ignores case. A rename that changes only letter
                                                  // case, such as oldVal "amt" to newVal "AMT", is
                                                  // therefore not counted, and the formula is neither
                                                  // modified nor recompiled.
                                                  String nStr = ufml.getExpression().trim();
                                                  
                                                  if (!oStr.equalsIgnoreCase(nStr)) {
                                                     hasOne = true;
                                                     f.modify(nStr, nStr);
                                                     if (JRLog.isTrace(6)) {
                                                        JRLog.trace(6, "Replacement#UFormula("
                                                           + f.getName() + ")'s expression from {" + oStr
                                                           + "} to {" + nStr + "}");
                                                     }
                                                  }
                                               }
                                               
                                               // Recompilation runs once per set, only when some
                                               // expression changed, using the compiler that
                                               // matches the container chosen above.
                                               if (hasOne) {
                                                  if (set.getParent() instanceof JetRptCTCrossTab) {
                                                     new CrosstabFormulaCompiler((DCScope) scope,m_resourceStore)
                                                        .compileCTFormulas();
                                                  } else {
                                                     (new OnTheFlyFormulaCompiler(scope, m_resourceStore))
                                                        .compileOnTheFlyFormulas(true);
                                                  }
                                               }
                                            } else {
                                               // A set without formulas has its children that are
                                               // neither formulas nor measures removed.
                                               Iterator<JetObject> dIt = toDelObjs.iterator();
                                               while (dIt.hasNext()) {
                                                  JetObject dObj = dIt.next();
                                                  ObjectLogicFactory.getBasicComponentLogic().remove(dObj);
                                               }
                                            }
                                         }
                                      }
                                   }
   
   /**
    * Processes the definition only when its BV-data flag equals the pass context, then sets it
    * back on the platform.
    */
   private void replaceImpl_ChartDefinition(JetRptChartPlatform chart, String oldVal, String newVal, boolean isBVContext){
      ChartDefinition def=chart.getChartDefinition();
      if (def.isBVData()==isBVContext){
         def.processReplaceChartDefinition(oldVal, newVal);
         chart.setDefinition(def);
         if (JRLog.isTrace(6)) {
            JRLog.trace(6, "Replacement#" + chart.getInstNameDirectly()
               + "'s ChartDefinition has looped!");
         }
      }
   }
   
   /**
    * Chooses the expression class from the numeric type code. Codes outside the three groups below
    * are left untouched.
    */
   private void replaceImpl_RefNameInJetExpression(JetFilterExpression jetFilter, String oldVal, String newVal, boolean isBVContext) {
      switch (jetFilter.getType()) {
         case 32769:
         case 32800:
         case 32832:
            // A reference expression is renamed only when its qualify-name flag equals the BV
            // context. The attribute name is compared ignoring case.
            JetReferenceExpression f = (JetReferenceExpression) jetFilter;
            if (f.isQualifyName() == isBVContext) {
               String ext = f.getAtrributeName();
               if (ext.equalsIgnoreCase(oldVal)) {
                  f.setAttributeName(newVal);
                  if (JRLog.isTrace(6)) {
                     JRLog.trace(6, "Replacement#IRexp has updated from @R(" + ext + ") To @R(" + newVal + ")");
                  }
               }
            }
            break;
            
            
         case 32772:
         case 32896:
         case 33024:
            // A formula expression follows the same rule, applied to its formula name.
            JetFormulaExpression f2 = (JetFormulaExpression) jetFilter;
            if (f2.isQualifyName() == isBVContext) {
               String ext = f2.getFormulaName();
               if (ext.equalsIgnoreCase(oldVal)) {
                  f2.setFormulaName(newVal);
                  if (JRLog.isTrace(6)) {
                     JRLog.trace(6, "Replacement#IFexp has updated from @F(" + ext + ") To @F(" + newVal + ")");
                  }
               }
            }
            break;
            
         case 32776:
            // Parameter values are renamed whatever the BV context is. Null values are kept, and
            // the list is replaced only when some value matched.
            Vector oVec = ((JetParameterExpression) jetFilter).getParaValue();
            
            Vector<String> nVec = new Vector<String>();
            boolean changed = false;
            for (int i = 0; i < oVec.size(); i++) {
               String value = (String) oVec.get(i);
               if (value != null && value.equalsIgnoreCase(oldVal)) {
                  nVec.add(newVal);
                  changed = true;
               }else{
                  nVec.add(value);
               }
            }
            
            if (changed) {
               ((JetParameterExpression)jetFilter).setParaValue(nVec);
               if (JRLog.isTrace(6)) {
                  JRLog.trace(6, "Replacement#IPExp has updated from @PV(" + oVec + ") To @PV(" + nVec + ")");
               }
            }
            break;
      }   
   }
   
   /**
    * oldVal is the receiver, so a null value does not match. On a match, newVal is stored through
    * setConst.
    */
   private void replaceImpl_CusActArgumentExp( JetRptAtomicParamColumnArgExp argExp, String oldVal, String newVal) {
      String oStr = (String) argExp.getValue();
      if (oldVal.equalsIgnoreCase( oStr )){
         argExp.setConst(newVal);
         if (JRLog.isTrace(6)) {
            JRLog.trace(6, "Replacement#CusAction's Columnabe-Argument from \"" + oldVal + "\" to \"" + newVal + "\"");
         }
      }
   }
   
   static{
      // Keys are stored exactly as written, so getClass lookups are case-sensitive. A type name
      // not listed here must be a fully qualified class name.
      mapping=new Hashtable<String,String>();
      
      mapping.put("Report",			"jet.report.JetRptReportPanel"	);
      mapping.put("SubReport"		,	"jet.report.JetRptSubReport"	);
      mapping.put("ReportHeader"	,	"jet.report.JetRptHeaderPanel"	);
      mapping.put("ReportFooter"	,	"jet.report.JetRptFooterPanel"	);
      mapping.put("Page"			,	"jet.report.JetRptPagePanel"	);
      mapping.put("PageHeader"	,	"jet.report.JetRptPageHeaderPanel"	);
      mapping.put("PageFooter"	,	"jet.report.JetRptPageFooterPanel"	);
      mapping.put("Group"			,	"jet.report.JetRptGroupPanel"	);
      mapping.put("GroupHeader"	,	"jet.report.JetRptGroupHeaderPanel");
      mapping.put("GroupFooter"	,	"jet.report.JetRptGroupFooterPanel");
      mapping.put("Detail",			"jet.report.JetRptDetail"					);
      mapping.put("Arc",				"jet.report.JetRptArcShape"				);
      mapping.put("Box",				"jet.report.JetRptGTBox"					);
      mapping.put("Line",				"jet.report.JetRptLine"						);
      mapping.put("Oval",				"jet.report.JetRptOvalShape"				);
      mapping.put("RoundBox",			"jet.report.JetRptRoundBoxShape"			);
      mapping.put("Label",			"jet.report.JetRptTextField"				);
      mapping.put("DBField",			"jet.report.JetRptDBField"					);
      mapping.put("MediaField",		"jet.report.JetRptMediaField"				);
      mapping.put("SystemField",		"jet.report.JetRptSystemField"				);
      mapping.put("Parameter",		"jet.report.JetRptParameterField"			);
      mapping.put("Image",			"jet.report.JetRptPicture"					);
      mapping.put("Text",				"jet.report.JetRptTextObject"				);
      
      mapping.put("ChartPlatform",		"jet.report.JetRptChartPlatform"		);
      mapping.put("ChartCoordinatepaper",	"jet.report.JetRptChartCoordinatepaper"	);
      mapping.put("ChartLabel",		"jet.report.JetRptChartLabel"				);
      mapping.put("ChartLegend",		"jet.report.JetRptChartLegend"				);
      
      mapping.put("CrossTab",			"jet.report.JetRptCTCrossTab"				);
      mapping.put("CTAggField",		"jet.report.JetRptCTAggField"				);
      mapping.put("CTAggInfo",		"jet.report.JetRptCTAggInfo"				);
      mapping.put("CTDBField",		"jet.report.JetRptCTDBField"				);
      mapping.put("CTHdDBField",		"jet.report.JetRptCTHdDBField"				);
      mapping.put("CTHdTextField",	"jet.report.JetRptCTHdTextField"			);
   }
   
   /**
    * Splits a line into tokens separated by spaces, where runs of spaces count as one separator
    * and tabs are not separators. For example, DBField Text "Cust Name" CUSTNAME gives DBField,
    * Text, Cust Name and CUSTNAME.
    */
   Vector<String> parse(String line){
      char state=(char)0;
      Vector<String> tokens=new Vector<String>();
      int index;
      
      // The loop ends when index becomes -1, after the last token is taken or when only spaces
      // remain. An empty line gives index 0 and no tokens.
      for (index=line.length(); index!=-1 && index>0; ){
         // state keeps the first non-space character. On an empty remainder it keeps its previous
         // value, and the search that follows on the empty string then returns -1.
         while(line.length()>0 && (state=line.charAt(0))==' ')
            line=line.substring(1);
         
         // A quoted token runs to the next quote that has no backslash before it. Each escaping
         // backslash is cut, and the search then resumes just past the kept quote, so "a\"b"
         // yields a"b. An unterminated quote leaves index at -1, and the rest of the line is kept
         // whole, opening quote included.
         if (state=='"'){
            // parse string
            for (index=1; (index=line.indexOf('"', index))!=-1 && line.charAt(index-1)=='\\';)
               line=line.substring(0, index-1)+line.substring(index);
            
            if (index!=-1){
               tokens.addElement(line.substring(1, index));
               line=line.substring(index+1);
            }
         }else{
            // The search starts at 1, so the first character always belongs to the token. When no
            // space remains, the rest of the line becomes the final token below.
            index=line.indexOf(' ', 1);
            if(index!=-1){
               // parse ident
               tokens.addElement(line.substring(0, index));
               line=line.substring(index+1);
            }
         }
         
         if (index==-1 && line.length()>0)
            tokens.addElement(line);
      }
      
      return tokens;
   }
   
   /**
    * Renames src to src.bak so that save can write a fresh file at the same path.
    */
   void saveToBack(String src){
      File f =new File(src);
      File tmp =new File(src + ".bak");
      f.renameTo(tmp);
   }
   
   /**
    * Only a report set root passes its instance name to RefReport.save, and any other root passes
    * null. An UnsupportedOperationException from saving is rethrown as a WriteFailureException.
    */
   void save(JetObject root, String dest)
      throws jet.jetc.WriteFailureException{
         String rootName = null;
         if (root instanceof JetRptReportSet) {
            rootName = ((JetRptReportSet)root).getInstNameDirectly();
         }
         
         try{
            jet.universe.RefReport.save(root, dest, unvInst, rootName, m_resourceStore);
         }catch(UnsupportedOperationException e){
            throw new jet.jetc.WriteFailureException();
         }
      }
   
   /**
    * Resolves the type token of an infos line. A name from mapping, such as Label, gives its
    * mapped class, any other token is loaded as a class name, and an unknown name throws
    * ClassNotFoundException. The String parameter makes this an overload rather than
    * Object.getClass.
    */
   public Class getClass(String name)
      throws ClassNotFoundException{
         // first get class name in mapping, then get the name as a class name.
         String temp=mapping.get(name);
         return Class.forName((temp==null) ? name : temp);
      }
}
