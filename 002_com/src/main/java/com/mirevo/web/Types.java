/*
 * Typed constant: T pairs an int code with a display string. Equality and hashing use only the
 * int, so the string is just a label.
 */
package com.mirevo.web;

import java.io.Serializable;

public abstract class Types implements Serializable
{
    public static interface Type extends Serializable
    {
    	public int intType( );
    	public String strType( );
    }
    
    public static class T implements Type
    {
    	public T( int intType, String strType )
    	{
    		this.intType = intType;
    		this.strType = strType;
    	}
    	
    	public final int intType( )
    	{
    		return(intType);
    	}
    	
    	public final String strType( )
    	{
    		return(strType);
    	}

    	/**
    	 * For example, strType "table" with intType 1 prints as "table:1".
    	 */
    	public String toString( )
        {
            StringBuilder sb = new StringBuilder( strType );
			sb.append( ":" ).append( intType );
			return( sb.toString( ) );
        }

        /**
         * Two T values with the same code but different strings are equal. Any subclass instance
         * also matches a T with the same code.
         */
        public final boolean equals( Object obj )
        {
        	if( obj instanceof T )
        		return( intType == ((T)obj).intType );
        	else
        		return( false );
        }

        public int hashCode( )
        {
        	return( intType );
        }
        
        int intType;
        String strType;
        
        private static final long serialVersionUID = -1736082245479039802L;
    }

	private static final long serialVersionUID = -2895217836103265137L;
}
