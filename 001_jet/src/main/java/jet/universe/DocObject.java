/*
 * Gives a path-based handle on an entry in a universe's document tree, where paths are segments
 * joined by "/". The handle holds only the universe and the path until a query or setter calls
 * resolve, which asks the universe for the matching JetUDocNode and caches it. Report attributes
 * are read from and written to that node only when it is a JetUReportDoc, and listing works only
 * on a JetUDocFolder. Creating, renaming and deleting are passed to the universe, which does the
 * tree work.
 */
package jet.universe;

import java.util.Vector;

import jet.log.JRLogger;
import jet.universe.exception.DocException;

public class DocObject
{
        public final static String pathSeparator = "/";
        protected JetUUniverse unvs = null;
        /**
         * Full path of the entry; it is the key handed to the universe lookup in resolve and the
         * string compared in equals.
         */
        protected String strPath = null;
        /**
         * Set to true once node holds the looked-up entry; a failed lookup leaves it false, so the
         * next call tries again.
         */
        boolean bResolved = false;
        /**
         * Cached tree node; null until resolve finds it, and not looked up again after that.
         */
        protected JetUDocNode node = null;
        protected static JRLogger logger = JRLogger.getLogger(
                        DocObject.class.getName());

        /**
         * Used by listObjects: the path comes from the node's locator and the handle starts
         * resolved, so no lookup is ever made for it.
         */
        protected DocObject(JetUUniverse unvs, JetUDocNode node)
        {
                this.unvs = unvs;
                this.node = node;
                strPath = node.getLocator();
                bResolved = true;
        }

        /**
         * Path-only handle; nothing is looked up until a method calls resolve.
         */
        public DocObject(JetUUniverse unvs, String strPath)
        {
                this.unvs = unvs;
                this.strPath = strPath;
        }

        /**
         * Adds a separator only when the parent lacks a trailing one, so "a/b/" or "a/b" with "c"
         * both give "a/b/c".
         */
        public DocObject(JetUUniverse unvs, String strParent, String strName)
        {
                this.unvs = unvs;
                if (strParent.endsWith("/"))
                  strPath = strParent + strName;
                else
                  strPath = strParent + pathSeparator + strName;
        }

        /**
         * Built from the parent handle's path alone, so the parent need not exist or be resolved.
         */
        public DocObject(JetUUniverse unvs, DocObject doParent, String strName)
        {
                this(unvs, doParent.getPath(), strName);
        }

        /**
         * Text after the last separator, or the whole path if there is none: "a/b/c" gives "c",
         * and a path ending in "/" gives an empty name.
         */
        public String getName()
        {
                int iIndex = strPath.lastIndexOf(pathSeparator);
                return  (iIndex < 0) ? strPath : strPath.substring(iIndex+1);
        }

        public String getPath()
        {
                return strPath;
        }

        /**
         * Keeps the trailing separator: "a/b/c" gives "a/b/", "/c" gives "/", and a path with no
         * separator gives null.
         */
        public String getParent()
        {
                int index = strPath.lastIndexOf(pathSeparator);
                if(index < 0)
                  return null;
                return strPath.substring(0, index + 1);
        }

        /**
         * The new handle is unresolved and its path ends in the separator, exactly as getParent
         * returns it.
         */
        public DocObject getParentObject()
        {
                return new DocObject(unvs, getParent());
        }

        /**
         * Looks up only while unresolved, so a found node is reused by every later call on this
         * handle.
         */
        protected void resolve()
        {
                if (!bResolved)
                {
                  node = unvs.getDocNodeByPath(strPath);
                  if (node!=null)
                    bResolved = true;
                }
        }

        /**
         * A missing entry is looked up again on each call, so this turns true once the entry has
         * been created.
         */
        public boolean exists()
        {
                resolve();
                return bResolved;
        }

        /**
         * False both for a missing entry and for an entry of another node type.
         */
        public boolean isReport()
        {
                resolve();
                if (!bResolved)
                  return false;
                return (node instanceof JetUReportDoc) ? true : false;
        }

        public boolean isFolder()
        {
                resolve();
                if (!bResolved)
                  return false;
                return (node instanceof JetUDocFolder) ? true : false;
        }

        /**
         * This and the other report getters below return null, or 0 for the time values, when the
         * entry is missing or is not a JetUReportDoc.
         */
        public String getDescription()
        {
                resolve();
                if (!bResolved)
                  return null;
                if (node instanceof JetUReportDoc)
                  return ((JetUReportDoc)node).getDesc();
                else
                  return null;
        }

        public String getFile()
        {
                resolve();
                if (!bResolved)
                  return null;
                if (node instanceof JetUReportDoc)
                  return ((JetUReportDoc)node).getFile();
                else
                  return null;
        }

        public String getType()
        {
                resolve();
                if (!bResolved)
                  return null;
                if (node instanceof JetUReportDoc)
                  return ((JetUReportDoc)node).getType();
                else
                  return null;
        }

        public String getQueryName()
        {
                resolve();
                if (!bResolved)
                  return null;
                if (node instanceof JetUReportDoc)
                  return ((JetUReportDoc)node).getQueryName();
                else
                  return null;
        }

        public String getAuthor()
        {
                resolve();
                if (!bResolved)
                  return null;
                if (node instanceof JetUReportDoc)
                  return ((JetUReportDoc)node).getAuthor();
                else
                  return null;
        }

        public long lastModified()
        {
                resolve();
                if (!bResolved)
                  return 0;
                if (node instanceof JetUReportDoc)
                  return ((JetUReportDoc)node).getLastModifiedTime();
                else
                  return 0;
        }

        public long lastRun()
        {
                resolve();
                if (!bResolved)
                  return 0;
                if (node instanceof JetUReportDoc)
                  return ((JetUReportDoc)node).getLastRunTime();
                else
                  return 0;
        }

        public long lastPrinted()
        {
                resolve();
                if (!bResolved)
                  return 0;
                if (node instanceof JetUReportDoc)
                  return ((JetUReportDoc)node).getLastPrintTime();
                else
                  return 0;
        }

        public String getKeywords()
        {
                resolve();
                if (!bResolved)
                  return null;
                if (node instanceof JetUReportDoc)
                  return ((JetUReportDoc)node).getKeywords();
                else
                  return null;
        }

        /**
         * This and the other setters below do nothing, without any error, when the entry is
         * missing or is not a report.
         */
        public void setFile(String strFile)
        {
                resolve();
                if (!bResolved)
                  return;
                if (node instanceof JetUReportDoc)
                  ((JetUReportDoc)node).setFile(strFile);
        }

        public void setType(String strType)
        {
                resolve();
                if (!bResolved)
                  return;
                if (node instanceof JetUReportDoc)
                  ((JetUReportDoc)node).setType(strType);
        }

        public void setQueryName(String strQueryName)
        {
                resolve();
                if (!bResolved)
                  return;
                if (node instanceof JetUReportDoc)
                  ((JetUReportDoc)node).setQueryName(strQueryName);
        }

        public void setAuthor(String strAuthor)
        {
                resolve();
                if (!bResolved)
                  return;
                if (node instanceof JetUReportDoc)
                  ((JetUReportDoc)node).setAuthor(strAuthor);
        }

        public void setLastModified(long lastModified)
        {
                resolve();
                if (!bResolved)
                  return;
                if (node instanceof JetUReportDoc)
                  ((JetUReportDoc)node).setLastModifiedTime(lastModified);
        }

        public void setLastRun(long lastRun)
        {
                resolve();
                if (!bResolved)
                  return;
                if (node instanceof JetUReportDoc)
                  ((JetUReportDoc)node).setLastRunTime(lastRun);
        }

        public void setLastPrinted(long lastPrinted)
        {
                resolve();
                if (!bResolved)
                  return;
                if (node instanceof JetUReportDoc)
                  ((JetUReportDoc)node).setLastPrintTime(lastPrinted);
        }

        public void setKeywords(String strKeywords)
        {
                resolve();
                if (!bResolved)
                  return;
                if (node instanceof JetUReportDoc)
                  ((JetUReportDoc)node).setKeywords(strKeywords);
        }

        /**
         * Passes the full path to the universe; the result is whatever the universe reports.
         */
        public boolean createFolder() throws DocException
        {
                return unvs.createReportFolder(strPath);
        }

        /**
         * Passes parent and name separately, and the parent keeps its trailing separator: "a/b/c"
         * sends "a/b/" and "c".
         */
        public boolean createReport() throws DocException
        {
                return unvs.createReportEntity(getParent(), getName());
        }

        public boolean renameTo(DocObject dest)
        {
                return unvs.renameTo(this, dest);
        }

        /**
         * The flag is handed on to the universe's deleteReport together with this handle.
         */
        public boolean delete(boolean bIfDeleteFile)
        {
                return unvs.deleteReport(this, bIfDeleteFile);
        }

        /**
         * Equal only for the same universe instance and an identical path string, so "a/b" and
         * "a//b" differ; resolution state is ignored.
         */
        @Override
        public boolean equals(Object obj)
        {
                if (obj==null || !(obj instanceof DocObject))
                  return false;
                return (unvs==((DocObject)obj).unvs && strPath.equals(((DocObject)obj).strPath));
        }

        /**
         * Names of the folder's direct children in the folder's own order; null for a missing
         * entry or a non-folder, and an empty Vector for an empty folder.
         */
        public Vector list()
        {
                resolve();
                if (!bResolved)
                  return null;
                if (node instanceof JetUDocFolder)
                {
                  Vector vecList = new Vector();
                  Vector vecNodeChildren = ((JetUDocFolder)node).getChildren();
                  int iSize = vecNodeChildren.size();
                  JetUDocNode nodeChild = null;
                  boolean bMatch = false;

                  for(int i=0; i<iSize; i++)
                  {
                        nodeChild = (JetUDocNode)vecNodeChildren.elementAt(i);
                        vecList.addElement(nodeChild.getName());
                  }
                  return vecList;
                }
                return null;
        }

        /**
         * Like list, but wraps each child node in an already-resolved handle whose path is the
         * node's locator.
         */
        public Vector listObjects()
        {
                resolve();
                if (!bResolved)
                  return null;
                if (node instanceof JetUDocFolder)
                {
                  Vector vecList = new Vector();
                  Vector vecNodeChildren = ((JetUDocFolder)node).getChildren();
                  int iSize = vecNodeChildren.size();
                  JetUDocNode nodeChild = null;
                  boolean bMatch = false;

                  for(int i=0; i<iSize; i++)
                  {
                        nodeChild = (JetUDocNode)vecNodeChildren.elementAt(i);
                        vecList.addElement(new DocObject(unvs, nodeChild));
                  }
                  return vecList;
                }
                return null;
        }
}
