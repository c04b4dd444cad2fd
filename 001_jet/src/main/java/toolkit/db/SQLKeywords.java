/*
 * Tells whether a word is an SQL keyword by uppercasing it and looking it up in static hash
 * tables. A static initializer fills one table with SQL-92 words and then a group of SQL3 words,
 * keyed by their uppercase spelling; the stored values are never consulted. setDBMSExtraKeywords
 * replaces a class-wide set of extra words parsed from a comma-separated list, and the
 * one-argument isKeywords checks that set after the built-in table. The two-argument isKeywords
 * parses its own comma list on every call and leaves the class-wide set untouched. All state is
 * static, so extra words set by one caller apply to every later lookup in the class until the next
 * call to setDBMSExtraKeywords.
 */
package toolkit.db;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 *  This class provides method to determine if a word is an SQL keyword.
 */
public class SQLKeywords 
{
	/**
	 * Built-in keyword table, holding both the SQL-92 and the SQL3 words; lookups use only
	 * containsKey, so membership is all that matters, and both isKeywords overloads consult it
	 * first.
	 */
	public static final Hashtable SQL92Keywords = new Hashtable();
	/**
	 * Placeholder value stored under every built-in key; Hashtable rejects null values, so some
	 * object must be stored, but no lookup ever reads it.
	 */
	static String tempValue = "";
	/**
	 * Raw text of the last list given to setDBMSExtraKeywords, kept untrimmed and in its original
	 * case; the lookups here never read it, and the two-argument isKeywords has a parameter of the
	 * same name that hides this field inside that method.
	 */
	public static String strExtraKeywords = "";
	/**
	 * Keys are stored trimmed and uppercased, as isKeywords uppercases the candidate. So extra
	 * keywords match in any case and with spaces around the commas. For example, "LIMIT, top"
	 * stores "LIMIT" and "TOP", and "top" is then found.
	 */
	public static Hashtable DBMSExtraKeywords = new Hashtable();
	/**
	 * Runs once, when the class is initialized and before any of its methods can run, so both
	 * isKeywords overloads always see the complete built-in table; the order of the puts has no
	 * effect on lookups.
	 */
	static 
    {
        // Every key is written in uppercase because isKeywords uppercases its argument before the
        // lookup; a key put here in lowercase could never be matched.
        SQL92Keywords.put("ABSOLUTE", tempValue);
        SQL92Keywords.put("ACTION", tempValue);
        SQL92Keywords.put("ADD", tempValue);
        SQL92Keywords.put("ALL", tempValue);
        SQL92Keywords.put("ALLOCATE", tempValue);
        SQL92Keywords.put("ALTER", tempValue);
        SQL92Keywords.put("AND", tempValue);
        SQL92Keywords.put("ANY", tempValue);
        SQL92Keywords.put("ARE", tempValue);
        SQL92Keywords.put("AS", tempValue);
        SQL92Keywords.put("ASC", tempValue);
        SQL92Keywords.put("ASSERTION", tempValue);
        SQL92Keywords.put("AT", tempValue);
        SQL92Keywords.put("AUTHORIZATION", tempValue);
        SQL92Keywords.put("AVG", tempValue);
        
        SQL92Keywords.put("BEGIN", tempValue);
        SQL92Keywords.put("BETWEEN", tempValue);
        SQL92Keywords.put("BIT", tempValue);
        SQL92Keywords.put("BIT_LENGTH", tempValue);
        SQL92Keywords.put("BOTH", tempValue);
        SQL92Keywords.put("BY", tempValue);
        
        SQL92Keywords.put("CASCADE", tempValue);
        SQL92Keywords.put("CASCADED", tempValue);
        SQL92Keywords.put("CASE", tempValue);
        SQL92Keywords.put("CAST", tempValue);
        SQL92Keywords.put("CATALOG", tempValue);
        SQL92Keywords.put("CHAR", tempValue);
        SQL92Keywords.put("CHARACTER", tempValue);
        // Words containing an underscore or a hyphen, such as CHAR_LENGTH here or END-EXEC below,
        // match only when the caller passes the whole token, separator included.
        SQL92Keywords.put("CHAR_LENGTH", tempValue);
        SQL92Keywords.put("CHARACTER_LENGTH", tempValue);
        SQL92Keywords.put("CHECK", tempValue);
        SQL92Keywords.put("CLOSE", tempValue);
        SQL92Keywords.put("COALESCE", tempValue);
        SQL92Keywords.put("COLLATE", tempValue);
        SQL92Keywords.put("COLLATION", tempValue);
        SQL92Keywords.put("COLUMN", tempValue);
        SQL92Keywords.put("COMMIT", tempValue);
        SQL92Keywords.put("CONNECT", tempValue);
        SQL92Keywords.put("CONNECTION", tempValue);
        SQL92Keywords.put("CONSTRAINT", tempValue);
        SQL92Keywords.put("CONSTRAINTS", tempValue);
        SQL92Keywords.put("CONTINUE", tempValue);
        SQL92Keywords.put("CONVERT", tempValue);
        SQL92Keywords.put("CORRESPONDING", tempValue);
        SQL92Keywords.put("COUNT", tempValue);
        SQL92Keywords.put("CREATE", tempValue);
        SQL92Keywords.put("CROSS", tempValue);
        SQL92Keywords.put("CURRENT", tempValue);
        SQL92Keywords.put("CURRENT_DATE", tempValue);
        SQL92Keywords.put("CURRENT_TIME", tempValue);
        SQL92Keywords.put("CURRENT_TIMESTAMP", tempValue);
        SQL92Keywords.put("CURRENT_USER", tempValue);
        SQL92Keywords.put("CURSOR", tempValue);

        SQL92Keywords.put("DATE", tempValue);
        SQL92Keywords.put("DAY", tempValue);
        SQL92Keywords.put("DEALLOCATE", tempValue);
        SQL92Keywords.put("DEC", tempValue);
        SQL92Keywords.put("DECIMAL", tempValue);
        SQL92Keywords.put("DECLARE", tempValue);
        SQL92Keywords.put("DEFAULT", tempValue);
        SQL92Keywords.put("DEFERRABLE", tempValue);
        SQL92Keywords.put("DEFERRED", tempValue);
        SQL92Keywords.put("DELETE", tempValue);
        SQL92Keywords.put("DESC", tempValue);
        SQL92Keywords.put("DESCRIBE", tempValue);
        SQL92Keywords.put("DESCRIPTOR", tempValue);
        SQL92Keywords.put("DIAGNOSTICS", tempValue);
        SQL92Keywords.put("DISCONNECT", tempValue);
        SQL92Keywords.put("DISTINCT", tempValue);
        SQL92Keywords.put("DOMAIN", tempValue);
        SQL92Keywords.put("DOUBLE", tempValue);
        SQL92Keywords.put("DROP", tempValue);
        
        SQL92Keywords.put("DESCRIBE", tempValue);
        SQL92Keywords.put("DESCRIPTOR", tempValue);
        SQL92Keywords.put("DIAGNOSTICS", tempValue);
        
        
        SQL92Keywords.put("ELSE", tempValue);
        SQL92Keywords.put("END", tempValue);
        SQL92Keywords.put("END-EXEC", tempValue);
        SQL92Keywords.put("ESCAPE", tempValue);
        SQL92Keywords.put("EXCEPT", tempValue);
        SQL92Keywords.put("EXCEPTION", tempValue);
        SQL92Keywords.put("EXEC", tempValue);
        SQL92Keywords.put("EXECUTE", tempValue);
        SQL92Keywords.put("EXISTS", tempValue);
        SQL92Keywords.put("EXTERNAL", tempValue);
        SQL92Keywords.put("EXTRACT", tempValue);
        
        SQL92Keywords.put("FALSE", tempValue);
        SQL92Keywords.put("FETCH", tempValue);
        SQL92Keywords.put("FIRST", tempValue);
        SQL92Keywords.put("FLOAT", tempValue);
        SQL92Keywords.put("FOR", tempValue);
        SQL92Keywords.put("FOREIGN", tempValue);
        SQL92Keywords.put("FOUND", tempValue);
        SQL92Keywords.put("FROM", tempValue);
        SQL92Keywords.put("FULL", tempValue);
        
        SQL92Keywords.put("GET", tempValue);
        SQL92Keywords.put("GLOBAL", tempValue);
        SQL92Keywords.put("GO", tempValue);
        SQL92Keywords.put("GOTO", tempValue);
        SQL92Keywords.put("GRANT", tempValue);
        SQL92Keywords.put("GROUP", tempValue);
        
        SQL92Keywords.put("HAVING", tempValue);
        SQL92Keywords.put("HOUR", tempValue);
        
        SQL92Keywords.put("IDENTITY", tempValue);
        SQL92Keywords.put("IMMEDIATE", tempValue);
        SQL92Keywords.put("IN", tempValue);
        SQL92Keywords.put("INDICATOR", tempValue);
        SQL92Keywords.put("INITIALLY", tempValue);
        SQL92Keywords.put("INNER", tempValue);
        SQL92Keywords.put("INPUT", tempValue);
        SQL92Keywords.put("INSENSITIVE", tempValue);
        SQL92Keywords.put("INSERT", tempValue);
        SQL92Keywords.put("INT", tempValue);
        SQL92Keywords.put("INTEGER", tempValue);
        SQL92Keywords.put("INTERSECT", tempValue);
        SQL92Keywords.put("INTERVAL", tempValue);
        SQL92Keywords.put("INTO", tempValue);
        SQL92Keywords.put("IS", tempValue);
        SQL92Keywords.put("ISOLATION", tempValue);
        
        SQL92Keywords.put("JOIN", tempValue);
        SQL92Keywords.put("KEY", tempValue);
        
        SQL92Keywords.put("LANGUAGE", tempValue);
        SQL92Keywords.put("LAST", tempValue);
        SQL92Keywords.put("LEADING", tempValue);
        SQL92Keywords.put("LEFT", tempValue);
        SQL92Keywords.put("LEVEL", tempValue);
        SQL92Keywords.put("LIKE", tempValue);
        SQL92Keywords.put("LOCAL", tempValue);
        SQL92Keywords.put("LOWER", tempValue);
        
        SQL92Keywords.put("MATCH", tempValue);
        SQL92Keywords.put("MAX", tempValue);
        SQL92Keywords.put("MIN", tempValue);
        SQL92Keywords.put("MINUTE", tempValue);
        SQL92Keywords.put("MODULE", tempValue);
        SQL92Keywords.put("MONTH", tempValue);
        
        SQL92Keywords.put("NAMES", tempValue);
        SQL92Keywords.put("NATIONAL", tempValue);
        SQL92Keywords.put("NATURAL", tempValue);
        SQL92Keywords.put("NCHAR", tempValue);
        SQL92Keywords.put("NEXT", tempValue);
        SQL92Keywords.put("NO", tempValue);
        SQL92Keywords.put("NOT", tempValue);
        SQL92Keywords.put("NULL", tempValue);
        SQL92Keywords.put("NULLIF", tempValue);
        SQL92Keywords.put("NUMERIC", tempValue);
        
        SQL92Keywords.put("OCTET_LENGTH", tempValue);
        SQL92Keywords.put("OF", tempValue);
        SQL92Keywords.put("ON", tempValue);
        SQL92Keywords.put("ONLY", tempValue);
        SQL92Keywords.put("OPEN", tempValue);
        SQL92Keywords.put("OPTION", tempValue);
        SQL92Keywords.put("OR", tempValue);
        SQL92Keywords.put("ORDER", tempValue);
        SQL92Keywords.put("OUTER", tempValue);
        SQL92Keywords.put("OUTPUT", tempValue);
        SQL92Keywords.put("OVERLAPS", tempValue);
        
        SQL92Keywords.put("PAD", tempValue);
        SQL92Keywords.put("PARTIAL", tempValue);
        SQL92Keywords.put("POSITION", tempValue);
        SQL92Keywords.put("PRECISION", tempValue);
        SQL92Keywords.put("PREPARE", tempValue);
        SQL92Keywords.put("PRESERVE", tempValue);
        SQL92Keywords.put("PRIMARY", tempValue);
        SQL92Keywords.put("PRIOR", tempValue);
        SQL92Keywords.put("PRIVILEGES", tempValue);
        SQL92Keywords.put("PROCEDURE", tempValue);
        SQL92Keywords.put("PUBLIC", tempValue);
        
        SQL92Keywords.put("READ", tempValue);
        SQL92Keywords.put("REAL", tempValue);
        SQL92Keywords.put("REFERENCES", tempValue);
        SQL92Keywords.put("RELATIVE", tempValue);
        SQL92Keywords.put("RESTRICT", tempValue);
        SQL92Keywords.put("REVOKE", tempValue);
        SQL92Keywords.put("RIGHT", tempValue);
        SQL92Keywords.put("ROLLBACK", tempValue);
        SQL92Keywords.put("ROWS", tempValue);
        
        SQL92Keywords.put("SCHEMA", tempValue);
        SQL92Keywords.put("SCROLL", tempValue);
        SQL92Keywords.put("SECOND", tempValue);
        SQL92Keywords.put("SECTION", tempValue);
        SQL92Keywords.put("SELECT", tempValue);
        SQL92Keywords.put("SESSION", tempValue);
        SQL92Keywords.put("SESSION_USER", tempValue);
        SQL92Keywords.put("SET", tempValue);
        SQL92Keywords.put("SIZE", tempValue);
        SQL92Keywords.put("SMALLINT", tempValue);
        SQL92Keywords.put("SOME", tempValue);
        SQL92Keywords.put("SPACE", tempValue);
        SQL92Keywords.put("SQL", tempValue);
        SQL92Keywords.put("SQLCODE", tempValue);
        SQL92Keywords.put("SQLERROR", tempValue);
        SQL92Keywords.put("SQLSTATE", tempValue);
        SQL92Keywords.put("SUBSTRING", tempValue);
        SQL92Keywords.put("SUM", tempValue);
        SQL92Keywords.put("SYSTEM_USER", tempValue);
        

        SQL92Keywords.put("TABLE", tempValue);
        SQL92Keywords.put("TEMPORARY", tempValue);
        SQL92Keywords.put("THEN", tempValue);
        SQL92Keywords.put("TIME", tempValue);
        SQL92Keywords.put("TIMESTAMP", tempValue);
        SQL92Keywords.put("TIMEZONE_HOUR", tempValue);
        SQL92Keywords.put("TIMEZONE_MINUTE", tempValue);
        SQL92Keywords.put("TO", tempValue);
        SQL92Keywords.put("TRAILING", tempValue);
        SQL92Keywords.put("TRANSACTION", tempValue);
        SQL92Keywords.put("TRANSLATE", tempValue);
        SQL92Keywords.put("TRANSLATION", tempValue);
        SQL92Keywords.put("TRIM", tempValue);
        SQL92Keywords.put("TRUE", tempValue);
        
        SQL92Keywords.put("UNION", tempValue);
        SQL92Keywords.put("UNIQUE", tempValue);
        SQL92Keywords.put("UNKNOWN", tempValue);
        SQL92Keywords.put("UPDATE", tempValue);
        SQL92Keywords.put("UPPER", tempValue);
        SQL92Keywords.put("USAGE", tempValue);
        SQL92Keywords.put("USER", tempValue);
        SQL92Keywords.put("USING", tempValue);
        
        SQL92Keywords.put("VALUE", tempValue);
        SQL92Keywords.put("VALUES", tempValue);
        SQL92Keywords.put("VARCHAR", tempValue);
        SQL92Keywords.put("VARYING", tempValue);
        SQL92Keywords.put("VIEW", tempValue);
        
        SQL92Keywords.put("WHEN", tempValue);
        SQL92Keywords.put("WHENEVER", tempValue);
        SQL92Keywords.put("WHERE", tempValue);
        SQL92Keywords.put("WITH", tempValue);
        SQL92Keywords.put("WORK", tempValue);
        SQL92Keywords.put("WRITE", tempValue);
        
        SQL92Keywords.put("YEAR", tempValue);
        
        SQL92Keywords.put("ZONE", tempValue);
                
        //---SQL3 keywords---//
        SQL92Keywords.put("AFTER", tempValue);
        // These SQL3 words go into the same table as the SQL-92 words, so a lookup cannot tell
        // which group a matched word came from.
        SQL92Keywords.put("ALIAS", tempValue);
        SQL92Keywords.put("ASYNC", tempValue);
        SQL92Keywords.put("BEFORE", tempValue);
        SQL92Keywords.put("BOOLEAN", tempValue);
        SQL92Keywords.put("BREADTH", tempValue);
        SQL92Keywords.put("COMPLETION", tempValue);
        SQL92Keywords.put("CALL", tempValue);
        SQL92Keywords.put("CYCLE", tempValue);
        SQL92Keywords.put("DATA", tempValue);
        SQL92Keywords.put("DEPTH", tempValue);
        SQL92Keywords.put("DICTIONARY", tempValue); 
        SQL92Keywords.put("EACH", tempValue);
        SQL92Keywords.put("ELSEIF", tempValue);
        SQL92Keywords.put("EQUALS", tempValue);
        SQL92Keywords.put("GENERAL", tempValue);
        SQL92Keywords.put("IF", tempValue);
        SQL92Keywords.put("IGNORE", tempValue);
        SQL92Keywords.put("LEAVE", tempValue);
        SQL92Keywords.put("LESS", tempValue);
        
        // Because LIMIT is already a built-in key, listing it again as an extra DBMS keyword
        // changes no lookup result.
        SQL92Keywords.put("LIMIT", tempValue);
        SQL92Keywords.put("LOOP", tempValue);
        SQL92Keywords.put("MODIFY", tempValue);
        SQL92Keywords.put("NEW", tempValue);
        SQL92Keywords.put("NONE", tempValue);
        SQL92Keywords.put("OBJECT", tempValue);
        SQL92Keywords.put("OFF", tempValue);
        SQL92Keywords.put("OID", tempValue);
        SQL92Keywords.put("OPERATION", tempValue);
        SQL92Keywords.put("OPERATORS", tempValue);

        SQL92Keywords.put("OTHERS", tempValue);
        SQL92Keywords.put("PARAMETERS", tempValue);
        SQL92Keywords.put("PENDANT", tempValue);
        SQL92Keywords.put("PREORDER", tempValue);
        SQL92Keywords.put("PRIVATE", tempValue);
        SQL92Keywords.put("PROTECTED", tempValue);
        SQL92Keywords.put("RECURSIVE", tempValue);
        SQL92Keywords.put("REF", tempValue);
        SQL92Keywords.put("REFERENCING", tempValue);
        SQL92Keywords.put("REPLACE", tempValue);
        SQL92Keywords.put("RESIGNAL", tempValue);
        SQL92Keywords.put("RETURN", tempValue);
        SQL92Keywords.put("RETURNS", tempValue);
        SQL92Keywords.put("ROLE", tempValue);
        SQL92Keywords.put("ROUTINE", tempValue);	        
        SQL92Keywords.put("ROW", tempValue);

        SQL92Keywords.put("SAVEPOINT", tempValue); 
        SQL92Keywords.put("SEARCH", tempValue); 
        SQL92Keywords.put("SENSITIVE", tempValue); 
        SQL92Keywords.put("SEQUENCE", tempValue); 
        SQL92Keywords.put("SIGNAL", tempValue); 
        SQL92Keywords.put("SIMILAR", tempValue); 
        SQL92Keywords.put("SQLEXCEPTION", tempValue);
        SQL92Keywords.put("SQLWARNING", tempValue);
        SQL92Keywords.put("STRUCTURE", tempValue); 
         
        SQL92Keywords.put("TEST", tempValue); 
        SQL92Keywords.put("THERE", tempValue); 
        SQL92Keywords.put("TRIGGER", tempValue); 
        SQL92Keywords.put("TYPE", tempValue); 
               
        SQL92Keywords.put("UNDER", tempValue); 
        
        SQL92Keywords.put("VARIABLE", tempValue); 
        SQL92Keywords.put("VIRTUAL", tempValue); 
        SQL92Keywords.put("VISIBLE", tempValue); 
        
        SQL92Keywords.put("WAIT", tempValue); 
        SQL92Keywords.put("WHILE", tempValue);
        SQL92Keywords.put("WITHOUT", tempValue);
        
	}
     /**
	 * Sets the comma-separated extra keywords of another DBMS.
	 */    
    public static void setDBMSExtraKeywords(String DBMSKeywords)
    {
    	// Clearing first makes each call replace the extra set rather than add to it; for example,
    	// calling with "TOP" and then with "QUALIFY" leaves only QUALIFY. A null argument makes
    	// the StringTokenizer throw NullPointerException, but by then the set is already empty and
    	// the raw field already holds null.
    	DBMSExtraKeywords.clear();
    	strExtraKeywords = DBMSKeywords;
        // Splits on commas only; the tokenizer returns no empty tokens, so "A,,B" yields just A
        // and B. Spaces stay inside each token until they are trimmed below.
        StringTokenizer tokKeywords = new StringTokenizer(strExtraKeywords, ",");
        while (tokKeywords.hasMoreTokens()) 
        {
            // Trimming and uppercasing here match the form that isKeywords looks up, so " top " is
            // stored as "TOP".
            String str = tokKeywords.nextToken().trim().toUpperCase();
    		// A word listed twice is stored once, since a second put replaces the value under the
    		// same key; only the key is ever read.
    		DBMSExtraKeywords.put(str, "");
        }
    } 
    /**
     * This method returns true if strValue is an SQL92, SQL3 keyword or an extra DBMS keyword.
     */     
    public static boolean isKeywords(String strValue)
    {
        // Reassigning the parameter leaves the caller's string unchanged. There is no trimming, so
        // " SELECT" with a leading space is not found, and a null argument throws
        // NullPointerException here.
        strValue = strValue.toUpperCase();
        // Checks the built-in table first and stops at the first hit. For example, "select"
        // becomes "SELECT" and is found in the built-in table, while "top" is found only after a
        // call such as setDBMSExtraKeywords("LIMIT, top") has stored "TOP".
        return (SQL92Keywords.containsKey(strValue) || DBMSExtraKeywords.containsKey(strValue));
    }
    /**
     * This method returns true if strValue is an SQL92, SQL3 keyword or one of the
     * comma-separated strExtraKeywords.
     */     
    public static boolean isKeywords(String strExtraKeywords, String strValue)
    {
        // A new local table is built on every call from the strExtraKeywords parameter, which
        // hides the static field of the same name, so this overload neither reads nor changes
        // DBMSExtraKeywords and its cost grows with the length of the list.
        Hashtable hashKeywords = new Hashtable();        
	    // Tokenizes the same way as setDBMSExtraKeywords, so empty tokens are skipped; a null list
	    // throws NullPointerException before the candidate word is examined.
	    StringTokenizer tokKeywords = new StringTokenizer(strExtraKeywords, ",");
	    while (tokKeywords.hasMoreTokens()) 
	    {
	        String str = tokKeywords.nextToken().trim().toUpperCase();
	        hashKeywords.put(str, "");
	    }
		// The candidate is uppercased to match the trimmed, uppercased extra tokens. strValue
		// must not be null.
		strValue = strValue.toUpperCase();
	    // Worked case: isKeywords("qualify, top", "Top") stores "QUALIFY" and "TOP", uppercases
	    // the candidate to "TOP", misses the built-in table and finds it in the local table, so
	    // the result is true.
	    return (SQL92Keywords.containsKey(strValue) || hashKeywords.containsKey(strValue));
    }
}
