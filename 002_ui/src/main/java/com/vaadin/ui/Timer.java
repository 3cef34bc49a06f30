/*
 * Server-side extension that drives a timer on the client: schedule, scheduleRepeatable and cancel
 * send client RPC calls, and the client's server RPC call back is passed to the listener stored by
 * run.
 */
package com.vaadin.ui;

import com.vaadin.server.AbstractExtension;
import com.vaadin.ui.client.timer.TimerClientRpc;
import com.vaadin.ui.client.timer.TimerServerRpc;
import com.vaadin.ui.client.timer.TimerState;

@SuppressWarnings({ "serial" })
public class Timer extends AbstractExtension {

	private TimerListener listener;
	private TimerServerRpc rpc = new TimerServerRpc() {

		public void run() {
			listener.onTimer();
		}
	};

	public Timer() {
		registerRpc(rpc);
	}
	
	public void extend(UI ui) {
		super.extend(ui);
	}

	@Override
	public TimerState getState() {
		return (TimerState) super.getState();
	}
	
	public void schedule(int miliseconds) {
		getRpcProxy(TimerClientRpc.class).schedule(miliseconds);
	}
	
	public void scheduleRepeatable(int miliseconds) {
		getRpcProxy(TimerClientRpc.class).scheduleRepeatable(miliseconds);
	}

	// Only stores the callback, replacing any earlier one; nothing is scheduled until schedule or
	// scheduleRepeatable is called.
	public void run(TimerListener listener) {
		this.listener = listener;
	}

	public void cancel() {
		getRpcProxy(TimerClientRpc.class).cancel();
	}

	public interface TimerListener {
		public void onTimer();
	}
}
