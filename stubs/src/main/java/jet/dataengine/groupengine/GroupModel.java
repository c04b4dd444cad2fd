// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.groupengine;

import java.util.Vector;
import jet.connect.DbColDesc;

public class GroupModel {

	public String specFuncName;

	public GroupModel() {
	}

	public GroupModel(DbColDesc dbColDesc, DbColDesc[] dbColDescs, GroupModel groupModel, int i, int i2, int i3, int[] is, String string) {
	}

	public GroupModel(DbColDesc dbColDesc, DbColDesc[] dbColDescs, GroupModel groupModel, int i, int i2, int i3, int[] is, String string, int i4) {
	}

	public String getFullGroupByName() {
		return null;
	}

	public GFLogic getGFLogic() {
		return null;
	}

	public int getGroupIndex() {
		return 0;
	}

	public Vector getGroupfilter() {
		return null;
	}

	public Object getKeyName() {
		return null;
	}

	public Object getModelCreater() {
		return null;
	}

	public int getOrderBeforeGrouping() {
		return 0;
	}

	public static int getOrderForString(Object object) {
		return 0;
	}

	public String getOtherName() {
		return null;
	}

	public Preprocess getPreprocess() {
		return null;
	}

	public ReOrder getReOrder() {
		return null;
	}

	public DbColDesc[] getReprocess() {
		return null;
	}

	public Vector getSiblings() {
		return null;
	}

	public SpecFunc getSpecFunc() {
		return null;
	}

	public SpecGroupName getSpecGroupName() {
		return null;
	}

	public int getTopN() {
		return 0;
	}

	public Object isKeepSpecOther() {
		return null;
	}

	public boolean isSpecifiedOrder() {
		return false;
	}

	public GroupModel nextGroupModel() {
		return null;
	}

	public GroupModel nextToMe() {
		return null;
	}

	public GroupModel prevGroupModel() {
		return null;
	}

	public void setBottomN(int i) {
	}

	public void setBreaker(NormalGroupBreaker normalGroupBreaker) {
	}

	public void setGroupByDeny(boolean b) {
	}

	public void setGroupFilter(Vector vector, Vector vector2) {
	}

	public void setKeyName(Object object) {
	}

	public void setModelCreater(Object object) {
	}

	public void setOtherName(String string) {
	}

	public void setOverallSeries(boolean b) {
	}

	public void setPrevGroupModel(GroupModel groupModel) {
	}

	public void setQualifiedName(String string) {
	}

	public void setReOrder(int[] is) {
	}

	public void setReprocess(DbColDesc[] dbColDescs) {
	}

	public void setSeries(boolean b) {
	}

	public void setSkip(int i) {
	}

	public void setSpecFunc(DbColDesc dbColDesc) {
	}

	public void setSpecGroupName(DbColDesc dbColDesc) {
	}

	public void setSpecInfo(boolean b, String string) {
	}

	public void setSpecifiedOrder(RangGroupBreaker rangGroupBreaker, Object object) {
	}

	public void setTopN(int i) {
	}
}
