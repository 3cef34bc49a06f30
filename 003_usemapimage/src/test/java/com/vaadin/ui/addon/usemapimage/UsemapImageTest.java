/*
 * Drives UsemapImage by handing it "click" variable arrays shaped like the client's. The tests
 * check the demo's label, listener delivery and removal, and rejection of a resource that is not
 * an image.
 */
package com.vaadin.ui.addon.usemapimage;

import static org.junit.Assert.assertEquals;

import com.vaadin.terminal.ExternalResource;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Label;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class UsemapImageTest {

	/** A mouse up as VUsemapImage sends it: button, x, y, then the fields of the area hit, if any. */
	static void mouseUp(UsemapImage image, Object... area) {
		// The varargs array travels as the one "click" value. The assertions read it as button, x,
		// y, then id, title, alt, shape, coords, href and target.
		image.changeVariables(image, Collections.<String, Object> singletonMap("click", area));
	}

	@Test
	public void demoShowsTheAreaClicked() throws Exception {
		UsemapimageApplication app = new UsemapimageApplication();
		// After start, the content holds the label first and the image second.
		app.start(new URL("http://localhost:8080/"), new Properties(), null);
		Iterator<?> components = ((ComponentContainer) app.getMainWindow().getContent()).getComponentIterator();
		Label label = (Label) components.next();
		UsemapImage image = (UsemapImage) components.next();
		assertEquals("Waiting for Click", label.getValue());

		mouseUp(image, "left", 200, 150, "", "http://www.imagemap.example/works/tour.html", "", "poly",
				"153,106,186,225,340,193,315,81,304,167", "", "");
		// The demo writes the coords in brackets and uses the href as the title.
		assertEquals("mouse=left; x=200; y=150; coords=[153,106,186,225,340,193,315,81,304,167]; "
				+ "title=http://www.imagemap.example/works/tour.html", label.getValue());

		// With no area hit, every area field is null, and the label shows "[null]" and "null".
		mouseUp(image, "right", 10, 10, null, null, null, null, null, null, null);
		assertEquals("mouse=right; x=10; y=10; coords=[null]; title=null", label.getValue());
	}

	@Test
	public void listenersGetEachAreaClickUntilRemoved() {
		UsemapImage image = new UsemapImage();
		final List<UsemapImage.AreaClickEvent> events = new ArrayList<UsemapImage.AreaClickEvent>();
		UsemapImage.AreaClickListener listener = new UsemapImage.AreaClickListener() {
			public void onClick(UsemapImage.AreaClickEvent event) {
				events.add(event);
			}
		};
		image.addListener(listener);
		mouseUp(image, "middle", 3, 4, "id", "title", "alt", "rect", "1,2,5,6", "href", "target");
		// Removing the listener before the second mouse up leaves exactly one event.
		image.removeListener(listener);
		mouseUp(image, "left", 3, 4, null, null, null, null, null, null, null);

		assertEquals(1, events.size());
		UsemapImage.AreaClickEvent e = events.get(0);
		assertEquals("middle 3 4 id title alt rect 1,2,5,6 href target",
				e.getMouseButton() + " " + e.getX() + " " + e.getY() + " " + e.getId() + " " + e.getTitle() + " "
						+ e.getAlt() + " " + e.getShape() + " " + e.getCoords() + " " + e.getHref() + " "
						+ e.getTarget());
		// The event's source is the image that received the variables.
		assertEquals(image, e.getSource());
	}

	@Test(expected = IllegalArgumentException.class)
	public void onlyAnImageCanHoldTheMap() {
		// A text file given as the image is expected to be refused with IllegalArgumentException.
		new UsemapImage().setUsemapImage(new ExternalResource("http://localhost/notes.txt"), "");
	}
}
