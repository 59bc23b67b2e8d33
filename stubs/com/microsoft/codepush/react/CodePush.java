// Stand-in for CodePush, which would supply a downloaded JS bundle in place of the APK's: nothing is
// downloaded or loaded here.
package com.microsoft.codepush.react;

public class CodePush {
    /** The bundle shipped in the APK assets. */
    public static String getJSBundleFile() {
        return "assets://index.android.bundle";
    }
}
