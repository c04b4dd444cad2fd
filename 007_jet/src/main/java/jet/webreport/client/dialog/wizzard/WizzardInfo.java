/*
 * Gathers a wizard's steps, help id and orFinishFroof numbers and serializes them into one
 * JavaScript object literal, handing each step to StepInfo.toJSON.
 */
package jet.webreport.client.dialog.wizzard;

import jet.web.dhtml.DHTMLUtil;

public class WizzardInfo
{
    public int helpId;

    public String id;

    private StepInfo[] stepInfos;

    public int[] orFinishFroof;


    public WizzardInfo(String id, int helpId, int[] froof, StepInfo[] infos)
    {
        this.id = id;
        this.helpId = helpId;
        this.orFinishFroof = froof;

        this.stepInfos = infos;
    }


    /**
     * Returns the stored array itself, so a caller's changes show up in later toJSON output.
     */
    public StepInfo[] getStepInfos()
    {
        return this.stepInfos;
    }


    public String toJSON()
    {
        StringBuffer buf = new StringBuffer();

        buf.append("{");

        // A null array drops the key entirely, while an empty one yields stepInfos:[],. Each block
        // ends with a comma because helpId always follows.
        if (this.stepInfos != null)
        {
            buf.append("stepInfos:[");
            for (int i = 0; i < this.stepInfos.length; i++)
            {
                buf.append(this.stepInfos[i].toJSON());
                if (i != this.stepInfos.length - 1)
                    buf.append(",");
            }
            buf.append("],");
        }
        if (this.orFinishFroof != null)
        {
            // Numbers are written bare, so {1,3} becomes orFinishFroof:[1,3],.
            buf.append("orFinishFroof:[");
            for (int i = 0; i < this.orFinishFroof.length; i++)
            {
                buf.append(this.orFinishFroof[i]);
                if (i != this.orFinishFroof.length - 1)
                    buf.append(",");
            }
            buf.append("],");
        }

        buf.append("helpId:" + this.helpId + ","
                + "id:\"" + DHTMLUtil.toScriptString(this.id) + "\"");

        buf.append("}");

        return buf.toString();
    }

}
