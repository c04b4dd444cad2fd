package jet.webreport.service;

import com.mirevo.api.objectmanager.Cachable;
import com.mirevo.api.objectmanager.Loader;
import com.mirevo.api.objectmanager.Preserver;
import com.mirevo.api.objectmanager.ResourceKey;
import com.mirevo.api.objectmanager.ResourceWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a cached resource. Path, version and the realPath flag are fixed at construction, and the
 * key is set there too (a preserver may give it a new key after a save); loader, preserver, the
 * wrapped object and cachable stay null until their setters run.
 */
public final class ResourceObject implements ResourceWrapper
{
	private ResourceKey key;
	private Loader loader;
	private Preserver preserver;
	private String resourcePath;
	private int resourceVersion;
	private boolean realPath;
	private Object object;
	private Map dependents; // <String label, Object info>

    private Cachable cachable;
	
	public ResourceObject(ResourceKey key, String resourcePath, int resourceVersion, boolean realPath)
	{
		this.key = key;
		this.resourcePath = resourcePath;
		this.resourceVersion = resourceVersion;
		this.realPath = realPath;
		this.dependents = new HashMap();
	}

	public ResourceKey getKey()
	{
		return this.key;
	}

	public void setKey(ResourceKey key)
	{
		this.key = key;
	}

	public Loader getLoader()
	{
		return this.loader;
	}

	public void setLoader(Loader loader)
	{
		this.loader = loader;
	}

	public Preserver getPreserver()
	{
		return preserver;
	}

	public void setPreserver(Preserver preserver)
	{
		this.preserver = preserver;
	}

	public String getResourcePath()
	{
		return this.resourcePath;
	}

	public boolean isRealPath()
	{
		return this.realPath;
	}

	public int getResourceVersion()
	{
		return this.resourceVersion;
	}

	public Object getObject()
	{
		return this.object;
	}

	public void setObject(Object object)
	{
		this.object = object;
	}

	/**
	 * Returns the live map, so changes made through it affect this wrapper.
	 */
	public Map getDependents()
	{
		return this.dependents;
	}

	public Object getDependentInfo(String label)
	{
		return this.dependents.get(label);
	}

	/**
	 * A second put under the same label replaces the earlier info.
	 */
	public void putDependentInfo(String label, Object info)
	{
		this.dependents.put(label, info);
	}

    public Cachable getCachable() {
        return cachable;
    }

    public void setCachable(Cachable cachable) {
        this.cachable = cachable;
    }
}
