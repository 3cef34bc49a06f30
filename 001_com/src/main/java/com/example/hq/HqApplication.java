/*
 * Shows a window whose texts are placeholders, built with I18nHelper.format, naming a resource
 * bundle and key. The i18n Label and Button expand them for the application locale each time their
 * text is read. The start label carries the startup instant in milliseconds, so each repaint
 * formats that same instant with the current locale's pattern. One click handler picks an action
 * by the clicked button's debug id: switch to Spanish or US English and repaint, repaint only, or
 * close the application.
 */
package com.example.hq;

import com.vaadin.Application;
import com.vaadin.i18n.I18nHelper;
import com.vaadin.ui.Button;
import com.vaadin.ui.Window;
import com.vaadin.ui.i18n.Label;

import java.util.GregorianCalendar;
import java.util.Locale;

public class HqApplication extends Application implements Button.ClickListener
{
	/**
	 * Bundle base name placed in every placeholder and later handed to ResourceBundle.getBundle,
	 * so it uses slash-separated resource path form.
	 */
	static final String bundl="com/example/hq/Bndl";

	public void init() {
        Window mainWindow = new Window("Vaadi18n Application");

        // Vaadi18n: expand static string:
        String s="The message is " + I18nHelper.format(bundl,"Lbl1.txt");
        // s holds "The message is {com/example/hq/Bndl:Lbl1.txt}"; only the braced part is
        // replaced with the bundle value, and the prefix stays as written.
        Label label = new Label(s);

        com.vaadin.ui.i18n.Button btnEs = new com.vaadin.ui.i18n.Button(I18nHelper.format(bundl,"Btn.es"));
        // The debug id is the key buttonClick compares against, so it must match the strings
        // tested there.
        btnEs.setDebugId("es");

        com.vaadin.ui.i18n.Button btnUs = new com.vaadin.ui.i18n.Button(I18nHelper.format(bundl,"Btn.en"));
        btnUs.setDebugId("us");

        com.vaadin.ui.i18n.Button btnRepaint = new com.vaadin.ui.i18n.Button(I18nHelper.format(bundl,"Btn.repaint"));
        btnRepaint.setDebugId("rep");

        // Vaadi18n: note text and value string formatting.
        Label started=new Label(I18nHelper.format(bundl,"Date.txt")+
        		" "+I18nHelper.format(new GregorianCalendar().getTime(),bundl,"Date.fmt"));
        
        com.vaadin.ui.i18n.Button btnReload = new com.vaadin.ui.i18n.Button(I18nHelper.format(bundl,"Btn.reload"));
        btnReload.setDebugId("rel");

        // All four buttons share this instance as listener and are told apart only by debug id.
        btnRepaint.addListener(this);
        btnReload.addListener(this);
        btnEs.addListener(this);
        btnUs.addListener(this);
        
        mainWindow.addComponent(label);
        mainWindow.addComponent(started);
        mainWindow.addComponent(btnEs);
        mainWindow.addComponent(btnUs);
        mainWindow.addComponent(btnRepaint);
        mainWindow.addComponent(btnReload);

        setMainWindow(mainWindow);
   }

	@Override
	public void buttonClick(Button.ClickEvent event) {
		 // A button whose debug id matches none of the four strings does nothing.
		 if(event.getButton().getDebugId().equals("rep"))
			 getMainWindow().requestRepaintAll();
		 else if (event.getButton().getDebugId().equals("rel"))
				 getMainWindow().getApplication().close(); 
		 else if (event.getButton().getDebugId().equals("es"))
		 {
				// The i18n components pass the application locale to expand, so after this repaint
				// they re-read their texts from the Spanish bundle.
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
