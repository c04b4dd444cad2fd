/*
 * Writes an HTML form that posts a sort request to the /dhtml servlet path under the current
 * context. doStartTag runs init(), puts a parameter table into the request under the form id and
 * resets the "idx" attribute to "0". It then writes the opening form tag and hidden fields
 * carrying the forward path, form id, session id, report set, report name, target component,
 * dataset flag and operation codes. The tag body is buffered and copied out once by doAfterBody.
 * doEndTag closes the form.
 */
package jet.web.dhtml.taglib;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.Tag;

public class SortTag extends SubTag 
  {
    /**
     * Form method attribute; null becomes "get".
     */
    private String method = null;       
    /**
     * Name of the component the sort applies to; sent as the "comp" field and put in the request
     * parameter table when set.
     */
    private String applyto = null;    
    private boolean dataset = false;
    private String forward = null;    
    private String target = null;  
    
    public SortTag(){    
    }
      
    public int doStartTag() throws JspException {
    	try {
          init();
        
          // With no forward attribute, the request's path info is used, so the servlet can return
          // to the current page.
          if(this.forward == null || this.forward.trim().equals("")){
        	  this.forward =request.getPathInfo();
          }
          service.getDHTMLConfig().getDHTMLServletUrl(SessionID,RptSetId);
          
          StringBuffer buffer = new StringBuffer();
          
          // With no id attribute, cid is the empty string. The parameter table is then stored
          // under "" and the form gets no id or name attribute.
          String cid = this.getId()==null?"":this.getId();
          String tar = this.getTarget()==null?"":this.getTarget();
          Hashtable para = new Hashtable();
          // Stale "applyto" and "parentType" request attributes are removed before this form's own
          // values are set.
          if (this.applyto != null){
        	  if (request.getAttribute("applyto") != null){
        		  request.removeAttribute("applyto");
        	  }
        	  para.put("applyto",this.applyto);
          }
          if (request.getAttribute("parentType") != null){
        	  request.removeAttribute("parentType");
          }
          para.put("parentType","sortform");
          // The table always holds parentType "sortform", plus applyto when that attribute is
          // given; it is stored under the form id.
          request.setAttribute(cid, para);
          if (request.getAttribute("idx") != null){
        	  request.removeAttribute("idx");
          }
          // Resets the "idx" request attribute to "0" each time a sort form starts.
          request.setAttribute("idx", "0");
          buffer.append("<form");    
          if(!cid.equals("")){
              buffer.append( " id=\"").append(cid).append("\"");  
              buffer.append( " name=\"").append(cid).append("\"");
          }
          
      	  buffer.append( " method=\"").append(this.method==null?"get":this.method).append("\"");     
          
      	  // The action is always the /dhtml path, prefixed by the context path when there is one,
      	  // for example "/app/dhtml".
      	  if(request.getContextPath().length()>0){
              buffer.append( " action=\""+request.getContextPath()+"/dhtml\"");
          }else{
              buffer.append( " action=\"/dhtml\"");
          }
          if(!tar.equals("")){
        	  buffer.append( " target=\"").append(tar).append( "\"");
          }          
          buffer.append(">\n");     
          
          //forward
          buffer.append("<input type=\"hidden\" name=\"forward\" value=\"").append(escapeHtml(this.forward)).append("\">\n");
          
          //id
          String XEP_XFORM_ID = "id";
          buffer.append("<input type=\"hidden\" name=\"").append(XEP_XFORM_ID).append("\" value=\"").append(String.valueOf(cid)).append("\">\n");
          
          //session id
          String XEP_SESSION_ID = "sessionid";
          buffer.append("<input type=\"hidden\" name=\"").append(XEP_SESSION_ID).append("\" value=\"").append(escapeHtml(this.SessionID)).append("\">\n");
          
          //j$vm_pid
          buffer.append("<input type=\"hidden\" name=\"").append("j$vm_pid").append("\" value=\"").append(escapeHtml(this.SessionID)).append("\">\n");
          
          //rpt setid
          buffer.append("<input type=\"hidden\" name=\"").append("rptsetid").append("\" value=\"").append(escapeHtml(RptSetId)).append("\">\n");
          
          //rptname
          buffer.append("<input type=\"hidden\" name=\"").append("rptname").append("\" value=\"").append(escapeHtml(RptName)).append("\">\n");
          
          //comp
          String FORMCOMP_KEY = "comp";
          // StringBuffer.append of a null String writes the text "null", so with no applyto
          // attribute this field's value is "null".
          buffer.append("<input type=\"hidden\" name=\"").append(FORMCOMP_KEY).append("\" value=\"").append(this.applyto).append("\">\n");
          
          //isdataset
          String XEP_FORMISDATASET = "isdataset";
          // The boolean is written as the text "true" or "false".
          buffer.append("<input type=\"hidden\" name=\"").append(XEP_FORMISDATASET).append("\" value=\"").append(this.dataset).append("\">\n");
          
          //op
          String OP_KEY = "op";
          // Fixed operation codes, 124 for op and 0 for taglib_op, are sent with every sort form.
          buffer.append("<input type=\"hidden\" name=\"").append(OP_KEY).append("\" value=\"").append(124).append("\">\n");
          
          //taglib_op
          String TAGLIB_OP_KEY = "taglib_op";
          buffer.append("<input type=\"hidden\" name=\"").append(TAGLIB_OP_KEY).append("\" value=\"").append(0).append("\">\n");

          
          this.out.print(buffer.toString());  
          
        } 
    	catch (SocketException se) 
    	{
          // Every path returns EVAL_BODY_BUFFERED, so the body is always evaluated into a
          // BodyContent that doAfterBody later writes out.
          return EVAL_BODY_BUFFERED;
        } 
    	catch (IOException ie)
    	{
          if(ie.getCause() instanceof SocketException)
            return EVAL_BODY_BUFFERED;
        } 
    	catch (Exception e) 
    	{
    	}
    	return EVAL_BODY_BUFFERED ; 
      }

      // Escapes a value for use inside a double-quoted HTML attribute.
      private static String escapeHtml(String value) {
        // A null argument becomes the text "null", which is then escaped like any other value.
        String text = String.valueOf(value);
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
          char c = text.charAt(i);
          // For example, a"b<c becomes a&quot;b&lt;c, so the value stays inside its attribute.
          switch (c) {
            case '&': escaped.append("&amp;"); break;
            case '<': escaped.append("&lt;"); break;
            case '>': escaped.append("&gt;"); break;
            case '"': escaped.append("&quot;"); break;
            case '\'': escaped.append("&#39;"); break;
            default: escaped.append(c);
          }
        }
        return escaped.toString();
      }
      
      public int doAfterBody() throws JspException
      {
        try
        {
          // Copies the buffered body to the enclosing writer, so it appears between the hidden
          // fields and the closing form tag. Returning SKIP_BODY evaluates the body only once.
          BodyContent body = this.getBodyContent();
          JspWriter out = body.getEnclosingWriter();    
          out.print(body.getString());    
        }
        catch (SocketException se) 
      	{
        }
        catch (IOException ie)
      	{
          if(ie.getCause() instanceof SocketException)  ;
        }   
        return Tag.SKIP_BODY;
      }
      
      public int doEndTag() throws JspException 
      {
        try
        {
          StringBuffer buffer = new StringBuffer();	      
          // Closes the form opened in doStartTag. Connection errors are ignored and the rest of
          // the page is still evaluated.
          buffer.append("</form>");          
          this.out.print(buffer.toString());
        }
        catch (SocketException se) 
      	{
        }
        catch (IOException ie)
      	{
          if(ie.getCause() instanceof SocketException)  ;
        }
        return Tag.EVAL_PAGE;
      }
      public String getMethod() {
  		return method;
  	  }
  	  public void setMethod(String method) {
  		this.method = method;
  	  }
  	  public String getApplyto() {
  		return applyto;
  	  }
  	  public void setApplyto(String applyto) {
  		this.applyto = applyto;
  	  }
  	  public boolean isDataset() {
  		return dataset;
  	  }
  	  public void setDataset(boolean dataset) {
  		this.dataset = dataset;
  	  }
  	  public String getForward() {
  		return forward;
  	  }
  	  public void setForward(String forward) {
  		this.forward = forward;
  	  }
  	  public String getTarget() {
  		return target;
  	  }
  	  public void setTarget(String target) {
  		this.target = target;
  	  }
}
