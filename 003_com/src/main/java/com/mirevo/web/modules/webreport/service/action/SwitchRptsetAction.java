package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;
import com.mirevo.web.vfs.VFileFilter;

import java.util.List;

/**
 * Switches which product and report set are active, using the "__active__" attribute on VFile
 * entries.
 */
public class SwitchRptsetAction extends AbstractAction0 {

	/**
	 * Constructor of SwitchRptsetAction.
	 */
	public SwitchRptsetAction() {

	}

	/**
	 * Marks the requested product and report set as the active ones.
	 * 
	 * 
	 * @param params
	 *            the action parameters, holding the "jrd_objdef" object.
	 * @return an empty result.
	 */
	protected ActionResult _doAction(ActionParameter params)
			 {
		final String FLAG_NAME = "__active__";

		VFile appFile = E.getAppDir();
		// Clears the flag on every product and on every report set under each product, so only the
		// pair marked below stays active. Entries named "temp" or "catalog" are skipped.
		clearActiveFlags(appFile);
		List productFiles = appFile.listFiles(new VFileFilterImpl());
		int size = productFiles.size();
		for (int i = 0; i < size; i++) {
			clearActiveFlags((VFile) productFiles.get(i));
		}

		JSONObject objDef = (JSONObject) params.getParameter("jrd_objdef");
		// The product falls back to the action's own product ID.
		String productCode = objDef.optString("jrd_product", E
				.getProductID());
		String rptsetId = objDef.optString("jrd_rptsetid");
		// Falls back to the "rptsetid" key when "jrd_rptsetid" is missing (optString gives "").
		if (rptsetId.isEmpty()) {
			rptsetId = objDef.optString("rptsetid");
		}
		VFile productFile = appFile.getFile(productCode);
		VFile rptsetFile = productFile.getFile(rptsetId);

		// mark the selected product and report set as active
		productFile.setAttribute(FLAG_NAME, Boolean.TRUE);
		rptsetFile.setAttribute(FLAG_NAME, Boolean.TRUE);
		// The chosen report set must carry an "engine" attribute; its link paths are refreshed
		// with that engine's NLS engine.
		AbStructuredEngine engine = (AbStructuredEngine) rptsetFile.getAttribute("engine");
		engine.getWebReport().updateLinkPath(engine.getNLSEngine());

		return new ActionResultImpl();
	}

	private void clearActiveFlags(VFile appFile) {
		List productFiles = appFile.listFiles(new VFileFilterImpl());
		int size = productFiles.size();
		for (int i = 0; i < size; i++) {
			appFile = (VFile) productFiles.get(i);
			// A missing flag is read as true, so unmarked entries are explicitly set to false.
			boolean active = ((Boolean) appFile.getAttribute("__active__", true))
					.booleanValue();
			if (active)
				appFile.setAttribute("__active__", false);
		}
	}

	static class VFileFilterImpl implements VFileFilter {
		/**
		 * Excludes entries named "temp" or "catalog", ignoring case.
		 */
		public boolean accept(VFile vFile) {
			return !"temp".equalsIgnoreCase(vFile.getName())
					&& !"catalog".equalsIgnoreCase(vFile.getName());
		}
	}
}
