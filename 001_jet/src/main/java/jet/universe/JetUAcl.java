/*
 * Keeps one JetAcl as the child of a named universe resource and gives access to it. The acl field
 * caches that child: setAcl replaces every child with the given ACL and names it after the
 * resource, while getAcl and afterInit find an existing JetAcl child or else create an empty one.
 * The ACL can be replaced from XML or text files, written out as XML through the universe's disk
 * store, and scanned for the mapping names its security policies use.
 */
package jet.universe;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.acl.ACLException;
import jet.acl.JetAcl;
import jet.acl.JetAclEntry;
import jet.acl.JetPermission;
import jet.acl.JetPolicy;
import jet.controls.JetObject;
import jet.controls.JetRootable;
import jet.log.JRLogger;
import jet.util.RLSTools;

import toolkit.db.DbTools;
import toolkit.db.PsqlQuery;

public class JetUAcl extends JetUResourceContainer
{
    private static JRLogger logger = JRLogger.getLogger(
            JetUResourceContainer.class.getName());

    /**
     * Similar when both are JetUAcl with equal names and either hold the same ACL object, both
     * null included, or ACLs that equalsTo reports equal.
     */
    @Override
    public boolean isSimilar(JetUResourceContainer container)
    {
        if(!(container instanceof JetUAcl))
        {
            return false;
        }

        if(!name.equal(container.name))
            return false;

        JetUAcl uacl = (JetUAcl)container;
        if(acl == uacl.acl)
            return true;
        if(acl == null || uacl.acl == null)
            return false;

        return acl.equalsTo(uacl.acl);
    }

    public JetUAcl() {}

    public JetUAcl(String name)
    {
        super(name, "");
        setAcl(new JetAcl());
    }

    public JetUAcl(String name, JetAcl acl)
    {
        super(name, "");
        setAcl(acl);
    }

    private JetAcl acl = null;

    /**
     * The argument must not be null, since it is renamed at once; removing all children first
     * leaves this ACL as the only child.
     */
    public void setAcl(JetAcl acl)
    {
            this.acl = acl;
            acl.setName(getResourceName());
            removeall();
            add(acl);
    }

    /**
     * Never returns null: falls back to the first JetAcl child, then to a new empty ACL, which
     * through setAcl also clears any other children.
     */
    public JetAcl getAcl()
    {
            if (acl != null)
                    return acl;

            Vector v = getChildren();
            for (int i = 0; i < v.size(); i++)
            {
                    JetObject child = (JetObject) v.elementAt(i);
                    if (child instanceof JetAcl)
                    {
                            acl = (JetAcl) child;
                            acl.setName(getResourceName());
                            return acl;
                    }
            }
            setAcl(new JetAcl());
            return acl;
    }

    /**
     * Unlike getAcl, ignores any cached value and rebinds the field to the first JetAcl child,
     * creating one if none is present.
     */
    public void afterInit()
    {
            Vector v = getChildren();
            for (int i = 0; i < v.size(); i++)
            {
                    JetObject child = (JetObject) v.elementAt(i);
                    if (child instanceof JetAcl)
                    {
                            acl = (JetAcl) child;
                            acl.setName(getResourceName());
                            return;
                    }
            }

            setAcl(new JetAcl());
    }

    public String generateFileName()
    {
            return getResourceName();
    }

    public JetUDatabase getDatabase()
    {
            return (JetUDatabase) getParent();
    }

    /**
     * The copy keeps the resource name and gets a clone of the ACL, which getAcl creates first if
     * absent.
     */
    public JetUAcl cloneEntity()
    {
            return new JetUAcl(getResourceName(),
                    (JetAcl) getAcl().clone());
    }

    public String getInstancePrefix()
    {
        return "UACL";
    }

    public void importXMLAsACL(String inputFile) throws ACLException
    {
            JetAcl acl = JetAcl.importXML(inputFile).copy();
            if (acl != null)
            {
                    acl.setName(getResourceName());
                    setAcl(acl);
            }
    }

    /**
     * An ACL attached under a JetRootable root is written directly; otherwise a copy carrying the
     * ACL's name as its instance name is written.
     */
    public void exportACLToXML(String outFile) throws ACLException
    {
            JetAcl acl = getAcl();
            if (acl == null)
                    return;
            JetObject root = JetObject.getRoot(acl);
            if (root instanceof JetRootable)
                JetAcl.exportToXML(
                                   getUniverse().getResourceStore().getDiskStore(),
                                   acl, outFile);
            else
            {
                    JetAcl copy = (JetAcl) acl.copy();
                    copy.setInstName(acl.getName());
                    JetAcl.exportToXML(
                                       getUniverse().getResourceStore().getDiskStore(),
                                       copy, outFile);
            }
    }

    /**
     * A null import leaves the current ACL in place.
     */
    public void importTXTAsACL(String inputFile) throws ACLException
    {
            JetAcl acl = JetAcl.importTxt(inputFile);
            if (acl != null)
            {
                    acl.setName(getResourceName());
                    setAcl(acl);
            }
    }

  /**
   * Collects mapping names from every JetPolicy reachable through the ACL's entries and
   * permissions, turning each policy's merged groups into SQL text and extracting names from it.
   * Null entry or permission lists count as empty.
   */
  public Vector getMappingFields()
  {
    JetAcl acl = getAcl();

    Vector v = new Vector();
    Hashtable names = new Hashtable();

    Vector entries = acl.getEntries();
    int sz1 = (entries == null)?0:entries.size();
    for(int i = 0; i < sz1; i ++)
    {
        JetAclEntry aclEntry = (JetAclEntry)entries.elementAt(i);
        Vector pers = aclEntry.getPermissions();
        int sz2 = (pers == null)?0:pers.size();
        for(int j = 0; j < sz2; j ++)
        {
            JetPermission per = (JetPermission)pers.elementAt(j);
            if((Object)per.getPolicy() instanceof JetPolicy)
            {
                JetPolicy policy = (JetPolicy)(Object)per.getPolicy();
                if(policy != null)
                {
                    Vector vGrp = RLSTools.mergeSCGroups(policy);
                    Vector strs = DbTools.getMappingNamesInRawSql(PsqlQuery.getStringOfWPGroups(vGrp));

                    int sz3 = (strs == null)?0:strs.size();
                    for(int k = 0; k < sz3; k ++)
                    {
                        String name = (String)strs.elementAt(k);
                        // Deduplicates ignoring case while keeping first spelling and order:
                        // "Region" then "REGION" yields only "Region".
                        if(names.containsKey(name.toUpperCase()) == false)
                        {
                            names.put(name.toUpperCase(), name);
                            v.addElement(name);
                        }
                    }
                }
            }
        }
    }
    return v;
  }

        /**
         * Static map shared by all instances; getIndecialMap hands out this same object.
         */
        private final static HashMap nameIdx = new HashMap(2);
        static
        {
                nameIdx.put("Description", new Integer(0));
                nameIdx.put("Name", new Integer(1));
        }
        public HashMap getIndecialMap()
        {
                return nameIdx;
        }
}
