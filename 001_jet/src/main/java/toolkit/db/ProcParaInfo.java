/*
 * Holds one stored-procedure parameter: its position, direction, SQL type and size data, plus the
 * string value the user supplies. ProcInfo.getProcedureParams builds instances with the
 * DateTimeFormat constructor, which seeds a type-based default for input parameters. isValid
 * checks a candidate string against the parameter's SQL type, and getSampleValue gives a format
 * hint for that same type. Both are static and take any ParaInterface, so they can serve other
 * parameter kinds too.
 */
package toolkit.db;

import java.math.BigDecimal;
import java.sql.DatabaseMetaData;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jet.JResource;
import jet.log.JRLogger;

public class ProcParaInfo implements ParaInterface
{
	/**
	 * The JDBC_* and STRING_BOOLEAN_* strings are the spellings isValid accepts for BIT; JDBC_TRUE
	 * is also the BIT default.
	 */
	static public final String JDBC_FALSE = "0";

	static public final String JDBC_TRUE = "1";

	static public final String STRING_BOOLEAN_FALSE = "false";

	static public final String STRING_BOOLEAN_F = "F";

	static public final String STRING_BOOLEAN_TRUE = "true";

	static public final String STRING_BOOLEAN_T = "T";

	/**
	 * Defaults seeded by getDefaultValue for each type family. Character and binary parameters
	 * start empty, which isValid always accepts.
	 */
	static public final String INT_VALUE = "0";

	static public final String FLOAT_VALUE = "0.0";

	static public final String CHAR_VALUE = "";

	static public final String BINARY_VALUE = "";

	public int iIndex;

	public String strName;

	/**
	 * Direction as a DatabaseMetaData procedureColumn constant; both isINParameter and
	 * isOUTParameter hold for INOUT.
	 */
	public int iType;

	/**
	 * Type code used by the switches below. ProcInfo passes the value returned by
	 * JetUConnection.mapColType here.
	 */
	public int iSQLType;

	public String strSQLTypeName;

	public int iPrecision;

	public int iLength;

	public short iScale;

	/**
	 * Number base for integer parsing in isValid; the constructor replaces 0 or negative input
	 * with 10.
	 */
	public short iRadix;

	public short iNullable;

	public boolean bPromptNextTime;

	public String value = null;

	//是否设置为“空”值
	public boolean bIsNull = false;
	
	public String sResourceName = null;
	
	
	private static JRLogger logger = JRLogger.getLogger( ProcParaInfo.class.getName() );

	public ProcParaInfo( int iIndex, String strName, int iType, int iSQLType, String strSQLTypeName, int iPrecision, int iLength, short iScale, short iRadix, short iNullable,
			boolean bPromptNextTime, String value )
	{
		this.iIndex = iIndex;
		this.strName = strName;
		this.iType = iType;
		this.iSQLType = iSQLType;
		this.strSQLTypeName = strSQLTypeName;
		this.iPrecision = iPrecision;
		this.iLength = iLength;
		this.iScale = iScale;
		// getShort returns 0 for a SQL NULL radix, and such values become 10, so isValid parses in
		// base 10 instead of failing. Example: iRadix 0 stores 10.
		if ( iRadix > 0 )
		{
			this.iRadix = iRadix;
		}
		else
		{
			this.iRadix = 10;
		}
		this.iNullable = iNullable;
		this.bPromptNextTime = bPromptNextTime;
		this.value = value;
	}	
	public ProcParaInfo( int iIndex, String strName, int iType, int iSQLType, String strSQLTypeName, int iPrecision, int iLength, short iScale, short iRadix, short iNullable,
			boolean bPromptNextTime, String value, boolean bIsNull, boolean bSpecialField )
	{
		// Sets the null flag and special-field mark on top of the base constructor; the given
		// value is kept as is and no default is seeded.
		this(iIndex, strName, iType, iSQLType, strSQLTypeName, iPrecision, iLength, iScale, iRadix, iNullable,
				bPromptNextTime, value);
		this.bIsNull = bIsNull;
		//特殊字段标记
		this.bSpecialField = bSpecialField;
		
	} 

	public ProcParaInfo( int iIndex, String strName, int iType, int iSQLType, String strSQLTypeName, int iPrecision, int iLength, short iScale, short iRadix, short iNullable,
			boolean bPromptNextTime, DateTimeFormat dtFormat )
	{
		// Starts from an empty value. Only IN and INOUT parameters then get a default, so OUT-only
		// ones keep the empty string.
		this( iIndex, strName, iType, iSQLType, strSQLTypeName, iPrecision, iLength, iScale, iRadix, iNullable, bPromptNextTime, "" );
		if ( isINParameter() )
		{
			getDefaultValue( dtFormat );
		}
	}

	public String getName()
	{
		return strName;
	}

	public int getIndex()
	{
		return iIndex;
	}

	public int getType()
	{
		return iType;
	}

	public int getSQLType()
	{
		return iSQLType;
	}

	public String getSQLTypeName()
	{
		return strSQLTypeName;
	}

	public int getLength()
	{
		return iLength;
	}

	public short getScale()
	{
		return iScale;
	}

	public int getRadix()
	{
		return iRadix;
	}

	public String getValue()
	{
		return value;
	}

	public boolean getIfPrompt()
	{
		return bPromptNextTime;
	}

	public void setValue( String value )
	{
		this.value = value;
	}

	public void setIfPrompt( boolean bPromptNextTime )
	{
		this.bPromptNextTime = bPromptNextTime;
	}

	public boolean isBinaryParameter()
	{
		return iSQLType == Types.BINARY || iSQLType == Types.VARBINARY || iSQLType == Types.LONGVARBINARY;
	}

	public boolean isINParameter()
	{
		return iType == DatabaseMetaData.procedureColumnIn || iType == DatabaseMetaData.procedureColumnInOut;
	}

	public boolean isOUTParameter()
	{
		return iType == DatabaseMetaData.procedureColumnOut || iType == DatabaseMetaData.procedureColumnInOut;
	}

	public boolean isValueValid( DateTimeFormat dtFormat )
	{
		// Checks the current value; an empty value counts as valid.
		return isValid( this, value, dtFormat );
	}

	/**
	 * Sets value from iSQLType, and types with no case, such as OTHER, keep the current value.
	 * Date, time and timestamp defaults are the current moment formatted with the patterns from
	 * dtFormat, which must be non-null for those types.
	 */
	protected void getDefaultValue( DateTimeFormat dtFormat )
	{
		switch ( iSQLType )
		{
			case java.sql.Types.TINYINT:
			case java.sql.Types.SMALLINT:
			case java.sql.Types.INTEGER:
			case java.sql.Types.BIGINT:
			{
				value = INT_VALUE;
				break;
			}
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
			case java.sql.Types.FLOAT:
			case java.sql.Types.REAL:
			case java.sql.Types.DOUBLE:
			{
				value = FLOAT_VALUE;
				break;
			}
			case java.sql.Types.BIT:
			{
				value = JDBC_TRUE;
				break;
			}
			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR:
			case java.sql.Types.LONGVARCHAR:
			{
				value = CHAR_VALUE;
				break;
			}
			case java.sql.Types.BINARY:
			case java.sql.Types.VARBINARY:
			case java.sql.Types.LONGVARBINARY:
			{
				value = BINARY_VALUE;
				break;
			}
			case java.sql.Types.DATE:
			{
				Date toDate = new Date();
				SimpleDateFormat format = new SimpleDateFormat( dtFormat.getDateFormat() );

				value = format.format( toDate );
				break;
			}
			case java.sql.Types.TIME:
			{
				Date toDate = new Date();
				SimpleDateFormat format = new SimpleDateFormat( dtFormat.getTimeFormat() );
				value = format.format( toDate );
				break;
			}
			case java.sql.Types.TIMESTAMP:
			{
				Date toDate = new Date();
				SimpleDateFormat format = new SimpleDateFormat( dtFormat.getTimestampFormat() );

				value = format.format( toDate );

				break;
			}
		}
	}

	/**
	 * Returns true for an empty string and for types with no case. Otherwise the value must parse
	 * as the type's Java counterpart, and any parse failure is logged and turned into false.
	 */
	static public boolean isValid( ParaInterface param, String strNewValue, DateTimeFormat dtFormat )
	{
		boolean bRet = true;
		if ( strNewValue.length() == 0 )
		{
			return true;
		}
		
		try
		{
			switch ( param.getSQLType() )
			{
				// Integer types parse in the parameter's radix and enforce the target range.
				// Example: 200 fails for TINYINT because a byte tops out at 127, and ff passes for
				// INTEGER only when the radix is 16.
				case java.sql.Types.TINYINT:
				{
					Byte.parseByte( strNewValue, param.getRadix() );
					break;
				}
				case java.sql.Types.BIGINT:
				{
					Long.parseLong( strNewValue, param.getRadix() );
					break;
				}
				case java.sql.Types.INTEGER:
				{
					Integer.parseInt( strNewValue, param.getRadix() );
					break;
				}
				case java.sql.Types.SMALLINT:
				{
					Short.parseShort( strNewValue, param.getRadix() );
					break;
				}
				case java.sql.Types.DECIMAL:
				case java.sql.Types.NUMERIC:
				{
					new BigDecimal( strNewValue );
					break;
				}
				case java.sql.Types.FLOAT:
				case java.sql.Types.DOUBLE:
				{
					new Double( strNewValue );
					break;
				}
				case java.sql.Types.REAL:
				{
					new Float( strNewValue );
					break;
				}
				case java.sql.Types.BIT:
				{
					// Digits must be exactly 0 or 1, while the words true, false, t and f match in
					// any case.
					bRet = strNewValue.equals( JDBC_FALSE ) || strNewValue.equals( JDBC_TRUE ) || strNewValue.equalsIgnoreCase( STRING_BOOLEAN_TRUE ) || strNewValue.equalsIgnoreCase( STRING_BOOLEAN_FALSE )
							|| strNewValue.equalsIgnoreCase( STRING_BOOLEAN_T ) || strNewValue.equalsIgnoreCase( STRING_BOOLEAN_F );

					break;
				}
				case java.sql.Types.DATE:
				{
					// SimpleDateFormat.parse(String) accepts a leading match and is lenient by
					// default, rolling out-of-range fields over. So text with trailing characters
					// or an over-range field still passes.
					SimpleDateFormat format = new SimpleDateFormat( dtFormat.getDateFormat() );
					Date date = format.parse( strNewValue );
					bRet = date != null;
					break;
				}
				case java.sql.Types.TIME:
				{
					SimpleDateFormat format = new SimpleDateFormat( dtFormat.getTimeFormat() );
					Date date = format.parse( strNewValue );
					bRet = date != null;
					break;
				}
				case java.sql.Types.TIMESTAMP:
				{

					SimpleDateFormat format = new SimpleDateFormat( dtFormat.getTimestampFormat() );
					Date date = format.parse( strNewValue );
					bRet = date != null;
					break;
				}
				case java.sql.Types.CHAR:
				case java.sql.Types.VARCHAR:
				case java.sql.Types.LONGVARCHAR:
					break;
			}
		}
		catch ( NumberFormatException e )
		{
			// NumberFormatException is a subclass of IllegalArgumentException, so it must stay the
			// first catch. The next catch then handles other IllegalArgumentExceptions, such as an
			// invalid date pattern.
			if(logger.isErrorEnabled())
			{
				logger.error("",e);
			}
			bRet = false;
		}
		catch ( IllegalArgumentException e )
		{
			if(logger.isErrorEnabled())
			{
				logger.error("",e);
			}
			bRet = false;
		}
		catch ( ParseException e )
		{
			if(logger.isErrorEnabled())
			{
				logger.error("",e);
			}
			bRet = false;
		}
		return bRet;

	}

	/**
	 * Returns a hint for the input field: localized text for numeric, BIT and character types, and
	 * the raw pattern for date, time or timestamp. Any other type, binary included, gives null.
	 */
	static public String getSampleValue( ParaInterface param, DateTimeFormat dtFormat )
	{
		String strSampleValue = null;
		String strBit = JResource.getMessage( "CAT_98" );
		String strInt = JResource.getMessage( "CAT_99" );
		String strFloat = JResource.getMessage( "CAT_100" );
		String strChar = JResource.getMessage( "CAT_101" );
		switch ( param.getSQLType() )
		{
			case java.sql.Types.TINYINT:
			case java.sql.Types.BIGINT:
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT:
			{
				strSampleValue = strInt;
				break;
			}

			case java.sql.Types.FLOAT:
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
			case java.sql.Types.REAL:
			case java.sql.Types.DOUBLE:
			{
				strSampleValue = strFloat;
				break;
			}
			case java.sql.Types.BIT:
			{
				// The hint places the 0 literal and JDBC_TRUE around the localized CAT_98 text.
				strSampleValue = "0 " + strBit + " " + JDBC_TRUE;

				break;
			}
			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR:
			case java.sql.Types.LONGVARCHAR:
			{
				strSampleValue = strChar;
				break;
			}
			case java.sql.Types.DATE:
			{
				strSampleValue = dtFormat.getDateFormat();
				break;
			}
			case java.sql.Types.TIME:
			{

				strSampleValue = dtFormat.getTimeFormat();
				break;
			}
			case java.sql.Types.TIMESTAMP:
			{
				strSampleValue = dtFormat.getTimestampFormat();
				break;
			}
		}
		return strSampleValue;

	}

	public String getResourceName()
	{
		return sResourceName;
	}
	
	public void setResourceName(String sRname)
	{
		sResourceName = sRname;
	}
	
	/**
	 * Independent of value: a stored value stays in place while bIsNull is true.
	 */
	public void setbNull(boolean bNull){
		bIsNull = bNull;
	}
	
	public boolean getbNull(){
		return bIsNull;
	}
	
	/**
	 * Its initializer runs before any constructor body, so the assignment in the four-flag
	 * constructor is not overwritten.
	 */
	private boolean bSpecialField = false;
	
	public void setIsSpecialField(boolean bSpecialField)
	{
		this.bSpecialField = bSpecialField;
	}
	
	public boolean getIsSpecialField()
	{
		return bSpecialField;
	}
}
