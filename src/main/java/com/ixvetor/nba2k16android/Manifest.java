/*
 * Holds the network permission group name as a compile-time string constant.
 */
package com.ixvetor.nba2k16android;

public final class Manifest
{
    public static final class permission_group
    {
        public static final java.lang.String NETWORK = "android.permission-group.NETWORK";
    }
}
