package com.mirevo.web.service.action;

/**
 * The action of an unknown name in this module: it does what AbstractAction0 does.
 */
public class AbstractAction extends AbstractAction0 {
}
