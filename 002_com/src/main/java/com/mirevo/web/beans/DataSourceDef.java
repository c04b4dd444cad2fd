/*
 * Holds one data source definition and converts it to and from JSON: a name, credentials, a URL, a
 * driver, a key, an int type code, two KVMapDef filter maps, a metadata map and a connection
 * string. The public constructors choose the type code. The five- and six-argument forms set
 * DB_JDBC_URL, the four-argument form sets DB_JNDI_DATASOURCE, and the key form takes any code.
 * toJSONObject and parse are meant as a pair: credentials travel as base64 text of a nested JSON
 * object, and the metadata entries are spread over top-level keys and gathered back into a
 * KVMapDef.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class DataSourceDef implements ResultObject
{
    /**
     * Codes kept in the type field; only the constructors and setType choose one, and the
     * key-based constructor, setType and parse store any int without checking it against this
     * list.
     */
    public static final transient int DB_JDBC_URL = 0;
    public static final transient int DB_JNDI_DATASOURCE = 1;
    public static final transient int DB_OBJECT_DATASOURCE = 2;
    public static final transient int DB_OBJECT_CONNECTION = 3;
    public static final transient int DB_OBJECT_RESULTSET = 4;
    public static final transient int DB_OBJECT_CONNECTION_PROVIDER = 5;
    public static final transient int DB_OBJECT_EXTERNAL_RUNNER = 6;
    public static final transient int DB_OBJECT_RST_PROVIDER = 7;
    public static final transient int DB_OBJECT_DYCONNECTION = 8;
    public static final transient int DB_INVALID = -1;

    private String dataSourceName;
    private String uid;
    private String pwd;
    private String url;
    private String driver;
    private String key;
    private int type;
    private KVMapDef whereName;
    private KVMapDef wherePortion;
    private KVMapDef dbMetaInfo;
    private String connection;
    private static final long serialVersionUID = -2742791083629187254L;


    /**
     * Leaves connection null and the type at DB_JDBC_URL, because it delegates to the six-argument
     * form.
     */
    public DataSourceDef(String dataSourceName, String uid, String pwd, String url, String driver)
    {
        this(dataSourceName, null, uid, pwd, url, driver);
    }

    public DataSourceDef(String dataSourceName, String connection, String uid, String pwd, String url,
                         String driver)
    {
        this(dataSourceName);
        this.connection = connection;
        this.uid = uid;
        this.pwd = pwd;
        this.driver = driver;
        this.url = url;
        this.type = DB_JDBC_URL;
    }

    public DataSourceDef(String dataSourceName, String uid, String pwd, String url)
    {
        this(dataSourceName);
        this.uid = uid;
        this.pwd = pwd;
        this.url = url;
        this.type = DB_JNDI_DATASOURCE;
    }

    /**
     * Only the name, key and type are set here; uid, pwd, url and driver stay null, so
     * toJSONObject writes no "encrypt" entry for such an object.
     */
    public DataSourceDef(String dataSourceName, String key, int type)
    {
        this(dataSourceName);
        this.type = type;
        this.key = key;
    }

    /**
     * Shared base for the other constructors and for parse. It leaves type at 0, which equals
     * DB_JDBC_URL, until the caller sets it.
     */
    private DataSourceDef(String dataSourceName)
    {
        this.dataSourceName = dataSourceName;
    }

    public String getDataSourceName()
    {
        return dataSourceName;
    }

    public String getUid()
    {
        return uid;
    }

    public String getPwd()
    {
        return pwd;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getUrl()
    {
        return url;
    }

    public String getKey()
    {
        return key;
    }

    public String getDriver()
    {
        return driver;
    }

    public KVMapDef getWhereName()
    {
        return whereName;
    }

    public void setWhereName(KVMapDef whereName)
    {
        this.whereName = whereName;
    }

    public KVMapDef getWherePortion()
    {
        return wherePortion;
    }

    public void setWherePortion(KVMapDef wherePortion)
    {
        this.wherePortion = wherePortion;
    }

    public String getConnection()
    {
        return connection;
    }

    public void setConnection(String connection)
    {
        this.connection = connection;
    }

    public String getObjectClass()
    {
        return getClass().getName();
    }

    public String toString()
    {
        try
        {
            return toJSONObject().toString();
        }
        catch(JSONException e)
        {
            // Fallback used only when JSON building throws; it has the same shape as Object's
            // default text.
            return getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
    }

    /**
     * Always writes "ds" and "type". Every other field is written only when non-null, so a pwd
     * without a uid is never written. For example, uid "a" and pwd "b" become "encrypt" holding
     * base64 of the text {"uid":"a","pwd":"b"}.
     */
    public JSONObject toJSONObject() throws JSONException
    {
        JSONObject retval = new JSONObject();
        retval.put("ds", dataSourceName);
        if(uid != null)
        {
            // credentials are sent base64-encoded under a single key
            JSONObject jo = new JSONObject();
            jo.put("uid", uid);
            if(pwd != null)
                jo.put("pwd", pwd);
            retval.put("encrypt", StringUtil.base64Encode(jo.toString()));
        }
        retval.put("type", Integer.valueOf(type));
        if(url != null)
            retval.put("url", url);
        if(driver != null)
            retval.put("driver", driver);
        if(key != null)
            retval.put("key", key);
        if(whereName != null)
            retval.put("whereName", whereName);
        if(wherePortion != null)
            retval.put("wherePortion", wherePortion);
        if(connection != null)
            retval.put("connection", connection);

        // Copies the ten metadata keys to the top level so that parse can gather them back. All
        // ten are written whenever the map exists, whatever their values.
        if(dbMetaInfo != null)
        {
            retval.put("refresh_support_info", dbMetaInfo.get("refresh_support_info"));
            retval.put("quote_character", dbMetaInfo.get("quote_character"));
            retval.put("extra_characters", dbMetaInfo.get("extra_characters"));
            retval.put("date_format", dbMetaInfo.get("date_format"));
            retval.put("datetime_format", dbMetaInfo.get("datetime_format"));
            retval.put("time_format", dbMetaInfo.get("time_format"));
            retval.put("transaction_readonly", dbMetaInfo.get("transaction_readonly"));
            retval.put("transaction_mode", dbMetaInfo.get("transaction_mode"));
            retval.put("char_to_be_replaced", dbMetaInfo.get("char_to_be_replaced"));
            retval.put("char_replaced_by", dbMetaInfo.get("char_replaced_by"));
        }


        return retval;
    }

    public static DataSourceDef parse(String jsonString) throws JSONException
    {
        return parse(new JSONObject(jsonString));
    }

    /**
     * Missing keys fall back to null fields, and a missing "type" falls back to DB_JDBC_URL. The
     * credentials, filter maps and metadata are then layered on in that order.
     */
    public static DataSourceDef parse(JSONObject jo) throws JSONException
    {
        DataSourceDef retval = new DataSourceDef(jo.optString("ds", null));

        retval.uid = jo.optString("uid", null);
        retval.pwd = jo.optString("pwd", null);
        retval.type = jo.optInt("type", DB_JDBC_URL);
        retval.url = jo.optString("url", null);

        retval.driver = jo.optString("driver", null);

        retval.key = jo.optString("key", null);
        retval.connection = jo.optString("connection", null);
        // encoded credentials take precedence over plain uid/pwd
        String strEncrtypt = jo.optString("encrypt", null);
        // When "encrypt" is present, both uid and pwd are replaced by what it holds, so a decoded
        // object without "pwd" leaves pwd null even if a plain "pwd" was given. The decoded text
        // must parse as a JSON object, or the JSONObject constructor throws.
        if(strEncrtypt != null)
        {
            JSONObject encryptJO = new JSONObject(
                    StringUtil.base64Decode(strEncrtypt));

            retval.uid = encryptJO.optString("uid", null);
            retval.pwd = encryptJO.optString("pwd", null);
        }

        // Entries that are missing or are not JSON objects leave the filter maps null.
        JSONObject jo_tmp = jo.optJSONObject("whereName");
        if(jo_tmp != null)
            retval.setWhereName(KVMapDef.parse(jo_tmp));
        jo_tmp = jo.optJSONObject("wherePortion");
        if(jo_tmp != null)
            retval.setWherePortion(KVMapDef.parse(jo_tmp));
        
        // The metadata map is always built, even when the source had none of these keys. Absent
        // keys get the one-argument optString default, so a parsed object always writes all ten
        // keys back out.
        KVMapDef dbMetaInfo = new KVMapDef();
        dbMetaInfo.put("refresh_support_info", jo.optString("refresh_support_info"));
        dbMetaInfo.put("quote_character", jo.optString("quote_character"));
        dbMetaInfo.put("extra_characters", jo.optString("extra_characters"));
        dbMetaInfo.put("date_format", jo.optString("date_format"));
        dbMetaInfo.put("datetime_format", jo.optString("datetime_format"));
        dbMetaInfo.put("time_format", jo.optString("time_format"));
        dbMetaInfo.put("transaction_readonly", jo.optString("transaction_readonly"));
        dbMetaInfo.put("transaction_mode", jo.optString("transaction_mode"));
        dbMetaInfo.put("char_to_be_replaced", jo.optString("char_to_be_replaced"));
        dbMetaInfo.put("char_replaced_by", jo.optString("char_replaced_by"));
        retval.setDbMetaInfo(dbMetaInfo);
        return retval;
    }

    public KVMapDef getDbMetaInfo()
    {
        return dbMetaInfo;
    }

    public void setDbMetaInfo(KVMapDef dbMetaInfo)
    {
        this.dbMetaInfo = dbMetaInfo;
    }
}
