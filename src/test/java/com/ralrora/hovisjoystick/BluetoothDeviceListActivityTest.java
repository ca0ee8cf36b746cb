package com.ralrora.hovisjoystick;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralrora.bluetooth.BlueToothClientHandler;
import com.ralrora.bluetooth.BluetoothLink;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceListActivityTest {

	@After
	public void disconnect() {
		BluetoothLink.disconnect();
	}

	private static void found(BluetoothDeviceListActivity activity, String name, String address, int bondState) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(bondState);
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first listed device, as a person does. */
	private static void tapFirst(BluetoothDeviceListActivity activity) {
		ListView list = activity.findViewById(R.id.paired_devices);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
	}

	@Test
	public void scanListsOnlyNamedUnbondedRobotsAndSetsTheTitleWhenDone() {
		BluetoothDeviceListActivity activity = Robolectric.setupActivity(BluetoothDeviceListActivity.class);
		// The restart's turning off can end after onCreate: Bluetooth is turned on again then.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(false);
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(adapter.isEnabled());

		Button scan = activity.findViewById(R.id.button_scan);
		assertFalse(scan.isEnabled());
		ShadowLooper.idleMainLooper(2000, MILLISECONDS);
		assertTrue(scan.isEnabled());

		ListAdapter list = ((ListView) activity.findViewById(R.id.paired_devices)).getAdapter();
		found(activity, "Old", "00:19:01:00:00:09", BluetoothDevice.BOND_NONE);
		scan.performClick();
		assertEquals(0, list.getCount());
		assertTrue(adapter.isDiscovering());

		found(activity, "Hovis", "00:19:01:12:34:56", BluetoothDevice.BOND_NONE);
		found(activity, null, "00:01:95:00:00:01", BluetoothDevice.BOND_NONE);
		found(activity, "Bonded", "00:01:95:00:00:02", BluetoothDevice.BOND_BONDED);
		found(activity, "Phone", "11:22:33:44:55:66", BluetoothDevice.BOND_NONE);
		found(activity, "Robot", "AA:00:01:95:00:03", BluetoothDevice.BOND_NONE);
		assertEquals(2, list.getCount());
		assertEquals("Hovis\n00:19:01:12:34:56", list.getItem(0));
		assertEquals("Robot\nAA:00:01:95:00:03", list.getItem(1));

		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.bluetooth_find_done), activity.getTitle().toString());
	}

	@Test
	public void tappingARobotConnectsToItAndOpensTheJoystick() {
		BluetoothDeviceListActivity activity = Robolectric.setupActivity(BluetoothDeviceListActivity.class);
		found(activity, "Hovis", BluetoothLink.ADDRESS, BluetoothDevice.BOND_NONE);
		tapFirst(activity);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		BluetoothLink.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(dialog.isShowing());
		assertEquals(BluetoothLink.ADDRESS, BluetoothLink.socket().getRemoteDevice().getAddress());
		assertTrue(BluetoothLink.socket().isConnected());
	}

	@Test
	public void cancelWhileConnectingReleasesTheRequest() {
		BluetoothDeviceListActivity activity = Robolectric.setupActivity(BluetoothDeviceListActivity.class);
		found(activity, "Hovis", BluetoothLink.ADDRESS, BluetoothDevice.BOND_NONE);
		// With the radio off the request stays pending, as when the robot does not answer.
		BluetoothAdapter.getDefaultAdapter().disable();
		tapFirst(activity);
		assertFalse(BlueToothClientHandler.getInstance().connect(new Handler(), BluetoothLink.ADDRESS));

		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		BluetoothLink.connect();
	}

	@Test
	public void cancelAfterTheRobotAnsweredOpensNothing() {
		BluetoothDeviceListActivity activity = Robolectric.setupActivity(BluetoothDeviceListActivity.class);
		found(activity, "Hovis", BluetoothLink.ADDRESS, BluetoothDevice.BOND_NONE);
		// Cancel tapped while the link's result is on its way to the list
		tapFirst(activity);
		BluetoothLink.waitForQueuedResult();
		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// Cancel handled before the link's result
		tapFirst(activity);
		BluetoothLink.waitForQueuedResult();
		BluetoothLink.disconnect();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
