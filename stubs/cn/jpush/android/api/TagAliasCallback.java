/*
 * Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (not served): the answer to a
 * setAlias call; code 0 means done.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
