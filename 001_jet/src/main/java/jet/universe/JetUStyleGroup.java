package jet.universe;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.JetObjInspector.ObjectInfo;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.export.style.StyleLoader;

public class JetUStyleGroup extends JetUTree implements JetUStyle{
  public JetString  groupName =   new JetString(this, "GroupName");
  public JetString  desc =        new JetString(this, "Description");
  
  /**
   * Not serialized; getObjectInfo() rebuilds it on first use.
   */
  transient ObjectInfo objInfo = null;
  private Vector renameGrp = new Vector();
  private Hashtable typeStyle = new Hashtable();
  
  public JetUStyleGroup() {
    super();
  }
  
  public JetUStyleGroup(String name, String des) {
    super();
    setName(name);
    setDesc(des);
    // Only this constructor changes the edit flag; the no-argument constructor leaves it as
    // created.
    groupName.setEditFlag(0);
  }
  
  /**
   * add passed parameter stlGrp into loaded styleGroups,not the subgroup
   * @param stlGrp
   * @return
   */
  public JetUStyleGroup addStyleGroup(JetUStyleGroup stlGrp){
    // The name is taken before add(), and the registry is keyed by it, so a group with an existing
    // name replaces the earlier entry.
    String grpName = stlGrp.getName();
    add(stlGrp);
    if(StyleLoader.loadedGroups.contains(grpName))
      StyleLoader.loadedGroups.remove(grpName);
    StyleLoader.loadedGroups.put(grpName, stlGrp);
    return stlGrp;
  }
  
  /* (non-Javadoc)
   * @see jet.universe.JetUStyle#delete()
   */
  public void delete() {
    deleteStyleGroup();
  }
  
  public void deleteStyleGroup(){
    // A group without a parent is neither removed nor unregistered. The parent must be a
    // JetUStyleGroup, or the cast fails.
    JetUStyleGroup root = (JetUStyleGroup)getParent();
    if(root != null){
      root.removeSubNodes(this);
      root.remove(this);
      StyleLoader.loadedGroups.remove(getName());
    }
  }
 
  /**
   * Appends the names of every group below this one, depth first and parent before children, into
   * grpNames and returns that same vector. grpNames must not be null, and duplicates are kept.
   */
  public Vector getAllGroupNames(Vector grpNames){
    Enumeration groups = getChildren().elements();
    JetUStyleGroup grp = null;
    JetObject obj = null;
    while (groups.hasMoreElements()){
      obj = (JetObject)groups.nextElement();
      if(obj instanceof JetUStyleGroup){
        grp = (JetUStyleGroup)obj;
        grpNames.add(grp.getName());
        if(grp.hasStyleGroup())
          grpNames = grp.getAllGroupNames(grpNames);
      }
    }
    return grpNames;
  }
  
  /**
   * return styleGroup according to the passed parameter
   * @param  String grpName  group name
   * @return JetUSytleGroup the real result
   */
  public JetUStyleGroup getGroupByName(String grpName){
    Enumeration groups = getChildren().elements();
    JetUStyleGroup grp = null;
    JetObject obj = null;
    while (groups.hasMoreElements()){
      obj = (JetObject)groups.nextElement();
      if(!(obj instanceof JetUStyleGroup))
        continue;
      grp = (JetUStyleGroup)obj;
      if(grp.getName().equalsIgnoreCase(grpName))
        return grp;
      if((grp = grp.getGroupByName(grpName)) != null)
        return grp;
    }
    return null;
  }

  /**
   * return JetUStyleNode according to the passed parameter
   * @param  String stlName  style node name
   * @return JetUSytleNode stlNode
   */
  public JetUStyleNode getStyleByName(String stlName){
    Enumeration stls = getChildren().elements();
    JetObject stl = null;
    while (stls.hasMoreElements()){
      stl = (JetObject)stls.nextElement();
      if(stl instanceof JetUStyleNode){
        String name = ((JetUStyleNode)stl).getName();
        if(name == null || name.trim().length() <= 0 )
          continue;
        if(name.equalsIgnoreCase(stlName))
          return (JetUStyleNode)stl;
      }
    }
    return null;
  }

  /**
   * get style name by type
   * @param type
   * @return vector
   */
  public Vector getStyleNameByType(String type) {
    // Recomputed on every call, so the cached entry is always replaced and never stale.
    typeStyle.put(type, getStlNamesByType(type));
    return (Vector) typeStyle.get(type);
  }


  /**
   * Index 0 holds the type and index 1 holds "None", followed by unique style names in child
   * order. Example: type "Text" with styles A, B, A gives [Text, None, A, B]. A style named "None"
   * or named like the type is dropped.
   */
  private Vector getStlNamesByType(String stlType) {
    Vector stls = getStyleByType(stlType);
    Vector names = new Vector();
    names.add(0, stlType);
    names.add(1, "None");

    JetUStyleNode stl = null;
    for (int i = 0; i < stls.size(); i++) {
      stl = (JetUStyleNode) stls.elementAt(i);

      if (!names.contains(stl.getName()))
        names.add(stl.getName());
    }
    return names;
  }
  
  /**
   * Direct children only; styles with a blank type never match.
   */
  public Vector getStyleByType(String stlType){
    Enumeration stls = getChildren().elements();
    Vector ret = new Vector();
    JetObject stl = null;
    while (stls.hasMoreElements()){
      stl = (JetObject)stls.nextElement();
      if(stl instanceof JetUStyleNode){
        String type = ((JetUStyleNode)stl).getType();
        if(type == null || type.trim().length() <= 0 )
          continue;
        if(type.equalsIgnoreCase(stlType))
          ret.add((JetUStyleNode)stl);
      }
    }
    return ret;
    
  }
  
  /**
   * Return whether the group contains styleNode
   * @return
   */
  public boolean hasStyleNode(){
    Enumeration children = getChildren().elements();
    while(children.hasMoreElements()){
      if(children.nextElement() instanceof JetUStyleNode)
        return true;
    }
    return false;
  }
  
  /**
   * Return whther the group contains the sub group
   * @return
   */
  public boolean hasStyleGroup(){
   Enumeration children = getChildren().elements();
    while(children.hasMoreElements()){
      if(children.nextElement() instanceof JetUStyleGroup)
        return true;
    }
    return false; 
  }
  
  
  /**
   * Create the same styleGroup with all styleNode info of the styleGroup
   * excluding subGroup
   * @param String name  new styleGroup name
   * @return JetUStyleGroup 
   */
  public JetUStyleGroup dupGroup(String name){
    JetUStyleGroup grp = new JetUStyleGroup(name, getDesc());
    Enumeration children = getChildren().elements();
    JetUStyle stl = null;
    JetUStyleNode style = null;
    JetUStyleNode newStl = null;
    String type = "";
    while(children.hasMoreElements()){
      stl = (JetUStyle)children.nextElement();
      if(stl instanceof JetUStyleNode){
        style = (JetUStyleNode)stl;
        type = style.getType();
        newStl = ((JetUStyleNode)stl).dupStyle();
        if(newStl != null)
          grp.add(newStl);
      }
    }
    
    return grp;
  }
  
  /**
   * remove the sub nodes(both Group and style node) of the passed parameter
   * @param JetUStyleGroup node  
   */
  public void removeSubNodes(JetUStyleGroup node){
    // Iterates over a clone because each delete removes entries from the live child list. Children
    // must be style nodes or style groups.
    Vector subNodesVec = (Vector)node.getChildren().clone();
    JetUStyle subNode = null;
    for(int i = 0; i < subNodesVec.size(); i ++){
      subNode = (JetUStyle)subNodesVec.elementAt(i) ;
      if(subNode instanceof JetUStyleNode)
        ((JetUStyleNode)subNode).deleteStyle();
      else
        ((JetUStyleGroup)subNode).deleteStyleGroup();
    }
  }

  /**
   * Remove JetUStyleNode which has name stlName
   * @param String stlName
   */
  public void removeStlNode(String stlName){
    // Only direct children are searched, whereas removeGrpNode searches the whole subtree.
    JetUStyleNode node = null;
    node = getStyleByName(stlName);
    if(node != null)
      node.deleteStyle();
  }
  
  /**
   * Remove JetUStyleGroup which has name grpName
   * @param String grpName
   */
  public void removeGrpNode(String grpName){
    JetUStyleGroup node = getGroupByName(grpName);
    if(node != null)
      node.deleteStyleGroup();
  }
  
  /**
   * Add style to the current styleGroup
   * @param style
   * @return
   */
  public JetUStyleNode addStyle(JetUStyleNode style){
    add(style);
    return style;
  }
  
  /**
   * Add style to the current styleGroup
   * @param Jetobject obj
   * @param String name
   * @param String type
   * @return
   */
  public JetUStyleNode addStyle(JetObject obj, String stlName, String objType, String desc){
    JetUStyleNode style = new JetUStyleNode(obj, stlName, objType, desc);
    return addStyle(style);
  }
 
  /**
   * create Object Info for the current node(styleGroup)
   *
   */
  protected void createObjectInfo() {
    objInfo = new ObjectInfo(this, null);
  }
  
  /**
   * return obejct info for the current node
   * @return ObjectInfo
   */
  public ObjectInfo getObjectInfo() {
    if (objInfo == null) {
      createObjectInfo();
    }
    return objInfo;
  }
  
  /**
   * Add the styleGroup name to the list of groups to be renamed
   * @param grpName
   */
  public void addRenameGrp(String grpName){
    renameGrp.add(grpName);
  }
  
  /**
   * Get the list of styleGroup names to be renamed
   * @return
   */
  public Vector getRenameGrp(){
    return renameGrp;
  }
  
  /**
   * set name for the styleGroup, the same as set property
   * @param String name
   */
  public void setName(String value) {
    groupName.set(value);
  }
  
  /**
   * get name for the styleGroup, the same as get the property value
   * @return String
   */
  public String getName() {
    return groupName.get();
  }
  
  /**
   * Return the file name of the styleGroup
   * @return
   */
  public String getFileName(String groupName){
    // Uses the parameter rather than this group's name, so "Blue" gives "Blue_stl.xsd".
    return groupName + "_stl" + ".xsd";
  }
  
  /**
   * set description for the style, the same as set desc property
   */
  public void setDesc(String value) {
    desc.set(value);    
  }
  
  /**
   * return style description
   * @return String
   */
  public String getDesc() {
    return desc.get();
  }

  /**
   * return the prefix of the instance
   * @return
   */
  public String getInstancePrefix() {
    return "StyleGroup";
  }
  
  /**
   * check whether the passed parameter is a valid name
   * @param String name
   * @return boolean
   */
  public static boolean isValidName(String strClassName) {
    if (strClassName == null || strClassName.length() == 0)
      return false;
    int length = strClassName.length();
    char c = strClassName.charAt(0);
    if (((c < 'a') || (c > 'z'))
        && ((c < 'A') || (c > 'Z'))) {
      return false;
    }
    for (int i = 1; i < length; i++) {
      c = strClassName.charAt(i);
      if (((c < 'a') || (c > 'z'))
          && ((c < 'A') || (c > 'Z')) && ((c < '0') || (c > '9'))) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Maps property name to index: Description is 0 and GroupName is 1. It is shared by all
   * instances and returned directly, so a caller that changes it affects every group.
   */
  private final static HashMap nameIdx = new HashMap(2);
  
  static{
    nameIdx.put("Description", new Integer(0));
    nameIdx.put("GroupName", new Integer(1));
  }
  
  public HashMap getIndecialMap() {
    return nameIdx;
  }
}
