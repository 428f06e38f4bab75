package com.lanrolix.washcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.ui.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's way to start the app from its launcher under Robolectric against a
 * running backend (-Dwashcar.server=...). Prints the screen it reached and that screen's title.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppRun {
	@Test
	public void run() throws Exception {
		Activity launcher = Robolectric.buildActivity(AppStartActivity.class, new Intent()).setup().get();
		// Robolectric only records the activity the launcher starts, so the next screen is built
		// here from that intent. If none was started, this is null and the next line throws.
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// This polls up to 500 times at 20 ms, about 10 s, running queued main-looper tasks each
		// round. After the timeout it prints whatever it reached.
		for (int i = 0; i < 500 && !AppContext.ISAllHOTCITYGETED; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		TextView title = (TextView) screen.findViewById(R.id.btn_top_title);
		System.out.println("Reached " + screen.getClass().getSimpleName() + ", title: " + title.getText()
				+ ", hot cities: " + AppContext.allhotCitiesList.size() + ", backend: " + System.getProperty("washcar.server"));
	}
}
