/*
 * Holds one user's settings (identity, locale, encoding, time zone, login site and a JSON property
 * bag) and converts them to and from JSON. The constructor seeds locale and time zone from the JVM
 * defaults and, when the user ID belongs to an organization, splits it into organization and user
 * names. The report getters read "rpt_" overrides from the property bag and fall back to the plain
 * fields. parse builds a fresh instance and then applies encoding, locale, time zone and the
 * "prefer" properties through the setters, in that order.
 */
package com.mirevo.web;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jet.cs.util.APIUtil;

/**
 * The implementation of the {@code UserInfo} API interface.
 *
 * @see com.mirevo.web.UserInfo
 */
public final class UserInfoImpl implements UserInfo {

  private static final long serialVersionUID = -304054604458823585L;
  private String userId;

  private String country;
  private String language;
  private Locale locale = null;
  private String timeZoneId;
  private TimeZone timeZone = null;
  private String encoding;
  private boolean countryFlag;
  private boolean defaultFlag;
  private int displayValue;

  private JSONObject properties;

  private boolean org;
  private String orgName;
  private String userName;

  private int loginSite;

  public UserInfoImpl(String userId) {
    this.userId = userId;
    if (userId != null) {
      // Only a non-null ID is checked, so orgName and userName stay null for a null ID or a
      // non-organization user.
      org = APIUtil.isBelongToOrganization(userId);
      if (org) {
        // Element 0 becomes the organization name and element 1 the user name.
        String[] userArr = APIUtil.parsePrincipalDisplayName(userId);
        orgName = userArr[0];
        userName = userArr[1];
      }
    }
    this.locale = Locale.getDefault();
    this.country = locale.getCountry();
    this.language = locale.getLanguage();
    this.encoding = "UTF-8";
    this.timeZone = TimeZone.getDefault();
    this.timeZoneId = timeZone.getID();

    // The bag is created here and never replaced, so getProperty and the report getters can read
    // it without a null check.
    properties = new JSONObject();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getUserID() {
    return userId;
  }

  public void setUserID(String userId) {
    this.userId = userId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCountry() {
    return country;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getLanguage() {
    return language;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Locale getLocale() {
    return (locale == null) ? Locale.getDefault() : locale;
  }

  public void setLocale(String language, String country) {
    // The current locale object is kept when both parts match ignoring case. For example, en_US
    // with ("EN", "us") changes nothing, while ("fr", null) fails the comparison and builds new
    // Locale("fr").
    if (!(this.language.equalsIgnoreCase(language) && this.country.equalsIgnoreCase(country))) {
      if (country == null) {
        locale = new Locale(language);
      } else {
        locale = new Locale(language, country);
      }
    }

    // The fields are re-read from the locale so they take Locale's normalized form; after ("fr",
    // null), country becomes "".
    this.language = locale.getLanguage();
    this.country = locale.getCountry();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getEncoding() {
    return encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getTimeZoneID() {
    return timeZoneId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TimeZone getTimeZone() {
    return (timeZone == null) ? TimeZone.getDefault() : timeZone;
  }

  public void setTimeZone(String timeZoneId) {
    // Nothing happens for an unchanged ID. For an ID that TimeZone.getTimeZone does not recognize,
    // that method yields GMT, while timeZoneId keeps the string as given.
    if (!this.timeZoneId.equals(timeZoneId)) {
      this.timeZoneId = timeZoneId;
      timeZone = TimeZone.getTimeZone(timeZoneId);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getLoginSite() {
    return loginSite;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLoginSite(int loginSite) {
    this.loginSite = loginSite;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getProperty(String key, Object... dfltProp) {
    Object obj = properties.get(key);
    // Only the first default is used and any further arguments are ignored; with no default, a
    // missing key returns null.
    if (obj == null && dfltProp.length > 0) {
      obj = dfltProp[0];
    }
    return obj;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Map getProperties() {
    // The live bag is returned, so changes made through the returned map change this user's
    // properties.
    return properties;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getObjectClass() {
    return getClass().getName();
  }

  /**
   * {@inheritDoc}
   *
   * @return the JSON string representation.
   */
  @Override
  public String toString() {
    try {
      return toJSONObject().toString();
    } catch (JSONException e) {
      return super.toString();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public JSONObject toJSONObject() throws JSONException {
    JSONObject json = new JSONObject();
    // A null user ID is written as an empty string rather than omitted.
    json.put("user", userId != null ? userId : "");

    json.put("country", getCountry());
    json.put("lang", getLanguage());
    json.put("timezone", getTimeZoneID());
    json.put("encoding", getEncoding());

    json.put("isOrg", Boolean.valueOf(org));
    if (org) {
      json.put("orgName", orgName);
      json.put("userName", userName);
    }

    if (properties != null) {
      json.put("prefer", properties);
    }

    // The display name is rendered in the report locale's own language, so a report language "fr"
    // yields "français".
    Locale rptLocale = getRptLocale();
    json.put("dispLocale", rptLocale.getDisplayName(rptLocale));

    return json;
  }

  /**
   * Parse a JSON string to construct a {@code UserInfoImpl} object.
   * @param json the JSON string
   * @return a {@code UserInfoImpl} object
   * @throws JSONException - If there was a syntactical error in the JSON string.
   */
  public static UserInfoImpl parse(String json) throws JSONException {
    return parse(new JSONObject(json));
  }

  /**
   * Parse a {@code JSONObject} to construct a {@code UserInfoImpl} object.
   * @param json the JSON object
   * @return a {@code UserInfoImpl} object
   * @throws JSONException - If there was a syntactical error in the JSON object.
   */
  public static UserInfoImpl parse(JSONObject json) throws JSONException {
    // A missing "user" key gives a null ID, which skips the organization lookup in the
    // constructor.
    String userId = json.optString("user", null);
    UserInfoImpl user = new UserInfoImpl(userId);

    user.setEncoding(json.optString("encoding", "UTF-8"));
    // Absent keys default to "en" and "US"; if the JVM default already matches, the constructor's
    // locale object is kept.
    user.setLocale(json.optString("lang", "en"), json.optString("country", "US"));
    user.setTimeZone(json.optString("timezone", "GMT"));

    JSONObject jsonProps = json.optJSONObject("prefer");
    if (jsonProps != null) {
      Iterator keys = jsonProps.keys();
      while (keys.hasNext()) {
        String key = (String) keys.next();
        // Each key of "prefer" is copied into the new user's bag, including the "rpt_" overrides
        // and the privilege flags.
        user.setProperty(key, jsonProps.opt(key));
      }
    }

    return user;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasPublishPrivilege() {
    // FALSE is returned when no "publish" property is stored.
    return (Boolean) getProperty("publish", Boolean.FALSE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isAdmin() {
    return (Boolean) getProperty("isAdmin", Boolean.FALSE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getRptCountry() {
    return (String) getProperty("rpt_country", country);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getRptLanguage() {
    return (String) getProperty("rpt_lang", language);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Locale getRptLocale() {
    // A stored "rpt_lang" overrides the language field, and "rpt_country" likewise overrides the
    // country field; without overrides this rebuilds the user's own locale.
    String rptLang = (String) getProperty("rpt_lang", language);
    if (rptLang == null) {
      return locale;
    }

    String rptCountry = (String) getProperty("rpt_country", country);
    return (rptCountry == null)
        ? new Locale(rptLang)
        : new Locale(rptLang, rptCountry);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getRptEncoding() {
    return (String) getProperty("rpt_encoding", encoding);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TimeZone getRptTimeZone() {
    // The override may be stored either as a TimeZone or as an ID string; any other stored type
    // makes this method return null.
    Object rptTimeZone = getProperty("rpt_timezone", getTimeZone());
    if (rptTimeZone instanceof TimeZone) {
      return (TimeZone) rptTimeZone;
    }

    if (rptTimeZone instanceof String) {
      return TimeZone.getTimeZone((String) rptTimeZone);
    }

    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isOrg() {
    return org;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getOrgName() {
    return orgName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getUserName() {
    return userName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setUserName(String userName) {
    this.userName = userName;
  }
}
