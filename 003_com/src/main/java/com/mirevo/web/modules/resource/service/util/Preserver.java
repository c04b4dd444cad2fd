/*
 * Contract for saving an object for a user under a SaveAsDef's settings, returning the resulting
 * ResourceDef. The encoding constant is implicitly public static final.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SaveAsDef;

public interface Preserver {
       String encoding = "UTF8";
       ResourceDef saveAs(SaveAsDef saveAsDef, UserInfo userInfo, Object object) throws WRException;
  }
