/*
 * Keeps an ordered list of child objects for a resource tree node and keeps the universe's map
 * table in step with the tree. When the container is created or added, every resource entity below
 * it is registered in the map table; before removal, those entities are unregistered. add detaches
 * a child from its previous parent, links it to this container and marks this object modified. The
 * similarity and equality checks compare class and resource name, then look up each child by name
 * in the other container.
 */
package jet.universe;

import java.util.Enumeration;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.log.JRLogger;

public abstract class JetUResourceContainer extends JetUDBTreeNode implements JetContainable
{
	/**
	 * Ordered children; add and remove keep each member's parent link pointing at this container.
	 */
	protected Vector children = new Vector();

	private static JRLogger logger = JRLogger.getLogger(JetUResourceContainer.class.getName());

	/**
	 * Initial size of the explicit stack arrays in AddEntitiesToMapTable, and the amount they grow
	 * by each time they fill.
	 */
	private static final int CountStep = 10;

	public JetUResourceContainer()
	{
		super();
	}

	public JetUResourceContainer(String strName, String strDesc)
	{
		super(strName, strDesc);
	}

	public void InitAfterCreate()
	{
		AfterAdd();
	}

	public void BeforeRemove()
	{
		// getMapTable returns null while the container is outside a universe, and then nothing is
		// unregistered.
		UMapTable table = getMapTable();
		if (table != null)
			RemoveEntitiesFromMapTable(table);
	}

	/**
		call after adding to the universe
	*/
	public void AfterAdd()
	{
		UMapTable table = getMapTable();
		if (table != null)
			AddEntitiesToMapTable(table); // Add this entire tree to the map table.
	}

	/**
	 * @return a copy of the children vector
	 */

	public Vector getChildren()
	{
		// Shallow copy: callers may change the returned list without affecting children, but the
		// elements are shared.
		return (Vector) children.clone();
	}
	
	/**
	 * @return Enumeration of children.
	 */
	public Enumeration getChildrenEnumeration()
	{
		// Enumerates the live vector, not a copy.
		return children.elements();
	}
	
	public JetObject add(JetObject child)
	{
		// A position of -1 tells the two-argument add to append.
		return this.add(child, -1);
	}	
	
	public synchronized JetObject add(JetObject child, int pos)
	{

		if (child != null)
		{

			JetContainable oldContainer = child.getParent();
			if (oldContainer != null)
			{
				// A child already in this container is returned unchanged, so a new pos does not
				// reorder it.
				if (oldContainer == this)
					return child;
				else
					oldContainer.remove(child);
			}

			if (pos == -1)
			{
				children.addElement(child);
			}
			else
			{
				// Vector throws ArrayIndexOutOfBoundsException when pos is negative (other than
				// -1) or larger than the size.
				children.insertElementAt(child, pos);
			}
			child.setParent(this);
			this.objectModified();
		}

		return child;
	}

	public JetObject remove(JetObject child)
	{
		// Marks the object modified even when the child is not a member; a non-member keeps its
		// parent.
		objectModified();
		if (children.contains(child))
		{
			children.removeElement(child);
			child.setParent(null);
		}

		return child;
	}

	/**
	 * @param index Removes a child at designated position
	 */
	public synchronized JetObject remove(int index)
	{
		// elementAt throws if index is outside 0..size-1.
		return remove((JetObject) this.children.elementAt(index));
	}

	/**
	 * Removes all children
	 */
	public void removeall()
	{
		// Iterates over a snapshot because remove shrinks children while the loop runs.
		Vector children = (Vector) this.getChildren().clone();
		int iSize = children.size();
		for (int i = 0; i < iSize; i++)
			remove((JetObject) children.elementAt(i));
	}

	public void broadcast(JetObject sender, int iMessage)
	{
		int iSize;

		iSize = children.size();
		int iIndex = 0;

		while (iIndex < iSize)
		{
			JetObject xobj = (JetObject) this.children.elementAt(iIndex++);

			// Skipping the sender keeps the message from being sent back to it; containable
			// children pass it further down.
			if (!xobj.equals(sender) && xobj instanceof JetContainable)
				((JetContainable) xobj).broadcast(sender, iMessage);
		}
	}

	/**
	 * Helper method - adds the entities of this entire tree to the map table.
	 */
	void AddEntitiesToMapTable(UMapTable table)
	{
		// Walk the tree iteratively with an explicit stack to avoid recursive calls.

		int stackSize = CountStep;
		// Depth-first preorder walk where each stack level holds a child list and the index of the
		// next sibling. Example: root has [A,B] and A has [C]. Root pushes ([A,B],1) and visits A.
		// A pushes ([C],1) and visits C. C is a leaf, so the pop loop drops [C] (1 is not below 1)
		// and then takes B from [A,B], moving its pointer to 2. B is a leaf, so the pop loop drops
		// [A,B] and SP reaches 0, which ends the walk.
		Vector[] childrenStack = new Vector[stackSize];
		int[] childrenPointerStack = new int[stackSize];
		int SP = 0;
		JetObject currentObj = this;
		Vector vecChildren;

		do
		{
			if (currentObj instanceof JetUResourceEntity)
			{
				table.addElement((JetUResourceEntity) currentObj);
			}

			if ((currentObj instanceof JetContainable)
				&& (vecChildren = ((JetContainable) currentObj).getChildren()).size() != 0)
			{
				// The stack is full at the current depth, so both arrays grow by CountStep with
				// their contents copied over.
				if (SP >= stackSize)
				{
					// Expand stack
					Vector[] cs = new Vector[stackSize + CountStep];
					int[] cps = new int[stackSize + CountStep];
					System.arraycopy(childrenStack, 0, cs, 0, stackSize);
					System.arraycopy(childrenPointerStack, 0, cps, 0, stackSize);
					childrenStack = cs;
					childrenPointerStack = cps;
					stackSize += CountStep;
				}
				// Push
				childrenStack[SP] = vecChildren;
				// The pointer starts at 1 because element 0 becomes the current object right away.
				childrenPointerStack[SP++] = 1;

				currentObj = (JetObject) vecChildren.elementAt(0);
			}
			else
			{

				// Pop
				for (; SP > 0; SP--)
				{
					vecChildren = childrenStack[SP - 1];
					int t = childrenPointerStack[SP - 1];
					// A level with no siblings left is dropped by the loop's SP--; an empty stack
					// ends the do-while.
					if (t < vecChildren.size())
					{
						currentObj = (JetObject) vecChildren.elementAt(t);
						childrenPointerStack[SP - 1]++;
						break;
					}
				}
			}
		}
		while (SP > 0);
	}

	/**
	 * Helper method - removes the entities of this tree from the map table.
	 */
	void RemoveEntitiesFromMapTable(UMapTable table)
	{
		// Recurses only into JetUResourceContainer children and unregisters JetUResourceEntity
		// children at each level.
		Vector children = this.getChildren();
		int iSize = children.size();
		JetObject child = null;
		for (int i = 0; i < iSize; i++)
		{
			child = (JetObject) children.elementAt(i);
			if (child instanceof JetUResourceContainer)
				((JetUResourceContainer) child).RemoveEntitiesFromMapTable(table);
			if (child instanceof JetUResourceEntity)
				table.removeElement((JetUResourceEntity) child);
		}
	}	
	
	/**
	 * A similar Container means the Container's children are all similar.
	 * The container may have different descriptions.
	 * The Container may have different universe and database.
	 */
	public boolean isSimilar(JetUResourceContainer container)
	{

		//check class name
		if (this.getClass().getName().equals(container.getClass().getName())
			|| (this instanceof JetUTableView)
			|| (container instanceof JetUTableView))
		{
			//pass
		}
		else
		{
			// The class test passes when either side is a JetUTableView, but the final return
			// still requires both to be table views or both to share a class.
			return false;
		}

		//check resource name
		if (!name.equal(container.name))
			return false;

		return ((this instanceof JetUTableView && container instanceof JetUTableView) 
				|| (this.getClass().getName().equals(container.getClass().getName())))
				&& this.isEqualChildren(container);
	}

	public boolean isEqualChildren(JetUResourceContainer container)
	{
		Vector children;
		// For a JetUQueriable, its fields are compared instead of its children.
		if(this instanceof JetUQueriable)
			children = ((JetUQueriable)this).getFields();
		else
			children = this.getChildren();
		
		Vector tChildren;
		if(container instanceof JetUQueriable)
			tChildren = ((JetUQueriable)container).getFields();
		else
			tChildren = container.getChildren();
		
		// Each entry of this must be found in the other, and the other may have extras. Example:
		// [ID,NAME] against [NAME,ID,AGE] is true; the reverse fails on size.
		if (children.size() <= tChildren.size())
		{
			boolean bRet = true;
			boolean isQuery = container instanceof JetUQuery;
			for (int i = 0; i < children.size(); i++)
			{
				if(children.get(i) instanceof JetUDBTreeNode)
				{
					JetUDBTreeNode child = (JetUDBTreeNode) children.get(i);
	
					JetUDBTreeNode tChild =
						JetUResourceContainer.findNodeByName(
							tChildren,
							child.getResourceName());
	
					if (tChild == null)
					{
						bRet = false;
						break;
					}
					else if(isQuery && child instanceof JetUFldQueryField && child.getClass().getName().equals(tChild.getClass().getName()))
					{
						// Query fields of the same class must also name the same table, ignoring
						// case.
						bRet = ((JetUFldQueryField)child).getTableName().equalsIgnoreCase(((JetUFldQueryField)tChild).getTableName());
						if(!bRet)
							break;
					}
				}
				else
				{
					JetObject childObject = (JetObject) children.get(i);
					JetObject nodeObject = null;
					boolean isEqualObject = false;
					// Children that are not tree nodes are matched by instance name only when both
					// universes share a file name (case-insensitive); otherwise they are not
					// checked.
					if(container.getUniverse().getFullFileName().equalsIgnoreCase(this.getUniverse().getFullFileName()))
					{
						for(int j=0; j<tChildren.size(); j++)
						{
							if(tChildren.get(j) instanceof JetObject)
							{
								nodeObject = (JetObject) tChildren.get(j);
								if(nodeObject.getInstName().equals(childObject.getInstName()))
								{
									isEqualObject = true;
									break;
								}
							}
						}
						if(!isEqualObject)	//Universe内名字相同的那个对象不存在
						{	
							bRet = false;
							break;
						}
					}
				}
			}
			return bRet;
		}

		return false;
	}

	public boolean isEqual(JetUResourceContainer container)
	{
		// Equal means the base node comparison holds and the children match.
		boolean bRet = super.isEqual(container);

		//check children
		if (bRet)
		{
			bRet = isEqualChildren(container);
		}

		return bRet;
	}

	 public boolean isSimilar(JetUDBTreeNode container)
	{
		// A node that is not a container is never similar to one.
		return (container instanceof JetUResourceContainer) && isSimilar((JetUResourceContainer)container);
	}

	 public boolean isEqual(JetUDBTreeNode container)
	{
		return (container instanceof JetUResourceContainer) && isEqual((JetUResourceContainer)container);
	}

	/** 
	  * get children by class name
	  */
	  Vector getChildren(String className)
	{
		// Matches the exact class name only, so subclasses are excluded.
		Vector ret = new Vector(1);

		for (int i = 0; i < children.size(); i++)
		{
			JetObject obj = (JetObject) children.get(i);
			if (obj.getClass().getName().equals(className))
			{
				ret.add(obj);
			}
		}

		return ret;
	}

	  Vector getExtChildren(String className){
		 Vector ret = new Vector(1);
		  Class cls = null;
		  try
		  {
			  // An unknown class name is logged and yields an empty vector; otherwise subclasses
			  // of the class are included.
			  cls = Class.forName(className);
		  } catch (ClassNotFoundException e)
		  {
			  if (logger.isErrorEnabled()){
				  logger.error("", e);
			  }
		  }
		  if (cls == null)
			  return ret;

		 for (int i = 0; i < children.size(); i++)
		 {
			 JetObject obj = (JetObject) children.get(i);
			if(cls.isAssignableFrom(obj.getClass())){
			   ret.add(obj);
			}
		 }

		return ret;
	}


	public boolean equalTo(JetUResourceContainer container)
	{
		return this.isEqual(container);
	}

	/**
	 * @see JetUDBTreeNode#equalsTo(JetUDBTreeNode)
	 */
	public boolean equalsTo(JetUDBTreeNode node)
	{
		return this.isEqual(node);
	}	
	
	 public boolean isEqualTo(JetUResourceContainer container)
	{
		return this.isEqual(container);
	}
}
