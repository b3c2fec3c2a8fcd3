/* Stand-in for EA's online platform handler (com.ea.easp.EASPHandler): it only logs the calls it gets. */
package com.ea.easp;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.widget.FrameLayout;

public class EASPHandler {
    public EASPHandler(Activity activity, FrameLayout frameLayout, GLSurfaceView glView) {
    }

    public void onCreate() {
        Log.i("EASP", "onCreate");
    }

    public void onDestroy() {
        Log.i("EASP", "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("EASP", "onActivityResult " + requestCode + " " + resultCode);
    }
}
