/* Stand-in for EA's task launcher (com.ea.easp.TaskLauncher): runs a task on the GL view's thread. */
package com.ea.easp;

import android.opengl.GLSurfaceView;
import android.os.Handler;

public class TaskLauncher {
    private final GLSurfaceView glView;

    public TaskLauncher(Handler handler, GLSurfaceView glView) {
        this.glView = glView;
    }

    public void launchTask(Runnable task) {
        glView.queueEvent(task);
    }
}
