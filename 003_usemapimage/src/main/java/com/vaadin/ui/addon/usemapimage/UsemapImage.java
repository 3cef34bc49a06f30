package com.vaadin.ui.addon.usemapimage;

import com.vaadin.event.ComponentEventListener;
import com.vaadin.terminal.PaintException;
import com.vaadin.terminal.PaintTarget;
import com.vaadin.terminal.Resource;
import com.vaadin.tools.ReflectTools;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.ClientWidget;
import com.vaadin.ui.Component;
import com.vaadin.ui.addon.usemapimage.client.ui.VUsemapImage;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * This class is an implementation of image with usemap, the user can click in
 * the concrete area and then trigger the onClick method
 * 
 */
@ClientWidget(VUsemapImage.class)
public class UsemapImage extends AbstractComponent {

	private Resource image = null;
	private String usemap = null;

	/**
	 * set a image resource as image and body of map, the code of map must be in
	 * the following format:
	 * <p>
	 * 	<pre>
	 * 	&lt;AREA SHAPE="rect" COORDS="74,12,165,108" HREF="fooey1.html" TARGET="_blank" ALT="fooey"&gt; 
	 *  &lt;AREA SHAPE="circle" COORDS="240,50,34" HREF="fooey2.html" target="_new" ALT="FOOEY"&gt;
	 *  &lt;AREA SHAPE="rect" COORDS="12,12,288,108" HREF="fooey3.html" ALT="fooey"&gt;
	 *  &lt;AREA SHAPE="rect" COORDS="300,120,348,184" HREF="20x34.gif" ALT="20x34"&gt;
	 *  &lt;AREA SHAPE="rect" COORDS="120,34,139,48" Nohref ALT="fooey"&gt; 
	 * 	</pre>
	 * </p>
	 * with the followings attributes: SHAPE, COORDS, AREA, ID, ALT, HREF.
	 * 
	 * @param image
	 *            the image of map, its MIME type must be an image type
	 * @param usemap
	 *            the body of usemap, must be in correct usemap format like:
	 */
	public void setUsemapImage(Resource image, String usemap) {
		// A null image is ignored: the previous image and usemap stay, and no repaint is
		// requested.
		if (image != null) {
			String mimeType = image.getMIMEType();
			// The major type is the part before the first slash, so "image/png" gives "image" and
			// passes.
			String type = mimeType.substring(0, mimeType.indexOf("/"));
			if (!type.equalsIgnoreCase("image")) {
				throw new java.lang.IllegalArgumentException(mimeType
						+ " is not a valid image type");
			}
			this.image = image;
			this.usemap = usemap;

			// Request a repaint of the component.
			requestRepaint();
		}
	}

	// begin java com.vaadin.ui.AbstractComponent
	/**
	 * Paints any needed component-specific things to the given UIDL stream.
	 * 
	 * @see com.vaadin.ui.AbstractComponent#paintContent(PaintTarget)
	 */
	@Override
	public void paintContent(PaintTarget target) throws PaintException {
		super.paintContent(target);

		// The usemap is sent only together with an image; the client reads it only inside an image
		// update.
		if (image != null) {
			target.addAttribute(VUsemapImage.ATTRIBUTE_IMAGE, image);
			if (usemap != null) {
				target.addAttribute(VUsemapImage.ATTRIBUTE_USEMAP, usemap);
			}
		}
	}

	// end java com.vaadin.ui.AbstractComponent
	
	
	// begin java of Paintable
	@Override
	public void changeVariables(Object source, Map<String, Object> variables) {
		super.changeVariables(source, variables);
		// The client sends this variable from its mouse-up handler as an Object[] laid out by the
		// VUsemapImage IDX_ constants. Any other value type is ignored without firing an event.
		if (variables.containsKey(VUsemapImage.EVENT_ID_MOUSE_UP)) {
			Object obj = variables.get(VUsemapImage.EVENT_ID_MOUSE_UP);
			if (obj instanceof Object[]) {
				Object[] params = (Object[]) obj;
				AreaClickEvent event = new AreaClickEvent(this, params);
				this.fireEvent(event);
				requestRepaint();
			}
		}
	}

	// end java of Paintable
	
	// begin java of ComponentEvent
	
	public interface AreaClickListener extends ComponentEventListener {
		/**
		 * Looked up by name through reflection, so renaming onClick or changing its parameter type
		 * must be mirrored here.
		 */
		public static final Method ONCLICK_METHOD = ReflectTools.findMethod(
				AreaClickListener.class, "onClick",
				new Class[] { AreaClickEvent.class });

		/**
		 * This method will be called when a AreaClickEvent occurs.
		 * 
		 * @param event
		 *            AreaClickEvent
		 */
		public void onClick(AreaClickEvent event);
	}


	public void addListener(AreaClickListener listener) {
		addListener(AreaClickEvent.class, listener,AreaClickListener.ONCLICK_METHOD);
	}

	public void removeListener(AreaClickListener listener) {
		removeListener(AreaClickEvent.class, listener,AreaClickListener.ONCLICK_METHOD);
	}

	/**
	 * Built from the array sent by the client. When the click hit no area, the client leaves the
	 * area slots unset, so every area getter returns null and only the mouse fields are filled.
	 */
	public class AreaClickEvent extends Component.Event {

		private static final long serialVersionUID = 8754823991334501952L;

		private int x;// mouse x
		private int y;// mouse y
		private String mouseButton;// mouse button

		private String id;
		private String title;
		private String alt;
		private String shape;
		private String coords;
		private String href;
		private String target;

		public AreaClickEvent(Component source, Object[] area) {
			super(source);
			// The client always sets the button and position slots. The unboxing casts rely on x
			// and y arriving as Integer.
			this.x = (Integer) area[VUsemapImage.IDX_MOUSE_CLICK_X];
			this.y = (Integer) area[VUsemapImage.IDX_MOUSE_CLICK_Y];
			this.mouseButton = (String) area[VUsemapImage.IDX_MOUSE_BUTTON];

			this.id = (String) area[VUsemapImage.IDX_ID];
			this.title = (String) area[VUsemapImage.IDX_TITLE];
            this.alt = (String) area[VUsemapImage.IDX_ALT];
            this.shape = (String) area[VUsemapImage.IDX_SHAPE];
            this.coords = (String) area[VUsemapImage.IDX_COORDS];
            this.href = (String) area[VUsemapImage.IDX_HREF];
            this.target = (String) area[VUsemapImage.IDX_TARGET];
        }

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public String getMouseButton() {
			return mouseButton;
		}

        public String getId() {
            return id;
        }
        
        public String getTitle() {
            return title;
        }
        
        public String getAlt() {
            return alt;
        }
        
        public String getShape() {
            return shape;
        }
        
        public String getCoords() {
            return coords;
        }
        
        public String getHref() {
            return href;
        }
        
        public String getTarget() {
            return target;
        }
    }

	// end java of ComponentEvent
}
