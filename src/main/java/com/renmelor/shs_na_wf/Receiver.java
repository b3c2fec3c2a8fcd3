package com.renmelor.shs_na_wf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ea.easp.TaskLauncher;

/**
 * Receives the C2DM events and hands each, with its payload, to the game on its GL thread.
 */
public class Receiver extends BroadcastReceiver {
	private final TaskLauncher taskLauncher;

	public Receiver(TaskLauncher taskLauncher) {
		this.taskLauncher = taskLauncher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		String extra = null;
		if (action.equals("com.renmelor.shs_na_wf.REGISTER")) {
			extra = "registration_id";
		} else if (action.equals("com.renmelor.shs_na_wf.MESSAGE")) {
			extra = "message";
		} else if (action.equals("com.renmelor.shs_na_wf.ERROR")) {
			extra = "error";
		}
		final String payload = extra == null ? null : intent.getStringExtra(extra);
		taskLauncher.launchTask(new Runnable() {
			public void run() {
				Log.i("Receiver", "C2DM event " + action + ": " + payload);
				C2DMEvent(action, payload);
			}
		});
	}

	/**
	 * Implemented in native code. It receives every C2DM event with its payload.
	 */
	native public void C2DMEvent(String action, String payload);
}
