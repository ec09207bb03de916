/* Stand-in for the JPush SDK's alias callback: only the member the app implements. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
