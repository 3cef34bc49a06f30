package com.vaadin.ui.i18n;

import com.vaadin.i18n.I18nHelper;

/*
 * The i18n interception class is a replacement for the button, that overrides getCaption and converts the caption beforehand with I18nHelper.expand.
 */
public class Button extends com.vaadin.ui.Button{  
		
	public Button(String caption)
	{
		super(caption);
	}
	
	@Override
	public String getCaption()
	{
		// Expands on each read with the current locale. The button must be attached, or
		// getApplication() is null.
		return I18nHelper.expand(super.getCaption(),getApplication().getLocale());		
	}
	
}
