/*
 * Runnable unit of work that AbstractActionFactory creates and initialises through
 * init(ActionEnv).
 */
package com.mirevo.web;

public interface Action extends Runnable {
	public void init(ActionEnv env);
	public ActionEnv getActionEnv();
	public void beforeAction();
	public void afterAction(int status);
	public int doAction();
	public boolean isRestricted();
	public String getTicket();
}
