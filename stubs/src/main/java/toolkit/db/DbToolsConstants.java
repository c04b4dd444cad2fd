// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

public interface DbToolsConstants {

	/** Names that stand for a value the engine supplies; 0 is the report user's name (APITools offers it as "username"). */
	String[] SPECIAL_FIELDS = { "username" };

	String STR_ENCODING_AUTO = null;

	String STR_ENCODING_NO = null;

	String STR_ENCODING_YES = null;

	String STR_EXTRA_NAME_USERDEFINED = null;

	String STR_READ_ONLY_DEFAULT = null;

	String STR_READ_ONLY_FALSE = null;

	String STR_READ_ONLY_TRUE = null;

	String STR_TRANSACTION_DEFAULT = null;

	String STR_TRANSACTION_NONE = null;

	String STR_TRANSACTION_READ_COMMITTED = null;

	String STR_TRANSACTION_READ_UNCOMMITTED = null;

	String STR_TRANSACTION_REPEATABLE_READ = null;

	String STR_TRANSACTION_SERIALIZABLE = null;

	default void setExtraNameChar(Object object) {
	}

	default void setQuoteChar(Object object) {
	}

	default int size() {
		return 0;
	}

	default Object toArray(String[] strings) {
		return null;
	}
}
