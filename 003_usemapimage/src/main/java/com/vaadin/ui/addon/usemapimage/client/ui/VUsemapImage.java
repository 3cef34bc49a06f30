package com.vaadin.ui.addon.usemapimage.client.ui;

import com.google.gwt.dom.client.AreaElement;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.MapElement;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.Node;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Widget;
import com.vaadin.terminal.gwt.client.ApplicationConnection;
import com.vaadin.terminal.gwt.client.Paintable;
import com.vaadin.terminal.gwt.client.UIDL;

import java.util.LinkedList;
import java.util.List;

/**
 * Client side widget showing an image with a client side image map.
 */
public class VUsemapImage extends Widget implements Paintable, MouseUpHandler {

	public static final String ATTRIBUTE_IMAGE = "image";
	public static final String ATTRIBUTE_USEMAP = "usemap";

	/**
	 * Variable name shared with the server's changeVariables; both sides must use the same string.
	 */
	public static final String EVENT_ID_MOUSE_UP = "click";

	//
	// location of elements in UIDL
	//
	public static final int IDX_MOUSE_BUTTON = 0;
	/**
	 * Slot positions in the array built by onMouseUp and read by the server-side AreaClickEvent;
	 * both sides must agree. The array holds IDX_TARGET + 1 = 10 slots.
	 */
	public static final int IDX_MOUSE_CLICK_X = 1;
	public static final int IDX_MOUSE_CLICK_Y = 2;
	// elements from Area
	public static final int IDX_ID = 3;
	public static final int IDX_TITLE = 4;
	public static final int IDX_ALT = 5;
	public static final int IDX_SHAPE = 6;
	public static final int IDX_COORDS = 7;
	public static final int IDX_HREF = 8;
	public static final int IDX_TARGET = 9;

	public static final String CLASSNAME = "v-usemapimage";


	protected String paintableId;
	protected ApplicationConnection client;

	/**
	 * store all areas defined during updateFromUidl
	 */
	protected NodeList<AreaElement> areas;

	/**
	 * find the correct area from mouse click(x,y)
	 */
	protected AreaElement getArea(int x, int y) {
		if (areas == null || areas.getLength() == 0) {
			return null;
		}
		AreaElement area = null;

		// Returns the first matching area in document order, so earlier areas win where shapes
		// overlap.
		for (int i = 0; i < areas.getLength(); i++) {
			AreaElement candidate = areas.getItem(i);
			if (XYinArea(x, y, candidate)) {
				area = candidate;
				break;
			}
		}
		return area;
	}

	/**
	 * check if (x,y) is detected in an area
	 */
	protected boolean XYinArea(int x, int y, AreaElement area) {
		String shape = area.getShape();
		List<Double> coords = getCoordsList(area.getCoords());
		boolean result = false;

		// Only rect, circle and poly are tested. Any other shape, including "default", never
		// matches.
		if (shape.compareToIgnoreCase("rect") == 0) {
			result = XYinRect(x, y, coords);
		} else if (shape.compareToIgnoreCase("circle") == 0) {
			result = XYinCircle(x, y, coords);
		} else if (shape.compareToIgnoreCase("poly") == 0) {
			result = XYinPoly(x, y, coords);
		}
		return result;
	}

	// extract a numeric list from coords( string format) of an Area element
	protected List<Double> getCoordsList(String coords) {
		List<Double> lst = new LinkedList<Double>();
		String[] ss = coords.split(",");
		if (ss == null) {
			return lst;
		}

		for (String s : ss) {
			// An empty or non-numeric entry makes valueOf throw NumberFormatException, so an empty
			// coords string fails here.
			Double d = Double.valueOf(s);
			lst.add(d);
		}

		return lst;
	}

	// SHAPE="rect" COORDS="left,top,right,bottom"
	protected boolean XYinRect(int x, int y, List<Double> lstCoord) {
		// Needs at least four values. Fractions are truncated, and both edges count as inside,
		// e.g. x = x2 matches.
		final int x1 = lstCoord.get(0).intValue();
		final int y1 = lstCoord.get(1).intValue();
		final int x2 = lstCoord.get(2).intValue();
		final int y2 = lstCoord.get(3).intValue();

		if ((x >= x1 && x <= x2) && (y >= y1 && y <= y2)) {
			return true;
		}

		return false;
	}

	// SHAPE="circle" COORDS="center-x,center-y,radius"
	protected boolean XYinCircle(int x, int y, List<Double> lstCoord) {
		final int x1 = lstCoord.get(0).intValue();
		final int y1 = lstCoord.get(1).intValue();
		final int r = lstCoord.get(2).intValue();

		// The boundary counts as inside. For circle 70,84,51 and a click at (100,120): 30*30 +
		// 36*36 = 2196 <= 51*51 = 2601, so it is a hit.
		if (((x - x1) * (x - x1) + (y - y1) * (y - y1)) <= (r * r)) {
			return true;
		}

		return false;
	}

	// SHAPE="poly" COORDS="x1,y1,x2,y2...xn,yn".
	protected boolean XYinPoly(int x, int y, List<Double> lstCoord) {
		final double x1 = lstCoord.get(0);
		final double y1 = lstCoord.get(1);
		final double xn = lstCoord.get(lstCoord.size() - 2);
		final double yn = lstCoord.get(lstCoord.size() - 1);

		// complete the poly, so the first and last coords are equal;
		if ((x1 != xn) || (y1 != yn)) {
			lstCoord.add(x1);
			lstCoord.add(y1);
		}

		int polySides = lstCoord.size() / 2;

		double[] polyX = new double[polySides];// x-coordinates of each corner
		double[] polyY = new double[polySides];// y-coordinates of each corner

		// Expects an even number of values: x at even indexes, y at odd ones.
		for (int i = 0; i < lstCoord.size(); i++) {
			double v = lstCoord.get(i);
			if (i % 2 == 0) {
				polyX[i / 2] = v;
			} else {
				polyY[i / 2] = v;
			}
		}

		return pointInPolygon(polySides, polyX, polyY, x, y);
	}

	/**
	 * Even-odd test: counts how many polygon edges a horizontal ray from the
	 * point crosses on its left side.
	 * 
	 * Returns true if the point x,y is inside the polygon, false if it is not.
	 * If the point is exactly on the edge of the polygon, the result may be
	 * either.
	 * 
	 * Division by zero is avoided because the division is protected by the
	 * "if" clause which surrounds it.
	 */
	protected boolean pointInPolygon(int polySides, double[] polyX,
			double[] polyY, double x, double y) {
		// j trails i by one, so the first edge tested runs from the last vertex to the first.
		int i, j = polySides - 1;
		boolean oddNodes = false;

		for (i = 0; i < polySides; i++) {
			if ((((polyY[i] < y) && (polyY[j] >= y))
					|| ((polyY[j] < y) && (polyY[i] >= y)))
					&& (polyX[i] + (y - polyY[i]) / (polyY[j] - polyY[i])
							* (polyX[j] - polyX[i]) < x)) {
				oddNodes = !oddNodes;
			}
			j = i;
		}

		return oddNodes;
	}

	//
	// begin java VUsemapImage extends Widget
	//
	public VUsemapImage() {
		setElement(Document.get().createDivElement());
		setStyleName(VUsemapImage.CLASSNAME);
		sinkEvents(Event.ONMOUSEUP);

		// add the MOUSE event
		addDomHandler(this, MouseUpEvent.getType());
	}

	//
	// end java VUsemapImage extends Widget
	//

	
	//
	// begin java of Paintable
	//
	// This method is called when the component state is updated from the
	// server side.
	@Override
	public void updateFromUIDL(UIDL uidl, ApplicationConnection client) {
		// When the framework reports the update as handled, nothing more is painted here.
		if (client.updateComponent(this, uidl, true)) {
			return;
		}

		// Kept for onMouseUp, which sends through this client and id.
		this.client = client;
		paintableId = uidl.getId();

		if (uidl.hasAttribute(VUsemapImage.ATTRIBUTE_IMAGE)) {
			//
			// clear the areas
			//
			areas = null;
			String url = client.translateVaadinUri(uidl
					.getStringAttribute(VUsemapImage.ATTRIBUTE_IMAGE));
			if (url == null) {
				url = "";
			}

			Element elm_img = null;
			Element elm_map = null;

			// Reuses an existing img and map, so repeated updates never add duplicate children.
			NodeList<Node> nodes = getElement().getChildNodes();
			if (nodes != null && nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Node n = nodes.getItem(i);
					if (n.getNodeType() == Node.ELEMENT_NODE) {
						Element e = (Element) n;
						if (e.getTagName().equalsIgnoreCase("IMG")) {
							elm_img = e;
						} else if (e.getTagName().equalsIgnoreCase("MAP")) {
							elm_map = e;
						}
					}
				}
			}

			boolean created_img = false;
			if (elm_img == null) {
				elm_img = DOM.createImg();
				created_img = true;
				client.addPngFix(elm_img);
				DOM.sinkEvents(elm_img, Event.ONLOAD);
			}

			Style style = elm_img.getStyle();
			style.setBorderStyle(Style.BorderStyle.NONE);
			String w = uidl.getStringAttribute("width");
			if (w != null) {
				style.setProperty("width", w);
			} else {
				// An empty value removes the size left by an earlier update.
				style.setProperty("width", "");
			}

			String h = uidl.getStringAttribute("height");
			if (h != null) {
				style.setProperty("height", h);
			} else {
				style.setProperty("height", "");
			}

			DOM.setElementProperty(elm_img, "src", url);
			// Reset first so the image is unlinked from any old map; it is relinked below only
			// when a map name can be derived.
			DOM.setElementProperty(elm_img, "useMap", null);

			if (uidl.hasAttribute(VUsemapImage.ATTRIBUTE_USEMAP)) {
				String usemap = uidl
						.getStringAttribute(VUsemapImage.ATTRIBUTE_USEMAP);
				if (usemap == null) {
					usemap = "";
				}

				boolean created_map = false;
				if (elm_map == null) {
					elm_map = DOM.createElement("map");
					created_map = true;
				}

				elm_map.setInnerHTML(usemap);
				// extract the areas
				areas = MapElement.as(elm_map).getAreas();

				// get the filename, and then update the id/name and useMap
				String filename = url.substring(url.lastIndexOf('/') + 1);
				if (filename != null && filename.length() > 0) {
					DOM.setElementProperty(elm_img, "useMap", "#" + filename);

					DOM.setElementProperty(elm_map, "name", filename);
					DOM.setElementProperty(elm_map, "id", filename);

					if (created_map) {
						getElement().appendChild(elm_map);
					}
				}
			} else {
				if (elm_map != null) {
					elm_map.removeFromParent();
				}
			}

			if (created_img) {
				getElement().appendChild(elm_img);
			}

			sinkEvents(Event.ONKEYDOWN | Event.ONMOUSEOVER | Event.ONMOUSEOUT
					| Event.ONMOUSEMOVE | Event.ONCLICK);
		}
	}
	//
	// end java of Paintable
	//
	
	//
	// handler for onMouseUp
	//
	
	@Override
	public void onMouseUp(MouseUpEvent event) {
		String b = null;
		switch (event.getNativeButton()) {
		case NativeEvent.BUTTON_LEFT:
			b = "left";
			break;
		case NativeEvent.BUTTON_MIDDLE:
			b = "middle";
			break;
		case NativeEvent.BUTTON_RIGHT:
			b = "right";
			break;
		default:
			b = "unknown";
		}

		// Position relative to this widget's element. getArea compares it against the area
		// coordinates, which assumes the image sits at the element's top-left corner.
		int x = event.getX();
		int y = event.getY();

		Object[] map = new Object[10];
		map[IDX_MOUSE_BUTTON] = b;
		map[IDX_MOUSE_CLICK_X] = x;
		map[IDX_MOUSE_CLICK_Y] = y;
		// check which area is triggered
		AreaElement area = getArea(x, y);
		// With no area hit, slots IDX_ID to IDX_TARGET stay null.
		if (area != null) {
			map[IDX_ID] = area.getId();
			map[IDX_TITLE] = area.getTitle();
			map[IDX_ALT] = area.getAlt();
			map[IDX_SHAPE] = area.getShape();
			map[IDX_COORDS] = area.getCoords();
			map[IDX_HREF] = area.getHref();
			map[IDX_TARGET] = area.getTarget();
		}

		// fire the click event and notify server side
		client.updateVariable(paintableId, VUsemapImage.EVENT_ID_MOUSE_UP,
				map, true);
	}

}
