/*
 * Holds the data for a crosstab as three grid models kept side by side, one each for columns, rows
 * and aggregates, together with a null flag and a pair of records for maximum and minimum values.
 * It does no computing of its own: callers fill the grids and records and read them back through
 * plain accessors, and it can be passed along as a data fragment.
 */
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.CrosstabGridViewerDataModel;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.WRecord;
import jet.dataservice.api.adapter.grid.GridViewerDataModel;
import jet.dataservice.impl.adapter.grid.GridViewerDataModelImpl;

public class CrosstabGridViewerDataModelImpl implements CrosstabGridViewerDataModel, DataFragment
{
    /**
     * Reported by isNULL; it stays false unless setNULL changes it, since the constructor sets it
     * to false again.
     */
    private boolean nullFlag = false;

    private GridViewerDataModel colGridViewer = null;
    private GridViewerDataModel rowGridViewer = null;
    private GridViewerDataModel aggGridViewer = null;

    /**
     * Both records start null and change only through their setters; nothing here derives them
     * from the grids.
     */
    private WRecord maxRecord;
    private WRecord minRecord;

    /**
     * Each grid is created empty up front, so the getters return a usable model until a setter
     * replaces it, possibly with null.
     */
    public CrosstabGridViewerDataModelImpl()
    {
        this.nullFlag = false;

        this.colGridViewer = new GridViewerDataModelImpl();
        this.rowGridViewer = new GridViewerDataModelImpl();
        this.aggGridViewer = new GridViewerDataModelImpl();
    }

    /**
     * @return Returns the colGridViewer.
     */
    public GridViewerDataModel getColGridViewer()
    {
        return colGridViewer;
    }

    /**
     * @return Returns the rowGridViewer.
     */
    public GridViewerDataModel getRowGridViewer()
    {
        return rowGridViewer;
    }

    /**
     * @return Returns the aggGridViewer.
     */
    public GridViewerDataModel getAggGridViewer()
    {
        return aggGridViewer;
    }

    /**
     * @return Returns the nullFlag.
     */
    public boolean isNULL()
    {
        return nullFlag;
    }

    /**
     * @param nullFlag
     *            The nullFlag to set.
     */
    public void setNULL(boolean nullFlag)
    {
        this.nullFlag = nullFlag;
    }

    /**
     * @param colGridViewer
     *            The colGridViewer to set.
     */
    public void setColGridViewer(GridViewerDataModel colGridViewer)
    {
        // The setters keep the caller's object by reference, so later changes to it show through
        // the getters.
        this.colGridViewer = colGridViewer;
    }

    /**
     * @param rowGridViewer
     *            The rowGridViewer to set.
     */
    public void setRowGridViewer(GridViewerDataModel rowGridViewer)
    {
        this.rowGridViewer = rowGridViewer;
    }

    /**
     * @param aggGridViewer
     *            The aggGridViewer to set.
     */
    public void setAggGridViewer(GridViewerDataModel aggGridViewer)
    {
        this.aggGridViewer = aggGridViewer;
    }

	public WRecord getMaxRecord() {
		return maxRecord;
	}

	public void setMaxRecord(WRecord maxRecord) {
		this.maxRecord = maxRecord;
	}

	public WRecord getMinRecord() {
		return minRecord;
	}

	public void setMinRecord(WRecord minRecord) {
		this.minRecord = minRecord;
	}
}
