/*
 * Drives MainActivity's four bottom tabs and checks which fragment is shown, which tab is
 * selected, and what the home, service and person fragments display from the test server. Tabs are
 * switched by clicking the tab views; the fragment appears only after main-looper tasks run, so
 * helpers either idle the whole looper or, in showNow, run one task and commit the fragment before
 * server answers are handled. The service tab's goods list, paging, refresh, adverts and the
 * logged-out paths of the inbox and person tabs are covered, as is leaving the screen during a
 * locate.
 */
package com.lanrolix.washcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.fragement.MainHomeFragement;
import com.lanrolix.washcar.app.fragement.MainPersonFragement;
import com.lanrolix.washcar.app.ui.CityActivity;
import com.lanrolix.washcar.app.ui.DetailActivity;
import com.lanrolix.washcar.app.ui.InboxActivity;
import com.lanrolix.washcar.app.ui.LoginActivity;
import com.lanrolix.washcar.app.ui.MainActivity;
import com.lanrolix.washcar.app.ui.WebViewActivity;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.City;
import com.lanrolix.washcar.model.MerchantsGood;
import com.lanrolix.washcar.widget.SlideShowView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

public class MainTabsTest extends AppTest {

	/**
	 * Runs every task queued on the main looper, so posted tab switches, fragment transactions and
	 * handled answers are done.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first so the most recent tab switch is committed before the container is read.
	 */
	static Fragment shown(MainActivity main) {
		idle();
		return main.getFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Switches to a tab and shows its fragment at once, before any answer can arrive. */
	static Fragment showNow(MainActivity main, int tab) {
		// Unlike shown, runs only the next queued task and commits pending transactions, leaving
		// later queued work such as server callbacks unprocessed.
		click(main, tab);
		shadowOf(Looper.getMainLooper()).runOneTask();
		main.getFragmentManager().executePendingTransactions();
		return main.getFragmentManager().findFragmentById(R.id.fragment_container);
	}

	static boolean onTab(MainActivity main, int index) {
		// Tab ids in display order; index 0 is the first tab.
		int[] ids = { R.id.mian_tab_1, R.id.mian_tab_2, R.id.mian_tab_3, R.id.mian_tab_4 };
		for (int i = 0; i < ids.length; i++) {
			// True only when the tab at index is selected and every other tab is not.
			if (main.findViewById(ids[i]).isSelected() != (i == index)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The service list wraps its adapter with header and footer rows, so the inner adapter is
	 * unwrapped to count goods alone.
	 */
	static ListAdapter goods(View service) {
		return ((HeaderViewListAdapter) ((android.widget.ListView) service.findViewById(R.id.service_list)).getAdapter())
				.getWrappedAdapter();
	}

	/** Opens the service tab as after an earlier location fix in Wuhan. */
	static View serviceTab(MainActivity main) throws Exception {
		// Pretends a location fix already succeeded, so the service tab queries goods instead of
		// reporting a failed locate; these values must be set before the tab is clicked.
		GlobalVariable.get_LatLong_Succed = true;
		GlobalVariable.currentLatitude = 30.5;
		GlobalVariable.currentLongitude = 114.3;
		click(main, R.id.mian_tab_2);
		final View service = shown(main).getView();
		// Goods come from the server asynchronously; the wait ends once the first page has at
		// least one item.
		waitFor(() -> goods(service).getCount() > 0);
		return service;
	}

	@Test
	public void freshStartWithoutCityOpensCityChoiceThenListsItsGoods() throws Exception {
		// An empty City makes MainActivity open the city choice on start.
		GlobalVariable.currentCity = new City();
		MainActivity main = start(MainActivity.class);
		CityActivity choice = next(main, CityActivity.class);
		CityTest.cell(choice, R.id.citys_list, CityTest.hotPosition(choice, "北京")).performClick();
		assertTrue(choice.isFinishing());
		// Chosen from the main screen, the choice only closes and starts no new screen.
		assertNull(nextIntent(choice));
		View service = serviceTab(main);
		assertEquals(1, goods(service).getCount());
		assertEquals("9", ((MerchantsGood) goods(service).getItem(0)).getGoodsId());
	}

	@Test
	public void startsOnHomeTab() throws Exception {
		MainActivity main = start(MainActivity.class);
		Fragment home = shown(main);
		assertTrue(home instanceof MainHomeFragement);
		assertTrue(onTab(main, 0));
		// The home grid shows 8 kinds.
		assertEquals(8, ((GridView) home.getView().findViewById(R.id.grid_kind)).getAdapter().getCount());
	}

	@Test
	public void serviceTabListsServerGoodsAndLoadsMore() throws Exception {
		MainActivity main = start(MainActivity.class);
		final View service = serviceTab(main);
		assertTrue(onTab(main, 1));
		// The first page holds 5 goods; tapping the footer loads the remaining 2.
		assertEquals(5, goods(service).getCount());
		click(service, R.id.xlistview_footer_content);
		waitFor(() -> goods(service).getCount() == 7);
		Set<String> expected = new HashSet<String>(), shown = new HashSet<String>();
		// The expected ids are computed from the server data, filtered by industryId "1" and
		// cityId "6", and compared as sets so order does not matter.
		for (JsonElement e : SERVER.data().getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			if ("1".equals(g.get("industryId").getAsString()) && "6".equals(g.get("cityId").getAsString())) {
				expected.add(g.get("goodsId").getAsString());
			}
		}
		for (int i = 0; i < 7; i++) {
			shown.add(((MerchantsGood) goods(service).getItem(i)).getGoodsId());
		}
		assertEquals(expected, shown);
		// The footer is hidden once everything is loaded.
		assertEquals(View.GONE, service.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	@Test
	public void serviceTabRefreshShowsAnEmptyAnswer() throws Exception {
		MainActivity main = start(MainActivity.class);
		final View service = serviceTab(main);
		// The server's goods are replaced with an empty array before the pull, so a refresh must
		// empty the list.
		SERVER.data().add("goods", new JsonArray());
		pull((ListView) service.findViewById(R.id.service_list));
		waitFor(() -> goods(service).getCount() == 0);
	}

	@Test
	public void advertsOpenDetailLoginOrWebScreen() throws Exception {
		MainActivity main = start(MainActivity.class);
		View service = serviceTab(main);
		SlideShowView slides = (SlideShowView) service.findViewById(R.id.slideshowview_service);
		assertEquals(2, slides.imageViewsList.size());
		slides.imageViewsList.get(0).performClick();
		// Logged out, the first advert opens login with from set to 2.
		assertEquals(2, next(main, LoginActivity.class).getIntent().getIntExtra("from", 0));
		login("zhangsan", "123456");
		// Logged in, the same advert opens the detail of good "1", and the second advert opens the
		// web screen.
		slides.imageViewsList.get(0).performClick();
		DetailActivity detail = next(main, DetailActivity.class);
		assertEquals("1", ((MerchantsGood) detail.getIntent().getSerializableExtra("data")).getGoodsId());
		slides.imageViewsList.get(1).performClick();
		Intent web = next(main, WebViewActivity.class).getIntent();
		assertEquals("about:blank", web.getStringExtra("url"));
	}

	@Test
	public void personTabShowsServerUserOrReturnsToFirstTab() throws Exception {
		MainActivity main = start(MainActivity.class);
		// Logged out, tapping the person tab leaves the home fragment and first tab in place.
		click(main, R.id.mian_tab_4);
		assertTrue(shown(main) instanceof MainHomeFragement);
		assertTrue(onTab(main, 0));

		login("zhangsan", "123456");
		row("users", "userId", "1").addProperty("balance", "55.5");
		click(main, R.id.mian_tab_4);
		final View person = shown(main).getView();
		assertTrue(shown(main) instanceof MainPersonFragement);
		// The balance is shown with the suffix 元 once the server answers.
		waitFor(() -> "55.5元".equals(((TextView) person.findViewById(R.id.person_balance)).getText().toString()));
		assertEquals("zhangsan", ((TextView) person.findViewById(R.id.person_nickname)).getText().toString());
		assertEquals("200.0", ((TextView) person.findViewById(R.id.person_grade)).getText().toString());
		assertTrue(onTab(main, 3));

		// logging out while the profile is still loading
		row("users", "userId", "1").addProperty("balance", "66.6");
		click(main, R.id.mian_tab_1);
		idle();
		// showNow opens the person tab before its profile answer is handled, so logout happens
		// while loading.
		final View loading = showNow(main, R.id.mian_tab_4).getView();
		click(loading, R.id.person_logout);
		// The late answer still fills in the balance, yet the user stays logged out.
		waitFor(() -> "66.6元".equals(((TextView) loading.findViewById(R.id.person_balance)).getText().toString()));
		assertNull(AppContext.currentUser);
	}

	@Test
	public void inboxTabAsksForLoginThenOpensInboxAndKeepsTab() throws Exception {
		MainActivity main = start(MainActivity.class);
		// Logged out, the inbox tab opens login with a prompt toast, starts nothing else and
		// leaves the selection on the first tab.
		click(main, R.id.mian_tab_3);
		next(main, LoginActivity.class);
		assertEquals("请先登录", toast());
		assertNull(nextIntent(main));
		assertTrue(onTab(main, 0));

		login("zhangsan", "123456");
		click(main, R.id.mian_tab_3);
		next(main, InboxActivity.class);
		// Logged in, the inbox opens as its own screen and the tab selection and fragment stay on
		// home.
		assertTrue(onTab(main, 0));
		assertTrue(shown(main) instanceof MainHomeFragement);
	}

	@Test
	public void serviceTabWithoutFixSaysSoAndQueriesNothing() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.mian_tab_2);
		View service = shown(main).getView();
		// Without a fix the tab toasts the failure and shows no goods.
		assertEquals(main.getString(R.string.goods_locfailed), toast());
		assertFalse(GlobalVariable.get_LatLong_Succed);
		assertEquals(0, goods(service).getCount());
		ListView list = (ListView) service.findViewById(R.id.service_list);
		pull(list);
		assertEquals(main.getString(R.string.goods_locfailed), toast());
		// A pull repeats the toast and the list does not stay in the refreshing state.
		assertFalse(refreshing(list));
	}

	@Test
	public void leavingWhileTheServiceTabLocatesIsQuiet() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		showNow(c.get(), R.id.mian_tab_2);
		// The activity is destroyed while the service tab is still locating; idling afterwards
		// must not produce a toast.
		c.pause().stop().destroy();
		idle();
		assertNull(toast());
	}
}
