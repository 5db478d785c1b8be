/*
 * Holds a float value together with a suffix string and a text form.
 */
package com.torvanix.appclear.clean_master;

public class StorageSize {
    public float value;
    public String suffix;
    public String valueStr;
}
