/*
 * Opens a catalog for a designer session and later closes it. Both constructors check the
 * environment first. They then send the supplied user info either into callerid or into uid and
 * key, and call checkUser only when a caller id or a full uid/key pair is present. Next they pick
 * a catalog API from the catalog name and the files on disk, and leave catapi unassigned when
 * nothing matches. exitAndSave and exit close the open report set or the open report panels, then
 * quit the catalog API; they differ only in how a failing quit is handled.
 */
package jet.api;

import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;

import java.io.File;
import java.util.Enumeration;

import jet.Env;
import jet.jetc.ReadFailureException;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;
import jet.universe.exception.UniverseFileException;

public class DHTMLDesigner extends Designer
{

    public DHTMLDesigner(String path, String catName, DesignerUserInfo designeruserinfo)
        throws ReadFailureException, UniverseFileException
    {
        super();
        // file is consulted only for names not ending in .clx, because the .clx branch rebuilds
        // the full path as a string.
        File file = new File(path, catName);
        Env.checkEnv(null);
        // Known caller ids without a key are taken as caller id instead of uid/key
        if (designeruserinfo != null)
            if (designeruserinfo.key == null && designeruserinfo.uid != null && (designeruserinfo.uid.equals("Pasdf56q890weB2s5fC43fDE") || designeruserinfo.uid.equals("89Sfdswer470eGs190dfew324C")))
                callerid = designeruserinfo.uid;
            else
            {
                uid = designeruserinfo.uid;
                key = designeruserinfo.key;
            }
        // && binds tighter than ||, so checkUser runs for a complete uid/key pair or for any
        // caller id.
        if (uid != null && key != null || callerid != null)
            checkUser();
        // Tries three cases in order: a .clx report set, then the exact file name, then the name
        // with .cat appended, so "sales" finds sales.cat.
        if (catName.endsWith(".clx"))
        {
            // A separator is added only when path lacks a trailing one, so "cats" and "a.clx" give
            // cats/a.clx on Unix.
            String fullPath = path + (path.endsWith(File.separator) ? "" : File.separator) + catName;
            try
            {
                // Any of the three load exceptions is swallowed, and a report set without a bound
                // universe is skipped; in both cases catapi stays unassigned.
                JetRptReportSet jetrptreportset = ReportTools.loadReportSet(fullPath, null, true, null, getResourceStore().getMemoryStore());
                if (jetrptreportset != null && jetrptreportset.getBindUniverse() != null)
                    catapi = new DHTMLCatalogAPI(jetrptreportset.getBindUniverse(), path, catName);
            }
            catch(ReadFailureException _ex) { }
            catch(ResourceLoadException _ex) { }
            catch(ResourceNotFoundException _ex) { }
        } else
        if (file.exists())
            catapi = new MultipliedCatalogAPI(path, catName, ".cat");
        else
        if ((new File(path, catName + ".cat")).exists())
            catapi = new MultipliedCatalogAPI(path, catName + ".cat", ".cat");
        // Stored exactly as given, extension included, unlike the second constructor.
        this.catName = catName;
    }

    public DHTMLDesigner(String path, String catName, String ext, DesignerUserInfo designeruserinfo)
        throws ReadFailureException, UniverseFileException
    {
        super();
        File file;
        // A .cat or .cat.xml extension, matched without regard to case, replaces whatever catalog
        // extension catName carries; any other extension uses catName unchanged.
        if (ext != null)
        {
            if (ext.equalsIgnoreCase(".cat.xml") || ext.equalsIgnoreCase(".cat"))
            {
                // Cuts at the first occurrence: "sales.cat.xml" with ext ".cat" becomes "sales"
                // and the file sales.cat.
                int extIndex = catName.indexOf(".cat.xml");
                if (extIndex == -1)
                    extIndex = catName.indexOf(".cat");
                if (extIndex != -1)
                    catName = catName.substring(0, extIndex);
                file = new File(path, catName + ext);
            } else
            {
                file = new File(path, catName);
            }
        } else
        {
            // With no ext, the extension is inferred from catName; if neither suffix occurs, ext
            // stays ".cat", so "sales" looks for sales.cat.
            int extIndex = catName.indexOf(".cat.xml");
            ext = ".cat.xml";
            if (extIndex == -1)
            {
                extIndex = catName.indexOf(".cat");
                ext = ".cat";
            }
            if (extIndex != -1)
                catName = catName.substring(0, extIndex);
            file = new File(path, catName + ext);
        }
        Env.checkEnv(null);
        // Known caller ids without a key are taken as caller id instead of uid/key
        if (designeruserinfo != null)
            if (designeruserinfo.key == null && designeruserinfo.uid != null && (designeruserinfo.uid.equals("Pasdf56q890weB2s5fC43fDE") || designeruserinfo.uid.equals("89Sfdswer470eGs190dfew324C")))
                callerid = designeruserinfo.uid;
            else
            {
                uid = designeruserinfo.uid;
                key = designeruserinfo.key;
            }
        if (uid != null && key != null || callerid != null)
            checkUser();
        // catName passed here has its extension stripped, and ext is carried separately.
        if (file.exists())
            catapi = new DHTMLCatalogAPI(path, catName, ext);
        this.catName = catName;
    }

    /**
     * Unlike exit, an exception thrown by catapi.quit reaches the caller.
     */
    public void exitAndSave()
    {
        Enumeration enumeration = handles.keys();
        clearMsg();
        if (setHandle != null)
        {
            // setHandle is cleared only when closeReportSet reports success, so a failed close
            // leaves it set.
            if (closeReportSet())
                setHandle = null;
        } else
        {
            // Panels are closed only when no report set is open, and handle values other than
            // JetRptReportPanel are left alone.
            while (enumeration.hasMoreElements()) 
            {
                String name = (String)enumeration.nextElement();
                if (handles.get(name) instanceof JetRptReportPanel)
                    close(name);
            }
        }
        catapi.quit();
    }

    public void exit()
    {
        Enumeration enumeration = handles.keys();
        clearMsg();
        if (setHandle != null)
        {
            if (closeReportSet())
                setHandle = null;
        } else
        {
            while (enumeration.hasMoreElements()) 
            {
                String name = (String)enumeration.nextElement();
                if (handles.get(name) instanceof JetRptReportPanel)
                    close(name);
            }
        }
        // A failing quit is recorded through setError instead of being thrown.
        try
        {
            catapi.quit();
        }
        catch(Exception exception)
        {
            setError(exception);
        }
    }
}
