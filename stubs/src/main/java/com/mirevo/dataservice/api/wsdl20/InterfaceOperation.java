// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.api.wsdl20;

import javax.xml.namespace.QName;

public class InterfaceOperation {

	public InterfaceOperation() {
	}

	public QName getName() {
		return null;
	}
}
