/*
 * Empty marker interface: implementing it adds a type but no methods.
 */
package com.mirevo.web.modules.pagereport.service.object;

public interface DHTMLResultObject {

}
