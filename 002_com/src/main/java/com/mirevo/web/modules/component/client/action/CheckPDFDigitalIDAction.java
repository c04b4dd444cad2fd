/*
 * Reads a file from the process temp directory, builds a DigitalFile from its bytes and the
 * jrd_pass password, and stores that object's JSON as jrd_objdef before the inherited handling
 * runs. The file is named by a FileDef parsed from jrd_objdef, which may arrive as a JSONObject,
 * as a JSON string or as a FileDef.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DigitalFile;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class CheckPDFDigitalIDAction extends AbstractAction {

    @Override
    protected int _doAction(HttpServletRequest request, HttpServletResponse response) {
    	FileDef fdef = null;
    	ActionParameter param = E.getActionParameter();
    	// This is null when jrd_pass is absent, and it is passed to DigitalFile unchanged.
    	String password = (String)param.getParameter("jrd_pass");
    	Object obj = param.getRequestParameter("jrd_objdef");
		try {
			if (obj instanceof JSONObject) {
				fdef = FileDef.parse((JSONObject) obj);
				
			} else if (obj instanceof String) {
				fdef = FileDef.parse((String) obj);
			} else {
				fdef = (FileDef) obj;
			}
			
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		
		// Only the name that FileUtil.getFileName returns for the definition's file is used,
		// resolved against the process temp directory's absolute path.
		String fileName = FileUtil.getFileName(fdef.getFile());
		String fullName = new File(E.getProcessTemp().getAbsolutePath(), fileName).getAbsolutePath();
		FileInputStream fis = null; 
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DigitalFile d;
		try  {
			// The whole file is copied into memory in reads of up to 1024 bytes, and the loop ends
			// when read returns -1. A 2500-byte file takes three reads of 1024, 1024 and 452
			// bytes.
			fis = new FileInputStream(fullName);
			byte[] buffer = new byte[1024];
			int n = -1;
			while ((n = fis.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
			d = new DigitalFile(bos.toByteArray(), password);

		} catch (FileNotFoundException e) {
			// Error codes are 65538 when the file does not exist, 65537 for other read failures,
			// and 196609 when the result cannot be turned into JSON, as against 196610 for a
			// definition that cannot be parsed.
			throw new WRException(65538, e);
			
		} catch (IOException e) {
			throw new WRException(65537, e);
			
		} finally {
			// The stream is closed even when reading fails, and close errors are swallowed.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
			}
		}

		JSONObject json = null;
		try {
			json = d.toJSONObject();

		} catch (JSONException e) {
			throw new WRException(196609, e);
		}
		
		// The digital file's JSON text is stored as the jrd_objdef parameter before control passes
		// to the inherited handling.
		param.setParameter("jrd_objdef", json.toString());
        return super._doAction(request, response);
    }	

}
