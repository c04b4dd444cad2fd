/*
 * Exposes a WebOSService over RMI: each remote method passes its arguments unchanged to the
 * wrapped service and returns that service's result. The server framework supplies the service
 * through setManagedService. This must happen before any remote call, since every method uses the
 * field directly.
 */
package com.mirevo.web.service;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.FileService;
import com.mirevo.web.RemoteWebOSService;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WebOSService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.service.ManagedService;
import jet.server.service.rmi.RemoteManagedService;

public final class RemoteWebOSServiceImpl extends UnicastRemoteObject
    implements RemoteWebOSService, RemoteManagedService {

  /**
   * Transient, so it is not part of the serialized remote object and exists only in the exporting
   * JVM.
   */
  private transient WebOSService service;

  public RemoteWebOSServiceImpl() throws RemoteException {
    // Exports the object on the configured fixed RMI port; if the parsed port is 0,
    // UnicastRemoteObject picks an anonymous port.
    super( CSUtil.parseInt( ServerEnv.getRMIServerFixedPort(), 0 ) );
  }

  /**
   * Names the client proxy class that the framework uses for callers of this service.
   */
  public String getProxyClass() throws RemoteException {
    return "com.mirevo.web.client.ProxyWebOSService";
  }

  public void setManagedService( ManagedService _service ) throws RemoteException {
    // The cast throws ClassCastException if the managed service is not a WebOSService.
    service = (WebOSService)_service;
  }

  public ActionResult doAction( String p1, ActionParameter p2 )
      throws RemoteException {
    return service.doAction( p1, p2 );
  }

  public String login( UserInfo p1 ) throws RemoteException {
    return service.login( p1 );
  }

  public void logout( String p1 ) throws RemoteException {
    service.logout( p1 );
  }

  public void close( FileService.Handle p1 ) throws IOException, RemoteException {
    service.close( p1 );
  }

  public boolean exists( String p1 ) throws RemoteException {
    return service.exists( p1 );
  }

  public long getpos( FileService.Handle p1 ) throws IOException, RemoteException {
    return service.getpos( p1 );
  }

  public long length( FileService.Handle p1 ) throws IOException, RemoteException {
    return service.length( p1 );
  }

  public FileService.Handle open( String p1, String p2 ) throws FileNotFoundException, RemoteException {
    return service.open( p1, p2 );
  }

  public byte[] read( FileService.Handle p1, int p2 ) throws IOException, RemoteException {
    return service.read( p1, p2 );
  }

  public void seek( FileService.Handle p1, long p2 ) throws IOException, RemoteException {
    service.seek( p1, p2 );
  }

  public void write( FileService.Handle p1, byte[] p2 ) throws IOException, RemoteException {
    service.write( p1, p2 );
  }

  public String getRealPath( String p1 ) throws RemoteException {
    return service.getRealPath( p1 );
  }

  private static final long serialVersionUID = 4148387745935306576L;
  
}
