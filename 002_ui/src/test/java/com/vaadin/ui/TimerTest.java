/*
 * Calls TimerUI.init directly, reads the calls the timer queues for the client after button
 * clicks, and feeds it run invocations as the client would send them.
 */
package com.vaadin.ui;

import static org.junit.Assert.assertEquals;

import com.vaadin.server.ClientMethodInvocation;
import com.vaadin.server.ServerRpcMethodInvocation;
import com.vaadin.ui.client.timer.TimerServerRpc;

import java.util.Arrays;

import org.junit.Test;

public class TimerTest {

	/**
	 * The second assertion leaves out the first schedule, so these checks rely on each retrieval
	 * emptying the queue.
	 */
	static String sent(Timer timer) {
		StringBuilder calls = new StringBuilder();
		for (ClientMethodInvocation call : timer.retrievePendingRpcCalls())
			calls.append(call.getMethodName()).append(Arrays.toString(call.getParameters()));
		return calls.toString();
	}

	@Test
	public void buttonsReachTheClientAndTicksReachTheListener() throws Exception {
		TimerUI ui = new TimerUI();
		ui.init(null);
		// The timer is taken as the UI's first extension.
		Timer timer = (Timer) ui.getExtensions().iterator().next();
		VerticalLayout layout = (VerticalLayout) ui.getContent();
		Label label = (Label) layout.getComponent(0);

		((Button) layout.getComponent(1)).click();
		assertEquals("schedule[1000]", sent(timer));
		((Button) layout.getComponent(2)).click();
		((Button) layout.getComponent(3)).click();
		((Button) layout.getComponent(1)).click();
		assertEquals("scheduleRepeatable[1000]cancel[]schedule[1000]", sent(timer));

		// run takes no parameters; applying it twice must move the label to "Ticks: 2", one tick
		// per invocation.
		ServerRpcMethodInvocation run = new ServerRpcMethodInvocation(null, TimerServerRpc.class, "run", 0);
		run.setParameters(new Object[0]);
		timer.getRpcManager(TimerServerRpc.class.getName()).applyInvocation(run);
		timer.getRpcManager(TimerServerRpc.class.getName()).applyInvocation(run);
		assertEquals("Ticks: 2", label.getValue());
	}
}
