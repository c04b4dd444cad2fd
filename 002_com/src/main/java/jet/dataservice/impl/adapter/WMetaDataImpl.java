/*
 * Lets names and patterns be appended one at a time, each list created on its first use.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;

/**
 * Column meta data as the server side builds it, name by name and pattern by pattern.
 */
public class WMetaDataImpl extends com.mirevo.web.modules.component.client.data.WMetaDataImpl {

	public void addName(String name) {
		// A missing list is created first, so the first addName never meets null. Names keep the
		// order they are added in.
		if (getNames() == null)
			setNames(new ArrayList());
		getNames().add(name);
	}

	public void addPattern(String pattern) {
		if (getPatterns() == null)
			setPatterns(new ArrayList());
		getPatterns().add(pattern);
	}
}
