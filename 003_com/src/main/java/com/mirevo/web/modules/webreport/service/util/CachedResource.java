/*
 * A bare mutable holder: one public field, no behaviour.
 */
package com.mirevo.web.modules.webreport.service.util;

/**
 * An entry the object manager caches; obj is the object it holds.
 */
public class CachedResource {

	public Object obj;
}
