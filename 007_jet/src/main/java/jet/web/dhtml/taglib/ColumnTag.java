/*
 * Renders one select control inside an enclosing sort or filter form. doStartTag writes hidden
 * inputs for the column, the opening select and its options. doAfterBody then copies the buffered
 * body, and doEndTag closes the select. State comes from request attributes: a numeric idx
 * counter, which each column reads and increments, and a Hashtable stored under parentId that
 * gives the bound table and the form type. A sort form gets three fixed order options; a filter
 * form gets a page of column values plus an optional Next entry.
 */
package jet.web.dhtml.taglib;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

public class ColumnTag extends SubTag {
    private String id = null;
    private String width = null;
    private String height = null;
    private int top = 0;
    private int left = 0;
    private String tagsetid = null;
    private String className = null;
    private String style = null;
    private String parentId = null;
    private String bindColumn = null;
    private String dataType = null;
    private String logic = null;
    /**
     * Number of values shown per filter list; one extra value is fetched to tell whether more
     * exist.
     */
    private int maxsize = 10;

    public ColumnTag() {
    }

    public int doStartTag() throws JspException {
        try {
            this.init();
            int i = 0;
            StringBuffer html = new StringBuffer();
            String id = this.getId() == null ? "" : this.getId();
            String bindColumn = this.getBind_column() == null ? "" : this.getBind_column();
            String dataType = this.getData_type() == null ? "" : this.getData_type();
            // idx must already be a request attribute holding a decimal string; if it is missing
            // or not numeric, parsing throws and the catch below swallows it, so no HTML is
            // written for this column.
            int idx = Integer.parseInt((String) this.request.getAttribute("idx"));
            // The enclosing form must store a Hashtable under parentId with applyto and parentType
            // entries; without it the lookup fails and the column renders nothing.
            Hashtable parentInfo = (Hashtable) this.request.getAttribute(this.parentId);
            String bindTable = (String) parentInfo.get("applyto");
            String parentType = (String) parentInfo.get("parentType");
            String logic = this.getLogic() == null ? "OR" : this.getLogic();
            this.maxsize = this.getMaxsize();
            // Hidden inputs are named parentId.id.suffix, so with parentId f1 and id c2 the form
            // submits f1.c2.id, f1.c2.bind_column and f1.c2.idx.
            html.append("<input type=\"hidden\" name=\"").append(this.parentId + "." + id + "." + "id").append("\" value=\"").append(id).append("\">\n");
            html.append("<input type=\"hidden\" name=\"").append(this.parentId + "." + id + "." + "bind_column").append("\" value=\"").append(bindColumn).append("\">\n");
            html.append("<input type=\"hidden\" name=\"").append(this.parentId + "." + id + "." + "idx").append("\" value=\"").append(idx).append("\">\n");
            if (parentType.equals("filterform")) {
                html.append("<input type=\"hidden\" name=\"").append(this.parentId + "." + id + "." + "logic").append("\" value=\"").append(logic).append("\">\n");
            }

            // Position always comes first, then any custom style is appended as given: top 5, left
            // 10 and style color:red give top:5px;left:10px;color:red.
            String cellStyle = "";
            cellStyle = cellStyle + "top:" + this.top + "px;";
            cellStyle = cellStyle + "left:" + this.left + "px;";
            if (this.style != null) {
                cellStyle = cellStyle + this.style;
            }

            html.append("<select");
            if (this.className != null) {
                html.append(" class=\"" + this.className + "\" ");
            }

            if (this.width != null) {
                html.append(" width=\"" + this.width + "\" ");
            }

            if (this.height != null) {
                html.append(" height=\"" + this.height + "\" ");
            }

            html.append(" style=\"" + cellStyle + "\" ");
            if (!id.equals("")) {
                html.append(" id=\"").append(id).append("\"");
                html.append(" name=\"").append(id).append("\"");
            }

            if (!bindColumn.equals("")) {
                html.append(" bind_column=\"").append(bindColumn).append("\"");
            }

            // A missing data_type attribute falls back to dataType column.
            if (!dataType.equals("")) {
                html.append(" dataType=\"").append(dataType).append("\"");
            } else {
                html.append(" dataType=\"").append("column").append("\"");
            }

            String onchange;
            // Sort forms submit on every change. In filter forms, options carrying a tagaction
            // attribute (Blank and Next) run their value as script, and other options submit the
            // form.
            if (parentType.equals("sortform")) {
                onchange = this.parentId + ".submit();";
                html.append(" onchange=\"").append(onchange).append("\"");
            } else if (parentType.equals("filterform")) {
                onchange = "if (this.options[this.selectedIndex].getAttribute('tagaction') != null) {eval(this.value);} else{ " + this.parentId + ".submit();}";
                html.append(" onchange=\"").append(onchange).append("\"");
            }

            html.append(">\n");
            Hashtable requestmap = new Hashtable();
            requestmap.put("for", "taglib");
            requestmap.put("sessionid", this.SessionID);
            requestmap.put("rptsetid", this.RptSetId);
            requestmap.put("rptname", this.RptName);
            requestmap.put("action", "ColumnTag");
            requestmap.put("applyto", bindTable);
            requestmap.put("bindColumn", bindColumn);
            // The response gives subRptKey for both form types, the current order for sort forms
            // and the locale, under the key local, for filter forms.
            Hashtable responsemap = (Hashtable) this.service.handleDHTMLRunTimeInfo(requestmap);
            String subRptKey = (String) responsemap.get("subRptKey");
            int j;
            String value;
            if (parentType.equals("sortform")) {
                // Order codes: 2 selects No Sort, 0 Ascending and 1 Descending; any other code
                // leaves no option marked selected.
                i = Integer.parseInt((String) responsemap.get("order"));
                html.append("<option ").append("value=\"\"").append(i == 2 ? " selected>" : ">");
                html.append("No Sort").append("</option>\n");
                html.append("<option ").append("value=\"ASCENDING\"").append(i == 0 ? " selected>" : ">");
                html.append("Ascending").append("</option>\n");
                html.append("<option ").append("value=\"DESCENDING\"").append(i == 1 ? " selected>" : ">");
                html.append("Descending").append("</option>\n");
            } else if (parentType.equals("filterform")) {
                Vector returnValues = new Vector();
                Locale locale = (Locale) responsemap.get("local");
                String displayPattern = this.service.getDHTMLDataInfo().getDisplayPattern(this.SessionID, this.RptSetId, this.RptName, subRptKey, bindTable, bindColumn, false, locale);
                // Values are requested from index 0 with room for maxsize + 1 entries. Element 1
                // of the reply is a Vector of display and real value pairs.
                List timeInfoVec = this.service.getDHTMLDataInfo().getComponentDisplayAndRealValues(this.SessionID, this.RptSetId, this.RptName, subRptKey, bindTable, bindColumn, 0, this.maxsize + 1, displayPattern, locale, false);
                i = Integer.parseInt((String) timeInfoVec.get(0));
                Vector dataValues = (Vector) timeInfoVec.get(1);
                boolean hasNext = true;
                j = dataValues.size();
                // one extra value was requested to detect whether more values exist
                if (j == this.maxsize + 1) {
                    // With maxsize 10, an 11th value means more exist: it is dropped and Next is
                    // kept. Ten or fewer values turn Next off.
                    dataValues.remove(j - 1);
                } else if (j <= this.maxsize) {
                    hasNext = false;
                }

                // The blank option carries tagaction, so picking it goes through the script branch
                // of onchange rather than submitting the form.
                html.append("<option tagaction=\"Blank\" value=\"\"></option>\n");

                for (j = 0; j < dataValues.size(); ++j) {
                    String[] pair = (String[]) dataValues.get(j);
                    String display = pair[0];
                    value = pair[1];
                    // Both the real and the display value come from report data and are escaped
                    // before they go into the attribute and the text.
                    html.append("<option value=\"").append(escapeHtml(value)).append("\">");
                    html.append(escapeHtml(display)).append("</option>\n");
                }

                if (hasNext) {
                    // Next runs filter_tagaction with the column's binding, its display pattern
                    // and a start index equal to maxsize, so with maxsize 10 the next page starts
                    // at 10 and holds 10 values.
                    String value1 = "filter_tagaction([['applyto','" + bindTable + "'],['bindColumn','" + bindColumn + "'],['columnId','" + this.getId() + "'],['displayPattern','" + displayPattern + "'],['startIdx','" + (0 + this.maxsize) + "'],['maxSize','" + this.maxsize + "']]" + ")";
                    html.append("<option  tagaction=\"Next\" value=\"").append(value1).append("\">");
                    html.append("(Next...)").append("</option>\n");
                }
            }

            // Raises idx so the next column tag in the same request gets the next index, for
            // example 3 becomes 4. This only happens when rendering succeeds.
            this.request.removeAttribute("idx");
            this.request.setAttribute("idx", String.valueOf(idx + 1));
            // HTML is built in a buffer and printed only here, so a failure earlier writes nothing
            // for this tag.
            this.out.print(html.toString());
        } catch (SocketException e) {
            ;
        } catch (IOException e) {
            if (!(e.getCause() instanceof SocketException)) {
                ;
            }
        } catch (Exception e) {
            ;
        }

        // 2 is EVAL_BODY_BUFFERED, returned even after an exception, so the body is still
        // evaluated and doEndTag still writes the closing select.
        return 2;
    }

    /**
     * Copies the buffered body to the enclosing writer, so body content such as extra option
     * elements lands inside the select. Returning 0 (SKIP_BODY) evaluates the body only once.
     */
    public int doAfterBody() throws JspException {
        try {
            BodyContent body = this.getBodyContent();
            JspWriter out = body.getEnclosingWriter();
            out.print(body.getString());
        } catch (SocketException e) {
            ;
        } catch (IOException e) {
            if (!(e.getCause() instanceof SocketException)) {
                ;
            }
        }

        return 0;
    }

    /**
     * Closes the select opened in doStartTag. Returning 6 (EVAL_PAGE) lets the rest of the page
     * run.
     */
    public int doEndTag() throws JspException {
        try {
            StringBuffer html = new StringBuffer();
            html.append("</select>");
            this.out.print(html.toString());
        } catch (SocketException e) {
            ;
        } catch (IOException e) {
            if (!(e.getCause() instanceof SocketException)) {
                ;
            }
        }

        return 6;
    }

    /**
     * Accessor names with underscores give bean properties such as bind_column, data_type,
     * parent_id and class_name, which the tag's attributes map to.
     */
    public String getBind_column() {
        return this.bindColumn;
    }

    public void setBind_column(String bind_column) {
        this.bindColumn = bind_column;
    }

    public String getData_type() {
        return this.dataType;
    }

    public void setData_type(String data_type) {
        this.dataType = data_type;
    }

    public String getParent_id() {
        return this.parentId;
    }

    public void setParent_id(String parent_id) {
        this.parentId = parent_id;
    }

    public String getLogic() {
        return this.logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public String getClass_name() {
        return this.className;
    }

    public void setClass_name(String className) {
        this.className = className;
    }

    public String getHeight() {
        return this.height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public String getStyle() {
        return this.style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTagsetid() {
        return this.tagsetid;
    }

    public void setTagsetid(String tagsetid) {
        this.tagsetid = tagsetid;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getWidth() {
        return this.width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Overrides the inherited getId so the id attribute is read from this class's own field, which
     * doStartTag uses for names and the Next script.
     */
    @Override
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMaxsize() {
        return this.maxsize;
    }

    /**
     * Returns null for null input. Otherwise it escapes the five characters that break HTML text
     * or quoted attributes; a"b becomes a&quot;b.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int k = 0; k < s.length(); ++k) {
            char c = s.charAt(k);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * maxsize 0 asks for one value; if one comes back it is dropped, leaving only Blank and a Next
     * that starts at index 0.
     */
    public void setMaxsize(int maxsize) {
        this.maxsize = maxsize;
    }
}
