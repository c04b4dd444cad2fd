/*
 * Extends Designer for catalogs shared by several users. It resolves or creates the catalog
 * through MultiUserCatalogAPI, then inserts fields, groups, charts and crosstabs into reports held
 * in the inherited handles map. Lookups of fields, formulas, summaries, parameters and queries
 * merge the catalog's own lists with resources the named report has locked, which are read from
 * the API's userList and lockList. Format and group checks use editCat when a resource is locked
 * by the report and cat otherwise. Most public methods call clearMsg first and signal failure
 * through setError or setWarning plus a null or false return, so callers must check the messages
 * after each call.
 */
package jet.api;

import guitools.GuiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import jet.Env;
import jet.JResource;
import jet.connect.DbColDesc;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.jetc.ReadFailureException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBarcode;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptDBField;
import jet.report.JetRptDataSource;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptTextObject;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUFormula;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;

/**
 * The catalog API is held in the inherited catapi field and is cast to MultiUserCatalogAPI
 * wherever editCat, cat, userList or lockList is needed.
 */
public class MultiUserDesigner extends Designer
{
	/**
	 * Hands an existing catalog API to the Designer constructor and marks the instance with type
	 * code 3.
	 */
	MultiUserDesigner(MultiUserCatalogAPI api)
	{
		super(api);
		iType = 3;
	}

	/**
	 * Use this constructor to create a multi user designer from the
	 * catalog file.
	 *
	 * @param reporthome the report's home path.
	 * @param catalog a valid name of catalog file.
	 * When a catalog file does not exist, this constructor will create a new multi user universe
	 * from a default universe.
	 *
	 * @exception UniverseFileException multi user universe cannot be created.
	 * @exception ReadFailureException Invalid report home, catalog.
	 */
	public MultiUserDesigner(String reporthome,String catalog) 
		throws ReadFailureException, UniverseFileException
	{
		this(reporthome,catalog,(DesignerUserInfo)null);
	}
	
	/**
	 * Use this constructor to create a multi user designer from the
	 * catalog file.
	 *
	 * @param reporthome the report's home path.
	 * @param catalog a valid name of catalog file.
	 * When a catalog file does not exist, this constructor will create a new multi user universe
	 * from a default universe.
	 * @param info the user information, may be null.
	 *
	 * @exception UniverseFileException multi user universe cannot be created.
	 * @exception ReadFailureException Invalid report home, catalog.
	 */
	public MultiUserDesigner(String reporthome, String catalog, DesignerUserInfo info)
		throws ReadFailureException, UniverseFileException
	{
		// The implicit no-argument Designer constructor has already run, so the type code is set
		// here just as the package constructor sets it.
		iType = 3;
		// The environment check runs before any user or catalog file is looked at.
		Env.checkEnv(null);
		if (info != null)
		{
			// known callers are identified by their id alone, without a key
	        if (info.key == null && info.uid != null && (info.uid.equals("CALLER_ID_PLACEHOLDER_1") || info.uid.equals("CALLER_ID_PLACEHOLDER_2")))
	        {
	        	// A user record without a key, whose uid is one of the two fixed caller ids, is
	        	// kept only as callerid; uid and key stay unset.
	        	callerid = info.uid;
	        }
			else
			{
				// Any other user record supplies uid and key, and either of them may be null.
				uid = info.uid;
				key = info.key;
			}
		}
		// checkUser runs here only when there is something to check: a full uid/key pair or a
		// caller id. A uid without a key, or no info at all, skips it. Later calls such as
		// getMultiUserCatalogAPI and create run checkUser again.
		if ((uid != null && key != null) || callerid != null)
		{
			checkUser();
		}

		// An empty report home only produces a warning. Construction continues, and the paths
		// below are built from the reporthome argument.
		if (getReporthome() == null || getReporthome().length() == 0)
			setWarning("Please set valid report home.");
		// Catalog resolution tries three things in order: the name exactly as given, the name plus
		// ".cat", and finally a new default universe. For example, catalog "sales" looks first for
		// reporthome/sales and then for reporthome/sales.cat.
		File universecatfile = new File(reporthome, catalog);
		if (universecatfile.exists())
		{
			catapi = new MultiUserCatalogAPI(reporthome, catalog);
			// An exact match ends construction here, so the extension handling below only sees
			// names that exist on disk neither as given nor with ".cat" added.
			return;
		}
		universecatfile = new File(reporthome, catalog+".cat");
		if (universecatfile.exists())
		{
			catapi = new MultiUserCatalogAPI(reporthome, catalog+".cat");
		}
		else
		{
			// No file exists under either name, so a default universe is built in memory. Separate
			// calls build two universes from the same path, and these are handed over as the
			// current and the commit universe.
			if (catalog.endsWith(".cat") || catalog.endsWith(".cat.xml"))
			{
				JetUUniverse curUniv = JetUUniverse.BuildDefaultUniverse(reporthome + File.separatorChar + catalog);
				JetUUniverse commitUniv = JetUUniverse.BuildDefaultUniverse(reporthome + File.separatorChar + catalog);
				String ext = ".cat";
				// The extension is stripped and passed separately. For example, "sales.cat.xml"
				// does not end with ".cat", so the second test applies and gives catalog "sales"
				// with ext ".cat.xml". "sales.cat" gives "sales" with the default ext ".cat".
				if (catalog.endsWith(".cat"))
					catalog = catalog.substring(0, catalog.indexOf(".cat"));
				else if (catalog.endsWith(".cat.xml"))
				{
					catalog = catalog.substring(0, catalog.indexOf(".cat.xml"));
					ext = ".cat.xml";
				}
				catapi = new MultiUserCatalogAPI(curUniv, commitUniv, reporthome, catalog, ext);
			}
			else
			{
				// A name without a catalog extension gets ".cat" appended for the universe path,
				// and the four-argument API constructor receives the bare name.
				JetUUniverse curUniv = JetUUniverse.BuildDefaultUniverse(reporthome + File.separatorChar + catalog + ".cat");
				JetUUniverse commitUniv = JetUUniverse.BuildDefaultUniverse(reporthome + File.separatorChar + catalog + ".cat");	
				catapi = new MultiUserCatalogAPI(curUniv, commitUniv, reporthome, catalog);
			}
		}
	}

	/**
	 * This function will return a MultiUserCatalogAPI after checking the user.
	 * If the user check fails, null is returned and the error is set.
	 * 
     * @see jet.api.MultiUserDesigner#saveTo(String, String, MultiUserDesigner) 
     */
	public MultiUserCatalogAPI getMultiUserCatalogAPI()
	{
		// The user is checked on every call, not once. When isOK, as left by checkUser, is false,
		// errorinfo becomes the error and null is returned instead of the API.
		checkUser();
		if (isOK)
		{
			return (MultiUserCatalogAPI)catapi; 
		}
		setError(errorinfo);
		return null;
	}

	/**
	 * Create a new report based on the default data source of the catalog.
     * @see #create(String, String, String, String)
     */
	@Override
	public String create(String aReportName,String iMappingName,String iDatasetName)
	{
		// Delegates with the catalog's default data source name, so the result and the messages
		// are those of the four-argument create.
		return create(aReportName,catapi.getDefaultDataSourceName(),iMappingName,iDatasetName);
	}

	public String create(String aReportName,String aDatasourceName,String iMappingName,String iDatasetName)
	{
		// The user check gates creation, as in getMultiUserCatalogAPI. On failure errorinfo
		// becomes the error and null is returned.
		checkUser();
		if (isOK)
		{
			// The handle derived from the report name is both the registry key and the basis of
			// the file path.
			String handle = getReportHandle(aReportName);
			File reportFile = new File(getReportFileName(handle));

			clearMsg();
			// Creation proceeds only when the handle is not registered in handles and the report
			// file does not exist. An open unsaved report and a saved file are therefore both
			// treated as duplicates.
			if (handles.get(handle) == null && (!reportFile.exists())) {
				String answer = create(reportFile, handle,aDatasourceName, iMappingName,iDatasetName);
				// A null answer from the inner create falls through to the null return below,
				// leaving whatever message that call set.
				if (answer != null)
					return answer;
	
			} else {
				setError("create(\"" + aReportName + "\",\"" + iMappingName + "\"): Report " + aReportName +
					" has existed in current catalog.");
			}

		}
		else
		{
			setError(errorinfo);
		}
		return null;
	}

	String create(File aReportFile, String handle,String aDatasourceName, String iMappingName,String iDatasetName)
	{
		// Without a dataset name, the query list comes from this class's getQueries(String), which
		// also merges queries locked under the name it is given. With a dataset name, the catalog
		// API lists the queries of that dataset within the data source.
		String[] iQueries = iDatasetName == null ? getQueries(aDatasourceName)
			: ((MultiUserCatalogAPI)catapi).getQueries(aDatasourceName, iDatasetName);
		// The new report is built against the API's editCat universe, not cat.
		return create(aReportFile, handle, iMappingName, iQueries, aDatasourceName, ((MultiUserCatalogAPI)catapi).editCat);
	}


	/**
	 * Insert a report object into a parent container.
	 * @param aReportName Name of the instance of report or report panel.
	 * @param aParentName Name of the parent, such as "Detail" or "Group1".
	 * @param iType Jet class type
	 * @param aName Name of the instance you want to insert.
	 * @param iMappingName field or formula or summary or parameter name. If
	 * the type not is corresponding, an error will be happend.
	 * @return the handle of the inserted object, or null on failure.
	 */
	public String insert(String aReportName,String aParentName,int iType,String aName,String iMappingName)
	{
		// Types 0 and 1 are refused before any handle lookup, with a message built from CLASSNAME.
		clearMsg();
		if (iType == 0 || iType == 1)
		{
			setError("insert(\""+aParentName+"\","+iType+",\""+aName+"\"): The "+
				CLASSNAME[iType]+" can not insert any parent.");
			return null;
		}
		// The parent is resolved through the inherited handles map. An unknown name ends in the
		// "Illegal handle" error at the bottom.
		JetObject par = (JetObject) handles.get(aParentName);
		if(par!=null) {
			if (par instanceof JetContainable) {
				JetObject  obj=null;
				// Only types 2, 11 to 15 and 60 build an object here. Types 3 to 10 and 16 to 50
				// are refused as not taking a mapping name. Any other value, such as 51 or 61,
				// reaches the default branch as an illegal class type.
				switch (iType)
				{
					default:
						setError("insert(\""+aReportName+"\","+aParentName+"\","+
								iType+",\""+aName+"\",\""+
								iMappingName+"\"): Illegal class type.");
						return null;
					case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10:
					case 16: case 17: case 18: case 19: case 20: case 21: case 22: case 23:
					case 24: case 25: case 26: case 27: case 28: case 29: case 30: case 31:
					case 32: case 33: case 34: case 35: case 36: case 37: case 38: case 39:
					case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47:
					case 48: case 49: case 50:
						setError("insert(\""+aReportName+"\","+aParentName+"\","+
								iType+",\""+aName+"\",\""+
								iMappingName+"\"): Insert "+CLASSNAME[iType]+" unnecessary mapping name.");
						return null;
					case 2:
						// A group may go only into a page panel or another group. Its groupBy is
						// set to the mapping name, which is not checked against the query here.
						if (par instanceof JetRptPagePanel || par instanceof JetRptGroupPanel) {
							obj = new JetRptGroupPanel();
							((JetRptGroupPanel)obj).setEditable();
							((JetRptGroupPanel)obj).groupBy.set(iMappingName);								
							// move the detail and group children of the parent into the new group
							Vector v=((JetContainable)par).getChildren();
							// Existing detail and group children move under the new group, so the
							// new group wraps what the parent held. Each child's handles are
							// removed first because its qualified name changes with the new
							// parent. createHandles on the group re-registers them once the group
							// is added.
							for (int i = 0; i < v.size(); ++i) 
							{
								JetObject cobj = (JetObject) v.elementAt(i);
								if(cobj instanceof JetRptDetailPanel||cobj instanceof JetRptGroupPanel)
								{
									String h=cobj.getQualifyName();
									handles.remove(h);
									destroyHandles((JetContainable)cobj, h);
									((JetContainable)par).remove(cobj);
									((JetContainable)obj).add(cobj);	
								}
							}
							// Each new group gets its own header and footer panels, named
							// GroupHeader and GroupFooter, added after the moved children.
							JetObject rh = new JetRptGroupHeaderPanel();
							rh.setInstName("GroupHeader");
							((JetContainable)obj).add(rh);
							rh = new JetRptGroupFooterPanel();
							rh.setInstName("GroupFooter");
							((JetContainable)obj).add(rh);
						} else {
							setError("insert(\""+aReportName+"\","+aParentName+"\","+
									iType+",\""+aName+"\"): Cannont insert group into " +
									aParentName + ", because of the " + aParentName +
									" is not a page or group instance.");
							return null;
						}
						break;
					case 11:
						if(par instanceof JetRptSection||
								par instanceof JetRptTextObject) {
							// getDBFields is called with aReportName in its query-name position,
							// so a non-null report name is passed on to getColumnMappingnames to
							// narrow the column list.
							if(checkMappingName(getDBFields(aParentName,aReportName),iMappingName))
							{
								obj = new JetRptDBField();
								((JetRptDBField)obj).setEditable();
								((JetRptDBField)obj).columnName.set(iMappingName);
								((JetRptDBField)obj).format.set(getFormat(par, iMappingName));
							}
							else
							{
								setError("insert(\""+aReportName+"\","+aParentName+"\","+
										iType+",\""+aName+"\",\""+iMappingName+
										"\"): Mapping name "+iMappingName+" of DBField cannot be used in current query.");
								return null;
							}
						}
						else
						{
							setError("insert(\""+aReportName+"\","+aParentName+"\","+
									iType+",\""+aName+"\",\""+
									iMappingName+"\"): Cannont insert database field into " +
									aParentName + ", because of the " + aParentName +
									" is not a section or text object.");
							return null;
						}
						break;
					case 12:
						if(par instanceof JetRptSection||
								par instanceof JetRptTextObject) {
							// Type 12 builds the same JetRptDBField as type 11. It checks the name
							// against the inherited one-argument getDBFields, with no report name.
							if(checkMappingName(getDBFields(aParentName),iMappingName))
							{
								obj = new JetRptDBField();
								((JetRptDBField)obj).setEditable();
								((JetRptDBField)obj).columnName.set(iMappingName);
								((JetRptDBField)obj).format.set(getFormat(par,iMappingName));
							}
							else
							{
								setError("insert(\""+aReportName+"\","+aParentName+"\","+
										iType+",\""+aName+"\",\""+iMappingName+
										"\"): Illegal mapping name of parameter.");
								return null;
							}
						}
						else
						{
							setError("insert(\""+aReportName+"\","+aParentName+"\","+
									iType+",\""+aName+"\",\""+
									iMappingName+"\"): Cannont insert parameter into " +
									aParentName + ", because of the " + aParentName +
									" is not a section or text object.");
							return null;
						}
						break;
					case 13:
						if(par instanceof JetRptSection||
								par instanceof JetRptTextObject) {
							// Formulas are checked against a list that includes resources the
							// report has locked. The format lookup passes code 9, the class type
							// that getFormulae treats as a formula, so a formula locked by the
							// report takes its format from editCat.
							if(checkMappingName(getFormulae(aParentName,aReportName),iMappingName))
							{
								obj = new JetRptDBField();
								((JetRptDBField)obj).setEditable();
								((JetRptDBField)obj).columnName.set(iMappingName);
								((JetRptDBField)obj).format.set(getFormat(dataSourceNameOf(par),par,iMappingName,9,aReportName));
							}
							else
							{
								setError("insert(\""+aReportName+"\","+aParentName+"\","+
										iType+",\""+aName+"\",\""+iMappingName+
										"\"): Mapping name "+iMappingName+" of formula cannot be used in current query.");
								return null;
							}
						}
						else
						{
							setError("insert(\""+aReportName+"\","+aParentName+"\","+
									iType+",\""+aName+"\",\""+
									iMappingName+"\"): Cannont insert formula into " +
									aParentName + ", because of the " + aParentName +
									" is not a section or text object.");
							return null;
						}
						break;
					case 14:
						if(par instanceof JetRptSection||
								par instanceof JetRptTextObject) {
							// Summaries follow three rules. The name must be a summary visible to
							// the report, and the parent may not be a page header or footer.
							// Outside a detail panel, checkGroupby1 must also find that the
							// summary groups by the enclosing group, or by REPORT in a report
							// header or footer.
							if(checkMappingName(getSummaries(aParentName,aReportName),iMappingName))
							{
								if (par instanceof JetRptPageHeaderPanel||
								par instanceof JetRptPageFooterPanel)
								{
									setError("insert(\""+aReportName+"\","+aParentName+"\","+
									iType+",\""+aName+"\",\""+iMappingName+
									"\"): "+JResource.getMessage("RPT_CANNOT_INS_AGG")+ ' '+
									aParentName+'.');
									return null;
								}
								else if (!(par instanceof JetRptDetailPanel) && checkGroupby1(par,iMappingName,aReportName) == false)
								{
									setError("insert(\""+aReportName+"\","+aParentName+"\","+
									iType+",\""+aName+"\",\""+iMappingName+
									"\"): "+JResource.getMessage("RPT_CANNOT_INS_AGG")+ ' '+
									aParentName+'.');
									return null;										
								}
								else
								{
									obj = new JetRptDBField();
									((JetRptDBField)obj).setEditable();
									((JetRptDBField)obj).columnName.set(iMappingName);
									((JetRptDBField)obj).format.set(getFormat(dataSourceNameOf(par),par,iMappingName,10,aReportName));
								}
							}
							else
							{
								setError("insert(\""+aReportName+"\","+aParentName+"\","+
										iType+",\""+aName+"\",\""+
										iMappingName+"\"): Mapping name "+iMappingName+" of summary cannot be used in current query.");
								return null;
							}
						}
						else
						{
							setError("insert(\""+aReportName+"\","+aParentName+"\","+
									iType+",\""+aName+"\",\""+
									iMappingName+"\"): Cannont insert summary into " +
									aParentName + ", because of the " + aParentName +
									" is not a section or text object.");
							return null;
						}								
						break;
					case 15:
						if(par instanceof JetRptSection||
								par instanceof JetRptTextObject) {
							// getParameter(aReportName) also lists parameters the report has
							// locked. Code 11 is the class type getParameter matches for them.
							if(checkMappingName(getParameter(aReportName),iMappingName))
							{
								obj = new JetRptParameterField();
								((JetRptParameterField)obj).setEditable();
								((JetRptParameterField)obj).param.set(iMappingName);
								((JetRptParameterField)obj).format.set(getFormat(dataSourceNameOf(par),par,iMappingName,11,aReportName));
							}
							else
							{
								setError("insert(\""+aReportName+"\","+aParentName+"\","+
										iType+",\""+aName+"\",\""+iMappingName+
										"\"): Illegal mapping name of parameter.");
								return null;
							}
						}
						else
						{
							setError("insert(\""+aReportName+"\","+aParentName+"\","+
									iType+",\""+aName+"\",\""+
									iMappingName+"\"): Cannont insert parameter into " +
									aParentName + ", because of the " + aParentName +
									" is not a section or text object.");
							return null;
						}
						break;
					case 60: 
						if(par instanceof JetRptSection||
							par instanceof JetRptTextObject) {
							// A barcode is created whatever the mapping name is. The column is set
							// only when the name is among the parent's query fields; otherwise the
							// barcode is inserted without a column.
							obj = new JetRptBarcode();
							((JetRptBarcode)obj).setEditable();
							if(checkMappingName(getDBFields(aParentName),iMappingName))
							{
								((JetRptDBField)obj).columnName.set(iMappingName);
							}
						}
						else
						{
							setError("insert(\""+aReportName+"\","+aParentName+"\","+
									iType+",\""+aName+"\",\""+
									iMappingName+"\"): Cannont insert barcode field into " +
									aParentName + ", because of the " + aParentName +
									" is not a section or text object.");
							return null;
						}
						break;
				}
				// Every case that leaves obj null has already returned, so this block runs for
				// each object built above.
				if (obj != null )
				{
					// checkName returning true means the parent already has a child of that name.
					// The requested name is then dropped with a warning, and the object keeps the
					// name it was created with.
					if (checkName((JetContainable)par, aName))
					{
						setWarning("insert(\""+aReportName+"\","+aParentName+"\","+
							iType+",\""+aName+"\",\""+
							iMappingName+"\"): The "+aName+
							" has existed in " + aParentName+'.');
						aName = null;
					}
					if(aName != null && aName.length() > 0)
						obj.setInstName(aName);

					// A section receives the new object at index 0, ahead of its existing
					// children; other containers append it.
					if (par instanceof JetRptSection)
						((JetRptSection)par).add(obj,0);
					else
						((JetContainable)par).add(obj);
					// The qualified name is read after the object is added, since it depends on
					// the parent. It becomes both the registry key and the returned handle.
					String h=obj.getQualifyName();
					handles.put(h, obj);
					if (obj instanceof JetRptGroupPanel)
					{
						// A new group brings its moved children plus the new header and footer, so
						// their handles are registered under the group's qualified name.
						createHandles((JetContainable)obj,h);
					}
					// afterInit runs only once the object has a parent and is registered.
					if (obj instanceof JRObjectTemplate)
					{
						((JRObjectTemplate)handles.get(h)).afterInit();	
					}
					return h;
				}
			} else {
				setError("insert(\""+aReportName+"\","+aParentName+"\","+
					iType+",\""+aName+"\",\""+
					iMappingName+"\"): The "+aParentName+
					" is not a container.");
			}
		} else {
			setError("insert(\""+aReportName+"\","+aParentName+"\","+
				iType+",\""+aName+"\",\""+
				iMappingName+"\"): Illegal handle "+aParentName+'.');
	  	}
		return null;

	}
	
	public String insert(String ppHandle,String aName,String iTitle, int iType ,String iGroup, String iGroup2, String iDetail ,ChartLegendInfo oColorInfo,ChartLabelInfo oLabelInfo,String aReportName)
	{
		return insertChart(ppHandle,aName,iTitle,iType,iGroup,iGroup2,iDetail,oColorInfo,oLabelInfo,aReportName,true);
		
	}

	private String insertChart(String ppHandle,String aName,String iTitle, int iType ,String iGroup, String iGroup2, String iDetail ,ChartLegendInfo oColorInfo,ChartLabelInfo oLabelInfo,String aReportName3,boolean aDisplay)
	{
		// mapChartType turns the public chart type into one or two internal codes. A null or empty
		// list means the type is unknown.
		ArrayList xType = mapChartType(iType);
		if(xType==null||xType.size()==0)
		{
			// The error lists every name in CHARTTYPE joined by commas and ending in a period. For
			// example, a table of names A and B gives "A, B.".
			StringBuffer cType = new StringBuffer(CHARTTYPE[0]);
			for(int i=1;i<CHARTTYPE.length;i++)
			{
				cType.append(", ");
				cType.append(CHARTTYPE[i]);
			}
			cType.append('.');
			setError("insert chart: Illegal chart type " + iType+
				". The type must be one of the "+cType.toString()+
				" that have been defined in the Designer.");
			return null;
		}
		boolean iMix = false;
		int iType1 = -1;
		int iType2 = -1;
		// Two codes mean a mixed chart: the first becomes iType1 and the second iType2. With one
		// code, iType2 stays -1 and iMix stays false.
		if(xType.size()==1)
		{
			iType1 = ((Integer)xType.get(0)).intValue();
		}
		else
		{
			iType1 = ((Integer)xType.get(0)).intValue();
			iType2 = ((Integer)xType.get(1)).intValue();
			iMix = true;
			
		}
		// The public call takes a single detail, wrapped in an array because createChart checks a
		// list of details.
		String[] xDetails = new String[1];
		xDetails[0] = iDetail;
		return createChart(ppHandle, aName, iTitle, iMix, iType1, iType2, iGroup, iGroup2, xDetails, oColorInfo, oLabelInfo, aReportName3,aDisplay);
	}
	
	
	private String createChart(String ppHandle,String aName,String iTitle, boolean iMix, int iType1, int iType2,  String iGroup,String iGroup2,String[] xDetails,ChartLegendInfo oColorInfo,ChartLabelInfo oLabelInfo,String aReportName3,boolean aDisplay)
	{
		clearMsg();
		// An empty second group is treated exactly like no second group.
		if(iGroup2 !=null&& iGroup2.length()==0)
			iGroup2 = null;
		JetObject par = (JetObject) handles.get(ppHandle);
		if(par != null)
		{
			// Charts are allowed only in report or group headers and footers.
			if(!(par instanceof JetRptReportHeaderPanel||par instanceof JetRptReportFooterPanel||par instanceof JetRptGroupHeaderPanel||par instanceof JetRptGroupFooterPanel))
			{
				setError("insert chart: The chart can not be put into the "+
						ppHandle+'.'+
						" Because "+
						" it only can be put in the header/footer of report or group.");
				return null ;
			}
			boolean selTest = false;
			// Every detail must be a summary or a formula visible to the report. The first one
			// that is neither stops the chart.
			for(int i = 0;i<xDetails.length;i++)
			{
				if(!(checkMappingName(getSummaries(ppHandle,aReportName3),xDetails[i])||
					checkMappingName(getFormulae(ppHandle,aReportName3),xDetails[i])))
				{
					selTest = true;
					break;
				}
			}
			if(selTest == true)
			{
				new Exception("Illegal").printStackTrace();
				setError("insert chart: Illegal aggregate function mapping name " + xDetails + '.');
				return null ;
			}
			
			// The first group is required and may not be the whole report. It must also be a
			// column or formula of the parent's query.
			if(iGroup==null ||iGroup.length()==0||iGroup.equalsIgnoreCase("report"))
			{
				setError("insert chart: The parameter group1 can not be null, blank or report." );
				return null ;
			}
			if(!(checkMappingName(getDBFields(ppHandle,aReportName3),iGroup) ||	checkMappingName(getFormulae(ppHandle,aReportName3),iGroup) ))
			{
				setError("insert chart: Illegal mapping name " + iGroup + '.');
				return null;
			}
			ChartHandler chart = null;
			// Each branch below either creates the handler or sets an error and leaves chart null,
			// which the check after them turns into a null return. With only a first group, the
			// parent must be grouped by it and each detail must group by it. With a second group,
			// checkGroupby must accept the pair and each detail must group by the second group.
			if( iGroup2!=null&&iGroup2.equalsIgnoreCase("report"))
			{
				setError("insert chart: The parameter group2 can not be report." );
			}
			else if(iGroup2 ==null)
			{
				if(checkGroupby(par,iGroup,iGroup2))
				{
					boolean test2 = false;
					for(int i = 0;i < xDetails.length;i++)
					{
						// This is the four-argument checkGroupby of this class, which looks the
						// detail up in editCat under the parent's data source and query.
						if(!checkGroupby(ppHandle,iGroup,xDetails[i],aReportName3))
						{
							test2 = true;
							break;
						}
					}
					if(test2==false)
					{
						chart = new ChartHandler();
					}
					else
					{
						setError("insert chart: " + xDetails + " is not a aggregate function grouped by " + iGroup + '.');
					}
				}
				else
				{
					setError("insert chart: The " + iGroup + " is not a group of " + ppHandle+'.');
				}
			}
			else if(!(checkMappingName(getDBFields(ppHandle,aReportName3),iGroup2) ||	checkMappingName(getFormulae(ppHandle,aReportName3),iGroup2)))
			{
				setError("insert chart: Illegal mapping name " + iGroup2 + '.');
			}
			else if(checkGroupby(par,iGroup,iGroup2))
			{
				boolean test2 = false;
				for(int i = 0;i < xDetails.length;i++)
				{
					if(!checkGroupby(ppHandle,iGroup2,xDetails[i],aReportName3))
					{
						test2 = true;
						break;
					}
				}
				if(test2==false)
				{
					chart = new ChartHandler();
				}
				else
				{
					setError("insert chart: The " + xDetails + " is not a aggregate function grouped by " + iGroup2 + '.');
				}
			}
			else
			{
				setError("insert chart: The " + iGroup +" is not a group of "+ppHandle+" or "+iGroup2+" is not a group of "+iGroup+'.');
			}
			
			if(chart==null)
			{
				return null;
			}
			
			
			// The group order is reversed when two groups are given: group2 becomes the first
			// group-by and group1 the second. For example, iGroup "Region" with iGroup2 "City"
			// gives iGroupby1 "City" and iGroupby2 "Region".
			String iGroupby1 = null;
			String iGroupby2 = null;
			if(iGroup2 == null)
			{
				iGroupby1 = iGroup;
				iGroupby2 = iGroup2;
			}
			else
			{
				iGroupby1 = iGroup2;
				iGroupby2 = iGroup;
			}
			// The chart is built on the data source of the report panel at the root of the parent.
			JetRptChartPlatform oChartPlatform = chart.create(((JetRptReportPanel)JetObject.getRoot(par)).getDataSource(null),iTitle,iMix,iType1,iType2, iGroupby1, iGroupby2,xDetails,oColorInfo,oLabelInfo,aDisplay);
			((JetContainable)par).add(oChartPlatform);
			// The chart is already in the parent when its name is checked. A clash therefore
			// leaves the default name with a warning instead of failing the insert.
			if (checkName((JetContainable)par, aName))
			{
				setWarning("insert chart: The "+aName+
					" has existed in " + ppHandle+'.');
				aName = null;
			}
			if(aName != null && aName.length() > 0)
				oChartPlatform.setInstName(aName);

			String h=oChartPlatform.getQualifyName();
			handles.put(h, oChartPlatform);
			// createHandles registers the chart platform's children under its qualified name.
			createHandles(oChartPlatform,h);
			return h;		

		}
		else
		{
			setError("insert chart: Illegal handle "+ppHandle+'.');

	  	}
		
		return null;
	}

	
	/**
	 * Insert a cross tab to a report or report panel.
	 * aggFlds can not be null or empty.
	 * @param reportHandle Handle of the parent, which must be a header/footer of report or group.
	 * @param parentHandle Name of the crosstab instance.
	 * @param rows  field mapping name array to be used in row.
	 * @param cols field mapping name  array to be used in column.
	 * @param aggFlds function info array to be used for calculation.
	 * @param iDatasetName is the common dataset name. You can get it by function
	 *	getQueries(reportHandle). If you add formula/summary into crosstab, it is good
	 * to set this parameter. 
	 */
	public String insert(String reportHandle,String parentHandle,
			CTRowColFieldInfo[] rows,CTRowColFieldInfo[] cols,CTAggFieldInfo[] aggFlds,
			String iDatasetName)
	{
		clearMsg();
		// JetUUniverse.setUniverse receives editCat before the checks and the crosstab build. The
		// other crosstab overload does not make this call.
		JetUUniverse.setUniverse(((MultiUserCatalogAPI)catapi).editCat);
		// Only the aggregate list is checked for null or empty here; rows and cols are not.
		if (aggFlds == null || aggFlds.length == 0)
		{
			setError("insert(\"" + reportHandle + "\",\"" + parentHandle + "\","
				+ ctChildrenInfo("CTRowColFieldInfo", rows) + ','
				+ ctChildrenInfo("CTRowColFieldInfo", cols) + ','
				+ ctChildrenInfo("CTAggFieldInfo", aggFlds) + "): In a crosstab at least there is a aggregate field.");
			return null;
		}
		JetObject par = (JetObject) handles.get(reportHandle);
		if(par!=null)
		{
			if(par instanceof JetContainable)
			{
				// Placement follows the same rule as charts: only report or group headers and
				// footers.
				if(!(par instanceof JetRptReportHeaderPanel||par instanceof JetRptReportFooterPanel||par instanceof JetRptGroupHeaderPanel||par instanceof JetRptGroupFooterPanel))
				{
					setError("insert(\"" + reportHandle + "\",\"" + parentHandle + "\","
							+ ctChildrenInfo("CTRowColFieldInfo", rows) + ','
							+ ctChildrenInfo("CTRowColFieldInfo", cols) + ','
							+ ctChildrenInfo("CTAggFieldInfo", aggFlds) + "): The crosstab can not be put in the "+par.getInstName()+
							". Because of it only is put in the header/footer of page or group.");
					return null;					
				}
				// Both lists are read for iDatasetName. Each of rows, cols and aggFlds must pass
				// checkMappingName against the column list or against the formula list, so
				// summaries and parameters are refused.
				String[] dbFields = getDBFields(reportHandle,iDatasetName);
				String[] formulae = getFormulae(reportHandle,iDatasetName);
				if((!(checkMappingName(dbFields,rows) ||	checkMappingName(formulae,rows)) ) ||
						(!(checkMappingName(dbFields,cols) ||	checkMappingName(formulae,cols)) ) ||
						(!(checkMappingName(dbFields,aggFlds) ||	checkMappingName(formulae,aggFlds))))
				{
					setError("insert(\"" + reportHandle + "\",\"" + parentHandle + "\","
							+ ctChildrenInfo("CTRowColFieldInfo", rows) + ','
							+ ctChildrenInfo("CTRowColFieldInfo", cols) + ','
							+ ctChildrenInfo("CTAggFieldInfo", aggFlds)	+ "): Mapping name cannot be used in current query or the summary or parameter mapping name are beening used."+
							" Because of summary and parameter can not be put in the crosstab.");
					return null;
				}
				
				// One CrosstabHandler is created lazily and shared by both crosstab overloads.
				if (cthandler == null)
				{
					cthandler = new CrosstabHandler();
				}
				
				// The builder receives cols before rows, the reverse of this method's parameter
				// order.
				JetRptCTCrossTab ct = cthandler.create(((JetRptReportPanel)JetObject.getRoot(par)).getDataSource(null),cols,rows,aggFlds);
				if(parentHandle != null && parentHandle.length() > 0)
					ct.setInstName(parentHandle);
				((JetContainable)par).add(ct);
				
				// Aggregate cells get the fixed format "#,###.00". Other database fields take the
				// first format that getFormats offers for them from cat.
				Vector vectors = ct.getChildren();
				for(int i = 0 ;i < vectors.size(); i++)
				{
					JetObject obj = (JetObject)vectors.elementAt(i);
					if(obj instanceof JetRptCTDBField)
					{
						if(obj instanceof JetRptCTAggField)
							((JetRptCTDBField)obj).format.set("#,###.00");
						else
							((JetRptCTDBField)obj).format.set(getFormats(obj,((MultiUserCatalogAPI)catapi).cat)[0]);
					}
				}
				
				// The crosstab and its children are registered in handles before setEditable is
				// called.
				String h=ct.getQualifyName();
				
				handles.put(h, ct);
				createHandles(ct,h);				
				ct.setEditable();
				return h;
			}
			else
			{
				setError("insert(\"" + reportHandle + "\",\"" + parentHandle + "\","
						+ ctChildrenInfo("CTRowColFieldInfo", rows) + ','
						+ ctChildrenInfo("CTRowColFieldInfo", cols) + ','
						+ ctChildrenInfo("CTAggFieldInfo", aggFlds) + "): The " + reportHandle +
				" is not a container.");
			}
		}
		else
		{
			 
			setError("insert(\"" + reportHandle + "\",\"" + parentHandle + "\","
					+ ctChildrenInfo("CTRowColFieldInfo", rows) + ','
					+ ctChildrenInfo("CTRowColFieldInfo", cols) + ','
					+ ctChildrenInfo("CTAggFieldInfo", aggFlds) + "): Illegal handle " + reportHandle + '.');
	  	}
		return null;
	}

	/**
	 * Insert a cross tab to a report or report panel.
	 * aggFlds can not be null or empty.
	 * @param reportHandle Handle of the parent, which must be a header/footer of report or group.
	 * @param parentHandle Name of the crosstab instance.
	 * @param rows  field mapping name array to be used in row.
	 * @param cols field mapping name  array to be used in column.
	 * @param aggFlds function info array to be used for calculation.
	 * @param iDatasetName is the common dataset name. You can get  it by function getQueries(reportHandle)
	 * @param avoidOrphanHeader should attempt to join headers that occur at bottom of horizontal page to headers on the following page.
	 * @param columnTotalOnLeft left of the column or right of the column.
	 * @param rowTotalOnTop display on top of the current row or bottom of the current row.
	 * @param repeatRowHeader repeat row header while spanning vertical pages.
	 * @param verticalLayout Determines if the row headers should be displayed on left or top.
	 * @param boundaryValue set the boundary value
	 */
	public String insert(String reportHandle,String parentHandle,
			boolean avoidOrphanHeader,boolean columnTotalOnLeft, 
			boolean rowTotalOnTop,boolean repeatRowHeader,
			boolean verticalLayout,int boundaryValue,
			CTRowColFieldInfo[] rows,CTRowColFieldInfo[] cols,CTAggFieldInfo[] aggFlds,
			String iDatasetName)
	{
		// Unlike the overload above, this one leaves the current JetUUniverse as it is.
		clearMsg();
		if (aggFlds == null || aggFlds.length == 0)
		{
			setError("insert(\"" + reportHandle + "\",\"" + parentHandle + "\","
				+ ctChildrenInfo("CTRowColFieldInfo", rows) + ','
				+ ctChildrenInfo("CTRowColFieldInfo", cols) + ','
				+ ctChildrenInfo("CTAggFieldInfo", aggFlds) + ',' + iDatasetName + "): In a crosstab at least there is a aggregate field.");
			return null;
		}
		JetObject par = (JetObject) handles.get(reportHandle);
		if(par!=null)
		{
			if(par instanceof JetContainable)
			{
				if(!(par instanceof JetRptReportHeaderPanel||par instanceof JetRptReportFooterPanel||par instanceof JetRptGroupHeaderPanel||par instanceof JetRptGroupFooterPanel))
				{
					setError("insert(\"" + reportHandle + "\",\"" + parentHandle + "\","
							+ ctChildrenInfo("CTRowColFieldInfo", rows) + ','
							+ ctChildrenInfo("CTRowColFieldInfo", cols) + ','
							+ ctChildrenInfo("CTAggFieldInfo", aggFlds) + ',' + iDatasetName + "): The crosstab can not be put in the "+par.getInstName()+
							". Because of it only is put in the header/footer of page or group.");
					return null;					
				}
				String[] dbFields = getDBFields(reportHandle,iDatasetName);
				String[] formulae = getFormulae(reportHandle,iDatasetName);
				if((!(checkMappingName(dbFields,rows) ||	checkMappingName(formulae,rows)) ) ||
						(!(checkMappingName(dbFields,cols) ||	checkMappingName(formulae,cols)) ) ||
						(!(checkMappingName(dbFields,aggFlds) ||	checkMappingName(formulae,aggFlds))))
				{
					setError("insert(\"" + reportHandle + "\",\"" + parentHandle + "\","
							+ ctChildrenInfo("CTRowColFieldInfo", rows) + ','
							+ ctChildrenInfo("CTRowColFieldInfo", cols) + ','
							+ ctChildrenInfo("CTAggFieldInfo", aggFlds)	+ ',' + iDatasetName + "): Mapping name cannot be used in current query or the summary or parameter mapping name are beening used."+
							" Because of summary and parameter can not be put in the crosstab.");
					return null;
				}
				
				if (cthandler == null)
				{
					cthandler = new CrosstabHandler();
				}
				
				JetRptCTCrossTab ct = cthandler.create(((JetRptReportPanel)JetObject.getRoot(par)).getDataSource(null),cols,rows,aggFlds);
				// Here setEditable comes first, and the layout options are set before the crosstab
				// is added to the parent.
				ct.setEditable();
				
				ct.boundaryValue.set(boundaryValue);
				ct.rowTotalOnTop.set(rowTotalOnTop);
				ct.columnTotalOnLeft.set(columnTotalOnLeft);
				ct.repeatRowHeader.set(repeatRowHeader);
				ct.verticalLayout.set(verticalLayout);
				ct.avoidOrphanHeader.set(avoidOrphanHeader);
				if(parentHandle != null && parentHandle.length() > 0)
					ct.setInstName(parentHandle);
				((JetContainable)par).add(ct);
				Vector vectors = ct.getChildren();		
				for(int i = 0 ;i < vectors.size(); i++)
				{
					JetObject obj = (JetObject)vectors.elementAt(i);
					if(obj instanceof JetRptCTDBField)
					{
						// In this overload, non-aggregate fields read their first format from
						// editCat.
						if(obj instanceof JetRptCTAggField)
							((JetRptCTDBField)obj).format.set("#,###.00");
						else
							((JetRptCTDBField)obj).format.set(getFormats(obj,((MultiUserCatalogAPI)catapi).editCat)[0]);
					}
				}					
				
				String h=ct.getQualifyName();
				handles.put(h, ct);
				createHandles(ct,h);
				return h;
			}
			else
			{
				setError("insert(\"" + reportHandle + "\",\"" + parentHandle + "\","
						+ ctChildrenInfo("CTRowColFieldInfo", rows) + ','
						+ ctChildrenInfo("CTRowColFieldInfo", cols) + ','
						+ ctChildrenInfo("CTAggFieldInfo", aggFlds) + ',' + iDatasetName + "): The " + reportHandle +
				" is not a container.");
			}
		}
		else
		{
			 
			setError("insert(\"" + reportHandle + "\",\"" + parentHandle + "\","
					+ ctChildrenInfo("CTRowColFieldInfo", rows) + ','
					+ ctChildrenInfo("CTRowColFieldInfo", cols) + ','
					+ ctChildrenInfo("CTAggFieldInfo", aggFlds) + ',' + iDatasetName + "): Illegal handle " + reportHandle + '.');
	  	}
		return null;
	}

	
	/**
	 * <p>
	 * Retrieve all of the database field mapping names.
	 * </p>
	 * @param ahandle handle of an parent.
	 * @param iQueryName the query name, may be null.
	 */

	public String[] getDBFields(String ahandle, String iQueryName)
	{
		clearMsg();
		JetObject obj = getObj(ahandle);
		if(obj != null){
			// The handle's report supplies both names: the dataset of a report object, or the data
			// source of a report panel. A non-null iQueryName narrows the column list further.
			String queryName = queryNameOf(obj);
			String dataSourceName = dataSourceNameOf(obj);				
			if(iQueryName != null)
				return ((MultiUserCatalogAPI)catapi).getColumnMappingnames(dataSourceName,queryName,iQueryName);
			else
				return ((MultiUserCatalogAPI)catapi).getColumnMappingnames(dataSourceName,queryName);
		}
		// An unknown handle gives null together with an error.
		setError("getDBFields(\"" + ahandle + ", " + iQueryName + "\"): Illegal handle "+ ahandle +'.');
		return null;
	}
	
	/**
	 * <p>
	 * Retrieve all of the formulas, including those of the resources locked by the report.
	 * </p>
	 * @param aGroup handle of an parent.
	 * @param aReportName the report name, may be null.
	 */
	public String[] getFormulae(String aGroup,String aReportName)
	{
		// Starts from the inherited formula list for the handle and adds to it only when the
		// report name holds locks in the catalog API.
		String[] result =  getFormulae(aGroup);
		Vector formulas = null;
		String dataSourceName = null;
		
		JetObject obj = getObj(aGroup);
		
		if(obj!=null)
		{
			dataSourceName = dataSourceNameOf(obj);
		}
		
		// userList maps the report name to the handles of resources it has locked. lockList maps
		// each handle to UserData whose obj is the locked node.
		if(aReportName!=null&&((MultiUserCatalogAPI)catapi).hasLock(aReportName))
		{
				formulas = (Vector)((MultiUserCatalogAPI)catapi).userList.get(aReportName);
				String allFomulas[] = result;
				Vector otherFormulas = new Vector();
				int jIndex = formulas.size();
				while( --jIndex >=0 )
				{
					String dbr=(String) formulas.elementAt(jIndex);
					// Entries of class type 9 add their own resource name. Entries of class type 5
					// add every formula that getAllFomulasValidToQuery returns for that query in
					// the data source. Only names already in the base list are skipped.
					if(((MultiUserCatalogAPI)catapi).getClassType(((MultiUserCatalogAPI)catapi).getObj(dbr,aReportName)) == 9)
					{
						String qName1 = ((JetUDBTreeNode)((UserData)((MultiUserCatalogAPI)catapi).lockList.get(dbr)).obj).getResourceName();
						if(!isInSet(allFomulas,qName1))
							otherFormulas.addElement(qName1);
					}
					if(((MultiUserCatalogAPI)catapi).getClassType(((MultiUserCatalogAPI)catapi).getObj(dbr,aReportName)) == 5)
					{
						String qName1 = ((JetUDBTreeNode)((UserData)((MultiUserCatalogAPI)catapi).lockList.get(dbr)).obj).getResourceName();
						Vector uformulas = ((MultiUserCatalogAPI)catapi).editCat.getDatabase(dataSourceName).getAllFomulasValidToQuery(qName1);
						if(uformulas != null)
						{
							int jIndex1 = uformulas.size();
							while(--jIndex1 >= 0)
							{
								String qName2 = ((JetUFormula)uformulas.elementAt(jIndex1)).getResourceName();
								if(!isInSet(allFomulas,qName2))
								{
									otherFormulas.addElement(qName2);
								}
							}
						}
					}					
				}
		
				
				// The extra names go after the base list, in reverse order of collection. For
				// example, base {F1,F2} with extras [X,Y] gives {F1,F2,Y,X}.
				jIndex = otherFormulas.size();
				
				if(jIndex > 0)
				{
					int length = allFomulas.length;
					String[] tmpFomulas = new String[length+jIndex];
					System.arraycopy(allFomulas,0,tmpFomulas,0,allFomulas.length);
					allFomulas = tmpFomulas;
					while( --jIndex >=0 )
					{
						allFomulas[length++] = (String)otherFormulas.elementAt(jIndex);
					}
					
				}
				result = allFomulas;
		}
		
		return result;
	}

	/**
	 * Retrieve the summaries of a group, including those of the resources
	 * locked by the report.
	 *
	 * @param aGroup group name.
	 * @param aReportName the report name, may be null.
	 */
	public String[] getSummaries(String aGroup,String aReportName)
	{
		// Mirrors getFormulae for summaries: class type 10 adds the locked resource itself, and
		// class type 5 adds the summaries valid for that query. Here the extras are also checked
		// against each other, so a summary reached through two locked queries is added once.
		String[] result =  getSummaries(aGroup);
		Vector formulas = null;
		JetObject obj = getObj(aGroup);
		String dataSourceName = dataSourceNameOf(obj);
		
		if(aReportName!=null&&((MultiUserCatalogAPI)catapi).hasLock(aReportName))
		{
				formulas = (Vector)((MultiUserCatalogAPI)catapi).userList.get(aReportName);
				String allFomulas[] = result;
				Vector otherFormulas = new Vector();
				int j = formulas.size();
				while( --j >=0 )
				{
					String dbr=(String) formulas.elementAt(j);
					if(((MultiUserCatalogAPI)catapi).getClassType(((MultiUserCatalogAPI)catapi).getObj(dbr,aReportName)) == 10)
					{
						String gName = ((JetUDBTreeNode)((UserData)((MultiUserCatalogAPI)catapi).lockList.get(dbr)).obj).getResourceName();
						if(!isInSet(allFomulas,gName))
							otherFormulas.addElement(gName);
					}
					if(((MultiUserCatalogAPI)catapi).getClassType(((MultiUserCatalogAPI)catapi).getObj(dbr,aReportName)) == 5)
					{
						String qName1 = ((JetUDBTreeNode)((UserData)((MultiUserCatalogAPI)catapi).lockList.get(dbr)).obj).getResourceName();
						Vector uformulas = ((MultiUserCatalogAPI)catapi).editCat.getDatabase(dataSourceName).getAllSumsValidToQuery(qName1);
						int jIndex1 = uformulas.size();
						while(--jIndex1 >= 0)
						{
							String qName2 = ((JetUSummary)uformulas.elementAt(jIndex1)).getResourceName();
							if((!isInSet(allFomulas,qName2))&&(!otherFormulas.contains(qName2)) )
							{
								otherFormulas.addElement(qName2);
							}
						}
					}					
				}
		
				// The extras are appended in reverse order of collection, as in getFormulae.
				j = otherFormulas.size();
			
				if(j > 0)
				{
					int length = allFomulas.length;
					String tmpFomulas[] = new String[length+j];
					System.arraycopy(allFomulas,0,tmpFomulas,0,allFomulas.length);
					allFomulas = tmpFomulas;
					while(--j >= 0)
					{
						allFomulas[length++] =  (String)otherFormulas.elementAt(j);
					}
					
				}
				result = allFomulas;
		}
		
		return result;

	}

	/**
	 * The first parameter is looked up in handles as a handle. sName is found in editCat within
	 * the parent's data source and query.
	 */
	boolean checkGroupby(String aReportName, String iMappingName, String sName, String iDataSet)
	{
		JetObject par = (JetObject) handles.get(aReportName);
		boolean ms = false;
		String qName = queryNameOf(par);
		String qName1 = dataSourceNameOf(par);
		
		JetUResourceEntity fds = ((MultiUserCatalogAPI)catapi).editCat.getResourceByName(qName1,qName,sName);
		// A summary passes if its group-by field equals iMappingName ignoring case, and a formula
		// passes if isGroupBy accepts it. Any other result, including a missing resource, fails.
		if(fds instanceof JetUSummary)
		{
			ms = ((JetUSummary)fds).getGroupByFld().equalsIgnoreCase(iMappingName);
		}
		else if(fds instanceof JetUFormula)
		{
			ms = (((JetUFormula)fds).isGroupBy(iMappingName));
		}
		
		return ms;
	}

	/**
	 * Retrieve the parameters, including those locked by the report.
	 *
	 * @param aReportName the report name, may be null.
	 */
	public String[] getParameter(String aReportName)
	{
		// Adds parameters of class type 11 locked by the report to the inherited list. Names
		// already present are skipped, and the rest are appended in reverse order of collection.
		String result[] =  getParameter();
		Vector formulas = null;
		if(aReportName!=null&&((MultiUserCatalogAPI)catapi).hasLock(aReportName))
		{
			formulas = (Vector)((MultiUserCatalogAPI)catapi).userList.get(aReportName);
			String allParameters[] = result;
			Vector otherParameters = new Vector();
			int j = formulas.size();
			while( --j >=0 )
			{	
				String dbr=(String) formulas.elementAt(j);
				if(((MultiUserCatalogAPI)catapi).hasLock(aReportName)&&(((MultiUserCatalogAPI)catapi).getClassType(((MultiUserCatalogAPI)catapi).getObj(dbr,aReportName)) == 11))
				{
					String param = ((JetUDBTreeNode)((UserData)((MultiUserCatalogAPI)catapi).lockList.get(dbr)).obj).getResourceName();
					if(!isInSet(allParameters,param))
						otherParameters.addElement(param);
				}
			}

			int i = otherParameters.size();
			if(i > 0)
			{
				int length = allParameters.length;
				String tmpFomulas[] = new String[length+i];
				
				System.arraycopy(allParameters,0,tmpFomulas,0,allParameters.length);
				allParameters = tmpFomulas;			
				while(--i>=0)
				{
					allParameters[length++] = (String)otherParameters.elementAt(i);
				}
			}

			result = allParameters;
		}
		return result;
	}
	
	/**
	 * Retrieve the queries, including those locked by the report.
	 *
	 * @param aReportName the report name, may be null.
	 * @see #getQueries()
	 */
	@Override
	public String[] getQueries(String aReportName)
	{
		
		// Adds queries of class type 5 locked by the report to the inherited getQueries() list in
		// the same way.
		String result[] =  getQueries();
		Vector formulas = null;
		if(aReportName!=null&&((MultiUserCatalogAPI)catapi).hasLock(aReportName))
		{
			formulas = (Vector)((MultiUserCatalogAPI)catapi).userList.get(aReportName);
			String allQueries[] = result;
			Vector otherQueries = new Vector();
			int i = formulas.size();
			while( --i >=0 )
			{	
				String dbr=(String) formulas.elementAt(i);
				if(((MultiUserCatalogAPI)catapi).hasLock(aReportName)&&(((MultiUserCatalogAPI)catapi).getClassType(((MultiUserCatalogAPI)catapi).getObj(dbr,aReportName)) == 5))
				{
					String qName = ((JetUDBTreeNode)((UserData)((MultiUserCatalogAPI)catapi).lockList.get(dbr)).obj).getResourceName();
					if(!isInSet(allQueries,qName))
						otherQueries.addElement(qName);
				}
			}
			
			i = otherQueries.size();
		
			if(i > 0)
			{
				int length = allQueries.length;
				String tmpQueries[] = new String[length+i];
				System.arraycopy(allQueries,0,tmpQueries,0,allQueries.length);
				allQueries = tmpQueries;
				while(--i >= 0)
				{
					allQueries[length++] =  (String)otherQueries.elementAt(i);
				}
				
			}
			result = allQueries;
		}
		return result;
	}

	/**
	 * <p>
	 * Move a report into the target designer under a new report name and save it there.
	 * </P>
	 *
	 * @param aReportHandle   Handle of the report you want to move. The handle
	 * is removed from this designer.
	 * @param aNewReportName Name of the report instance. The report
	 * instance will have a new handle, which you can only know it via the return
	 * value of this function.
	 * @param target Target catalog and report home.
	 * @return If the saving opeartion is successful, then the return value
	 * will be the handle of the saved report instance. Otherwise, null will
	 * be returned.
	 */
	public String saveTo(String aReportHandle, String aNewReportName, MultiUserDesigner target)
	{
		return saveTo(aReportHandle,aNewReportName,target,true);
	}

	public String saveTo(String aReportHandle, String aNewReportName, MultiUserDesigner target,boolean commit)
	{
		try {
			// The report is unregistered from this designer before anything else. If a later step
			// throws, the error is set and null returned, but the report is no longer held here.
			JetRptReportPanel report = (JetRptReportPanel) handles.get(aReportHandle);
			handles.remove(aReportHandle);
			destroyHandles(report, aReportHandle);

			// The new handle comes from this designer's getReportHandle. The report is renamed to
			// it, so its qualified names change before the target registers them.
			String h = getReportHandle(aNewReportName);
			report.setInstName(h);
			// Rebinding the data source to the target's cat universe makes the report resolve
			// resources from the target catalog.
			report.getDataSource(null).setUniverse(null,((MultiUserCatalogAPI)target.catapi).cat);
			target.handles.put(h, report);
			target.createHandles(report,h);
			// With commit false, the report is only registered in the target and must be saved
			// there later to be written.
			if(commit) target.save(h);
			return h;

		} catch (Exception ex) {
			setError(ex);
		}
		return null;
	}

	protected JetUUniverse getEditCatalog()
	{
		return ((MultiUserCatalogAPI)catapi).editCat;
	}

	
	String getFormat(String aResourceName, JetObject parent, String mappingName, int iType, String aReportName)
	{
		// The resource handle is found from the data source, mapping name and class type code. If
		// the report holds the lock on it, the format comes from editCat; otherwise it comes from
		// cat. For example, a formula locked by report R is formatted from its edited definition
		// when R inserts it.
		String resName = ((MultiUserCatalogAPI)catapi).getHandle(aResourceName,mappingName,iType,aReportName);
		return getFormat(parent,
			mappingName,
			((MultiUserCatalogAPI)catapi).isLock(resName, aReportName) ?
			((MultiUserCatalogAPI)catapi).editCat : ((MultiUserCatalogAPI)catapi).cat);
	}

	public String[] getFormats(String colName, String aReportName)
	{
		// Formats are always read from editCat for the object behind colName.
		return getFormats(getObj(colName), ((MultiUserCatalogAPI)catapi).editCat);
	}

	public String[] getChangedByFields(String colname,String aReportName,String aSql)
	{
		clearMsg();
		JetObject obj = getObj(colname);
		if(obj != null){
			try{
				// Any exception from the lookup is discarded and an empty array returned. Only a
				// null handle sets an error.
				Vector qNames = getChangedByFields(obj,aReportName);
				String str[] = new String[qNames.size()];
				qNames.copyInto(str);
				return str;
			}catch(Exception e){}
		}
		else
		{
			setError("getChangedByFields(\"" +colname+"\", \""+aReportName+"\", \""+aSql+"\"): void handle");
		}
		return new String[0];
	}

	boolean checkGroupby1(JetObject par, String iMappingName, String aReportName)
	{
		String qName = queryNameOf(par);
		String qName1 = dataSourceNameOf(par);

		// The resource is looked up in editCat for the parent's data source and query.
		JetUResourceEntity fds = ((MultiUserCatalogAPI)catapi).editCat.getResourceByName(qName1,qName,iMappingName);

		// In a report header or footer the required group is "REPORT". Anywhere else, the parent's
		// own parent is taken as a group panel, and its groupBy is used.
		String parName = "REPORT";
		if(!(par instanceof JetRptReportHeaderPanel||par instanceof JetRptReportFooterPanel))
		{
			parName = ((JetRptGroupPanel)par.getParent()).groupBy.get();
		}
		boolean isValid = false;
		
		// A missing resource fails. Otherwise the resource, cast to JetUFormula, decides through
		// isGroupBy.
		if(fds == null)
		{
			isValid = false;
		}
		else
		{
			isValid = ((JetUFormula)fds).isGroupBy(parName);
		}
		return isValid;
	}	


	/**
	 * <p>
	 * Find the available report objects in some type.
	 * For example, if you set a property Visible of some object in 
	 * a PageHeaderPanel. Then this function can help you find the 
	 * available report object in PageHeaderPanel.
	 * </p>
	 */

	public String[] getControlFields(String aRepObjectHandle, String pPropertyName, String aReportName)
	{
		clearMsg();
		JetObject obj = getObj(aRepObjectHandle);
		if(obj != null){
			// Only properties that canChangeByOthers may take control fields. Others yield a
			// warning and null.
			JetProperty objProp = obj.nameToProperty(pPropertyName);
			if(objProp != null){
				if(objProp.canChangeByOthers()){
					int count = 0;
					// getMatchingSqlType gives the SQL types a candidate must have to drive this
					// property.
					int []iTypeResult = objProp.getMatchingSqlType();
					JetObject childObj = obj;
					JetRptDataSource dataSource = ((JetRptReportPanel)JetObject.getRoot(obj)).getDataSource(null);
					String dbName = dataSourceNameOf(obj);
					String tblName = queryNameOf(obj);
					try{
						Vector vColumns,vFormulas,vSummaries;
						// Whether the report has a query handle of class type 5 decides where
						// candidates come from. Without one, the data source's current query
						// supplies the columns, formulas and summaries.
						String qHandle = ((MultiUserCatalogAPI)catapi).getHandle(dbName,tblName,5,aReportName);
						
						if(qHandle == null){
							vColumns = dataSource.getAllColumnsInCurQry(null);
							vFormulas = dataSource.getAllFomulasInCurQuery(null);
							vSummaries = dataSource.getSummariesInCurQuery(null);
						}
						else{
							UserData ud = (UserData)((MultiUserCatalogAPI)catapi).lockList.get(qHandle);
							// Lock ownership is checked by comparing UserData.uID with
							// aReportName. The locked query's own fields are used only when the
							// report holds the lock.
							if(ud == null || !ud.uID.equals(aReportName)){
								dataSource.getUniverse(null).getDatabase(dbName).getQueriableByResourceName(tblName);
								vColumns = dataSource.getAllColumnsInCurQry(null);
							}
							else{
								JetUQueriable curQurey = (JetUQueriable)ud.obj;
								vColumns = curQurey.getFields();
							}

							// Formulas and summaries come from the catalog API's per-query lists
							// for the report and are resolved to objects in editCat.
							String [] formula = ((MultiUserCatalogAPI)catapi).getFormulaeForQuery(dbName,tblName,aReportName);
							vFormulas = new Vector();
							int i = formula.length;
							while (--i >= 0)
							{
								vFormulas.addElement(((MultiUserCatalogAPI)catapi).editCat.getDatabase(dbName).getFormulaByResourceName(formula[i]));
							}

							vSummaries = new Vector();
							String [] summary = ((MultiUserCatalogAPI)catapi).getSummariesForQuery(dbName,tblName,aReportName);
							i = summary.length;
							while (--i >= 0)
							{
								vSummaries.addElement(((MultiUserCatalogAPI)catapi).editCat.getDatabase(dbName).getSummaryByResourceName(summary[i]));
							}

						}
						// The array is sized for every candidate and trimmed at the end. For
						// example, 4 columns, 2 formulas and 1 summary give 7 slots; if 3 pass the
						// type test, the result has length 3.
						String []iUniverMappingNames = new String[(vColumns==null?0:vColumns.size())+(vFormulas==null?0:vFormulas.size())+(vSummaries==null?0:vSummaries.size())];

						// The nearest enclosing group panel, starting at the object itself,
						// supplies the group-by field. An empty groupBy counts as none.
						JetObject parObj = childObj;
						while(parObj != null){
							if(parObj instanceof JetRptGroupPanel)
								break;
							parObj = (JetObject)parObj.getParent();
						}
						String grouper = null;
						if(parObj != null){
							grouper = ((JetRptGroupPanel)parObj).groupBy.get();
							if(grouper != null && grouper.trim().length() == 0)
								grouper = null;
						}
						
						int jIndex;
						JetUSummary summary;
						JetUFormula formula;
						DbColDesc colDesc;
						// Formulas, then summaries, then columns are scanned, each from its last
						// element backwards. The result therefore lists formulas first, with each
						// kind in reverse order.
						for(jIndex = vFormulas == null ?0:vFormulas.size(); --jIndex >= 0;){
							formula = (JetUFormula)vFormulas.elementAt(jIndex);
							colDesc = formula.getColDesc();
							if(colDesc == null)
								continue;
							// A formula that is also a summary must match the grouping exactly. It
							// is skipped when one side has a group and the other does not, when it
							// groups by more than one field, or when its single group differs from
							// the enclosing group ignoring case.
							if(formula instanceof JetUSummary){
								Vector vGrouper = formula.getGroupByVector();
								int grouperSize = vGrouper == null?0:vGrouper.size();
								if(grouperSize == 0 && grouper != null || grouperSize != 0 && grouper == null)
									continue;
								if(grouperSize > 1)
									continue;
								if(grouper != null && !grouper.equalsIgnoreCase(vGrouper.elementAt(0).toString()))
									continue;
							}
							if(validType(iTypeResult,colDesc.getSqlType()))
								iUniverMappingNames[count++] = formula.getResourceName();
						}

						for(jIndex = vSummaries == null?0:vSummaries.size(); --jIndex >= 0;){
							summary = (JetUSummary)vSummaries.elementAt(jIndex);
							colDesc = summary.getColDesc();
							if(colDesc == null)
								continue;
							// Summaries are kept only when GuiUtil.areEqualIgnoreCase accepts the
							// enclosing group together with the summary's group-by field.
							if(!GuiUtil.areEqualIgnoreCase(grouper,summary.getGroupByFld()))
								continue;
							if(validType(iTypeResult,colDesc.getSqlType()))
								iUniverMappingNames[count++] = summary.getResourceName();
						}

						// Columns have no group restriction; only the SQL type test applies.
						for(jIndex = vColumns == null ? 0 :vColumns.size(); --jIndex >= 0;){
							JetUResourceEntity fields = (JetUResourceEntity)vColumns.elementAt(jIndex);
							if(validType(iTypeResult,fields.getColDesc().getSqlType()))
								iUniverMappingNames[count++] = fields.getResourceName();
						}

						String []iResult = new String[count];
						System.arraycopy(iUniverMappingNames,0,iResult,0,count);
						return iResult;
					}
					catch(Exception e){
						// Any failure while collecting sets the error and falls through to the
						// null return.
						setError(e);
					}
				}
				else
					setWarning("getControlFields(\"" + aRepObjectHandle +
						"\",\"" + pPropertyName + "\"): Property " + pPropertyName + " of " + aRepObjectHandle +
						" cannot be changed at runtime.");						
			}
			else
				setError("getControlFields(\"" + aRepObjectHandle +
					"\",\"" + pPropertyName + "\"): " + pPropertyName + " is not a property in " + aRepObjectHandle + '.');
		}
		else
			setError("getControlFields(\"" + aRepObjectHandle +
				"\",\"" + pPropertyName + "\"): Illegal handle " + aRepObjectHandle + '.');		

		return null;
	}


	/**
	 * <p>
	 * Select the mappingnames as the control fields for the current property.
	 * For example, if the aFieldMappingName = "tem". Then the value of the
	 * property will change with the value of the field "tem". 
	 * </p>
	 */
	public boolean setControlFields(String aRepObjectHandle, String pPropertyName, String aFieldMappingName, String aReportName)
	{
		clearMsg();
		JetObject obj = getObj(aRepObjectHandle);
		if(obj != null){
			JetProperty objProp = obj.nameToProperty(pPropertyName);
			if(objProp != null){
				if(objProp.canChangeByOthers()){
					// The valid choices are exactly what getControlFields returns for the same
					// report, and matching is case-sensitive.
					String[] s = getControlFields(aRepObjectHandle,pPropertyName,aReportName);
					if(s != null){
						int len = s.length;
						while(--len >= 0){
							// On a match, the property of the object registered in handles under
							// aRepObjectHandle is bound to the field, and true is returned.
							if(aFieldMappingName.equals(s[len])){
								((JetObject)handles.get(aRepObjectHandle)).nameToProperty(pPropertyName).setChangeByObject(aFieldMappingName);
								return true;
							}
						}
					}
					// A null list or a name not in it ends in the Illegal field name error and a
					// false return.
					setError("setControlFields(\"" + aRepObjectHandle +
						"\",\"" + pPropertyName + "\",\"" + aFieldMappingName + "\"): Illegal field name " +
						aFieldMappingName + '.');
				}
				else
					setWarning("setControlFields(\"" + aRepObjectHandle +
						"\",\"" + pPropertyName + "\",\"" + aFieldMappingName + "\"): Property " + pPropertyName + " of " + aRepObjectHandle +
						" cannot be changed at runtime.");
			}
			else
				setError("setControlFields(\"" + aRepObjectHandle +
					"\",\"" + pPropertyName + "\",\"" + aFieldMappingName + "\"): " + pPropertyName + " is not a property in " + aRepObjectHandle + '.');
		}
		else
			setError("setControlFields(\"" + aRepObjectHandle +
					"\",\"" + pPropertyName + "\",\"" + aFieldMappingName + "\"): Illegal handle " + aRepObjectHandle + '.');
		return false;
	}

	/**
	 * A report object takes its data source from its dataset through ReportTools. Failing that, a
	 * report panel's data source supplies sourceName. Anything else gives null.
	 */
	private String dataSourceNameOf(JetObject obj){
		if(getReport(obj.getQualifyName()) != null)
			return ReportTools.getDataSet((JetRptObject)obj).getDataSourceName();
		
		if(getReportPanel(obj.getQualifyName()) != null)
			return getReportPanel(obj.getQualifyName()).getDataSource(null).sourceName.get();
		return null;
	}
	
	/**
	 * Uses the same order as dataSourceNameOf: the query name from the dataset, or uQueryName from
	 * the panel's data source.
	 */
	private String queryNameOf(JetObject obj){
		if(getReport(obj.getQualifyName()) != null)
			return ReportTools.getDataSet((JetRptObject)obj).getQueryName();
		
		if(getReportPanel(obj.getQualifyName()) != null)
			return getReportPanel(obj.getQualifyName()).getDataSource(null).uQueryName.get();
		return null;
	}
}
