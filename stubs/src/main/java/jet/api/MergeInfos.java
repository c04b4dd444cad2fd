// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class MergeInfos {

	public MultiUserDesigner dest;

	public Object[] info;

	public int length;

	public MergeInfo[] mInfo;

	public String rpthandle;

	public Resources[] rsc;

	public MultiUserDesigner src;

	public String uID;

	public MergeInfos() {
	}

	public MergeInfos(MultiUserDesigner multiUserDesigner, MultiUserDesigner multiUserDesigner2, String string, String string2) {
	}

	public void add(MergeInfo mergeInfo) {
	}

	public void remove(MergeInfo mergeInfo) {
	}
}
