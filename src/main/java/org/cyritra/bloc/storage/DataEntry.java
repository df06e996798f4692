/*
 * Holds one stored key and value as a plain bean. The caller sets the key, the data type and the
 * value field that type selects, then reads them back through the matching getter. No setter
 * touches another field, so several value fields can hold values at once, and a value field never
 * set reads as null, 0 or false.
 */
package org.cyritra.bloc.storage;

import java.util.Date;

/**
 * One row of t_global_data: a key with a value in the column its data type names.
 */
public class DataEntry {
    /**
     * Row id, 0 until setId is called.
     */
    private long id;
    private String key;
    private String stringValue;
    private boolean booleanValue;
    private Date dateValue;
    private int intValue;
    private long longValue;
    private float floatValue;
    /**
     * Selects which of the value fields above is the one meant. The other value fields keep
     * whatever was set on them, or their defaults.
     */
    private DataType dataType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public Date getDateValue() {
        return dateValue;
    }

    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public long getLongValue() {
        return longValue;
    }

    public void setLongValue(long longValue) {
        this.longValue = longValue;
    }

    public float getFloatValue() {
        return floatValue;
    }

    public void setFloatValue(float floatValue) {
        this.floatValue = floatValue;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }
}
