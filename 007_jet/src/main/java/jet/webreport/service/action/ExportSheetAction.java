/*
 * Exports the active sheet as one byte array: the sheet's CSS wrapped in a style element, followed
 * by the bytes exportReport produces, stored under the result key "data". Any exception along the
 * way gives error code -1 with its message and no data.
 */
package jet.webreport.service.action;

import com.mirevo.util.JDLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Map;

import jet.datastream.Communicator;
import jet.web.dhtml.DHTMLRptSheet;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.UserInfo;
import jet.webreport.service.ActionResultImpl;

public final class ExportSheetAction extends AbstractAction
{
	public ActionResult doAction(ActionParameter param)
	{
		super.log(param);
		ActionResultImpl result = new ActionResultImpl(1);
		
		Map ht = param.getAllParameters();
		// UserInfo joins the parameter map that exportReport receives.
		ht.put("UserInfo", (UserInfo) this.env.getObject("UserInfo"));
		
		try
		{
			DHTMLRptSheet sheet = this.service.getDHTMLRptSheet(this.channel_id, this.rptset_id, this.sheet_id);
			Communicator comm = this.service.ds.getCommunicator(this.rptset_id, this.sheet_id);
			// Runs with the same communicator before exportReport uses it.
			sheet.getDsPage(comm);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
			byte[] b = sheet.exportReport(comm, ht);
			OutputStreamWriter osw = new OutputStreamWriter(bos, Charset.forName("UTF-8"));
			osw.write("<style>");
			sheet.publishCss(osw);
			osw.write("</style>");
			// Flushing pushes the buffered CSS text into bos before the report bytes follow, so
			// CSS "td{}" gives "<style>td{}</style>" and then the report.
			osw.flush();
			bos.write(b);
			result.setResultByKey("data", bos.toByteArray());
			osw.close();
			bos.close();
			result.setErrorCode(0);
		}
		catch (Exception e)
		{
			if (JDLog.isError(2))
			{
				JDLog.error(2, e);
			}
			result.setErrorCode(-1);
			result.setErrorMessage(e.getMessage());
		}
		return result;
    }
}
