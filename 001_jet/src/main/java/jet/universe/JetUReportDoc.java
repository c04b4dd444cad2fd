package jet.universe;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

import jet.JResource;
import jet.controls.JetDate;
import jet.controls.JetString;
import jet.util.WildcardMatcher;

/**
 * JetU Report document.
 */
public class JetUReportDoc extends JetUDocument {

	/**
	 * A time of zero means "not set"; the get...String methods then show the unknown-date message
	 * instead of the 1970 epoch.
	 */
	public static final long DEFAULT_TIME = 0;

	/**
	 * Constructs a JetUReportDoc object.
	 * No file, query name, author, keywords or dates are set.
	 */
	public JetUReportDoc() {
		super();
	}
	
	/**
	 * Constructs a JetUReportDoc object with the specified parameters
	 * @param String strName
	 * @param String strDesc
	 * @param String strFile
	 * @param String strType
	 * @param String strQueryName
	 * @param String strAuthor
	 * @param String strKeywords
	 * @param long lastModifiedTime
	 * @param long lastRunTime
	 * @param long lastPrintTime
	 */
		public JetUReportDoc(String strName, String strDesc, String strFile, String strType, String strQueryName, String strAuthor,
			String strKeywords, long lastModifiedTime, long lastRunTime, long lastPrintTime) {
		// Every value goes through its setter, so each one is stored in its property.
		super(strName, strDesc);
		setFile( strFile );
		setType( strType );
		setQueryName( strQueryName );
		setAuthor( strAuthor );
		setKeywords( strKeywords );		
		setLastModifiedTime( lastModifiedTime );
		setLastRunTime( lastRunTime );
		setLastPrintTime( lastPrintTime );		
	}

	/**
	 * Return the report file name.
	 * @return String
	 */	
	public String getFile() {
		return file.get();
	}

	public void setFile(String strFile) {
		file.set(strFile);
	}

	/**
	 * Return the report type.
	 * @return String
	 */
	public String getType() {
		return type.get();
	}
	
	public void setType(String strType) {
		type.set(strType);
	}

	/**
	 * Return the name of the query which is associated to this report.
	 * @return String
	 */
	public String getQueryName() {
		return queryName.get();
	}

	public void setQueryName(String strQueryName) {
		queryName.set(strQueryName);
	}
	
	/**
	 * Return the author of this report.
	 * @return String
	 */
	public String getAuthor() {
		return author.get();
	}

	public void setAuthor(String strAuthor) {
			author.set(strAuthor);
	}

	/**
	 * Return the last modified time of this report.
	 * @return long
	 */
	public long getLastModifiedTime() {
		return lastModifiedTime.get();
	}

	/**
	 * Return the date value of the last time that the report was
	 * modified. If the value is not set then the unknown date message is returned.
	 * @return String
	 */
	public String getLastModifiedTimeString() {
		long value = getLastModifiedTime();
		// E.g. 0 gives the "ReportDateUnknown" message; any other value is formatted as date and
		// time in the default locale and time zone.
		return ((value==DEFAULT_TIME) ? JResource.getMessage("ReportDateUnknown") : DateFormat.getDateTimeInstance().format(new Date(value)));
	}
	
	public void setLastModifiedTime(long lastModifiedTime) {
		this.lastModifiedTime.set(lastModifiedTime);
	}

	/**
	 * Return the last time that this report was run.
	 * @return long
	 */
	public long getLastRunTime() {
		return lastRunTime.get();
	}

	/**
	 * Return the date value of the last time that the report was run.
	 * If the value is not set then the unknown date message is returned.
	 * @return String
	 */
	public String getLastRunTimeString() {
		long value = getLastRunTime();
		// Zero gives the same unknown-date message as the last modified time.
		return ((value==DEFAULT_TIME) ? JResource.getMessage("ReportDateUnknown") : DateFormat.getDateTimeInstance().format(new Date(value)));
	}

	public void setLastRunTime(long lastRunTime) {
		this.lastRunTime.set(lastRunTime);
	}

	/**
	 * Return the last time that this report was printed
	 * @return long
	 */
	public long getLastPrintTime() {
		return lastPrintTime.get();
	}

	/**
	 * Retuns the date value of the last time that the report was printed.
	 * If the value is not set then the unknown date message is returned.
	 * @return String
	 */
	public String getLastPrintTimeString() {
		long value = getLastPrintTime();
		// Zero gives the same unknown-date message as the last modified time.
		return ((value==DEFAULT_TIME) ? JResource.getMessage("ReportDateUnknown") : DateFormat.getDateTimeInstance().format(new Date(value)));
	}
	
	public void setLastPrintTime(long lastPrintTime) {
		this.lastPrintTime.set(lastPrintTime);
	}

	/**
	 * Get the keywords associated with this report document.
	 * @return String
	 */
	public String getKeywords() {
		return keywords.get();	
	}	
	
	public void setKeywords(String strKeywords) {
		keywords.set(strKeywords);	
	}	

	/**
	 * If the associated report file should be deleted then the <i>bFlag</i> argument will
	 * be true.
	 */
	public void setDeleteFileFlag(boolean bFlag) {
		// Only stored here; delete decides by its own argument, not by this flag.
		bDeleteFlag = bFlag; 
	}
	
	/**
	 * Delete this UReportDoc from its parent (from the user interface)
	 * and optionally delete the corresponding report file.
	 * @param bDeleteFile boolean whether the actual report file should be deleted
	 * @return boolean, returns true (this method should always return true)
	 * @throws SecurityException
	 */
	public boolean delete(boolean bDeleteFile) throws SecurityException	{
		
		// The parent must be a JetUDocFolder, or the cast throws.
		JetUDocFolder parentNode = (JetUDocFolder)this.getParent();
		if (bDeleteFile) {
			// No separator is inserted: "/data/" + "sales.cls" gives "/data/sales.cls".
			String strFileName = parentNode.getUniverse().getFilePath() + this.getFile();
			File rptFile = new File(strFileName);
			// A missing file is skipped, and the entry is removed from the folder either way.
			if (rptFile.exists()) {
				rptFile.delete();
			}
		}
		
		parentNode.remove(this);
		return true;
	}

	/**
	 * Return the path of this UReportDoc object.
	 * @return String
	 */
	public String getPath() {
		return ((JetUDocFolder)getParent()).getLocator();
	}
	
	/**
	 * Get the locator of the report document.
	 * @return String
	 */
	public String getLocator()	{
		// E.g. folder locator "/Reports" and name "Sales" give "/Reports/Sales".
		return getPath() + "/" + getName();
	}
	
	public boolean isMatch(String strFind, boolean bIgnoreCase, boolean bInName, boolean bInKeywords) {
			
		boolean bMatch = false;
		
		if (bInName) {
			// The name is checked first; keywords are searched only when the name did not match.
			bMatch = super.isMatch(strFind, bIgnoreCase);
		}
		
		if (!bMatch && bInKeywords) {
			// Empty keywords never match.
			if (!getKeywords().equals("")) {
				bMatch = WildcardMatcher.matchWildcard(getKeywords(), strFind, bIgnoreCase);
			}
		}
			
		return bMatch;
	}
	
	/**
	 * Return the string that represents this JetUReportDoc object
	 * @return String
	 */
	public String toString() {
		return getLocator();
	}


	public String getInstancePrefix() { return "ReportDoc"; }

	/**
	 * Property name to index; each index from 0 to 9 is used once.
	 */
	private static final HashMap nameIdx = new HashMap(10);
	static
	{
		nameIdx.put( "Last_Run_Time" , new Integer(0) );
		nameIdx.put( "Name" , new Integer(1) );
		nameIdx.put( "Keywords" , new Integer(2) );
		nameIdx.put( "Description" , new Integer(3) );
		nameIdx.put( "QueryName" , new Integer(4) );
		nameIdx.put( "File" , new Integer(5) );
		nameIdx.put( "Last_Modified_Time" , new Integer(6) );
		nameIdx.put( "Last_Print_Time" , new Integer(7) );
		nameIdx.put( "Author" , new Integer(8) );
		nameIdx.put( "Type" , new Integer(9) );
	}
	public HashMap getIndecialMap() { return nameIdx; }
	
	//-- data member
	public JetString file = new JetString(this, "File");
	public JetString type = new JetString(this, "Type");
	public JetString queryName = new JetString(this, "QueryName");
	public JetString author = new JetString(this, "Author");	
	public JetDate lastModifiedTime = new JetDate(this, "Last_Modified_Time");		
	public JetDate lastRunTime = new JetDate(this, "Last_Run_Time");	
	public JetDate lastPrintTime = new JetDate(this, "Last_Print_Time");
	public JetString keywords = new JetString(this, "Keywords");
	/**
	 * A plain field, not a property, so it has no entry in nameIdx.
	 */
	public boolean bDeleteFlag = false;	
}
