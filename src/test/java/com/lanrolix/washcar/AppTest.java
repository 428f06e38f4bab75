/*
 * Base class for the Robolectric tests. It starts one test server, SERVER, when the class loads
 * and points the app at it through the washcar.server system property. Before every test it resets
 * SERVER to the seed, waits for AppContext's hot-city flag, and sets the current city to 武汉. After
 * every test it finishes the activities and clears the static login, city and location fields and
 * the HotCityDao singleton, so no test sees another's state. The helpers start activities, follow
 * started intents, type, click, pull lists, read toasts and server rows, and waitFor pumps the
 * main looper until a condition holds.
 */
package com.lanrolix.washcar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.AppManager;
import com.lanrolix.washcar.app.ui.LoginActivity;
import com.lanrolix.washcar.backend.BackendStandIn;
import com.lanrolix.washcar.db.dao.HotCityDao;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.City;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in once per sandbox on a free loopback port, before any app class reads
 * Urls, and resets it to the test seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String SEED = read("/seed.json");
	static final BackendStandIn SERVER = BackendStandIn.start(0, SEED);
	static {
		// Static initialisers run in order, so SERVER exists before its port is read here.
		System.setProperty("washcar.server", "http://127.0.0.1:" + SERVER.port());
	}

	static String read(String resource) {
		InputStream in = AppTest.class.getResourceAsStream(resource);
		// The \A delimiter makes the whole resource a single token.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	@Before
	public void startState() throws Exception {
		SERVER.reset(SEED);
		waitFor(() -> AppContext.ISAllHOTCITYGETED);
		// city throws an AssertionError if 武汉 is not among the loaded cities.
		GlobalVariable.currentCity = city("武汉");
	}

	@After
	public void clearState() throws Exception {
		AppManager.getAppManager().finishAllActivity();
		AppContext.currentUser = null;
		AppContext.citiesList.clear();
		AppContext.allhotCitiesList.clear();
		AppContext.ISAllHOTCITYGETED = false;
		GlobalVariable.is_Login_Succed = false;
		GlobalVariable.loc_City_Succed = false;
		GlobalVariable.get_LatLong_Succed = false;
		// Clears the private singleton by reflection so the next test builds a new one.
		Field f = HotCityDao.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	static City city(String name) {
		for (City c : AppContext.citiesList) {
			if (c.getCity_name().equals(name)) {
				return c;
			}
		}
		throw new AssertionError(name);
	}

	/** Runs the main looper until the condition holds (answers of the stand-in arrive on it). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Deadline of 10 s. The condition is tested after each looper pass and before the deadline
		// check, and a 20 ms sleep lets server threads answer.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent()).setup().get();
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// The component is set here so callers can pass a bare Intent with extras.
		return Robolectric.buildActivity(cls, intent.setClassName("com.lanrolix.washcar", cls.getName())).setup().get();
	}

	/** The activity that a screen started last, itself started. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		// Reading the next started intent uses it up, so each call sees the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		// Builds the expected screen from the captured intent, since Robolectric does not launch
		// it by itself.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static Intent nextIntent(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/** Pulls a list down past its header and lets go, as a user refreshes it. */
	static void pull(ListView list) {
		// DOWN at y 0, ten moves 100 px apart, then UP at 1000. About 1000 px of header is
		// revealed, well past a typical header height.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		for (int y = 100; y <= 1000; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
	}

	static boolean refreshing(ListView list) {
		// The header progress bar is visible only in the refreshing state.
		return list.findViewById(R.id.xlistview_header_progressbar).getVisibility() == View.VISIBLE;
	}

	static String toast() {
		// Runs queued work first so a toast posted to the looper is counted.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through LoginActivity as a user would. */
	static void login(String name, String password) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_account, name);
		type(login, R.id.login_password, password);
		click(login, R.id.btn_login);
		waitFor(() -> AppContext.currentUser != null);
	}

	/** One row of the stand-in's live data, by its id member. */
	static JsonObject row(String table, String idName, String id) {
		// Returns the row object itself, so addProperty on it changes the server's live data.
		// Returns null when no row matches.
		for (JsonElement e : SERVER.data().getAsJsonArray(table)) {
			if (id.equals(e.getAsJsonObject().get(idName).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
