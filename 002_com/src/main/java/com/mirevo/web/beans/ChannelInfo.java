package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

/**
 * A channel of the server, as the client lists it.
 */
public interface ChannelInfo extends ResultObject {
}
