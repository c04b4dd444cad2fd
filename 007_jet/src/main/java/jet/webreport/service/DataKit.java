/*
 * Static helpers that let the web report layer read and change report components through a
 * DesignService session. Each entry point resolves a report, component or data set by session id,
 * report name, container and component name, then turns the service's answers into FieldName, Name
 * and FieldValue beans for filtering, sorting, drilling and value paging. Values move between
 * display strings and typed DbValue objects through makeDbValue, makeDbValueFormat, formatValue
 * and unformatValue. Service errors are logged at level 2 and become empty lists, null or false
 * instead of being thrown.
 */
package jet.webreport.service;

import com.mirevo.util.JDLog;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;

import java.io.UnsupportedEncodingException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.api.CatalogAPI;
import jet.api.DHTMLDesigner;
import jet.api.Designer;
import jet.api.DesignerUserInfo;
import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.controls.JetNumber;
import jet.icontrols.QueryInfo;
import jet.report.JetRptDBField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.DisplayNameInformation;
import jet.rptservice.util.ReportTools;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.DbValueFormat;
import jet.util.ReportFormat;
import jet.webreport.CatalogInfo;
import jet.webreport.beans.FieldName;
import jet.webreport.beans.FieldValue;
import jet.webreport.beans.Name;
import jet.webreport.service.builder.ResourceTreeBuilder;

import util.ConvertDbChar;

/**
 * Holds no state of its own: every method is static and reads or changes the report only through
 * the DesignService passed in, so callers must already hold a valid session id.
 */
public final class DataKit
{
    /**
     * Returns null both when the report cannot be loaded and when no data set is found; otherwise
     * returns the data set's name.
     */
    public static String getDataSetNameByComponent( DesignService dRService, String sessionid ,
                                                    String rName , String container , String compName )
    {
        DataSet dataSet = getDataSetByComponent( dRService , sessionid , rName , container , compName ) ;
         if ( dataSet == null )
         {
             return null ;
         }
         return dataSet.getName( ) ;
    }

    /**
     * Looks up the named component in the loaded report and hands it to ReportTools to find its
     * data set; a failed report load ends the chain early with null.
     */
    public static DataSet getDataSetByComponent( DesignService dRService , String sessionid ,
                                                 String rName , String container , String compName )
    {
        JetRptReport report = getJetRptReport( dRService , sessionid , rName , container ) ;
        if ( report == null )
        {
            return null ;
        }
        JetRptObject reportObj = ( JetRptObject ) report.nameToObject(compName) ;
        return getDataSetByJetRptObject( reportObj ) ;
    }

    /**
     * 获取对应的DataSet
     */
    public static DataSet getDataSetByJetRptObject( JetRptObject jro )
    {
        // Thin wrapper so that callers in this package find data sets through one place.
        return ReportTools.getDataSet( jro ) ;
    }

    /**
     * 返回一个排序的属于指定项的可过滤字段列表，及组件对应的数据集对应的字段定义。
     *
     * @return 返回的FieldName对象中的FieldType，表示对应的字段属性
     */
    public static List getFilterableColumns( DesignService dRService, String sessionid ,
                                             String rName , String container , String compName , int iSort )
    {
        // The list is returned empty, not null, on every failure path, so callers can iterate it
        // without a null check.
        List resultList = new ArrayList( ) ;
        JetRptReport rpt = getJetRptReport( dRService , sessionid , rName , container ) ;
        // Worked out once before the loop, because it decides whether getJetRptDBField compares
        // business-logic column names or plain column names for every field.
        boolean isBc = isBC( dRService , sessionid , rName , container , compName ) ;
        DisplayNameInformation info = null ;
        try
        {
            info = dRService.getDisplayNameInfomationInComponent( sessionid , rName , compName , container ) ;
        }
        catch ( JRScheduleException e )
        {
            if ( JDLog.isError( 2 ) )
            {
                JDLog.error( 2 , e ) ;
            }
            return resultList ;
        }
        if ( info == null )
        {
            return resultList ;
        }
        // When display names do not limit actions, every field is listed; otherwise only those
        // marked filterable are kept.
        boolean isLimited = info.isActionLimitedByDisplayName( ) ;
        Vector displayNames = info.getDisplayNames( ) ;
        for ( Iterator iter = displayNames.iterator( ) ; iter.hasNext( ) ; )
        {
            DisplayName dName = ( DisplayName ) iter.next( ) ;
            if ( isLimited && !dName.isCanFilter( ) )
            {
                continue ;
            }
            String mappingName = dName.getMappingName( ) ;
            int iNameType = dName.getNameType( ) ;
            String displayName = dName.getDisplayName( ) ;
            // The label falls back from the display name to the business-logic display name and
            // then to the mapping name, so a FieldName is always built with some label.
            if ( displayName == null )
            {
                displayName = dName.getBlDisplayName( ) ;
            }
            if ( displayName == null )
            {
                displayName = mappingName ;
            }
            //换名使用mappingName
            FieldName fn = new FieldName( mappingName , displayName ) ;
            // Precision and scale are read as JetNumber properties and copied onto the bean with
            // the SQL type, so formatValue and unformatValue can later rebuild a typed value.
            int precision = ( ( JetNumber ) dName.getProperty( "Precision" ) ).get( ) ;
            int scale = ( ( JetNumber ) dName.getProperty( "Scale" ) ).get( ) ;
            fn.setSqlType( dName.getSqlType( ) ) ;
            fn.setPrecision( precision ) ;
            fn.setScale( scale ) ;
            String formatStr = null ;
            {
                // The format pattern comes from the first DB field in the report tree whose field
                // name matches the mapping name ignoring case; with no match the pattern stays
                // null and values are shown unformatted.
                JetRptDBField dbField = getJetRptDBField( dRService , sessionid , rName , container , compName , rpt , mappingName , isBc ) ;
                if ( dbField != null )
                {
                    formatStr = ( String ) dbField.getPropertyByName( "Format" ).getObject( ) ;
                }
            }
            fn.setFormatPattern( formatStr ) ;
            int fieldType = fn.getFieldType( ) ;
            {//填充字段属性
                if ( iNameType == 0 ) //常规字段
                {
                    fieldType = ( fieldType & ~6 ) | 1 ;
                }
                else if ( iNameType == 2 ) //业务逻辑字段
                {
                    fieldType = ( fieldType & ~5 ) | 2 ;
                }
                else if ( iNameType == 1 ) //代数字段
                {
                    fieldType = ( fieldType & ~3 ) | 4 ;
                }
            }
            fn.setFieldType( fieldType ) ;
            // Duplicates are found through FieldName equality, so only the first display name for
            // a field reaches the result.
            int idx = resultList.indexOf( fn ) ;
            //如果字段名字相同，取第一个
            if( idx == -1 )
            {
              resultList.add( fn ) ;
            }    
        }
        // Sorting happens only when the display-name settings ask for alphabetic order; otherwise
        // the list keeps the order of the display names.
        if ( info.isAlphabeticOrder( ) )
        {
            resultList = Tools.sort( resultList , iSort , new Comparator( ) {

                public int compare( Object o1 , Object o2 )
                {
                    FieldName fn1 = ( FieldName ) o1 ;
                    FieldName fn2 = ( FieldName ) o2 ;
                    return fn1.compareTo( fn2 ) ;
                }
            } ) ;
        }
        return resultList ;
    }

    /**
     * 返回一个排序的属于指定项的可排序字段列表，及组件对应的数据集对应的字段定义。
     *
     * @return 返回的FieldName对象中的FieldType，表示对应的字段属性。
     */
    public static List getSortableColumns( DesignService dRService , String sessionid ,
                                           String rName , String container , String compName , int iSort )
    {
        // Follows the same steps as getFilterableColumns but checks sortability, sets no format
        // pattern, and first loads the component to see whether it is a group panel.
        List resultList = new ArrayList( ) ;
        boolean isGroup = false ;
        JetRptObject obj = null;
        try
        {
            obj = dRService.getObjectByInstName( sessionid , rName , compName,container  ) ;
        }
        catch ( JRScheduleException e )
        {
            if ( JDLog.isError( 2 ) )
            {
                JDLog.error( 2 , e ) ;
            }
            return resultList ;
        }
        // Group panels get their sortability from the service per field instead of from the
        // display name.
        isGroup = obj instanceof JetRptGroupPanel ;
        DisplayNameInformation info = null ;
        try
        {
            info = dRService.getDisplayNameInfomationInComponent( sessionid , rName , compName ,container ) ;
        }
        catch ( JRScheduleException e )
        {
            if ( JDLog.isError( 2 ) )
            {
                JDLog.error( 2 , e ) ;
            }
            return resultList ;
        }
        if ( info == null )
        {
            return resultList ;
        }
        boolean isLimited = info.isActionLimitedByDisplayName( ) ;
        Vector displayNames = info.getDisplayNames( ) ;
        for ( Iterator iter = displayNames.iterator( ) ; iter.hasNext( ) ; )
        {
            DisplayName dName = ( DisplayName ) iter.next( ) ;
            String mappingName = dName.getMappingName( ) ;
            int iNameType = dName.getNameType( ) ;
            boolean isSort = dName.isCanSort( ) ;
            if ( isGroup )
            {
                try
                {
                    // For a group, a field is sortable if the service allows sorting on the group,
                    // or if it is an algebraic or business-logic field (name types 1 and 2),
                    // whatever the display name says.
                    isSort = dRService.canSortOnGroup( sessionid , rName , mappingName , compName ,container ) || 
                             ( ( iNameType == 1 ) || 
                               ( iNameType == 2 ) ) ;
                }
                catch ( JRScheduleException e )
                {
                    if ( JDLog.isError( 2 ) )
                    {
                        JDLog.error( 2 , e ) ;
                    }
                    // If the group check fails for one field, only that field is left out and the
                    // loop carries on.
                    continue ;
                }
            }
            // A field that cannot be sorted is dropped only when actions are limited by display
            // name; without the limit it is still listed.
            if ( isLimited && !isSort )
            {
                continue ;
            }
            String displayName = dName.getDisplayName( ) ;
            if ( displayName == null )
            {
                displayName = dName.getBlDisplayName( ) ;
            }
            if ( displayName == null )
            {
                displayName = mappingName ;
            }
            FieldName fn = new FieldName( mappingName , displayName ) ;
            //换名使用mappingName
            int precision = ( ( JetNumber ) dName.getProperty( "Precision" ) ).get( ) ;
            int scale = ( ( JetNumber ) dName.getProperty( "Scale" ) ).get( ) ;
            fn.setSqlType( dName.getSqlType( ) ) ;
            fn.setPrecision( precision ) ;
            fn.setScale( scale ) ;
            // Uses the same low-bit mapping as getFilterableColumns: 1 regular, 2 business logic,
            // 4 algebraic.
            int fieldType = fn.getFieldType( ) ;
            {//填充字段属性
                if ( iNameType == 0 ) //常规字段
                {
                    fieldType = ( fieldType & ~6 ) | 1 ;
                }
                else if ( iNameType == 2 ) //业务逻辑字段
                {
                    fieldType = ( fieldType & ~5 ) | 2 ;
                }
                else if ( iNameType == 1 ) //代数字段
                {
                    fieldType = ( fieldType & ~3 ) | 4 ;
                }
            }
            fn.setFieldType( fieldType ) ;
            int idx = resultList.indexOf( fn ) ;
            //如果字段名字相同，取第一个
            if( idx == -1 )
            {
              resultList.add( fn ) ;
            }    
        }
        if ( info.isAlphabeticOrder( ) )
        {
            resultList = Tools.sort( resultList , iSort , new Comparator( ) {

                public int compare( Object o1 , Object o2 )
                {
                    FieldName fn1 = ( FieldName ) o1 ;
                    FieldName fn2 = ( FieldName ) o2 ;
                    return fn1.compareTo( fn2 ) ;
                }
            } ) ;
        }
        return resultList ;
    }

    /**
     * Component types matched among a component's children by getDrillToDimensions; when one is
     * found, drill dimensions are read from it instead of from the parent.
     */
    private static final String[] CHILD_COMPONENT_TYPES = {"CTHdDBField" ,
                                                           "GroupPanel" , 
                                                           "TableGroup"} ;

    /**
     * 返回一个排序的属于指定项的可以有效下钻的所有维度列表。
     */
    public static List getDrillToDimensions( DesignService dRService , String sessionid ,
                                             String rName , String container , String compName , int iSort )
    {
        // Any service failure while resolving the component returns this list empty.
        List resultList = new ArrayList( ) ;
        JetRptObject jro = null;
        try
        {
            jro = dRService.getObjectByInstName( sessionid , rName , compName,container  ) ;
            //存在匹配类型的子组件时，改用第一个子组件
            List componentNames = ComponentKit.getMatchedChildComponents( null , 
                                                                          jro , 
                                                                          CHILD_COMPONENT_TYPES ) ;
            // Only the first matched child is used, even when several match.
            if ( componentNames.size( ) > 0 )
            {
               jro = dRService.getObjectByInstName( sessionid , rName , ((Name)componentNames.get( 0 )).getName( ) ,container ) ;
            }
        }
        catch ( JRScheduleException e )
        {
            if ( JDLog.isError( 2 ) )
            {
                JDLog.error( 2 , e ) ;
            }
            return resultList;
        }
        // The service maps business-logic names to descriptions; a null map means no drill
        // dimensions and gives an empty list.
        Hashtable item = dRService.getAvailableDrillBLName( sessionid , 
                                                            rName , 
                                                            jro ) ;
        if ( item == null )
        {
            return resultList ;
        }
        // Each key and its description become one Name bean, so the result holds exactly one entry
        // per key in the map.
        for ( Iterator iter = item.keySet( ).iterator( ) ; iter.hasNext( ) ; )
        {
            String blName = ( String ) iter.next( ) ;
            String desp = ( String ) item.get( blName ) ;
            Name chr = new Name( blName , desp ) ;
            resultList.add( chr ) ;

        }
        // Always sorted, because a Hashtable's key order follows no fixed rule.
        resultList = Tools.sort( resultList , iSort , new Comparator( ) {

            public int compare( Object o1 , Object o2 )
            {
                Name fn1 = ( Name ) o1 ;
                Name fn2 = ( Name ) o2 ;
                return fn1.compareTo( fn2 ) ;
            }
        } ) ;
        return resultList ;
    }

    /**
     * Fetches one window of values for a field, starting at index and asking for count values,
     * either current (filtered) or original, and pairs each raw value with its display form. The
     * service list is read by position: element 0 is a marker, element 1 is a number when the list
     * has only two elements, and values start at element 2.
     */
    public static List getColumnValues( DesignService dRService , String sessionid ,
                                        String rName , String container , String compName , FieldName fd , 
                                        Locale loc , String dbCharSet , int index , int count , 
                                        boolean isFilter )
    {
        List result = new ArrayList( ) ;
        List tmp = null ;
        String fieldName = fd.getName( ) ;
        String formatPattern = fd.getFormatPattern( ) ;
        try
        {
            if ( isFilter )
            {
                tmp = dRService.getCurrentValueListForComp( sessionid , 
                                                            rName , 
                                                            compName , 
                                                            fieldName , 
                                                            index , count ,container ) ;
            }
            else
            {
                tmp = dRService.getOriginalValueListForComp( sessionid , 
                                                             rName , 
                                                             compName , 
                                                             fieldName , 
                                                             index , count ,container) ;
            }
        }
        catch ( JRScheduleException e )
        {
            if ( JDLog.isError( 2 ) )
            {
                JDLog.error( 2 , e ) ;
            }
            return result ;
        }
        // A null list or one shorter than two elements gives an empty result.
        if ( tmp != null && tmp.size( ) >= 2 )
        {
            int size = tmp.size( ) ;
            Object tmpStr = tmp.get( 0 ) ;
            // When the marker matches the_flag and the window did not start at 0, the whole
            // request is repeated from index 0; that second call has index 0, so this branch
            // cannot fire again.
            if ( the_flag.equals( tmpStr ) && index != 0 )
            {
                return getColumnValues( dRService , 
                                        sessionid , 
                                        rName , 
                                        container , 
                                        compName , 
                                        fd , 
                                        loc , 
                                        dbCharSet , 
                                        0 , 
                                        count , isFilter ) ;
            }
            // A two-element list carries no values, and its element 1 is read as an integer. If
            // the requested index is at or past that number, the call is retried on the last
            // window. With 50 and a count of 20 the new index is 30; it is clamped to 0 when count
            // exceeds the number.
            if ( size == 2 )
            {
                int number = Integer.parseInt( ( String ) tmp.get( 1 ) ) ;
                if ( number != 0 && index != 0 && index >= number )
                {
                    // newIndex is below number, so for a positive count the repeated call cannot
                    // take this branch again with the same number.
                    int newIndex = number - count ;
                    newIndex = ( newIndex < 0 ) ? 0 : newIndex ;
                    return getColumnValues( dRService , 
                                            sessionid , 
                                            rName , 
                                            container , 
                                            compName , 
                                            fd , 
                                            loc , 
                                            dbCharSet , 
                                            newIndex , 
                                            count , isFilter ) ;
                }
            }
            else
            {
                // One format is built from the SQL type of the first value, element 2, and used
                // for every value in the window.
                DbValueFormat format = makeDbValueFormat( 
                ( ( DbValue ) tmp.get( 2 ) ).getSqlType( ) , formatPattern , loc ) ;
                for ( int i = 2 ; i < size ; i++ )
                {
                    DbValue dbV = ( DbValue ) tmp.get( i ) ;
                    // The real value is the DbValue's plain string, while the display value goes
                    // through formatValue, which returns that same string when no pattern applies.
                    String rVal = dbV.toString( ) ;
                    String dVal = formatValue( dbV , format , formatPattern , loc , dbCharSet ) ;
                    FieldValue fv = new FieldValue( ) ;
                    fv.setMultiRealValue( new String[] { rVal } ) ;
                    fv.setMultiDispValue( new String[] { dVal } ) ;
                    result.add( fv ) ;
                }
            }
        }
        return result ;
    }

    /**
     * 返回是否基于业务逻辑定义的组件
     */
    public static boolean isBC( DesignService dRService , String sessionid , 
                                String rName , String container , String compName )
    {
        // Any exception from the service is logged and counted as not based on business logic.
        boolean isBc = false ;
        try
        {
            isBc = dRService.isBaseOnBusinessLogic( sessionid , rName , container , compName ) ;
        }
        catch ( Exception e )
        {
            if ( JDLog.isError( 2 ) )
            {
                JDLog.error( 2 , e ) ;
            }
        }
        return isBc ;
    }

    /**
     * 将组件修改为基于业务模型和某个业务逻辑的实现，如果组件已经是基于业务逻辑的，返回true
     * 如果，修改失败，返回false，否则返回true
     */
    public static boolean convertToBC( DesignService dRService , String sessionid , 
                                       String rName , String container , String compName )
    {
        // A component that is already based on business logic returns true at once without calling
        // the service again.
        boolean ret = isBC( dRService , sessionid , rName , container , compName ) ;
        try
        {
            if ( !ret )
            {
                // Conversion is possible only when the service offers at least one convertible
                // business view; the first QueryInfo's business-logic name is used.
                List lsInfo = dRService.getCanConvertBVInfos( sessionid , rName , compName ,container ) ;
                ret = lsInfo != null && lsInfo.size( ) > 0 ;
                if ( ret )
                {
                    dRService.toBusinessCubeComp( sessionid , 
                                                  rName , 
                                                  compName ,container , 
                                                  ( ( QueryInfo ) lsInfo.get( 0 ) ).getBLName( ) ) ;
                }
            }
        }
        catch ( Exception e )
        {
            if ( JDLog.isError( 2 ) )
            {
                JDLog.error( 2 , e ) ;
            }
            // Any failure, including one thrown by the conversion itself, makes the method report
            // false.
            ret = false ;
        }
        return ret ;
    }

    /**
     * Turns a stored string into its display form: it builds a DbValue of the given SQL type,
     * precision and scale, then formats it. With a null pattern the format is null and the value
     * goes through the fixed date patterns or its own toString.
     */
    public static String formatValue( int sqlType , int precision , int scale , 
                                      String value , String formatPattern , 
                                      Locale locale , String charSet )
    {
        // A pattern equal to the no_format sentinel returns the input as it is, without parsing or
        // formatting.
        if ( formatPattern != null && no_format.equals( ( formatPattern ) ) )
        {
            return value ;
        }
        DbValueFormat format = makeDbValueFormat( sqlType , formatPattern , locale ) ;
        DbValue databaseValue = makeDbValue( sqlType , precision , scale , value , locale ) ;
        return formatValue( databaseValue , format , formatPattern , locale , charSet ) ;
    }

    /**
     * 将DbValue按照特定格式转化成字符串。
     *
     * @param format 可以为Null
     */
    public static String formatValue( DbValue dbValue , DbValueFormat format , 
                                      String formatPattern , Locale locale , 
                                      String charSet )
    {
        String dString = null ;
        // With a format, character values are first tried through a charset conversion; if that
        // gives null or the encoding is not supported, the format itself is used.
        if ( format != null )
        {
            if ( dbValue instanceof DbChar )
            {
                DbChar dc = ( DbChar ) dbValue ;
                try
                {
                    dString = ConvertDbChar.getConvertedString( dc , charSet ) ;
                }
                catch ( UnsupportedEncodingException e )
                {
                }
            }
            if ( dString == null )
            {
                dString = format.format( dbValue ) ;
            }
            return dString ;
        }
        // Without a format, dates, times and timestamps use fixed ISO-like patterns in the default
        // locale, so the output does not depend on the user's locale.
        switch ( dbValue.getSqlType( ) )
        {
            case Types.DATE :
                SimpleDateFormat sdfDate = new SimpleDateFormat( "yyyy-MM-dd" ) ;
                dString = sdfDate.format( ( ( DbDate ) dbValue ).getDate( ) ) ;
                break ;
            case Types.TIME :
                SimpleDateFormat sdfTime = new SimpleDateFormat( "HH:mm:ss.SSS" ) ;
                dString = sdfTime.format( ( ( DbTime ) dbValue ).getTime( ) ) ;
                break ;
            case Types.TIMESTAMP :
                SimpleDateFormat sdfTimestamp = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" ) ;
                dString = sdfTimestamp.format( ( ( DbTimestamp ) dbValue ).getTimestamp( ) ) ;
                break ;
            default :
                // For other types, a non-null pattern is built into a format and this method calls
                // itself with it; the second call takes the format branch above, so the recursion
                // goes only one level deep.
                if ( formatPattern != null )
                {
                    if ( locale == null )
                    {
                        locale = Locale.getDefault( ) ;
                    }
                    DbValueFormat formatValue = makeDbValueFormat( dbValue.getSqlType( ) , formatPattern , locale ) ;
                    if ( formatValue != null )
                    {
                        dString = formatValue( dbValue , formatValue , formatPattern , locale , charSet ) ;
                    }
                }
                break ;
        }
        // The last fallback is the value's own toString, used for example for a numeric value with
        // no pattern.
        if ( dString == null )
        {
            dString = dbValue.toString( ) ;
        }
        return dString ;
    }

    /**
     * 根据SqlType和pattern返回DbValueFormat的子类
     *
     * @return pattern为null时返回null
     */
    public static DbValueFormat makeDbValueFormat( int sqlType , String pattern , 
                                                   Locale locale )
    {
        // A null pattern gives null instead of a format, and the formatting methods treat that as
        // meaning no pattern formatting.
        if ( pattern == null )
        {
            return null ;
        }
        return ReportFormat.getOneFormat( sqlType , pattern , locale ) ;
    }

    /**
     * 根据SqlType，Pattern，Locale将字符串转化成对应的DbValue对象。
     */
    public static DbValue makeDbValue( int sqlType , int precision , int scale , 
                                       String value , Locale locale )
    {
        // Builds a typed DbValue from a display string: it picks the DbValue class for the JDBC
        // type, strips locale formatting, parses or sets the value, and attaches a column
        // description with the given precision and scale.
        DbValue dv = null ;
        DbDateTime dt = null ;
        DbColDesc ci = new DbColDesc( ) ;
        ci.setSqlType( sqlType ) ;
        ci.precision = precision ;
        ci.scale = scale ;
        // Every JDBC type not listed, such as BOOLEAN, falls to the default and is stored as a
        // character value.
        switch ( sqlType )
        {
            case Types.DATE :
                dv = new DbDate( ) ;
                dt = ( DbDateTime ) dv ;
                break ;
            case Types.TIME :
                dv = new DbTime( ) ;
                dt = ( DbDateTime ) dv ;
                break ;
            case Types.TIMESTAMP :
                dv = new DbTimestamp( ) ;
                dt = ( DbDateTime ) dv ;
                break ;
            case Types.BIGINT :
                dv = new DbBigInt( ) ;
                break ;
            case Types.BINARY :
            case Types.LONGVARBINARY :
            case Types.BLOB :
                dv = new DbBinary( ) ;
                break ;
            case Types.CHAR :
            case Types.LONGVARCHAR :
            case Types.VARCHAR :
            case Types.CLOB :
                dv = new DbChar( ) ;
                break ;
            case Types.DECIMAL :
            case Types.NUMERIC :
                dv = new DbDecimal( ) ;
                break ;
            case Types.DOUBLE :
            case Types.FLOAT :
                dv = new DbDouble( ) ;
                break ;
            case Types.INTEGER :
                dv = new DbInteger( ) ;
                break ;
            case Types.REAL :
                dv = new DbReal( ) ;
                break ;
            case Types.SMALLINT :
                dv = new DbSmallInt( ) ;
                break ;
            case Types.BIT :
                dv = new DbBit( ) ;
                break ;
            case Types.TINYINT :
                dv = new DbTinyInt( ) ;
                break ;
            default :
                dv = new DbChar( ) ;
                break ;
        }
        String valueNoFormat = null ;
        try
        {
            // Locale-specific formatting such as grouping separators is removed first; if that
            // cannot be parsed, the raw string is used unchanged.
            valueNoFormat = StringUtil.unformat( sqlType , value , locale ) ;
        }
        catch ( ParseException e2 )
        {
            valueNoFormat = value ;
        }
        SimpleDateFormat dtFormat = null ;
        // Only the three date-time types get a parser; these are the same three cases that set dt
        // above, so dt is non-null whenever dtFormat is.
        switch ( sqlType )
        {
            case Types.DATE :
                dtFormat = new SimpleDateFormat( "yyyy-MM-dd" , locale ) ;
                break ;
            case Types.TIME :
                dtFormat = new SimpleDateFormat( "HH:mm:ss.SSS" , locale ) ;
                break ;
            case Types.TIMESTAMP :
                dtFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" , locale ) ;
                break ;
            default :
        }
        // Date-time values are parsed with fixed patterns in the given locale, while all other
        // types take the unformatted string through setValue.
        if ( dtFormat != null )
        {
            Date dt_ = null ;
            try
            {
                dt_ = dtFormat.parse( valueNoFormat ) ;
                dt.set( dt_.getTime( ) ) ;
            }
            catch ( ParseException e7 )
            {
                // A date-time string that fails to parse is logged, and the value keeps the state
                // it was created with.
                if ( JDLog.isError( 2 ) )
                {
                    JDLog.error( 2 , e7 ) ;
                }
            }
        }
        else
        {
            dv.setValue( valueNoFormat ) ;
        }
        // The column description is attached last, after the value is set, so the result carries
        // the requested SQL type, precision and scale.
        dv.setColDesc( ci ) ;
        return dv ;
    }

    /**
     * 返回对应的报表对象。
     */
    public static JetRptReport getJetRptReport( DesignService dRService , String sessionid , 
                                                String rName , String container )
    {
        // Returns null on a service error, and callers here check for that before using the
        // report.
        JetRptReport report = null ;
        try
        {
            report = dRService.getReport( sessionid , rName ,container) ;
        }
        catch ( JRScheduleException e1 )
        {
            if ( JDLog.isError( 2 ) )
            {
                JDLog.error( 2 , e1 ) ;
            }
            return null ;
        }
        return report ;
    }

    /**
     * 返回对应的组件中字段名为mappingName的JetRptDBField对象。
     */
    public static JetRptDBField getJetRptDBField( DesignService dRService , 
                                                  String sessionid , String rName , 
                                                  String container , String compName , 
                                                  JetRptObject rept , String mappingName , 
                                                  boolean isBc )
    {
        // Searches depth first from rept and returns the first DB field whose field name matches
        // mappingName ignoring case, or null.
        JetRptDBField result = null ;
        // Any DB or system field ends its branch of the search; a system field can match by name
        // but is never returned, because only DB fields qualify.
        if ( ( rept instanceof JetRptDBField ) || ( rept instanceof JetRptSystemField ) )
        {
            String name = getFieldName( dRService , sessionid , rName , container , compName , rept , isBc ) ;
            if ( name != null && name.equalsIgnoreCase( mappingName ) && rept instanceof JetRptDBField )
            {
                result = ( JetRptDBField ) rept ;
            }
            return result ;
        }
        // A container with no child vector ends the search of that branch with null.
        Vector childs = rept.getChildren( ) ;
        if ( childs == null )
        {
            return null ;
        }
        // Children that are not report objects are skipped, and the first match found in any
        // subtree stops the loop.
        for ( Object obj : childs )
        {
            if ( !( obj instanceof JetRptObject ) )
            {
                continue ;
            }
            JetRptObject jro = ( JetRptObject ) obj ;
            result = getJetRptDBField( dRService , 
                                       sessionid , 
                                       rName , 
                                       container , 
                                       compName , 
                                       jro , 
                                       mappingName , isBc ) ;
            if ( result != null )
            {
                return result ;
            }
        }
        return result ;
    }

    /**
     * Works out the name used to match a field: the presentation name for a system field, the
     * mapped name of the referenced data element for a business-logic component, or the plain
     * column name otherwise.
     */
    private static String getFieldName( DesignService dRService , String sessionid , 
                                        String rName , String container , String comp , 
                                        JetRptObject rept , boolean isBc )
    {
        // If reading a system field's name fails, the empty string stays as the result and cannot
        // match any non-empty mapping name.
        String result = "" ;
        if ( rept instanceof JetRptSystemField )
        {
            try
            {
                int fiedType = ( ( JetRptSystemField ) rept ).getFieldType( ) ;
                result = JetRptSystemField.getPresentationName( fiedType ) ;
            }
            catch ( Exception e )
            {
                if ( JDLog.isError( 2 ) )
                {
                    JDLog.error( 2 , e ) ;
                }
            }
        }
        else if ( isBc )
        {
            // Starts from the business-logic column name and replaces it with the referenced data
            // element's mapping name when one is found; on failure or a null element, the column
            // name is kept.
            result = ( String ) ( ( JetRptDBField ) rept ).blColumnName.getValue( ) ;
            try
            {
                DataElementInfo cc = ( DataElementInfo ) dRService.getRefDataElement( sessionid , 
                                                                                      rName , 
                                                                                      comp , 
                                                                                      result , 
                                                                                      container ) ;
                if ( cc != null )
                {
                    result = cc.getRefMappingName( ) ;
                }
            }
            catch ( Exception e2 )
            {
                if ( JDLog.isError( 2 ) )
                {
                    JDLog.error( 2 , e2 ) ;
                }
            }
        }
        else
        {
            result = ( String ) ( ( JetRptDBField ) rept ).columnName.getValue( ) ;
        }
        return result ;
    }

    /**
     * 参见formatValue(int sqlType, int precision, int scale,String value, String formatPattern,Locale locale,String charSet)
     * 用途可以参见formtValue
     */
    public static String unformatValue( int sqlType , int precision , int scale , 
                                        String value , String formatPattern , 
                                        Locale locale , String charSet )
    {
        // Undoes formatValue: it turns a display string back into its stored form, trying the
        // pattern first and then locale unformatting.
        String result = value ;
        // With the sentinel pattern the string is already in stored form and is returned as is.
        if ( formatPattern != null && no_format.equals( formatPattern ) )
        {
            return value ;
        }
        DbValueFormat dvFormat = makeDbValueFormat( sqlType , formatPattern , locale ) ;
        if ( dvFormat != null )
        {
            DbValue dbValue = makeDbValue( sqlType , precision , scale , value , locale ) ;
            try
            {
                // A successful parse under the pattern gives the stored form at once; a
                // ParseException drops through to plain locale unformatting.
                dvFormat.parse( dbValue , value ) ;
                result = dbValue.toString( ) ;
                return result ;
            }
            catch ( ParseException e1 )
            {
            }
        }
        // Reached when there is no pattern or the pattern parse failed; if this also fails, the
        // original input is returned.
        try
        {
            result = StringUtil.unformat( sqlType , value , locale ) ;
        }
        catch ( ParseException e )
        {
            if ( JDLog.isError( 2 ) )
            {
                JDLog.error( 2 , e ) ;
            }
        }
        return result ;
    }

    /**
     * 返回ResourceTree.
     */
    public static CatalogInfo getCatalogInfo( CatalogAPI capi , 
                                              final String path , 
                                              final String strJRFileName , 
                                              final String directory , 
                                              String dataBaseName )
    {
        // Builds the data-source tree from the catalog API, with the builder named by report file
        // and directory and scoped to the given catalog name.
        CatalogInfoImpl catInfo = new CatalogInfoImpl( ) ;
        ResourceTreeBuilder builder = new ResourceTreeBuilder( strJRFileName , directory ) ;
        builder.setCatName( dataBaseName ) ;
    
        catInfo.setDataSourcesTree( builder.buildCatalogDSTree( capi , path ) ) ;
        return catInfo ;
    }

    /**
     * Builds the data-source tree for an open report from the report file, directory and session;
     * the builder is made from path and file name, and the DesignService is not called here.
     */
    public static CatalogInfo getCatalogInfo( DesignService dRService , 
                                              final String path , 
                                              final String strJRFileName , 
                                              final String directory , 
                                              String sessionid )
    {
        CatalogInfoImpl catInfo = new CatalogInfoImpl( ) ;
        ResourceTreeBuilder builder = new ResourceTreeBuilder( path , strJRFileName ) ;
        catInfo.setDataSourcesTree( builder.buildReportDSTree( strJRFileName , 
                                                               directory , 
                                                               sessionid ) ) ;
        return catInfo ;
    }


    /**
     * Splits the report path into directory and file name and opens a DHTML designer for it; any
     * exception is logged and null is returned.
     */
    public static Designer getDesigner( String rName )
    {
        DHTMLDesigner designer = null ;
        DesignerUserInfo user = new DesignerUserInfo( "YOUR_DESIGNER_KEY" , 
                                                      null ) ;
        try
        {
            String directory = FileUtil.getFilePath( rName ) ;
            String rptName = FileUtil.getFileName( rName ) ;
            designer = new DHTMLDesigner( directory , rptName , user ) ;
        }
        catch ( Exception e )
        {
            if ( JDLog.isError( 2 ) )
            {
                JDLog.error( 2 , e ) ;
            }
        }
        return designer ;
    }

    /**
     * 获取引擎关键字数组,第一个元素为null.
     */
    public static String[] getReportEngineKeys( DesignService dRService , 
                                                String sessionid , String rName , 
                                                String container )
    {
        // Element 0 is always null, so real keys start at index 1; for example sub-engine keywords
        // {"a", "b"} give {null, "a", "b"}.
        String[] result = null ;
        // Sub-engine keywords are read only when there is no container; with a container the
        // result is {null, container} and the service is not called.
        if ( container == null )
        {
            String[] forineEngineKeywords = null ;
            try
            {
                forineEngineKeywords = dRService.getSubEngineKeyword( sessionid , 
                                                                      rName ) ;
            }
            catch ( JRScheduleException e )
            {
                if ( JDLog.isError( 2 ) )
                {
                    JDLog.error( 2 , e ) ;
                }
            }
            if ( forineEngineKeywords != null )
            {
                int len = forineEngineKeywords.length ;
                result = new String[len + 1] ;
                System.arraycopy( forineEngineKeywords , 0 , result , 1 , len ) ;
            }
        }
        // A service error or null keyword array with no container gives the one-element array
        // {null}.
        if ( result == null )
        {
            if ( container != null )
            {
                result = new String[] { null , container } ;
            }
            else
            {
                result = new String[] { null } ;
            }
        }
        return result ;
    }
    /**
     * True when the service reports at least one business-logic name whose entry in the filled map
     * is a non-empty vector.
     */
    public static boolean hasBusinessLogic( DesignService dRService , String sessionid )
    {
        boolean hasBusinessLogic = false ;
        Map returnMap = new HashMap( ) ;
        List blRefs = null ;
        try
        {
            // The service fills returnMap, keyed by the names in the returned list; a failure here
            // logs and returns false.
            blRefs = dRService.getAllBLNames( sessionid , returnMap ) ;
        }
        catch ( Exception e )
        {
            if ( JDLog.isError( 2 ) )
            {
                JDLog.error( 2 , e ) ;
            }
            return hasBusinessLogic ;
        }
        // Stops at the first name with a non-empty vector; names with a null or empty vector do
        // not count.
        for ( Iterator iterator = blRefs.iterator( ) ; iterator.hasNext( ) ; )
        {
            Vector keys = ( Vector ) returnMap.get( ( String ) iterator.next( ) ) ;
            if (( keys != null) && (keys.size( ) > 0) )
            {
                hasBusinessLogic = true;
                break;
            }
        }
        return hasBusinessLogic ;
    }
    /**
     * Sentinel pattern: when the pattern equals this, formatValue and unformatValue return their
     * input unchanged.
     */
    private static final String no_format = "XXXXXXXXX..." ;

    /**
     * Compared with element 0 of a value list in getColumnValues; a match together with a non-zero
     * index makes the request start again from index 0.
     */
    private static final String the_flag = "0" ;

}
