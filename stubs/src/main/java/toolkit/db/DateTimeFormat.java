// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

/** The date and time formats of a connection; JetUConnection carries them. */
public interface DateTimeFormat {

	String getDateFormat();

	Object getSupportInfo();

	String getTimeFormat();

	String getTimestampFormat();
}
