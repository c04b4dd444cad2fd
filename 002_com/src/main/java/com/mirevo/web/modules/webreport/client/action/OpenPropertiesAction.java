/*
 * Renders a dialog page as HTML directly into the response. The dialog named by jrd_dialog is
 * built through UIContext, and its view logic is filled with the title, the process id and a JSON
 * copy of the request arguments. The template assembler then writes the page. Failures are written
 * as an error page, and their code is returned instead of going through the shared result handler.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.UIContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.AbstractDialog;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class OpenPropertiesAction extends AbstractAction {

	@Override
	public void init(ActionEnv e) {
		super.init(e);
		// Set in init so both flags are in place before _doAction runs.
		isSync = true;
		makeout = false;
	}

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		int errCode = 0;
		res.setContentType("text/html; charset=utf-8");
		ActionParameter actionParameter = E.getActionParameter();
		String rhtmlRes = (String) actionParameter
				.getParameter("jrd_dialog");
		try {
			AbstractDialog dialog = UIContext.createDialog(rhtmlRes, E);
			Templates template = dialog.getTemplate();
			ViewLogic view = dialog.getViewLogic();

			// Each slot is optional: a template without a title, pid or dlgArgs slot is simply
			// left unfilled.
			ViewLogic titleView = view.getViewLogic("title");
			if (titleView != null)
				titleView.setValue(dialog.getTitle());

			ViewLogic pidView = view.getViewLogic("pid");
			if (pidView != null)
				pidView.setValue(E.getPID());

			ViewLogic dlgArgs = view.getViewLogic("dlgArgs");
			if (dlgArgs != null) {
				JSONObject jDlgArgs = new JSONObject();
				Set<Map.Entry<String, Object>> entrySet = actionParameter.getAllParameters()
						.entrySet();
				// Every parameter except jrd_userinfo is copied; e.g. jrd_dialog=x and
				// jrd_userinfo=u yield {"jrd_dialog":"x","help":<help id>}.
				for (Map.Entry<String, Object> entry : entrySet)
					if (!"jrd_userinfo".equals(entry.getKey()))
						jDlgArgs.put(entry.getKey(), entry.getValue());

				// help is added after the copy, so it overwrites any request parameter named help.
				jDlgArgs.put("help", dialog.getHelpId());
				dlgArgs.setValue(jDlgArgs.toString());
			}

			TemplateAssembler.write(res.getWriter(), template, view);
		} catch (Throwable t) {
			// Any throwable other than a WRException is wrapped with code 16711681, so a single
			// path writes every error page.
			WRException error = t instanceof WRException ? (WRException) t
					: new WRException(16711681, t);
			errCode = error.getErrorCode();
			ctx.writeErrorMessage(req, res, error, locale);
		}
		// 0 on success, otherwise the code of the error that was written.
		return errCode;
	}

}
