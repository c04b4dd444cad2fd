/*
 * The crosstab files these under row or column titles by IsXHeader.
 */
package com.mirevo.web.beans.report.crosstab;

public class WebRptCTHdDBTitleField extends WebRptCTHdTextField 
{

}
