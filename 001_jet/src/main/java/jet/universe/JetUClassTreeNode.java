package jet.universe;

import java.io.File;
import java.util.Vector;

import jet.JResource;
import jet.JetObjInspector.ObjectInfo;
import jet.ReportEnv;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.log.JRLogger;

/**
 * Base for nodes of the class tree. Each node is a class, and its children are the classes derived
 * from it.
 */
public abstract class JetUClassTreeNode extends JetUTree {
   ////////////////////////////
   // Constructors
   public JetUClassTreeNode() {
      }

   public JetUClassTreeNode(String strName, String strDesc) {
      setName(strName);
      setDesc(strDesc);
      }

   public JetObject add(JetObject child, int pos) {
      super.add(child, pos);
      return child;
      }

   /**
    * Return the display name of the class, 
    * which is also the class name if the class is user-defined.
    */
   public String getName() {return name.get();}
   public void setName(String strName) {name.set(strName);}

   /**
    * Return the absolute path of the JetC file which contains this class.
    */
   public String getFullJetcFile() {
      // getPath() must end with a separator, since nothing is inserted here. For example,
      // "/u/cls/" + "Foo" + ".jcls" gives "/u/cls/Foo.jcls".
      String strFullFile = getPath() + getName() + extCls;
      File fileTemp = new File(strFullFile);
      // Returns null when no file exists yet for this class.
      if (fileTemp == null || !fileTemp.exists())
	 strFullFile = null;
      else
	 strFullFile = fileTemp.getPath();
      return strFullFile;
      }

   ////////////////////////////
   // Abstract methods
   /**
    * Return the path of the directory which contains the JetC file of this class.
    */
   abstract public String getPath();

   ////////////////////////////
   // Implement toString()
   public String toString() {
      // Children are cast to JetUClassTreeNode, so every child must be one. A with children B and
      // C, where C has child D, prints "A[B C[D ] ]".
      Vector children = getChildren();
      int iSize = children.size();
      String str = getName();
      if (iSize > 0) {
	 str += "[";
	 for (int i = 0; i < iSize; ++ i)
	    str += ((JetUClassTreeNode)children.elementAt(i)).toString() + " ";
	 str += "]";
      }
      return str;
   }

   ////////////////////////////
   // Properties
   public JetString name = new JetString(this, "Name");
   public JetString desc = new JetString(this, "Description");
   protected transient ObjectInfo objInfo = null;

   public String getDesc() {return desc.get();}
   public void setDesc(String strDesc) {desc.set(strDesc);}

   ////////////////////////////
   // Other methods
   /**
    * Add a child node.
    */
   public JetUClassTreeNode addClass(JetUClassTreeNode child) {
      add(child);
      return child;
      }

   /**
    * Return all descendents of this node, and of course,  
    * the child nodes are classes themself.
    */
   public Vector getClasses() {
      // Work on a clone so that appending descendants never alters this node's own child list.
      Vector vAllClasses = (Vector)(getChildren().clone());
      Vector children = vAllClasses;
      // Taken before the loop, so only the direct children are walked. The result lists direct
      // children first, then each child's subtree in preorder.
      int iSize = children.size();
      JetUClassTreeNode child = null;
      for (int i = 0; i < iSize; ++ i) {
	 child = (JetUClassTreeNode)children.elementAt(i);
	 addChildren(child, vAllClasses);
	 }
      return vAllClasses;
      }

   /**
    * Return the class model with the given name on this node
    */
   public JetUClassTreeNode getClassByName(String name) {
      // Matches ignore case, and the first hit in getClasses() order wins. This node itself is
      // never matched. Returns null when nothing matches or name is null.
      JetUClassTreeNode nodeRet = null, node;
      Vector children = this.getClasses();
      for (int i = 0; i < children.size(); i ++){
	 node = (JetUClassTreeNode)children.elementAt(i);
	 if (node.getName().equalsIgnoreCase(name)){
	    nodeRet = node;
	    break;
	    }
	 }
      return nodeRet;
      }

   ////////////////////////////
   // methods for Object instances

   /**
    * Load the class instance from its JetC file into objInfo.
    */
   protected boolean createObjectInfo(StringBuffer error) {
      String strJetcFileName = getFullJetcFile();
      boolean bResult = false;
      if (strJetcFileName != null) {
	 // Cann't cache the returned object. When the object is
	 // changed by user, the object need updated.
	 LoaderNoCache loader = new LoaderNoCache(strJetcFileName);
	 try {
	    // objInfo is set only on success. On failure it stays as it was and the reason goes into
	    // error.
	    objInfo = new ObjectInfo(loader.loadObject(), null);
	    bResult = true;
	    }
	 catch (ReadFailureException e) {
	    error.append(e.toString());
	    }
	 }
      else
	 error.append(JResource.getMessage("CAT_11", new Object[] {getName(), getPath()}));
      return bResult;
      }
	 
   public ObjectInfo getObjectInfo(StringBuffer error) {
      // Loaded once, then reused. A failed load leaves null, so the next call tries again.
      if (objInfo == null)
	 createObjectInfo(error);
      return objInfo;
      }

   public JetObject getInstance(StringBuffer error) {
      JetObject obj = null;
      getObjectInfo(error);
      // Returns null when loading failed; the reason is in error.
      if (objInfo != null) obj = objInfo.getObject();
      return obj;
   }

   /**
    * Return the universe object that UClassTree node stays on
    */
   public JetUUniverse getUniverse() {
      JetUUniverse universe = null;
      // Every ancestor is cast to JetUTreeNode. Returns null when no JetUUniverse is above this
      // node.
      JetUTreeNode parent = (JetUTreeNode)(this.getParent());
      while(parent != null){
	 if (parent instanceof JetUUniverse){
	    universe = (JetUUniverse)parent;
	    break;
	    }
	 else
	    parent = (JetUTreeNode)(parent.getParent());
	 }
      return universe;
      }

   /**
    * Judge whether class name is valid according to Jet rules.
    * The class name must begin with 'a-z'&'A-Z'.
    **/
   public static boolean isValidClassName(String strClassName) {
      // Only ASCII letters, digits and '_' pass. "Emp_1" is valid, while "1Emp" and "_Emp" are
      // not.
      if (strClassName == null || strClassName.length() == 0)
         return false;
      int length = strClassName.length();
      char c = strClassName.charAt(0);
      if (!((c >= 'a' && c <= 'z') || 
      		(c >= 'A' && c <= 'Z')))   //A letter begin
	  return false;
      for (int i = 1;i < length; i ++){
	 c = strClassName.charAt(i);
	 if (!((c >= 'a' && c <= 'z') || 
	       (c >= 'A' && c <= 'Z') ||
               (c >= '0' && c <= '9') || 
	       (c == '_')))  //Other char can be a letter, number or a '_'
	     return false;
	 }
       return true;
       }
   /**
    * Add a new derived class based on this class.
    */
   public JetUUserDefinedClassNode addDerivedClass(String strClassName, String strClassDesc, StringBuffer error) {
      JetUUserDefinedClassNode newClass = null;
      newClass = new JetUUserDefinedClassNode(strClassName, strClassDesc);

      // To set properties and sub-objects using super class's values
      JetObject superInstance = getInstance(error);
      if (superInstance != null) {
	 // A deep copy, so edits to the new class never reach the super class's instance.
	 JetObject dup = superInstance.deepDup();
	 newClass.setInstance(dup);

	 // The node joins the tree only after its file is saved. Otherwise null is returned and the
	 // tree is unchanged.
	 boolean bSaved = newClass.saveNewClass(error);
	 if (!bSaved)
	    newClass = null;
	 else
	    addClass(newClass);
	 }
      else
	 newClass = null;

      return newClass;
      }

   /**
    * Remove a child node.
    */
   synchronized public JetUClassTreeNode removeClass(JetUUserDefinedClassNode child) {
      /**
       * if the child is a class, it will try to delete the file to
       * where the class model instance is saved
       */
      String strFileName = null;
      boolean bSuc = false;
      // With no file on disk the node is still removed. If deleting the file fails, the node stays
      // and null is returned.
      strFileName = child.getFullJetcFile();
      if (strFileName != null){
	 File fileClass = new File(strFileName);
	 if (fileClass.exists())
	    bSuc = fileClass.delete();
	 }
      else
	 bSuc = true;
      return bSuc? (JetUClassTreeNode)remove(child): null;
      }

   private transient String strUnvPath = null;
   public String getUnvPath(){
      // Taken from the current universe on the first call only; later changes of universe are not
      // seen.
      if (strUnvPath == null){
	 JetUUniverse unv = JetUUniverse.GetCurrentUniverse();
	 strUnvPath = unv.getFilePath();
	 }
      return strUnvPath;
      }

   private final static String tempPath = ReportEnv.templatePath;
   protected String getTempPath(){
      // Ensures a trailing separator: "/tpl" becomes "/tpl/".
      return tempPath.endsWith(File.separator)? tempPath: (tempPath + File.separator); 
      }

   /**
    * Create a node coustomized on this node, which is as same 
    * as a corresponding entry built in Jetview
    */
   protected JetUUserDefinedClassNode buildAllUserClassTree() {
      JetUUserDefinedClassNode userRoot = new JetUUserDefinedClassNode();
      // A fresh JetUUniverse parent, so walking up from userRoot reaches a universe.
      userRoot.setParent(new JetUUniverse());
      Vector vector = this.getChildren();
      JetUClassTreeNode node = null;
      // Only direct children are checked. A derivable built-in class nested deeper is taken only
      // as part of its ancestor's clone.
      for (int i = 0; i < vector.size(); i ++){
	 node = (JetUClassTreeNode)vector.elementAt(i);
	 //Only these build-in classes that can be derived is cloned
	 if (node instanceof JetUBuildInClassNode &&
	     ((JetUBuildInClassNode)node).getDerived()){
	    userRoot.add(cloneClass(node));
	   }
	 }
      return userRoot;
      }

   /**
    * Copies name, description and subtree, but not a loaded instance or a file. Built-in nodes
    * stay built-in; all others become user-defined.
    */
   static JetUClassTreeNode cloneClass(JetUClassTreeNode sourceNode){
      String sourceName = sourceNode.getName();
      JetUClassTreeNode newNode = null;
      if (sourceNode instanceof JetUBuildInClassNode){
	 newNode = new JetUBuildInClassNode(sourceName,
					    sourceNode.getDesc());
	 }
      else
	 newNode = new JetUUserDefinedClassNode(sourceName,
						sourceNode.getDesc());
      Vector sourceChildren = sourceNode.getChildren();
      JetUClassTreeNode sourceChild = null;
      int sourceSize = sourceChildren.size();
      for (int i = 0; i < sourceSize; ++ i) {
	 sourceChild = (JetUClassTreeNode)sourceChildren.elementAt(i);
	 newNode.add(cloneClass(sourceChild));
         }
      return newNode;   
      }

   /**
    * Appends the whole subtree in preorder.
    */
   static void addChildren(JetUClassTreeNode parent, Vector vAllChildren) {
      Vector children = parent.getChildren();
      int iSize = children.size();
      JetUClassTreeNode child = null;
      for (int i = 0; i < iSize; ++ i) {
	 child = (JetUClassTreeNode)children.elementAt(i);
	 vAllChildren.addElement(child);
	 addChildren(child, vAllChildren);
         }   
      }

   static void addUserChildren(JetUClassTreeNode parent, Vector vAllChildren) {
      Vector children = parent.getChildren();
      int iSize = children.size();
      JetUClassTreeNode child = null;
      for (int i = 0; i < iSize; ++ i) {
	 child = (JetUClassTreeNode)children.elementAt(i);
	 if (child instanceof JetUUserDefinedClassNode)
	    vAllChildren.addElement(child);
	 // Also recurses through non-user nodes, so user classes below built-in ones are found.
	 addUserChildren(child, vAllChildren);
         }   
      }

   /**
    * Returns the nearest built-in class, counting the node itself. Returns null once the parent
    * chain leaves the class tree.
    */
   public static JetUBuildInClassNode getBuildSuperNode(JetUClassTreeNode node) {
      if (node instanceof JetUBuildInClassNode)
	 return (JetUBuildInClassNode)node;

      JetObject nodeSup = (JetObject)node.getParent();
      if (nodeSup instanceof JetUClassTreeNode) 
	 return getBuildSuperNode((JetUClassTreeNode)nodeSup);
      else
	 return null;
      }

   public String getBuildSuperType() {
      String strSuperType = null;
      
      JetUBuildInClassNode nodeSup = getBuildSuperNode(this);
      if (nodeSup != null)
	 strSuperType = nodeSup.getBuildType();

      return strSuperType;
      }

   private static JRLogger logger = JRLogger.getLogger(JetUClassTreeNode.class.getName());
   /**
    * File suffix used by getFullJetcFile.
    */
   public final static String extCls = ".jcls";
}
