/*
 * Builds a resource tree of up to three levels, either under jrd_path or, when it is absent, by
 * merging the __ROOT__ tree's children into the __COMP_ROOT__ tree. The class also listens to node
 * creation: each catalog node gets its BV child nodes, with the catalog's language bundle loaded
 * when NLS is enabled, and parameters nodes are rejected. NLS settings derived from the user's
 * properties are stored through NLSKit before the tree is built, so the listener can read them
 * back while nodes are created.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.security.api.Permissions;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.JNodeListener;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.Tools;

import java.io.File;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;

import jet.server.jrc.resource.nls.NLSUtil;
import jet.universe.JetUUniverse;
import jet.util.NLSResourceBundleManager;
import jet.util.nls.NLSApplyParam;

/**
 * 获取资源树的action，会获取某个relativePath下的资源树信息
 */
public class GetBVTreeAction extends AbstractAction implements JNodeListener {

    @Override
    protected ActionResult _doAction(ActionParameter para) {
        String relativePath = (String) para.getRequestParameter("jrd_path");
        int level = 3;                               //深度为3

        UserInfo userInfo = E.getUserInfo();
        int t = -1;
        int cl = 3;
        Set el = Tools.stringArrayToSet("cat,cat.xml".split(","));

        // Must run before getResourceTree, because onCteating reads these settings back through
        // NLSKit.getNLSApplyParam.
        NLSKit.setNLSApplyParam(getNLSParam(userInfo));

        JNodeImpl root;
        if (relativePath != null) {
            root = ResourceKit.getResourceTree(userInfo, relativePath, t, level, cl, el, this);
        } else {
            root = ResourceKit.getResourceTree(userInfo, "__COMP_ROOT__", t, level, cl, el, this);

            JNodeImpl reportxml = ResourceKit.getResourceTree(userInfo, "__ROOT__", t, level, cl, el, this);
            // 将__ROOT__下的资源插入到根节点下
            Collection<JNode> children = (Collection<JNode>) reportxml.getChildren();
            for (JNode n : children) {
                root.insertChild(n);
            }
        }

        ActionResultImpl ari = new ActionResultImpl();
        ari.setResultObject(root);
        return ari;
    }

    /**
     * catalog节点会填充BV子节点，parameters节点返回false
     */
    @Override
    public boolean onCteating(JNodeImpl cri) throws WRException {
        String type = ResourceTypes.getType(cri.getType()).strType();
        if ("catalog".equals(type)) {
            String catId = cri.getName();
            JetUUniverse uu;
            try {
                uu = ResourceKit.loadCatalog(E.getUserInfo(), catId);
                // 当使用语言资源文件时，加载catalog的语言资源
                NLSApplyParam nlsParams = NLSKit.getNLSApplyParam();
                // Model 1 is what getNLSParam sets when enableNLS is true. The bundle is looked up
                // in the catalog file's folder, by its file name and the requested locale.
                if (nlsParams.getNLSModel() == 1) {
                    File file = new File(uu.getFullFileName());
                    nlsParams.setCatalogNLSBundle(NLSResourceBundleManager.loadNLSResourceBundle(file.getParentFile(), file.getName(),
                            nlsParams.getLocale(), null));
                }
            } catch (Exception e) {
                // Any load failure aborts building for this node with a WRException.
                throw new WRException(262152, e);
            }

            // 将BV输出到子节点中
            DataKit.fillCatalogBVs(cri, uu, 2, E.getUserInfo(), Permissions.P_VISIBLE, this);

            // Freed only after fillCatalogBVs has finished reading from it.
            uu.free();
            return true;
        } else if ("parameters".equals(type)) {
            return false;
        } else {
            // 其他类型的节点
            return true;
        }
    }

    /**
     * Derives NLS settings from the user's enableNLS property, which defaults to false. Disabled
     * gives model 2 with nothing else set. Enabled gives model 1 with the global dictionary, plus
     * a locale when a report language is set, for example ("fr", "") when the country is missing.
     */
    NLSApplyParam getNLSParam(UserInfo userInfo) {
        Boolean enableNLS = (Boolean) userInfo.getProperty("enableNLS", Boolean.FALSE);

        NLSApplyParam param = new NLSApplyParam();
        param.setNLSModel(enableNLS ? 1 : 2);
        if (enableNLS) {
            String l = userInfo.getRptLanguage();
            String c = userInfo.getRptCountry();
            if (l != null) {
                param.setLocale(new Locale(l, c == null ? "" : c));
            }

            param.setDictionary(NLSUtil.getGlobalNLSDictionary());
        }
        return param;
    }
}
