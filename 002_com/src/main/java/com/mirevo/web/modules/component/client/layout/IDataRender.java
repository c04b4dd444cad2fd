/*
 * Lets a component receive and return an arbitrary data object.
 */
package com.mirevo.web.modules.component.client.layout;

public interface IDataRender {
	
	public void setData (Object data);
	
	public Object getData ();
}
