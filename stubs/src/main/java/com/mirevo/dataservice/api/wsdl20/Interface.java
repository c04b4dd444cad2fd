// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package com.mirevo.dataservice.api.wsdl20;

public class Interface {

	public Interface() {
	}

	public InterfaceOperation[] getInterfaceOperations() {
		return null;
	}
}
