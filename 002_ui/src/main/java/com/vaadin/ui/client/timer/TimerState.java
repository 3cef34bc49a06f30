/*
 * Shared state carrying one millisecond value, which starts at zero.
 */
package com.vaadin.ui.client.timer;

import com.vaadin.shared.AbstractComponentState;

@SuppressWarnings("serial")
public class TimerState extends AbstractComponentState {
	public int miliseconds = 0;
}
