package com.mirevo.web.beans;

import java.io.Serializable;

/**
 * Column metadata accessors. Because this extends Serializable, implementations must keep their
 * state serializable.
 */
public interface JField extends Serializable {
    // Data item type.
    public int getFieldType();

    public void setFieldType(int type);

    // Data type from data source.
    public int getSqlType();

    public void setSqlType(int type);

    // Number scale.
    public int getScale();

    public void setScale(int scale);

    // Number precison.
    public int getPrecision();

    public void setPrecision(int precision);

    // Format pattern.
    public String getFormatPattern();

    public void setFormatPattern(String pattern);

    public boolean isInUse();

    public void setInUse(boolean used);

    public boolean isSummaryField();

    public void setSummaryField(boolean summaryField);
}
