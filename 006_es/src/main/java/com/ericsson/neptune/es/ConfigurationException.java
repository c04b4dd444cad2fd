// stubgen draft: the project's own class, to be written for real from its callers.
package com.ericsson.neptune.es;

public class ConfigurationException extends RuntimeException {

	public ConfigurationException() {
	}

	public ConfigurationException(String string, Exception exception) {
	}
}
