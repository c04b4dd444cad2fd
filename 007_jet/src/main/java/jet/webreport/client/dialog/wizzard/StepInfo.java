/*
 * Describes one wizard step and renders it as a JavaScript object literal for the client page;
 * WizzardInfo embeds these literals in its stepInfos array.
 */
package jet.webreport.client.dialog.wizzard;

import jet.web.dhtml.DHTMLUtil;

public class StepInfo
{
    public String id;

    public String label;

    public String jspFile;

    public String description;

    public boolean disabled;

    public boolean isFinished;

    public boolean isHidden;


    /**
     * Stores each argument as given with no checks, so null strings reach DHTMLUtil.toScriptString
     * when toJSON runs.
     */
    public StepInfo(String id, String label, String jspFile, String description,
            boolean disabled, boolean isFinished, boolean isHidden)
    {
        this.id = id;
        this.label = label;
        this.jspFile = jspFile;
        this.description = description;
        this.disabled = disabled;
        this.isFinished = isFinished;
        this.isHidden = isHidden;
    }


    /**
     * Six-argument form for steps that are shown: isHidden is set to false.
     */
    public StepInfo(String id, String label, String jspFile, String description,
            boolean disabled, boolean isFinished)
    {
        this(id, label, jspFile, description, disabled, isFinished, false);
    }


    /**
     * Keys are written unquoted, so the output is a script literal, not strict JSON. Strings are
     * escaped by DHTMLUtil.toScriptString and double-quoted, and booleans are written bare. For
     * label "Data", id "s1" and all flags false, the text starts {label:"Data", and ends
     * isHidden:false,id:"s1"}.
     */
    public String toJSON()
    {
        final String permID = "";

        StringBuffer buf = new StringBuffer();

        buf.append("{label:").append("\"")
                .append(DHTMLUtil.toScriptString(this.label))
                .append("\",");
        buf.append("jspFile:").append("\"")
                .append(DHTMLUtil.toScriptString(this.jspFile))
                .append("\",");
        buf.append("description:").append("\"")
                .append(DHTMLUtil.toScriptString(this.description))
                .append("\",");
        buf.append("disabled:").append(permID).append(this.disabled)
                .append(",");
        buf.append("isFinished:").append(permID)
                .append(this.isFinished)
                .append(",");
        buf.append("isHidden:").append(permID)
                .append(this.isHidden)
                .append(",");
        // id comes last and has no trailing comma, so the literal closes cleanly.
        buf.append("id:").append("\"")
                .append(DHTMLUtil.toScriptString(this.id))
                .append("\"");
        buf.append("}");

        return buf.toString();
    }

}
