/*
 * Holds one resource that a merge found in both catalogs, as public fields the constructor sets
 * once; MergeInfos collects these entries in its growing array.
 */
package jet.api;

/**
 * One resource of a report found in both catalogs while merging: old and new name, resource class,
 * what to do with it (flag), and whether it conflicts or is locked.
 */
public class MergeInfo {
	public String oName;
	public String nName;
	public int type;
	public int flag;
	public boolean conflict;
	public boolean locked;

	public MergeInfo(String oName, String nName, int type, int flag, boolean conflict, boolean locked) {
		this.oName = oName;
		this.nName = nName;
		this.type = type;
		this.flag = flag;
		this.conflict = conflict;
		this.locked = locked;
	}
}
