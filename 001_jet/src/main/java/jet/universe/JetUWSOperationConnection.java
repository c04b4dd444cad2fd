/*
 * Holds one web service operation as a connection: the service, port type, operation and input
 * message names are stored as QName properties, next to a timeout that defaults to 180 and a
 * response-status flag. Input parameters are JetUWSElement children that share the child list with
 * table view children, so both getWSElements and getTableSize filter that list by type.
 * addTableViewsDirectly rebuilds the table views from the models of the transform relation schema.
 * createNew builds a new connection from deep copies of the metadata, schema, elements and support
 * info. getALLRefParamAndFml walks the element trees to collect the database resources that
 * element values name.
 */
package jet.universe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.namespace.QName;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.dataengine.util.DSLog;
import jet.dataengine.xml.MetadataContainerImpl;
import jet.universe.webservice.JetUQName;
import jet.universe.webservice.JetUWSElement;

import toolkit.db.TableInfo;

public class JetUWSOperationConnection extends JetUXMLConnection
{
    //Fields of web service connections
    public JetUQName serviceName = new JetUQName(this, "ServiceName");
    public JetUQName portTypeName = new JetUQName(this, "PortTypeName");
    public JetUQName operationName = new JetUQName(this,"OperationName");
    public JetUQName inputMessageName = new JetUQName(this,"InputMessageName");
    /**
     * Starts at 180 when never set, and is read and written as an int through getTimeout and
     * setTimeout.
     */
    public JetNumber timeout = new JetNumber(this,"TimeOut", 180);
    public JetBoolean useResponseStatus = new JetBoolean(this,"UseResponseStatus",false);

    private static DSLog log = DSLog.getDSLog(JetUWSOperationConnection.class.getName());

    /**
     * Gets all input parameters of WS operation.
     *
     * @return JetUWSElement[]
     */
    public JetUWSElement[] getWSElements()
    {
        // Only JetUWSElement children are returned, in child order, and other children are
        // skipped; with none, the result is an empty array, not null.
        Vector children = getChildren();
        ArrayList wsElements = new ArrayList();
        for (int i = 0; i < children.size(); i++)
        {
            if (children.get(i) instanceof JetUWSElement)
                wsElements.add((JetUWSElement)children.get(i));
        }

        return (JetUWSElement[])wsElements.toArray(new JetUWSElement[wsElements.size()]);
    }

    /**
     * Sets the input parameters.
     *
     * @param wsElements JetUWSElement[]
     */
    public void setWSElements(JetUWSElement[] wsElements)
    {
        // A null array leaves the current elements in place, while an empty array removes them
        // all.
        if (wsElements == null)
            return;

        // Existing elements are removed before the new ones are added, so the call replaces the
        // elements rather than merging with them.
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            if (children.get(i) instanceof JetUWSElement)
            {
                JetUWSElement child = (JetUWSElement)children.get(i);
                remove(child);
            }
        }

        // New elements are added after any remaining children, in the order of the array.
        for (int i = 0; i < wsElements.length; i++)
        {
            add(wsElements[i]);
        }
    }

    public QName getServiceName()
    {
        // The cast relies on the property holding a QName, as setServiceName stores.
        return (QName)serviceName.get();
    }

    public void setServiceName(QName serviceName)
    {
        this.serviceName.set(serviceName);
    }

    public QName getPortTypeName()
    {
        return (QName)portTypeName.get();
    }

    public void setPortTypeName(QName portTypeName)
    {
        this.portTypeName.set(portTypeName);
    }

    public QName getOperationName()
    {
        return (QName)operationName.get();
    }

    public void setOperationName(QName operationName)
    {
        this.operationName.set(operationName);
    }

    public QName getInputMessageName()
    {
        return (QName)inputMessageName.get();
    }

    public void setInputMessageName(QName inputMessageName)
    {
        this.inputMessageName.set(inputMessageName);
    }

    public int getTimeout()
    {
        return timeout.get();
    }

    public void setTimeout(int timeout)
    {
        this.timeout.set(timeout);
    }

    public String getUniqueName() {
        return null;
    }

    public void setUseResponseStatus(boolean useResponseStatus)
    {
        this.useResponseStatus.set(useResponseStatus);
    }

    public boolean getUseResponseStatus()
    {
        return useResponseStatus.get();
    }

    private boolean checkName(String name)
    {
        return true;
    }

    public String getInstancePrefix()
    {
        return "WSOperationConnection";
    }

    public void addTableViewsDirectly()
    {
        // The schema is read first, but the views are dropped even when there is no schema, so a
        // connection without a schema ends up with no table views.
        JetUTransformRelationSchema schema = getTransformRelationSchema();

        removeTableViews();

        if (schema != null)
        {
            String schemaName = schema.getResourceName();
            JetUTransformRelationModel[] models = schema.getJetUTransformRelationModels();
            // Each model becomes one table view named after the model, and createTableInfo gets
            // the schema name, the model name and the constant 1. A SQLException is only logged,
            // so that model gets no view while the others still do.
            for (int j = 0; j < models.length; j++)
            {
                JetUTransformRelationModel model = models[j];
                String tableName = model.getResourceName();
                TableInfo ti = null;
                try
                {
                    ti = createTableInfo(null, schemaName, tableName, 1);
                } catch (SQLException e)
                {
                    logger.debug("Create tableInfo error with "+schemaName+" and "+tableName,e);
                }
                if (ti != null)
                    addTableView(tableName,ti);
            }
        }
    }

    private void removeTableViews()
    {
        int size = 0;
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            if (children.get(i) instanceof JetUTableView)
            {
                removeTableView((JetUTableView)children.get(i));
            }
        }
    }

    public int getTableSize()
    {
        // Only JetUTableView children are counted; web service elements and support info are not.
        int size = 0;
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            if (children.get(i) instanceof JetUTableView)
            {
                size++;
            }
        }
        return size;
    }


    /**
     * Creates a new connection as the same config with this connection,but the children is
     * deep dup.
     *
     * @return JetUConnection
     */
    public JetUConnection createNew()
    {
        JetUWSOperationConnection newOpConn = new JetUWSOperationConnection();
        // copyProperties copies the property values first. The metadata, schema, elements and
        // support info are then given deepDup copies, so the new connection holds its own children
        // instead of this connection's objects.
        JetObject.copyProperties(newOpConn, this);

        MetadataContainerImpl xmlMetadata = this.getXMLMetadata();
        if (xmlMetadata != null)
            newOpConn.setXMLMetadata((MetadataContainerImpl)xmlMetadata.deepDup());

        JetUTransformRelationSchema schema = getTransformRelationSchema();
        if (schema != null)
        {
            newOpConn.setTransformRelationSchema((JetUTransformRelationSchema)schema.deepDup());
        }

        JetUWSElement[] wsElement = getWSElements();
        if (wsElement != null)
        {
            JetUWSElement[] newElements = new JetUWSElement[wsElement.length];
            for (int i = 0; i < newElements.length; i++)
            {
                newElements[i] = (JetUWSElement)wsElement[i].deepDup();
            }
            newOpConn.setWSElements(newElements);
        }
        // getSupportInfo must return an object here, and its copy is added straight as a child.
        JetUSupportInfo newSPInfo = getSupportInfo();
        newOpConn.add(newSPInfo.deepDup());

        return newOpConn;
    }

    public boolean addTableView(JetUTableView tableview)
    {
        // A view whose resource name already exists is refused with false. Otherwise it is added
        // and then InitAfterCreate(null) runs on it, in that order.
        if (!isNameExist(tableview.getResourceName()))
        {
            add(tableview);
            tableview.InitAfterCreate(null);
            return true;
        }
        return false;
    }


    public JetUDatabase getDatabase() {
        // The parent must be a JetUWebServiceConnection for the cast to succeed, and with no
        // parent the result is null.
        JetUWebServiceConnection websCon = (JetUWebServiceConnection)getParent();
        JetUDatabase db = null;
        if( websCon!=null){
            db = websCon.getDatabase();
        }
        return db;
    }

    public Vector getALLRefParamAndFml(){
        JetUDatabase db = getDatabase();
        Vector result = new Vector();
        JetUWSElement[] elements = getWSElements();
        // Each top-level element is walked recursively, and all matches collect in one vector in
        // walk order, with no check for duplicates.
        for( int i = 0 ; i<elements.length ; i++ ){
            getChildRefParamAndFml(db ,elements[i] ,result);
        }
        return result;
    }

    private void getChildRefParamAndFml(JetUDatabase db ,JetUWSElement elem ,Vector result){
        if( elem!=null ){
            JetUWSElement element = elem;
            int valueType = element.getValueType().get();
            String value = element.getValue();
            // Values of type 0 are not looked up. Any other type treats the value as a resource
            // name in the database and skips names that match nothing, so db must be non-null
            // whenever such an element exists.
            if ( valueType!=0 ){
                JetUResourceEntity resEntity = db.getResourceByName( value ) ;
                if( resEntity!= null ){
                    result.add(resEntity);
                }
            }

            Vector children = elem.getChildren();
            for( int i = 0 ;i<children.size() ;i++ ){
                // Every child is cast to JetUWSElement, so an element tree may hold only elements.
                JetUWSElement childElem = (JetUWSElement)children.get(i);
                getChildRefParamAndFml(db ,childElem ,result);
            }

        }
    }

}
