/*
 * Cache entry whose destroy call releases the held object when it is a DocumentTag and otherwise
 * does nothing.
 */
package com.mirevo.web.modules.webreport.service.util;

import com.mirevo.api.objectmanager.Cachable;
import com.mirevo.web.modules.resource.service.util.DocumentTag;

public final class CachedDocument extends CachedResource implements Cachable {
    public void destroy() {
        if (obj instanceof DocumentTag) {
            ((DocumentTag) obj).destroy();
        }
    }
}
