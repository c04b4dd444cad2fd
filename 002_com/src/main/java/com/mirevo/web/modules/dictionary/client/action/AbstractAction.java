/*
 * Module base action that only defers its environment check to AbstractAction0.
 */
package com.mirevo.web.modules.dictionary.client.action;

import com.mirevo.web.client.action.AbstractAction0;

public class AbstractAction extends AbstractAction0 {
    protected void checkActionEnv() {
        super.checkActionEnv();
    }
}
