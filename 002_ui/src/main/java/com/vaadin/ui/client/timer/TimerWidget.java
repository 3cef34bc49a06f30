/*
 * Client-side label wrapping a GWT timer, where starting a one-shot or repeating run first cancels
 * any running one, so only one schedule is ever active.
 */
package com.vaadin.ui.client.timer;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Label;

public class TimerWidget extends Label {

	protected Timer timer = new Timer() {

		@Override
		public void run() {
			// A firing with no handler set does nothing.
			if(handler != null) {
				handler.onRun();
			}
		}
	};
	protected RunHandler handler;

	public void schedule(int miliseconds) {
		if (timer.isRunning()) {
			timer.cancel();
		}
		timer.schedule(miliseconds);
	}

	public void scheduleRepeatable(int miliseconds) {
		if (timer.isRunning()) {
			timer.cancel();
		}
		timer.scheduleRepeating(miliseconds);
	}

	public void cancel() {
		timer.cancel();
	}

	public interface RunHandler {
		public void onRun();
	}
}
