/*
 * Writes JSON into a StringWriter, and toString returns that text only in mode 'd'.
 */
package com.lorleno.drspmel.lib.json;

import java.io.StringWriter;


public class JSONStringer extends JSONWriter{
	public JSONStringer() {
		super(new StringWriter());
	}
	
	@Override
	public String toString() {
		return mode == 'd' ? this.writer.toString() : null;
	}

}
