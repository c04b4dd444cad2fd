package com.mirevo.web.modules.component.client.data;

import java.util.List;
import java.util.Properties;

import jet.dataservice.api.adapter.WGroupModel;
import jet.dataservice.api.adapter.WMetaData;

/**
 * One level in a chain of group models linked through prev and next. Setting one link does not set
 * the other, so both setNext on one model and setPrev on the next are needed to keep the chain
 * walkable both ways.
 */
public class WGroupModelImpl implements WGroupModel {

	/**
	 * @param existedDetailInfoInFooter
	 *            The existedDetailInfoInFooter to set.
	 */
	public void setExistedDetailInfoInFooter(boolean existedDetailInfoInFooter) {
		// The header and footer detail flags default to false and are independent of each other.
		this.existedDetailInfoInFooter = existedDetailInfoInFooter;
	}

	public boolean existedDetailInfoInFooter() {
		return this.existedDetailInfoInFooter;
	}

	/**
	 * @param existedDetailInfoInHeader
	 *            The existedDetailInfoInHeader to set.
	 */
	public void setExistedDetailInfoInHeader(boolean existedDetailInfoInHeader) {
		this.existedDetailInfoInHeader = existedDetailInfoInHeader;
	}

	public boolean existedDetailInfoInHeader() {
		return this.existedDetailInfoInHeader;
	}

	/**
	 * @param attributes
	 *            The attributes to set.
	 */
	public void setAttributes(Properties attributes) {
		// The Properties object is kept by reference, so later changes by the caller are visible
		// here.
		this.attributes = attributes;
	}

	public Properties getAttributes() {
		return this.attributes;
	}

	/**
	 * @param detailMetaDatas
	 *            The detailMetaDatas to set.
	 */
	public void setDetailMetaDatas(List detailMetaDatas) {
		this.detailMetaDatas = detailMetaDatas;
	}

	public List getDetailMetaDatas() {
		return this.detailMetaDatas;
	}

	/**
	 * @param groupLevel
	 *            The groupLevel to set.
	 */
	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	public int getGroupLevel() {
		return this.groupLevel;
	}

	/**
	 * @param groupLowestLevelInFooter
	 *            The groupLowestLevelInFooter to set.
	 */
	public void setGroupLowestLevelInFooter(int groupLowestLevelInFooter) {
		this.groupLowestLevelInFooter = groupLowestLevelInFooter;
	}

	public int getGroupLowestLevelInFooter() {
		return this.groupLowestLevelInFooter;
	}

	/**
	 * @param groupLowestLevelInHeader
	 *            The groupLowestLevelInHeader to set.
	 */
	public void setGroupLowestLevelInHeader(int groupLowestLevelInHeader) {
		this.groupLowestLevelInHeader = groupLowestLevelInHeader;
	}

	public int getGroupLowestLevelInHeader() {
		return this.groupLowestLevelInHeader;
	}

	/**
	 * @param groupMetaData
	 *            The groupMetaData to set.
	 */
	public void setGroupMetaData(WMetaData groupMetaData) {
		// groupMetaData and groupMetaDatas are separate fields. Setting one does not update the
		// other.
		this.groupMetaData = groupMetaData;
	}

	public WMetaData getGroupMetaData() {
		return this.groupMetaData;
	}

	/**
	 * @param groupMetaDatas
	 *            The groupMetaDatas to set.
	 */
	public void setGroupMetaDatas(List groupMetaDatas) {
		this.groupMetaDatas = groupMetaDatas;
	}

	public List getGroupMetaDatas() {
		return this.groupMetaDatas;
	}

	/**
	 * @param next
	 *            The next to set.
	 */
	public void setNext(WGroupModel next) {
		this.next = next;
	}

	public WGroupModel getNext() {
		return this.next;
	}

	/**
	 * @param prev
	 *            The prev to set.
	 */
	public void setPrev(WGroupModel prev) {
		this.prev = prev;
	}

	public WGroupModel getPrev() {
		return this.prev;
	}

	private WGroupModel prev;
	private WGroupModel next;
	private List groupMetaDatas;
	private WMetaData groupMetaData;
	private int groupLowestLevelInHeader;
	private int groupLowestLevelInFooter;
	private int groupLevel;
	private List detailMetaDatas;
	private Properties attributes;
	private boolean existedDetailInfoInHeader;
	private boolean existedDetailInfoInFooter;
}
