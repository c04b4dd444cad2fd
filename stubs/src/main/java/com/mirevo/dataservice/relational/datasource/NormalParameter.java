// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.relational.datasource;

import jet.formula.ParamDesc;

public class NormalParameter {

	public NormalParameter() {
	}

	public NormalParameter(String string, boolean b, Object object, int i, String string2, int i2, int i3, int i4, ParamDesc paramDesc) {
	}

	public Object getName() {
		return null;
	}
}
