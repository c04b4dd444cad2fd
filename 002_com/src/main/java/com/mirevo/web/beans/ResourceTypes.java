/*
 * Defines a fixed set of Type constants, each built from an integer code and a short string, and
 * two static maps that index the public Type constants by intType() and by strType(). The static
 * block fills both maps by reflection when the class initializes, so the two getType methods
 * resolve only the codes and names stored there; anything else yields null. Codes are not
 * contiguous: besides the low run they include 100 to 105, 151 to 153 and 200 to 203.
 */
package com.mirevo.web.beans;

import com.mirevo.web.Types;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class ResourceTypes extends Types {
  
  public final static Type UNKNOWN= new T( -1, "UNKNOWN");

  public final static Type CONSTANT= new T( 1, "constant");

  public final static Type SPECIAL= new T( 2, "special");

  public final static Type REFERENCE= new T( 3, "reference");

  public final static Type PARAMETER= new T( 4, "parameter");

  public final static Type FORMULA= new T( 5, "formula");

  public final static Type GROUP= new T( 6, "group");

  public final static Type AGGREGATION= new T( 7, "agg");

  public final static Type DETAIL= new T( 8, "detail");

  public final static Type DATASOURCE= new T( 9, "ds");

  public final static Type QUERY= new T( 10, "query");

  public final static Type BUSINESS= new T( 11, "bv");

  public final static Type CATEGORY= new T( 12, "category");

  public final static Type FORMULASET= new T( 13, "formulaset");

  public final static Type AGGREGASET= new T( 14, "aggregaset");

  public final static Type PARAMETERS= new T( 15, "parameters");

  public final static Type GLOBALPARAMETERS= new T( 151, "globalparameters");

  public final static Type LOACALPARAMETERS= new T( 152, "localparameters");

  public final static Type ADDPARAMETERS= new T( 153, "addparameter");

  public final static Type DYNAMIC= new T( 16, "dynamic");

  public final static Type ADDFORMULA= new T( 17, "addformula");

  public final static Type ADDAGGREGA= new T( 18, "addaggrega");

  public final static Type CATALOG= new T( 19, "catalog");

  public final static Type RPTSET= new T( 20, "pagereport");

  public final static Type RESULT= new T( 21, "result");

  public final static Type FOLDER= new T( 22, "folder");

  public final static Type FILE= new T( 23, "file");

  public final static Type LABEL= new T( 24, "lable");

  public final static Type IMAGE= new T( 25, "image");

  public final static Type TITLE= new T( 26, "title");

  public final static Type WEBRPT= new T( 27, "webreport");

  public final static Type AVG= new T( 28, "avg");

  public final static Type CTCOL= new T( 29, "ctcol");

  public final static Type CTROW= new T( 30, "ctrow");

  public final static Type SERIES= new T( 31, "series");

  public final static Type OTHERS= new T( 32, "others");

  public final static Type REPORT= new T( 33, "report");

  public final static Type COMPONENT= new T( 34, "component");

  public final static Type RSDRPT= new T( 36, "rstreport");

  public final static Type CLXRPT= new T( 37, "clxreport");

  public final static Type XMLRPT= new T( 38, "xmlreport");

  public final static Type RPTRPT= new T( 39, "rptreport");

  public final static Type DASHBOARD= new T( 40, "dashboard");

  public final static Type NEWDASHBD= new T( 41, "newdashdb");

  public final static Type URLDASHBD= new T( 42, "urldashdb");

  public final static Type MONITORDSH= new T( 43, "monitor");

  public final static Type WRPTDASHBD= new T( 44, "wrptdashbd");

  public final static Type PRPTDASHBD= new T( 45, "prptdashbd");

  public final static Type WRPTURLDASHBD= new T( 46, "wrprultdashbd");

  public final static Type PRPTURLDASHBD= new T( 47, "prpurltdashbd");

  public final static Type ERRORDASHBD= new T( 48, "errordashbd");

  public final static Type RES_GADGET = new T( 50, "resgadget");

  public final static Type DEF_GADGET = new T( 60, "defgadget");

  public final static Type SLIDER = new T( 61, "slider");

  public final static Type FILTERCTRL = new T( 62, "filterctrl");

  public final static Type URLFRAME = new T( 63, "urlframe");

  public final static Type HTML = new T( 64, "html");

  public final static Type NEWVISUAL = new T( 65, "newcomp");

  public final static Type VISUALCOMP = new T( 66, "Analysis");

  public final static Type USR_GADGET = new T( 70, "usrgadget");

  public final static Type VAURLDASHBD = new T( 80, "vaurldashbd");

  public final static Type CHART = new T( 100, "chart");

  public final static Type TABLE = new T( 101, "table");

  public final static Type CROSSTAB = new T( 102, "crosstab");

  public final static Type GOOGLEMAP = new T( 103, "googlemap");

  public final static Type GEOMAP = new T( 104, "geomap");

  public final static Type VCT = new T( 105, "vct");

  /**
   * The PROD_ constants reuse the names "webreport", "pagereport" and "dashboard" of codes 27, 20
   * and 40, so each code is its own key in byCode while byName keeps just one Type per shared
   * name.
   */
  public final static Type PROD_WEBREPORT = new T(200, "webreport");

  public final static Type PROD_PAGEREPORT = new T(201, "pagereport");

  public final static Type PROD_DSB = new T(202, "dashboard");

  public final static Type PROD_VA = new T(203, "va");

  /**
   * Autoboxes the code to an Integer, matching the Integer keys the static block stores; an
   * unmapped code returns null, while -1 returns UNKNOWN.
   */
  static public Type getType(int code){
    return (Type)byCode.get(code);
  }
  
  /**
   * Tries the string as a decimal code first, so "27" finds WEBRPT through byCode; only when
   * Integer.parseInt throws, as for "chart", does it fall back to byName. A numeric string with no
   * matching code returns null without trying the name map.
   */
  static public Type getType(String str){
    try{
      return (Type)byCode.get(Integer.parseInt(str));
    }
    catch(Exception e){
      return (Type)byName.get(str);
    }
  }


  /**
   * Both maps must be declared above the static block: static initializers run in text order, so
   * declaring them after it would reset them to empty maps after the block had filled them.
   */
  private static HashMap byCode= new HashMap();
  private static HashMap byName= new HashMap();

  static{
    // getFields returns public fields only, including public ones inherited from Types, so the
    // private maps and serialVersionUID are never visited; a public field that is not a Type fails
    // the cast and the empty catch skips it. For a name shared by two constants, byName keeps
    // whichever field comes last, and the reflection API does not specify that order.
    Field[] fields = ResourceTypes.class.getFields();
    for(int i=0; i < fields.length; i++){
      try{
        Type type = (Type)fields[i].get(null);
        byCode.put(type.intType(), type);
        byName.put(type.strType(), type);
      }
      catch(Exception e){}
    }  
  }

  private final static long serialVersionUID= 1556851497088534685L;
}
