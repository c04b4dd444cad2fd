/*
 * Turns a request's ActionEnv into the Action to run, or fails with WRException.
 */
package com.mirevo.web;

/**
 * Makes the action a request names, for one module.
 */
public interface ActionFactory {

	public Action createAction(ActionEnv env) throws WRException;
}
