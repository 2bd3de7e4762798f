/* Stand-in for Cocos2d-x's JavaScript bridge: no game runs here, so it logs the script it is given (tag "cocos"). */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String script) {
        Log.i("cocos", script);
        return 1;
    }
}
