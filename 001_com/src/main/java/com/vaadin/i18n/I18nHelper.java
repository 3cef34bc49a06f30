/*
 * Builds and expands "{bundle:key}" placeholders, optionally followed by "=D", "=I", "=F" or "=C"
 * and a value. The format overloads produce the strings, and escape protects literal braces.
 * expand walks the text, copies plain parts, turns "{{" into "{", and passes each candidate
 * placeholder to expandsingle. expandsingle resolves the key through ResourceBundle for the given
 * locale and reports its end position, so that expand can resume after the closing brace.
 */
package com.vaadin.i18n;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class I18nHelper {

	static final String START_=        "{";  //look for {,: and }
																	// so Strings like this becomes:
																	// {xxxxx:yyyy} -> {com/example/hq/Bndl:Lbl1.txt}
	                                                                //          {   :       }
	                                                                //          |   |       |
	                                                                //          A   B       C
	static final String END_=          "}";
	static final String ESCAPE_=       "{{";
	static final String      SEP_=     ":";  //start,separator and end lengths are always 1 char      
	/**
	 * Marks the start of an optional value part; its one-letter suffix selects date, integer,
	 * float or currency formatting.
	 */
	static final String   PLUS=              "=";  
		static final String   DATE_ =         PLUS + "D";
		static final String    INT_ =         PLUS + "I";
		static final String    FLO_ =         PLUS + "F";
		static final String    CUR_ =         PLUS + "C";
			
	/**
	 * Builds the result piece by piece from initIndex; for example "a{{b" yields "a{b". If a "{"
	 * has no later ":" and "}", the rest is returned unchanged.
	 */
	public static String expand(String text, Locale locale)   
	{
		if (text == null)
			return "";

		String textOut="";
		int initIndex=0;
		
		while (true)
		{
			int posini=0; //pos of A
			int posmedium=0; // pos of B
			int posend=0; //pos of C
		    if ((posini=text.indexOf(START_,initIndex)) < 0)
		    		return textOut + text.substring(initIndex);
		    if (text.startsWith(ESCAPE_,posini))	//escaped {{ gives back one {
		    {
		    	textOut=textOut + text.substring(initIndex,posini+1);
		    	initIndex=posini+ESCAPE_.length();
		    	continue;
		    }
  
		    if ((posmedium=text.indexOf(SEP_,posini+1)) < 0)
		    	return textOut +text.substring(initIndex);   	
   
		    if ((posend=text.indexOf(END_,posmedium+1)) < 0)
		    	return textOut + text.substring(initIndex);   

	   	 	// expandsingle gets only the unscanned remainder, so the positions it returns are
	   	 	// relative to initIndex.
	   	 	ExpandOutput eo=expandsingle(text.substring(initIndex),locale);
	   	 	textOut=textOut+eo.text;
	   	 	// For "ab{x:k}cd", advanceIndex is 6 (the "}"), so initIndex becomes 7 and the next
	   	 	// pass copies "cd".
	   	 	initIndex+=eo.advanceIndex+1;    			//skip A or no A	
	   	 	// When expandsingle returned the whole remainder, advanceIndex equals its length,
	   	 	// pushing initIndex past the end and stopping the loop.
	   	 	if (initIndex > text.length())
	   	 		return textOut;
		}
	}
	
	 private static ExpandOutput expandsingle(String text,Locale locale)
	 {

	    ExpandOutput eo=new ExpandOutput();
	   	// Every early return keeps text unchanged with this advance, so expand copies the rest of
	   	// the input verbatim.
	   	eo.advanceIndex=text.length(); //no issues if bundle missing, advance to end
		if (text == null)
			return eo;
		
		eo.text=text;
		int posini=0; //pos of A
		int posend=0; //pos of C
		int posmedium=0; // pos of B
		int posextended=0;
		int posnextini=0;
		
	    if ((posini=text.indexOf(START_)) < 0)
			   			return eo;
	    if ((posmedium=text.indexOf(SEP_,posini+1)) < 0)
	    	return eo;
	    if ((posend=text.indexOf(END_,posmedium+1)) < 0)
	    	return eo;
	    // A second "{" before the closing brace makes the rest be treated as plain text.
	    if ((posnextini=text.indexOf(START_,posini+1)) != -1 && posnextini < posend)
	    	return eo;
	    
	    posextended=text.indexOf(PLUS,posini); //optional value part, only if inside the braces
	    // An "=" that appears only after the closing brace is not part of this placeholder.
	    posextended= posextended > posend ? - 1: posextended; 
	    // An "=" before the ":" would put it inside the bundle name, so the remainder is left as
	    // plain text.
	    if (posextended >=0 &&  posextended < posmedium)
    		return eo;
   	    
	    //if it gets to here even if user has not provided a bundle, they get an exception
		String rb=text.substring(posini+1,posmedium); //bundl	   	    
		String key=text.substring(posmedium+1,posextended > 0 ? posextended : posend);
		// getString throws MissingResourceException for an unknown key. The exception propagates
		// out of expand.
		String value=ResourceBundle.getBundle(rb,locale).getString(key);
		String prefix=text.substring(0,posini); //text before A is kept
		
		// Plain placeholder: the bundle value replaces the braces.
		if (posextended < 0) 
		{
			eo.text=prefix+value;
			eo.advanceIndex=posend;
			return eo;
		}
		
		// For "=D", the bundle value is a SimpleDateFormat pattern and the digits after "D" are
		// epoch milliseconds, as written by the Date overload of format.
		if (text.substring(posextended,posextended + 2).equals (DATE_))
		{
			SimpleDateFormat sdf=new SimpleDateFormat(value);
			String datevalue=text.substring(posextended + 2,posend);   		
			Date d=new Date(Long.parseLong(datevalue));
			eo.text=prefix+sdf.format(d);
			eo.advanceIndex=posend;
			return eo;
		}
		else if (text.substring(posextended,posextended + 2).equals (CUR_))
   		{
			// The currency form formats the number with the locale's currency format; the
			// looked-up bundle value is not used.
			NumberFormat nf= java.text.DecimalFormat.getCurrencyInstance(locale);
   			double dvalue=Double.parseDouble(text.substring(posextended + 2,posend));   		
   			eo.text=prefix+nf.format(dvalue);
   			eo.advanceIndex=posend;
   			return eo;
   		}
    	else if (text.substring(posextended,posextended + 2).equals (INT_))
    	{
			// Integer and float values are formatted only with the locale's number format; the
			// bundle value is not used. Values that are not numbers throw NumberFormatException.
			NumberFormat nf=java.text.DecimalFormat.getInstance(locale);
    		int dvalue=Integer.parseInt(text.substring(posextended + 2,posend));   		
   			eo.text=prefix+nf.format(dvalue);
   			eo.advanceIndex=posend;
   			return eo;
    	}   	     
    	else if (text.substring(posextended,posextended + 2).equals (FLO_))
    	{
   			NumberFormat nf=java.text.DecimalFormat.getNumberInstance(locale);
    		double dvalue=Double.parseDouble(text.substring(posextended + 2,posend));   		
   			eo.text=prefix+nf.format(dvalue);
   			eo.advanceIndex=posend;
   			return eo;
    	}    	
    	// An unknown suffix after "=" leaves the remainder as plain text.
    	return eo;		
	 }
	 
	 
		public static String format(String rb, String key)
		{
			return START_ + rb + SEP_ + key + END_;
		}
		/**
		 * Produces "{rb:key=D<millis>}", so expand can later format the same instant for whichever
		 * locale is current.
		 */
		public static String format(Date date, String rb, String key)
		{
			return I18nHelper.format(rb,key+DATE_+date.getTime());
		}
		public static String format(double doble, String rb, String key)
		{
			return I18nHelper.format(rb,key+FLO_+doble);
		}
		public static String format(int integer, String rb, String key)
		{
			return I18nHelper.format(rb,key+INT_+integer);
		}		 
		/**
		 * Doubles each "{" so that expand gives the original text back instead of reading it as a
		 * placeholder.
		 */
		public static String escape(String text)
		{
			return text.replace(START_,ESCAPE_);
		}

}
