package com.mirevo.web.beans.controls;

/**
 * An item of a context menu. A menu factory makes the items of its kind and adds them to one
 * another, so a menu is a tree of items.
 */
public abstract class MenuItem {
}
