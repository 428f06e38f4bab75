/*
 * Tests the city-choice screen: the hot-city grid, search, key handling, choosing a city by
 * tapping or by location, and reloading hot cities from the database on a second start. Location
 * runs through Robolectric's LocationManager shadow and the FixedGeocoder shadow below, whose
 * static answer locate sets and then resets. Helpers build adapter cells directly and click them,
 * so they test the listeners the adapters attach to each cell. Results of a choice are read from
 * GlobalVariable, the home header and the test server's rows.
 */
package com.lanrolix.washcar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.ui.AppStartActivity;
import com.lanrolix.washcar.app.ui.CityActivity;
import com.lanrolix.washcar.app.ui.HomeActivity;
import com.lanrolix.washcar.db.DBHelper;
import com.lanrolix.washcar.db.dao.HotCityDao;
import com.lanrolix.washcar.global.GlobalConstant;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.City;
import com.lanrolix.washcar.widget.HeaderBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Every test in the class gets FixedGeocoder in place of the platform Geocoder.
 */
@Config(shadows = CityTest.FixedGeocoder.class)
public class CityTest extends AppTest {
	/** A geocoder that answers the same addresses to every instance. */
	@Implements(Geocoder.class)
	public static class FixedGeocoder {
		/**
		 * Shared by all geocoder instances and tests; the empty default means no place name is
		 * found, so locating falls back to its failure path.
		 */
		static List<Address> addresses = Collections.emptyList();

		/**
		 * Reporting a geocoder as present lets the app take the reverse-geocoding path at all.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * Coordinates and max are ignored, so the answer depends only on addresses.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return addresses;
		}
	}

	/**
	 * The from extra picks the screen's behaviour after a choice: from app start it opens home,
	 * from home it only closes, as the tests below check.
	 */
	static CityActivity cityScreen(int from) {
		return start(CityActivity.class, new Intent().putExtra("from", from));
	}

	/** The grid or list cell at the position, built by the screen's adapter. */
	static View cell(CityActivity screen, int listId, int position) {
		// A null convertView makes the adapter inflate a fresh cell, so performClick on it reaches
		// only listeners the adapter sets on the cell, not an item-click listener of the list.
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) screen.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	static int hotPosition(CityActivity screen, String name) {
		Adapter a = ((GridView) screen.findViewById(R.id.citys_list)).getAdapter();
		// Position 0 is the locate cell, so the search starts at 1; the grid has HOTCITYS.length +
		// 1 entries.
		for (int i = 1; i < a.getCount(); i++) {
			if (name.equals(((City) a.getItem(i)).getCity_name())) {
				return i;
			}
		}
		// Fails the calling test, naming the city, when no hot city has that name.
		throw new AssertionError(name);
	}

	static String headerCity(HomeActivity home) {
		return ((HeaderBar) home.findViewById(R.id.title)).top_right_btn.getText().toString();
	}

	/**
	 * Keeps adapter order, so callers can assert the order of results and not just their set.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((City) list.getAdapter().getItem(i)).getCity_name());
		}
		return names;
	}

	@Test
	public void hotCityFromLauncherOpensHomeWithThatCity() throws Exception {
		CityActivity screen = next(start(AppStartActivity.class), CityActivity.class);
		// One entry per hot city plus the locate cell.
		assertEquals(GlobalConstant.HOTCITYS.length + 1, ((GridView) screen.findViewById(R.id.citys_list)).getAdapter().getCount());
		cell(screen, R.id.citys_list, hotPosition(screen, "北京")).performClick();
		assertEquals("北京", headerCity(next(screen, HomeActivity.class)));
		assertEquals(1, GlobalVariable.currentCity.getCity_id());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void searchListsMatchingCitiesAndClearingShowsTheGrid() throws Exception {
		CityActivity screen = cityScreen(CityActivity.FROM_APPSTART_TAG);
		ListView results = (ListView) screen.findViewById(R.id.search_list);
		type(screen, R.id.search_edit, "州");
		// Search results arrive asynchronously, so the test waits before reading the list.
		waitFor(() -> results.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("广州", "郑州", "惠州", "杭州", "福州", "苏州", "荆州"), names(results));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.search_content_container).getVisibility());
		assertNotEquals(View.VISIBLE, screen.findViewById(R.id.city_content_container).getVisibility());
		type(screen, R.id.search_edit, "宜");
		waitFor(() -> results.getAdapter().getCount() == 1);
		assertEquals("宜昌", names(results).get(0));
		// Clearing empties the field, brings the grid back, hides the results and hides the clear
		// button itself.
		click(screen, R.id.ib_clear_text);
		assertEquals("", ((TextView) screen.findViewById(R.id.search_edit)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.city_content_container).getVisibility());
		assertNotEquals(View.VISIBLE, screen.findViewById(R.id.search_content_container).getVisibility());
		assertNotEquals(View.VISIBLE, screen.findViewById(R.id.ib_clear_text).getVisibility());
	}

	@Test
	public void choiceWhileLoggedInTellsTheServerAndFromHomeOnlyCloses() throws Exception {
		// Logging in first is what makes the choice be sent to the server.
		login("zhangsan", "123456");
		CityActivity screen = cityScreen(CityActivity.FROM_HOME_TAG);
		ListView results = (ListView) screen.findViewById(R.id.search_list);
		type(screen, R.id.search_edit, "荆州");
		waitFor(() -> results.getAdapter().getCount() == 1);
		cell(screen, R.id.search_list, 0).performClick();
		// The server row changes only after the request completes, so the test waits for cityId
		// before checking provinceId.
		waitFor(() -> "36".equals(row("users", "userId", "1").get("cityId").getAsString()));
		assertEquals("17", row("users", "userId", "1").get("provinceId").getAsString());
		assertEquals("荆州", GlobalVariable.currentCity.getCity_name());
		assertTrue(screen.isFinishing());
		// A null next intent shows that, from home, choosing only finishes the screen and starts
		// nothing.
		assertNull(nextIntent(screen));
	}

	@Test
	public void onlyBackClosesTheScreenOrAsksBeforeExit() throws Exception {
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		CityActivity fromHome = cityScreen(CityActivity.FROM_HOME_TAG);
		// A key other than back is ignored on both screens: no finish and no toast.
		fromHome.dispatchKeyEvent(volume);
		assertFalse(fromHome.isFinishing());
		fromHome.dispatchKeyEvent(back);
		assertTrue(fromHome.isFinishing());
		CityActivity fromStart = cityScreen(CityActivity.FROM_APPSTART_TAG);
		fromStart.dispatchKeyEvent(volume);
		assertNull(toast());
		fromStart.dispatchKeyEvent(back);
		// From app start, back shows the exit prompt toast instead of closing at once.
		assertEquals(fromStart.getString(R.string.main_exit), toast());
	}

	@Test
	public void locatingPicksTheLocatedCityOrSaysItFailed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CityActivity screen = next(start(AppStartActivity.class), CityActivity.class);
		// Without a location fix, tapping the locate cell toasts the failure, keeps the screen
		// open and leaves the current city at its earlier value.
		cell(screen, R.id.citys_list, 0).performClick();
		assertEquals(app.getString(R.string.baidu_locfailed), toast());
		assertFalse(screen.isFinishing());
		assertEquals("武汉", GlobalVariable.currentCity.getCity_name());

		locate(screen, "北京");
		assertEquals("北京", headerCity(next(screen, HomeActivity.class)));
		// The fix latitude from locate is stored as the current latitude.
		assertEquals(39.9, GlobalVariable.currentLatitude, 1e-9);

		// The located city is the one marked on the grid.
		CityActivity again = cityScreen(CityActivity.FROM_HOME_TAG);
		int beijing = hotPosition(again, "北京");
		// Loops over hot-city cells only, skipping the locate cell, and expects the marker on the
		// located city alone.
		for (int i = 1; i <= GlobalConstant.HOTCITYS.length; i++) {
			int shown = cell(again, R.id.citys_list, i).findViewById(R.id.iv_searchcity_isusercity).getVisibility();
			assertEquals(i == beijing ? View.VISIBLE : View.GONE, shown);
		}
	}

	@Test
	public void locatingACityNamedWithShiPicksThatCity() throws Exception {
		CityActivity screen = next(start(AppStartActivity.class), CityActivity.class);
		// A locality with the suffix 市 still maps to the hot city 南京.
		locate(screen, "南京市");
		assertEquals("南京", GlobalVariable.currentCity.getCity_name());
		assertEquals("南京", headerCity(next(screen, HomeActivity.class)));
	}

	/** Taps the locate cell with a fix at 39.9, 116.4 that the geocoder names locality. */
	static void locate(CityActivity screen, String locality) throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		// The fix carries the current time along with the coordinates.
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) screen.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled before the fix is simulated, so the fix is delivered through
		// an enabled provider.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality(locality);
		// A single address whose locality is the wanted name; the app gets it for any coordinates.
		FixedGeocoder.addresses = Collections.singletonList(address);
		try {
			cell(screen, R.id.citys_list, 0).performClick();
			// Choosing the located city finishes the screen, which marks the end of the
			// asynchronous locate flow.
			waitFor(() -> screen.isFinishing());
		} finally {
			// Reset even when the wait fails, so later tests get the empty answer again.
			FixedGeocoder.addresses = Collections.emptyList();
		}
	}

	@Test
	public void secondStartReadsHotCitiesBackFromTheDatabase() throws Exception {
		List<String> first = hotCities();
		assertEquals(GlobalConstant.HOTCITYS.length, first.size());
		// The first start stored exactly one City row per hot city.
		assertEquals(first.size(), cityRows());

		// Clearing the cached lists, the loaded flag and the HotCityDao singleton makes onCreate
		// load everything again instead of reusing memory.
		AppContext.citiesList.clear();
		AppContext.allhotCitiesList.clear();
		AppContext.ISAllHOTCITYGETED = false;
		Field f = HotCityDao.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		// mInstance is private and static, so reflection with a null target sets it to null.
		f.set(null, null);
		((Application) RuntimeEnvironment.getApplication()).onCreate();
		waitFor(() -> AppContext.ISAllHOTCITYGETED);

		// Same ids, names and provinces in the same order, and an unchanged row count, show the
		// second start read the stored rows without adding copies.
		assertEquals(first, hotCities());
		assertEquals(first.size(), cityRows());
	}

	static List<String> hotCities() {
		List<String> out = new ArrayList<String>();
		for (City c : AppContext.allhotCitiesList) {
			// Joining id, name and province id makes the list comparison cover all three fields.
			out.add(c.getCity_id() + " " + c.getCity_name() + " " + c.getProvince_id());
		}
		return out;
	}

	static long cityRows() {
		// A new DBHelper opens the app database; the finally closes this handle even if counting
		// fails.
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		try {
			return DatabaseUtils.queryNumEntries(db, "City");
		} finally {
			db.close();
		}
	}
}
