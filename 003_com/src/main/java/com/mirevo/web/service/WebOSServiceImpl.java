/*
 * Runs the web OS service: sets up a shared service context, creates per-login processes in the
 * virtual file system, dispatches module actions, and maps virtual paths to host paths. `init`
 * must run before `start`, `login` or `doAction`, because they all read the context it builds.
 * Each login adds an entry for the process under the user's session directory and gives the
 * process links to the user's upload directory and the shared templates. Failed actions come back
 * as error results instead of exceptions. File handle calls pass straight through to the shared
 * file service.
 */
package com.mirevo.web.service;

import com.mirevo.web.Action;
import com.mirevo.web.ActionFactory;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.FileService;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.WebOSService;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.Tools;
import com.mirevo.web.vfs.FileServiceImpl;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.LinkFile;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.MemvFile;
import com.mirevo.web.vfs.VFile;

import html.Hyperlink;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import jet.JException;
import jet.ReportEnv;
import jet.server.service.ManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;

@SuppressWarnings("serial")
public final class WebOSServiceImpl implements WebOSService, ManagedService
{
  private ServiceContext context;

  private FileService fileService = null;

  private Hyperlink hyperlink;

  private boolean initialized = false;

  public void init(ServiceEnv env) throws JException
  {
    // A second call returns at once, so the context, file service and hyperlink table are built
    // only once.
    if (initialized)
    {
      return;
    }
    context = new ServiceContext(env);

    this.fileService = FileServiceImpl.getInstance();

    String path = context.getServiceHome() + "Hyperlink.txt";
    // If the hyperlink table fails to load, the error is only logged and `hyperlink` stays null.
    // `init` still completes, and `getRealPath` then returns null for single-segment `/help/` IDs.
    try
    {
      hyperlink = new Hyperlink(path);
      hyperlink.setDirectory(ReportEnv.helpPath);
    }
    catch (FileNotFoundException e)
    {
      Logger.logE(new WRException(65538, e));
    }
    catch (IOException e)
    {
      Logger.logE(new WRException(65537, e));
    }

    initialized = true;
  }

  public ServiceSummary getSummary()
  {
    return null;
  }

  public String getType()
  {
    return WebOSService.class.getName();
  }

  /**
   * Uses the context built by `init`, so calling this before `init` throws NullPointerException.
   */
  public void start()
  {
    context.registerSessionListener();

    Logger.logI("A-0-WebOSService.start... CPUs:" + context.getCPUs());
  }

  public void stop()
  {
    Logger.logI("B-*-WebOSService.stop ...");
    context.destroy();
    // Dropping the singleton lets a later `getInstance` build a new service that must be
    // initialised again.
    clearInstance();
  }

  public String getRemoteClass()
  {
    return "com.mirevo.web.service.RemoteWebOSServiceImpl";
  }

  private static WebOSServiceImpl instance = null;

  /**
   * Creates the instance lazily under the class lock, so concurrent callers receive one object.
   */
  public static WebOSServiceImpl getInstance()
  {
    synchronized (WebOSServiceImpl.class)
    {
      if (instance == null)
      {
        instance = new WebOSServiceImpl();
      }
    }
    return instance;
  }

  private static void clearInstance()
  {
    instance = null;
  }

  /**
   * Registers the new object as the singleton only when none exists. Otherwise the object is still
   * built but is not registered.
   */
  public WebOSServiceImpl()
  {
    synchronized (WebOSServiceImpl.class)
    {
      if (instance != null)
      {
        return;
      }
    }
    instance = this;
    return;
  }

  public String login(UserInfo ui)
  {
    int serverId = context.getServerID();
    // The process ID joins a unique ID to the server number, for example "<unique-id>@3" on server
    // 3.
    String pid = Tools.getUniqueID().toString() + "@" + serverId;

    String ussid = (String) ui.getProperty("ussid");
    String sessionId = (String) ui.getProperty("http-session");
    VFile sessions = context.getVFS().getRoot().getFile("usersession");
    VFile vUsersession;
    // Locking the session directory stops two concurrent logins with the same ussid from each
    // creating a directory. `http-session` is recorded only when the directory is first created.
    synchronized (sessions)
    {
      vUsersession = sessions.getFile(ussid);
      if (vUsersession == null)
      {
        vUsersession = new MemvDir(sessions, ussid);
        vUsersession.setAttribute("http-session", sessionId);
      }
    }

    // An empty entry named after the pid marks this process as belonging to the session.
    new MemvFile(vUsersession, pid);

    com.mirevo.web.vfs.Process p = new com.mirevo.web.vfs.Process(pid, ui, context.getTempDir());

    p.setAttribute("ussid", ussid);
    p.setAttribute("http-session", sessionId);
    p.setAttribute("user", ui);
    p.setAttribute("jrd.monitor", (Boolean) (ui.getProperty("jrd.monitor", false)));

    String userId = ui.getUserID();
    VFile vHome = context.getVFS().getHome();
    MemvDir vUser = (MemvDir) vHome.getFile(userId);

    // On a user's first login a home directory with an `upload` subdirectory is created, and later
    // logins reuse it.
    if (vUser == null)
    {
      vUser = new MemvDir(vHome, userId);
      new MemvDir(vUser, "upload");
    }

    ResourceKit.updateUploadResources(userId);

    new LinkFile(p, "upload", vUser.getFile("upload"));

    // The templates directory is created lazily and is backed by the `templates` folder under the
    // home directory's real path. This cast assumes the home directory is a HostDir.
    HostDir vTemplate = (HostDir) vHome.getFile("templates");
    if (vTemplate == null)
    {
      vTemplate = new HostDir(vHome, "templates", new File(((HostDir) vHome).getRealFile(), "templates"), false);
    }
    new LinkFile(p, "templates", vTemplate);

    if (Logger.T)
    {
      StringBuilder sb = new StringBuilder();
      sb.append("A-0-CreateProcess");
      sb.append(" session=").append(sessionId).append(":").append(ussid);
      sb.append(" pid=").append(pid);
      Logger.logT(sb);
    }
    return p.getPID();
  }

  public void logout(String pid)
  {
    // Finds the process by pid under the proc directory and passes it to `killProcess`.
    com.mirevo.web.vfs.Process p = (com.mirevo.web.vfs.Process) context.getVFS().getProc().getFile(pid);
    context.killProcess(p);
  }

  public ActionResult doAction(String pid, ActionParameter parameter)
  {
    String moduleName = parameter.getModuleName();
    ActionFactory factory = context.getActionFactory(moduleName);

    // An unknown module yields an error result, not an exception.
    if (factory == null)
    {
      WRException wre = new WRException(524309, moduleName);
      Logger.logE(wre);
      return new ActionResultImpl(wre);
    }

    ActionEnvImpl actionEnv = new ActionEnvImpl(context, pid, parameter);

    try
    {
      Action action = factory.createAction(actionEnv);
      action.doAction();
      // The action stores its result in the environment, as `AbstractAction0.doAction` does
      // through `setResult`.
      return (ActionResult) actionEnv.getResult();
    }
    catch (WRException e)
    {
      Logger.logE(e);
      return new ActionResultImpl(e);
    }
    catch (Throwable e)
    {
      WRException wre = new WRException(16711681, e);
      Logger.logE(wre);
      return new ActionResultImpl(wre);
    }
  }

  /**
   * This and the following file methods delegate unchanged to the shared file service.
   */
  public void close(FileService.Handle handle) throws IOException
  {
    this.fileService.close(handle);
  }

  public boolean exists(String vfspath)
  {
    return this.fileService.exists(vfspath);
  }

  public FileService.FileStream getFileStream(FileService.Handle handle) throws FileNotFoundException
  {
    return this.fileService.getFileStream(handle);
  }

  public long getpos(FileService.Handle handle) throws IOException
  {
    return this.fileService.getpos(handle);
  }

  public long length(FileService.Handle handle) throws IOException
  {
    return this.fileService.length(handle);
  }

  public FileService.Handle open(String vfspath, String mode) throws FileNotFoundException
  {
    return this.fileService.open(vfspath, mode);
  }

  public FileService.FileStream openEx(String vfspath, String mode) throws FileNotFoundException
  {
    return this.fileService.openEx(vfspath, mode);
  }

  public byte[] read(FileService.Handle handle, int length) throws IOException
  {
    return this.fileService.read(handle, length);
  }

  public void seek(FileService.Handle handle, long offset) throws IOException
  {
    this.fileService.seek(handle, offset);
  }

  public void write(FileService.Handle handle, byte[] buff) throws IOException
  {
    this.fileService.write(handle, buff);
  }

  public String getRealPath(String vfs)
  {
    Logger.logT("B-0-getRealPath vfs:" + vfs);

    String real = null;
    // There are two help cases. "/help/abc", a single segment, is a hyperlink ID and becomes
    // "/help/" plus the mapped filename. "/help/a/b.html" becomes helpPath plus "a/b.html" with
    // host separators.
    if (vfs.startsWith("/help/"))
    {
      if (vfs.indexOf('/', "/help/".length()) == -1)
      {
        String filename = null;

        String help = vfs.substring("/help/".length());
        if (hyperlink != null)
        {
          try
          {
            if ((filename = hyperlink.getFilename(help)) == null)
            {
              // An unknown ID is caught just below and logged as a warning, so `real` stays null.
              throw new RuntimeException("Can not find hyperlink ID:" + help);
            }
            else
            {
              real = "/help/" + filename;
            }
          }
          catch (Exception e)
          {
            Logger.logW(new WRException(65538, "help resource:" + help));
          }
        }
      }
      else
      {
        String candidate = ReportEnv.helpPath + vfs.substring("/help/".length()).replace("/", File.separator);
        // A candidate such as "/help/x/../../y" normalises to a path outside helpPath and is
        // rejected, leaving `real` null.
        if (isUnderDirectory(ReportEnv.helpPath, candidate))
        {
          real = candidate;
        }
      }
    }
    else
    {
      real = context.getVFS().getRealPath(vfs);
    }

    Logger.logT("A-0-getRealPath vfs:" + vfs + " real:" + real);

    return real;
  }

  /**
   * Both paths are made absolute and normalised before comparing. `Path.startsWith` compares whole
   * name elements, so "/a/bc" is not under "/a/b". Malformed paths return false.
   */
  private static boolean isUnderDirectory(String base, String path)
  {
    try
    {
      Path basePath = Paths.get(String.valueOf(base)).toAbsolutePath().normalize();
      Path target = Paths.get(path).toAbsolutePath().normalize();
      return target.startsWith(basePath);
    }
    catch (InvalidPathException e)
    {
      return false;
    }
  }
}
