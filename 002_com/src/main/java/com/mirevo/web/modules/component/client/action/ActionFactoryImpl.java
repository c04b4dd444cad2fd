/*
 * Action factory whose constructor initializes the inherited AbstractActionFactory with this
 * class.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.AbstractActionFactory;
import com.mirevo.web.ActionFactory;

public final class ActionFactoryImpl extends AbstractActionFactory
		implements ActionFactory {
	
	 public ActionFactoryImpl () {
		 super.init( getClass() );
	 }
	  
}
