/*
 * Fills the image insertion panel. On each refresh it builds its labels once, rebinds them, and
 * fetches the user's uploaded resources for the current PID. It keeps only resources whose suffix
 * appears among the allowed upload types, then either hides the image view logic or sets its
 * iteration count and context list. The same allowed-types JSON text is also written to the
 * "uploadTypes" view logic. getJSONData returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.RName;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.UIContext;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;

public class ImagePanel extends BaseUIModel {

	/**
	 * Prefix passed to buildUIElements for every element this panel builds.
	 */
	private String idPrefix = "insertimage_";
	/**
	 * Set by ensureBuilt so buildUIElements runs only on the first refresh.
	 */
	private boolean built = false;
	public Label labInsert;
	public Label labLocal;
	public Label labUrl;
	public Label labLib;
	public Label labFileName;
	public Label labSupportTypes;
	public Label labFileUrl;
	public Label labMyimg;
	public Label labPreview;
	public Label labBrowse;

	public ImagePanel() throws WRException {
		super();
	}

	/**
	 * Builds the elements once, guarded by the built flag. Later refreshes only rebind them.
	 */
	private void ensureBuilt() {
		if (built) {
			return;
		}
		buildUIElements(idPrefix, null, true);
		built = true;
	}

	public JSONObject getJSONData() {
		return null;
	}

	public void refresh() {
		ensureBuilt();
		bindsUIElements(false);

		ViewLogic imageViewLogic = V.getViewLogic("image");
		// Computed before the view-logic checks because both the filter and the "uploadTypes"
		// value use it.
		JSONArray types = getUploadTypes();
		if (imageViewLogic != null) {
			List resources = UIContext.getUserUploadResources(E.getPID());
			resources = filterResources(resources, types.toString());
			int len = resources.size();
			// With no matching resources the image block is hidden. Otherwise its iteration count
			// equals the filtered list size.
			if (len == 0) {
				imageViewLogic.setVisible(false);
			} else {
				imageViewLogic.setIterations(len);
				V.putContextValue("image", resources);
			}
		}
		ViewLogic viewLogic = V.getViewLogic("uploadTypes");
		if (viewLogic != null) {
			viewLogic.setValue(types.toString());
		}
	}

	private JSONArray getUploadTypes() {
		JSONArray types = new JSONArray();
		String[] exts = UIContext.getUploadFileTypes(E.getPID());
		for (int i = 0; i < exts.length; i++) {
			types.put(exts[i]);
		}
		return types;
	}

	/*
	 * Filter upload resources with allowed upload file types.
	 */
	private List filterResources(List list, String ext) {
		List rNames = new ArrayList();
		for (int i = 0, len = list.size(); i < len; i++) {
			RName rn = (RName) list.get(i);
			String suffix = FileUtil.getFileSuffix(rn.getName());
			// The check is a substring search in the JSON text. For types ["jpg","png"], toString
			// gives ["jpg","png"], and a suffix whose text after its first character is "png" is
			// found, so the resource is kept.
			if (ext.indexOf(suffix.substring(1)) > -1) {
				rNames.add(rn);
			}
		}
		return rNames;
	}
}
