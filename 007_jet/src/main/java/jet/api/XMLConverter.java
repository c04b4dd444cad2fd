/*
 * Converts report files to and from XML and copies a universe file to a new name. Both conversion
 * methods split the input path at its last separator. They write the output into outDir, or into
 * the input's own directory when outDir is null. Each returns the last element of the converter's
 * result, or null when the file type is not accepted or a conversion exception is caught. saveAs
 * loads a universe without the cache and makes it the current global universe. It saves the
 * universe under the destination name and reports success as a boolean.
 */
package jet.api;

import guitools.toolkit.JDebug;

import java.io.File;

import jet.Env;
import jet.ReportEnv;
import jet.export.xml.LoadXSDException;
import jet.export.xml.ObjectToXML;
import jet.export.xml.XMLToObject;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.JetUUniverse;
import jet.universe.UniverseEditor;
import jet.universe.exception.UniverseFileException;

public class XMLConverter
{

    public static final int vOff = 0;
    public static final int vDebug = 1;
    public static final int vError = 4;

    public XMLConverter()
    {
        // Runs the environment check once, before any conversion method is used.
        ReportEnv.checkEnv(new Object(), null, 0);
    }

    public void setDebugLevel(int level)
    {
        JDebug.setDebugLevel(0 | level);
    }

    public boolean setLogFile(String logFile)
    {
        return JDebug.setLog(logFile);
    }

    public String B2XML(String fileName, String outDir)
    {
        try
        {
            // A separator at index 0 counts as no directory, so the whole fileName becomes the
            // name and dir stays the working directory.
            int sepIndex = fileName.lastIndexOf(File.separator);
            String dir = System.getProperty("user.dir");
            String name = null;
            if (sepIndex > 0)
            {
                dir = fileName.substring(0, sepIndex);
                // The name keeps its leading separator, and File resolves it against the
                // directory, so reports/a.cls becomes reports/a.cls.xml.
                name = fileName.substring(sepIndex);
            } else
            {
                name = fileName;
            }
            int fileType = Env.getFileType(name);
            // Only file types 1 and 6 are converted; every other type returns null without writing
            // anything.
            if (fileType == 1 || fileType == 6)
                return (String)ObjectToXML.JetFileToXML(fileName, (new File(outDir != null ? outDir : dir, name + ".xml")).getPath()).lastElement();
            else
                return null;
        }
        catch(WriteFailureException writefailureexception)
        {
            JDebug.WARNING(writefailureexception);
            return null;
        }
        catch(LoadXSDException loadxsdexception)
        {
            JDebug.WARNING(loadxsdexception);
            return null;
        }
    }

    public String XML2B(String fileName, String outDir)
    {
        try
        {
            int sepIndex = fileName.lastIndexOf(File.separator);
            String dir = System.getProperty("user.dir");
            String name = null;
            if (sepIndex > 0)
            {
                dir = fileName.substring(0, sepIndex);
                name = fileName.substring(sepIndex);
            } else
            {
                name = fileName;
            }
            // The extension check ignores case; the output name is whatever Env.delXMLExt leaves
            // after removing the XML extension.
            if (!name.toLowerCase().endsWith(".xml"))
                return null;
            else
                return (String)XMLToObject.toObject(fileName, (new File(outDir != null ? outDir : dir, Env.delXMLExt(name))).getPath()).lastElement();
        }
        catch(LoadXSDException loadxsdexception)
        {
            JDebug.WARNING(loadxsdexception);
            return null;
        }
        catch(WriteFailureException writefailureexception)
        {
            JDebug.WARNING(writefailureexception);
            return null;
        }
        catch(ReadFailureException readfailureexception)
        {
            JDebug.WARNING(readfailureexception);
        }
        return null;
    }

    public boolean saveAs(String srcFile, String destFile)
    {
        boolean saved = false;
        try
        {
            // Clears the global universe before loading, then makes the loaded one global, and it
            // stays global after the method returns.
            JetUUniverse.setUniverse(null);
            JetUUniverse jetuuniverse = JetUUniverse.LoadNoCache(srcFile);
            boolean editorCreated = false;
            // A temporary editor is attached only when none exists, and it is removed again after
            // a save that does not throw.
            if (jetuuniverse.editor == null)
            {
                editorCreated = true;
                jetuuniverse.editor = new UniverseEditor(jetuuniverse);
            }
            JetUUniverse.setUniverse(jetuuniverse);
            jetuuniverse.setFullFileName(new File(destFile));
            saved = jetuuniverse.SaveNoParseFml();
            if (editorCreated)
                jetuuniverse.editor = null;
        }
        catch(ReadFailureException readfailureexception)
        {
            JDebug.WARNING(readfailureexception);
        }
        catch(UniverseFileException universefileexception)
        {
            JDebug.WARNING(universefileexception);
        }
        catch(WriteFailureException writefailureexception)
        {
            JDebug.WARNING(writefailureexception);
        }
        return saved;
    }
}
