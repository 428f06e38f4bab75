/*
 * Checks that the screen opened after AppStartActivity is a CityActivity whose comeFrom field
 * holds CityActivity.FROM_APPSTART_TAG.
 */
package com.lanrolix.washcar;

import static org.junit.Assert.assertEquals;

import com.lanrolix.washcar.app.ui.AppStartActivity;
import com.lanrolix.washcar.app.ui.CityActivity;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void launcherOpensCityChoiceFromAppStart() throws Exception {
		CityActivity city = next(start(AppStartActivity.class), CityActivity.class);
		assertEquals(CityActivity.FROM_APPSTART_TAG, city.comeFrom);
	}
}
