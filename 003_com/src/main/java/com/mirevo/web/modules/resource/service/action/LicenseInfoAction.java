/*
 * Reports license and product information taken from ReportEnv as a key-value map. The map holds
 * one enabled flag per product, the version string, the license user and type, the restriction id,
 * the expiry and the concurrency limits.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.KVMapDef;

import jet.ReportEnv;

public class LicenseInfoAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter actionParameter)
  {
    KVMapDef licenseInfo = new KVMapDef();
    // The keys are fixed strings that form the response format, so renaming one changes what the
    // caller receives.
    licenseInfo.put("dashboard_enabled", ReportEnv.isDashBoard());
    licenseInfo.put("va_enabled", ReportEnv.isVA());
    licenseInfo.put("webreport_enabled", ReportEnv.isWebAdHoc());
    licenseInfo.put("pagereport_enabled", ReportEnv.isLive());
    licenseInfo.put("mobile_enabled", ReportEnv.isMobile());
    licenseInfo.put("version", "V" + ReportEnv.getVerWithoutProducteInfo());
    licenseInfo.put("license_user", ReportEnv.getuid());
    licenseInfo.put("license_type", ReportEnv.ltype());
    licenseInfo.put("restict", ReportEnv.rid());
    licenseInfo.put("expire", ReportEnv.expire());
    licenseInfo.put("concurrent_users", ReportEnv.getUsers());
    licenseInfo.put("concurrent_reports", ReportEnv.getR());
    return new ActionResultImpl(licenseInfo);
  }
}
