package com.mirevo.web.client.action;

/**
 * The action of an unknown name in this module: AbstractAction0 forwards it to the service side.
 */
@SuppressWarnings("serial")
public class AbstractAction extends AbstractAction0 {
}
