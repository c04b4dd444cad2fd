package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

/**
 * A page size, as the client lists it.
 */
public interface PageSizeInfo extends ResultObject {
}
