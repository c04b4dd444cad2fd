/*
 * Declares getters and setters for four int settings: ref, target, legend type and field index.
 */
package com.mirevo.web.modules.designer;

public interface Target
{

    public int getRef();

    public int getTarget();

    public int getLegendType();

    public int getFIndex();

    public void setRef(int ref);

    public void setTarget(int target);

    public void setLegendType(int index);

    public void setFIndex(int fIndex);

}
