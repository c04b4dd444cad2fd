/*
 * Describes one column with its JDBC type data and an optional mapping name used for display and
 * for lookups in a SQLMapInfo column map. getName and getQuotedName switch to the mapped entry
 * when a SQLMapInfo is given. getShowName picks between the mapping name and the real name, and
 * canJoin decides whether two columns have join-compatible types.
 */
package toolkit.db;

import java.sql.Types;

import toolkit.db.api.SQLMapInfo;

public class PsqlColumn
{
	public String name = null;
	/**
	 * Starting values before any metadata is set: type -1, radix 10, no mapping name.
	 */
	public int type = -1;
	public String type_name = null;
	public int precision = 0;
	public int length = 0;
	public int scale = 0;
	public int radix = 10;
	public int nullable = 0;
	public String remarks = null;
	public String mappingName = null;
	public boolean array = false;

	private boolean bShowMappingName = false;
	
	//是否隐藏该字段
	public boolean bHideId = false;

	public PsqlColumn()
	{

	}

	public PsqlColumn( String name, int type, String type_name, int precision, int length, int scale, int radix, int nullable, String remarks )
	{
		this( name, type, type_name, precision, length, scale, radix, nullable, remarks, false );
	}

	public PsqlColumn( String name, int type, String type_name, int precision, int length, int scale, int radix, int nullable, String remarks, boolean array )
	{
		this.name = name;
		this.type = type;
		this.type_name = type_name;
		this.precision = precision;
		this.length = length;
		this.scale = scale;
		this.radix = radix;
		this.nullable = nullable;
		this.remarks = remarks;
		this.array = array;
	}

	public PsqlColumn getCopy()
	{
		// Copies every field except bHideId, so the copy starts not hidden; the String fields
		// share references, which is harmless because strings are immutable.
		PsqlColumn ret = new PsqlColumn( name, type, type_name, precision, length, scale, radix, nullable, remarks, array );
		ret.mappingName = mappingName;
		ret.bShowMappingName = bShowMappingName;
		return ret;
	}

	public void setName( String str )
	{
		name = str;
	}

	public String getName()
	{
		return getName( null );
	}

	public String getName( SQLMapInfo sqlMapInfo )
	{
		// With a map, the key is mappingName upper-cased, so mappingName must be set whenever a
		// SQLMapInfo is passed.
		return sqlMapInfo == null ? name : (String) sqlMapInfo.getColMap().get( mappingName.toUpperCase() );
	}

	public String getQuotedName( String strExtraNameChar, String strQuoteChar, String strExtraKeywords, SQLMapInfo sqlMapInfo )
	{
		return getQuotedName( name, mappingName, strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo );
	}

	public static String getQuotedName( String name, String mappingName, String strExtraNameChar, String strQuoteChar, String strExtraKeywords, SQLMapInfo sqlMapInfo )
	{
		// Resolves the same name as getName(SQLMapInfo), then lets DbTools.quotedWhenNeed decide
		// on quoting with the given characters and keywords.
		return DbTools.quotedWhenNeed( sqlMapInfo == null ? name : (String) sqlMapInfo.getColMap().get( mappingName.toUpperCase() ), strExtraNameChar, strQuoteChar, strExtraKeywords );
	}

	public void setType( int type )
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public int getPrecision()
	{
		return precision;
	}

	public int getScale()
	{
		return scale;
	}

	public int getNullable()
	{
		return nullable;
	}

	public void setMappingName( String str )
	{
		mappingName = str;
	}

	public String getMappingName()
	{
		return mappingName;
	}

	public void setArray( boolean bArray )
	{
		array = bArray;
	}

	public boolean getArray()
	{
		return array;
	}

	public boolean isShowMappingName()
	{
		return bShowMappingName;
	}

	public void setShowMappingName( boolean isShowMappingName )
	{
		bShowMappingName = isShowMappingName;
	}

	public String getShowName()
	{
		return getShowName( bShowMappingName );
	}

	public String getShowName( boolean bShowMappingName )
	{
		// Shows mappingName only when asked and when it is set; otherwise the real name is shown.
		if ( bShowMappingName )
		{
			if ( mappingName == null )
			{
				return name;
			}
			else
			{
				return mappingName;
			}
		}
		else
		{
			return name;
		}
	}

	public static boolean canJoin( PsqlColumn colfrom, PsqlColumn colto )
	{
		// Columns join when both exist, share the array flag, and either have the same type other
		// than OTHER or fall into one family: integers, character, binary, or decimal and floating
		// types. Example: INTEGER with BIGINT gives true, CHAR with INTEGER gives false.
		if ( colfrom == null || colto == null || colfrom.array != colto.array )
		{
			return false;
		}

		int typefrom = colfrom.getType();
		int typeto = colto.getType();

		// OTHER reaches the default branch, so two OTHER columns never join.
		if ( typefrom == typeto && typeto != Types.OTHER )
		{
			return true;
		}

		switch ( typefrom )
		{
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.TINYINT:
			case Types.SMALLINT:
				if ( typeto == Types.INTEGER || typeto == Types.BIGINT || typeto == Types.SMALLINT || typeto == Types.TINYINT )
					return true;
				return false;
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				if ( typeto == Types.CHAR || typeto == Types.VARCHAR || typeto == Types.LONGVARCHAR )
					return true;
				return false;
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				if ( typeto == Types.BINARY || typeto == Types.VARBINARY || typeto == Types.LONGVARBINARY )
					return true;
				return false;
			case Types.DECIMAL:
			case Types.NUMERIC:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				if ( typeto == Types.DECIMAL || typeto == Types.NUMERIC || typeto == Types.DOUBLE || typeto == Types.FLOAT || typeto == Types.REAL )
					return true;
				return false;
			default:
		}

		return false;
	}

	public boolean isHide()
	{
		return bHideId;
	}

	public void setHide( boolean bHide )
	{
		this.bHideId = bHide;
	}

	public String toString()
	{
		// Class name and hash code followed by name and mapping name; a null mappingName prints as
		// null.
		return getClass().getName() + "@" + Integer.toHexString( hashCode() ) + " " + name + "(" + mappingName + ")";
	}
}
