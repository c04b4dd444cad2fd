package jet.universe;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JetObjInspector.ObjectInfo;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.log.JRLogger;

/**
The JetUDBTreeNode class is an abstract tree node class.
It can be used as the base class
for more specific database tree nodes.

<BR>
**/
public abstract class JetUDBTreeNode extends JetUTreeNode
{   

    /** name of JetUDBTreeNode */
	public JetString name 	= new JetString( this, "Name" );
	/** description on JetUDBTreeNode */
    public JetString desc 	= new JetString( this, "Description" );
    
    /** ObjectInfo of node */
	transient ObjectInfo objInfo = null;
    
	private static JRLogger logger = JRLogger.getLogger(JetUDBTreeNode.class.getName());
	
    //
    // Constructors
    ///////////////////////////////////////////////////////////
    
	/**
	 * Constructs an JetUDBTreeNode instance
	 */
	public JetUDBTreeNode()
	{
		
	}
	
	/**
	 * Constructs an JetUDBTreeNode instance with given name and description
	 * 
	 * @param strName Name of new node
	 * @param strDesc Description of new node
	 */
	public JetUDBTreeNode( String strName, String strDesc )
	{
		// Sets the properties directly rather than through the setters, so subclass overrides of
		// the setters are not invoked here.
		name.set( strName );
		desc.set( strDesc );
	}
    
    //
    // Properties functions
    ////////////////////////////////////////////////////////////
    
 
    /**
     * Get name of JetUDBTreeNode
     * 
     * @return string Name of JetUDBTreeNode
     */
	public String getResourceName()
	{
		return( name.get() );
	}

	/**
	 * set name of JetUDBTreeNode
	 * 
	 * @param strName Name of JetUDBTreeNode
	 */
	public void setResourceName( String strName )
	{
		name.set( strName );
	}
	

	/**
	 * Get description of JetUDBTreeNode
     * 
	 * @return String description of JetUDBTreeNode
	 */
	public String getDesc()
	{
		return( desc.get() );
	}

	/**
	 * set description of JetUDBTreeNode
	 * 
	 * @param strDesc Description of JetUDBTreeNode
	 */
	public void setDesc( String strDesc )
	{
		desc.set( strDesc );
	}

    /**
     * set parent of JetUDBTreeNode
     * 
     * @param parent Parent node of JetUDBTreeNode
     */
    public void setParent( JetContainable parent )
    {
    	// BeforeRemove runs before the parent is cleared, so the hook can still reach the parent
    	// and the database.
    	if ( parent == null )
        {
        	BeforeRemove();
        }
        
        super.setParent( parent );
    }
    
    /**
     * To initialize after the node have been loaded from file
     */
    public void afterInit()
    {
        // The superclass initialization runs first, so properties are loaded before InitAfterLoad
        // sees them.
        super.afterInit();
        InitAfterLoad(); 
    }
    
    /**
     * Called within afterInit()<BR>
     * To initialize data other than properties
     * This should be overriden in inherit class to execute customize operation 
     */
    public void InitAfterLoad()
    {
        
    }
    
    /**
     * To initialize the node after it have been created<BR>
     * This should be overriden in inherit class to execute customize operation
     */
    public void InitAfterCreate()
    {
        
    }
    
    /**
     * To Initialize thte node after it had been added into the document tree
     * This should be overriden in inherit class to execute customize operation
     */
    public void AfterAdd()
    {
    
    }
    
    /**
     * Execute when the node is going to be removed
     * This should be overriden in inherit class to execute customize operation
     */
    public void BeforeRemove()
    {
        
    }
    
    /**
     * Get MapTable of the document which this node belong to
     * 
     * @return UMapTable MapTable of the document
     */
    public UMapTable getMapTable()
    {
        // Null when the node is not placed under a JetUDatabase.
        JetUDatabase udb = getDatabase();
        
        if( udb != null )
        {
            return udb.getMapTable();
        }
        
        return null;
    }
    
    /**
     * Get JetUUniverse of the document which this node belongs to
     * 
     * @return JetUUniverse UDB universe
     */
    public JetUUniverse getUniverse()
    {
        JetUDatabase udb = getDatabase();
        
        if( udb != null )
        {
            return udb.getUniverse();
        }
        
        return null;
    }
    
    /**
     * Get JetUDatabase of the document which this node belongs to
     * 
     * @return JetUDatabase UDB database
     */
    public JetUDatabase getDatabase()
    {
        if( this instanceof JetUDatabase ) 	// Avoid a linear search
        {
            return (JetUDatabase) this;
        }
        
        // Walks up the ancestors and returns the nearest JetUDatabase, or null if none exists.
        JetObject parent = (JetObject) getParent();
        
        while( parent != null )
        {
        	if( parent instanceof JetUDatabase )
            {
        		return (JetUDatabase) parent;
            }
            
            parent = (JetObject) parent.getParent();
        }
        
        return null;
        
    }

    //
    // General functions
    ///////////////////////////////////////////////////////////
    
    /**
     * Return string of JetUDBTreeNode
     *
	 * @return String of JetUDBTreeNode
     */
    public String toString()
    {
        String strNode = this.getClass().getName() + "[ " + name.get() + " ]";
        
		return strNode;
    }
    
    

	/**
	 * Create object information for JetUDBTreeNode
	 */
	protected void createObjectInfo()
	{
		objInfo = new ObjectInfo(this, null);
	}

	/**
	 * Return object information of JetUDBTreeNode
     * 
     * @return ObjectInfo Object information of node
	 */
	public ObjectInfo getObjectInfo()
	{
		if (objInfo == null)
		{
			createObjectInfo();
		}

		return (objInfo);
	}
	
	/**
	 * Return whether the field is equal with the specific field or not
	 * 
	 */
	
	public boolean isEqual(JetUDBTreeNode field)
	{
		// Names are compared ignoring case. Any two JetUTableView instances count as the same
		// kind; other nodes must have the exact same class.
		boolean bRet=name.get().equalsIgnoreCase(field.getResourceName()) &&
		( (this instanceof JetUTableView && field instanceof JetUTableView) || ( this.getClass().getName().equals(field.getClass().getName())) )
		;
		if(bRet)
		{
			Hashtable srcProps = getProperties();
			Hashtable targetProps = field.getProperties();
			
			Enumeration e = srcProps.keys();
			while(e.hasMoreElements())
			{
				String propName =  (String)e.nextElement();
				// Only the source's property names are compared, so extra properties on the target
				// are ignored. The target must have every property the source has.
				JetProperty prop = (JetProperty)targetProps.get(propName);
				if(!prop.equal((JetProperty)srcProps.get(propName)))
				{
					bRet =false;
					break;
				}
			}

		}
		return bRet;
	}
	public boolean isSimilar(JetUDBTreeNode node)
	{
		// Requires the exact same class, with no exception for JetUTableView subclasses, and
		// compares only the names.
		return( name.equal(node.name ) && node.getClass().getName().equals(this.getClass().getName()) );
	}
	
	/**
	 * Returns the first match, ignoring case; elements that are not JetUDBTreeNode are skipped,
	 * and null means no match.
	 */
	static public JetUDBTreeNode findNodeByName(  Vector nodes, String name )
    {
		JetUDBTreeNode ret = null;
    	for( int i = 0; i < nodes.size(); i++ )
    	{
    		if( nodes.get(i) instanceof JetUDBTreeNode )
    		{
    			JetUDBTreeNode node = (JetUDBTreeNode)nodes.get(i);
    			if( node.getResourceName().equalsIgnoreCase( name ) )
    			{
	    			ret = node;
	    			break;
    			}
    		}
    	}
    	return ret;
    }
	
	static public JetUDBTreeNode findNodeByName(  Vector nodes, String name, String clsName )
    {
		JetUDBTreeNode ret = null;
    	for( int i = 0; i < nodes.size(); i++ )
    	{
    		if( nodes.get(i) instanceof JetUDBTreeNode )
    		{
    			JetUDBTreeNode node = (JetUDBTreeNode)nodes.get(i);
    			// The name "jet.universe.JetUTableView" matches any JetUTableView subclass; other
    			// class names must match exactly.
    			if( node.getResourceName().equalsIgnoreCase( name ) && 
    				( node.getClass().getName().equals(clsName) ||
    				  (node instanceof JetUTableView && clsName.equals("jet.universe.JetUTableView")))
    				)
    			{
	    			ret = node;
	    			break;
    			}
    		}
    	}
    	return ret;
    }
	
	/**
	 * Same result as isEqual.
	 */
	public boolean equalsTo(JetUDBTreeNode node) {
		return isEqual(node);
	}
}
