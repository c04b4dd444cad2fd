package jet.universe;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.JetObjInspector.ObjectInfo;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.log.JRLogger;
import jet.universe.exception.DocException;
import jet.util.WildcardMatcher;

/**
This class implements the Universe Database 
Folder objects of the data universe. A database
folder is a folder for storing database fake nodes.
Database folders also contain other database folders.

<CODE>JetUDBFolder</CODE> is used programmatically through 
the JetUTree derived methods. See the JetUTree class.
<BR>
*/
public class JetUDBFolder extends JetUTree
    implements 
    		JetUDocNode
{   
    /** Table folder type */
    public static final int TYPE_TABLE = 0;
    /** View folder type */
    public static final int TYPE_VIEW = 1;
    /** Synonym folder type */
    public static final int TYPE_SYNONYM = 2;
    
    /** Name of JetUDBFolder */
    public JetString  name = new JetString( this, "Name" );
    /** Description on JetUDBFolder */
    public JetString  desc = new JetString( this, "Description" );
    /** Type of JetUDBFolder */
    public JetEnumeration folderType = new JetEnumeration(this, "FolderType", 37);
    
    transient ObjectInfo objInfo = null;

  
    private static JRLogger logger = JRLogger.getLogger(JetUDBFolder.class.getName());

    //
    // Constructors
    ///////////////////////////////////////////////////////////

    /** 
    Constructs a default JetUDBFolder instance.
    */
    public JetUDBFolder()
    {
        // The hook runs inside the constructor, so a subclass override runs before that subclass's
        // own field initializers have been applied.
        initialize();
    }

    /**
    Constructs an JetUDBFolder with specific name and description.

    @param  strName     Name of JetUDBFolder
    @param  strDesc     Description on JetUDBFolder
    */
    public JetUDBFolder( String strName, String strDesc )
    {
        initialize();
        
        // Name and description are set after initialize(), so the hook cannot overwrite the values
        // passed in.
        setName( strName );
        setDesc( strDesc );
    }

	/**
	 * Hook for subclass initialization; does nothing here
	 */
	protected void initialize()
    {
	}

	
	/**
	* Add a child node to this folder and return it
	*/
	public JetObject add(JetObject child, int pos) {
	    // Returns the child itself so callers can cast it back to its concrete type, as
	    // addDBFakeNode does.
	    super.add( child, pos );
	    return child;
	}

	//
    // Properties Functions
    ///////////////////////////////////////////////////////////
    
 	/**
     * get name of JetUDBFolder
     * @return name
     */
    public String getName()
    {
        return name.get();
    }

	/**
	 * set the name of JetUDBFolder
	 */
	public void setName( String strName )
    {
        name.set( strName );
    }
	
	/**
	 * get description on JetUDBFolder
	 */
	public String getDesc()
    {
        return desc.get();
    }
	
	/**
     * set the description of JetUDBFolder
     */
	public void setDesc( String strDesc )
    {
        desc.set( strDesc );
    }
	
	/**
	 * get the type of this JetUDBFolder
	 */
	public int getType()
    {
	    return folderType.intValue();
    }

	/**
	 * set the type of this JetUDBFolder
	 */
	public void setType( int iType )
    {
        // Any integer is stored; a value other than the three TYPE_ constants falls through to the
        // default branch unchanged.
        switch( iType )
        {
        case TYPE_TABLE:
            folderType.set( new Integer(TYPE_TABLE ) );
            break;
            
        case TYPE_VIEW:
            folderType.set( new Integer(TYPE_VIEW ) );
            break;
            
        case TYPE_SYNONYM:
            folderType.set( new Integer(TYPE_SYNONYM ) );
            break;
            
        default:
            folderType.set( new Integer(iType) );
            break;
        }
    }
	
	/**
	 * get FolderTree
	 */
	public JetUFolderTree getFolderTree()
    {
		// Every ancestor must implement JetUDocNode, or the cast throws. Returns null when no
		// JetUFolderTree is above this folder.
		JetUDocNode parent = (JetUDocNode) getParent();
	    
		while( parent != null )
        {
	        if( parent instanceof JetUFolderTree )
            {
	            return ((JetUFolderTree)parent).getFolderTree();
            }
	        
	        parent = (JetUDocNode) parent.getParent();
        }
	    
	    return null;
    }

	/**
	 * check if this folder is directly under a JetUFolderTree
	 */
	public boolean isRootFolder()
    {
		JetUDocNode parent = (JetUDocNode) getParent();
	    
		// Only the direct parent is checked; a null parent gives false.
		if( parent instanceof JetUFolderTree )
	    {
	        return true;
	    }
	    
	    return false;
    }


	/**
	 * check if a folder exists at the given locator
	 */
	public boolean IsFolderExistByLocator(String strLocator)
    {
	    JetUDBFolder dbFolder = getFolderByLocator( strLocator );
	    
	    if( dbFolder != null )
        {
	        return true;
        }
	    
	    return false;
    }

	/**
	 * check for a fake node with the same name in all nodes in this folder
	 */
	public boolean IsFakeNameExistAll( String strName )
    {
	    JetUDBFakeNode  fakeNode = null;
	    Vector   fakeVec = new Vector();
	    int     size = 0;
	    int     i=0;

	    fakeVec = getAllDBFakeNodes();
	    
	    size = fakeVec.size();
        
	    for( i=0; i< size; i++ )
        {
	        fakeNode = (JetUDBFakeNode) fakeVec.elementAt( i );
	        // The match ignores case and covers fake nodes in all nested subfolders, not just
	        // direct children.
	        if( strName.equalsIgnoreCase( fakeNode.getName() ) )
            {
	            return true;
            }
        }
	    
	    return false;
    }

	/**
	 * check for a direct subfolder with the same name
	 */
	public boolean IsFolderNameExist( String strName )
    {
	    JetUDBFolder folder = getFolderByName( strName );
	    
	    if( folder != null )
        {
	        return true;
        }
	    
	    return false;
    }

	/**
	 * get JetUDBFolder path
	 */
	protected String getPath()
    {
	    // Empty when the parent is not a JetUDBFolder, which makes this folder the root of the
	    // locator space.
	    String retStr = "";
	    JetObject parentNode = null;
	    
	    parentNode = (JetObject) getParent();
	    
	    if( parentNode instanceof JetUDBFolder )
        {
	        retStr = ((JetUDBFolder)parentNode).getLocator();
        }
	    
	    return retStr;
    }

	/**
	 * get JetUDBFolder locator
	 */
	public String getLocator()
    {
	    // The root's own name never appears in a locator. For example, the root gives "/", its
	    // child "Sales" gives "/Sales", and that child's child "Q1" gives "/Sales/Q1".
	    String strPath = getPath();
	    if( strPath.equals("") )
        {
	        return "/";
        }
	    
	    if( strPath.equals( "/" ) )
        {
	        return strPath + getName();
        }
	    else
        {
	        return strPath + "/" + getName();
        }
    }

	/**
	 * get the topmost DBFolder above this folder
	 */
	public JetUDBFolder getRootFolder()
    {

		// Climbs while the parent is a JetUDBFolder; returns this when the parent is anything else
		// or null.
		JetUDBFolder retNode = this;
		JetUTree treeNode =  (JetUTree) getParent();
	    
		while( treeNode instanceof JetUDBFolder )
        {
	        retNode = (JetUDBFolder) treeNode;
	        treeNode =  (JetUTree) treeNode.getParent();
        }
	    
	    return retNode;
    }

	/**
	 * add a new subfolder with the given name and description
	 */
	public JetUDBFolder addFolder(String strName, String strDesc)
    {
	    
	    JetUDBFolder folder = new JetUDBFolder( strName, strDesc );
	    return addFolder( folder );
    }

	/**
	 * add folders along an absolute locator, creating missing ones under the root folder
	 */
	public JetUDBFolder addFolder(String strLocator) throws DocException
    {     	    
	    // Only absolute locators are accepted. The path is always resolved from the root folder,
	    // whichever folder this is called on.
	    if( !strLocator.startsWith( "/" ) )
	    {
	        throw new DocException( 1, strLocator );
	    }
	    
	    // StringTokenizer skips empty tokens, so "//a//b/" resolves like "/a/b", and "/" alone
	    // returns the root folder.
	    StringTokenizer tokLocator = new StringTokenizer( strLocator, "/" );
	    
	    JetUDBFolder curNode = getRootFolder();
	    String strNewFolder = "";
	    JetUDBFolder newFolder = null;
	    JetUDocNode tempNode = null;
	    
	    while( tokLocator.hasMoreTokens() )
        {
	        strNewFolder = tokLocator.nextToken();
	        tempNode = curNode.getChildByName( strNewFolder );
	        
	        // A fake node with the same name blocks the path. Folders created for earlier segments
	        // stay in the tree when this throws.
	        if( tempNode != null && 
      		      tempNode instanceof JetUDBFakeNode )
	        {
	            throw new DocException( 1, strLocator );
	        }
	        
	        if(tempNode == null )
            {
	            curNode = curNode.addFolder( strNewFolder, "" );
            }
	        else
            {
	            // Any existing child with this name that is not a fake node is treated as a
	            // folder.
	            curNode = (JetUDBFolder)tempNode;
            }
        }
	    
	    return curNode;
   
    }

	/**
	 * get First Child node by its name
	 */
	protected JetUDocNode getChildByName( String strName )
    {
	    Vector  childrenVec = getChildren();
	    int     iSize = childrenVec.size();
	    JetUDocNode node = null;
	    
	    for( int i=0; i< iSize; i++ )
        {
	        node = (JetUDocNode) childrenVec.elementAt( i );
	        // Returns the first child whose name matches ignoring case; every child must have a
	        // non-null name.
	        if( node.getName().equalsIgnoreCase( strName ) )
            {
	            return node;
            }
        }
	    
	    return null;
    }

	/**
	 * add a DBFolder
	 */
	public JetUDBFolder addFolder( JetUDBFolder folder )
    {
	    add( folder );
	    return folder;
    }


	/**
	 * get a Subfolder by its name
	 */
	public JetUDBFolder getFolderByName( String strName )
    {
	    JetUDocNode   retNode = getChildByName( strName );
	    // Only the first same-named child is considered. If that child is a fake node, this
	    // returns null even when a folder with that name follows it.
	    return ( retNode != null && retNode instanceof JetUDBFolder ) ? (JetUDBFolder)retNode : null;
    }

	/**
	 * get the number of all descendant nodes
	 */
	public int getChildrenSize()
    {
	    // Counts all descendants at every depth, not just direct children.
	    Vector retVec = getAllChildren();
	    return retVec.size();
    }

	
	/**
	 * add DBFakeNode 
	 */
	public JetUDBFakeNode addDBFakeNode( JetUTableView tableview )
    {
	    // The fake node takes its name from the table view's resource name, and also copies its
	    // description.
	    JetUDBFakeNode  fakenode = new JetUDBFakeNode( tableview.getResourceName(), tableview.getDesc() );
	    return (JetUDBFakeNode) add( fakenode );
    }

	/**
	 * delete this folder
	 */
	public boolean delete(boolean bMsg)
    {
	    JetUTree  parentNode = (JetUTree) getParent();
	
	    // A root folder has no JetUDBFolder parent, so it is never deleted. Otherwise, fake nodes
	    // below this folder are detached first, and then this folder is removed from its parent.
	    if( parentNode instanceof JetUDBFolder )
        {
	        ((JetUDBFolder)parentNode).removeSubNode( this );
	        ((JetUDBFolder)parentNode).remove( this );
	        return true;
        }
	    
	    return false;
    }

	/**
	 * delete a fake node
	 */
	public JetUDocNode removeFakeNode( JetUDBFakeNode node ) throws SecurityException
    {
	    return (JetUDocNode) remove( node );
    }

	/**
	 * remove a subnode
	 *
	 */
	public void removeSubNode( JetUDocNode node )
    {
	    // A fake node is removed from this folder. For a subfolder, the fake nodes in its subtree
	    // are removed from their own parents, and the subfolders themselves stay in place.
	    if( node instanceof JetUDBFakeNode )
        {
	        removeFakeNode( (JetUDBFakeNode)node );
        }
	    else if( node instanceof JetUDBFolder )
        {
	        Vector subNodesVec = ((JetUDBFolder)node).getChildren();
	        int    iSize = subNodesVec.size();
	        JetUDocNode subNode = null;
	        
	        for( int i=0; i< iSize; i++ )
            {
	            subNode = (JetUDocNode) subNodesVec.elementAt( i );
	            ((JetUDBFolder)node).removeSubNode( subNode ); 
            }
        }

    }

	/**
	 * check if JetUDBFolder contains reports ( but it only contains database components )
	 */
	public boolean containsReports()
    {
	    // Database folders hold only database components, so this is always false.
	    return false;
    }

	/**
	 * check if JetUDBFolder contains fake nodes
	 */
	public boolean containsFakeNodes()
    {
	    // True if any fake node exists anywhere in the subtree.
	    return ( getAllDBFakeNodes().size() > 0 ) ? true : false; 
    }

	/**
	 * get all children nodes which is DBFakeNode
	 */
	public Vector getAllDBFakeNodes()
    {
	    Vector subNodes = null;
	    Vector retVec = new Vector();
	    
	    subNodes = getChildren();
	    
	    if( subNodes != null )
        {
	        getDBFakeNodes( subNodes, retVec );
        }
	    
	    return retVec;
    }

	/**
	 * get all children nodes of Folder
	 */
	public Vector getAllChildren()
    {
	    Vector subNodes = null;
	    Vector retVec = new Vector();
	    
	    subNodes = getChildren();
	    
	    if( subNodes != null )
        {
	        getAllChildren( subNodes, retVec );
        }
	    
	    return retVec;
    }
	
	
	/**
	 * get all children nodes of Folder recursively
	 */
	protected void getAllChildren( Vector subNodes, Vector childrenNodes )
    {
	    // Pre-order walk: each node is added before its descendants, so a folder always precedes
	    // its contents.
	    int iSize = subNodes.size();
	    JetUDocNode nodeElement = null; 
	    
	    for( int i=0; i< iSize; i++ )
        {
	        nodeElement = (JetUDocNode) subNodes.elementAt( i );
            childrenNodes.addElement( nodeElement );
            if( nodeElement instanceof JetUDBFolder )
            {
                getAllChildren( ((JetUDBFolder)nodeElement).getChildren(), childrenNodes );
            }
	       
        }
	    
    }
    
    /**
     * Get a child node by absolute or relative locator.
     */
	public JetUDocNode getChildByLocator( String strLocator )
    {
		JetUDBFolder rootNode = getRootFolder();
	    
	    // "/" gives the root folder. A leading slash resolves from the root; anything else
	    // resolves from this folder.
	    if( strLocator.equals( "/" ) )
        {
	        return rootNode;
        }
	    
	    if( strLocator.startsWith( "/" ) )
        {
	        return rootNode.getChildByRelativeLocator(
                strLocator.substring("/".length()));
        }

	    return getChildByRelativeLocator( strLocator );
    }

	/**
	 * get a child node by relative locator
	 */	
	public JetUDocNode getChildByRelativeLocator( String strRelativeLocator )
    {
    
	    // The locator is split at the first slash. For example, "a/b/c" looks up folder "a" and
	    // then resolves "b/c" inside it. Intermediate segments must name folders, while the last
	    // segment may name any child.
	    int iIndexOfPathSeparator = strRelativeLocator.indexOf(
            "/");
	    
	    if(iIndexOfPathSeparator == -1)
	    {
	        return getChildByName( strRelativeLocator );
	    }
	    
	    String strChildName = strRelativeLocator.substring( 0, iIndexOfPathSeparator );

	    JetUDBFolder docNode = getFolderByName( strChildName );
	    
	    if(docNode != null)
	    {
	        return docNode.getChildByRelativeLocator(
                    strRelativeLocator.
                    substring(iIndexOfPathSeparator + "/".length()));
	    }

	    return null;
    }

	/**
	 * find a DBFolder by absolute or relative locator
	 */
	public JetUDBFolder getFolderByLocator( String strLocator )
    {
		JetUDBFolder rootNode = getRootFolder();
	    
	    if( strLocator.equals( "/" ) )
        {
	        return rootNode;
        }
	    
	    if( strLocator.startsWith( "/" ) )
        {
	        return rootNode.getFolderByRelativeLocator(
                strLocator.substring("/".length()));
        }

	    return getFolderByRelativeLocator( strLocator );
    }

	/**
	 * get Folder by relative locator
	 */
	public JetUDBFolder getFolderByRelativeLocator( String strRelativeLocator )
    {
	    int iIndexOfPathSeparator = strRelativeLocator.indexOf(
            "/");
	    
	    if(iIndexOfPathSeparator == -1)
	    {
	        // Unlike getChildByRelativeLocator, the last segment must also name a folder.
	        return getFolderByName( strRelativeLocator );
	    }
	    
	    String strChildName = strRelativeLocator.substring( 0, iIndexOfPathSeparator );
	    
	    JetUDBFolder docNode = getFolderByName( strChildName );
	    
	    if(docNode != null)
	    {
	        return docNode.getFolderByRelativeLocator(
                    strRelativeLocator.
                    substring(iIndexOfPathSeparator + "/".length()));
	    }

	    return null;
    }

	/**
	 * collect fake nodes of the given nodes recursively
	 */
	public void getDBFakeNodes( Vector subNodes, Vector leafNodes )
    {
	    int iSize = subNodes.size();
	    JetUDocNode nodeElement = null; 
	    
	    for( int i=0; i< iSize; i++ )
        {
	        nodeElement = (JetUDocNode) subNodes.elementAt( i );
	        
	        // Collects fake nodes depth-first in child order; nodes of any other type are skipped.
	        if( nodeElement instanceof JetUDBFakeNode )
            {
	            leafNodes.addElement( nodeElement );
            }
	        else if( nodeElement instanceof JetUDBFolder )
            {
	            getDBFakeNodes( ((JetUDBFolder)nodeElement).getChildren(), leafNodes );
            }
        }

    }    

	/**
	 * get Items by name
	 */	
	public Vector getItemsByName( 
            String strWildcard )
    {
		Vector retVec = new Vector();
	    Vector subNodesVec = getAllChildren();
	    int    iSize = subNodesVec.size();
	    JetUDocNode subNode = null;
	    
	    for( int i=0; i< iSize; i++ )
        {
	        subNode = (JetUDocNode) subNodesVec.elementAt( i );
	        // Matching always ignores case and covers all descendants, including both folders and
	        // fake nodes.
	        if( subNode.isMatch( strWildcard, true ) )
            {
	            retVec.addElement( subNode );
            }
        }
	    
	    return retVec;
    }

	/**
	 * get DBFakeNode by name
	 */
	public JetUDBFakeNode getDBFokeNodeByName( String strName )
    {
	    // Searches direct children only; getDBFakeNodeFromAllByName searches the whole subtree.
	    Vector childrenVec = getChildren();
	    int    iSize = childrenVec.size();
	    JetUDocNode node = null;
	    
	    for( int i=0; i< iSize; i++ )
        {
	        node = (JetUDocNode) childrenVec.elementAt( i );
	        if( node instanceof JetUDBFakeNode && 
                node.getName().equalsIgnoreCase( strName ) )
            {
	            return (JetUDBFakeNode) node;
            }
        }
	    
	    return null;
    }

	/**
	 * get DBFakeNode from all by name
	 */
	public JetUDBFakeNode getDBFakeNodeFromAllByName( String strName )
    {
	    Vector fakeNodeVec = getAllDBFakeNodes();
	    int    iSize = fakeNodeVec.size();
	    JetUDocNode node = null;
	    
	    for( int i=0; i< iSize; i++ )
        {
	        node = (JetUDocNode) fakeNodeVec.elementAt( i );
	        if( node instanceof JetUDBFakeNode && 
                node.getName().equalsIgnoreCase( strName ) )
            {
	            return (JetUDBFakeNode) node;
            }
        }
	    
	    return null;
    }
	
	/**
     * Returns true if the node matches the passed in string
     * 
     * @param strFind Search string that uses wildcards
     * @param bIgnoreCase true to ignore case in the match 
     * @return boolean true if a match is found
     */
	public boolean isMatch( String strFind, boolean bIgnoreCase )
    {
	    // Only the folder name is matched; the description is ignored.
	    return WildcardMatcher.matchWildcard( getName(), strFind, bIgnoreCase );
    }
	
	/**
	 * Create object information for JetUDBFolder
	 */
	protected void createObjectInfo()
    {
		objInfo = new ObjectInfo(this, null);
    }
    
    /**
     * Return object information of JetUDBFolder
     */
    public ObjectInfo getObjectInfo()
	{
        // Built lazily; the field is transient, so it is rebuilt on first use after
        // deserialization.
        if (objInfo == null)
        {
            createObjectInfo();
        }
        
        return objInfo;
    }
	
	/**
     * Return locator of JetUDBFolder
     *
     * @return Locator of JetUDBFolder
	 */
	public String toString()
    {

	    // Uses the locator, so the result depends on where the folder sits in the tree.
	    return getLocator();
    }
	
	public String getInstancePrefix()
    {
        return "DBFolder";
    }    	

    /// Maps property names to their indices for import and export.
    
    private static final HashMap nameIdx = new HashMap(3);
    
    static {
    	// Keys must equal the property names given to the JetString and JetEnumeration fields. The
    	// indices follow this map, not the order in which the fields are declared.
    	nameIdx.put ("Description", new Integer(0));
    	nameIdx.put ("Name", new Integer(1));
    	nameIdx.put ("FolderType", new Integer(2));
    }
    public HashMap getIndecialMap() {
    	return nameIdx;
    }

}
