/*
 * Lets the client collect results that asynchronous actions stored after their requests timed out.
 * _doAction reads the env's results map, keyed by ticket. It removes either the single result for
 * the requested "ticket" or, with no ticket, drains every entry into one map of ticket to Message.
 * The reply is stored under this action's own ticket.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Result;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.JMap;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetPendingResultsAction extends AbstractAction0 {

    @Override
    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        // This local ticket names the result being asked for and hides the inherited field. The
        // log below uses super.ticket for this action's own ticket.
        String ticket = (String) E.getActionParameter().getParameter("ticket");
        ArrayList<String> ret_tickets = new ArrayList<String>();
        JMap actionResults = ((ActionEnvImpl) E).getResults();
        Result out;
        // The map's monitor is held so the emptiness check, the lookups and the removals form one
        // step for any other code that locks the same map.
        synchronized (actionResults) {
            if (actionResults.isEmpty()) {
                ActionResultImpl result = new ActionResultImpl();
                // An empty map returns an empty result carrying the requested ticket, or this
                // action's own ticket when none was given.
                result.setTicket(ticket == null ? super.getTicket() : ticket);
                out = result;
            } else {
                KVMapDef resultMap = new KVMapDef();
                if (ticket != null) {
                    // The entry is removed, so each result is delivered at most once. An unknown
                    // ticket yields an empty result.
                    out = (Result) actionResults.remove(ticket);
                    if (out != null) {
                        ret_tickets.add(ticket);
                    } else {
                        out = new ActionResultImpl();
                    }
                } else {
                    Iterator<String> iter = actionResults.keySet().iterator();
                    while (iter.hasNext()) {
                        ticket = iter.next();
                        ret_tickets.add(ticket);
                        Result result = (Result) actionResults.get(ticket);
                        resultMap.put(ticket, new Message(result, locale));
                        // Entries are removed through the iterator, which avoids modifying the map
                        // while iterating over its keys.
                        iter.remove();
                    }
                    out = new ActionResultImpl(resultMap);
                }
            }
        }

        if (Logger.T) {
            StringBuilder strB = new StringBuilder("P-").append(E.getActionName());
            strB.append(" session=").append(proc.getAttribute("http-session")).append(':').append(proc.getAttribute("ussid"));
            strB.append(" pid=").append(proc.getName());
            strB.append(" ticket=").append(super.ticket);
            strB.append(" sync=").append(isSync);
            strB.append(" module=").append(E.getModuleName());
            strB.append(" action=").append(E.getActionName());
            strB.append(" proc-actions=").append(proc.inAction());
            strB.append("\n  return-tickets=").append(ret_tickets);
            Logger.logT(strB.toString());
        }
        // Goes through handleActionResult, so the poll's own outcome is stored under this action's
        // ticket and its error code returned.
        return super.handleActionResult(out);
    }
}
