// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

/** A row or a column of a tabular grid: its height or width. */
abstract class GridLine {

	int size;
}
