package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

/**
 * A printer of the server, as the client lists it.
 */
public interface PrinterInfo extends ResultObject {
}
