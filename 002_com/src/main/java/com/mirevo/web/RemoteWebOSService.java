/*
 * Remote interface for file access, login and action calls. A file is opened by path and mode,
 * which yields a FileService.Handle. That handle is then passed to the length, position, seek,
 * read, write and close calls. login takes a UserInfo and returns a String, and logout and
 * doAction each take a String session id.
 */
package com.mirevo.web;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteWebOSService extends Remote {
    
    // file service
    public boolean exists( String file ) throws RemoteException;
    /**
     * The returned handle is the only way the read, write, seek and close methods below name a
     * file.
     */
    public FileService.Handle open( String file, String mode ) throws FileNotFoundException, RemoteException;
    public long length( FileService.Handle handle ) throws IOException, RemoteException;
    public long getpos( FileService.Handle handle ) throws IOException, RemoteException;
    public void seek( FileService.Handle handle, long len ) throws IOException, RemoteException;
    public byte[] read( FileService.Handle handle, int len ) throws IOException, RemoteException;
    public void write( FileService.Handle handle, byte[] w ) throws IOException, RemoteException;
    public void close( FileService.Handle handle ) throws IOException, RemoteException;
    
    // call async service
    public String login( UserInfo user ) throws RemoteException;
    public void logout( String sid ) throws RemoteException;

    // based file service
    public String getRealPath( String filename ) throws RemoteException;
    
    // do action
    public ActionResult doAction( String sid, ActionParameter request ) throws RemoteException;
}
