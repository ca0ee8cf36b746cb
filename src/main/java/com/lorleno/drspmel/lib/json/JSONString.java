/*
 * Lets a type supply its own JSON text for writing.
 */
package com.lorleno.drspmel.lib.json;


public interface JSONString {
	public String toJSONString();
}
