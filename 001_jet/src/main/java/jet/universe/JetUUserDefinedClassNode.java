package jet.universe;

import java.io.File;
import java.util.HashMap;

import jet.JResource;
import jet.JetObjInspector.ObjectInfo;
import jet.controls.JetObject;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;

/**
 User Defined Class Node
 * support ChangeName() and saveClass()
 * only contain an object instance.
 */
public class JetUUserDefinedClassNode extends JetUClassTreeNode{

    public JetUUserDefinedClassNode() {
        super();
    }

    public JetUUserDefinedClassNode(String strName,String strDesc) {
        super(strName,strDesc);
    }

    /**
     * when ChangeName, manual delete the old file and create a new file in this api.
     * @param strName String
     * @return boolean
     */
    public boolean ChangeName(String strName,StringBuffer error) {
        // The class is loaded under the old name and saved under the new name before the old file
        // is deleted. If the load, save or delete fails, the name is restored and false is returned.
        String strOldName = getName();
        File fileOldClass = new File(getFullJetcFile());
        boolean bSuc = getObjectInfo(error) != null;
        setName(strName);
        bSuc = bSuc && saveClass(error);
        // getFullJetcFile gives null for a file that does not exist, so it is read after the save.
        String strNewFile = bSuc ? getFullJetcFile() : null;
        if(bSuc && !fileOldClass.getPath().equals(strNewFile))
        {
            bSuc = fileOldClass.delete();
            if(!bSuc)
                new File(strNewFile).delete();
        }
        if(!bSuc)
            setName(strOldName);
        return bSuc;
    }

    public boolean saveClass(StringBuffer error) {
        return saveClass(getPath(),error);
    }

    public boolean saveClass(String jetcFilePath, StringBuffer error) {
        boolean bRet = true;
        // The CAT_94 message is appended to error on every call before any check, so callers see
        // it even when true is returned.
        error = error.append(JResource.getMessage("CAT_94"));
        //get object
        ObjectInfo objInfo = getObjectInfo(error);
        if(objInfo==null)
        {
            bRet = false;
        }
        else
        {
             //check if jetc file path is illegal
             File tempFile = new File(jetcFilePath, getName()+ ".jcls");
             if (tempFile == null)
             {
                 error.append(JResource.getMessage("CAT_21",jetcFilePath));
                 bRet = false;
             }
             else if (objInfo == null)//check if object of classnode is null
             {
                 error.append(JResource.getMessage("CAT_22",getName()));
                 bRet = false;
             }
             else
             {
                 //write the class
                 String jetcFile = tempFile.getPath();
                 try
                 {
                     // Writes to <jetcFilePath>/<name>.jcls. A WriteFailureException is not
                     // rethrown: its message goes into error and false is returned.
                     ReportLoader.save(
                             getUniverse().getResourceStore().getDiskStore(),
                             objInfo.getObject(), getName(), jetcFile);
                 } catch (WriteFailureException e)
                 {
                     error.append( e.getMessage()) ;
                     bRet = false;
                 }
             }
        }
        return bRet;
    }

    /**
     * Unlike saveClass, the path is joined to the name with no separator, so getPath() must end
     * with one. For example, "lib/" and "Foo" give "lib/Foo.jcls". A null path or object returns
     * false without writing.
     */
    boolean saveNewClass(StringBuffer error) {
        boolean bRet = false;
        //get object
        ObjectInfo objInfo = getObjectInfo(error);
        //get path
        String path = getPath();
        if(path ==null || objInfo==null)
        {
            bRet = false;
        }
        else
        {
            //write the class
                String strFileName = path + getName() + ".jcls";
                try
                {
                    ReportLoader.save(
                        getUniverse().getResourceStore().getDiskStore(),
                        objInfo.getObject(), getName(), strFileName);

                    bRet = true;
                } catch (WriteFailureException e)
                {
                    error.append( e.getMessage()) ;
                    bRet = false;
                }

        }
        return bRet;
    }

    /**
     * objInfo is replaced only when a different instance (by reference) is given. Passing the same
     * object keeps the existing info.
     */
    public void setInstance(JetObject instance) {
        if (objInfo!=null){
             if ( objInfo.getObject() != instance)
                 objInfo = new ObjectInfo(instance,null);
        }else
            objInfo = new ObjectInfo(instance,null);
    }

    public String getPath() {
        return JetUUserDefinedClassNode.this.getUnvPath();
    }
    public String toString() {
        return "User Class :" + super.toString();
    }

    public String getInstancePrefix() {
        return "UserDefinedClassNode";
    }

    /**
     * Property name to index map, shared by every user class node.
     */
    private final static HashMap nameIdx = new HashMap(2);
    static {
        nameIdx.put("Description", new Integer(0));//0
        nameIdx.put("Name", new Integer(1));//1
    }

    public HashMap getIndecialMap() {
        return nameIdx;
    }
}
