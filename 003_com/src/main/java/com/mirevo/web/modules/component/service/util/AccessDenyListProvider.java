/*
 * Answers column deny-list questions for catalog engines looked up by name in the LCSetEngineImpl
 * given at construction. getDenyListProvider resolves the engine and asks it for its
 * JDenyListProvider. getDenyList and checkDenyColumn also build a QueryInfoImpl from the catalog
 * path, type, database user, class name and schema id, use it to get a MemberSecurityEntry from
 * the engine's security provider, and hand both to JDenyListProvider.getDenyList. A missing engine
 * or provider gives null or false rather than an exception.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;

import java.util.Set;

import jet.controls.QueryInfoImpl;
import jet.dataservice.api.JDenyListProvider;
import jet.rptservice.api.ISecurityProvider;
import jet.universe.businesslogic.MemberSecurityEntry;

public class AccessDenyListProvider {
    private LCSetEngineImpl lcSetEngine;

    public AccessDenyListProvider(LCSetEngineImpl lcSetEngine) {
        this.lcSetEngine = lcSetEngine;
    }

    public JDenyListProvider getDenyListProvider(String lcName) {
        LCEngineImpl lcEngine = lcSetEngine.getLCEngine(lcName);
        return lcEngine == null ? null : lcEngine.getDenyListProvider();
    }

    public Set getDenyList(String lcName, CatalogKey catKey, String catType, String dbUser, String className, int schemaID) {
        JDenyListProvider provider = getDenyListProvider(lcName);
        MemberSecurityEntry info = findMemberSecurity(lcName, catKey, catType, dbUser, className, schemaID);
        return provider == null ? null : provider.getDenyList(catKey, catType, className, info);
    }

    public boolean checkDenyColumn(String lcName, CatalogKey catKey, String catType, String dbUser, String className, int schemaID, String item) {
        MemberSecurityEntry info = findMemberSecurity(lcName, catKey, catType, dbUser, className, schemaID);
        JDenyListProvider provider = getDenyListProvider(lcName);
        Set set = provider == null ? null : provider.getDenyList(catKey, catType, className, info);
        // A null deny list, from a missing engine or provider, counts as not denied; otherwise the
        // item is denied only if it is in the set, e.g. set {SALARY} with item SALARY gives true.
        return set == null ? false : set.contains(item);
    }

    private MemberSecurityEntry findMemberSecurity(String lcName, CatalogKey catKey, String catType, String dbUser, String className, int schemaID) {
        MemberSecurityEntry info = null;
        LCEngineImpl lcEngine = lcSetEngine.getLCEngine(lcName);
        if (lcEngine != null) {
            ISecurityProvider securityProvider = lcEngine.getSecurityProvider();
            if (securityProvider != null) {
                // catKey must be non-null here because getPath is called on it, but this line is
                // reached only when both the engine and its security provider exist.
                QueryInfoImpl queryInfo = new QueryInfoImpl(catKey.getPath(), catType, dbUser,
                        className, schemaID);
                info = securityProvider.getMemberSecurity(queryInfo);
            }
        }
        // Stays null when the engine or its security provider is missing, and that null is passed
        // on to getDenyList unchanged.
        return info;
    }
}
