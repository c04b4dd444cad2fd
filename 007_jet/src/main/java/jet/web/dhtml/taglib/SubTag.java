/*
 * Base class for the DHTML report tags; it gives each subclass the request, response, writer,
 * shared service and config objects, and the session and report identifiers. These come from the
 * nearest enclosing Dhtml tag when init() is called, so subclasses call init() before using any of
 * these fields. With no enclosing Dhtml tag, findAncestorWithClass returns null and init() fails
 * with a NullPointerException when it reads mainTag.service.
 */
package jet.web.dhtml.taglib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLConfig;
import jet.web.dhtml.DHTMLWriter;

public class SubTag extends BodyTagSupport 
{
  /**
   * These three identifiers are null until init() copies them from the enclosing Dhtml tag.
   */
  public String SessionID;
  public String RptSetId;
  public String RptName;    

  public DHTMLClientService  service            = null;  
  public DHTMLConfig dhtmlConfig           = null;
  public DHTMLWriter dhtmlWriter           = null;    
  public HttpServletRequest request        = null;  
  public HttpServletResponse response      = null;  
  public JspWriter out;    
  public Dhtml mainTag          = null; 

  
  public void init() {
    this.request = (HttpServletRequest)this.pageContext.getRequest();
    this.response = (HttpServletResponse)this.pageContext.getResponse();    
    this.mainTag = (Dhtml)this.findAncestorWithClass(this,Dhtml.class);    
    this.service = this.mainTag.service;
    this.dhtmlConfig = this.mainTag.dhtmlConfig;
    this.dhtmlWriter = this.mainTag.dhtmlWriter; 
    
    this.SessionID = this.mainTag.getSessionId();
    this.RptSetId = this.mainTag.getRptSetId();
    this.RptName = this.mainTag.getRptName();

    this.out = this.pageContext.getOut();
  }
  
  /**
   * Delegates to the enclosing Dhtml tag, so init() must have set mainTag first.
   */
  public void includeJsp(String page) throws Exception{
      this.mainTag.includeJsp(page);
  }
  
}
