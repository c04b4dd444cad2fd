package jet.universe;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetString;

/**
 * A named path whose children are always JetUPrejoin joins.
 */
public class JetUPath extends JetUResourceContainer
{	
	/**
	 * This property represents a name of this path.
	 * <P><B>Property:&nbsp;</B>the name of this JetUPath.</P>
	 * @see  jet.controls.JetString 
	 */
	public JetString pathName = new JetString(this, "PathName");
	
	/**
	 * If the child is not instanceof JetUPrejoin, just ignore it.		
	 * @see  jet.controls.JetObject#add(jet.controls.JetObject)
	 */
	public JetObject add(JetObject child)
	{
		// Null and non-JetUPrejoin children are returned without being added, so the child list
		// holds only JetUPrejoin.
		if (child == null) return child;
		if (!(child instanceof JetUPrejoin)) return child;
		return super.add(child);
	}
	
	/**
	 * Returns a string representation of this path.
	 * <BR>Syntax: "Path : pathName", followed by each join on its own line.
	 * @return a string representation of this path.
	 * @see  java.lang.Object#toString() 
	 */	
	public String toString()
	{
	    StringBuffer ret = new StringBuffer();
	    ret.append("Path : ").append(pathName);
	    for(int i = 0; i < children.size(); i ++)
	    {
	    	ret.append('\n').append((children.elementAt(i)).toString());
	    }
	    return ret.toString();
	}
	
	/**
	 * Check to see if this path matches the path specified by the parameter.
	 * <BR>Both paths must have the same number of joins, and every join of the parameter path
	 * must match a join in this path.
	 * @param  path - the path that will be compared with this path.
	 * @return if the two path match, return true; otherwise, false.
	 */
	public boolean match(JetUPath path)
	{
		// Joins are not paired one to one. A single join here may satisfy several joins of the
		// argument, so only the size check limits repeats.
		boolean match = false;

		Vector c = path.getChildren();
		int isz = c.size();
		int ssz = children.size();
		if (isz != ssz) return match;
		int i = 0, j = 0;
		boolean equal = false;
		
		for (; i < isz; i ++)
		{
			JetUPrejoin join = (JetUPrejoin) c.elementAt(i);
			equal = false;
			for (j = 0; j < ssz; j ++)
			{
				JetUPrejoin lj = (JetUPrejoin) children.elementAt(j);
				if (join.match(lj)) 
				{
					equal = true;
					break;
				}
			}
			if (!equal) break;
		}
		
		// i reaches isz only when no join failed to match. Two empty paths match.
		if (i == isz) match = true;
		return match;
	} 	

	public String getInstancePrefix()
	{
	    return "UPath";
	}	

	/**
	 * Check to see if this path is equal to the path specified by the parameter.
	 * <BR>Both paths must have the same number of joins, and every join contained in this path
	 * must be equal to a join in the parameter path.
	 * @param  path - the path to be compared to this path.
	 * @return if the two path are same, return true; otherwise, false.
	 */
	public boolean equal(JetUPath path)
	{
		// Checks from this path's side using JetUPrejoin.equal. As in match, joins are not paired
		// off, and two empty paths are equal.
		Vector c = path.getChildren();
		int isz = c.size();
		int ssz = children.size();
		
		if (isz != ssz) return false;
		int i = 0, j = 0;
		boolean equal = false;
		
		for (i = 0; i < ssz; i ++)
		{
			JetUPrejoin join = (JetUPrejoin) children.elementAt(i);
			equal = false;
			for (j = 0; j < isz; j ++)
			{
				JetUPrejoin cjoin = (JetUPrejoin) c.elementAt(j);
				if (join.equal(cjoin)) 
				{
					equal = true;
					break;
				}
			}
			if (!equal) return false;
		}
		
		return true;
	}
	
	public Object clone()
	{
		// The path name is copied, and each join is cloned so the new path shares no JetUPrejoin
		// with this one.
		JetUPath path = new JetUPath();
		path.pathName.set(pathName.get());
		
		Vector children = getChildren(); 
		for (int i=0; i<children.size(); i++)
			path.add((JetUPrejoin)((JetUPrejoin)children.elementAt(i)).clone());
		return path;
	} 
	
	/**
	 * Property-name to index map shared by all paths.
	 */
	private final static HashMap nameIdx = new HashMap(3);
	
	static 
	{
		nameIdx.put("Description", new Integer(0));
		nameIdx.put("Name", new Integer(1));
		nameIdx.put("PathName", new Integer(2));
	}	
	
	public HashMap getIndecialMap() { return nameIdx;}			
}
