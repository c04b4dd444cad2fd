/*
 * Models the built-in report element classes as class-tree nodes, grouped as containers, drawings
 * and special fields under localized tag strings. The three name arrays are keyed by tag in
 * hashClassName, and allBuildInClass turns them on its first call into static node vectors per
 * group plus one combined vector. changeNode swaps a node for a clone of another inside its parent
 * and at the same index in those shared vectors, while getBuildType maps a node's name back to its
 * group tag. All of this state is static and shared by every instance.
 */
package jet.universe;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetObject;
import jet.log.JRLogger;

public class JetUBuildInClassNode extends JetUClassTreeNode
{
        /**
         * Null until allBuildInClass first runs; changeNode depends on them having been built.
         */
        public static Vector vContainers = null, vDraws = null,
                        vSpecialFields = null, vAllBuildIn = null;

        /**
         * Localized messages, used both as hashClassName keys and as getBuildType results.
         */
        public static final String containersTag =
                        JResource.getMessage("Container"),
                        drawsTag = JResource.getMessage("Draw"),
                        specialFieldsTag = JResource.getMessage("SpecialField");

        private final static String[] strContainers =
                        { "Text", "Chart", "CrossTab", "Section", "GroupSort",
                        "Subreport" };

        private final static String[] strDraws =
                        { "Line", "Box", "RoundBox", "Arc", "Oval", "Label",
                        "Image" };

        private static String[] strSpecialFields =
                        { "PrintDate", "PrintTime", "FetchDate", "FetchTime",
                        "RecordNumber", "GroupName", "GroupNumber",
                        "TotalGroupNumber", "PageNumber", "TotalPageNumber",
                        "SQLStatement", "PageNofM" };

        /**
         * Maps each group tag to its array of class names; filled once by the static block below.
         */
        public static Hashtable hashClassName = new Hashtable(3);

        static
        {
                hashClassName.put(containersTag, strContainers);
                hashClassName.put(drawsTag, strDraws);
                hashClassName.put(specialFieldsTag, strSpecialFields);
        }

        public JetUBuildInClassNode()
        {
        }

        public JetUBuildInClassNode(String strName, String strDesc)
        {
                super(strName, strDesc);
        }

        public String getPath()
        {
                return getTempPath();
        }

        /**
         * Derived exactly when the node has at least one child.
         */
        protected boolean getDerived()
        {
                if (getChildren().size() > 0)
                        return true;
                return false;
        }

        public String toString()
        {
                return super.toString();
        }

        /**
         * One node per name in array order; each description is the ClassDesc message filled with
         * the name's localized message.
         */
        private static Vector buildTypeVector(String[] typeStrings)
        {
                JetUBuildInClassNode node = null;
                String name = null;

                int iSize = typeStrings.length;
                Vector vecNodes = new Vector(iSize);

                for (int i = 0; i < iSize; i++)
                {
                        name = typeStrings[i];
                        node = new
                                        JetUBuildInClassNode(name,
                                        JResource.getMessage("ClassDesc",
                                        JResource.getMessage(name)));
                        vecNodes.addElement(node);
                }
                return vecNodes;
        }

        private static void appendVec(Vector vMain, Vector vSub)
        {
                int iSize = vSub.size();
                for(int i=0; i<iSize; i++)
                  vMain.addElement(vSub.elementAt(i));
        }

        /**
         * Built once: the combined vector holds the 6 containers, then the 7 drawings, then the 12
         * special fields, 25 nodes in all, and later calls return these same vectors.
         */
        static Vector allBuildInClass()
        {
                if (vAllBuildIn == null)
                {
                        vContainers = buildTypeVector(strContainers);
                        vDraws = buildTypeVector(strDraws);
                        vSpecialFields = buildTypeVector(strSpecialFields);

                        vAllBuildIn = new Vector();
                        appendVec(vAllBuildIn, vContainers);
                        appendVec(vAllBuildIn, vDraws);
                        appendVec(vAllBuildIn, vSpecialFields);
                }
                return vAllBuildIn;
        }

        /**
         * Returns the child passed in rather than what the superclass add returns.
         */
        public JetObject add(JetObject child, int pos)
        {
                super.add(child, pos);
                return child;
        }

        /**
         * The parent, if any, must be a JetUUserDefinedClassNode or the cast fails.
         */
        public synchronized JetUBuildInClassNode changeNode(JetUBuildInClassNode node)
        {
                String strClassName = getName();
                JetUUserDefinedClassNode parent =
                                (JetUUserDefinedClassNode) getParent();
                JetUBuildInClassNode newNode =
                        (JetUBuildInClassNode) cloneClass(node);

                if (parent != null)
                {
                        parent.remove(this);
                        parent.add(newNode);
                }
                // Puts the new node at this node's own index in the combined vector, so the
                // built-in list keeps its order.
                int i = -1;
                if(vAllBuildIn != null)
                  i = vAllBuildIn.indexOf(this);
                if (i != -1)
                  vAllBuildIn.setElementAt(newNode, i);

                // Then replaces it in the first group vector that holds it; if the vectors were
                // never built, the NullPointerException is caught and only an assertion reports
                // it, so the new node is still returned.
                try
                {
                        if ((i = vContainers.indexOf(this)) != -1)
                                vContainers.setElementAt(newNode, i);
                        else if ((i = vDraws.indexOf(this)) != -1)
                                vDraws.setElementAt(newNode, i);
                        else if ((i = vSpecialFields.indexOf(this)) != -1)
                                vSpecialFields.setElementAt(newNode, i);
                        else
                                assert false : "Not found the buildIn which changing: " + this;
                } catch (NullPointerException e)
                {
                        assert false : "Not found the buildIn which changing: " + this;
                }
                return newNode;
        }

        /**
         * Exact, case-sensitive search of the three name arrays: "Label" gives the drawing tag,
         * and an unknown name gives null.
         */
        public String getBuildType()
        {
                String name = getName();
                int i;
                for (i = 0; i < strContainers.length; i++)
                        if (name.equals(strContainers[i]))
                                return containersTag;
                for (i = 0; i < strDraws.length; i++)
                        if (name.equals(strDraws[i]))
                                return drawsTag;
                for (i = 0; i < strSpecialFields.length; i++)
                        if (name.equals(strSpecialFields[i]))
                                return specialFieldsTag;
                return null;
        }

        public String getInstancePrefix()
        {
                return "BuildInClassNode";
        }

        private static JRLogger logger;
   /**
    * Shared static map that getIndecialMap returns itself rather than as a copy.
    */
   private final static HashMap nameIdx = new HashMap(2);
        static
        {
                logger = JRLogger.getLogger(JetUBuildInClassNode.class.getName());

    nameIdx.put("Description", new Integer(0));
    nameIdx.put("Name", new Integer(1));
        }
        public HashMap getIndecialMap()
        {
                return nameIdx;
        }
}
