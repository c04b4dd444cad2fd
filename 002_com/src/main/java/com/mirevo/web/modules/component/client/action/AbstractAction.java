/*
 * Shared base for this module's actions on top of AbstractAction0; it keeps the inherited
 * environment check and adds a product-type lookup.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.Types;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.client.action.AbstractAction0;

public class  AbstractAction extends AbstractAction0{
	
	@Override
	protected void checkActionEnv(){
		super.checkActionEnv();
	}
	
	/**
	 * Maps the product ID to its registered Types.Type and returns its int form, or -1 when
	 * ResourceTypes knows no type for it.
	 */
	protected int getProductType() {
		Types.Type ty = ResourceTypes.getType( E.getProductID() );
		return ( ty == null ) ? -1 : ty.intType();
	}
}
