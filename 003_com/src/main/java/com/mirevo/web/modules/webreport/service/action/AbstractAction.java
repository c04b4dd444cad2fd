package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.service.action.AbstractAction0;

/**
 * The action of an unknown name in this module: it does what AbstractAction0 does.
 */
public class AbstractAction extends AbstractAction0 {
}
