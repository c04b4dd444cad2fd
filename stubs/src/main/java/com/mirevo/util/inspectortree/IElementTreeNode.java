// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.util.inspectortree;

import java.util.Properties;

public interface IElementTreeNode {

	default void add(IElementTreeNode iElementTreeNode) {
	}

	default Properties getAttrs() {
		return null;
	}

	default int getChildCount() {
		return 0;
	}

	default IElementTreeNode getChildNodeAt(int i) {
		return null;
	}

	default String getDispName() {
		return null;
	}

	default String getName() {
		return null;
	}

	default int getType() {
		return 0;
	}

	default void insertNode(IElementTreeNode iElementTreeNode, int i) {
	}

	default boolean isDisabled() {
		return false;
	}

	default boolean removable() {
		return false;
	}

	default void setAttr(String string, String string2) {
	}

	default void setAttrs(Properties properties) {
	}

	default void setDisabled(boolean b) {
	}

	default void setDispName(String string) {
	}

	default void setEditabled(boolean b) {
	}

	default void setShowProperties(boolean b) {
	}

	default void setType(int i) {
	}

	default boolean showProperties() {
		return false;
	}
}
