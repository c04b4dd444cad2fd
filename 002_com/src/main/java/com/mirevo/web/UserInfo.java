package com.mirevo.web;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Extends ResultObject, so a UserInfo can be placed in a result.
 */
public interface UserInfo extends ResultObject {
    public String getUserID(); // user id

    public String getCountry(); // locale

    /**
     * The Rpt getters give report-side settings next to the user's own country, language, locale,
     * encoding and time zone.
     */
    public String getRptCountry(); // report locale

    public String getLanguage();

    public String getRptLanguage(); // report language

    public Locale getLocale();

    public Locale getRptLocale();

    public String getEncoding(); // encoding

    public String getRptEncoding(); // report encoding

    public String getTimeZoneID();

    public TimeZone getTimeZone();

    public TimeZone getRptTimeZone(); // report time-zone

    /**
     * Login site is a plain int.
     */
    public int getLoginSite(); // return login site

    public void setLoginSite( int site ); // set login site

    public Object getProperty( String key, Object... objects );

    public void setProperty( String key, Object value );

    public Map getProperties();

    /**
     * Reports whether the user has publish privilege.
     */
    public boolean hasPublishPrivilege();//has publish privilege or not
    
    public boolean isAdmin();
    
    public boolean isOrg();
    
    public String getOrgName();
    
    public void setOrgName( String orgName );
    
    public String getUserName();
    
    public void setUserName( String userName );
}
