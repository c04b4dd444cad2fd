// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.api.objectmanager;

import java.util.Map;
import jet.JException;

public interface Preserver {

	void save(String path, Object object, Map dependents) throws JException;
}
