/*
 * Robolectric tests of browsing and buying: the home page, the service list with filters, paging
 * and pull refresh, goods detail and comments, search, the order form, payment, and login and
 * logout. Tests that need a location call locatedAtGood1 first. Goods and orders are passed to
 * screens as the serializable data extra. List contents are compared as comma-joined names through
 * shows. The location set here is zeroed after each test, in addition to AppTest's cleanup.
 */
package com.lanrolix.washcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.ui.*;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.MerchantsGood;
import com.lanrolix.washcar.model.OrderInfo;
import com.lanrolix.washcar.service.UserService;
import com.lanrolix.washcar.util.JsonUtil;
import com.lanrolix.washcar.widget.HeaderBar;
import com.lanrolix.washcar.widget.SlideShowView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BrowseTest extends AppTest {
	static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Unwraps only when header or footer views added a wrapper, so plain lists work too.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The names in a goods list, or the contents of a comments list, joined by commas. */
	static String names(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(lv).getCount(); i++) {
			Object o = rows(lv).getItem(i);
			// Goods rows give their name; any other row is read from its rendered appraise_content
			// text.
			out.add(o instanceof MerchantsGood ? ((MerchantsGood) o).getGoodsName() : ((TextView) rows(lv).getView(i, null, lv).findViewById(R.id.appraise_content)).getText().toString());
		}
		return String.join(",", out);
	}

	static void shows(ListView lv, String expected) throws Exception {
		// waitFor fails with a bare timeout, so the comparison is repeated to report the expected
		// and actual names.
		try {
			waitFor(() -> expected.equals(names(lv)));
		} catch (AssertionError e) {
			assertEquals(expected, names(lv));
		}
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static MerchantsGood good(String id) {
		return JsonUtil.convertJsonToObject(row("goods", "goodsId", id).toString(), MerchantsGood.class);
	}

	static <T extends Activity> T startWith(Class<T> cls, Object data) {
		return start(cls, new Intent().putExtra("data", (Serializable) data));
	}

	static void loadMore(ListView lv) {
		lv.findViewById(R.id.xlistview_footer_content).performClick();
	}

	static void pick(Activity a, int bar, int position) {
		click(a, bar);
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) w.getContentView().findViewById(R.id.poplistView);
		// Clicks the row at position with a fresh row view; picking must close the popup.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		assertFalse(w.isShowing());
	}

	static void locatedAtGood1() {
		GlobalVariable.get_LatLong_Succed = true;
		GlobalVariable.currentLatitude = 30.50;
		GlobalVariable.currentLongitude = 114.30;
	}

	@After
	public void forgetFix() {
		GlobalVariable.currentLatitude = 0;
		GlobalVariable.currentLongitude = 0;
	}

	@Test
	public void homeShowsCityAndAdvertsAndKindsOpenServiceList() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		// The title's right button shows the current city set by AppTest.
		assertEquals("武汉", ((HeaderBar) home.findViewById(R.id.title)).top_right_btn.getText().toString());
		SlideShowView adverts = (SlideShowView) home.findViewById(R.id.slideshowview);
		waitFor(() -> adverts.imageViewsList.size() == 2);
		GridView grid = (GridView) home.findViewById(R.id.grid_kind);
		// Eight kinds. Kind 1 opens the service list with comeFrom 1 and the title 维修保养, and kind
		// 7 starts nothing.
		assertEquals(8, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).performClick();
		ServiceActivity service = next(home, ServiceActivity.class);
		assertEquals(1, service.comeFrom);
		assertEquals("维修保养", text(service, R.id.btn_top_title));
		// the eighth kind has no service list
		grid.getAdapter().getView(7, null, grid).performClick();
		assertNull(nextIntent(home));
	}

	@Test
	public void serviceListLoadsNearestGoodsAndMore() throws Exception {
		locatedAtGood1();
		ServiceActivity s = start(ServiceActivity.class, new Intent().putExtra("from", 0));
		ListView list = (ListView) s.findViewById(R.id.service_list);
		shows(list, "精洗套餐,打蜡护理");
		((HeaderBar) s.findViewById(R.id.title)).top_right_img.performClick();
		ListView sellers = (ListView) next(s, SellerActivity.class).findViewById(R.id.content_list);
		assertEquals(2, sellers.getAdapter().getCount());
		// Seller rows are shown as name and address on two lines.
		assertEquals("商家3\n地址3", sellers.getAdapter().getItem(1));
		View row = rows(list).getView(1, null, list);
		assertEquals("13元", text(row, R.id.service_nowprice));
		// The distance is a number followed by m or km.
		assertTrue(text(row, R.id.service_distance), text(row, R.id.service_distance).matches("[0-9.]+k?m"));
		// Pages grow the list from 2 to 6 to 7 names. After the last page the footer is hidden.
		loadMore(list);
		shows(list, "精洗套餐,打蜡护理,快洗,镀晶,除味,普洗");
		loadMore(list);
		shows(list, "精洗套餐,打蜡护理,快洗,镀晶,除味,普洗,内饰清洗");
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
		// row is item 1 (打蜡护理), which opens the detail of goods 3.
		row.performClick();
		assertEquals("3", ((MerchantsGood) next(s, DetailActivity.class).getIntent().getSerializableExtra("data")).getGoodsId());
	}

	@Test
	public void serviceListFiltersByAreaKindAndTargetFromTheStart() throws Exception {
		locatedAtGood1();
		// Adds an area with no goods, which pick uses later.
		SERVER.data().getAsJsonArray("areas").add(JsonParser.parseString("{\"areaId\":\"3\",\"areaName\":\"江夏区\",\"cityId\":\"6\"}"));
		ServiceActivity s = start(ServiceActivity.class, new Intent().putExtra("from", 0));
		ListView list = (ListView) s.findViewById(R.id.service_list);
		shows(list, "精洗套餐,打蜡护理");
		loadMore(list);
		shows(list, "精洗套餐,打蜡护理,快洗,镀晶,除味,普洗");
		// a choice after loading more starts the list again
		pick(s, R.id.service_area_bar, 1);
		assertEquals("洪山区", text(s, R.id.area_show));
		shows(list, "精洗套餐,打蜡护理");
		pick(s, R.id.service_target_bar, 2);
		assertEquals("最新发布", text(s, R.id.target_show));
		shows(list, "除味,精洗套餐");
		pick(s, R.id.service_kind_bar, 1);
		assertEquals("洗车", text(s, R.id.servicekind_show));
		shows(list, "精洗套餐,快洗");
		// an area without goods shows none, and the first entry drops the area again
		pick(s, R.id.service_area_bar, 3);
		shows(list, "");
		pick(s, R.id.service_area_bar, 0);
		shows(list, "普洗,精洗套餐");
	}

	@Test
	public void serviceListRefreshShowsAnEmptyAnswerAndStopsWhenLocatingFails() throws Exception {
		locatedAtGood1();
		ServiceActivity s = start(ServiceActivity.class, new Intent().putExtra("from", 0));
		ListView list = (ListView) s.findViewById(R.id.service_list);
		shows(list, "精洗套餐,打蜡护理");
		// Emptying goods on the server makes a pull show an empty list.
		SERVER.data().add("goods", new JsonArray());
		pull(list);
		shows(list, "");
		// With location lost, a pull shows the failure toast and the header stops refreshing.
		GlobalVariable.get_LatLong_Succed = false;
		pull(list);
		assertEquals(s.getString(R.string.goods_locfailed), toast());
		assertFalse(refreshing(list));
	}

	@Test
	public void detailShowsGoodAndThreeCommentsAndItsButtonsOpenScreens() throws Exception {
		DetailActivity d = startWith(DetailActivity.class, good("1"));
		waitFor(() -> "精洗套餐".equals(text(d, R.id.detail_name)));
		assertEquals("11元", text(d, R.id.service_nowprice));
		assertEquals("02780000001", text(d, R.id.detail_companytel));
		assertTrue(text(d, R.id.detail_buyknow).contains("2024-03-01至2030-12-31"));
		ViewGroup bar = (ViewGroup) d.findViewById(R.id.appraise_bar);
		List<String> comments = new ArrayList<String>();
		// Only children with a name view are comments. The three newest are expected, newest
		// first.
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i).findViewById(R.id.appraise_name) != null) {
				comments.add(text(bar.getChildAt(i), R.id.appraise_name));
			}
		}
		assertEquals("[用户4, 用户3, 用户2]", comments.toString());
		click(d, R.id.detail_more);
		assertEquals("1", ((MerchantsGood) next(d, AppraiseActivity.class).getIntent().getSerializableExtra("data")).getGoodsId());
		click(d, R.id.findloc);
		ListView loc = (ListView) next(d, LocActivity.class).findViewById(R.id.content_list);
		assertEquals("商家1\n地址1", loc.getAdapter().getItem(0));
		click(d, R.id.totel);
		Intent dial = nextIntent(d);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Calling opens the dialer with the merchant's number.
		assertEquals("tel:02780000001", dial.getDataString());
	}

	@Test
	public void commentsListPagesNewestFirst() throws Exception {
		AppraiseActivity a = startWith(AppraiseActivity.class, good("1"));
		ListView list = (ListView) a.findViewById(R.id.appraise_list);
		shows(list, "评价4,评价3");
		View first = rows(list).getView(0, null, list);
		assertEquals("2024-03-14", text(first, R.id.appraise_time));
		assertEquals(8, ((RatingBar) first.findViewById(R.id.appraise_start)).getProgress());
		loadMore(list);
		shows(list, "评价4,评价3,评价2,评价1");
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	@Test
	public void commentsLoadMoreAfterAnEmptyPageGoesOnWithoutRepeats() throws Exception {
		// Comment 5 is dated before the others, so it comes last.
		JsonObject oldest = JsonParser.parseString("{\"commentId\":\"5\",\"goodsId\":\"1\",\"userNickname\":\"用户0\",\"createDate\":\"20240310120000\",\"content\":\"评价0\",\"star\":\"6\"}").getAsJsonObject();
		JsonArray comments = SERVER.data().getAsJsonArray("comments");
		comments.add(oldest);
		AppraiseActivity a = startWith(AppraiseActivity.class, good("1"));
		ListView list = (ListView) a.findViewById(R.id.appraise_list);
		shows(list, "评价4,评价3");
		loadMore(list);
		shows(list, "评价4,评价3,评价2,评价1");
		// Removing it makes the next page empty. Once it is back, the following page must bring
		// only it, with no rows repeated.
		comments.remove(oldest);
		loadMore(list);
		waitFor(() -> list.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
		comments.add(oldest);
		loadMore(list);
		shows(list, "评价4,评价3,评价2,评价1,评价0");
	}

	@Test
	public void searchFromHomeListsMatchingGoodsOfTheCityOnceLoggedIn() throws Exception {
		locatedAtGood1();
		HomeActivity home = start(HomeActivity.class);
		// A search before login sends the user to the login screen. After login the same search
		// lists the four matching goods of the city.
		type(home, R.id.search_edit, "洗");
		((EditText) home.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		next(home, LoginActivity.class);
		assertEquals("请先登录", toast());
		login("zhangsan", "123456");
		((EditText) home.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchActivity search = next(home, SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.search_list);
		shows(list, "精洗套餐,快洗,普洗,内饰清洗");
		// Row 2 (普洗) opens the detail of goods 2.
		rows(list).getView(2, null, list).performClick();
		assertEquals("2", ((MerchantsGood) next(search, DetailActivity.class).getIntent().getSerializableExtra("data")).getGoodsId());
	}

	@Test
	public void orderAsksLoginFirstCountsNotBelowOneAndSubmitCreatesOrderAndOpensPay() throws Exception {
		DetailActivity d = startWith(DetailActivity.class, good("1"));
		click(d, R.id.detail_rush);
		next(d, LoginActivity.class);
		assertEquals("请先登录", toast());
		assertNull(nextIntent(d));
		login("zhangsan", "123456");
		click(d, R.id.detail_rush);
		RushActivity r = next(d, RushActivity.class);
		assertEquals("13800000001", text(r, R.id.tv_phone));
		// Going below 1 is refused and the count stays at 1 (11.0). Counts 3 and then 2 give 33.0
		// and 22.0.
		click(r, R.id.btnRemove);
		assertEquals("数量不能小于1", toast());
		assertEquals("1", text(r, R.id.tv_count));
		assertEquals("11.0", text(r, R.id.tv_totalprice));
		click(r, R.id.btnAdd);
		click(r, R.id.btnAdd);
		assertEquals("33.0", text(r, R.id.tv_totalprice));
		click(r, R.id.btnRemove);
		assertEquals("2", text(r, R.id.tv_count));
		assertEquals("22.0", text(r, R.id.tv_totalprice));
		click(r, R.id.rush_paycommit);
		waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
		// Submitting stores order 11 with the count and total, and then opens payment.
		assertEquals("{userId=1, goodsId=1, num=2, allPrice=22.0, orderState=1}", fields(row("orders", "orderId", "11")));
		RushPayActivity pay = next(r, RushPayActivity.class);
		assertEquals("精洗套餐", text(pay, R.id.tv_title));
		assertEquals("2", text(pay, R.id.tv_count));
		assertEquals("22.0元", text(pay, R.id.tv_totalprice));
	}

	@Test
	public void orderTotalOfADecimalPriceIsExact() throws Exception {
		login("zhangsan", "123456");
		// 3 × 19.9 must show 59.7; a plain double product prints 59.699999999999996.
		row("goods", "goodsId", "1").addProperty("nowPrice", "19.9");
		RushActivity r = startWith(RushActivity.class, good("1"));
		click(r, R.id.btnAdd);
		click(r, R.id.btnAdd);
		assertEquals("59.7", text(r, R.id.tv_totalprice));
		// Going up to 4 and back down to 3 must give exactly 59.7 again.
		click(r, R.id.btnAdd);
		click(r, R.id.btnRemove);
		assertEquals("59.7", text(r, R.id.tv_totalprice));
		click(r, R.id.rush_paycommit);
		waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
		assertEquals("{userId=1, goodsId=1, num=3, allPrice=59.7, orderState=1}", fields(row("orders", "orderId", "11")));
	}

	static String fields(JsonObject o) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : new String[] { "userId", "goodsId", "num", "allPrice", "orderState" }) {
			// A missing row gives all-null values, so the assertion shows what was expected.
			m.put(k, o == null ? null : o.get(k).getAsString());
		}
		return m.toString();
	}

	@Test
	public void payingAnswersUnpaidAndAMissingOrderIsRefused() throws Exception {
		// With no set payment result the payment fails and order 1 stays at state 1. An unknown
		// order id 99 is refused.
		OrderInfo order = JsonUtil.convertJsonToObject(row("orders", "orderId", "1").toString(), OrderInfo.class);
		RushPayActivity pay = startWith(RushPayActivity.class, order);
		click(pay, R.id.pay);
		waitFor(() -> "支付失败".equals(toast()));
		assertFalse(pay.isFinishing());
		assertEquals("1", row("orders", "orderId", "1").get("orderState").getAsString());
		order.setOrderId("99");
		RushPayActivity missing = startWith(RushPayActivity.class, order);
		click(missing, R.id.pay);
		waitFor(() -> "订单不存在".equals(toast()));
	}

	@Test
	public void loginRefusesEmptyFieldsAndBadPasswordAndKeepsTheGoodOne() throws Exception {
		// Empty account, empty password and a wrong password are each refused with their own
		// toast, and no one is logged in.
		LoginActivity l = start(LoginActivity.class, new Intent().putExtra("from", 2));
		click(l, R.id.btn_login);
		assertEquals("账号不能为空", toast());
		type(l, R.id.login_account, "zhangsan");
		click(l, R.id.btn_login);
		assertEquals("密码不能为空", toast());
		type(l, R.id.login_password, "654321");
		click(l, R.id.btn_login);
		waitFor(() -> "密码错误".equals(toast()));
		assertNull(AppContext.currentUser);
		assertFalse(GlobalVariable.is_Login_Succed || l.isFinishing());
		type(l, R.id.login_password, "123456");
		click(l, R.id.btn_login);
		// The right password closes the screen, caches the user and opens home.
		waitFor(() -> l.isFinishing());
		assertTrue(GlobalVariable.is_Login_Succed);
		assertEquals("1", AppContext.currentUser.getUserId());
		assertEquals("zhangsan", UserService.getInstance(l).getCacheUser().getUserName());
		next(l, HomeActivity.class);
	}

	@Test
	public void bothLogoutsForgetTheUserUntilANewLogin() throws Exception {
		// Round 0 logs out from the profile screen, round 1 from the profile tab of MainActivity.
		for (int i = 0; i < 2; i++) {
			login("zhangsan", "123456");
			Class<? extends Activity> from = i == 0 ? PersonActivity.class : MainActivity.class;
			Activity screen = start(from);
			if (i == 1) {
				click(screen, R.id.mian_tab_4);
				// The tab's content is added later, so the test waits for the logout button to
				// exist.
				waitFor(() -> screen.findViewById(R.id.person_logout) != null);
			}
			click(screen, R.id.person_logout);
			LoginActivity l = next(screen, LoginActivity.class);
			// Logout forgets both the current and the cached user.
			assertNull(AppContext.currentUser);
			assertNull(UserService.getInstance(l).getCacheUser());
			HomeActivity home = start(HomeActivity.class);
			click(home, R.id.btn_top_back);
			next(home, LoginActivity.class);
			// Logs in again through the login screen that logout opened.
			type(l, R.id.login_account, "zhangsan");
			type(l, R.id.login_password, "123456");
			click(l, R.id.btn_login);
			waitFor(() -> GlobalVariable.is_Login_Succed);
			next(l, HomeActivity.class);
		}
	}
}
