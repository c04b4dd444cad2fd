/*
 * Declares plain int get/set pairs only, so each implementer decides any limits on the values.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

/**
 * A component's position, stacking order and size in pixels.
 */
public interface Geometric {

	int getX();

	int getY();

	int getZ();

	int getW();

	int getH();

	void setX(int x);

	void setY(int y);

	void setZ(int z);

	void setW(int w);

	void setH(int h);
}
