/*
 * Collects, for one report data set, its type, the data source and query it resolves to, and name
 * lists grouped by kind, then answers name lookups by kind. The constructor fixes the data set
 * name and runs refresh, which reads the data set and the universe and fills the lists.
 * getMappingNames later reads those lists. Each list holds upper-cased names without duplicates
 * and stays null until its first name arrives.
 */
package jet.rptservice.pub;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.formula.JetRptFormula;
import jet.icontrols.QueryInfo;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.tools.UniverseTools;
import jet.util.ScheduleTools;

/**
 * 数据集全部信息
 * <p>
 * 说明：该类用于存储数据集的所有属性：
 * 包括：
 * 1：基本属性：数据集名、数据集类型、数据源名、查询名
 * 2：映射字段/映射变量列表：
 * 根据数据集类型：SQL数据集取映射字段列表；多维预约则为映射变量（本地、全局变量、常量、参数）
 * </p>
 */

public class DataSetFullInfo {
  private String dataSetName;
  private String dataSourceName;
  private String queryName;
  private int dataSetType ; // 数据集类型
  /**
   * Chooses in refresh which list is built: 0 fills availableKeyFields, 2 fills the formula lists
   * and the additional list, and any other value fills neither.
   */
  private int mappingListType;
  private Vector availableKeyFields ; // 表字段列表
  private Vector additionalMappingNames; // 附加字段
  private Vector constantNames; // 常量名列表
  private Vector globalNames; // 全局变量名列表（一般用于多维预约向导）
  private Vector localNames; // 本地变量名列表
  private Vector parameterNames; // 参数名列表(一般用于多维预约向导)
  private QueryInfo queryInfo ; // 查询信息

  public DataSetFullInfo( JetRptDataSet dataSet , JetUUniverse universe ) {
    this.dataSetName = dataSet.getName();
    refresh( dataSet , universe );
  }

  public void refresh( JetRptDataSet dataSet, JetUUniverse universe ) {
    dataSetType = dataSet.getDatasetType();
    mappingListType = dataSet.getMappingListType();
    queryInfo = dataSet.getQueryInfo() ;
    // When no key query is found, the data source and query names keep their earlier values, which
    // are null on the first call, and case 0 below looks fields up with them.
    KeyDataSourceQuery query = ScheduleTools.getAvailableKeyDataSourceQuery( queryInfo , universe );
    if( query != null ) {
      dataSourceName = query.getDataSourceName() ;
      queryName = query.getQueryName() ;
    }

    DataSetLogic logic = ObjectLogicFactory.getDataSetLogic();
    switch(mappingListType) {
      case 0: // 表字段列表
        availableKeyFields = UniverseTools.getFieldResourceNames(universe , dataSourceName , queryName) ;
        break;
      case 2: // 附加映射名，按公式类型分类
        List mappingNames = ObjectLogicFactory.getDataSetLogic().getDataSetAdditionalMappingNames( universe , null , dataSet);
        if( mappingNames != null && !mappingNames.isEmpty()) {
          JetUResourceEntity re;
          String name ;
          for( int i = 0 ; i < mappingNames.size() ; i ++ ) {
            name = (String) mappingNames.get( i );
            re = logic.getResourceByName( universe , dataSet , name);
            // Formula resources are split three ways, checking constant first and then global,
            // with every other formula counted as local; a non-formula resource, including a null
            // lookup result, goes to the additional list.
            if( re instanceof JetUFormula ) {
              JetRptFormula formula = ((JetUFormula)re).getRptFormula();
              if( formula.isConstant() ) {
                // Lists are created lazily and refresh never clears them, so repeated calls add to
                // the names already held; the upper-case check keeps each name once.
                if( constantNames == null )
                  constantNames = new Vector();
                addUpper( constantNames , name );
              }else if( formula.isGlobal() ) {
                if( globalNames == null )
                  globalNames = new Vector();
                addUpper( globalNames , name );
              }else {
                if( localNames == null )
                  localNames = new Vector();
                addUpper( localNames , name);
              }

            }else {
              if( additionalMappingNames == null )
                additionalMappingNames = new Vector();
              addUpper( additionalMappingNames , name );
            }
          }
        }
        break;

    }

    // Parameter names are the keys of the returned table and are gathered whatever the mapping
    // list type is.
    Hashtable ht = logic.getParametersInDataset( universe, dataSet, false);
    if( ht != null && !ht.isEmpty() ) {
      if( parameterNames == null )
        parameterNames = new Vector();
      addAllUpper( parameterNames , (String[]) ht.keySet().toArray(new String[0]));
    }

  }

  /**
   * Upper-cases the name and appends it only if absent, so "Amount" and "AMOUNT" end up as one
   * entry; null names are skipped.
   */
  private void addUpper( List list , String value ) {
    if( value != null ) {
      value = value.toUpperCase();
      if( !list.contains(value))
        list.add(value);
    }
  }

  /**
   * Array form of addUpper, used for parameter keys; a null or empty array adds nothing.
   */
  private void addAllUpper( List list , String[] values ) {
    if( values == null || values.length == 0 )
      return ;
    String value;
    for( int i = 0 ; i < values.length ; i ++ ) {
      value = values[i].toUpperCase();
      if( !list.contains( value ))
        list.add( value);
    }
  }

  public String getDataSetName() {
    return dataSetName ;
  }

  public int getDataSetType() {
    return dataSetType ;
  }

  public String getDataSourceName() {
    return dataSourceName ;
  }

  public String getQueryName() {
    return queryName;
  }

  /**
   * Maps the kind code to one list: 0 uses the list chosen by mappingListType, 1 parameters, 2
   * locals, 3 constants, 4 globals, and any other code gives null. A list never filled yields an
   * empty array rather than null; for example, mappingType 3 with no constants returns length 0.
   */
  public String[] getMappingNames( int mappingType ) {
    Vector<String> v = new Vector<String>();
    Vector[] vs = new Vector[0];
    switch( mappingType ) {
      case 0: //表字段映射。
        switch( mappingListType ) {
          case 0:
            vs = new Vector[] { availableKeyFields };
            break;
          // Mapping list type 1 leaves vs empty, so the result is an empty array, while unknown
          // types below return null.
          case 1:
            // 不知道取mapping名
            break;
          case 2: // 多维预约——取附加的字段映射
            vs = new Vector[] { additionalMappingNames };
            break;
          default:
            return null;
        }
        break;
      case 1: // 参数
        vs = new Vector[] { parameterNames };
        break;
      case 2: // 本地
        vs = new Vector[] { localNames };
        break;
      case 3: // 常量
        vs = new Vector[] { constantNames };
        break;
      case 4: // 全局
        vs = new Vector[] { globalNames };
        break;
      default:
        return null;
    }
    if( vs != null ) {
      for( int i = 0 ; i < vs.length ; i ++ ) {
        if( vs[i] != null )
          v.addAll( vs[i]);
      }
    }
    return v.toArray( new String[ v.size() ]);
  }

}
