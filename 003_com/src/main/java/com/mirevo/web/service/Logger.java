/*
 * Writes service messages to JDLog with a short prefix for each kind. Info and trace strings go
 * out at trace levels 5 and 6, and only when those levels are enabled. Warnings and errors from a
 * WRException get a header naming the error code, the class and method where the exception was
 * created, and its parameters.
 */
package com.mirevo.web.service;

import com.mirevo.util.JDLog;
import com.mirevo.web.WRException;

public final class Logger {

	/**
	 * Read once when the class loads, so a later change of trace level is not seen.
	 */
	public static final boolean I = JDLog.isTrace( 5 );
	public static final boolean T = JDLog.isTrace( 6 );

	public static void logI( StringBuilder builder ) {
		logI( builder.toString() );
	}

	public static void logT( StringBuilder builder ) {
		logT( builder.toString() );
	}

	public static void logI( String msg ) {
		if ( I ) {
			StringBuilder builder = new StringBuilder();
			builder.append( "I-S-" ).append( msg );
			JDLog.trace( 5, builder.toString() );
		}
	}

	public static void logT( String msg ) {
		if ( T ) {
			StringBuilder builder = new StringBuilder();
			builder.append( "T-S-" ).append( msg );
			JDLog.trace( 6, builder.toString() );
		}
	}

	public static void logW( WRException ex ) {
		logException( new StringBuilder( "W-S-*-" ), ex, false );
	}

	public static void logE( WRException ex ) {
		logException( new StringBuilder( "E-S-*-" ), ex, true );
	}
	
	private static void logException( StringBuilder header, WRException ex, boolean printStack ) {
		StackTraceElement[] elements = ex.getStackTrace();
		// The first frame is where the exception was created; for example, com.a.Foo.bar yields
		// Foo.bar in the header.
		StackTraceElement element = elements[ 0 ];
		header.append( WRException.intToErrString( ex.getErrorCode() ) ).append( "-" );
		String className = element.getClassName(); 
		int lastDot = className.lastIndexOf( '.' );
		if ( lastDot > 0 ) {
			className = className.substring( lastDot + 1 );
		}
		header.append( className ).append( "." );
		header.append( element.getMethodName() );
		String[] params = ex.getErrorParams();
		if ( params != null ) {
			for ( int i = 0, cnt = params.length; i < cnt; i++ ) {
				header.append( " " ).append( params[ i ] );
			}
		}
		// Errors log the full exception, while warnings log only its message.
		if ( printStack ) {
			JDLog.error( 1, header.toString(), ex );
		} else {
			header.append( "\n" ).append( ex.getMessage() );
			JDLog.error( 3, header.toString() );
		}
	}

}
