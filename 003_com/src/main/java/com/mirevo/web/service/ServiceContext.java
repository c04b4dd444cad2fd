/*
 * Holds the process-wide service state. The first constructor call, under the class lock, sets up
 * the temp folder, the virtual file system root nodes, the module action factories, a sheet
 * counter and the geo proxy manager, and only then publishes itself through getInstance. Other
 * methods reach into the report server for sessions, data services, printers and cluster IDs. Once
 * registered, a session-expiry listener kills every process listed under the expired session's
 * node. destroy unregisters that listener, tears down the file system and clears the singleton.
 */
package com.mirevo.web.service;

import com.mirevo.api.objectmanager.ObjectManager;
import com.mirevo.web.ActionFactory;
import com.mirevo.web.NLSProvider;
import com.mirevo.web.NLSProviderImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PrinterInfoImpl;
import com.mirevo.web.modules.component.service.GeoProxyManager;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.JProperties;
import com.mirevo.web.util.Tools;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.Process;
import com.mirevo.web.vfs.VFile;
import com.mirevo.web.vfs.VFileSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.ReportEnv;
import jet.dataservice.api.JDataService;
import jet.server.api.ExpiryListener;
import jet.server.api.UserSession;
import jet.server.api.UserSessionManager;
import jet.server.api.http.HttpUtil;
import jet.server.jrserver.JRRptServer;
import jet.server.service.ManagedService;
import jet.server.service.ServiceEnv;
import jet.util.SystemTools;

public final class ServiceContext {

	private static ServiceContext instance = null;

	private ServiceEnv serviceEnv = null;
	private VFileSystem vfs = null;
	private File tempDir;
	private Map actionFactories;
	private JProperties factoryProperties;
	private List availablePrinters;
	private SessionExpiredListener sessionExpiredListener;
	private SheetCounter sheetCounter;
	private GeoProxyManager geoProxyManager;

	public static ServiceContext getInstance() {
		return instance;
	}

	
	public ServiceContext( ServiceEnv serviceEnv_ ) {
		synchronized ( ServiceContext.class ) {
			// Only the first construction initialises anything. A later one returns at once with
			// its own fields unset, and getInstance keeps returning the first.
			if (instance != null) {
				return;
			}
			serviceEnv = serviceEnv_;
			File tempDirectory = new File( serviceEnv.getTempPath(), "webos" );
			if (!tempDirectory.exists()) {
				tempDirectory.mkdirs();
			}
			this.tempDir = tempDirectory;
			vfs = createFileSystem( new File( serviceEnv.getReportHome() ), 
			    tempDirectory );
	
			actionFactories = new HashMap();
			factoryProperties = Tools.getProperties( "factory.properties" );
			// factory.properties maps module names to factory class names, and instances are keyed
			// by class name, so getActionFactory needs two lookups. A class that fails to load is
			// logged and skipped, so its modules get null.
			for ( Iterator it = factoryProperties.entrySet().iterator();
			    it.hasNext(); ) {
				Map.Entry entry = ( Map.Entry )it.next();
				String key = ( String )entry.getKey();
				String name = ( String )entry.getValue();
				try {
					actionFactories.put( name, ( ActionFactory )Class.forName( name ).newInstance() );
				} catch ( Exception e ) {
					Logger.logE( new WRException( 16711681, e ) );
				}
			}

			// A failed template copy is only logged, and the service still starts.
			try {
				ResourceKit.copyDetailTableTemplate( tempDirectory );
			} catch ( FileNotFoundException e ) {
				Logger.logE( new WRException( 65538, e ) );
			} catch ( IOException e ) {
				Logger.logE( new WRException( 65537, e ) );
			} catch ( Exception e ) {
				Logger.logE( new WRException( 16711681, e ) );
			}
			int maxNumber = ReportEnv.getR();
			sheetCounter = new SheetCounter( maxNumber );
			geoProxyManager = GeoProxyManager.getInstance();
			// Assigned last, so getInstance never returns a half-built context.
			instance = this;
		}
	}

	public String getServiceHome() {
		// Always ends with the platform separator, so callers can append file names directly.
		String home = serviceEnv.getReportHome();
		if ( !home.endsWith( File.separator ) ) {
			home += File.separator;
		}
		return home;
	}

	public VFileSystem getVFS() {
		return vfs;
  }

	public ActionFactory getActionFactory( String moduleName ) {
		return ( ActionFactory )actionFactories.get( factoryProperties.get( moduleName ) );
  }

	private VFileSystem createFileSystem( File svrHome, File tempDirectory ) {
		VFileSystem vfs = VFileSystem.getFileSystem();
		VFile root = vfs.getRoot();
		// Each root node is created only if absent, so a second call on the shared file system
		// keeps the existing nodes.
		synchronized ( root ) {
			if ( vfs.getTemp() == null ) {
				new HostDir( root, "temp", tempDirectory );
			}
			if ( root.getFile( "usersession" ) == null ) {
				new MemvDir( root, "usersession" );
			}
			if ( vfs.getHome() == null ) {
				new HostDir( root, "svrhome", svrHome, false );
			}
		}
		return vfs;
	}

	public JRRptServer getJRRptServer() {
		return serviceEnv.getRptServer();
	}
	
	public GeoProxyManager getGeoProxyManager() {
	  return geoProxyManager;
	}

	public ObjectManager getObjectManager() {
		return getJRRptServer().getObjectManager();
	}

	public void registerSessionListener() {
		UserSessionManager userSessionManager = getJRRptServer().getUserSessionManager();
		if ( userSessionManager != null ) {
			sessionExpiredListener = new SessionExpiredListener();
			userSessionManager.addSessionExpiryListener( sessionExpiredListener );
		} else {
			Logger.logW( new WRException( 262164, new NullPointerException( "UserSessionManager is null" ) ) );
		}
	}

	public int getServerID() {
		int serverId = -1;
		JRRptServer srv = getJRRptServer();
		// The result is -1 when clustering is off; otherwise it is the local cluster member's ID.
		if ( srv.isClusterEnable() ) {
			serverId = srv.getClusterService().getLocalMember().getID();
		}
		return serverId;
	}

	public JDataService getDataService( String serviceID ) {
		List services = getJRRptServer().getServiceManager().listServices( serviceID, "jet.dataservice.api.JDataService" );
		int size = services.size();
		// Returns the first listed service whose summary is null, or null if there is none.
		for ( int i = 0; i < size; i++ ) {
			ManagedService service = ( ManagedService )services.get( i );
			if ( service.getSummary() == null ) {
				return ( JDataService )service;
			}
		}
		return null;
	}

	public File getTempDir() {
		return tempDir;
	}

	public int getCPUs() {
		int cpu = ReportEnv.getCPU();
		// A configured CPU count of 0 means no cap: with 8 system CPUs, a setting of 4 gives 4 and
		// a setting of 0 gives 8.
		return  Math.min( SystemTools.getCPUs(), ( cpu == 0 ) ? Integer.MAX_VALUE : cpu );
	}

	public Collection getAvailablePrinters() {
		synchronized ( this ) {
			// Built once from the report server's printers and their media trays, then cached, so
			// later server changes are not picked up. Each printer must have an entry in the tray
			// table.
			if ( availablePrinters == null ) {
				availablePrinters = new ArrayList();
				JRRptServer server = getJRRptServer();
				Hashtable traysList = server.getMediaTray();
				Vector printers = server.getPrinters();
				for ( int i = 0, L = printers.size(); i < L; i++ ) {
					String printerName = ( String ) printers.elementAt( i );
					PrinterInfoImpl printer = new PrinterInfoImpl( printerName );
					Vector traysVec = ( Vector ) traysList.get( printerName );
					String[] traysNames = new String[ traysVec.size() ];
					for ( int j = 0, trL = traysNames.length; j < trL; j++ ) {
						traysNames[ j ] = ( String ) traysVec.get( j );
					}
					printer.setMediaTrayNames( traysNames );
					availablePrinters.add( printer );
				}
			}
		}
		return availablePrinters;
	}

	public NLSProvider getNLSProvider( Locale locale ) {
		boolean standalone = HttpUtil.isStandaloneServer();
		// The report home path is passed only for a standalone server.
		return NLSProviderImpl.getNLSProvider( 
		    locale, 
		    standalone, 
		    standalone ? ReportEnv.homePath : "" ); 
	}

	private class SessionExpiredListener implements ExpiryListener {

		/**
		 * One builder is reused for each trace message and cleared before use.
		 */
		private StringBuilder builder = new StringBuilder();

		public void expire( UserSession session ) {
			String ussid = session.getID();
			VFile root = vfs.getRoot();
			if ( root == null ) {
				return;
			}
			VFile allUserSession = root.getFile( "usersession" );
			// Each child of the session node is named by a PID, which is looked up under proc and
			// killed.
			VFile userSession = allUserSession.getFile( ussid );
			if ( userSession == null ) {
				return;
			}
			String httpSessionID = (String)userSession.getAttribute( "http-session" );
			List files = userSession.listFiles( null );
			Iterator it = files.iterator();
			Process rs = null;
			VFile procAll = vfs.getProc();
			while ( it.hasNext() ) {
				String pid = ( ( VFile )it.next() ).getName();
				rs = ( Process ) procAll.getFile( pid );
				killProcess( rs );
			}
			if ( Logger.T ) {
				builder.delete( 0, builder.length() );
				builder.append( "A-O-ExpiredListener@Server" );
				builder.append( " session=" ).append( httpSessionID ).append( ":" ).append( ussid );
				builder.append( " ussns=" ).append( allUserSession.listFiles( null ).size() );
				builder.append( " procs=" ).append( vfs.getProc().listFiles( null ).size() );
				Logger.logT( builder );
			}
		}

	}

	/**
	 * Undoes construction: unregisters the expiry listener if a session manager exists, then
	 * destroys the geo proxy manager and the file system.
	 */
	public void destroy() {
		UserSessionManager userSessionManager = getJRRptServer().getUserSessionManager();
		if ( userSessionManager != null ) {
			userSessionManager.removeSessionExpiryListener( sessionExpiredListener );
		}
		geoProxyManager.destroy();
		geoProxyManager = null;
		vfs.destroy();
		instance = null; // a service started again builds its context anew
	}

	// Counts open sheets against a limit; a non-positive limit means no limit.
	static private class SheetCounter {
		int maxNumber;
		int count;
		Object lock = new Object();
		SheetCounter( int maxNumber ) {
			this.maxNumber = maxNumber;
			this.count = 0;
		}
		int getCanOpenNumber() {
			synchronized (lock) {
				// Returns -1 for an unlimited counter, otherwise the number of sheets still free;
				// for example, a limit of 10 with 7 open gives 3.
				return ( maxNumber <= 0 ) ? -1 : maxNumber - count;
			}
		}
		/**
		 * Grants up to number sheets and returns how many were granted. With a limit of 10 and 8
		 * open, a request for 5 counts to 9 and then 10, overflows on the third, clamps the count
		 * to 10 and returns 2. An unlimited counter grants the whole request.
		 */
		int increaseNumber( int number ) {
			if ( number < 0 ) {
				throw new IllegalArgumentException();
			}
			if ( maxNumber <= 0 ) {
				count += number;
				return number;
			}
			synchronized (lock) {
				for ( int i = 0; i < number; i++ ) {
					count++;
					if ( count > maxNumber ) {
						count = maxNumber;
						return i;
					}
				}
				return number;
			}
		}
		void decreaseNumber( int number ) {
			if ( number < 0 ) {
				throw new IllegalArgumentException();
			}
			synchronized (lock) {
				count -= number;
				// Closing more sheets than are counted clamps the count at 0 instead of letting it
				// go negative.
				if ( count <= 0 ) {
					count = 0;
				}
			}
		}
	}
	
	public int getCanOpenNumber() {
		return sheetCounter.getCanOpenNumber();
	}
	public int increaseNumber( int number ) {
		return sheetCounter.increaseNumber( number );
	}
	public void decreaseNumber( int number ) {
		sheetCounter.decreaseNumber( number );
	}

	public void killProcess( Process pr ) {
		if ( pr == null ) {
			return;
		}
		String pid = pr.getName();
		String ussid = ( String )pr.getAttribute( "ussid" );
		String httpSessionID = (String)pr.getAttribute( "http-session" );
		// The process's ussid attribute locates its entry under usersession. That entry is removed
		// and destroyed before the process itself is removed from proc and destroyed.
		VFile procUSID = vfs.getRoot().getFile( "usersession" ).getFile( ussid );
		if ( procUSID != null ) {
			VFile usspid = procUSID.delete( pid );
			if ( usspid != null ) {
				usspid.destroy();
			}
		}
		Process proc = ( Process ) vfs.getProc().delete( pid );
		if ( proc != null ) {
			proc.destroy();
		}
		if ( Logger.T ) {
			StringBuilder builder = new StringBuilder();
			builder.append( "A-0-KillProcess" );
			builder.append( " session=" ).append( httpSessionID ).append( ":" ).append( ussid );
			builder.append( " pid=" ).append( pid );
			StringWriter sw = new StringWriter();
			// A throwable captures the caller's stack, so the trace shows who asked for the kill.
			new Throwable( "TRACE Caller:" ).printStackTrace( new PrintWriter( sw, true ) );
			builder.append( "\n" ).append( sw.getBuffer().toString() );
			Logger.logT( builder );
		}
	}

}
