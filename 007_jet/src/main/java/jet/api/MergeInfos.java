/*
 * Gathers the merge conflicts for one report into mInfo[0..length), which starts at 8 slots. add
 * and remove keep every live entry packed at the front of the array. The src, dest, rsc and info
 * fields are public and are filled by the caller, not by this class.
 */
package jet.api;

import java.util.Hashtable;

/**
 * The conflicts MergeResourceTool finds when it merges a report of src into dest for user uID:
 * mInfo[0..length) with the source resources by class (rsc).
 */
public class MergeInfos {
	public MultiUserDesigner src;
	public MultiUserDesigner dest;
	public String rpthandle;
	public String uID;
	public Resources[] rsc;
	public Hashtable[] info;
	public MergeInfo[] mInfo = new MergeInfo[8];
	public int length;

	public MergeInfos(MultiUserDesigner src, MultiUserDesigner dest, String rpthandle, String uID) {
		this.src = src;
		this.dest = dest;
		this.rpthandle = rpthandle;
		this.uID = uID;
	}

	public void add(MergeInfo mergeInfo) {
		// When the array is full its size doubles: the ninth add copies the 8 entries into 16
		// slots and then stores the new one.
		if (length == mInfo.length) {
			MergeInfo[] more = new MergeInfo[length * 2];
			System.arraycopy(mInfo, 0, more, 0, length);
			mInfo = more;
		}
		mInfo[length++] = mergeInfo;
	}

	/**
	 * Removes the entry, keeping the order of the others.
	 */
	public void remove(MergeInfo mergeInfo) {
		for (int i = 0; i < length; i++) {
			// Matches by identity (==), not equals, and removes only the first match.
			if (mInfo[i] == mergeInfo) {
				System.arraycopy(mInfo, i + 1, mInfo, i, length - i - 1);
				// Clears the freed tail slot so the array holds no stale reference past length.
				mInfo[--length] = null;
				return;
			}
		}
	}
}
