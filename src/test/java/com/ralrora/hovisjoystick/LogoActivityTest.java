package com.ralrora.hovisjoystick;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	@Test
	public void splashShowsTheLogoThenOpensTheDeviceListWhenLocationIsGrantedAndPauseFinishes() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
		ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
		LogoActivity logo = controller.get();
		ImageView view = logo.findViewById(R.id.logo_imageview);
		assertEquals(R.drawable.hovisjoystick_logo, shadowOf(view.getDrawable()).getCreatedFromResId());
		assertNull(shadowOf(logo).getNextStartedActivity());

		ShadowLooper.idleMainLooper(2000, MILLISECONDS);
		assertEquals(BluetoothDeviceListActivity.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		controller.pause();
		assertTrue(logo.isFinishing());
	}

	@Test
	public void deniedLocationIsRequestedAgainAndGrantingItThereOpensTheDeviceList() {
		ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
		LogoActivity logo = controller.get();
		ShadowLooper.idleMainLooper(2000, MILLISECONDS);
		ShadowActivity.PermissionsRequest request = shadowOf(logo).getLastRequestedPermission();
		assertArrayEquals(new String[] {ACCESS_FINE_LOCATION}, request.requestedPermissions);
		assertEquals(0, request.requestCode);

		logo.onBackPressed();
		assertFalse(logo.isFinishing());
		// The permission dialog pauses the splash, which waits there for the answer.
		controller.pause();
		assertFalse(logo.isFinishing());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
		logo.onRequestPermissionsResult(0, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(BluetoothDeviceListActivity.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
	}
}
