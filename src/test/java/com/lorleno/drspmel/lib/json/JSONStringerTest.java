package com.lorleno.drspmel.lib.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class JSONStringerTest {

	@Test
	public void buildsJsonTextOnceTheOutermostLevelCloses() {
		JSONStringer json = new JSONStringer();
		json.object().key("a").value(1).key("b").array().value(true).value(null).value("x\"y").endArray();
		assertNull(json.toString());
		json.key("c").value((JSONString) () -> "{\"own\":2.5}").endObject();
		assertEquals("{\"a\":1,\"b\":[true,null,\"x\\\"y\"],\"c\":{\"own\":2.5}}", json.toString());
	}

	@Test
	public void stringsCarryTheEscapesJsonRequires() {
		JSONStringer json = new JSONStringer();
		json.array().value("a\\b\n\t\u0001").array().endArray().endArray();
		assertEquals("[\"a\\\\b\\n\\t\\u0001\",[]]", json.toString());
	}

	@Test
	public void callsOutOfOrderThrow() {
		assertThrows(IllegalStateException.class, () -> new JSONStringer().object().value(1));
		assertThrows(IllegalStateException.class, () -> new JSONStringer().endArray());
		assertThrows(IllegalStateException.class, () -> new JSONStringer().value("top"));
		assertThrows(IllegalStateException.class, () -> new JSONStringer().array().key("k"));
		assertThrows(IllegalStateException.class, () -> new JSONStringer().object().key("k").endObject());
		JSONStringer done = new JSONStringer();
		done.array().endArray();
		assertThrows(IllegalStateException.class, () -> done.array());
	}
}
