/*
 * Static helpers for building SQL text and handling connection settings: quoting identifiers and
 * literals, naming table correlations, finding parameter markers that start with @ or : in SQL
 * text, inverting comparison operators, and mapping integer setting codes to JDBC constants or
 * display strings. The quoting methods share the mutable sQuoteChar. Correlation names come from
 * per-letter counters that stay in static state for the life of the class. The parameter scanners
 * share one character-by-character state machine with normal, name, quoted-name and quoted-text
 * states. The getFirstParameterNameInString variants cut the scanned text off the caller's buffer,
 * so each further call finds the next parameter.
 */
package toolkit.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.dataengine.util.StringTools;
import jet.log.JRLogger;
import jet.universe.psql.PointEx;

public class DbTools implements DbToolsConstants
{
	/**
	 * Public, static and mutable, so every caller shares one quote string. When it is blank,
	 * makeQuotedString falls back to a single quote and the one-argument canCastAsSQLIdentifier
	 * falls back to a double quote.
	 */
	public static String sQuoteChar = "\"";

    public DbTools()
    {
        super();
    }

	public static void setQuoteChar(String quoteChar)
	{
		sQuoteChar = quoteChar;
	}

	public static String getQuoteChar()
	{
		return sQuoteChar;
	}

    /**
     * Uses equals, so the match is by content and not by identity. A null string or a null vector
     * gives false.
     */
    public static boolean hasTheStringInVector(String str, Vector vct)
    {
        if (vct != null && str != null)
        {
            int sz = vct.size();
            for (int i = 0; i < sz; ++i)
                if (str.equals(vct.elementAt(i)))
                    return true;
        }
        return false;
    }

    /**
     * Null-safe equality: two nulls are equal, and one null with one non-null is not.
     */
    public static boolean isStringSame(String str1, String str2)
    {
        if (str1 == null || str2 == null)
        {
            if (str1 == null && str2 == null)
                return true;
            return false;
        }
        if (str1.equals(str2))
            return true;
        return false;
    }

    /**
     * Like isStringSame, except that null and "" count as equal. A blank string such as " " still
     * differs from null because it is not trimmed.
     */
    public static boolean isStringSameNull(String str1, String str2)
    {
        if (str1 == null || str2 == null)
        {
            if (str1 == null && str2 == null)
                return true;
            if (str1 == null)
            {
                if (str2.length() == 0)
                    return true;
            }
            else if (str1.length() == 0)
                return true;
            return false;
        }
        if (str1.equals(str2))
            return true;
        return false;
    }
	
	/**
	 * Wraps the value in sQuoteChar, or in a single quote when sQuoteChar is blank. Quotes inside
	 * the value are not escaped; for example "x" becomes `x` when sQuoteChar is a backtick. Null
	 * is returned unchanged.
	 */
	public static String makeQuotedString(String str)
	{
		if (str != null)
		{
			String qtStr = "'";
			if (sQuoteChar.trim().length() != 0)
				qtStr = sQuoteChar;
			str = qtStr + str + qtStr;
		}
		return str;
	}
		
	/**
	 * s must be non-empty, because charAt(0) is read without a length check.
	 */
	public static boolean canCastAsSQLIdentifier(String s)
	{
		String qchar;
		if (sQuoteChar.trim().length() > 0)
			qchar = sQuoteChar;
		else
			qchar = "\"";
		// A string already wrapped in the quote character counts as a usable identifier, so
		// quotedWhenNeed does not wrap it a second time.
		if (s.startsWith(qchar)&& s.endsWith(qchar)) 
			return true;
		// Accepts only ASCII letters, digits and underscore, with no digit in first place. For
		// example "_id1" passes, while "1id" and "order date" fail.
		char ch = s.charAt(0);	
		if (!((ch>='a'&&ch<='z') || (ch>='A'&&ch<='Z') || ch=='_'))
			return false;
		for (int i=1; i<s.length(); i++) {
			ch = s.charAt(i);
			if (!(ch>='a'&&ch<='z' || ch>='A'&&ch<='Z' || ch=='_' || ch>='0'&&ch<='9'))
				return false;
		}//for
		return true;
	}
	
	/**
	 * Strings that StringTools.isEmptyStringWithTrim accepts come back unchanged. Any other string
	 * that fails the identifier test is wrapped, so order date becomes "order date" with the
	 * default quote char.
	 */
	public static String quotedWhenNeed(String str)
	{	
		if (StringTools.isEmptyStringWithTrim(str)) 
			return str;
		else if (!canCastAsSQLIdentifier(str)) 
			return sQuoteChar + str + sQuoteChar;
		
		return str;
	}
	
	/**
	 * Same test as the one-argument form, but each character found in strExtraNameChar is also
	 * allowed, even in first place. There is no check for an already-quoted string, and s must be
	 * non-empty.
	 */
	public static boolean canCastAsSQLIdentifier(String s, String strExtraNameChar)
	{
		char ch = s.charAt(0);	
		if (!((ch>='a'&&ch<='z') || (ch>='A'&&ch<='Z') ||
				ch=='_' || strExtraNameChar.indexOf(ch) != -1))
			return false;
		for (int i=1; i<s.length(); i++) {
			ch = s.charAt(i);
			if (!(ch>='a'&&ch<='z' || ch>='A'&&ch<='Z' || ch=='_' || ch>='0' &&ch<='9' || 
					 strExtraNameChar.indexOf(ch) != -1)
				)
				return false;
		}//for
		return true;
	}
	
	public static String quotedWhenNeed(String str, String sExtraNameChar, String strQuoteChar)
	{	
		// An input already wrapped in strQuoteChar is returned as it is, before the character test
		// that would otherwise reject the quote characters.
		if (StringTools.isEmptyStringWithTrim(str)) 
			return str;
		else if (str.startsWith(strQuoteChar)&& str.endsWith(strQuoteChar)) 
			return str;
		else if (!canCastAsSQLIdentifier(str, sExtraNameChar)) 
			return strQuoteChar + str + strQuoteChar;

		return str;
	}

	public static boolean canCastAsSQLIdentifier(String s, String strExtraNameChar, String strExtraKeywords)
	{
		// Runs the same character test as the two-argument form, then rejects names that
		// SQLKeywords.isKeywords reports for strExtraKeywords, so a name made only of valid
		// characters can still need quoting.
		char ch = s.charAt(0);
		if (!((ch>='a'&&ch<='z') || (ch>='A'&&ch<='Z') ||
				ch=='_' || strExtraNameChar.indexOf(ch) != -1))
			return false;
		for (int i=1; i<s.length(); i++) {
			ch = s.charAt(i);
			if (!(ch>='a'&&ch<='z' || ch>='A'&&ch<='Z' || ch=='_' || ch>='0' &&ch<='9' ||
					 strExtraNameChar.indexOf(ch) != -1)
				)
				return false;
		}//for
        if (SQLKeywords.isKeywords(strExtraKeywords, s))
            return false;
		return true;
	}
	
	public static String quotedWhenNeed(String str, String sExtraNameChar, String strQuoteChar, String strExtraKeywords)
	{
		if (StringTools.isEmptyStringWithTrim(str))
			return str;
		else if (str.startsWith(strQuoteChar)&& str.endsWith(strQuoteChar))
			return str;

        // With a backtick quote, extra name characters no longer count as valid. Any name that
        // holds one is therefore quoted.
        if (strQuoteChar.equals("`"))
            sExtraNameChar = "";
		if (!canCastAsSQLIdentifier(str, sExtraNameChar, strExtraKeywords))
			return strQuoteChar + str + strQuoteChar;

		return str;
	}

    /**
     * Little-endian split: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}. bytesToInt reverses it.
     */
    public static byte[] intToBytes(int iInteger)
    {
        byte[] aBytes = new byte[4];
        aBytes[0] = (byte)(iInteger & 0xff);
        aBytes[1] = (byte)((iInteger >> 8) & 0xff);
        aBytes[2] = (byte)((iInteger >> 16) & 0xff);
        aBytes[3] = (byte)((iInteger >> 24) & 0xff);
        return aBytes;
    }

    public static int bytesToInt(byte[] aBytes)
    {
        int nRet = 0;
        // Each byte is masked with 0xff so a negative byte does not sign-extend over the higher
        // bits; without the mask (byte)0x80 would fill bits 8 to 31 with ones. Null or arrays
        // shorter than 4 give 0, and bytes after index 3 are ignored.
        if (aBytes != null && aBytes.length >= 4)
            nRet = (aBytes[0] & 0xff) | ((aBytes[1] & 0xff) << 8) | ((aBytes[2] & 0xff) << 16) | ((aBytes[3] & 0xff) << 24);
        return nRet;
    }

 
    /**
     * Correlation suffixes wrap modulo this value, so they run from 0 to 99.
     */
    private static final int CORRELATION_NAME_LIMIT = 100;
    /**
     * One counter per letter, indexed 0 to 25, shared by all callers and never reset in this
     * class.
     */
    private static int[] correlationCounters = new int[26];
 

    /**
     * Maps a single ASCII letter to 0 to 25 regardless of case, so "c" and "C" both give 2. Any
     * other input gives -1.
     */
    private static int correlationIndex(String str) {
        if (str!=null && str.length()==1) {
            char c = str.charAt(0);
            if (c>='a' && c<='z')
                return c - 'a';
            if (c>='A' && c<='Z')
                return c - 'A';
        }//if
        return -1;
    }

    //lower or upper alphabet
    public static String getCorrelationNameOfTable(int total, String name)
    {
        // Builds the name as the first character of the table name plus a number. For example,
        // with total 3 and name "Orders", the counter for 'o' is used: it gives "O0", then "O1" on
        // the next call.
        String first = "";
        String corName = "";
        int index = 0;
        if (name.length() > 0)
        {
            first = name.substring(0, 1);
            // A first character that is not a letter gives -1, which is clamped to 0, so such
            // names share the counter of 'a' while keeping their own first character, for example
            // "_0".
            index = Math.max(0, correlationIndex(first));
        }
        
        int iRet;
        // With one table or fewer, the suffix is always 1 and no counter moves. An empty name then
        // gives just "1".
        if (total > 1)
        	iRet = (correlationCounters[ index ]++) % CORRELATION_NAME_LIMIT;
        else
        	iRet = 1;
        corName = first.concat(String.valueOf(iRet));
        return corName;
	}
	
	// ## back trace
	private static JRLogger LOGGER = JRLogger.getLogger(DbTools.class.getName());



	/**
	 * Returns the trimmed text up to the first '(', so "  sum(x)" gives "sum". Text with no
	 * parenthesis is returned whole after trimming.
	 */
	public static String getFirstName(String string) {
		String strRet = null;
		int i = 0;
		String str1 = string.trim();
		for (; i < str1.length(); i++) {
			char ch = str1.charAt(i);
			if (ch == '(')
				break;
		}
		strRet = str1.substring(0, i);
		return strRet;
	}

	/**
	 * Prefers the table's correlation name and falls back to the column's table name when that is
	 * null. A column with no PsqlTable gives "".
	 */
	public static String getColumnsTableName(PsqlSelColumn col) {
		String strRet = "";
		PsqlTable table = col.getPsqlTable();
		if (table != null) {
			strRet = table.getCorrelationName();
			if (strRet == null)
				strRet = col.getTableName();
		}
		return strRet;
	}

	/**
	 * str1 is matched against the correlation-or-table name from getColumnsTableName and str2
	 * against the column name, both case-sensitive. Computed columns are skipped, and the first
	 * match wins.
	 */
	public static PsqlSelColumn getPsqlSelColumnByTableAndName(String str1,
			String str2, Vector cols) {
		PsqlSelColumn tempCol = null;
		int sz = cols.size();
		for (int i = 0; i < sz; i++) {
			tempCol = (PsqlSelColumn) cols.elementAt(i);
			if (!tempCol.isCompCol() && getColumnsTableName(tempCol).equals(str1)
					&& tempCol.getName().equals(str2))
				return tempCol;
		}
		return null;
	}

	public static void copyVector(Vector targetVector, Vector sourceVector) {
		// The target is emptied first, so afterwards it holds only the source's elements, which
		// are the same object references in the same order.
		if (!targetVector.isEmpty())
			targetVector.removeAllElements();
		if (!sourceVector.isEmpty()) {
			int sz = sourceVector.size();
			Object obj;
			for (int i = 0; i < sz; i++) {
				obj = sourceVector.elementAt(i);
				targetVector.addElement(obj);
			}
		}
	}

	/**
	 * Computed columns contribute their bare name. Every other column contributes qualifier.name,
	 * for example "O1.id", with the qualifier from getColumnsTableName.
	 */
	public static Vector getNamesByColumns(Vector cols) {
		PsqlSelColumn col;
		Vector retCols = new Vector();
		int sz = cols.size();
		for (int i = 0; i < sz; i++) {
			col = (PsqlSelColumn) cols.elementAt(i);
			if (col.isCompCol())
				retCols.addElement(col.getName());
			else {
				String strCol = "";
				strCol = getColumnsTableName(col);
				strCol = strCol.concat(".");
				strCol = strCol.concat(col.getName());
				retCols.addElement(strCol);
			}
		}
		return retCols;
	}

	public static void setCertainTableByCorrelationName(String name) {
		if (name.length() > 0) {
			String str1 = name.substring(0, 1);
			correlationIndex(str1);
			String str2 = name.substring(1);
			Integer.valueOf(str2).intValue();
		}
	}

	/**
	 * Logs the whole exception at error level when that level is enabled, then returns only its
	 * message. A null exception gives "".
	 */
	public static String printSQLExceptionMessage(SQLException ex) {
		if (ex == null)
			return "";
		if (LOGGER.isErrorEnabled())
			LOGGER.error("", ex);

		return ex.getMessage();

	}

	public static boolean hasCompCols(Vector vSelCols)
	{
	    if (vSelCols != null)
	    {
	        for (int i = vSelCols.size() - 1; i >= 0; --i)
	        {
		        if (((PsqlSelColumn)vSelCols.elementAt(i)).isCompCol())
		            return true;
	        }
	    }
	    return false;
	}

    /**
     * Compares the upper-cased name's prefix against fixed product names and returns codes 1 to 6.
     * Null or any other name gives 0.
     */
    public static int isWhichDB(String dbname)
    {
        int thedb;
        thedb = 0;
        if (dbname != null)
        {
            	dbname = dbname.toUpperCase();
            if (dbname.startsWith("ACCESS"))
                thedb = 2;
            else if (dbname.startsWith("MICROSOFT SQL SERVER"))
                thedb = 1;
            else if (dbname.startsWith("TEXT"))
                thedb = 4;
            else if (dbname.startsWith("XDB"))
                thedb = 3;
            else if (dbname.startsWith("ORACLE"))
                thedb = 5;
            else if (dbname.startsWith("MONGODB"))
                thedb = 6;
        }
        return thedb;
    }

    public static boolean hasJdbcOdbcBridge(String url)
    {
        boolean ret = false;
        // Checks the first 10 characters against "jdbc:odbc:" ignoring case. Shorter URLs fail
        // regionMatches and give false.
        if (url != null)
            ret = url.regionMatches(true, 0, "jdbc:odbc:", 0, 10);
        return ret;
    }

    /**
     * Builds a new vector with v1's elements followed by v2's, treating null as empty. Neither
     * input is changed.
     */
    public static Vector concatVectors(Vector v1, Vector v2)
    {
        Vector v = new Vector();
        int sz = 0;
        if (v1 != null)
        {
            sz = v1.size();
            for (int i = 0; i < sz; ++i)
                v.addElement(v1.elementAt(i));
        }
        if (v2 != null)
        {
            sz = v2.size();
            for (int i = 0; i < sz; ++i)
                v.addElement(v2.elementAt(i));
        }
        return v;
    }

    /**
     * Reads the vector in groups of four strings: connector, left expression, operator, right
     * expression. For example ["", "a", "=", "1", "AND", "b", ">", "2"] gives "a = 1 AND b > 2".
     */
    public static String convertToAndExpressionString( Vector vExpression)
    {

        int iCtr;
        String sLogic, sExp1, sOperator, sExp2, sAndExp;

        if (vExpression == null )
        { return null; }

        sAndExp = "";

        int sz = vExpression.size();
        for (iCtr = 0; iCtr < sz; iCtr++)
        {
            sLogic = (String)(vExpression.elementAt(iCtr));
            iCtr++;
            // A group that is cut short by the end of the vector is dropped, and the text built so
            // far is returned.
            if (iCtr >= sz)
            {
                return sAndExp;
            }
            sExp1 = (String)(vExpression.elementAt(iCtr));
            iCtr++;
            if (iCtr >= sz)
            {
                return sAndExp;
            }
            sOperator = (String)(vExpression.elementAt(iCtr));
            iCtr++;
            if (iCtr >= sz)
            {
                return sAndExp;
            }
            sExp2 = (String)(vExpression.elementAt(iCtr));
            sLogic.trim();
            sExp1.trim();
            sOperator.trim();
            sExp2.trim();
            // An empty connector gets no padding, so the first group starts straight with its
            // expression.
            if (sLogic.length() > 0)
            {
                sLogic = " " + sLogic + " ";
            }
            sOperator = " " + sOperator + " ";
            sAndExp = sAndExp + sLogic + sExp1 + sOperator + sExp2;
        }//for
        return sAndExp;
    }

	/** Reverse the Operator so that it will still have the same effect after the operand's sequence is changed
	@param oprt
	@return
	*/
	public static String getReversedOperator(String oprt)
	{
		String ret = oprt;
		if (oprt != null)
		{
			// Swapping operands needs the mirrored operator: a > b holds exactly when b < a. "=",
			// "<>" and unknown operators are returned unchanged.
			if (oprt.equals(">") )			ret = "<";
			else if (oprt.equals("<") )		ret = ">";
			else if (oprt.equals(">="))		ret = "<=";
			else if (oprt.equals("<="))		ret = ">=";
		}//if
		return ret;
	}

	/** Invert the Operator so that it will have a NOT operation with the same operands
	@param oprt
	@return
	*/
	public static String getNotOperator(String oprt)
	{
		String ret = oprt;
		if (oprt != null)
		{
			// Matching is exact and case-sensitive, so "BETWEEN" is returned unchanged. The
			// outer-join markers "(+)" and "*" stay on the same side as in the input; for example
			// "=(+)" becomes "<>(+)". Null or unknown operators are returned as given.
			if (oprt.equals("="))			ret = "<>";
			else if (oprt.equals(">") )		ret = "<=";
			else if (oprt.equals("<") )		ret = ">=";
			else if (oprt.equals(">="))		ret = "<";
			else if (oprt.equals("<="))		ret = ">";

			else if (oprt.equals("<>"))		ret = "=";
			else if (oprt.equals("between"))ret = "not between";
			else if (oprt.equals("like"))	ret = "not like";
			else if (oprt.equals("in"))		ret = "not in";
			else if (oprt.equals("exists"))	ret = "not exists";
			else if (oprt.equals("is null"))ret = "is not null";

			else if (oprt.equals("not between"))	ret = "between";
			else if (oprt.equals("not like"))		ret = "like";
			else if (oprt.equals("not in"))			ret = "in";
			else if (oprt.equals("not exists"))		ret = "exists";
			else if (oprt.equals("is not null"))	ret = "is null";

			else if (oprt.equals("(+)="))			ret = "(+)<>";
			else if (oprt.equals("(+)>"))			ret = "(+)<=";
			else if (oprt.equals("(+)<"))			ret = "(+)>=";
			else if (oprt.equals("(+)>="))			ret = "(+)<";
			else if (oprt.equals("(+)<="))			ret = "(+)>";
			else if (oprt.equals("(+)<>"))			ret = "(+)=";

			else if (oprt.equals("=(+)"))			ret = "<>(+)";
			else if (oprt.equals(">(+)"))			ret = "<=(+)";
			else if (oprt.equals("<(+)"))			ret = ">=(+)";
			else if (oprt.equals(">=(+)"))			ret = "<(+)";
			else if (oprt.equals("<=(+)"))			ret = ">(+)";
			else if (oprt.equals("<>(+)"))			ret = "=(+)";

			else if (oprt.equals("*="))			ret = "*<>";
			else if (oprt.equals("*>"))			ret = "*<=";
			else if (oprt.equals("*<"))			ret = "*>=";
			else if (oprt.equals("*>="))		ret = "*<";
			else if (oprt.equals("*<="))		ret = "*>";
			else if (oprt.equals("*<>"))		ret = "*=";

			else if (oprt.equals("=*"))			ret = "<>*";
			else if (oprt.equals(">*"))			ret = "<=*";
			else if (oprt.equals("<*"))			ret = ">=*";
			else if (oprt.equals(">=*"))		ret = "<*";
			else if (oprt.equals("<=*"))		ret = ">*";
			else if (oprt.equals("<>*"))		ret = "=*";
		}//if
		return ret;
	}

     /**
     * Puts quotes around a value and duplicates any existing quotes
     */
    public static String makeSqlString(String s)
    {
        // Null gives the empty literal ''. Otherwise single quotes are doubled first, so it's
        // becomes 'it''s'.
        if (s != null)
            return "'" + replaceQuotes(s) + "'";
        return "''";
    }

    public static String makeDqString(String s)  // ## "double quoted string"
    {
        // replaceQuotes doubles single quotes only, so double quotes inside s are copied as they
        // are.
        if (s != null)
            return "\"" + replaceQuotes(s) + "\"";
        return "\"\"";
    }




    /**
     * Escapes any single quotes within a string with another single quote
     */
    public static String replaceQuotes(String s)
    {
		if ( s == null )
			return s;
        StringBuffer buf = new StringBuffer(s);
        // Walks from the end so that an insert does not shift characters still to be visited. A
        // pair of adjacent quotes is taken as already escaped and skipped by the extra i--.
        // Example: a'b becomes a''b, a''b stays unchanged, and ''' becomes ''''.
        for (int i = buf.length() - 1; i >= 0; i--)
        {
            if (buf.charAt(i) == '\'')
            {
                if (i > 0)
                {
                    if (buf.charAt(i - 1) != '\'')
                        buf.insert(i, '\'');
                    else
                        i--;
                }
                else
                    buf.insert(i, '\'');
            }
        }

        // When nothing was inserted, the original string object is returned.
        if (buf.length() > s.length())
            return buf.toString();
        else
            return s;
    }

    public static int unx = 0x000a;

    public static boolean isWindows()
    {
        // Relies on the JVM's os.name property. When it is missing, the result is false.
        String os = System.getProperty("os.name");
        if (os == null)
            return false;
        return os.startsWith("Windows");
    }

    public static String getStackTraceString(Exception e)
    {
        return "";
    }

    /**
     * States of the scanners below: plain text, an unquoted parameter name, a double-quoted
     * parameter name, and quoted literal text whose contents are skipped.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_NAME = 1;
    private static final int STATE_QUOTED_NAME = 2;
    private static final int STATE_QUOTED_TEXT = 3;

    /** get parameter names
     * @return a Vector of names */
    public static Vector getMappingNamesInRawSql(String rawString)
    {
    	// Treats both '@' and ':' as the start of a parameter name.
    	return  getMappingNamesInRawSql(rawString, true);
    }
    
    public static Vector getMappingNamesInRawSql(String rawString, boolean colonAsResourceLeading)
    {
        Vector mpns = new Vector(10);
        if (rawString==null || rawString.trim().length()==0)
            return mpns;

        int st = STATE_NORMAL;
        StringBuffer mapn = new StringBuffer();
        int sz = rawString.length();
        for (int i=0; i<sz; i++) {
            char c = rawString.charAt(i);
            switch (st) {
            case STATE_NORMAL:
                // A single or double quote begins literal text, where markers are ignored until
                // the next single or double quote, whichever comes first.
                if (c=='@' || (colonAsResourceLeading && c==':'))  {
                    st = STATE_NAME;
                    mapn.setLength(0);
                }
                else if (c=='\'' || c=='"')
                    st = STATE_QUOTED_TEXT;
                break;
            case STATE_NAME:
                // A double quote right after the marker or part of a name switches to a quoted
                // name, in which any character up to the closing quote is kept, so @"my name"
                // gives "my name".
                if (c=='"')
                    st = STATE_QUOTED_NAME;
                else if (Character.isLetterOrDigit( c ) || c=='_' )
                    mapn.append(c);
                else  {
                    st = STATE_NORMAL;
                    mpns.addElement(mapn.toString());
                    // Steps back so the delimiter is scanned again in the normal state. This way
                    // "@a:b" yields both "a" and "b".
                    i--;     // back
                }
                break;
            case STATE_QUOTED_NAME:
                if (c=='"'){
                    st = STATE_NORMAL;
                    mpns.addElement(mapn.toString());
                }
                else
                    mapn.append(c);
                break;
            case STATE_QUOTED_TEXT:
                if (c=='\''|| c=='"')
                    st = STATE_NORMAL;
                break;
            }//switch
        }//for
        // A name that runs to the end of the text, or an unclosed quoted name, is still recorded.
        // A bare marker at the end records "".
        if (st!=STATE_NORMAL && st!=STATE_QUOTED_TEXT)
            mpns.addElement(mapn.toString());
        return mpns;
    }
    
    /** get parameter names that equals mappingName
     * @return a set of Point 
     * */
   public static ArrayList<PointEx> getMappingNamesInRawSql(String rawString,String mappingName){
	   // Returns the span of each matching parameter: x is the index of the '@' or ':' marker and
	   // y is the exclusive end. For example "a=@p and b=@P" with mappingName "p" gives (2,4) and
	   // (11,13). Here ':' always starts a name.
	   ArrayList<PointEx> mpns = new ArrayList<PointEx>();
       if (rawString==null || rawString.trim().length()==0)
           return mpns;

       int st = STATE_NORMAL;
       StringBuffer mapn = new StringBuffer();
       // p is reused for every name, so each match is added as new PointEx(p).
       PointEx p = new PointEx();
       int sz = rawString.length();
       for (int i=0; i<sz; i++) {
           char c = rawString.charAt(i);
           switch (st) {
           case STATE_NORMAL:
               if (c=='@' || c==':')  {
                    st = STATE_NAME;
                    mapn.setLength(0);
                    p.x = i;
               }
               else if (c=='\'' || c=='"')
                   st = STATE_QUOTED_TEXT;
               break;
           case STATE_NAME:
               if (c=='"')
                   st = STATE_QUOTED_NAME;
               else if (Character.isLetterOrDigit( c ) || c=='_' )
                   mapn.append(c);
               else  {
                   st = STATE_NORMAL;
                   // The end is the delimiter's index, so the delimiter is outside the span. Names
                   // are compared ignoring case, and a null mappingName takes every parameter.
                   p.y = i;
                   if(mappingName==null) {
                	   mpns.add(new PointEx(p));
                   } else {
                	   if(mappingName.equalsIgnoreCase(mapn.toString()))
                		   mpns.add(new PointEx(p));
                   }
                   i--;     // back
               }
               break;
           case STATE_QUOTED_NAME:
               if (c=='"'){
                   st = STATE_NORMAL;
                   
                   // The end is one past the closing quote, so a quoted name's span includes both
                   // quotes.
                   p.y = i+1;
                   if(mappingName==null){
                	   mpns.add(new PointEx(p));
                   } else{
                	   if(mappingName.equalsIgnoreCase(mapn.toString()))
                		   mpns.add(new PointEx(p));
                   }
               }
               else
                   mapn.append(c);
               break;
           case STATE_QUOTED_TEXT:
               if (c=='\''|| c=='"')
                   st = STATE_NORMAL;
               break;
           }//switch
       }//for
       if (st!=STATE_NORMAL && st!=STATE_QUOTED_TEXT){
           // A name that runs to the end of the text ends at the text's length.
           p.y = rawString.length();
           
           if(mappingName==null){
        	   mpns.add(new PointEx(p));
           } else{
        	   if(mappingName.equalsIgnoreCase(mapn.toString()))
        		   mpns.add(new PointEx(p));
           }
       }
       return mpns;
   }
    public static String getFirstParameterNameInString(StringBuffer rawString, StringBuffer strBefore)
    {
    	// Treats both '@' and ':' as the start of a parameter name.
    	return getFirstParameterNameInString(rawString, strBefore, true);
    }
    public static String getFirstParameterNameInString(StringBuffer rawString,
    		                                           StringBuffer strBefore, boolean colonAsResourceLeading)
    {
        if (rawString==null)
            return null;
        int st = STATE_NORMAL;

        int iSize = rawString.length();
        StringBuffer mapn = new StringBuffer();
        strBefore.setLength(0);

        int iQuotationIndex = 0;

        for (int i = 0; i < iSize; ++i)
        {
            char c = rawString.charAt(i);
            switch (st)
            {
            case STATE_NORMAL:
                if (c=='@' || (colonAsResourceLeading&&c==':') )
                {
                    st = STATE_NAME;
                    mapn.setLength(0);
                }
                else
                {
                    if (c == '"')
                    {
                        // Remembers where the quoted text begins in strBefore. The opening quote
                        // itself is not copied.
                        iQuotationIndex = strBefore.length();
                        st = STATE_QUOTED_TEXT;
                    }
                    else
                        strBefore.append(c);
                }
                break;
            case STATE_NAME:
                // A double quote opens a quoted name only right after the marker. After part of a
                // name it is a delimiter, so @ab"c returns "ab" and leaves rawString starting at
                // the quote.
                if (c=='"' && mapn.length() == 0)
                    st = STATE_QUOTED_NAME;
                else if (Character.isLetterOrDigit( c ) || c=='_' )
                        mapn.append(c);
                else
                {// we find a delimitor for a parameter name
                    // Keeps the delimiter at the start of rawString, so the next call sees it as
                    // normal text.
                    delete(rawString, i);
                    return mapn.toString();
                }
                break;
            case STATE_QUOTED_NAME:
                if (c=='"')
                {
                    delete(rawString, i + 1);
                    return mapn.toString();
                }
                else
                    mapn.append(c);
                break;
            case STATE_QUOTED_TEXT:
                if (c == '"')
                {
                    // an empty quoted text keeps its quote
                    if (iQuotationIndex == strBefore.length())
                        strBefore.append('"');
                    st = STATE_NORMAL;
                }
                else
                    strBefore.append(c);
                break;
            }//switch
        }//for

        // The name runs to the end of the text: rawString is emptied, and a bare marker at the end
        // returns null rather than "".
        if (st == STATE_NAME || st == STATE_QUOTED_NAME)
        {
            delete(rawString, iSize);
            if (mapn.length() == 0)
                return null;
            else
                return mapn.toString();
        }
        else if (st == STATE_QUOTED_TEXT)
            strBefore.insert(iQuotationIndex, '"');

        return null;	// no parameters
    }

	/**
	 * Works like getFirstParameterNameInString, with these differences: ':' always starts a name,
	 * and double quotes around literal text are kept in strBefore. A double quote anywhere in an
	 * unquoted name opens a quoted name. At the end of the text, only an unquoted name is returned
	 * and cut from rawString.
	 */
	public static String getFirstParameterNameInString2(StringBuffer rawString,
		StringBuffer strBefore)
	{
		if (rawString==null)
			return null;
		int st = STATE_NORMAL;

		int iSize = rawString.length();
		StringBuffer mapn = new StringBuffer();
		strBefore.setLength(0);

		int iQuotationIndex = 0;

		for (int i = 0; i < iSize; ++i)
		{
			char c = rawString.charAt(i);
			switch (st)
			{
			case STATE_NORMAL:
				if (c=='@' || c==':')
				{
					st = STATE_NAME;
					mapn.setLength(0);
				}
				else
				{
					if (c == '"')
					{
						strBefore.append('"');
						st = STATE_QUOTED_TEXT;
					}
					else
						strBefore.append(c);
				}
				break;
			case STATE_NAME:
				if (c=='"')
					st = STATE_QUOTED_NAME;
				else if (Character.isLetterOrDigit( c ) || c=='_' )
						mapn.append(c);
				else
				{// we find a delimitor for a parameter name
					delete(rawString, i);
					return mapn.toString();
				}
				break;
			case STATE_QUOTED_NAME:
				if (c=='"')
				{
					delete(rawString, i + 1);
					return mapn.toString();
				}
				else
					mapn.append(c);
				break;
			case STATE_QUOTED_TEXT:
				if (c == '"')
				{
					strBefore.append('"');
					st = STATE_NORMAL;
				}
				else
					strBefore.append(c);
				break;
			}//switch
		}//for

		if (st == STATE_NAME)
		{
			delete(rawString, iSize);
			return mapn.toString();
		}
		else if (st == STATE_QUOTED_TEXT)
			strBefore.insert(iQuotationIndex, '"');

		return null;	// no parameters
	}

    public static String[] toArray(String str)
    {
        // StringTokenizer skips empty tokens and does not trim, so "a,,b" gives ["a", "b"] and "a,
        // b" gives ["a", " b"].
        java.util.StringTokenizer token = new java.util.StringTokenizer(str, ",");
        Vector vector = new Vector();
        while (token.hasMoreElements())
            vector.addElement((String )token.nextElement());

        int iSize = vector.size();
        String[] strArray = new String[iSize];
        for (int i = 0; i < iSize; ++i)
            strArray[i] = (String )vector.elementAt(i);

        return strArray;
    }


    // removes the first index characters of str in place
    public static void delete(StringBuffer str, int index){
        // An index equal to the length empties the buffer. An index larger than the length makes
        // substring throw StringIndexOutOfBoundsException.
        String strTemp = str.toString();
        strTemp = strTemp.substring(index);
        str.setLength(0);
        for (int i = 0, iSize = strTemp.length(); i < iSize; ++i)
        {
            char c = strTemp.charAt(i);
            str.append(c);
        }
    }

    /**
     * Merge readonly value of Query level and Connection Level.
     * @param roCnnt ReadOnly value at connection level.
     * @param roQry ReadOnly value at query level.
     */
    public static int mergeReadOnly(int roCnnt, int roQry){
        // The query level wins unless it holds the default 1. For example (0, 1) gives 0 and (0,
        // 2) gives 2.
        int ro = roCnnt;
        // 1 is the default read only level
        if (roQry != 1)
            ro = roQry;
        return ro;
    }

    /**
     * Merge transactionisolation value of Query level and Connection Level.
     * @param iCnnt transactionisolation value at connection level.
     * @param iQry transactionisolation value at query level.
     */
    public static int mergeTransactionIsolation(int iCnnt, int iQry){
        // The query level wins unless it is the default 0. The result is then mapped from codes 2
        // to 5 to the JDBC isolation constants. For example (3, 0) gives
        // TRANSACTION_READ_COMMITTED, while codes 0, 1 and any other value give TRANSACTION_NONE.
        int iTI = iCnnt;
        // 0 is the default transaction level
        if (iQry != 0)
            iTI = iQry;
        int ret = Connection.TRANSACTION_NONE;
        switch (iTI)
        {
            case 2:
                ret = Connection.TRANSACTION_READ_UNCOMMITTED;
                break;
            case 3:
                ret = Connection.TRANSACTION_READ_COMMITTED;
                break;
            case 4:
                ret = Connection.TRANSACTION_REPEATABLE_READ;
                break;
            case 5:
                ret = Connection.TRANSACTION_SERIALIZABLE;
                break;
        }
        return ret;
    }

	public static boolean isMirevoObjProtocal(String url) {
		// The URL is lower-cased before the prefix test, so the match ignores case. Null gives
		// false.
		if (url != null && 
			url.toLowerCase().startsWith("jdbc:mirevo:object"))
		{
			return true;
		}
		return false;
	}
    /**
     * Turns a SQL comparison or logical word into an expression operator: "=" gives "==", "<>"
     * gives "!=", and "and not" gives "&&!". Symbols must match exactly, while the words AND, OR,
     * And Not and Or Not match ignoring case. Anything else is returned trimmed, and null or blank
     * input gives "".
     */
    public static String toFmlOperator(String sqlOperator) {
    	String sRet = "";
    	if (sqlOperator != null &&
    			sqlOperator.trim().length() > 0) {
    		String  s = sqlOperator.trim();
    		sRet = s;
    		if (s.equals("="))
    			sRet = "==";
    		else if (s.equals("<>"))
    			sRet = "!=";
    		else if (s.equals(">"))
    			sRet = ">";
    		else if (s.equals("<"))
    			sRet = "<";
    		else if (s.equals(">="))
    			sRet = ">=";
    		else if (s.equals("<="))
    			sRet = "<=";
    		else if (s.equalsIgnoreCase("AND"))
    			sRet = "&&";
    		else if (s.equalsIgnoreCase("OR"))
    			sRet = "||";
    		else if (s.equalsIgnoreCase("And Not"))
    			sRet = "&&!";
    		else if (s.equalsIgnoreCase("Or Not"))
    			sRet = "||!";
    	}
    	return sRet;
    }

	/**
	 * copy a Hashtable
	 * @param fromHT
	 * @param toHT
	 */
	static public void copyHT(Hashtable fromHT, Hashtable toHT) {
		// Adds only keys that toHT lacks, so values already in toHT are never replaced. Value
		// objects are shared, not copied.
		Object o,p;
		Enumeration e = fromHT.keys();
		while (e.hasMoreElements()) {
			o = e.nextElement();
			p = fromHT.get(o);

			if(p!=null && !toHT.containsKey(o))
				toHT.put(o,p);
		}//while
	}
	/**
	 * update a Hashtable
	 * @param fromHT
	 * @param toHT
	 */
	static public void updateHT(Hashtable fromHT, Hashtable toHT) {
		// Goes over toHT's keys, not fromHT's, so it only overwrites entries toHT already has.
		// Keys found only in fromHT are not added.
		Object o,p;
		Enumeration e = toHT.keys();
		while (e.hasMoreElements()) {
			o = e.nextElement();
			p = fromHT.get(o);
			if(p!=null)
				toHT.put(o,p);
		}//while
	}

    /**
     * Uses the same codes as mergeTransactionIsolation: 0 is the default, 1 is none, and 2 to 5
     * are the isolation levels.
     */
    public static String getTransactionStringFromInt(int iTransactionLevel)
    {
        String sTransactionLevel;
        switch (iTransactionLevel)
        {
            case 0:
                sTransactionLevel = DbToolsConstants.STR_TRANSACTION_DEFAULT;
                break;
            case 1:
                sTransactionLevel = DbToolsConstants.STR_TRANSACTION_NONE;
                break;
            case 2:
                sTransactionLevel = DbToolsConstants.STR_TRANSACTION_READ_UNCOMMITTED;
                break;
            case 3:
                sTransactionLevel = DbToolsConstants.STR_TRANSACTION_READ_COMMITTED;
                break;
            case 4:
                sTransactionLevel = DbToolsConstants.STR_TRANSACTION_REPEATABLE_READ;
                break;
            case 5:
                sTransactionLevel = DbToolsConstants.STR_TRANSACTION_SERIALIZABLE;
                break;
            default:
                sTransactionLevel = "Unsupported Transaction Level";
        }
        return sTransactionLevel;
    }

    /**Returns the read only string setting for the given integer.*/
    public static String getReadOnlyStringFromInt(int iReadOnly)
    {
        // Uses the same codes as mergeReadOnly, where 1 is the default level.
        String sReadOnly;
        switch (iReadOnly)
        {
            case 0:
                sReadOnly = STR_READ_ONLY_FALSE;
                break;
            case 1:
                sReadOnly = STR_READ_ONLY_DEFAULT;
                break;
            case 2:
                sReadOnly = STR_READ_ONLY_TRUE;
                break;
            default:
                sReadOnly = "Unsupported Read Only Level";
        }
        return sReadOnly;
    }

    /**Returns the qualifyoption string setting for the given integer.*/
    public static String getQualifyOptionStringFromInt(int iQualifyOption)
    {
        // Uses the same auto/yes/no strings as getEncodingPatternFromInt, with the same codes 0, 1
        // and 2.
        String sQualifiyOption;
        switch (iQualifyOption)
        {
            case 0:
                sQualifiyOption = STR_ENCODING_AUTO;
                break;
            case 1:
                sQualifiyOption = STR_ENCODING_YES;
                break;
            case 2:
                sQualifiyOption = STR_ENCODING_NO;
                break;
            default:
                sQualifiyOption = "Unsupported Qualify Option";
        }
        return sQualifiyOption;
    }

    public static String getExtraNamePatternFromInt(int iExtraNamePattern)
    {
        String sExtraNamePattern;
        switch (iExtraNamePattern)
        {
            case 0:
                sExtraNamePattern = STR_EXTRA_NAME_USERDEFINED;
                break;
            case 1:
                sExtraNamePattern = STR_EXTRA_NAME_USERDEFINED;
                break;
            default:
                sExtraNamePattern = "Unsupported extra name pattern";
        }
        return sExtraNamePattern;
    }
    public static String getEncodingPatternFromInt(int iEncodingPattern)
    {
        String sEncodingPattern;
        switch (iEncodingPattern)
        {
            case 0:
                sEncodingPattern = STR_ENCODING_AUTO;
                break;
            case 1:
                sEncodingPattern = STR_ENCODING_YES;
                break;
            case 2:
                sEncodingPattern = STR_ENCODING_NO;
                break;
            default:
                sEncodingPattern = "Unsupported extra name pattern";
        }
        return sEncodingPattern;
    }
	/**
	 * If a field in SPECIAL_FIELDS, return the index in SPECIAL_FIELDS, else -1.
	 * @param str
	 * @return
	 */
	public static int isSpecialField(String str)
	{
		// The match ignores case and returns the first matching index into SPECIAL_FIELDS from
		// DbToolsConstants.
		int size = SPECIAL_FIELDS.length;
		for (int i = 0; i < size; i++)
		{
			if (str.equalsIgnoreCase(SPECIAL_FIELDS[i]))
				return i;
		}
		return -1;
	}

}
