/*
 * Hands out DHTML services. The no-argument getters return the DHTMLService singleton under three
 * interfaces. The PID variants return the client service of the HttpRptServer that ClientContext
 * holds for that PID, and the request variant first reads the PID from the request.
 */
package jet.web.dhtml;

import com.mirevo.web.client.ClientContext;

import javax.servlet.http.HttpServletRequest;

import jet.server.intf.jrs.ManagedService;

public class DHTMLServiceFactory
{
  public static final DHtmlAPI getDHTMLAPI()
  {
    return DHTMLService.getInstance();
  }

  public static final DHTMLClientService getDHTMLClientService()
  {
    return DHTMLService.getInstance();
  }

  public static final ManagedService getMangedService()
  {
    return DHTMLService.getInstance();
  }

  public static final DHTMLClientService getDHTMLClientService(HttpServletRequest req) throws Exception {
    String PID = DHTMLUtil.GetPID(req);
    return getDHTMLClientService(PID);
  }

  public static final DHTMLClientService getDHTMLClientService(String PID) {
    return ClientContext.getInstance().getHttpRptServer(PID, new HttpServletRequest[0]).getDHTMLClientService();
  }
}
