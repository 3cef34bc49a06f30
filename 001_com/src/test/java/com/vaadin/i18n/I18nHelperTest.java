/*
 * Checks the marker text I18nHelper writes and reads. format produces "{bundle:key}" or
 * "{bundle:key=" followed by a type letter and the raw value; expand swaps complete markers for
 * locale text. Malformed markers and escaped braces come back unchanged.
 */
package com.vaadin.i18n;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class I18nHelperTest {

	/**
	 * Written with slashes; the same string is the marker prefix and the bundle name.
	 */
	static final String BUNDLE = "com/example/hq/Bndl";
	static final Locale ES = new Locale("es", "ES");

	@Test
	public void formatWritesMarkersThatExpandInTheLocale() {
		Date date = new Date(1234567890123L);
		assertEquals("{" + BUNDLE + ":Lbl1.txt}", I18nHelper.format(BUNDLE, "Lbl1.txt"));
		assertEquals("{" + BUNDLE + ":Date.fmt=D1234567890123}", I18nHelper.format(date, BUNDLE, "Date.fmt"));
		assertEquals("{" + BUNDLE + ":Lbl1.txt=F1234.5}", I18nHelper.format(1234.5, BUNDLE, "Lbl1.txt"));
		assertEquals("{" + BUNDLE + ":Lbl1.txt=I1234567}", I18nHelper.format(1234567, BUNDLE, "Lbl1.txt"));

		String text = "The message is " + I18nHelper.format(BUNDLE, "Lbl1.txt") + ", "
				+ I18nHelper.format(date, BUNDLE, "Date.fmt") + ", " + I18nHelper.format(1234.5, BUNDLE, "Lbl1.txt")
				+ ", " + I18nHelper.format(1234567, BUNDLE, "Lbl1.txt") + ".";
		// One marked string expands differently per locale: 1234.5 becomes 1,234.5 in US and
		// 1.234,5 in es_ES.
		assertEquals("The message is Hello, world, " + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(date)
				+ ", 1,234.5, 1,234,567.", I18nHelper.expand(text, Locale.US));
		assertEquals("The message is Hola, mundo, " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date)
				+ ", 1.234,5, 1.234.567.", I18nHelper.expand(text, ES));
	}

	@Test
	public void currencyFollowsTheLocale() {
		String text = "{" + BUNDLE + ":Lbl1.txt=C1234.5}";
		assertEquals("$1,234.50", I18nHelper.expand(text, Locale.US));
		// The JDK's Spanish currency format puts a non-breaking space before the euro sign.
		assertEquals("1.234,50\u00a0€", I18nHelper.expand(text, ES));
	}

	@Test
	public void textWithoutACompleteMarkerComesBackAsItWas() {
		assertEquals("", I18nHelper.expand(null, Locale.US));
		// Each case lacks something a marker needs: braces, the colon, the closing brace, the key
		// before "=", or it has a brace opened inside a marker.
		for (String text : new String[] { "no marker", "open { only", "{" + BUNDLE + " no separator}",
				"{" + BUNDLE + ":Lbl1.txt no end", "{" + BUNDLE + "=D1:Lbl1.txt}", "{x:{" + BUNDLE + ":Lbl1.txt}}" })
			assertEquals(text, I18nHelper.expand(text, Locale.US));
		// A stray "=" or ":" outside braces, and an unfinished "{c" after a complete marker, are
		// left as they are.
		assertEquals("a = b: Spanish {c", I18nHelper.expand("a = b: {" + BUNDLE + ":Btn.es} {c", Locale.US));
	}

	@Test
	public void escapedBracesComeBackSingleAndLaterMarkersExpand() {
		// The escaped braces come back as plain text, while the real marker after them still
		// expands.
		String text = I18nHelper.escape("{" + BUNDLE + ":Lbl1.txt} ") + I18nHelper.format(BUNDLE, "Lbl1.txt");
		assertEquals("{" + BUNDLE + ":Lbl1.txt} Hello, world", I18nHelper.expand(text, Locale.US));
		assertEquals("open { only", I18nHelper.expand(I18nHelper.escape("open { only"), Locale.US));
	}
}
