/*
 * Builds one window with a status label and a UsemapImage that shows an external picture with six
 * clickable areas. Each mouse-up on the image reaches the listener, which rewrites the label with
 * the button, click position, and the matched area's coordinates and title.
 */
package com.vaadin.ui.addon.usemapimage;

import com.vaadin.Application;
import com.vaadin.terminal.ExternalResource;
import com.vaadin.ui.Label;
import com.vaadin.ui.Window;

/**
 * an addon display an image with an usemap, when click in mouse, an event is
 * triggered and you can get the coordinate.
 * there are three shapes: circle, rect, poly.
 * 
 */
public class UsemapimageApplication extends Application {
	@Override
	public void init() {
		Window mainWindow = new Window("Usemapimage Application");
		setMainWindow(mainWindow);

		final Label lbl = new Label("Waiting for Click");
		mainWindow.addComponent(lbl);

		ExternalResource res = new ExternalResource(
				"http://www.imagemap.example/html/images/imagemap.gif");
		// Client hit testing checks only rect, circle and poly, taking the first match, so the
		// "default" area never matches.
		String map = "<AREA Shape=\"circle\" Coords=\"70,84,51\" title=\"http://www.imagemap.example\"> "
			+ "<AREA Shape=\"rect\" Coords=\"25,180,125,280\" title=\"http://www.imagemap.example/html/\"> "
			+ "<AREA Shape=\"poly\" Coords=\"153,106,186,225,340,193,315,81,304,167\" title=\"http://www.imagemap.example/works/tour.html\"> "
			+ "<AREA Shape=\"rect\" Coords=\"420,19,478,278\" Nohref> "
			+ "<AREA Shape=\"circle\" Coords=\"499,299,100\" title=\"http://www.cnn.com/\"> "
			+ "<AREA Shape=\"default\" Coords=\"0,0,500,300\" title=\"http://www.imagemap.example/about/\"> ";

		UsemapImage img = new UsemapImage();
		img.addListener(new UsemapImage.AreaClickListener() {
			@Override
			public void onClick(final UsemapImage.AreaClickEvent event) {
				// When no area matched, coords and title are null and print as "null".
				lbl.setValue(String.format("mouse=%s; x=%d; y=%d; coords=[%s]; title=%s", 
				    event.getMouseButton(), 
				    event.getX(), 
				    event.getY(),
				    event.getCoords(),
				    event.getTitle()));
			}
		});
		img.setWidth("500px");
		img.setHeight("300px");
		// Throws IllegalArgumentException unless the resource's MIME type starts with "image".
		img.setUsemapImage(res, map);
		mainWindow.addComponent(img);
	}
}
