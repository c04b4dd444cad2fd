/*
 * Unchecked exception for a settings read failure; it keeps a message and the original cause.
 */
package com.ericsson.neptune.es;

/**
 * Thrown when the ElasticSearch settings cannot be read.
 */
public class ConfigurationException extends RuntimeException {

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
