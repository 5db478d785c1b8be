package com.torvanix.appclear.clean_master;

//Total and free space of a storage volume
public class SDCardInfo {
    /**
     * HomeActivity computes used space as total minus free, for both the percentage and the label.
     */
    public long total;    public long free;
}
