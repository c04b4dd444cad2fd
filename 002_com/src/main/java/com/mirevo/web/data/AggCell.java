/*
 * Read-only view of an aggregated cell: measure and detail lists, their metadata lists, and a
 * Vector value.
 */
package com.mirevo.web.data;

import java.util.List;
import java.util.Vector;

public interface AggCell {
	public List getMeasures();
    
    public List getDetails();
    
    public List getMeasureMeta();
    
    public List getDetailMeta();

    public Vector getValue();
}
