package jet.universe;

import java.awt.Event;
import java.sql.Types;

import jet.JResource;
import jet.connect.Db;
import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.dataengine.util.DSLog;
import jet.log.JRLogger;

public abstract class JetUResourceEntity extends JetUDBTreeNode
{

	/** record the char used to transfer some specail char in sql statement. Such
	* as using '\' transfer '"' in SQL statement source.
	*/
	private static char chTransfer = '\\';

	/** the quote char(") is a sign to indicate a string. So there is no need transfer.
	* When a identifier contains '@', the expression kernal will process the identifier as a
	* string constant. However, the SQL generation function will place ('@' + identifier) in a
	* long pair of quotes pairs to indicate it is a field rather than a string.
	*/
	private static String sQuote = "\"";

	public JetString guiField = new JetString(this, "GUIField");

	public JetString dataMappingFile = new JetString(this, "DataMappingFile");

	public JetUnitNumber displaywidth;

	/**
	 * Cached upper-case name. It stays null after the no-arg constructor until InitAfterLoad,
	 * InitAfterCreate or a Name change event sets it.
	 */
	private String strNameInUpperCase = null;

	private static JRLogger logger = JRLogger.getLogger(JetUResourceEntity.class.getName());

	protected static DSLog log = DSLog.getDSLog(JetUResourceEntity.class.getName());

	public JetUResourceEntity()
	{
		super();

		// Both constructors repeat this setup: the mapping file cannot be changed by others and is
		// edited through a combo.
		dataMappingFile.setCanChangeByOthers(false);
		dataMappingFile.setEditorType(JetString.COMBO_EDITOR);

		displaywidth = new JetUnitNumber(this, "DisplayWidth");
		guiField.set("Standard_DBField");
		displaywidth.set(0) ;
	}

	public JetUResourceEntity(String strName, String strDescription)
	{
		super(strName, strDescription);

		dataMappingFile.setCanChangeByOthers(false);
		dataMappingFile.setEditorType(JetString.COMBO_EDITOR);

		displaywidth = new JetUnitNumber(this, "DisplayWidth");
		guiField.set("Standard_DBField");
		displaywidth.set(0) ;		
		strNameInUpperCase = name.get().toUpperCase();
	}

	/**
	 * Renames the entity and updates its entry in the map table.
	 * @param strName the new resource name
	 */
	public void setResourceName(String strName)
	{
		// Read before the rename so the map table can find the entry under its previous upper-case
		// name.
		String strOldName = strNameInUpperCase;

		super.setResourceName(strName);
		UMapTable table = getMapTable();
		if (table != null)
			table.updateElementName(this, strOldName);
	}

	public String getResourceNameInUpperCase()
	{
		return strNameInUpperCase;
	}

	public boolean IsTypeSupported()
	{
		DbColDesc desc = getColDesc();
		// Without a column descriptor the type counts as supported.
		if (desc != null)
		{
			return SupportedSQLType.isSupported(desc);
		}
		else
		{
			return true;
		}

	}

	public String getGUIField()
	{
		return guiField.get();
	}

	public void setGUIField(String strGuiField)
	{
		guiField.set(strGuiField);
	}

	/**
	 * create the description of a UColumn
	 */
	public void createDescription()
	{
		DbColDesc coldesc = this.getColDesc();
		if (coldesc != null)
		{
			this.setDesc(JResource.getMessage("CAT_41", Db.toTypeString(coldesc.sqlType)));
		}
		else
		{
			this.setDesc("");
		}
	}

	/**
	 * handle change events
	 * @param evt the event to handle
	 */
	public boolean handleEvent(Event evt)
	{
		// -1000: property change event
		if (evt.id == -1000)
		{
			// evt.arg must be a String here, or the cast throws.
			if (evt.arg != null && ((String) evt.arg).equalsIgnoreCase("Name"))
				strNameInUpperCase = name.get().toUpperCase();
		}
		return super.handleEvent(evt);
	}

	public void InitAfterLoad()
	{
		strNameInUpperCase = name.get().toUpperCase();
		guiField.setEditFlag(3);
		super.InitAfterLoad();
	}

	public void InitAfterCreate()
	{
		// Refreshed before AfterAdd registers the entity in the map table.
		strNameInUpperCase = name.get().toUpperCase();

		// A description already set is kept; only an empty one is generated.
		if (desc.get() == null || desc.get().length() == 0)
		{
			createDescription();
		}

		guiField.setEditFlag(3);

		AfterAdd();
	}

	public void BeforeRemove()
	{
		UMapTable table = getMapTable();
		if (table != null)
			table.removeElement(this);
	}

	/**
	call after adding to the universe
	*/
	public void AfterAdd()
	{
		UMapTable table = getMapTable();
		if (table != null)
			table.addElement(this);
	}

	/**
	Helper function. trans the '"' and '\' in the string, using '\' to transfer them.
	*/
	public static String transferQuote(String s)
	{

		StringBuffer sBuffer = new StringBuffer(s);
		for (int i = 0; i < sBuffer.length(); i++)
		{
			char ch = sBuffer.charAt(i);
			if ((ch == '\"') || (ch == '\\'))
			{
				sBuffer = sBuffer.insert(i, chTransfer);
				// Skips the original character so it is not escaped again: a"b gives a\"b, and a\b
				// gives a\\b.
				i++;
				continue;
			}
		}
		return sBuffer.toString();
	}

	/**
	 * Checks whether the string can be used as an identifier: a letter or '_'
	 * followed by letters, digits or '_'.
	 */
	private static boolean canCastAsIdentifer(String s)
	{
		// check the first char
		char ch = s.charAt(0);
		// Accepts ASCII letters only, so non-ASCII names get quoted. An empty string throws at
		// charAt(0).
		if (((ch >= 'a') && (ch <= 'z'))
			|| ((ch >= 'A') && (ch <= 'Z'))
			|| (ch == '_'))
		{
			//check the other parts
			for (int i = 1; i < s.length(); i++)
			{
				ch = s.charAt(i);
				if (((ch < 'a') || (ch > 'z'))
					&& ((ch < 'A') || (ch > 'Z'))
					&& (ch != '_')
					&& ((ch < '0') || (ch > '9')))
				{

					return false;
				}
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	/**
	Helper function. When building the source and convert the legal names to
	the field names, this method must be invoked to get the final field names.
	@param s the string be process with
	*/
	public static String qutoedWhenNeed(String s)
	{
		// Example: amount gives @amount, and Order Date gives @"Order Date".
		if (!canCastAsIdentifer(s))
		{
			//adding a pair of quotes to the end segments.
			s = sQuote + s + sQuote;
		}

		return "@" + s;
	}

	/**
	Helper function. Used to build the JetUResource "name field pairs" to place
	in the source.
	*/
	public String getResourceNameString()
	{
		// Escaping must come before quoting, or the enclosing quotes would be escaped too.
		// Example: a"b becomes a\"b, then @"a\"b".
		String sIdentifier = new String(this.name.get());

		// escape '"' and '\' in the name string.
		sIdentifier = transferQuote(sIdentifier);

		// if it is not a plain identifier, then place it in a pair of quotes,
		// and add @ at the begin 
		sIdentifier = qutoedWhenNeed(sIdentifier);
		return sIdentifier;
	}

	/**
	   get the default gui field object
	*/
	JetObject getDefaultGUIFieldObject()
	{
		String strDesignName = "jet.report.JetRptDBField";

		try
		{
			// Any reflection failure yields null, so getGUIFieldObject also returns null.
			return (JetObject) Class.forName(strDesignName).newInstance();

		}
		catch (InstantiationException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}
		catch (ClassNotFoundException c)
		{
		}

		return null;
	}

	/**
	   init gui field object
	*/
	void initGUIFieldObject(JetObject guiFieldObj)
	{
		guiFieldObj.nameToProperty("ColumnName").set(this.getResourceName());
	}

	/**
		return the design time object for this
	*/
	public JetObject getGUIFieldObject(StringBuffer error)
	{
		JetObject objReturn = null;

		objReturn = getDefaultGUIFieldObject();

		// ColumnName is filled in only when an object was created.
		if (objReturn != null)
		{
			initGUIFieldObject(objReturn);
		}
		return objReturn;
	}

	public boolean isMediaField()
	{
		boolean bRet = false;
		// Only the binary SQL types count, and a missing descriptor gives false.
		DbColDesc colDesc = this.getColDesc();
		if (colDesc != null)
		{
			bRet =
				colDesc.getSqlType() == Types.BINARY
					|| colDesc.getSqlType() == Types.VARBINARY
					|| colDesc.getSqlType() == Types.LONGVARBINARY;
		}

		return bRet;
	}

	public abstract DbColDesc getColDesc();

	public abstract String getDefinition();

	public abstract String toString();

	public String getRealName()
	{
		return null;
	}

	public void addCaseSensitiveInfo(DbColDesc dbc)
	{
		JetUDatabase db = this.getDatabase();
		if (db != null)
		{
			JetUConnection Connt = db.getConnection();
			if (Connt != null)
			{
				// Ignore-case is the inverse of the connection's case sensitivity for this SQL
				// type. Nothing changes without a database or connection.
				dbc.setIgnoreCase(!Connt.isSQLTypeCaseSensitive(dbc.getSqlType()));
			}
		}
	}

	public void addEncodingPattern(DbColDesc dbc)
	{
		JetUDatabase db = this.getDatabase();
		if (db != null)
		{
			JetUConnection Connt = db.getConnection();
			if (Connt != null)
			{
				// Any value other than 0, 1 or 2 turns auto-encoding off and leaves the encode
				// flag unchanged, as 0 also leaves it.
				int iEncodingOpt = Connt.getEncodingPattern();
				// 0: default, 1: always encode, 2: never encode
				if (iEncodingOpt == 0)
				{
					dbc.setNotAutoEncode(false);
				}
				else
				{
					dbc.setNotAutoEncode(true);
				}
				if (iEncodingOpt == 1)
					dbc.setEncode(true);
				if (iEncodingOpt == 2)
					dbc.setEncode(false);

			}
		}
	}

	/**
	 * Similar means the same resource name and exactly the same class. isSimilarExceptName drops
	 * the name check.
	 */
	public boolean isSimilar(JetUResourceEntity field)
	{
		//check resource name
		if (!name.equal(field.name))
		{
			return false;
		}

		//check class.
		return this.getClass().getName().equals(field.getClass().getName());
	}


	public  boolean isSimilar(JetUDBTreeNode field)
	{
		return (field instanceof JetUResourceEntity) && isSimilar((JetUResourceEntity)field);
	}

	public boolean isSimilarExceptName(JetUResourceEntity field)
	{
		//check class.
		return this.getClass().getName().equals(field.getClass().getName());
	}

	public String getDataMappingFile()
	{
		// An Auto value resolves through getDataMappingFileAuto, which returns an empty string in
		// this class.
		if(dataMappingFile.isCurrentAutoValue())
		{
			String ret = this.getDataMappingFileAuto();
			if (log.isDebugAll())		{
				String logMsg = "ResourceName = " + this.getResourceName() + " dataMappingFile is <Auto> inherit = " +  ret;
				log.debugAll(logMsg, null);
			}
			return ret;
		}
		else
		{
			String ret = dataMappingFile.get();
			if (log.isDebugAll())		{
				String logMsg = "ResourceName = " + this.getResourceName() + " dataMappingFile = " +  ret;
				log.debugAll(logMsg, null);
			}
			return ret;			
		}
	}

	public String getDataMappingFileAuto()
	{
		return "";
	}

	public void setDataMappingFile(String dataMappingFile)
	{
		if (log.isDebugAll())		{
			String logMsg = "ResourceName = " + this.getResourceName() + " setDataMappingFile = " +  dataMappingFile;
			log.debugAll(logMsg);
		}
		this.dataMappingFile.set(dataMappingFile);
	}

}
