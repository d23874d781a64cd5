// Stand-in for JPush's JPushInterface (cn.jpush, not served here): takes the app's calls and does nothing; pushes reach the app's receiver as broadcasts.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * JPush sends this sequence back in an alias result to the app's receiver; here no result ever
     * comes.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
