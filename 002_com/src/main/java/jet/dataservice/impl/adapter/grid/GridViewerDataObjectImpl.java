/*
 * Pairs a database value with an instance name, forming one item of a grid cell's data list; both
 * are plain stored fields, and the value stays null until setValue is called.
 */
package jet.dataservice.impl.adapter.grid;

import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.grid.GridViewerDataObject;

public class GridViewerDataObjectImpl implements GridViewerDataObject {
    private WDbValue value = null;
    private String instName;
    
    public String getInstName() {
        return this.instName;
    }

    public void setInstName(String instName) {
        this.instName = instName;
    }
    
    public WDbValue getValue() {
        return this.value;
    }

    public void setValue(WDbValue value) {
        this.value = value;
    }


}
