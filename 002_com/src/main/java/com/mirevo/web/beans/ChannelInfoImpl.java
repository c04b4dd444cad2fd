package com.mirevo.web.beans;

import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implementation of {@link ChannelInfo}.
 * 
 */
public final class ChannelInfoImpl implements ChannelInfo {

	/**
     * Channel ID.
     */
	private ID channelID;
	/**
	 * Owner of channel.
	 */
	private String owner;
	/**
	 * Created time.
	 */
	private long createdTime;
	/**
	 * Last access time.
	 */
	private long lastAccessTime;
	/**
	 * TimeOut.
	 */
	private long timeOut;
	/**
     * Terminal ID.
     */
	private ID terminalID;

	static final private long serialVersionUID = 8273793741936410461L;

	/**
	 * The constructor of {@link ChannelInfoImpl} class.
	 * 
	 * @param channelID Channel id
	 * @param terminalID Terminal id
	 */
    public ChannelInfoImpl( ID channelID, ID terminalID ) {
        this.channelID = channelID;
        this.terminalID = terminalID;
        // Both times come from one clock read, so a channel that is never updated reports its
        // creation time as its last access.
        this.createdTime = System.currentTimeMillis();
        this.lastAccessTime = createdTime;
    }

    /**
	 * {@inheritDoc}
	 */
    public ID getChannelID() {
        return channelID;
    }
    
    /**
     * Gets the id of the channel's owner.
     * 
     * @return The owner.
     */
    public String getOwner(){
    	return owner;
    }
    
    /**
     * Sets the id of the channel's owner.
     * 
     * @param owner The id of the channel's owner.
     */
    public void setOwner( String owner ){
    	this.owner = owner;
    }
    
    /**
     * Gets the created time.
     * 
     * @return The created time.
     */
	public long getCreatedTime() {
		return createdTime;
	}
    
	/**
	 * {@inheritDoc}
	 */
	public long getLastAccessTime() {
		return lastAccessTime;
	}

	/**
	 * {@inheritDoc}
	 */
	public long getTimeOut() {
		return this.timeOut;
	}
	
	/**
	 * Sets the timeout.
	 * 
	 * @param timeOut The timeout.
	 */
	public void setTimeOut(long timeOut){
		this.timeOut = timeOut;
	}

	/**
	 * {@inheritDoc}
	 */
	public ChannelInfoImpl update() {
		// Only this write is made under the instance lock. The instance is returned so calls can
		// be chained.
		synchronized ( this ) {
            this.lastAccessTime = System.currentTimeMillis();
        }
        return this;
    }

    /**
	 * {@inheritDoc}
	 */
    public ID getTerminalID() {
    	return terminalID;
    }
    
    /**
	 * {@inheritDoc}
	 */
    public String getObjectClass() {
        return getClass().getName();
    }
    
	/**
	 * {@inheritDoc}
	 */
	public Object toJSONObject() throws JSONException {
		final JSONObject jsonObj = new JSONObject();
		// Both IDs must be non-null here, because the constructor stores them without checking.
		jsonObj.put( "channel", channelID.toString() );
		jsonObj.put( "terminal", terminalID.toString() );
		// When no owner is set, the "owner" key is left out.
		if (owner != null){
			jsonObj.put( "owner", owner );
		}
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. Times
		// are written to the millisecond in the JVM's default time zone.
		final SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" );
		jsonObj.put( "access", sdf.format( new Date( lastAccessTime ) ) );
		jsonObj.put( "create", sdf.format( new Date( createdTime ) ) );
		return jsonObj;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		try {
			return( toJSONObject().toString() );
		} catch ( JSONException e ) {
			// This gives the same text Object.toString would, so a JSON failure does not escape
			// toString.
			return getClass().getName() + '@' + Integer.toHexString( this.hashCode() );
		}
	}
}
