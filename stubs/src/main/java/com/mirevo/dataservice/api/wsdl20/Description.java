// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.api.wsdl20;

import javax.xml.namespace.QName;

public class Description {

	public Description() {
	}

	public Service getService(QName qName) {
		return null;
	}

	public Service[] getServices() {
		return null;
	}
}
