/*
 * Finds nearby devices and connects to the one the user picks, then opens MainActivity. onCreate
 * hides navigation, switches the adapter off and on again, and registers mReceiver for found
 * devices, discovery end and adapter state. The scan button is enabled after 2000 ms. A scan
 * clears the list and starts discovery, and mReceiver adds matching devices to it. A tap extracts
 * the address, asks BlueToothClientHandler to connect with mHandler, and shows a progress dialog;
 * mHandler closes it and either opens MainActivity or shows the failure dialog.
 */
package com.ralrora.hovisjoystick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrora.bluetooth.BlueToothClientHandler;
import com.ralrora.bluetooth.BluetoothConnector;

import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothDeviceListActivity extends Activity {

	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	/**
	 * Declared in layout
	 */
	private Button scanButton;

	private BluetoothAdapter mBluetoothAdapter;
	private ArrayAdapter<String> mBluetoothDeviceArrayAdapter;
	/**
	 * Records only whether connect accepted the request, not whether the link came up; that result
	 * arrives later on mHandler.
	 */
	private boolean mIsConnected;

	private static final int DIALOG_BLUETOOTH_NOT_SUPPORTED = 1;
	private static final int DIALOG_BLUETOOTH_NOT_CONNECTED = 2;
	private static final int DIALOG_WILL_YOU_TERMINATE_APP = 3;
	private ProgressDialog mLoadingDialog;

	private int uiOption;
	private View decorView;

	/**
	 * True only when the client handler took a new request; false while an earlier request is
	 * still open.
	 */
	private boolean create(String btMacAddr) {
		mIsConnected = BlueToothClientHandler.getInstance().connect(mHandler,
				btMacAddr);
		return mIsConnected;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.precheck_device_list);

		decorView = getWindow().getDecorView();
		uiOption = getWindow().getDecorView().getSystemUiVisibility();
		// Each flag is added only on API levels that define it: hiding navigation from 14 and
		// sticky immersive mode from 19.
		if (Build.VERSION.SDK_INT >= 14) {
			uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		if (Build.VERSION.SDK_INT >= 19) {
			uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		decorView.setSystemUiVisibility(uiOption);

		/**
		 * Initialize Components
		 */
		scanButton = (Button) findViewById(R.id.button_scan);
		// Stays disabled until the delayed runnable below enables it 2000 ms later, while the
		// adapter is being switched back on.
		scanButton.setEnabled(false);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			// Returning here skips the list setup and the receiver registration, which onDestroy
			// takes into account.
			showDialog(DIALOG_BLUETOOTH_NOT_SUPPORTED);
			return;
		}
		
		// Bluetooth is switched off and on at every start. The 500 ms sleep blocks the UI thread.
		// If the adapter still reports enabled after the sleep, mReceiver turns it on once it
		// reports STATE_OFF.
		mBluetoothAdapter.disable();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
		}

		/**
		 * OnClickListener for Buttons
		 */
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doDiscovery();
			}
		});

		// ListView
		mBluetoothDeviceArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.precheck_device_name);
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(mBluetoothDeviceArrayAdapter);
		pairedListView.setOnItemClickListener(mDeviceClickListener);

		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// The three actions that mReceiver handles.
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(mReceiver, filter);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				scanButton.setEnabled(true);
			}
		}, 2000);
	}

	@Override
	public void onBackPressed() {
		showDialog(DIALOG_WILL_YOU_TERMINATE_APP);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.cancelDiscovery();
			// mReceiver is registered only when there is an adapter.
			unregisterReceiver(mReceiver);
		}
		System.gc();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_BLUETOOTH_NOT_SUPPORTED:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.DIALOG_BLUETOOTH_NOT_SUPPORTED_TITLE)
					.setMessage(R.string.DIALOG_BLUETOOTH_NOT_SUPPORTED_MSG)
					.setIcon(R.drawable.icon)
					.setPositiveButton(R.string.DIALOG_CONFIRM,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									System.gc();
									System.exit(0);
								}
							}).create();
			break;

		case DIALOG_BLUETOOTH_NOT_CONNECTED:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.DIALOG_BLUETOOTH_NOT_CONN_TITLE)
					.setMessage(R.string.DIALOG_BLUETOOTH_NOT_CONN_MSG)
					.setIcon(R.drawable.icon)
					.setPositiveButton(R.string.DIALOG_CONFIRM,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mBluetoothAdapter.disable();
									finish();
									System.gc();
									System.exit(0);
								}
							}).create();
			break;

		case DIALOG_WILL_YOU_TERMINATE_APP:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.DIALOG_EXIT_TITLE)
					.setMessage(R.string.DIALOG_EXIT_MSG)
					.setCancelable(false)
					.setPositiveButton(R.string.DIALOG_CONFIRM,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									BluetoothDeviceListActivity.this.finish();
									System.exit(0);
									System.gc();
								}
							})
					.setNegativeButton(R.string.DIALOG_CANCEL, null).create();
			break;

		default:
			break;
		}
		return dialog;
	}

	// listener

	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			// Discovery is stopped before connecting, because an ongoing inquiry slows RFCOMM
			// connection setup.
			mBluetoothAdapter.cancelDiscovery();
			String info = ((TextView) v).getText().toString();
			// List entries are "name\naddress", and a MAC string is 17 characters. For example,
			// "Robot\n00:11:22:33:44:55" gives "00:11:22:33:44:55".
			String address = info.substring(info.length() - 17);
			Log.i("bluetooth_msg", "bt addr:" + address);

			create(address);

			// The dialog cannot be dismissed by back or an outside tap. Its only exit is Cancel,
			// which releases the client handler's request, drops any queued result and finishes.
			mLoadingDialog = new ProgressDialog(
					BluetoothDeviceListActivity.this);
			mLoadingDialog.setTitle(R.string.bluetooth_connect_title);
			mLoadingDialog.setMessage(getResources().getString(
					R.string.bluetooth_connect_msg));
			mLoadingDialog.setIcon(R.drawable.bluetooth);
			mLoadingDialog.setCancelable(false);
			mLoadingDialog
					.setButton(
							ProgressDialog.BUTTON_NEGATIVE,
							getResources().getString(R.string.DIALOG_CANCEL),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									BlueToothClientHandler.getInstance()
											.disconnect();
									finish();
								}
							});
			mLoadingDialog.show();
		}
	};
	/**
	 * Receives BT_CONNECTED or BT_NOT_CONNECTED forwarded by BlueToothClientHandler. These are
	 * queued messages, so they arrive after onItemClick has shown mLoadingDialog. On success this
	 * activity finishes, and the open link stays with the singleton for MainActivity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Close loading dialogue
			mLoadingDialog.dismiss();
			switch (msg.what) {
			case BluetoothConnector.BT_CONNECTED:
				Log.i("bluetooth_msg",
						"receiver in BTDeviceListActivity, connected");
				Intent intent = new Intent(BluetoothDeviceListActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				break;
			case BluetoothConnector.BT_NOT_CONNECTED:
				Log.i("bluetooth_msg",
						"receiver in BTDeviceListActivity, not connected");
				showDialog(DIALOG_BLUETOOTH_NOT_CONNECTED);
				break;
			}
		}
	};

	// The BroadcastReceiver that listens for discovered devices and
	// changes the title when discovery is finished
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Skips a missing device, an already bonded one, and one with no name. An address is
			// listed only if it contains either prefix anywhere in its string. The "name\naddress"
			// format is what onItemClick parses.
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device == null) {
					return;
				} else {
					if (device.getBondState() == BluetoothDevice.BOND_BONDED)
						return;
				}

				String deviceName = device.getName();
				String deviceAddress = device.getAddress();

				if (deviceName == null)
					return;
				if (deviceAddress.contains("00:19:01") ||
						deviceAddress.contains("00:01:95")) {
					mBluetoothDeviceArrayAdapter.add(device.getName() + "\n"
							+ device.getAddress());
				}
			}

			else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				setProgressBarIndeterminateVisibility(false);
				setTitle(R.string.bluetooth_find_done);
			}

			else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
					&& intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
				mBluetoothAdapter.enable();
			}

			// Every broadcast, whatever its action, holds the main thread for 100 ms after it is
			// handled.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Adds bonded devices in the same "name\naddress" format; an empty set adds nothing.
	 */
	private void addPairedDevices() {
		// Get devices
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
				.getBondedDevices();

		// ListView
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				mBluetoothDeviceArrayAdapter.add(device.getName() + "\n"
						+ device.getAddress());
			}
		}
	}

	@SuppressWarnings("unused")
	private void unpairDevices() {
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
				.getBondedDevices();

		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				try {
					Method m = device.getClass().getMethod("removeBond",
							(Class[]) null);
					m.invoke(device, (Object[]) null);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Start device discover with the BluetoothAdapter
	 */
	private void doDiscovery() {
		setProgressBarIndeterminateVisibility(true);
		setTitle(R.string.bluetooth_finding);

		mBluetoothDeviceArrayAdapter.clear();

		// If we're already discovering, stop it
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		// StartDiscovery
		Log.i("bluetooth_msg", "startDiscovery()");
		mBluetoothAdapter.startDiscovery();
	}
}
