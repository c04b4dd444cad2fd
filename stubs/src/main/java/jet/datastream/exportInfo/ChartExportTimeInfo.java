// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream.exportInfo;

public interface ChartExportTimeInfo {
}
