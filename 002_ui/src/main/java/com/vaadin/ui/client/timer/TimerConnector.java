package com.vaadin.ui.client.timer;

import com.vaadin.client.ServerConnector;
import com.vaadin.client.extensions.AbstractExtensionConnector;
import com.vaadin.shared.ui.Connect;
import com.vaadin.ui.Timer;

/**
 * Client side of the Timer: runs the server's calls on a TimerWidget and
 * tells the server when it fires.
 */
@SuppressWarnings("serial")
@Connect(Timer.class)
public class TimerConnector extends AbstractExtensionConnector {

	private final TimerWidget widget = new TimerWidget();

	public TimerConnector() {
		registerRpc(TimerClientRpc.class, new TimerClientRpc() {

			public void schedule(int time) {
				widget.schedule(time);
			}

			public void scheduleRepeatable(int time) {
				widget.scheduleRepeatable(time);
			}

			public void cancel() {
				widget.cancel();
			}
		});
		// Each firing of the widget becomes one run call to the server.
		widget.handler = new TimerWidget.RunHandler() {

			public void onRun() {
				getRpcProxy(TimerServerRpc.class).run();
			}
		};
	}

	/**
	 * Nothing is added to the target: the widget only schedules and reports through RPC.
	 */
	@Override
	protected void extend(ServerConnector target) {
	}
}
