/*
 * Carries one placeholder's expanded text and how far the scan advanced.
 */
package com.vaadin.i18n;

class ExpandOutput {
	int advanceIndex=0;
	String text="";

}
