/*
 * Full-screen remote-control screen that turns touches on three pad images and five image buttons
 * into commands, sent through a DRC005T controller on the channel code chosen in onResume. onTouch
 * finds which region of the touched view was hit, using rectangles rebuilt from the view sizes in
 * onWindowFocusChanged. It then either posts a numbered message to mJoysticViewHandler or, for the
 * image buttons, sends the command at once. The handler swaps the pad artwork and sends the
 * command, and six of its cases re-post themselves while mTouchFlag stays true, so holding a
 * direction repeats it. Lifting or cancelling a touch clears mTouchFlag, drops the queued repeats
 * and restores the default images.
 */
package com.ralrora.hovisjoystick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralrora.hovispart.DRC005T;

public class MainActivity extends Activity implements View.OnTouchListener {
	/**
	 * Name of the SharedPreferences file read in onResume, whose int "channel" entry picks
	 * channel_code.
	 */
	public static final String preferences_name = "SELECTED_CHANNEL";

	private final long FINISH_INTERVAL_TIME = 2000;

	/**
	 * Time in ms of the last back press that did not exit; starting at 0 makes the first interval
	 * huge, so the first press always shows the hint.
	 */
	private long backPressedTime = 0;

	private KeyDesc mKeyDesc;

	public SharedPreferences preferences;
	/**
	 * Created in onCreate; a message's what value, 0 to 15, selects which pad image to show and
	 * which command to send.
	 */
	private Handler mJoysticViewHandler; 
	private int mSaveChannel;
	/**
	 * First argument of every sendRemocon call; stays 97 until onResume maps a stored channel
	 * index.
	 */
	private int channel_code = 97;

	/**
	 * Every command goes out as sendRemocon(channel_code, 1, code) on this object.
	 */
	private DRC005T mMyController;

	// for fullscreen
	private View decorView;
	/**
	 * System UI visibility bits built up in onCreate according to the API level.
	 */
	private int uiOption;

	// Images for joystic
	private ImageView mImgViewJoystic;
	private ImageView mImgViewJoystic_move; // 이동조작판 
	private ImageView mImgViewJoystic_attack; // 공격조작판

	// Images for attack
	private ImageButton mImgBtnAttack_Red;
	private ImageButton mImgBtnAttack_Blue;
	private ImageButton mImgBtnAttack_Black;
	private ImageButton mImgBtnAttack_Green;
	private ImageButton mImgBtnReady;

	// Rects for buttons in joystic
	private Rect mLeftBtnRect;
	/**
	 * Hit regions of the joystick view, in that view's own pixel coordinates as returned by
	 * MotionEvent getX and getY; all are null until setTouchAreaInImageViewJoystic runs.
	 */
	private Rect mRightBtnRect;
	private Rect mUpBtnRect;
	private Rect mDownBtnRect;
	private Rect mOkBtnRect;
	private Rect mOkMoveBtnRect;

	/**
	 * Hit regions tested for touches on the move pad view.
	 */
	private Rect mLeftMoveBtnRect;
	private Rect mRightMoveBtnRect;
	private Rect mFrontUpBtnRect;
	private Rect mBackUpBtnRect;

	/**
	 * Hit regions for the attack pad, scaled to that view's own width and height.
	 */
	private Rect mForwardAttackRect;
	private Rect mBackwardAttackRect;

	private Rect mOkAttackRect;
	private Rect mLeftAttackRect;
	private Rect mRightAttackRect;


	// screen drawn flag
	private boolean mIsScreenDrawn;
	// touch flag
	private boolean mTouchFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// for fullscreen
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN ,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// requestWindowFeature has to come before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);

		// for fullscreen
		decorView = getWindow().getDecorView();
		// Starts from the current flags and ORs in only what each API level supports: 14 hides
		// navigation, 16 hides the status bar, 19 adds immersive sticky so the bars hide again
		// after a swipe shows them.
		uiOption = getWindow().getDecorView().getSystemUiVisibility();
		if (Build.VERSION.SDK_INT >= 14) {
			uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}

		if (Build.VERSION.SDK_INT >= 16) {
			uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}

		if (Build.VERSION.SDK_INT >= 19) {
			uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		decorView.setSystemUiVisibility(uiOption);

		// find the image buttons
		mImgBtnAttack_Red = (ImageButton) findViewById(R.id.attack_button_red);
		mImgBtnAttack_Blue= (ImageButton) findViewById(R.id.attack_button_blue);
		mImgBtnAttack_Black= (ImageButton) findViewById(R.id.attack_button_black);
		mImgBtnAttack_Green= (ImageButton) findViewById(R.id.attack_button_green);

		mImgBtnReady = (ImageButton) findViewById(R.id.ready_button);

		// set touch event listener for image buttons
		mImgBtnAttack_Red.setOnTouchListener(this);
		mImgBtnAttack_Blue.setOnTouchListener(this);
		mImgBtnAttack_Black.setOnTouchListener(this);
		mImgBtnAttack_Green.setOnTouchListener(this);
		mImgBtnReady.setOnTouchListener(this);

		// find joystic image buttons
		mImgViewJoystic = (ImageView) findViewById(R.id.imgview_joystic);
		mImgViewJoystic.setOnTouchListener(this);

		mImgViewJoystic_move = (ImageView) findViewById(R.id.imgview_joystic_move);
		mImgViewJoystic_move.setOnTouchListener(this);

		mImgViewJoystic_attack = (ImageView) findViewById(R.id.imgview_joystic_attack);
		mImgViewJoystic_attack.setOnTouchListener(this);

		preferences = getSharedPreferences(preferences_name, Context.MODE_PRIVATE);


		// initialize key descriptions
		mKeyDesc = KeyDesc.getInstance();
		mKeyDesc.initialize(getApplicationContext());

		// Built on the UI thread without a Looper argument, so handleMessage runs on that thread
		// and may change view backgrounds.
		mJoysticViewHandler = new Handler(){

			public void handleMessage(Message msg) {

				switch (msg.what) {
				// Restores all three pads; posted on every release and for touches that miss every
				// region of the joystick view.
				case 0: // joystick default
					mImgViewJoystic.setBackgroundResource(R.drawable.move_button);
					mImgViewJoystic_move.setBackgroundResource(R.drawable.default_move_button);
					mImgViewJoystic_attack.setBackgroundResource(R.drawable.attack_button_base);
					break;
				// Repeating case: while a finger stays down it sends and re-posts itself after
				// 1000 ms, so holding left for 2.5 s sends at 0, 1000 and 2000 ms. A copy that
				// runs after release only resets the image.
				case 1: // joystick left
					mImgViewJoystic.setBackgroundResource(R.drawable.move_left);
					if (mTouchFlag) {
						mMyController.sendRemocon(channel_code, 1, 1); // move left
						mJoysticViewHandler.sendEmptyMessageDelayed( 1, 1000);
					}
					else
					{
						mImgViewJoystic.setBackgroundResource(R.drawable.move_button);
					}
					
					break;
				case 2: // joystick right
					mImgViewJoystic.setBackgroundResource(R.drawable.move_right);
					if (mTouchFlag) {
						mMyController.sendRemocon(channel_code, 1, 2); // move right
						mJoysticViewHandler.sendEmptyMessageDelayed(2, 1000);
					}
					else
					{
						mImgViewJoystic.setBackgroundResource(R.drawable.move_button);
					}
					
					break;
				// One-shot case: one command per down event, with no re-post.
				case 3: // joystick up
					mImgViewJoystic.setBackgroundResource(R.drawable.front_up);
					mMyController.sendRemocon(channel_code, 1, 11);
					break;
				case 4: // joystick down
					mImgViewJoystic.setBackgroundResource(R.drawable.back_up);
					mMyController.sendRemocon(channel_code, 1, 9);
					break;
				case 5: // joystick center
					mImgViewJoystic.setBackgroundResource(R.drawable.ok2);
					mMyController.sendRemocon(channel_code, 1, 15); // stop
					break;
				// Same repeating pattern as case 1, but on the move pad image.
				case 6: // move left
					mImgViewJoystic_move.setBackgroundResource(R.drawable.turn_left);
					if (mTouchFlag) {
						mMyController.sendRemocon(channel_code, 1, 13); // left turn
						mJoysticViewHandler.sendEmptyMessageDelayed(6, 1000);
					}
					else
					{
						mImgViewJoystic_move.setBackgroundResource(R.drawable.default_move_button);
					}
					break;
				// Repeats every 900 ms rather than 1000.
				case 7: // move right
					mImgViewJoystic_move.setBackgroundResource(R.drawable.turn_right);
					if (mTouchFlag) {
						mMyController.sendRemocon(channel_code, 1, 16); // right turn
						mJoysticViewHandler.sendEmptyMessageDelayed(7, 900);
					}
					else
					{
						mImgViewJoystic_move.setBackgroundResource(R.drawable.default_move_button);
					}
					break;
				case 8: // move center
					mImgViewJoystic_move.setBackgroundResource(R.drawable.ok1);
					mMyController.sendRemocon(channel_code, 1, 15); // stop
					break;
				case 9: // move foward
					mImgViewJoystic_move.setBackgroundResource(R.drawable.move_go);
					if (mTouchFlag) {
						mMyController.sendRemocon(channel_code, 1, 14); // forward
						mJoysticViewHandler.sendEmptyMessageDelayed(9, 1000);
					}
					else
					{
						mImgViewJoystic_move.setBackgroundResource(R.drawable.default_move_button);
					}
					break;
				// Repeats every 1500 ms, so holding for 2 s sends at 0 and 1500 ms.
				case 10: // move backward
					mImgViewJoystic_move.setBackgroundResource(R.drawable.move_back);
					if (mTouchFlag) {
						mMyController.sendRemocon(channel_code, 1, 17); // backward
						mJoysticViewHandler.sendEmptyMessageDelayed(10, 1500);
					}
					else
					{
						mImgViewJoystic_move.setBackgroundResource(R.drawable.default_move_button);
					}
					break;
				// Cases 11 to 15 are one-shot attack pad commands with no repeat.
				case 11: // attack forward
					mImgViewJoystic_attack.setBackgroundResource(R.drawable.attack_button_up);
					mMyController.sendRemocon(channel_code, 1, 3); // up
					break;
				case 12: // attack backward
					mImgViewJoystic_attack.setBackgroundResource(R.drawable.attack_button_down);
					mMyController.sendRemocon(channel_code, 1, 23); // down
					break;
				case 13: // attack left
					mImgViewJoystic_attack.setBackgroundResource(R.drawable.attack_button_left);
					mMyController.sendRemocon(channel_code, 1, 4); // left
					break;
				case 14: // attack right
					mImgViewJoystic_attack.setBackgroundResource(R.drawable.attack_button_right);
					mMyController.sendRemocon(channel_code, 1, 5); // right
					break;
				case 15: // attack center
					mImgViewJoystic_attack.setBackgroundResource(R.drawable.attack_button_ok);
					mMyController.sendRemocon(channel_code, 1, 15); // stop
					break;
				default:					
					break;
				}
			}
		};

		// Handler messages only come from onTouch, which cannot run before onCreate returns, so
		// the controller exists by the time any case uses it.
		mMyController = new DRC005T();
	}//onCreate

	@Override
	public void onBackPressed() {
		// A second back press within FINISH_INTERVAL_TIME (2000 ms) of the first one exits.
		// Otherwise the new time is stored and a hint is shown.
		long tempTime = System.currentTimeMillis();
		long intervalTime = tempTime - backPressedTime;
		// The lower bound makes a negative interval, from the wall clock being set back, count as
		// a first press.
		if(0 <= intervalTime && FINISH_INTERVAL_TIME >= intervalTime){
			super.onBackPressed();
		}else{
			backPressedTime = tempTime;

			Toast.makeText(getApplicationContext(), "Press back again to Exit.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-read on every resume, so a value stored while another screen was in front is used
		// when this one returns.
		mSaveChannel = preferences.getInt("channel", 0);

		// Indexes 0 to 9 map to 97 plus the index, for example 3 gives 100; any other stored value
		// leaves channel_code as it was.
		switch (mSaveChannel) {
		case 0:
			channel_code = 97;
			break;
		case 1:
			channel_code = 98;
			break;
		case 2:
			channel_code = 99;
			break;
		case 3:
			channel_code = 100;
			break;
		case 4:
			channel_code = 101;
			break;
		case 5:
			channel_code = 102;
			break;
		case 6:
			channel_code = 103;
			break;
		case 7:
			channel_code = 104;
			break;
		case 8:
			channel_code = 105;
			break;
		case 9:
			channel_code = 106;
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Returning true lets the inflated menu be shown.
		getMenuInflater().inflate(R.menu.main_landscape, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean retVal = true;
		// The help and channel items open their screens and report the item as handled; any other
		// id goes to the default handling.
		switch (item.getItemId()) {
		case R.id.action_help:
			Intent intent = new Intent( getApplicationContext() , HelpActivity.class );
			startActivity(intent);


			break;
		case R.id.action_channel:
			startActivity(new Intent(getApplicationContext(), ChannelSelectActivity.class));
			break;

		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}

		return retVal;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// View sizes are 0 before layout, so the rects are built here rather than in onCreate. The
		// method runs on every focus change, each time rebuilding the rects from the current sizes
		// before touches are enabled.
		setTouchAreaInImageViewJoystic();
		mIsScreenDrawn = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only the default Activity handling; touches on the pads and buttons reach onTouch
		// instead.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stays false until the screen is drawn, so early touches are not consumed.
		boolean retVal = false;

		// if screen is drawn, process touch
		if(mIsScreenDrawn ){

			String keyTitle = null;

			// getAction is not masked, so ACTION_MOVE and pointer events from extra fingers match
			// neither branch. Only the down position chooses a region; sliding onto another region
			// changes nothing.
			int action = event.getAction();
			int buttonId = v.getId();


				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					// Any finger lift or cancelled touch resets every pad image and clears every
					// pressed button, whichever view received it.
					mJoysticViewHandler.sendEmptyMessage( 0); //move button
					mImgBtnAttack_Red.setPressed( false);
					mImgBtnAttack_Black.setPressed( false);
					mImgBtnAttack_Blue.setPressed( false);
					mImgBtnAttack_Green.setPressed( false);
					mImgBtnReady.setPressed( false);
					// Stops the self-repeating handler messages: the ones still queued are
					// removed, so a new press starts the only repeat.
					for (int repeat : new int[] {1, 2, 6, 7, 9, 10})
						mJoysticViewHandler.removeMessages(repeat);
					mTouchFlag = false;
				} else if ( action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_SCROLL ) {
					// Set before any message is posted, so a repeating case sees true on its first
					// run.
					mTouchFlag = true;
					float x = event.getX();
					float y = event.getY();
					

					// Regions are tested in order and the first hit wins; on the move pad a touch
					// outside every region posts nothing.
					if (buttonId == R.id.imgview_joystic_move) {

							if (ptInRect(x, y, mLeftMoveBtnRect )) {
								mJoysticViewHandler.sendEmptyMessage( 6); //move left
								keyTitle = mKeyDesc.getTitle(KeyDesc.KEY_OKAY);
								vibrator();
							} else if (ptInRect(x, y, mRightMoveBtnRect )) {
								mJoysticViewHandler.sendEmptyMessage( 7); //move right
								keyTitle = mKeyDesc.getTitle(KeyDesc.KEY_OKAY);
								vibrator();
							} else if (ptInRect(x, y, mOkMoveBtnRect )) {
								mJoysticViewHandler.sendEmptyMessage( 8); //move center
								keyTitle = mKeyDesc.getTitle(KeyDesc.KEY_OKAY);
								vibrator();
							} else if (ptInRect(x, y, mFrontUpBtnRect )) {
								mJoysticViewHandler.sendEmptyMessage( 9); //front up
								vibrator();
							} else if (ptInRect(x, y, mBackUpBtnRect )) {
								mJoysticViewHandler.sendEmptyMessage( 10); //back up
								vibrator();
							}

						} else if (buttonId == R.id.imgview_joystic) {

							if (ptInRect(x, y, mLeftBtnRect )) {
								mJoysticViewHandler.sendEmptyMessage( 1); //left
								keyTitle = mKeyDesc.getTitle(KeyDesc.KEY_LEFT);
								vibrator();
							} else if (ptInRect(x, y, mRightBtnRect )) {
								mJoysticViewHandler.sendEmptyMessage( 2); //right
								keyTitle = mKeyDesc.getTitle(KeyDesc.KEY_RIGHT);
								vibrator();
							} else if (ptInRect(x, y, mUpBtnRect )) {
								mJoysticViewHandler.sendEmptyMessage( 3); //up
								keyTitle = mKeyDesc.getTitle(KeyDesc.KEY_UP);
								vibrator();
							} else if (ptInRect(x, y, mDownBtnRect )) {
								mJoysticViewHandler.sendEmptyMessage( 4); //down
								keyTitle = mKeyDesc.getTitle(KeyDesc.KEY_DOWN);
								vibrator();
							} else if (ptInRect(x, y, mOkBtnRect )) {
								mJoysticViewHandler.sendEmptyMessage( 5); //center
								keyTitle = mKeyDesc.getTitle(KeyDesc.KEY_OKAY);
								vibrator();
							} else {
								mJoysticViewHandler.sendEmptyMessage( 0); //move button
							}

						} else  if (buttonId == R.id.ready_button) {
							vibrator();
							mImgBtnReady.setPressed( true);
							mMyController.sendRemocon(channel_code, 1, 15); //stop

						} else if (buttonId == R.id.imgview_joystic_attack) {
							if (ptInRect(x, y, mForwardAttackRect )) {
								mJoysticViewHandler.sendEmptyMessage( 11); //up
								vibrator();
							} else if (ptInRect(x, y, mBackwardAttackRect )) {
								mJoysticViewHandler.sendEmptyMessage( 12); //down
								vibrator();
							} else if (ptInRect(x, y, mLeftAttackRect )) {
								mJoysticViewHandler.sendEmptyMessage( 13); //left
								vibrator();
							} else if (ptInRect(x, y, mRightAttackRect )) {
								mJoysticViewHandler.sendEmptyMessage( 14); //right
								vibrator();
							} else if (ptInRect(x, y, mOkAttackRect )) {
								mJoysticViewHandler.sendEmptyMessage( 15); //center
								vibrator();
							}

						} else if (buttonId == R.id.attack_button_blue) {	
							vibrator();
							mImgBtnAttack_Blue.setPressed(true);
							mMyController.sendRemocon(channel_code, 1, 8);

						}  else if (buttonId == R.id.attack_button_black) { 
							vibrator();
							mImgBtnAttack_Black.setPressed(true);
							mMyController.sendRemocon(channel_code, 1, 7);

						} else if (buttonId == R.id.attack_button_red) {
							vibrator();
							mImgBtnAttack_Red.setPressed(true);
							mMyController.sendRemocon(channel_code, 1, 6);

						} else if (buttonId == R.id.attack_button_green) {	
							mImgBtnAttack_Green.setPressed(true);
							mMyController.sendRemocon(channel_code, 1, 10);
							vibrator();

						} 

					// keyTitle is still null here for regions and buttons that set no title.
					mKeyDesc.getKeyDescription(keyTitle);
					}

					// Consuming the event makes the rest of the gesture come to this listener,
					// including the up that stops the repeats.
					retVal = true;
				}

				return retVal;
			}

			//point in rect
			public boolean ptInRect(float x, float y, Rect r) {
				// Strict comparisons leave the edges out: for left 52 and right 236, x = 52 misses
				// and x = 53 hits.
				if (x > r.left && x < r.right && y > r.top && y < r.bottom)
					return true;
				else
					return false;
			}

			//joystick touch area
			void setTouchAreaInImageViewJoystic() {
				// Each bound is a fixed fraction of a view size, so the regions scale with the
				// layout. For a 1000 by 1000 joystick view the left region spans x 52 to 236 and y
				// 315 to 657, so a touch at (40, 500) hits nothing and posts 0.
				int width = mImgViewJoystic.getWidth();
				int height = mImgViewJoystic.getHeight();
				// The move pad's regions take the joystick view's width; only the left move region
				// uses this move pad height, and the rest use the joystick view's height.
				int heightm = mImgViewJoystic_move.getHeight();

				int widtha = mImgViewJoystic_attack.getWidth();
				int heighta = mImgViewJoystic_attack.getHeight();

				// create Rect for touch events
				mLeftBtnRect = new Rect();
				mRightBtnRect = new Rect();
				mUpBtnRect = new Rect();
				mDownBtnRect = new Rect();
				mOkBtnRect = new Rect();
				mOkMoveBtnRect = new Rect();

				mLeftMoveBtnRect = new Rect();
				mRightMoveBtnRect = new Rect();
				mFrontUpBtnRect = new Rect();
				mBackUpBtnRect = new Rect();

				mForwardAttackRect = new Rect();
				mBackwardAttackRect = new Rect();      
				mOkAttackRect = new Rect();
				mLeftAttackRect = new Rect();
				mRightAttackRect = new Rect();

				//left
				mLeftBtnRect.left = (int) (0.05263158f * width);
				mLeftBtnRect.right = (int) (0.23684210f * width);
				mLeftBtnRect.top = (int) (0.31578950f * height);
				mLeftBtnRect.bottom = (int) (0.65789473f * height);	

				//right
				mRightBtnRect.left = (int) (0.76315790f  * width);
				mRightBtnRect.right = (int) (0.9473684f * width);
				mRightBtnRect.top = (int) (0.31578950f * height);
				mRightBtnRect.bottom = (int) (0.65789473f * height);			

				//up
				mUpBtnRect.left = (int) (0.31578950f * width);
				mUpBtnRect.right = (int) (0.71052635f * width);
				mUpBtnRect.top = (int) (0.05263158f * height);
				mUpBtnRect.bottom = (int) (0.23684210f * height);

				//down
				mDownBtnRect.left = (int) (0.31578950f * width);
				mDownBtnRect.right = (int) (0.71052635f * width);
				mDownBtnRect.top = (int) (0.76315790f  * height);
				mDownBtnRect.bottom = (int) (0.9473684f * height);
				//ok
				mOkBtnRect.left = (int) (0.31578950f * width);
				mOkBtnRect.right = (int) (0.68421054f * width);
				mOkBtnRect.top = (int) (0.31578950f * height);
				mOkBtnRect.bottom = (int) (0.68421054f * height);

				//-----------------------------------------------------
				//left
				mLeftMoveBtnRect.left = (int) (0.05263158f * width);
				mLeftMoveBtnRect.right = (int) (0.26315790f * width);
				mLeftMoveBtnRect.top = (int) (0.26666668f * heightm);
				mLeftMoveBtnRect.bottom = (int) (0.80000000f * heightm);	

				//right
				mRightMoveBtnRect.left = (int) (0.76315790f  * width);
				mRightMoveBtnRect.right = (int) (0.9473684f * width);
				mRightMoveBtnRect.top = (int) (0.31578950f * height);
				mRightMoveBtnRect.bottom = (int) (0.65789473f * height);	

				//ok 1
				mOkMoveBtnRect.left = (int) (0.31578950f * width);
				mOkMoveBtnRect.right = (int) (0.68421054f * width);
				mOkMoveBtnRect.top = (int) (0.31578950f * height);
				mOkMoveBtnRect.bottom = (int) (0.68421054f * height);

				//up
				mFrontUpBtnRect.left = (int) (0.31578950f * width);
				mFrontUpBtnRect.right = (int) (0.71052635f * width);
				mFrontUpBtnRect.top = (int) (0.05263158f * height);
				mFrontUpBtnRect.bottom = (int) (0.23684210f * height);

				//down
				mBackUpBtnRect.left = (int) (0.31578950f * width);
				mBackUpBtnRect.right = (int) (0.71052635f * width);
				mBackUpBtnRect.top = (int) (0.76315790f  * height);
				mBackUpBtnRect.bottom = (int) (0.9473684f * height);

				//-----------------------------------------------------
				//forward
				mForwardAttackRect.left = (int) (0.31578950f * widtha);
				mForwardAttackRect.right = (int) (0.71052635f * widtha);
				mForwardAttackRect.top = (int) (0.05263158f * heighta);
				mForwardAttackRect.bottom = (int) (0.23684210f * heighta);

				//left
				mLeftAttackRect.left = (int) (0.05263158f * widtha);
				mLeftAttackRect.right = (int) (0.26315790f * widtha);
				mLeftAttackRect.top = (int) (0.34210527f * heighta);
				mLeftAttackRect.bottom = (int) (0.68421054f * heighta);		

				//right
				mRightAttackRect.left = (int) (0.76315790f  * widtha);
				mRightAttackRect.right = (int) (0.9473684f * widtha);
				mRightAttackRect.top = (int) (0.34210527f * heighta);
				mRightAttackRect.bottom = (int) (0.68421054f * heighta);

				//back
				mBackwardAttackRect.left = (int) (0.31578950f * widtha);
				mBackwardAttackRect.right = (int) (0.71052635f * widtha);
				mBackwardAttackRect.top = (int) (0.76315790f  * heighta);
				mBackwardAttackRect.bottom = (int) (0.9473684f * heighta);
				//ok1
				mOkAttackRect.left = (int) (0.31578950f * widtha);
				mOkAttackRect.right = (int) (0.68421054f * widtha);
				mOkAttackRect.top = (int) (0.31578950f * heighta);
				mOkAttackRect.bottom = (int) (0.68421054f * heighta);

				// Logs, under tag "rect", the attack pad's size and the right move region's
				// bounds.
				Log.i("rect","attackButtonWidth: " + widtha + " attackButtonHeight: " + heighta);
				Log.i("rect","left: " + mRightMoveBtnRect.left);
				Log.i("rect","right: " + mRightMoveBtnRect.right);
				Log.i("rect","top: " + mRightMoveBtnRect.top);
				Log.i("rect","bottom: " + mRightMoveBtnRect.bottom);
			}

			//vibrator
			private void vibrator() {
				// Looked up on every call; each recognized press gets a 50 ms pulse.
				Vibrator vibrator =
						(Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);
			}

			@Override
			protected void onDestroy() {	
				super.onDestroy();		
				// A repeat still running ends with the screen.
				mJoysticViewHandler.removeCallbacksAndMessages(null);
			}//onDestroy

}
