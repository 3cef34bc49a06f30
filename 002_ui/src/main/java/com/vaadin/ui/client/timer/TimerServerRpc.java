/*
 * Single call the client makes to report that its timer has fired.
 */
package com.vaadin.ui.client.timer;

import com.vaadin.shared.communication.ServerRpc;

public interface TimerServerRpc extends ServerRpc {
	public void run();
}
