/*
 * Subclasses implement extract, which turns raw engine data into a DataFragment using the
 * AdapterInfo, and buildDummyData, which answers a placeholder model. extract may throw a
 * DSException. The before and after hooks are empty, so a subclass overrides only the ones it
 * uses.
 */
package jet.dataservice.impl.adapter;

import jet.dataengine.api.DSException;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;

/**
 * Turns what the data engine returns for a component into the data model the component is drawn
 * from. An adapter may bracket its extract with beforeExtract and afterExtract, which do nothing
 * here.
 */
public abstract class AbstractAdapter {

	public abstract DataFragment extract(Object data, AdapterInfo adapterInfo) throws DSException;

	/** The model a component shows before it has data. */
	public abstract DataFragment buildDummyData(AdapterInfo adapterInfo);

	public void beforeExtract(AdapterInfo adapterInfo) {
	}

	public void afterExtract(AdapterInfo adapterInfo) {
	}
}
