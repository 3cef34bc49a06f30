/*
 * Calls the server sends to the client to start, repeat or stop its timer.
 */
package com.vaadin.ui.client.timer;

import com.vaadin.shared.communication.ClientRpc;

public interface TimerClientRpc extends ClientRpc {
	public void schedule(int time);

	public void scheduleRepeatable(int time);

	public void cancel();
}
