/*
 * Runs the two demo applications without a servlet and checks what a browser would see. start sets
 * the locale, starts the application and collects the main window's top-level components in order.
 * The painted helpers turn those components into their visible text, and click fires a button the
 * way a client press does. The tests compare the text before and after each button click.
 */
package com.example.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vaadin.Application;
import com.vaadin.terminal.Paintable;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

public class HqApplicationTest {

	/** Starts the application as ApplicationServlet does for a browser in the given language. */
	static List<Component> start(Application app, Locale browser) throws Exception {
		// The locale is set before start, so everything the application builds during start
		// already sees the browser's language.
		app.setLocale(browser);
		app.start(new URL("http://localhost:8080/"), new Properties(), null);
		List<Component> components = new ArrayList<Component>();
		// Only the content's direct children are collected, in iterator order; the tests index
		// into this list.
		ComponentContainer content = app.getMainWindow().getContent();
		for (Iterator<Component> i = content.getComponentIterator(); i.hasNext();)
			components.add(i.next());
		return components;
	}

	/** What Vaadin paints: the text of a Label, the caption of a Button. */
	static String painted(Component c) {
		// A Label's toString gives its text, so a label is read by its text and any other
		// component by its caption.
		return c instanceof com.vaadin.ui.Label ? c.toString() : c.getCaption();
	}

	/** What Vaadin paints of the components from index from on, joined by spaces. */
	static String painted(List<Component> c, int from) {
		// Starting from the first element avoids a leading space: captions Spanish, English,
		// Repaint and Reload give "Spanish English Repaint Reload"; from must be a valid index.
		StringBuilder text = new StringBuilder(painted(c.get(from)));
		for (Component each : c.subList(from + 1, c.size()))
			text.append(' ').append(painted(each));
		return text.toString();
	}

	/**
	 * Sends the state=true variable a client press sends, which makes the Button run its click
	 * handling.
	 */
	static void click(Component button) {
		((com.vaadin.ui.Button) button).changeVariables(button,
				Collections.<String, Object> singletonMap("state", Boolean.TRUE));
	}

	/**
	 * Fails if the prefix is missing, then parses the rest with the given pattern and returns
	 * epoch milliseconds.
	 */
	static long startedAt(String text, String prefix, String pattern) throws Exception {
		assertTrue(text, text.startsWith(prefix));
		return new SimpleDateFormat(pattern).parse(text.substring(prefix.length())).getTime();
	}

	@Test
	public void showsTheBundleInTheBrowsersLanguageAndSwitchesOnClick() throws Exception {
		// The patterns stop at seconds, so the parsed time has no milliseconds; before is cut to
		// the whole second to match, e.g. 1700000000789 becomes 1700000000000.
		long before = System.currentTimeMillis() / 1000 * 1000;
		HqApplication app = new HqApplication();
		// A French browser is still expected to get the English strings and the month-first date
		// pattern.
		List<Component> c = start(app, Locale.FRANCE);
		long after = System.currentTimeMillis();

		assertEquals("The message is Hello, world", painted(c.get(0)));
		long started = startedAt(painted(c.get(1)), "Started on ", "MM/dd/yyyy HH:mm:ss");
		assertTrue(started >= before && started <= after);
		assertEquals("Spanish English Repaint Reload", painted(c, 2));

		// Buttons start at index 2; this one is Spanish.
		click(c.get(2));
		assertEquals(new Locale("es", "ES"), app.getLocale());
		assertEquals("The message is Hola, mundo", painted(c.get(0)));
		// The start time stays the same instant, and only its text changes to the day-first
		// pattern.
		assertEquals(started, startedAt(painted(c.get(1)), "Iniciado el ", "dd/MM/yyyy HH:mm:ss"));
		assertEquals("Español Inglés Repintar Recargar", painted(c, 2));

		click(c.get(3));
		assertEquals("The message is Hello, world", painted(c.get(0)));

		// The listener is added only now, so only the Repaint click can be recorded, and the label
		// must be recorded exactly once.
		final List<Paintable> repainted = new ArrayList<Paintable>();
		((com.vaadin.ui.Label) c.get(0)).addListener(new Paintable.RepaintRequestListener() {
			public void repaintRequested(Paintable.RepaintRequestEvent event) {
				repainted.add(event.getPaintable());
			}
		});
		click(c.get(4));
		assertEquals(Collections.singletonList(c.get(0)), repainted);

		assertTrue(app.isRunning());
		// The test expects the Reload button to stop the running application.
		click(c.get(5));
		assertFalse(app.isRunning());
	}

	@Test
	public void vaadi18nApplicationExpandsItsInlineMarkers() throws Exception {
		Vaadi18nApplication app = new Vaadi18nApplication();
		// This application shows no start-time label, so its buttons begin at index 1 instead of
		// 2.
		List<Component> c = start(app, Locale.US);
		assertEquals("The message is Hello, world", painted(c.get(0)));
		assertEquals("Spanish English Repaint Reload", painted(c, 1));

		click(c.get(1));
		assertEquals("The message is Hola, mundo", painted(c.get(0)));
		assertEquals("Español Inglés Repintar Recargar", painted(c, 1));
	}
}
