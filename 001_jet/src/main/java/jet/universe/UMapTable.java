/*
 * Indexes resource entities by their upper-case resource name, with a parallel key list that keeps
 * insertion order for lookup by position. Add and remove skip procedure parameters.
 */
package jet.universe;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.log.JRLogger;

public class UMapTable
{
	protected Hashtable mapTable = new Hashtable();
	protected Vector names = new Vector();
	private static JRLogger logger = JRLogger.getLogger(UMapTable.class.getName()); 
	
	public final void addElement(JetUResourceEntity node)
	{
		if(node instanceof JetUProcParameter)
			return;
		String key = node.getResourceNameInUpperCase();
		mapTable.put(key, node);
		names.addElement(key);
	}
	
	public final void removeElement(JetUResourceEntity node)
	{
		if(node instanceof JetUProcParameter)
			return;
		String key = node.getResourceNameInUpperCase();
		mapTable.remove(key);
		names.removeElement(key);
	}
	
	/**
	 * Acts only when the node is already stored as a value. The old key is removed exactly as
	 * passed, so it must match the upper-case form stored earlier.
	 */
	public final void updateElementName(JetUResourceEntity node, String strOldName)
	{
		if(mapTable.contains(node))
		{
			String oldKey = strOldName;
			mapTable.remove(oldKey);
			names.removeElement(oldKey);
			String newKey = node.getResourceNameInUpperCase();
			mapTable.put(newKey, node);
			names.addElement(newKey);
		}
	}
	
	public final int getElementCount()
	{
		return mapTable.size();
	}
	
	/**
	 * The index runs over the key list in insertion order; an index out of range throws from the
	 * vector.
	 */
	public final JetUResourceEntity getElementByIndex(int iIndex)
	{
		return (JetUResourceEntity)mapTable.get((String)(names.elementAt(iIndex)));
	}
	
	/**
	 * Lookup is by exact key, so callers pass the upper-case name.
	 */
	public final JetUResourceEntity getElementByName(String name)
	{
		return (JetUResourceEntity)mapTable.get(name);
	}
	public final JetUResourceEntity getResourceByName(String name)
	{
	      return (JetUResourceEntity)mapTable.get(name);
		
	}
	
	public final boolean IsMappingNameExist(String name)
	{
		return mapTable.containsKey(name);
	}
	
	/**
	 * Checks the stored values, not the keys.
	 */
	public final boolean IsElementExist(JetUResourceEntity node)
	{
		return mapTable.contains(node);
	}
	
	public Enumeration elements()
	{
		
		return mapTable.elements();
	}
	
	public String toString()
	{
		return names.toString();
	}
	
	public void clearMem(){
	    mapTable.clear();
	}

}
