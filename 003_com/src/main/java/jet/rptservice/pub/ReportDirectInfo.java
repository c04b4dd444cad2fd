/*
 * Holds per-report state for one report of a report set: sub-reports, data container infos keyed
 * by name, sub-report parameter and return-value tables, sort and filter objects, and suppression
 * flags. Callers fill most tables through the getters, which hand out the live collections. Report
 * objects such as on-screen filters and parameter fields are found lazily by walking the report
 * tree the first time they are asked for. clone builds a copy bound to another report set, copying
 * the tables shallowly and looking report objects up again by instance name in that set's report.
 */
package jet.rptservice.pub;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.ireport.osf.OnScreenFilter;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptParameterField;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptSubReport;
import jet.reportset.JetRptReport;
import jet.rptservice.api.RptSetDirectInfo;
import jet.util.IntVector;
import jet.util.TreeIterater;

public class ReportDirectInfo extends ReportStructureInfo {
  private RptSetDirectInfo rptSetDirectInfo;
  private String rptName;

  /**
   * Used by clone to create the empty copy before it fills the fields.
   */
  ReportDirectInfo(){

  }

  public ReportDirectInfo( RptSetDirectInfo rptSetDirectInfo , String rptName ) {
    this.rptSetDirectInfo = rptSetDirectInfo ;
    this.rptName = rptName ;
  }

  // 子报表的集合
  private Vector rptSubReports = new Vector();

  private Hashtable cloneTable = new Hashtable();

  private Hashtable cloneItTable = new Hashtable();

  // 数据容器直接信息集合
  private Hashtable containerDirectInfos = new Hashtable();

  // 子报表参数集合
  private Hashtable subRptParams = new Hashtable();

  // 子报表的连接参数集合
  private Vector subRptLinkParams = new Vector();

  // 子报表的返回值集合
  private Vector subRptReturnValues = new Vector();

  // 所有可用的分组的集合
  private Hashtable subRptAvlGrp = new Hashtable();

  // 子报表参数与所属子报表的关系
  private Hashtable paramToSubRpt = new Hashtable();

  // 子报表的导入参数和参数值
  private Hashtable subRptImpParmVal = new Hashtable();

  private Hashtable subRptParmLAuto = new Hashtable();

  // 所有分组的参数
  private Vector groupParams = new Vector();

  // 浏览本地排序中的本地排序的排序对象
  private Hashtable browsSortContainer = new Hashtable();

  private Hashtable browseFilter = new Hashtable();

  private Hashtable linkObjectLinkInfos = new Hashtable();

  public String getRptName() {
    return rptName  ;
  }

  /**
   * Typed wrapper around clone for callers that need a ReportDirectInfo.
   */
  public ReportDirectInfo cloneIt( RptSetDirectInfo rptSetDirectInfo ) {
    return (ReportDirectInfo)clone( rptSetDirectInfo );
  }

  /**
   * Each Hashtable and Vector is copied with its own clone, so the copy gets new containers that
   * share the same entries: a later put in one object does not show in the other, but a changed
   * entry does.
   */
  public Object clone( RptSetDirectInfo rptSetDirectInfo ) {
    ReportDirectInfo other = new ReportDirectInfo();

    other.rptSetDirectInfo = rptSetDirectInfo ;
    other.rptName = rptName ;

    if( rptSubReports != null )
      other.rptSubReports = (Vector)rptSubReports.clone();



    other.cloneTable = (Hashtable)cloneTable.clone();

    other.cloneItTable =(Hashtable) cloneItTable.clone();


    // The container structure tree is copied through cloneIt rather than shared.
    if( dcStruRootNode != null )
      other.dcStruRootNode = dcStruRootNode.cloneIt();

    other.containerDirectInfos = (Hashtable) containerDirectInfos.clone();

    other.subRptParams = (Hashtable) subRptParams.clone();

    other.subRptLinkParams = (Vector) subRptLinkParams.clone();

    other.subRptReturnValues = (Vector) subRptReturnValues.clone();

    other.subRptAvlGrp = (Hashtable) subRptAvlGrp.clone();

    other.paramToSubRpt = ( Hashtable ) paramToSubRpt.clone();

    other.subRptImpParmVal = ( Hashtable ) subRptImpParmVal.clone();

    other.subRptParmLAuto = (Hashtable) subRptParmLAuto.clone();

    other.groupParams = (Vector) groupParams.clone();

    other.browsSortContainer = (Hashtable) browsSortContainer.clone();

    other.browseFilter = (Hashtable) browseFilter.clone();

    // The report is fetched through the rptSetDirectInfo argument, not the field, so the cached
    // report objects below are replaced by the objects with the same instance names in the target
    // report set.
    JetRptReport report = rptSetDirectInfo.getReportSet().getReport( rptName );

    // Lists not yet loaded stay null in the copy, so its first getter call walks the target report
    // instead.
    if( onScreenFilters != null ) {
      other.onScreenFilters = new Vector();
      for( OnScreenFilter filter : ( List<OnScreenFilter> ) onScreenFilters )
        other.onScreenFilters.add(( OnScreenFilter ) report.nameToObject(((JetObject)filter).getInstName()));
    }

    if( parameterCtrls != null ) {
      other.parameterCtrls = new Vector();
      for( JetRptRefParameterField ctrl : ( List<JetRptRefParameterField> ) parameterCtrls )
        other.parameterCtrls.add(( JetRptRefParameterField ) report.nameToObject( ctrl.getInstName()));
    }

    if( parameterFields != null ) {
      other.parameterFields = new Vector();
      for( JetRptParameterField param : ( List<JetRptParameterField> ) parameterFields )
        other.parameterFields.add(( JetRptParameterField ) report.nameToObject( param.getInstName()));
    }
    other.linkObjectLinkInfos = (Hashtable) linkObjectLinkInfos.clone();
    // hasSpecPathVec and cfObjectToSupress are not copied; the copy starts with the empty ones its
    // field initializers create.
    return other;
  }

  /**
   * Replaces any info already stored under the same name; Hashtable rejects a null name or a null
   * info with NullPointerException.
   */
  public void setContainerDirectInfo( String containerRptName , DataContainerDirectInfo containerDirectInfo ) {
    containerDirectInfos.put( containerRptName , containerDirectInfo );
  }

  public DataContainerDirectInfo getContainerDirectInfo(String containerRptName ) {
    return (DataContainerDirectInfo) containerDirectInfos.get( containerRptName );
  }

  public Hashtable getSubRptParams() {
    return this.subRptParams;
  }

  public Vector getSubRptLinkParams() {
    return this.subRptLinkParams;
  }

  public Vector getSubRptReturnValues() {
    return this.subRptReturnValues;
  }

  public Hashtable getSubRptAvlGrp() {
    return this.subRptAvlGrp;
  }

  public Hashtable getParamToSubRpt() {
    return this.paramToSubRpt;
  }

  public Hashtable getSubRptImpParmVal() {
    return this.subRptImpParmVal;
  }

  public Hashtable getSubRptParmLAuto() {
    return subRptParmLAuto;
  }

  public Vector getGroupParams() {
    return this.groupParams;
  }

  public Hashtable getBrowsSortContainer() {
    return this.browsSortContainer;
  }

  public Hashtable getBrowseFilter() {
    return this.browseFilter;
  }

  private Hashtable nameToObject = null;

  private List onScreenFilters = null;

  private List parameterCtrls = null;

  private List parameterFields = null;

  /**
   * Skips the walk only when all three lists exist; otherwise all three are rebuilt from a full
   * walk of the report tree, which stops when the iterator returns null.
   */
  private void loadObjects() {
    if( onScreenFilters != null && parameterCtrls != null && parameterFields != null )
      return ;
    onScreenFilters = new Vector( 0 );
    parameterCtrls = new Vector( 0 );
    parameterFields = new Vector( 0 );
    JetRptReport report = rptSetDirectInfo.getReportSet().getReport( rptName );
    TreeIterater titer = new TreeIterater( report , false );
    JetObject jobj;
    // The checks run in order, so an object that is an OnScreenFilter is never also placed in the
    // parameter lists.
    while(( jobj = (JetObject) titer.next()) != null ) {
      if( jobj instanceof OnScreenFilter ) {
        onScreenFilters.add(( OnScreenFilter ) jobj );
      } else if( jobj instanceof JetRptParameterField ) {
        parameterFields.add(( JetRptParameterField ) jobj );
      } else if( jobj instanceof JetRptRefParameterField ) {
        parameterCtrls.add(( JetRptRefParameterField ) jobj );
      }
    }
  }

  public List getAllParameterCtrls() {
    loadObjects();
    return parameterCtrls;
  }

  public List getAllParameterFields() {
    loadObjects();
    return parameterFields;
  }

  public List getAllOnScreenFilter() {
    loadObjects();
    return onScreenFilters;
  }

  /**
   * Keeps only the on-screen filters that are JetRptFilterControl instances, in a new list on each
   * call, so changes to the result do not touch the cached filter list.
   */
  public List getAllFilterControl() {
    List list = getAllOnScreenFilter();
    if( list != null ) {
      List r = new Vector();
      for( OnScreenFilter ctrl : ( List<OnScreenFilter> ) list )
        if( ctrl instanceof JetRptFilterControl )
          r.add(( JetRptFilterControl ) ctrl );
      return r;
    }
    return null;
  }

  private JetRptDataContainer getDataContainer( String containerName ) {
    return null;
  }

  /**
   * Returns a live view of the table's values, so removing an element through it also removes the
   * stored entry.
   */
  public Collection getContainerDirectInfos() {
    return this.containerDirectInfos.values();
  }

  /**
   * Finds the named container in the structure tree and returns the info stored under its parent's
   * instance name. Returns null when there is no tree, no node of that name, or the node has no
   * parent.
   */
  public DataContainerDirectInfo getContainerParentDirectInfos( String subName ) {
    if( dcStruRootNode != null ) {
      DataConatinerStructureNode subNode = this.dcStruRootNode.findSubNodeByName( subName );
      DataConatinerStructureNode parentNode = null ;
      if( subNode != null ) {
        parentNode = ( DataConatinerStructureNode ) subNode.getParent();
        if( parentNode != null )
          return getContainerDirectInfo( parentNode.getDataContainerInstName());
      }
    }
    return null;
  }

  public Vector getRptSubReports() {
    return this.rptSubReports;
  }

  /**
   * Appends without checking, so adding the same sub-report twice stores it twice.
   */
  public void addRptSubReport( JetRptSubReport subrpt ) {
    this.rptSubReports.addElement( subrpt );
  }

  public Hashtable getLinkObjectLinkInfos() {
    return this.linkObjectLinkInfos;
  }

  /**
   * Removes the node from the structure tree first, then drops the stored info under the same
   * name.
   */
  public void removeDataContainerDirectInfo( String containerName ) {
    removeDataContainerStruNode( containerName );
    containerDirectInfos.remove( containerName );
  }

  public RptSetDirectInfo getRptSetDirectInfo() {
    return this.rptSetDirectInfo ;
  }
  private IntVector hasSpecPathVec = new IntVector();
  /**
   * 该报表是否含有指定模版
   * @param Tempcode int
   * @return boolean
   */
  public boolean hasSpecPahInTemplate(int Tempcode) {
    // True only when the code is in hasSpecPathVec, which callers fill through getVecHasSpecPath;
    // for example, a vector holding 3 answers true for 3 and false for 4.
    boolean hasSpecTemp = false;
    if (hasSpecPathVec != null) {
      if (hasSpecPathVec.contains(Tempcode)) {
        hasSpecTemp = true;
      }
    }
    return hasSpecTemp;
  }
  public IntVector getVecHasSpecPath(){
    return this.hasSpecPathVec;
  }

  /**
   * 存放需要隐藏的cf对象名
   */
  private Hashtable cfObjectToSupress = new Hashtable();
  /**
   * Stores the flag as a Boolean under the object name, so a later call with the same name
   * overwrites the earlier flag.
   */
  public void addcfObjectToSupress(String cfObjectName,boolean isSupress){
    cfObjectToSupress.put(cfObjectName, new Boolean(isSupress));
  }
  public Hashtable getcfObjectToSupresss(){
    return this.cfObjectToSupress;
  }


}
