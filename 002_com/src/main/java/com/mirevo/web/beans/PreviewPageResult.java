/*
 * Result object reporting the progress of a page preview: the output file name, whether rendering
 * is finished, and the total and current page numbers. It can only be written to JSON; there is no
 * parse method.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class PreviewPageResult
implements ResultObject
{
  private String fileName;
  private boolean finished;
  private int totalPageNum;
  private int curPageNum;

  public Object toJSONObject()
    throws JSONException
  {
    JSONObject jo = new JSONObject();
    jo.put("fileName", this.fileName);
    // The finished field goes out under "isFinished"; all four keys are always written, and the
    // page numbers read 0 until they are set.
    jo.put("isFinished", this.finished);
    jo.put("totalPageNum", this.totalPageNum);
    jo.put("curPageNum", this.curPageNum);
    return jo;
  }

  public String getObjectClass()
  {
    return getClass().getName();
  }

  public String getFileName() {
    return this.fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public boolean isFinished() {
    return this.finished;
  }

  public void setFinished(boolean finished) {
    this.finished = finished;
  }

  public int getTotalPageNum() {
    return this.totalPageNum;
  }

  public void setTotalPageNum(int totalPageNum) {
    this.totalPageNum = totalPageNum;
  }

  public int getCurPageNum() {
    return this.curPageNum;
  }

  public void setCurPageNum(int curPageNum) {
    this.curPageNum = curPageNum;
  }
}
