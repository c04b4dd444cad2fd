/*
 * Gives QueryInfo typed access for QBEInfo entries. Adds and inserts go to the superclass, and
 * reads cast its results back to QBEInfo.
 */
package jet.api;

public class QueryQBEInfo_2 extends QueryInfo
{

    public QueryQBEInfo_2()
    {
    }

    public QueryQBEInfo_2(int i)
    {
        super(i);
    }

    public void addQBEInfo(QBEInfo qbeinfo)
    {
        super.add(qbeinfo);
    }

    public boolean insertQBEInfo(QBEInfo qbeinfo, int i)
    {
        return super.insert(qbeinfo, i);
    }

    public QBEInfo getQBEInfo(int i)
    {
        return (QBEInfo)getInfo(i);
    }

    /**
     * The array cast succeeds only if getInfos returns an actual QBEInfo array.
     */
    public QBEInfo[] getQBEInfos()
    {
        return (QBEInfo[])super.getInfos();
    }
}
