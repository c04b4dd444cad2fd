/*
 * Keeps one shared report service that tracks open report channels by ID, forwards per-channel
 * calls to them and closes expired channels in the background. openReport runs an OpenReportAction
 * through ActionFactory. Channels register through addReportChannel and leave through
 * removeReportChannel, both guarded by the channels map, which also locks channelInfos and the
 * expiry thread's scan. Each channel-ID method resolves the channel through getReportChannel and
 * returns a fixed fallback when the ID is unknown. References are counted: getInstance and the
 * constructor add one, release and destroy take one away, and only the destroy that brings the
 * count to zero or below shuts the service down.
 */
package jet.webreport.service;

import com.mirevo.util.JDLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionParameterImpl;
import jet.webreport.ActionResult;
import jet.webreport.ActiveReportService;
import jet.webreport.ReportChannel;
import jet.webreport.ReportChannelInfo;
import jet.webreport.ReportInfo;
import jet.webreport.Resource;
import jet.webreport.UserInfo;
import jet.webreport.service.action.ActionFactory;

public final class ActiveReportServiceImpl implements ActiveReportService
{
    /**
     * The instance that owns the channel tables and the expiry thread; any later construction only
     * bumps refCount and leaves its own fields unset.
     */
    private static ActiveReportService instance;

    /**
     * Shared by getInstance, the constructor, release and destroy, and changed only under the
     * class lock.
     */
    private static int refCount = 0;

    /**
     * One shared object with error code -1, returned by exportSheet, doAction and saveResult for
     * any unknown channel ID, so a change to it would be seen by every later caller.
     */
    private static ActionResultImpl closedResult = new ActionResultImpl(0);

    static
    {
        closedResult.setErrorCode(-1);
        closedResult.setErrorMessage("Report is closed or invalid channel id.");
    }

    /**
     * Maps channel ID to ReportChannel, and is also the monitor that guards channelInfos and the
     * daemon's scan index.
     */
    private HashMap channels;

    /**
     * Channel infos in registration order; the daemon walks this list one entry per pass.
     */
    private LinkedList channelInfos;

    private DaemonThread daemonThread;

    private DHTMLService dhtmlService;

    /**
     * The first call builds the instance, whose constructor sets refCount to 1, and each later
     * call adds one; pairing every call with release or destroy keeps the count balanced.
     */
    public static ActiveReportService getInstance()
    {
        synchronized (ActiveReportServiceImpl.class)
        {
            // The constructor counts the first instance itself.
            if (instance == null)
                instance = new ActiveReportServiceImpl();
            else
                refCount++;
        }
        return instance;
    }

    /**
     * Drops one reference without shutting anything down, even when the count reaches zero.
     */
    public static void release()
    {
        synchronized (ActiveReportServiceImpl.class)
        {
            --refCount;
        }
    }

    /**
     * A construction while an instance exists only counts a reference and returns, leaving this
     * object's fields null. The first construction creates the tables, starts the expiry thread
     * and publishes itself as instance.
     */
    public ActiveReportServiceImpl()
    {
        synchronized (ActiveReportServiceImpl.class)
        {
            if (instance != null)
            {
                refCount++;
                return;
            }
            else
                refCount++;

            channels = new HashMap();
            channelInfos = new LinkedList();

            daemonThread = new DaemonThread();

            daemonThread.start();

            dhtmlService = DHTMLService.getInstance();

            instance = this;
        }
    }

    /**
     * Acts on the shared instance, not on this object. Only when the count falls to zero or below
     * does it ask the expiry thread to stop, close every channel and clear both tables, and that
     * work runs outside the class lock.
     */
    public void destroy()
    {
        ActiveReportServiceImpl service;
        synchronized (ActiveReportServiceImpl.class)
        {
            refCount--;
            if (refCount > 0)
                return;
            service = (ActiveReportServiceImpl) instance;
        }

        service.daemonThread.cancel();

        // Closing a channel removes it from channels, so the loop runs over a copy.
        for (Iterator it = new ArrayList(service.channels.values()).iterator(); it.hasNext();)
            ((ReportChannel) it.next()).close();
        service.channels.clear();

        service.channelInfos.clear();
    }

    /**
     * Packs userInfo, resource and properties into an OpenReportAction parameter and runs the
     * action ActionFactory creates for it. Any exception is logged and turned into a result with
     * error code -1 and the exception's message.
     */
    public ActionResult openReport(UserInfo userInfo, Resource resource,
            Properties properties)
    {
        ActionResultImpl result = null;

        ActionParameterImpl op = new ActionParameterImpl(
                "OpenReportAction");
        op.setParameter("UserInfo", userInfo);
        op.setParameter("Resource", resource);
        op.setParameter("Properties", properties);

        try
        {
            // No channel exists yet, so the environment offers no channel, report or sheet ID. It
            // exposes only the DHTMLService under that name and returns null for any other lookup.
            ActionEnv env = new ActionEnv()
            {
                public String getChannelID()
                {
                    return null;
                }

                public String getReportID()
                {
                    return null;
                }

                public String getActiveSheetID()
                {
                    return null;
                }

                public Object getObject(String service)
                {
                    if ("DHTMLService".equals(service))
                        return ActiveReportServiceImpl.this.dhtmlService;
                    return null;
                }
            };

            // If the action returns something other than an ActionResultImpl, the cast throws, and
            // the catch below turns that into an error result.
            result = (ActionResultImpl) ActionFactory.createAction(op, env)
                    .doAction(op);
        }
        catch (Exception ex)
        {
            if (JDLog.isError(2))
                JDLog.error(2, ex);

            result = new ActionResultImpl(0);
            result.setErrorCode(-1);
            result.setErrorMessage(ex.getMessage());
        }

        return result;
    }

    /**
     * Registers the channel under its info's channel ID. A second channel with an ID already
     * present replaces the map entry, while its info is appended to channelInfos again.
     */
    public void addReportChannel(ReportChannel channel)
    {
        synchronized (channels)
        {
            ReportChannelInfo info = channel.getChannelInfo();
            channels.put(info.getChannelID(), channel);
            channelInfos.add(info);
        }
    }

    /**
     * Unknown IDs are ignored; the info is taken out of the list by equality.
     */
    public void removeReportChannel(String channelID)
    {
        synchronized (channels)
        {
            ReportChannel channel = (ReportChannel) channels.remove(channelID);
            if (channel != null)
                channelInfos.remove(channel.getChannelInfo());
        }
    }

    /**
     * For an unknown ID, an IllegalArgumentException carrying the ID is logged when error logging
     * is on but never thrown. The caller gets null and applies its own fallback.
     */
    public ReportChannel getReportChannel(String channelID)
    {
        ReportChannel channel = null;

        synchronized (channels)
        {
            channel = (ReportChannel) channels.get(channelID);
        }

        if (channel == null)
        {
            IllegalArgumentException ex = new IllegalArgumentException(
                    channelID);
            if (JDLog.isError(2))
            {
                JDLog.error(2, ex);
            }

        }

        return channel;
    }

    public void closeReport(String channelID)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
            return;

        channel.close();
    }

    public boolean isDerivative(String channelID)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
            return false;

        return channel.isDerivative();
    }

    public String getResultFilePath(String channelID)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
            return null;

        return channel.getResultFilePath();
    }

    public ReportInfo getReportInfo(String channelID)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
            return null;

        return channel.getReportInfo();
    }

    public ActionResult exportSheet(String channelID, ActionParameter op)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
        {
            return closedResult;
        }

        return channel.exportSheet(op);
    }

    public ActionResult doAction(String channelID, ActionParameter op)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
        {
            return closedResult;
        }

        return channel.doAction(op);
    }

    public ActionResult saveResult(String channelID, ActionParameter op)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
        {
            return closedResult;
        }
        return channel.saveResult(op);
    }

    public int getReportPagesNumber(String channelID)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
            return 0;

        return channel.getPagesNumber();
    }

    /**
     * Returns -1 for an unknown channel, where getReportPagesNumber returns 0.
     */
    public int getReportPageIndex(String channelID)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
            return -1;

        return channel.getPageIndex();
    }

    public void setReportPageIndex(String channelID, int pageIndex)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
            return;

        channel.setPageIndex(pageIndex);
    }

    public Collection getFilterableComponents(String channelID, String sheetID)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
            return null;

        return channel.getFilterableComponents(sheetID);
    }

    public Collection getSortableComponents(String channelID, String sheetID)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
            return null;

        return channel.getSortableComponents(sheetID);
    }

    public Collection getDrillableComponents(String channelID, String sheetID)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
            return null;

        return channel.getDrillableComponents(sheetID);
    }

    public Collection getColumnValues(String channelID, String reportID,
            String queryID, String columnName, int maxNumber, int timeout,
            boolean useCache)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
            return null;

        // The channel takes a window of values (first index, count) and no timeout.
        return channel.getColumnValues(reportID, queryID, columnName,
                0, maxNumber, useCache);
    }
    
    public Collection getFeatureset(String channelID)
    {
        return null;
    }

    public Collection getPreferences(String channelID)
    {
        return null;
    }

    /**
     * Unlike doAction, an unknown channel yields null here rather than closedResult.
     */
    public ActionResult refresh(String channelID)
    {
        ReportChannel channel = this.getReportChannel(channelID);
        if (channel == null)
            return null;

        return channel.refresh();
    }

    /**
     * Garbage collection of any instance also counts as one destroy.
     */
    protected void finalize() throws Throwable
    {
        destroy();
        super.finalize();
    }

    /**
     * Expiry thread: each sleepInterval it checks a single channel, so with 30 channels each one
     * is revisited about every 300 seconds.
     */
    private class DaemonThread extends Thread
    {
        private int index = 0;

        /**
         * Read and written under this thread's own lock, so a cancel from another thread is seen
         * by run.
         */
        private boolean running = true;

        /**
         * Pause between passes in milliseconds, that is 10 seconds.
         */
        private long sleepInterval = 10000;

        public DaemonThread()
        {
            super();
        }

        public void cancel()
        {
            synchronized (this)
            {
                running = false;
            }
        }

        /**
         * After cancel, the loop ends once the current sleep finishes, up to 10 seconds later; an
         * interrupt just moves on to the next check of running.
         */
        public void run()
        {
            while (this.isRunning())
            {
                expireChannels();

                try
                {
                    Thread.sleep(sleepInterval);
                }
                catch (InterruptedException e)
                {
                    continue;
                }
            }
        }

        // Checks one channel per pass, closing it if it has expired.
        private void expireChannels()
        {
            synchronized (channels)
            {
                if (channelInfos.isEmpty())
                    return;

                // The list can shrink between passes as channels close, so the index is wrapped
                // before it is used.
                if (index >= channelInfos.size())
                    index = 0;

                ReportChannelInfo info = (ReportChannelInfo) channelInfos
                        .get(index);

                // Java monitors are reentrant, so if close calls back into removeReportChannel on
                // this thread, it does not block on the channels lock already held here.
                if (info != null && info.isExpired())
                {
                    String channelID = info.getChannelID();
                    ((ReportChannel) channels.get(channelID)).close();
                }
                index++;

                // Wrapping again lets the next pass start at 0 after the last entry; for example,
                // index 2 in a three-entry list becomes 0.
                if (index >= channelInfos.size())
                    index = 0;
            }
        }

        private boolean isRunning()
        {
            synchronized (this)
            {
                return running;
            }
        }
    }
}
