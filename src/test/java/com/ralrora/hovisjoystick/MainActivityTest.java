package com.ralrora.hovisjoystick;

import static com.ralrora.bluetooth.BluetoothLink.bytes;
import static com.ralrora.bluetooth.BluetoothLink.written;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.ralrora.bluetooth.BluetoothLink;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final byte[] LEFT = bytes(0xFF, 0xFF, 0x0A, 0xFD, 0x1D, 0x8A, 0x74, 0x61, 0x01, 0x01);

	@Rule
	public final BluetoothLink link = new BluetoothLink();
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		main = controller.get();
	}

	/** Touches the view at (x, y) in pixels (the pads are 100 x 100) and runs what it posted. */
	private void touch(int id, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		main.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int image(int id) {
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void holdingTheMainPadSendsAndRepeatsUntilReleased() throws Exception {
		touch(R.id.imgview_joystic, MotionEvent.ACTION_DOWN, 14, 48);
		assertArrayEquals(LEFT, written(link.socket));
		assertEquals(R.drawable.move_left, image(R.id.imgview_joystic));
		ShadowLooper.idleMainLooper(1000, MILLISECONDS);
		assertArrayEquals(LEFT, written(link.socket));

		touch(R.id.imgview_joystic, MotionEvent.ACTION_UP, 14, 48);
		ShadowLooper.idleMainLooper(3000, MILLISECONDS);
		assertEquals(0, written(link.socket).length);
		assertEquals(R.drawable.move_button, image(R.id.imgview_joystic));

		touch(R.id.attack_button_red, MotionEvent.ACTION_DOWN, 5, 5);
		assertArrayEquals(bytes(0xFF, 0xFF, 0x0A, 0xFD, 0x1D, 0x8C, 0x72, 0x61, 0x01, 0x06), written(link.socket));
		assertTrue(main.findViewById(R.id.attack_button_red).isPressed());
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		touch(R.id.attack_button_red, MotionEvent.ACTION_UP, 5, 5);
		assertFalse(main.findViewById(R.id.attack_button_red).isPressed());
	}

	@Test
	public void aNewPressKeepsOneRepeatAndCancelOrDestroyEndsIt() throws Exception {
		touch(R.id.imgview_joystic, MotionEvent.ACTION_DOWN, 14, 48);
		touch(R.id.imgview_joystic, MotionEvent.ACTION_UP, 14, 48);
		touch(R.id.imgview_joystic, MotionEvent.ACTION_DOWN, 14, 48);
		written(link.socket);
		ShadowLooper.idleMainLooper(1000, MILLISECONDS);
		assertArrayEquals(LEFT, written(link.socket));

		touch(R.id.imgview_joystic, MotionEvent.ACTION_CANCEL, 14, 48);
		ShadowLooper.idleMainLooper(3000, MILLISECONDS);
		assertEquals(0, written(link.socket).length);

		touch(R.id.imgview_joystic, MotionEvent.ACTION_DOWN, 14, 48);
		controller.pause().stop().destroy();
		written(link.socket);
		ShadowLooper.idleMainLooper(3000, MILLISECONDS);
		assertEquals(0, written(link.socket).length);
	}

	@Test
	public void padRegionsSendTheirOwnCodeAndOutsideOnlyResetsTheMainPad() throws Exception {
		touch(R.id.imgview_joystic, MotionEvent.ACTION_DOWN, 50, 10);
		ShadowLooper.idleMainLooper(2000, MILLISECONDS);
		byte[] sent = written(link.socket);
		assertEquals(10, sent.length);
		assertEquals(11, sent[9]);
		assertEquals(R.drawable.front_up, image(R.id.imgview_joystic));

		touch(R.id.imgview_joystic, MotionEvent.ACTION_DOWN, 2, 2);
		assertEquals(0, written(link.socket).length);
		assertEquals(R.drawable.move_button, image(R.id.imgview_joystic));

		touch(R.id.imgview_joystic_move, MotionEvent.ACTION_DOWN, 14, 50);
		assertEquals(13, written(link.socket)[9]);
		touch(R.id.imgview_joystic_move, MotionEvent.ACTION_DOWN, 2, 2);
		assertEquals(R.drawable.turn_left, image(R.id.imgview_joystic_move));

		touch(R.id.imgview_joystic_attack, MotionEvent.ACTION_DOWN, 85, 50);
		assertEquals(5, written(link.socket)[9]);
		assertEquals(R.drawable.attack_button_right, image(R.id.imgview_joystic_attack));
	}

	@Test
	public void theChosenChannelIsSavedAndUsedInEveryPacket() throws Exception {
		shadowOf(main).clickMenuItem(R.id.action_channel);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ChannelSelectActivity.class.getName(), intent.getComponent().getClassName());
		controller.pause();
		ActivityController<ChannelSelectActivity> channel = Robolectric.buildActivity(ChannelSelectActivity.class, intent).setup();
		((Spinner) channel.get().findViewById(R.id.spinner_channel)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		channel.pause().stop().destroy();
		controller.resume();

		touch(R.id.ready_button, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(100, written(link.socket)[7]);
		Spinner reopened = Robolectric.setupActivity(ChannelSelectActivity.class).findViewById(R.id.spinner_channel);
		assertEquals(3, reopened.getSelectedItemPosition());
	}

	@Test
	public void helpMenuOpensTheHelpImage() {
		shadowOf(main).clickMenuItem(R.id.action_help);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		WebView web = help.findViewById(R.id.webview_help);
		assertEquals("file:///android_asset/hovis_f_help.png", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals("Press back again to Exit.", ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
