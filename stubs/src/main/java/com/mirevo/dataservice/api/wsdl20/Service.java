// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.api.wsdl20;

import javax.xml.namespace.QName;

public class Service {

	public Service() {
	}

	public Interface getInterface() {
		return null;
	}

	public QName getName() {
		return null;
	}
}
