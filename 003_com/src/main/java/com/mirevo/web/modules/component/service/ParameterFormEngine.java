/*
 * Declares the contract for a parameter form engine: reading the report-set parameters, setting a
 * named parameter from string values against a timestamp baseline, validating supplied values,
 * switching locale and closing.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Locale;

import jet.rptservice.api.exception.JRScheduleException;

public abstract interface ParameterFormEngine
{
  public abstract Collection getReportSetParameters()
    throws WRException;

  public abstract Collection setParameterValue(String paramName, String[] values, Timestamp baseline)
    throws WRException;

  public abstract void closeEngine();

  public abstract void setLocale(Locale locale);

  /**
   * Unlike the other methods, which declare WRException, this one lets JRScheduleException from
   * the scheduling API reach the caller.
   */
  public abstract String validateParameterValues(KVMapDef params)
    throws JRScheduleException;
}
