package com.ralrora.hovisjoystick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeyDescTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** A KeyDesc as it is before anything initialized the app's singleton. */
	private static KeyDesc fresh() throws Exception {
		Constructor<KeyDesc> constructor = KeyDesc.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	@Test
	public void descriptionsAreKeptPerTitleAcrossInitialize() throws Exception {
		KeyDesc keys = fresh();
		keys.initialize(context);
		ArrayList<String> titles = keys.getArrayKeyTitle();
		assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "F1", "F2", "F3",
				"POWER", "MUTE", "MODE", "STBY", "OK", "UP", "DOWN", "LEFT", "RIGHT"), titles);
		assertEquals(titles, keys.getArrayKeyDesc());
		assertEquals("OK", keys.getTitle(KeyDesc.KEY_OKAY));

		keys.setKeyDescription("OK", "stop");
		keys.saveKeyDescription(new ArrayList<>(Arrays.asList("UP", "JUMP")), new ArrayList<>(Arrays.asList("forward", "hop")));
		assertEquals("stop", keys.getKeyDescriptionFromHashtable("OK"));
		assertEquals("forward", keys.getKeyDescription("UP"));
		assertEquals("JUMP", keys.getKeyDescription("JUMP"));

		KeyDesc again = fresh();
		again.initialize(context);
		assertEquals("stop", again.getArrayKeyDesc().get(KeyDesc.KEY_OKAY));
		assertEquals("forward", again.getKeyDescriptionFromHashtable("UP"));
	}

	@Test
	public void aKeyThatIsNoTitleIsStoredButNotCached() throws Exception {
		KeyDesc keys = fresh();
		keys.initialize(context);
		keys.setKeyDescription("JUMP", "hop");
		assertEquals("hop", keys.getKeyDescription("JUMP"));
		assertEquals("JUMP", keys.getKeyDescriptionFromHashtable("JUMP"));
	}

	@Test
	public void gettersReturnNullBeforeInitialize() throws Exception {
		KeyDesc keys = fresh();
		keys.setKeyDescription("OK", "stop");
		assertNull(keys.getArrayKeyTitle());
		assertNull(keys.getArrayKeyDesc());
		assertNull(keys.getKeyDescriptionFromHashtable("OK"));
	}
}
