/*
 * Builds the same window as HqApplication but writes the placeholder strings literally instead of
 * calling I18nHelper.format, and has no start-date label. The i18n Label and Button expand each
 * "{bundle:key}" for the application locale when their text is read. The click handler chooses by
 * debug id between switching locale with a repaint, repainting, and closing the application.
 */
package com.example.hq;

import com.vaadin.Application;
import com.vaadin.ui.Button;
import com.vaadin.ui.Window;
import com.vaadin.ui.i18n.Label;

import java.util.Locale;

public class Vaadi18nApplication extends Application implements Button.ClickListener
{

	public void init() {
        Window mainWindow = new Window("Vaadi18n Application");

        // Vaadi18n: expand static string:
        String s="The message is {com/example/hq/Bndl:Lbl1.txt}";
        Label label = new Label(s);

        // A literal brace meant as plain text would have to be written "{{", because expand treats
        // any "{" followed later by ":" and "}" as a placeholder.
        com.vaadin.ui.i18n.Button btnEs = new com.vaadin.ui.i18n.Button("{com/example/hq/Bndl:Btn.es}");
        btnEs.setDebugId("es");

        com.vaadin.ui.i18n.Button btnUs = new com.vaadin.ui.i18n.Button("{com/example/hq/Bndl:Btn.en}");
        btnUs.setDebugId("us");

        com.vaadin.ui.i18n.Button btnRepaint = new com.vaadin.ui.i18n.Button("{com/example/hq/Bndl:Btn.repaint}");
        btnRepaint.setDebugId("rep");

        com.vaadin.ui.i18n.Button btnReload = new com.vaadin.ui.i18n.Button("{com/example/hq/Bndl:Btn.reload}");
        btnReload.setDebugId("rel");

        btnRepaint.addListener(this);
        btnReload.addListener(this);
        btnEs.addListener(this);
        btnUs.addListener(this);
        
        mainWindow.addComponent(label);
        mainWindow.addComponent(btnEs);
        mainWindow.addComponent(btnUs);
        mainWindow.addComponent(btnRepaint);
        mainWindow.addComponent(btnReload);

        setMainWindow(mainWindow);
   }

	@Override
	public void buttonClick(Button.ClickEvent event) {
		 // Dispatch mirrors HqApplication: "rep" repaints, "rel" closes, "es" and "us" change
		 // locale and then repaint.
		 if(event.getButton().getDebugId().equals("rep"))
			 getMainWindow().requestRepaintAll();
		 else if (event.getButton().getDebugId().equals("rel"))
				 getMainWindow().getApplication().close(); 
		 else if (event.getButton().getDebugId().equals("es"))
		 {
				setLocale(new Locale ("es","ES"));
				getMainWindow().requestRepaintAll();
		 }		
		 else if (event.getButton().getDebugId().equals("us"))
		 {
				setLocale(new Locale ("en","US"));
				getMainWindow().requestRepaintAll();
		 }			 
	}
}
