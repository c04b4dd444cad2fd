// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter.components;

public interface Geometric {

	default int getH() {
		return 0;
	}

	default int getW() {
		return 0;
	}

	default int getX() {
		return 0;
	}

	default int getY() {
		return 0;
	}

	default int getZ() {
		return 0;
	}

	default void setH(int i) {
	}

	default void setW(int i) {
	}

	default void setX(int i) {
	}

	default void setY(int i) {
	}

	default void setZ(int i) {
	}
}
