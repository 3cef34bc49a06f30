package com.vaadin.ui.i18n;

import com.vaadin.i18n.I18nHelper;

/*
 * The i18n override for Label expands the text returned by toString, getDescription and getCaption with I18nHelper.expand.
 */
public class Label extends com.vaadin.ui.Label {	
	
	public Label(String content)
	{
		super(content);
	}
	
	@Override
	public String toString()
	{
		// Expanded on each call, so a locale change shows after a repaint. The label must be
		// attached to an application.
		return I18nHelper.expand(super.toString(),getApplication().getLocale());
	}

	@Override
	public String getDescription()
	{
		return I18nHelper.expand(super.getDescription(),getApplication().getLocale());		
	}

	@Override
	public String getCaption()
	{
		return I18nHelper.expand(super.getCaption(),getApplication().getLocale());		
	}

}
