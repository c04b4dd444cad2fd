package jet.universe;

import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;
import com.mirevo.resstore.ResourceStore;

import java.io.File;
import java.util.List;
import java.util.Vector;

import jet.Env;
import jet.controls.JetObject;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.lc.LCObject;
import jet.lc.io.LCObjectIO;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.upgrade.JUpgradeException;
import jet.upgrade.UpgradeUtil;

/**
 *  RefReport object provided a interface for fill engine, which gives a unified view for .rpt and .lc file .
 */
public class RefReport extends JetObject
{
	/**
	 * The name of file.
	 */
	private String fileName;
	/**
	 * The path of file.
	 */
	private String path;
	/**
	 * The resource store for saving entities 
	 */
	private ResourceStore resourceStore;

	/**
	 * 
	 * @param resourceStore The resource store for saving entities 
	 * @param strPath The path of the file
	 * @param strFileName The name of the file
	 */
	public RefReport(ResourceStore resourceStore,String strPath, String strFileName)
	{
	    this.resourceStore=resourceStore;
		path = strPath;
		fileName = strFileName;
	}

	/**
	 * @param strPath The path of the file
	 * @param strFileName The name of the file
	 */
	public RefReport(String strPath, String strFileName)
	{
	    // With no resource store, reports are loaded and saved directly through LoaderNoCache.
	    this(null,strPath,strFileName);
	}

	/**
	 * Returns the file name of report.
	 * @return String The file name of report.
	 */
	public String getFileName()
	{
		return fileName;
	}
	
	/**
	 * Returns the fullname of report.
	 * @return String The fullname of report.
	 */
	public String getFullName()
	{
		// Path and file name are joined with no separator, so the path must end with one to form a
		// usable name.
		return path + fileName;
	}

	/**
	 * Returns the path of the file.
	 * @return String The path of the file
	 */
	public String getPath()
	{
		return path;
	}

	/**
	 *Returns the name of this reference report.
	 */
	public String toString()
	{
		return fileName;
	}

	
	
	// The root of this report
	private JetObject rootObj=null ;
	/**
	 * Picks a loader from the type reported by Env.getFileType. Types 6, 9 and 10 go through the
	 * report loader and must yield a report set or report panel, which is then upgraded for the
	 * universe. Type 8 goes through LCObjectIO. Any other type throws
	 * UnsupportedOperationException.
	 */
	protected static JetObject loadObject(String fillFileName,JetUUniverse uni,ResourceStore resourceStore)
	throws  ReadFailureException, ResourceNotFoundException, ResourceLoadException, JUpgradeException, ClassCastException, UnsupportedOperationException
	{
	    int type=Env.getFileType(fillFileName);
        
		if(type == 6 || type ==9 || type == 10)
		{
			JetObject object = null;
			// Without a resource store the file is read directly with LoaderNoCache; otherwise the
			// store's memory store loads it.
			if(resourceStore==null){
			    object= (new LoaderNoCache(fillFileName)).load() ;	
			}else{
			    object = resourceStore.getMemoryStore().loadReport(new File(fillFileName),null,null);
			}
			
			// Only root reports are accepted. Any other loaded class raises ClassCastException
			// carrying its class name, which loadReport reports as a format error.
			if((object instanceof JetRptReportSet )||
			        (object instanceof JetRptReportPanel)){
				return (JetObject)UpgradeUtil.upgradeRpt((JetRptObject)object,uni,type);
			}
			//only support root report,can't support sub-report.
			throw new ClassCastException(object.getClass().getName());
		}else if (type==8){
			return (JetObject)LCObjectIO.loadLCObject(new File(fillFileName),uni,resourceStore);
		}
		throw new UnsupportedOperationException(fillFileName+"is not supportted");
	}
	
	/**
	 * RefReport is a refence to the real report definition. 
	 * Load the report from RefReport reference
	 * @param uni The universe this RefReport belongs to.
	 * @return JetObject The object for coresponding report.
	 * @throws RefResourceException It will be occurs like that report not found or load occurs unexpected error.
	 */
	public JetObject loadReport(JetUUniverse uni) throws RefResourceException
	{
		// The root is cached, so only the first call reads the file and later calls return the
		// same object, whatever universe they pass.
		if(rootObj == null)
		{
			// The file name is resolved against the universe's file path, not the path given to
			// the constructor.
			String name = uni.getFilePath()+ fileName ;
			try
			{					
			    this.rootObj = loadObject(name,uni,resourceStore);
			}
			catch (ReadFailureException e)
			{
				throw new RefResourceException("Load failed: "+name, e);
			}
			catch (ResourceNotFoundException e)
			{
				throw new RefResourceException("Load failed: "+name, e);
			}
			catch (ResourceLoadException e)
			{
				throw new RefResourceException("Load failed: "+name, e);
			}
			catch (JUpgradeException e)
			{
				throw new RefResourceException("Load failed: "+name +" can't be upgrade!", e);
			}
			catch (ClassCastException e)
			{
				throw new RefResourceException("Load failed: "+name +" is error formated", e);
			}
			catch (UnsupportedOperationException e)
			{
				// The unsupported-type message already names the file, so only that message is
				// kept.
				throw new RefResourceException("Load failed: "+e.getMessage());
			}
		}
		return rootObj;
	}
	
	/**
	 * Only LC objects and report sets are stored; anything else, including null, leaves the cached
	 * root unchanged.
	 */
	public void setObject(JetObject object){
	    if(object instanceof LCObject || object instanceof JetRptReportSet){
	        this.rootObj=object;
	    }
	    
	}

	/**
	 *	Returns the report object of this RefReport
	 */
	public JetObject getObject()
	{
		return rootObj;
	}
	
	/**
	 * Collects all data sets used by the loaded report.
	 */
	public List<DataSet> getUsedAllDataSets(){
		// Empty when no root is loaded or the root is of another type. A data set used by several
		// reports of a set is added once per report.
		List<DataSet> retList=new Vector<DataSet>();
		if(rootObj instanceof JetRptReportSet){
			JetRptReportSet reportSet=(JetRptReportSet)rootObj;
			ObjectLogicFactory.getDataSetLogic();
			String[] rptNames=reportSet.getAllReportsName();
			for(int i=0;i<rptNames.length;i++){
				List<DataSet> datasets=reportSet.getReport(rptNames[i]).getUsedDataSet();
				for(DataSet ds :datasets){
					retList.add(ds);
				}
				
			}
		}else if(rootObj instanceof LCObject){
			// Only DataSet children of the data source are collected; other child types are
			// skipped.
			List children=((LCObject)rootObj).getContent().getDataSource().getChildren();
			ObjectLogicFactory.getDataSetLogic();
			int size=children.size();
			for(int i=0;i<size;i++){
				Object o=children.get(i);
				if(o instanceof DataSet){
					retList.add((DataSet)o);
				}
			}
		}
		
		return retList;
	}
	
	/**
	 * <b>INTERNAL USE</b>
	 * Save the JetObject specified by <code>fileName</code> within <code>uni</code>
	 *
	 * @param rootObj the JetObject that will be saved
	 * @param fileName the full path to the file
	 * @param uni the universe this JetObject is being saved in
	 * @param rootName the root name in the new rpt file
	 * @param resourceStore the ResourceStore which originally loaded this JetObject
	 * 
	 * @throws UnsupportedOperationException if <code>rootObj</code> is null or not supported
	 * @throws WriteFailureException if the file cannot be written
	 */
	protected static void save(JetObject rootObj,String fileName,JetUUniverse uni,String rootName, ResourceStore resourceStore)
	throws UnsupportedOperationException,WriteFailureException
	{  
		JetObject object=rootObj;
		// A null object cannot be saved and is rejected before any file is touched.
		if(object == null)
			throw new UnsupportedOperationException("object is null, can not save: "+fileName);

		if(object instanceof JetRptReportSet )
		{				
			((JetRptReportSet )object).beforeSave(uni,resourceStore);
			// A null store is passed on when there is none, so LoaderNoCache writes the file
			// without a disk store.
			if(resourceStore==null){
				LoaderNoCache.save(null,(JetRptReportSet)object,rootName,fileName);
			}else{
				LoaderNoCache.save(resourceStore.getDiskStore(),(JetRptReportSet)object,rootName,fileName);
			}
		}
		else if(object instanceof LCObject)
		{
			LCObjectIO.saveLCObject((LCObject)object,uni,new File(fileName),resourceStore);
		}else{
			throw new UnsupportedOperationException("This Object is not supported: "+ object.getClass());
		}
	}	
	
}
