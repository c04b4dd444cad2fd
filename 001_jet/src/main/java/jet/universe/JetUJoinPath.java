/*
 * Holds a named, ordered list of join names inside a parent JetUDemandQuery, which owns the joins
 * themselves. Joins are looked up in the parent by name on every call, so a name whose join is
 * later removed from the query simply stops resolving. The parent is cast to JetUDemandQuery
 * whenever it is used. getIndecialMap maps the three property names to fixed indexes.
 */
package jet.universe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import jet.controls.JetString;
import jet.controls.JetVector;

import toolkit.db.PsqlJoin;

public class JetUJoinPath extends JetUTreeNode
{
   private JetString theName = new JetString(this,"name");
   private JetVector theJoinNames = new JetVector(this,"joinNames");
   private JetString description = new JetString(this,"description");

   public String getDesc()
   {
      return description.get();
   }

   public void setDesc(String strDesc)
   {
      if(strDesc == null) return;
      description.set(strDesc);
   }

   public String getName()
   {
      return theName.get();
   }

   /**
    * set name
    */
    public boolean setName(String strName)
    {
        // Null or empty names are rejected. Without a parent, no duplicate check is made, which
        // lets getCopy name a detached copy.
        if (strName == null || strName.equals("")) return false;

        if (getParent() != null)
        {
            JetUDemandQuery query = (JetUDemandQuery) getParent();
            JetUJoinPath joinPath = query.getJoinPath(strName);
            if (joinPath != null)
                return false;
        }

        theName.set(strName);
        return true;
    }

   /**
    * add join
    * check if already exist, or not found
    */
    public boolean addJoin(String joinName)
    {
        // The join must exist in the parent query. A name already in the list returns true without
        // being added again, so "already present" counts as success.
        JetUDemandQuery query = (JetUDemandQuery) getParent();
        if (query == null) return false;
        if (query.getJoin(joinName) == null) return false;

        Vector joinNames = (Vector) theJoinNames.get();

        Iterator iter = joinNames.iterator();

        while (iter.hasNext())
        {
            String name = (String) iter.next();

            if (name.equals(joinName))
                return true;
        }

        theJoinNames.add(joinName);
        return true;
    }

    /**
     * get join by name
     * return null if not found
     */
    public PsqlJoin getJoin(String joinName)
    {
        if (getParent()==null) return null;

        JetUDemandQuery query = (JetUDemandQuery)getParent();
        return query.getJoin(joinName);
    }

    /**
     * get joins in this path
     */
    public PsqlJoin[] getJoins()
    {
        // Names that no longer resolve are skipped, so the array can be shorter than the name
        // list. For example, names [a, b] with b removed from the query give a one-element array.
        Vector joins = new Vector(5);

        Vector joinNames = (Vector) theJoinNames.get();

        Iterator iter = joinNames.iterator();

        while (iter.hasNext())
        {
            String joinName = (String) iter.next();

            PsqlJoin join = getJoin(joinName);
            if (join != null)
                joins.add(getJoin(joinName));
        }

        PsqlJoin[] ret = new PsqlJoin[joins.size()];

        for (int i = 0; i < joins.size(); i++)
            ret[i] = (PsqlJoin) joins.get(i);

        return ret;
    }

    /**
     * No check is made here; removing a name that is not in the list changes nothing.
     */
    public void removeJoin(String joinName)
    {
        theJoinNames.remove(joinName);
    }

    public boolean hasJoin(String joinName)
    {
        boolean ret = false;

        Vector names = (Vector) theJoinNames.get();

        Iterator iter = names.iterator();

        while (iter.hasNext())
        {
            String element = (String) iter.next();

            if (element.equals(joinName))
            {
                ret = true;
                break;
            }
        }

        return ret;
    }

    public JetUJoinPath getCopy()
    {
        // The copy has no parent, so setName on it skips the duplicate check. Join names are added
        // as the same strings into the copy's own list.
        JetUJoinPath ret = new JetUJoinPath();
        ret.setName(theName.get());
        ret.setDesc(description.get());

        Vector joins = (Vector) theJoinNames.get();

        Iterator iter = joins.iterator();
        while (iter.hasNext())
        {
            String element = (String) iter.next();

            ret.theJoinNames.add(element);
        }

        return ret;
    }

    private final static HashMap nameIdx = new HashMap(3);
    static
    {
        nameIdx.put("name", new Integer(0));
        nameIdx.put("description", new Integer(1));
        nameIdx.put("joinNames", new Integer(2));
    }

    public HashMap getIndecialMap()
    {
        return nameIdx;
    }
}
