// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

import java.util.Hashtable;

public class SectionInfo extends Hashtable {

	public SectionInfo() {
	}

	public int getCurX() {
		return 0;
	}

	public int getCurY() {
		return 0;
	}

	public String getDsid() {
		return null;
	}

	public Object getGroup() {
		return null;
	}

	public Object getIndex() {
		return null;
	}

	public int getType() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public boolean isExpand() {
		return false;
	}

	public Object isExpandWithHeader() {
		return null;
	}

	public boolean isHorizontal() {
		return false;
	}

	public boolean isShow() {
		return false;
	}

	public boolean isShowParent() {
		return false;
	}

	public Object isTileDetailSection() {
		return null;
	}
}
