/* Stand-in for Cocos2d-x's activity: a plain Activity; no GL view runs here, so runOnGLThread runs the task on the UI thread. */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
