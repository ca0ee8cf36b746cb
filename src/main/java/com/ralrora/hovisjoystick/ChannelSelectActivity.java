package com.ralrora.hovisjoystick;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Shows a full-screen spinner of channels from an array resource, preselected with the position
 * saved in the "SELECTED_CHANNEL" preferences. Each new selection is written back at once under
 * the "channel" key.
 */
public class ChannelSelectActivity extends Activity {
	private int mSaveChannel;
	public  SharedPreferences preferences;
	public static final String preferences_name = "SELECTED_CHANNEL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.channel_select_activity);
		
		Spinner spinner = (Spinner) findViewById(R.id.spinner_channel);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.spinnerArray_channel, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		spinner.setAdapter(adapter);
		preferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		// Without a stored value this is 0, the first item.
		mSaveChannel = preferences.getInt("channel", 0);
		// The spinner also reports this first selection to the listener, which writes the same
		// position back.
		spinner.setSelection(mSaveChannel);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("channel", position);
				// commit writes synchronously, so the value is stored before the callback returns.
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Returns the value read in onCreate; later selections change only the stored preference.
	 */
	public int getChannel() {
		return mSaveChannel;
	}
}
