/*
 * Inserts an image into a dashboard from the definition in "jrd_objdef". For an uploaded image,
 * the named file in the process temp directory is saved to the user's ad hoc resources before the
 * request goes on to webos. A library image is only forwarded. Any other type skips both steps.
 * All types return the parsed image definition as the result.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ImageDef;
import com.mirevo.web.client.action.AbstractAction0;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;

public class InsertImageAction extends AbstractAction0 {

	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		ActionParameter actionParam = E.getActionParameter();
		ImageDef imgDef = ImageDef.parse((JSONObject)actionParam.getRequestParameter("jrd_objdef"));
		
		if(imgDef.getType()==ImageDef.TYPE_UPLOAD) {
			AdhocResourceManager adhoc_res_mgr = UserDataToolkit.getAdhocResourceManager(ctx.getHttpRptServer(proc.getName()));

			String tmp_img_name = imgDef.getImageName();
			// The image name comes from the request and is resolved against the process temp
			// directory.
			File tmp_img_file = new File(E.getProcessTemp(), tmp_img_name);
			FileInputStream fin = null;
			
			try {
				// A name whose canonical path lies outside the process temp directory, for example
				// one containing "..", is treated as not found.
				if(!isInDir(new File(E.getProcessTemp(), "."), tmp_img_file))
					throw new FileNotFoundException(tmp_img_name);
				fin = new FileInputStream(tmp_img_file);
			}
			catch(FileNotFoundException e) {
				return super.handleWRException(new WRException(65538, e));
			}
			
			try {
				// The file must be saved before webos handles the same parameters.
				adhoc_res_mgr.saveFile(E.getUserInfo().getUserID(), "", tmp_img_name, fin);
				
				ActionResult rs = webos.doAction(E.getPID(), E.getActionParameter());
				// A failed result's exception is rethrown so the catches below report it.
				if(!rs.isOK())
					throw rs.getException();
			}
			catch(WRException e) {
				return super.handleWRException(e);
			}
			catch(Exception e) {
				return super.handleWRException(new WRException(262155, e));
			}
			finally {
				// fin is never null here, because a failed open already returned.
				try { fin.close(); }catch(Exception e) {}
			}
		}
		else if(imgDef.getType()==ImageDef.TYPE_LIB) {
			try {
				ActionResult rs = webos.doAction(E.getPID(), E.getActionParameter());
				if(!rs.isOK())
					throw rs.getException();
			}
			catch(WRException e) {
				return super.handleWRException(e);
			}
			catch(Exception e) {
				return super.handleWRException(new WRException(262155, e));
			}
		}
		
		ActionResult result = new ActionResultImpl(imgDef);
		return super.handleActionResult(result);
	}

	/**
	 * The trailing separator keeps a sibling such as "/tmp/ab2" from matching the directory
	 * "/tmp/ab". An IOException while resolving paths counts as outside.
	 */
	private static boolean isInDir(File dir, File file) {
		try {
			String dir_path = dir.getCanonicalPath();
			if(!dir_path.endsWith(File.separator))
				dir_path += File.separator;
			return file.getCanonicalPath().startsWith(dir_path);
		}
		catch(IOException e) {
			return false;
		}
	}
}
