/*
 * Reads an image definition from the jrd_objdef request parameter and, for uploaded images, saves
 * the named file from the process temp directory into the user's ad hoc resources before the
 * inherited handling runs. The definition may arrive as a JSONObject, as a JSON string or as an
 * ImageDef object, and JSON parse failures become WRException 196610.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ImageDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;

public class ChartImgAction extends AbstractAction  {

	@Override
	protected int _doAction(HttpServletRequest request,
							HttpServletResponse response) {
		ActionParameter param = E.getActionParameter();
		Object obj = param.getRequestParameter("jrd_objdef");
		ImageDef idef = null;
		FileInputStream f = null;
		try {
			if (obj instanceof JSONObject) {
				idef = ImageDef.parse((JSONObject) obj);

			} else if (obj instanceof String) {
				idef = ImageDef.parse((String) obj);
			} else {
				// Any value that is neither a JSONObject nor a String is cast straight to
				// ImageDef.
				idef = (ImageDef) obj;
			}

		} catch (JSONException e) {
			throw new WRException(196610, e);
		}

		// copy the image from the process temp folder into the user's ad hoc resources
		if (idef.getType() == ImageDef.TYPE_UPLOAD) {
			AdhocResourceManager arm = UserDataToolkit.getAdhocResourceManager(ctx.getHttpRptServer(E.getPID()));
			String file = idef.getImageName();
			File base = E.getProcessTemp();
			File png = new File(base.getAbsolutePath(), file);
			try {
				// The canonical path of the image must start with the canonical temp path plus a
				// trailing separator. With base /tmp/p1, the name ../x.png resolves to /tmp/x.png
				// and is refused as not found; the added separator also refuses /tmp/p10/x.png,
				// which a bare /tmp/p1 prefix would accept.
				String basePath = base.getCanonicalPath();
				if (!basePath.endsWith(File.separator)) {
					basePath = basePath + File.separator;
				}
				if (!png.getCanonicalPath().startsWith(basePath)) {
					throw new FileNotFoundException(file);
				}
				f = new FileInputStream(png);
				// The file is saved under the user's ID with an empty second argument and the
				// image's own name.
				arm.saveFile(E.getUserInfo().getUserID(), "", file, f);
			} catch (FileNotFoundException e) {
				// A refused path or a missing file maps to code 65538, and any other failure while
				// reading or saving maps to 262155.
				throw new WRException(65538, e);
			} catch (Exception e) {
				throw new WRException(262155, e);
			} finally {
				// Errors from close, including the case where no stream was opened, are swallowed
				// so they cannot replace an exception thrown above.
				try {
					f.close();
				} catch (Exception e) {
				}
			}
		}

		return super._doAction(request, response);
	}
	
}
