/*
 * Builds a parameter engine for a URL frame from its definition. The constructor records the
 * owning set engine, the name, the context and the data service of the user's organization.
 * initParameterEngine loads and registers the catalog, then wraps a catalog parameter environment
 * and the patterns parsed from the URL in a ParameterURLFrameLCEngine. The jet engine,
 * configuration and interactive task hooks do nothing.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.URLFrameLCDef;
import com.mirevo.web.modules.resource.service.util.CatalogWrapper;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.UrlParser;

import java.util.List;

import jet.rptservice.api.CatalogParameterEnvFactory;
import jet.rptservice.api.ParameterEnv;

public class URLFrameLCEngineImpl extends LCEngineImpl {

  private URLFrameLCDef urlFrameDef = null;
  private CatalogWrapper catalog;

  public URLFrameLCEngineImpl(LCSetEngineImpl lse, String name, ServiceContext ctx, URLFrameLCDef urlFrameDef) {
    LSE = lse;
    engineKey = name;
    this.ctx = ctx;
    DS = ctx.getDataService(lse.getUserInfo().getOrgName());
    this.urlFrameDef = urlFrameDef;
  }

  @Override
  public void initParameterEngine() throws WRException {
    try {
      String catalogName = urlFrameDef.getCatalog();
      // With no catalog, curPE and catalog stay unset, so destroy skips closing the engine, and
      // getCatalogRKey, which reads catalog, throws NullPointerException.
      if (catalogName == null)
        return;

      String ds = urlFrameDef.getDS();

      ResourceDef catalogDef = ResourceKit.createResourceDef(user, catalogName, null);

      catalog = ResourceKit.getJetUUniverse(user, catalogDef);
      // The registration ID is stored on the wrapper; it is passed to the parameter environment
      // and later returned by getCatalogRKey.
      catalog.regID = ResourceKit.registerCatalog(catalog.rkey, catalog.catalog, user.getOrgName());

      ParameterEnv pe = CatalogParameterEnvFactory.createCatalogDataSourceParameterEnv(
          catalog.catalog, ds, this, DS, catalog.regID);

      List patterns = UrlParser.parseURL2Patterns(urlFrameDef.getUrl());

      curPE = new ParameterURLFrameLCEngine(pe, getLocale(), getTimeZone(), patterns, this.catalog.catalog);

    } catch (Throwable e) {
      // Any Throwable, Errors included, is rethrown as a WRException that keeps the cause.
      throw new WRException(393217, e);
    }
  }

  public void destroy() {
    if (curPE != null) {
      curPE.closeEngine();
    }
    super.destroy();
  }

  @Override
  public void initJetEngine() throws WRException {
  }

  @Override
  public void initConfigurationEngine(KVMapDef conf) {
  }

  @Override
  public void registerInteractiveReportTask() throws WRException {
  }

  @Override
  public void unRegisterInteractiveReportTask() throws WRException {
  }

  public URLFrameLCDef getURLFrameLCDef() {
    return urlFrameDef;
  }

  public void setURLFrameLCDef(URLFrameLCDef dcParam) {
    // This only replaces the definition; curPE is not rebuilt until initParameterEngine runs
    // again.
    this.urlFrameDef = dcParam;
  }

  public void updateParameterEngine() {
  }

  @Override
  public CatalogKey getCatalogRKey() {
    return catalog.regID;
  }
}
