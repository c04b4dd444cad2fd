package com.mirevo.web;

/**
 * This interface defines all the parameters keys that are used in Wizard Web.
 * 
 */
public interface ParameterKeys
{
	/**
	 * PID and APP carry no PARAM_PREFIX. PARAM_WINDOW is defined as PID, so changing PID also
	 * renames the window key. These are compile-time constants and get inlined into the classes
	 * that use them, so a changed value only takes effect once those classes are recompiled.
	 */
	public final static String PID = "j$vm_pid"; 
	public final static String APP = "j$vm_app"; 

	/**
	 * Every key built from this prefix follows it if it changes. Keys written as literals do not
	 * follow it, such as "rowCnt", "gPos", "catalog_name" and the hard-coded "jrd_isSingle" or
	 * "jrd_customUpdate".
	 */
	public final static String PARAM_PREFIX = "jrd_";

	public final static String PARAM_PRODUCT = PARAM_PREFIX + "product";

	public final static String PARAM_RPTSETID = PARAM_PREFIX + "rptsetid";
	public final static String PARAM_REPORTID = PARAM_PREFIX + "reportid";

	public final static String PARAM_INPUT = PARAM_PREFIX + "input";
	public final static String PARAM_RESEXT = PARAM_PREFIX + "resext";

	// dashboard.
	public final static String PARAM_DSBID = PARAM_PREFIX + "dsbid";
	/**
	 * Value is "jrd_dsbdef".
	 */
	public final static String PARAM_DSBDEF = PARAM_PREFIX + "dsbdef";
	/**
	 * Value is "jrd_dsbres".
	 */
	public final static String PARAM_DSBRES = PARAM_PREFIX + "dsbres";

	// layout.
	public final static String PARAM_LCID = PARAM_PREFIX + "lcid";
	/**
	 * Value is "jrd_lcres".
	 */
	public final static String PARAM_LCRES = PARAM_PREFIX + "lcres";
	/**
	 * Value is "jrd_lcdef".
	 */
	public final static String PARAM_LCDEF = PARAM_PREFIX + "lcdef";
	public final static String PARAM_PATH = PARAM_PREFIX + "path"; //virtual path
	public final static String PARAM_CATPATH = PARAM_PREFIX + "catpath"; //actual catalog path

	public final static String PARAM_USERINFO = PARAM_PREFIX + "userinfo";

	// for dashboard. 
	public final static String PARAM_DASHBOARD = PARAM_PREFIX + "dashboard";
	public final static String PARAM_CHANNEL = PARAM_PREFIX + "channel";

	// gadget
	public final static String PARAM_WINDOW = PID;
	/**
	 * Value is "jrd_action".
	 */
	public final static String PARAM_ACTION_NAME = PARAM_PREFIX + "action";
	public final static String PARAM_GADGET = PARAM_PREFIX + "gadget"; // bcard, bpage, navi, view, app gadget.

	//save the current report reference which has been changed.
	public final static String PARAM_SAVEDEF = PARAM_PREFIX + "savedef";
	/**
	 * Value is "jrd_export_print".
	 */
	public final static String PARAM_EXPORT_PRINT = PARAM_PREFIX + "export_print";
	/**
	 * Value is "jrd_recursive".
	 */
	public final static String PARAM_RECURSIVE = PARAM_PREFIX + "recursive";
	//update gadget property for embedding designer
	public final static String PARAM_GADGET_DEST = PARAM_PREFIX + "dest";
	//create new session
	public final static String PARAM_LASTSESSION = PARAM_PREFIX + "lastsession";
	//full result
	public final static String PARAM_FULL_RES = PARAM_PREFIX + "full_res";

	//chart axis
	public final static String PARAM_CHART_AXIS = PARAM_PREFIX + "axis";

	//subreport
	public final static String PARAM_SUBRPT = PARAM_PREFIX + "subrpt";

	//treeType
	public final static String PARAM_TREETYPE = PARAM_PREFIX + "treetype";
	/**
	 * Value is "jrd_restreetype".
	 */
	public final static String PARAM_RESTREETYPE = PARAM_PREFIX + "restreetype";
	/**
	 * The value's word order differs from the constant name: it is "jrd_restreefieldtype".
	 */
	public final static String PARAM_RESFIELDTREETYPE = PARAM_PREFIX + "restreefieldtype";

	//exts
	public final static String PARAM_EXTS = PARAM_PREFIX + "exts";

	/**
	 * Value is "jrd_permission".
	 */
	public final static String PARAM_PERMISSION = PARAM_PREFIX + "permission";
	// All standard web request take the follow two parameters.
	public final static String PARAM_USER = PARAM_PREFIX + "user";
	/**
	 * The value is "jrd_lang", not "jrd_language".
	 */
	public final static String PARAM_LANGUAGE = PARAM_PREFIX + "lang";
	//locale support
	public final static String PARAM_COUNTRY = PARAM_PREFIX + "country";
	/**
	 * Value is "jrd_report".
	 */
	public final static String PARAM_REPORT = PARAM_PREFIX + "report";
	/**
	 * Value is "jrd_catalog".
	 */
	public final static String PARAM_CATALOG = PARAM_PREFIX + "catalog";
	/**
	 * Value is "jrd_sheets". It differs from PARAM_SHEET_NAME, which is "jrd_sheet".
	 */
	public final static String PARAM_SHEETS = PARAM_PREFIX + "sheets";

	/* the following parameters are set by WS client */
	// This indicate which rpt engine should be used to run the request
	public final static String PARAM_ENGINE = PARAM_PREFIX + "engine";

	// The Component Name by which the action is performed.
	public final static String PARAM_COMPONENT_NAME = PARAM_PREFIX + "comp";

	/**
	 * Value is "jrd_data".
	 */
	public final static String PARAM_BINARY_DATA = PARAM_PREFIX + "data";

	// Report Server File Catalog Path.
	public final static String PARAM_FILE_CATALOG = PARAM_PREFIX + "file_catalog";

	// Report Server Report Path.
	public final static String PARAM_FILE_REPORTS = PARAM_PREFIX + "file_reports";

	// Report Server Java Tag Library Path.
	public final static String PARAM_FILE_DOCTAGS = PARAM_PREFIX + "file_doctags";

	// Report Server Uploads Path.
	public final static String PARAM_FILE_UPLOADS = PARAM_PREFIX + "file_uploads";

	/**
	 * Value is "jrd_file_webtemp".
	 */
	public final static String PARAM_FILE_WEBTEMP = PARAM_PREFIX + "file_webtemp";

	// Wizard Web Custom Report Path.
	public final static String PARAM_FILE_WEBFILE = PARAM_PREFIX + "file_webfile";

	/**
	 * Unlike the other file keys, the value is "jrd_help" with no "file_" part.
	 */
	public final static String PARAM_FILE_HELP = PARAM_PREFIX + "help";

	// MIME type
	public final static String PARAM_MIME = PARAM_PREFIX + "mime";

	// this param is used to send the resource which contains either Java Class or Jar file name
	// for JDBC database type connection
	public final static String PARAM_JDBC_RES     = PARAM_PREFIX + "jdbc_res_";
	/**
	 * These JDBC keys, like PARAM_JDBC_RES, keep the trailing "_" as part of their value.
	 */
	public final static String PARAM_JDBC_EXT     = PARAM_PREFIX + "jdbc_ext_";
	public final static String PARAM_JDBC_CON     = PARAM_PREFIX + "jdbc_con_";
	public final static String PARAM_JDBC_DRV     = PARAM_PREFIX + "jdbc_drv_";
	public final static String PARAM_JDBC_URL     = PARAM_PREFIX + "jdbc_url_";
	public final static String PARAM_JDBC_UID     = PARAM_PREFIX + "jdbc_uid_";
	public final static String PARAM_JDBC_PWD     = PARAM_PREFIX + "jdbc_pwd_";

	//--------------------where part----------------------------
	public final static String PARAM_WHERE_PART   = PARAM_PREFIX + "where_part_";
	/**
	 * Also ends in "_", like PARAM_WHERE_PART.
	 */
	public final static String PARAM_WHERE_NAME   = PARAM_PREFIX + "where_name_";

	// This indicates the record count for the current dataset
	public final static String PARAM_DATA_RECORD_COUNT = "rowCnt";

	// This indicates the record position for the current dataset
	public final static String PARAM_DATA_RECORD_POSITION = "rowPos";

	// This indicates the crosstab column total count for the current dataset
	public final static String PARAM_DATA_CROSSTAB_COLUMN_COUNT = "colCnt";

	// This indicates the crosstab column position for the current dataset
	public final static String PARAM_DATA_CROSSTAB_COLUMN_POSITION = "colPos";

	// This indicates the crosstab row total count for the current dataset
	public final static String PARAM_DATA_CROSSTAB_ROW_COUNT = "rowCnt";

	// This indicates the crosstab row position for the current dataset
	public final static String PARAM_DATA_CROSSTAB_ROW_POSITION = "rowPos";

	/**
	 * For XLS, parameter for sheet name.
	 */
	public final static String PARAM_SHEET_NAME = PARAM_PREFIX + "sheet";

	//using to prevent conflictions between session parameter names and request parameter names
	public final static String PARAM_REPORT_PARAM = PARAM_PREFIX + "param$";

	/**
	 * Value is "jrd_panel".
	 */
	public final static String PARAM_WIZZARD_PANEL = PARAM_PREFIX + "panel";

	public final static String PARAM_REPORT_NAME	=  PARAM_PREFIX + "rpt_name";

	public final static String PARAM_REPORTSET_NAME =  PARAM_PREFIX + "rptSet_name";

	/**
	 * The value is "jrd_datasource_name". It is a different key from PARAM_DATASCOPE, whose value
	 * is "jrd_datasource".
	 */
	public final static String PARAM_DATASOURCE	=  PARAM_PREFIX + "datasource_name";

	public final static String PARAM_QUERY		=  PARAM_PREFIX + "query_name";

	public final static String PARAM_BV			=  PARAM_PREFIX + "bv_name";

	public final static String PARAM_DATASET_TYPE = PARAM_PREFIX + "dataset_type";

	public final static String PARAM_EXPRESSION = PARAM_PREFIX + "exp";
	//dashboard drive listener from client
	public final static String PARAM_DASHBOARD_LISTENER = PARAM_PREFIX + "dsh_listener";
	//re-size 
	public final static String PARAM_RESIZE_INCREASE_CONTAINER = PARAM_PREFIX + "increase_container";
	/**
	 * Value is "jrd_column_index". It is a different key from PARAM_COLUMN_INDEX, whose value is
	 * "jrd_cidx".
	 */
	public final static String PARAM_RESIZE_COLUMN_INDEX = PARAM_PREFIX + "column_index";
	public final static String PARAM_RESIZE_ROW_INDEX    = PARAM_PREFIX + "row_index";
	public final static String PARAM_RESIZE_SIZE = PARAM_PREFIX + "size";
	public final static String PARAM_RESIZE_INCREASE_TABLE = PARAM_PREFIX + "increase_table";

	/**
	 * Value is "jrd_reference_point".
	 */
	public final static String PARAM_RESIZE_REFERENCE_POINT = PARAM_PREFIX + "reference_point";

	public final static String PARAM_HORIZONTAL_SIZE = PARAM_PREFIX + "horizontal_size";
	public final static String PARAM_VERTICAL_SIZE = PARAM_PREFIX + "vertical_size";
	public final static String PARAM_HORIZONTAL_OLD_SIZE = PARAM_PREFIX + "horizontal_old_size";
	public final static String PARAM_VERTICAL_OLD_SIZE = PARAM_PREFIX + "vertical_old_size";
	/**
	 * Value is "jrd_autosize".
	 */
	public final static String PARAM_AUTO_SIZE_CHILDREN = PARAM_PREFIX + "autosize";
	//crosstab
	public final static String PARAM_DIMENSION_NAME = PARAM_PREFIX + "dimension_name";// dimension name.
	/**
	 * The value is "jrd_depth", not "position".
	 */
	public final static String PARAM_POSITION_INDEX = PARAM_PREFIX + "depth"; //position index.
	public final static String PARAM_IF_ROW = PARAM_PREFIX + "if_row";
	/**
	 * Value is "jrd_direction".
	 */
	public final static String PARAM_DIRECTION = PARAM_PREFIX + "direction";
	// For linker
	public final static String PARAM_SOURCE_GROUP_HEADER_NAME = PARAM_PREFIX + "sghn";
	public final static String PARAM_TARGET_GROUP_HEADER_NAME = PARAM_PREFIX + "tghn";
	// For Move Report Component Function.
	public final static String PARAM_RELATED_COMPONENT_NAME = PARAM_PREFIX + "rcmp";
	/**
	 * PARAM_OFFSET, PARAM_OFFSET_X and PARAM_OFFSET_Y are three distinct keys.
	 */
	public final static String PARAM_OFFSET = PARAM_PREFIX + "offset";
	public final static String PARAM_OFFSET_X = PARAM_PREFIX + "offset_x";
	public final static String PARAM_OFFSET_Y = PARAM_PREFIX + "offset_y";
	public final static String PARAM_SIMPLE_OP = PARAM_PREFIX + "sim_op";	//simple operation
	public final static String PARAM_SAVEAS		=  PARAM_PREFIX + "saveas";
	// get component properties default value
	public final static String PARAM_COMPONENT_TYPE = PARAM_PREFIX + "comp_type";
	// save component properties
	public final static String PARAM_OBJECT_DEF = PARAM_PREFIX + "objdef";
	/**
	 * PARAM_X, PARAM_Y, PARAM_W and PARAM_H are one-letter keys: "jrd_x", "jrd_y", "jrd_w" and
	 * "jrd_h".
	 */
	public final static String PARAM_X = PARAM_PREFIX + "x";
	public final static String PARAM_Y = PARAM_PREFIX + "y";
	public final static String PARAM_W = PARAM_PREFIX + "w";
	public final static String PARAM_H = PARAM_PREFIX + "h";

	// position
	public final static String PARAM_POSTION = PARAM_PREFIX + "position";
	// using for saving image for component.
	public final static String PARAM_IMAGE_NAME = PARAM_PREFIX + "image_name";
	// whatif change outline
	public final static String PARAM_MEASURES = PARAM_PREFIX + "measures";//  id c id,id,id
	public final static String PARAM_DIMENSIONS = PARAM_PREFIX + "dimensions"; // id d id,id,id 
	public final static String PARAM_COMPONENT_TITILE = PARAM_PREFIX + "comp_title";
	// table column data. Should be identified with page.
	public final static String PARAM_FIELDS = PARAM_PREFIX + "fields";
	//table column changed
	public final static String PARAM_COLUMN_INDEX = PARAM_PREFIX + "cidx";
	/**
	 * Value is "jrd_isbf".
	 */
	public final static String PARAM_IS_BEFORE    = PARAM_PREFIX + "isbf"; 
	//table column type
	public final static String PARAM_COLUMN_TYPE = PARAM_PREFIX + "ctype";

	/**
	 * The keys in this block use short values. For example, this one is "jrd_gn" and the next is
	 * "jrd_gpName".
	 */
	public final static String PARAM_GROUP_NAME	= PARAM_PREFIX + "gn";
	public final static String PARAM_GROUP_PANEL_NAME	= PARAM_PREFIX + "gpName";
	public final static String PARAM_HEADER_NAME	= PARAM_PREFIX + "hn";
	public final static String PARAM_IF_UP		= PARAM_PREFIX + "ifup";
	public final static String PARAM_VERTICAL_TO_DETAIL	= PARAM_PREFIX + "vtd";	//verticalToDetail
	public final static String PARAM_INDENT_GROUP_NAME	= PARAM_PREFIX + "ign";	//indent group name
	public final static String PARAM_INDENT_SIZE	= PARAM_PREFIX + "idsz";
	//t-bl
	public final static String PARAM_CREATE_GROUP_COLUMN	= PARAM_PREFIX + "cgColumn";
	/**
	 * Value is "jrd_gcrIndex".
	 */
	public final static String PARAM_GROUP_COLUMN_REFERENCE_INDEX 	= PARAM_PREFIX + "gcrIndex";
	public final static String PARAM_GROUP_COLUMN_REFERENCE_DIRECTION_IF_BEFORE	= PARAM_PREFIX + "gcrdiBefore";
	// t-bl-grp
	public final static String PARAM_GROUP_NAME_LOCATION =  PARAM_PREFIX + "gnLocation";

	//order change
	public final static String PARAM_FROM_COLUMN_INDEX    = PARAM_PREFIX + "fIndex";
	/**
	 * Pairs with PARAM_FROM_COLUMN_INDEX ("jrd_fIndex"). This one is "jrd_tIndex".
	 */
	public final static String PARAM_TO_COLUMN_INDEX = PARAM_PREFIX + "tIndex";
	//t-chart
	public final static String PARAM_IS_COMBO   = PARAM_PREFIX + "iscb"; //is combo
	public final static String PARAM_TYPE		= PARAM_PREFIX + "type";
	/**
	 * Holds the same string as PARAM_CHART_AXIS ("jrd_axis"), so both names read one request
	 * parameter.
	 */
	public final static String PARAM_AXIS       = PARAM_PREFIX + "axis";
	public final static String PARAM_TYPE_INDEX			= PARAM_PREFIX + "tpix";
	/**
	 * The value is "jrd_val".
	 */
	public final static String PARAM_VALUE      = PARAM_PREFIX + "val";
	//t-style
	public final static String PARAM_STYLE_NAME	= PARAM_PREFIX + "sn";
	/**
	 * Value is "jrd_rc".
	 */
	public final static String PARAM_REPLACE_CURRENT = PARAM_PREFIX + "rc"; // replace current
	public final static String PARAM_INHERIT_STYLE = PARAM_PREFIX + "ihs";	//inherit style, true or false
	//cp
	public final static String PARAM_CONDITION = PARAM_PREFIX + "condition";
	public final static String PARAM_PARENT    = PARAM_PREFIX + "parent";
	/**
	 * Despite the spelling of the name, the value is "jrd_formula".
	 */
	public final static String PARAM_FORMUAL   = PARAM_PREFIX + "formula";
	public final static String PARAM_MEASURE   = PARAM_PREFIX + "measure";
	public final static String PARAM_FUNCTION   = PARAM_PREFIX + "function";
	public final static String PARAM_GROUPPATH   = PARAM_PREFIX + "grppath";
	// tabular
	public final static String PARAM_TABULAR_CELLS = PARAM_PREFIX + "cellids";
	/**
	 * Value is "jrd_rowNum".
	 */
	public final static String PARAM_TABULAR_ROW_NUM = PARAM_PREFIX + "rowNum";
	public final static String PARAM_TABULAR_COLUMN_NUM = PARAM_PREFIX + "colNum";
	//Find out from Wizard or outside.
	public final static String PARAM_FROM_WIZARD = PARAM_PREFIX + "from_wizard"; 
	/**
	 * Value is "jrd_from_org".
	 */
	public final static String PARAM_FROM_ORG = PARAM_PREFIX + "from_org";
	// Param for color, such as border color or background color.
	public final static String PARAM_COLOR = PARAM_PREFIX + "color";
	// control clean session
	public final static String PARAM_CLEAN_SESSION = PARAM_PREFIX + "cleansession";
	/**
	 * The value is "jrd_pass".
	 */
	public final static String PARAM_PASSWORD	   =  PARAM_PREFIX + "pass";
	// t-page
	public final static String PARAM_PAGEMEDIA = PARAM_PREFIX + "page_media";

	//t-t-mng type.
	public final static String PARAM_INFO_TYPE = PARAM_PREFIX + "info_type";

	//column name
	public final static String PARAM_COLUMN_NAME =  PARAM_PREFIX + "column";

	// sql type
	public final static String PARAM_SQL_TYPE     =  PARAM_PREFIX + "sql_type";

	// sort by data.
	public final static String PARAM_ORDER		= PARAM_PREFIX + "order";
	
    // get control type when requesting filter data
    public final static String FILTER_CONTROL_TYPE = PARAM_PREFIX + "filter_ctrl_type";
	
	// for header/footer
	public final static String PARAM_LINE_TYPE = PARAM_PREFIX + "line_type";
	
	// dnd to container
	public final static String PARAM_TO_CONTAINER = PARAM_PREFIX + "to_container";
	// dnd to container
	public final static String PARAM_CHILD_COMPONENT = PARAM_PREFIX + "child_comp";

	// This indicates the group position for the current dataset
	public final static String PARAM_DATA_GROUP_POSITION = "gPos";

	// This indicates the group count for the current dataset
	public final static String PARAM_DATA_GROUP_COUNT = "gCnt";

	// This indicates the group level for the current dataset
	public final static String PARAM_DATA_GROUP_LEVEL = "gLevel";

	// This indicates the lowest group level over for the current dataset
	public final static String PARAM_DATA_GROUP_LOWEST_EXISTED_HEADER = "gLowestHeader";

	// This indicates the lowest group level under for the current dataset
	public final static String PARAM_DATA_GROUP_LOWEST_EXISTED_FOOTER = "gLowestFooter";
	
	// used when saving the data as json
	public final static String PARAM_SAVE_IN_LOCAL = PARAM_PREFIX + "save_in_local";

	/**
	 * Value is "jrd_binary_id".
	 */
	public final static String PARAM_BINARY_ID	= PARAM_PREFIX + "binary_id";

	public final static String PARAM_DESIGN_ID	= PARAM_PREFIX + "design_id";

	// save vc id for live paceboard
	public final static String PARAM_VC_ID	= PARAM_PREFIX + "vcid";
    public final static String PARAM_VCT_DISPLAY_TYPE	= PARAM_PREFIX + "vct_display_type";

    /**
     * Value is "jrd_color_pattern". PARAM_COLOR is a separate key, "jrd_color".
     */
    public final static String PARAM_COLOR_PATTERN_TYPE  = PARAM_PREFIX + "color_pattern";

    public final static String PARAM_SHAPE_PATTERN_TYPE  = PARAM_PREFIX + "shape_pattern";

    // save visualizeColumn info for live paceboard
	public final static String PARAM_VCRES	= PARAM_PREFIX + "vcres";

	/**
	 * The value is "jrd_datasource". Keep it apart from PARAM_DATASOURCE ("jrd_datasource_name").
	 */
	public final static String PARAM_DATASCOPE	= PARAM_PREFIX + "datasource";

	// param for cp type. numberCP  = 1; datetimeCP = 2; stringCP = 3; 
	public final static String PARAM_CP_TYPE = PARAM_PREFIX + "cp_type";
	
	// param for formula condition
	public final static String PARAM_FC_ACTION_TYPE = PARAM_PREFIX + "fc_action_type";
	
	// param for formula condition
	public final static String PARAM_FC_VALUE = PARAM_PREFIX + "fc_value";
	// session parameter
	public final static String JREPORT_RUNNING_SESSION_PARAMS = "JReport_running_parameter";
	
	// to judge is Re-login or not
	public final static String PARAM_ISSINGLE = "jrd_isSingle";

    /**
     * Written as a literal, so it does not follow a change to PARAM_PREFIX.
     */
    public final static String PARAM_CUSTOMUPDATE = "jrd_customUpdate";
    
    /**
     * No prefix. The same holds for CATALOG_NAME and SECURITY_FILE_NAME.
     */
    public final static String CATALOG_SECURITY = "catalog_security";
    
    public final static String CATALOG_NAME = "catalog_name";
    
    public final static String SECURITY_FILE_NAME = "security_file_name";
    
	// This param name contains the security file name that user want to update
	public final static String PARAM_SECURITY_FILE_NAME = "jrd_security_file_name";
	
	/**
	 * Value is "jrd_nls_type".
	 */
	public final static String PARAM_NLS_TYPE = PARAM_PREFIX + "nls_type";
	
	/**
	 * Value is "jrd_dialog".
	 */
	public final static String PARAM_DIALOG_NAME = PARAM_PREFIX + "dialog";

}
