/*
 * Returns the crosstab canvas cached under the attribute "rst" on the component's in-memory
 * directory, for the component named by the "jrd_comp" request parameter.
 * GetSliceCrosstabLayoutAction stores that canvas only on a skeleton request with isNeedDummy set,
 * so that request has to run first. Otherwise the result object is whatever getAttribute gives for
 * a key that was never set.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.client.layout.crosstab.CrosstabCanvas;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetDummyCrosstabLayoutAction extends AbstractAction {

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		ActionParameter actionParams = E.getActionParameter();
		String componentName = (String)actionParams.getRequestParameter("jrd_comp");
		VFile componentFile = getFileOrCreate(componentName);
		if(componentFile == null) {
			throw new WRException(524308);
		}
		CrosstabCanvas canvas = (CrosstabCanvas)componentFile.getAttribute("rst");
		ActionResultImpl ar = new ActionResultImpl();
        ar.setResultObject(canvas);
        
        return super.handleActionResult(ar);
	}
	
	/**
	 * If the report directory is not resolved yet, the IDs E already holds are re-applied through
	 * setJRIDs with a null fourth argument, and the directory is read again. A component entry
	 * that is missing is created as a new MemvDir under that directory.
	 */
	private VFile getFileOrCreate(String componentName) {
		VFile reportDirFile = E.getReportDir();
		if(reportDirFile == null) {
			String productID = E.getProductID();
			String rptsetID = E.getRptsetID();
			String reportID = E.getReportID();
			E.setJRIDs(productID, rptsetID, reportID, null);
			reportDirFile = E.getReportDir();
		}
		VFile file = reportDirFile.getFile(componentName);
		if(file == null) {
			file = new MemvDir(reportDirFile, componentName);
		}
		return file;
	}
}
