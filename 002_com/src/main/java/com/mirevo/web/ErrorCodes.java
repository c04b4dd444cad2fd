/*
 * Integer error codes built as a category base plus a small offset. Category bases step by
 * 0x10000, so the offset sits in the low 16 bits and the category in the bits above. For example,
 * SERV_LOGIN is 0x40000 + 1 = 0x40001, and 0x40001 >> 16 gives 4. Offsets start at 1 in each
 * category, so no base alone is a specific code, and a new offset must stay below 0x10000 to keep
 * its category. Any class implementing this interface can use the names unqualified.
 */
package com.mirevo.web;

public interface ErrorCodes {
	public static final int OK					 	= 0;
	/**
	 * SEVERE sets only the sign bit (0x80000000), and CRITICAL sets the top two bits (0xC0000000,
	 * which as an int is -1073741824). Both therefore lie far outside the category ranges, which
	 * reach at most 0xFF0000 plus an offset.
	 */
	public static final int SEVERE					= Integer.MIN_VALUE;
	public static final int CRITICAL				= 0xC0000000;
	
	/**
	 * JAVA is 0, the same value as OK, so JAVA_EXCEPTION and JAVA_RUNTIMEEX are just 1 and 2.
	 */
	public static final int JAVA					= 0x00000;
	public static final int FILE					= 0x10000;
	public static final int NETS					= 0x20000;
	public static final int JSON					= 0x30000;
	public static final int SERV					= 0x40000;
	public static final int JENG					= 0x50000;
	public static final int PENV					= 0x60000;
	public static final int DATA					= 0x70000;
	public static final int DHTM					= 0x80000;
	public static final int EXPT					= 0x90000;
	public static final int EXPR					= 0xA0000;
	public static final int DASH					= 0xB0000;
	public static final int VCOM                    = 0xC0000;
	/**
	 * UNKN uses 0xFF instead of the next step 0xD, leaving category indexes 0xD to 0xFE unused.
	 * UNKNOWN is therefore 0xFF0001 and TIMEOUT is 0xFF0002.
	 */
	public static final int UNKN					= 0xFF0000;
	
	public static final int UNKNOWN				 	= UNKN+1;
	public static final int TIMEOUT					= UNKN+2;
	
	public static final int JAVA_EXCEPTION 		 	= JAVA+1;
	public static final int JAVA_RUNTIMEEX		 	= JAVA+2;
	
	/**
	 * JSON_BUILD and JSON_PARSE are 0x30001 and 0x30002. The FILE and NETS codes follow the same
	 * pattern from 0x10000 and 0x20000.
	 */
	public static final int JSON_BUILD 	 			= JSON+1;
	public static final int JSON_PARSE	 			= JSON+2;
	
	public static final int FILE_IO 	 			= FILE+1;
	public static final int FILE_FOUND	 			= FILE+2;
	public static final int FILE_INVALID_NAME		= FILE+3;
	public static final int FILE_EMPTY_NAME			= FILE+4;
	public static final int NETS_IO					= NETS+1;
	public static final int NETS_REMOTE		 		= NETS+2;
	
	public static final int SERV_LOGIN					= SERV+1;
	public static final int SERV_WRPTSERVICE			= SERV+2;	
	public static final int SERV_FILESERVICE			= SERV+3;	
	public static final int SERV_HELPSERVICE			= SERV+4;	
	public static final int SERV_CONFSERVICE			= SERV+5;
	public static final int SERV_NO_PRIVILEGE			= SERV+6;
	public static final int SERV_UNKNOWN_RESOURCE		= SERV+7;
	public static final int SERV_LOAD_CATALOG			= SERV+8;
	public static final int SERV_LOAD_REPORTS			= SERV+9;
	public static final int SERV_SAVE_REPORTS			= SERV+10;
	public static final int SERV_USERRES				= SERV+11;
	public static final int SERV_MANYUSERS				= SERV+12;
	public static final int SERV_MANYLOGIN				= SERV+13;
	public static final int SERV_SAVE_PROFILE			= SERV+14;
	public static final int SERV_LC_NO_PRIVILEGE		= SERV+15;
	public static final int SERV_NODE_INVALID			= SERV+16;
	public static final int SERV_ADD_RESOURCE			= SERV+17;
	public static final int SERV_NODEEXISTS				= SERV+18;
	/**
	 * Offset 19 is skipped, so SERV_EXCEPTION is 0x40014.
	 */
	public static final int SERV_EXCEPTION				= SERV+20;
	public static final int SERV_NO_LC					= SERV+21;
	public static final int SERV_NO_SUCH_USER			= SERV+22;
	public static final int SERV_NO_EXECUTE_PERMISSION 	= SERV+23;

	public static final int SERV_NO_DSH 				= SERV+24;
	public static final int SERV_NO_DYCON 				= SERV+25;

	/**
	 * DHTM offsets are not contiguous: they run 1 to 25, then 30 to 32 and 40 to 46, with
	 * DHTM_NOPROVIDE at 9999 further down. Some names here use a DHTML prefix but share the same
	 * DHTM base.
	 */
	public static final int DHTM_ACTION				 	    = DHTM+1;
	public static final int DHTM_CHANNEL			 	    = DHTM+2;
	public static final int DHTM_TERMINAL                   = DHTM+3;
	public static final int DHTM_GROUP                      = DHTM+4;
	public static final int DHTM_PARAMS                     = DHTM+5;
	public static final int DHTM_TEMP2JSON                  = DHTM+6;
	public static final int DHTM_DATA2JSON                  = DHTM+7;
	public static final int DHTM_COMPONENT	           	    = DHTM+8;
	public static final int DHTM_VALUETYPE                  = DHTM+9;
	public static final int DHTM_BVRESOURCE                 = DHTM+10;
	public static final int DHTM_DYNAMIC_SYNTAX            	= DHTM+11;
	public static final int DHTM_DYNAMIC_CONFLICT			= DHTM+12;
	public static final int DHTM_UNSUPPORT_COMP				= DHTM+13;
	public static final int DHTM_LIMITED					= DHTM+14;
	public static final int DHTM_DATASET					= DHTM+15;
	public static final int DHTM_UI_PARSE					= DHTM+16;
	public static final int DHTM_SESSION_EXPIRED			= DHTM+17;
	public static final int DHTM_CHANNEL_EXPIRED			= DHTM+18;
	public static final int DHTM_SERVICE_CRASHED			= DHTM+19;
	public static final int DHTM_ARGUMENTS					= DHTM+20;
	public static final int DHTM_ACTIONFACTORY              = DHTM+21;
	public static final int DHTML_NO_ENOUGH_SPACE			= DHTM+22;
	public static final int DHTM_LOGIN                      = DHTM+23;
	public static final int DHTM_DYNAMIC_NAME_INVALID       = DHTM+24;
	public static final int DHTM_DYNAMIC_DATA_TYPE_UNMATCHED = DHTM+25;
	public static final int DHTML_DOCUMENT_TAG_CHECK    	= DHTM+30;
	public static final int DHTML_DOCUMENT_TAG_VALIDATE    	= DHTM+31;
	public static final int DHTML_DOCUMENT_TAG_APPLY_ERROR  = DHTM+32;
	public static final int DHTML_PARAM_ERROR_MATCHLENGTH  = DHTM+40;
	public static final int DHTML_PARAM_ERROR_INPUTNUMBER  = DHTM+41;
	public static final int DHTML_PARAM_INVALID            	= DHTM+42;
	public static final int DHTML_PARAM_CASCADING_INVALID  	= DHTM+43;
	public static final int DHTML_PARAM_CASCADINGPARAMETER_CHECK = DHTM+44;
	public static final int DHTML_PARAM_NAME_EXISTED 		= DHTM+45;
	public static final int DHTML_PARAM_CYCLE_EXISTED 		= DHTM+46;
	
	
	public static final int EXPT_EXCEPTION 				= EXPT+1;
	public static final int EXPT_PARSE            		= EXPT+2;
	public static final int EXPT_NO_RESULT         	   	= EXPT+3;
    /**
     * Declared among the EXPT codes but built on the DHTM base: 0x80000 + 9999 = 0x8270F, which
     * stays inside the DHTM range because 9999 is below 0x10000.
     */
    public static final int DHTM_NOPROVIDE          	= DHTM+9999;

	/**
	 * JENG offsets run contiguously from 1 to 15, i.e. 0x50001 to 0x5000F.
	 */
	public static final int JENG_INIT					= JENG+1;
	public static final int JENG_EXCEPTION				= JENG+2;
	public static final int JENG_NODATA                 = JENG+3;
	public static final int JENG_EXPRESSION             = JENG+4;
	public static final int JENG_STYLE                  = JENG+5;
	public static final int JENG_TEMPLATE               = JENG+6;
	public static final int JENG_SIGNATURE              = JENG+7;
	public static final int JENG_SIGNATURE_FILE         = JENG+8;
	public static final int JENG_SIGNATURE_PASS         = JENG+9;
	public static final int JENG_EXPORT                 = JENG+10;
	public static final int JENG_STOP 					= JENG+11;
	public static final int JENG_SAVE_REPORTS			= JENG+12;
	public static final int JENG_LOAD_REPORTS			= JENG+13;
	public static final int JENG_SPECIAL_TYPE			= JENG+14;
	public static final int JENG_USE_TYPE_INVALID		= JENG+15;
	
	public static final int PENV_INIT					= PENV+1;
	public static final int PENV_EXCEPTION				= PENV+2;
	public static final int PENV_INVAILD				= PENV+3;
	public static final int PENV_ISREQUIRED				= PENV+4;
	
	/**
	 * DATA codes span 0x70001 to 0x70004, and the EXPR codes below span 0xA0001 to 0xA0003.
	 */
	public static final int DATA_DSEXCEPTION			= DATA+1;
	public static final int DATA_SQLEXCEPTION			= DATA+2;
	public static final int DATA_UNKNOWN_DS				= DATA+3;
	public static final int DATA_UNKNOWN_BV				= DATA+4;
	
	public static final int EXPR_INVALID				= EXPR+1;
	public static final int EXPR_PARSEFAILED			= EXPR+2;
	public static final int EXPR_EXECFAILED				= EXPR+3;
	
	/**
	 * DASH and VCOM each define LICENCE as offset 1, so DASH_LICENCE is 0xB0001 and VCOM_LICENCE
	 * is 0xC0001.
	 */
	public static final int DASH_LICENCE				= DASH+1;
	
	public static final int VCOM_LICENCE				= VCOM+1;
	public static final int VCOM_DATASCOPE				= VCOM+2;
	public static final int VCOM_DELAY					= VCOM+3;
}
