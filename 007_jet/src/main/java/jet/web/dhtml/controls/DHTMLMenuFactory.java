/*
 * Builds menus out of ShortCutMenu objects behind the MenuFactory interface, through one shared
 * instance. Every AppendMenu overload casts the given parent to ShortCutMenu and hands the work to
 * its addMenuItem. A parent of any other MenuItem type therefore throws ClassCastException.
 */
package jet.web.dhtml.controls;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import jet.web.dhtml.ShortCutMenu;

public class DHTMLMenuFactory implements MenuFactory
{
	private static DHTMLMenuFactory instance = null;
	private DHTMLMenuFactory()
	{
		
	}
	public static DHTMLMenuFactory getInstance()
	{
		// The null check and the creation run under one lock on the class, so concurrent first
		// calls still produce a single instance.
		synchronized(DHTMLMenuFactory.class)
		{
			if(instance != null)
			{
				return instance;
			}

			instance = new DHTMLMenuFactory();
		}
		
		return instance;
	}
	
	/**
	 * This overload takes enable_alias before type_style but passes them to addMenuItem in the
	 * opposite order. The last overload in the class does the same work with type_style first.
	 */
	public MenuItem AppendMenu(MenuItem parent,String name, String url,
            String target, String icon, boolean enable_alias,int type_style,String action, String alias)
	{
		return ((ShortCutMenu)parent).addMenuItem(name, url, target, icon,type_style, enable_alias, action, alias);
	}
	
	/**
	 * Same as the alias overloads, but without an alias argument, so it forwards to the
	 * seven-argument addMenuItem.
	 */
	public MenuItem AppendMenu(MenuItem parent,String name, String url,
	            String target, String icon,int type_style,boolean enable_alias,String action)
	{
		return ((ShortCutMenu)parent).addMenuItem(name, url, target, icon,type_style,enable_alias,action);
	}
	
	/**
	 * @param name menu name
	 */
	public MenuItem CreateMenu(String name,String url,String target,String icon,int type_style)
	{
		// The menu is built from the same arguments as the item added to it.
		ShortCutMenu menu = new ShortCutMenu(name,url,target,icon,type_style);
		
		// The caller gets the item added to the new menu, not the menu itself.
		return menu.addMenuItem(name, url, target, icon, type_style);
	}
	
	/**
	 * Both arguments are cast to ShortCutMenu, so the child must also be a ShortCutMenu.
	 */
	public void AppendMenu(MenuItem parent, MenuItem child)
	{
		((ShortCutMenu)parent).addMenuItem((ShortCutMenu)child);
	}
	
	public MenuItem AppendMenu(MenuItem parent, String name, String url, String target, String icon, int type_style)
	{
		return ((ShortCutMenu)parent).addMenuItem(name, url, target, icon,type_style);
	}
	
	public MenuItem AppendMenu(MenuItem parent, String name, String url, String target, String icon, int type_style,
            boolean enable_alias, String action, String alias)
	{
		return ((ShortCutMenu)parent).addMenuItem(name, url, target, icon, type_style, enable_alias, action, alias);
	}
}
