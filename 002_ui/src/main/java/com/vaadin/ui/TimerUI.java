/*
 * Wires a Timer extension on this UI to a label. The listener given to run raises the ticks field
 * each time the timer fires, and each button only forwards one call to the same timer.
 */
package com.vaadin.ui;

import com.vaadin.server.VaadinRequest;

/**
 * Shows the Timer: the label counts its ticks, the buttons schedule one tick,
 * repeat them or cancel them.
 */
@SuppressWarnings("serial")
public class TimerUI extends UI {

	/**
	 * Counted on the server, once per UI instance.
	 */
	private int ticks = 0;

	@Override
	protected void init(VaadinRequest request) {
		VerticalLayout layout = new VerticalLayout();
		setContent(layout);

		final Label lbl = new Label("Ticks: 0");
		layout.addComponent(lbl);

		final Timer timer = new Timer();
		timer.extend(this);
		timer.run(new Timer.TimerListener() {
			public void onTimer() {
				lbl.setValue("Ticks: " + ++ticks);
			}
		});

		layout.addComponent(new Button("Once in 1 s", new Button.ClickListener() {
			public void buttonClick(Button.ClickEvent event) {
				// Times are in milliseconds; the tests expect schedule[1000] to reach the client.
				timer.schedule(1000);
			}
		}));
		layout.addComponent(new Button("Every 1 s", new Button.ClickListener() {
			public void buttonClick(Button.ClickEvent event) {
				timer.scheduleRepeatable(1000);
			}
		}));
		layout.addComponent(new Button("Cancel", new Button.ClickListener() {
			public void buttonClick(Button.ClickEvent event) {
				timer.cancel();
			}
		}));
	}
}
