/*
 * Forwards each WebOSService call to a RemoteWebOSService held in one field, and rewraps the
 * RemoteException of every remote call as a WRException with code 131074, keeping the original as
 * its cause. The target is supplied by setRemoteManagedService, which must run before any
 * forwarding method, because each of them dereferences that field. The lifecycle methods do
 * nothing, and the two methods that would hand back a local FileStream are refused.
 */
package com.mirevo.web.client;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.FileService;
import com.mirevo.web.RemoteWebOSService;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.WebOSService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

import jet.JException;
import jet.server.service.ProxyManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;
import jet.server.service.rmi.RemoteManagedService;

/**
 * Delegates all calls to a remote WebOS service.
 */
public final class ProxyWebOSService implements WebOSService, ProxyManagedService
{
	/**
	 * The cast throws ClassCastException unless the service is a RemoteWebOSService; a later call
	 * replaces the target for every call that follows.
	 */
	public void setRemoteManagedService(RemoteManagedService service) {
		remoteService = (RemoteWebOSService)service;
	}

	/**
	 * Neither a summary nor a type is provided, and both getters return null.
	 */
	public ServiceSummary getSummary() {
		return (null);
	}

	public String getType() {
		return (null);
	}

	/**
	 * init, start and stop keep no state and never touch the remote service.
	 */
	public void init(ServiceEnv service) throws JException {
	}

	public void start() {
	}

	public void stop() {
	}

	/**
	 * Execute the requested action and return the result for display.
	 *
	 * @param ticket the ticket.
	 * @param property the action parameter.
	 * @return The action result.
	 */
	public ActionResult doAction(String ticket, ActionParameter property) {
		try {
			return (remoteService.doAction(ticket, property));
		}
		catch(RemoteException e) {
			// doAction declares no checked exceptions, so the WRException thrown here reaches
			// callers as an unchecked exception.
			throw new WRException(131074, e);
		}
	}

	/**
	 * User login.
	 *
	 * @param info the user information
	 * @return return the session id.
	 */
    public String login(UserInfo info) {
		try {
			// The session id comes back from the remote side unchanged.
			return (remoteService.login(info));
		}
		catch(RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * User logout.
	 *
	 * @param sessionID the session id.
	 */
	public void logout(String sessionID) {
		try {
			remoteService.logout(sessionID);
		}
		catch(RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * Close the specified file stream.
	 *
	 * @param h the handle to the IO stream, or null if fs has only one stream.
	 * @throws java.io.IOException Exception in IO operation.
	 */
	public void close(FileService.Handle h) throws IOException {
		try {
			// Only RemoteException is rewrapped; any other IOException from the remote call passes
			// through as declared.
			remoteService.close(h);
		}
		catch(RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * Test if a file or directory exists.
	 *
	 * @param fn the file name.
	 * @return true if fn exists, false otherwise.
	 */
	public boolean exists(String fn) {
		try {
			// The answer is decided by the remote service, so it reflects that side's files.
			return (remoteService.exists(fn));
		}
		catch(RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * Not supported by the proxy.
	 *
	 * @param h the handle to the IO stream, or null if fs has only one stream.
	 * @return never returns.
	 *
	 * @throws java.io.FileNotFoundException
	 */
	public FileService.FileStream getFileStream(FileService.Handle h) throws FileNotFoundException
	{
		// Always throws UnsupportedOperationException, whatever the handle, without contacting the
		// remote service.
		throw new UnsupportedOperationException();
	}

	/**
	 * Return the position in the specified stream.
	 *
	 * @param h the handle to the IO stream, or null if fs has only one stream.
	 * @return the position in the stream.
	 *
	 * @throws java.io.IOException Exception in IO operation.
	 */
	public long getpos(FileService.Handle h) throws IOException {
		try {
			// getpos, length, read, seek and write pass the handle through unchanged; the proxy
			// keeps no per-handle state.
			return (remoteService.getpos(h));
		}
		catch(RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * Return the length of the specified stream.
	 *
	 * @param h the handle to the IO stream, or null if fs has only one stream.
	 * @return the length of the stream
	 *
	 * @throws java.io.IOException Exception in IO operation.
	 */
	public long length(FileService.Handle h) throws IOException {
		try {
			return (remoteService.length(h));
		}
		catch(RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * Open a file.
	 *
	 * @param fn the file name.
	 * @param mode the open mode.
	 * @return the handle to the file stream
	 *
	 * @throws java.io.FileNotFoundException
	 */
	public FileService.Handle open(String fn, String mode) throws FileNotFoundException {
		try {
			// Unlike openEx, this is forwarded and returns only a handle, which the other file
			// methods take.
			return (remoteService.open(fn, mode));
		}
		catch(RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * Not supported by the proxy.
	 *
	 * @param fn the file name.
	 * @param mode the open mode.
	 * @return never returns.
	 *
	 * @throws java.io.FileNotFoundException
	 */
	public FileService.FileStream openEx(String fn, String mode) throws FileNotFoundException {
		// Refused before any remote call, as getFileStream is.
		throw new UnsupportedOperationException();
	}

	/**
	 * Read a block or lines of data from the file.
	 *
	 * @param h the handle to the IO stream, or null if fs has only one stream.
	 * @param len the number of bytes or lines to read.
	 *
	 * @return the data stored in byte[].
	 *
	 * @throws java.io.IOException Exception in IO operation.
	 */
	public byte[] read(FileService.Handle h, int len) throws IOException {
		try {
			// len goes to the remote call unchecked, and the returned array is passed back as is.
			return (remoteService.read(h, len));
		}
		catch(RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * Set the offset, in bytes, from the beginning of the file.
	 *
	 * @param h the handle to the IO stream, or null if fs has only one stream.
	 * @param p the offset position.
	 *
	 * @throws java.io.IOException Exception in IO operation.
	 */
	public void seek(FileService.Handle h, long p) throws IOException {
		try {
			remoteService.seek(h, p);
		}
		catch(RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * Write bytes to the file.
	 *
	 * @param h the handle to the IO stream, or null if fs has only one stream.
	 * @param bytes the bytes to be written
	 *
	 * @throws java.io.IOException Exception in IO operation.
	 */
	public void write(FileService.Handle h, byte[] bytes) throws IOException {
		try {
			remoteService.write(h, bytes);
		}
		catch(RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * Get the real path of the specified file or directory.
	 *
	 * @param fn the file name.
	 * @return the real path of fn.
	 */
	public String getRealPath(String fn) {
		try {
			// The path is produced by the remote service, not resolved here.
			return (remoteService.getRealPath(fn));
		}
		catch(RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	////////////////////////////////////////////////////

	private RemoteWebOSService remoteService;
}
