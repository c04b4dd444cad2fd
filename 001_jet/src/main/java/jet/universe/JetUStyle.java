package jet.universe;

import jet.JetObjInspector.ObjectInfo;
import jet.ReportEnv;

public interface JetUStyle {
  
  /**
   * Read once when the interface is initialized, so later changes to ReportEnv.templatePath are
   * not reflected here.
   */
  final static String  fPath = ReportEnv.templatePath;

  /**
   * return name of JetUStyle object
   * @return String
   */
  String getName();

  /**
   * set name of JetUStyle object
   * param String
   */
  void setName(String name);
  
  /**
   * return obejct info for the current node
   * @return ObjectInfo
   */
  ObjectInfo getObjectInfo();
  
  /**
   * delete the current JetUStyle object
   *
   */
  void delete();
}
