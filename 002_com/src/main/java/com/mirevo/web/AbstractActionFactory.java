/*
 * Builds Action objects by reflection: the env's action name is appended to a package prefix, and
 * that class is loaded, instantiated and given init(env).
 */
package com.mirevo.web;

public abstract class AbstractActionFactory implements ActionFactory {
	protected String packagePrefix;

	/**
	 * Must run before createAction. For example, class com.mirevo.web.X gives the prefix
	 * "com.mirevo.web.".
	 */
	protected void init(Class clazz) {
		String lclazz = clazz.getName();
		packagePrefix = lclazz.substring(0,lclazz.lastIndexOf('.') + 1);
	}

	public Action createAction(ActionEnv env) throws WRException {
		String action = packagePrefix + env.getActionName();
		Class clazz = null;
		try {
			clazz = Class.forName(action);
		}catch(ClassNotFoundException x) {
			// Unknown action names fall back to the AbstractAction class in the prefix's package.
			try {
				clazz = Class.forName(packagePrefix + "AbstractAction");
			} catch (ClassNotFoundException xx) {
				throw new WRException(ErrorCodes.JAVA_EXCEPTION,x);
			}
		}

		Action instance = null;
		try{
			instance = (Action)clazz.newInstance();
			instance.init(env);
			return instance;
		}catch(Exception x){
			throw new WRException(ErrorCodes.JAVA_EXCEPTION,x);
		}

	}

}
