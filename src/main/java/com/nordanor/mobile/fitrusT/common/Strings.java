/*
 * Holds the application package names of seven well-known social and messaging apps as string
 * constants. Nothing in this class reads them, so callers decide how they are used.
 */
package com.nordanor.mobile.fitrusT.common;

public class Strings {
    private static final String TAG = Strings.class.getSimpleName();


    public static final String PACKAGENAME_GMAIL = "com.google.android.gm";
    public static final String PACKAGENAME_TWITTER = "com.twitter.android";
    public static final String PACKAGENAME_INSTAGRAM = "com.instagram.android";
    public static final String PACKAGENAME_LINE = "jp.naver.line.android";
    public static final String PACKAGENAME_SKYPE = "com.skype.raider";
    public static final String PACKAGENAME_FACEBOOK = "com.facebook.katana";
    public static final String PACKAGENAME_SNAPCHAT = "com.snapchat.android";
}
