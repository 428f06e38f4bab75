/*
 * Robolectric tests of the logged-in account screens, run against the test server SERVER. They
 * cover the profile and its menu, order lists by state with paging, the cancel, rating and code
 * dialogs, phone binding, recharge and payment, benefits and points exchange, the garage and
 * message subscriptions. Each test logs in through the login screen, drives views by id, and uses
 * waitFor to pump the main looper until the server's answers are shown. It then checks both the
 * screens and the server's live data read through row. The static helpers reach list rows through
 * the HeaderViewListAdapter that the lists' header and footer views wrap around the real adapter.
 */
package com.lanrolix.washcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.ui.*;
import com.lanrolix.washcar.service.UserService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class AccountTest extends AppTest {

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Counts only the wrapped adapter's rows, leaving out header and footer views. The cast fails
	 * for a list that has neither.
	 */
	static int count(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Row i of a list as the list shows it. */
	static View item(ListView list, int i) {
		// Builds a new row view each call (convertView null), so a click on it runs the listeners
		// bound to that new view.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	static ListView list(Activity a, int id, int rows) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		// Waits for exactly this many rows; a count that overshoots never matches and times out.
		waitFor(() -> count(list) == rows);
		return list;
	}

	/** The alert dialog shown last (loading dialogs are plain dialogs). */
	static AlertDialog alert() {
		// Walks the shown dialogs from newest to oldest and returns null if no alert has been
		// shown.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	static String message(AlertDialog d) {
		// Null-safe, so it can be polled inside waitFor before any alert appears.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	static void sure(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	static void waitToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static JsonObject user(String id) {
		return row("users", "userId", id);
	}

	static String at(JsonObject o, String name) {
		return o.get(name).getAsString();
	}

	/** The order list of one state, opened from the orders menu, with its first answer in. */
	static OlderListActivity orders(int menuId) throws Exception {
		OlderInfoActivity menu = start(OlderInfoActivity.class);
		click(menu, menuId);
		OlderListActivity orders = next(menu, OlderListActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.olderlist);
		waitFor(() -> list.getEmptyView() != null);
		return orders;
	}

	static ListView olderList(Activity a) {
		return (ListView) a.findViewById(R.id.olderlist);
	}

	@Test
	public void profileShowsServerUserOpensEachScreenAndLogsOut() throws Exception {
		login("zhangsan", "123456");
		// The server's user is changed after login, so the profile must show values fetched again,
		// not the ones from login.
		user("1").addProperty("userName", "张三");
		user("1").addProperty("balance", "88.5");
		user("1").addProperty("nowScore", "150.0");
		PersonActivity person = start(PersonActivity.class);
		waitFor(() -> "张三".equals(text(person, R.id.person_nickname)));
		// The balance is shown with a 元 suffix and the score as stored.
		assertEquals("88.5元", text(person, R.id.person_balance));
		assertEquals("150.0", text(person, R.id.person_grade));

		List<Integer> ids = Arrays.asList(R.id.person_olderinfo, R.id.person_account, R.id.person_charge,
				R.id.person_peroninfo, R.id.person_garage, R.id.person_set);
		List<Class<? extends Activity>> screens = Arrays.asList(OlderInfoActivity.class, AccountActivity.class,
				ChargeActivity.class, PersonInfoActivity.class, GarageActivity.class, SetActivity.class);
		// The ids and screens lists are parallel: each menu entry must start its own screen, in
		// this order.
		for (int i = 0; i < ids.size(); i++) {
			click(person, ids.get(i));
			Activity screen = next(person, screens.get(i));
			if (screen instanceof PersonInfoActivity) {
				assertEquals("张三", text(screen, R.id.personinfo_realname));
			}
		}

		click(person, R.id.person_logout);
		Intent intent = nextIntent(person);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// Logout opens the login screen with from = 2 and finishes the profile.
		assertEquals(2, intent.getIntExtra("from", 0));
		assertTrue(person.isFinishing());
	}

	@Test
	public void eachOrderStateListsItsOrdersAndPages() throws Exception {
		login("zhangsan", "123456");
		// menus and goods are parallel, and each of these states lists exactly one order, whose
		// goods name is checked.
		int[] menus = { R.id.olderinfo_nopay, R.id.olderinfo_haveuse, R.id.olderinfo_remove, R.id.olderinfo_in };
		String[] goods = { "精洗套餐", "打蜡护理", "普洗", "内饰清洗" };
		for (int i = 0; i < menus.length; i++) {
			OlderListActivity orders = orders(menus[i]);
			View row = item(list(orders, R.id.olderlist, 1), 0);
			assertEquals(goods[i], text(row, R.id.olderinfo_company));
			if (menus[i] == R.id.olderinfo_remove) {
				// a finished order (type 4): its follow dialog opens once
				int before = ShadowDialog.getShownDialogs().size();
				row.findViewById(R.id.olderinfo_action).performClick();
				assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
				assertEquals(orders.getString(R.string.olderlist_follow_dia_msg), message(alert()));
			}
		}
		// This state has 5 orders on its first page; a footer tap loads one more, and then the
		// footer is hidden.
		OlderListActivity orders = orders(R.id.olderinfo_nouse);
		ListView list = list(orders, R.id.olderlist, 5);
		View more = list.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		list(orders, R.id.olderlist, 6);
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void unpaidOrderOpensPaying() throws Exception {
		login("zhangsan", "123456");
		OlderListActivity orders = orders(R.id.olderinfo_nopay);
		item(list(orders, R.id.olderlist, 1), 0).findViewById(R.id.olderinfo_action).performClick();
		RushPayActivity pay = next(orders, RushPayActivity.class);
		assertEquals("精洗套餐", text(pay, R.id.tv_title));
		assertEquals("11元", text(pay, R.id.tv_totalprice));
	}

	@Test
	public void paidOrderIsCancelledOnServerAndLeavesList() throws Exception {
		login("zhangsan", "123456");
		OlderListActivity orders = orders(R.id.olderinfo_nouse);
		ListView list = list(orders, R.id.olderlist, 5);
		// Row 0 is order 7. Confirming the cancel sets its server state to 5 while order 6 stays
		// at 2, and the list drops to 4 rows.
		item(list, 0).findViewById(R.id.olderinfo_action).performClick();
		assertEquals(orders.getString(R.string.olderlist_cancel_dia_msg), message(alert()));
		sure(alert());
		waitFor(() -> count(list) == 4);
		assertEquals("5", at(row("orders", "orderId", "7"), "orderState"));
		assertEquals("2", at(row("orders", "orderId", "6"), "orderState"));
	}

	@Test
	public void ratingSendsStarsAndTextAndRefusesEmptyOnes() throws Exception {
		login("zhangsan", "123456");
		OlderListActivity orders = orders(R.id.olderinfo_haveuse);
		ListView list = list(orders, R.id.olderlist, 1);
		// Three attempts on the same row: stars with empty text, then text with zero stars, then
		// both. Only the third may reach the server.
		String[] texts = { "", "很干净", "很干净" };
		float[] stars = { 3.5f, 0f, 3.5f };
		for (int i = 0; i < texts.length; i++) {
			item(list, 0).findViewById(R.id.olderinfo_action).performClick();
			AlertDialog d = alert();
			((RatingBar) d.findViewById(R.id.rt_count)).setRating(stars[i]);
			((EditText) d.findViewById(R.id.et_content)).setText(texts[i]);
			sure(d);
			if (i == 0) {
				assertEquals("评价不能为空", toast());
			} else if (i == 1) {
				assertEquals("评价星级不能为0", toast());
				// The zero-star attempt added nothing, so the server still holds its 4 comments.
				assertEquals(4, SERVER.data().getAsJsonArray("comments").size());
			}
		}
		waitToast("评价成功");
		// The new comment is id 5, after the 4 already stored.
		JsonObject comment = row("comments", "commentId", "5");
		assertEquals("3", at(comment, "goodsId"));
		// Stars are sent doubled: a rating of 3.5 is stored as 7.
		assertEquals("7", at(comment, "star"));
		assertEquals("很干净", at(comment, "content"));
	}

	@Test
	public void codesDialogShowsServerCodes() throws Exception {
		login("zhangsan", "123456");
		OlderListActivity orders = orders(R.id.olderinfo_nouse);
		ListView list = list(orders, R.id.olderlist, 5);
		// Row 5 lives on the second page. Its order has two codes, while row 0's order has none.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		list(orders, R.id.olderlist, 6);
		item(list, 5).findViewById(R.id.olderinfo_get).performClick();
		waitFor(() -> "该订单消费验证码为888800、999900请凭此号到商家消费".equals(message(alert())));
		item(list, 0).findViewById(R.id.olderinfo_get).performClick();
		waitFor(() -> "该订单无消费码".equals(message(alert())));
	}

	@Test
	public void bindingAsksCodeCountsDownAndChangesPhone() throws Exception {
		login("zhangsan", "123456");
		BindActivity bind = start(BindActivity.class);
		JsonObject codes = SERVER.data().getAsJsonObject("checkCodes");
		// A ten-digit number is refused before any code is asked for, so checkCodes stays empty.
		type(bind, R.id.et_moblie, "1391234567");
		click(bind, R.id.btn_getcode);
		assertEquals("手机号码不合法", toast());
		assertEquals(0, codes.size());

		String phone = "13912345678";
		type(bind, R.id.et_moblie, phone);
		click(bind, R.id.btn_getcode);
		Button get = (Button) bind.findViewById(R.id.btn_getcode);
		// The countdown starts at 60S with the button disabled, then ticks to 59S.
		waitFor(() -> "60S".equals(get.getText().toString()));
		assertFalse(get.isEnabled());
		waitFor(() -> "59S".equals(get.getText().toString()));

		// A wrong code leaves the stored number unchanged and the screen open.
		type(bind, R.id.et_code, "0000");
		click(bind, R.id.btn_check);
		waitToast("验证码错误");
		assertEquals("13800000001", at(user("1"), "mobileNumber"));
		assertFalse(bind.isFinishing());

		// The right code is read from the server's checkCodes, keyed by phone number.
		type(bind, R.id.et_code, codes.get(phone).getAsString());
		click(bind, R.id.btn_check);
		waitFor(bind::isFinishing);
		assertEquals(phone, at(user("1"), "mobileNumber"));
		// Both the server user and the cached user get the new number.
		assertEquals(phone, UserService.getInstance(bind).getCacheUser().getMobileNumber());
	}

	@Test
	public void tappingGetCodeTwiceCountsDownOnce() throws Exception {
		login("zhangsan", "123456");
		BindActivity bind = start(BindActivity.class);
		type(bind, R.id.et_moblie, "13912345678");
		long begun = System.currentTimeMillis();
		click(bind, R.id.btn_getcode);
		click(bind, R.id.btn_getcode);
		Button get = (Button) bind.findViewById(R.id.btn_getcode);
		waitFor(() -> "57S".equals(get.getText().toString()));
		// 60S to 57S is three ticks, so with one countdown it takes close to 3 s. A second
		// countdown would tick twice as fast and get there in under 2.5 s.
		assertTrue(System.currentTimeMillis() - begun > 2500);
	}

	@Test
	public void chargeMenuOpensItsThreeScreens() throws Exception {
		login("zhangsan", "123456");
		ChargeActivity charge = start(ChargeActivity.class);
		click(charge, R.id.chargego_go);
		next(charge, ChargeGoActivity.class);
		click(charge, R.id.charge_record);
		next(charge, RecordActivity.class);
		click(charge, R.id.charge_benfit);
		next(charge, BenfitActivity.class);
	}

	@Test
	public void rechargingRefusesBadInputMakesOrderAndPays() throws Exception {
		login("zhangsan", "123456");
		ChargeGoActivity go = start(ChargeGoActivity.class);
		type(go, R.id.chargego_money_input, "50");
		click(go, R.id.btn_go);
		assertEquals("请选择支付方式", toast());
		// The two boxes are exclusive: checking cbox_2 unchecks cbox_1, and cbox_2 alone still
		// gets the choose-payment toast.
		click(go, R.id.cbox_1);
		click(go, R.id.cbox_2);
		assertFalse(((CheckBox) go.findViewById(R.id.cbox_1)).isChecked());
		click(go, R.id.btn_go);
		assertEquals("请选择支付方式", toast());
		click(go, R.id.cbox_1);
		// Empty and zero amounts are each refused. The toast is reset first, so the second check
		// cannot pass on the first toast.
		for (String bad : new String[] { "", "0" }) {
			ShadowToast.reset();
			type(go, R.id.chargego_money_input, bad);
			click(go, R.id.btn_go);
			assertEquals("充值金额不合法", toast());
		}
		// The new order's id is expected to be one past the current count.
		int before = SERVER.data().getAsJsonArray("orders").size();

		type(go, R.id.chargego_money_input, "50");
		click(go, R.id.btn_go);
		// With no set payment result the payment fails, yet the recharge order (type 2, 50, user
		// 1) is already stored.
		waitToast("支付失败");
		JsonObject order = row("orders", "orderId", String.valueOf(before + 1));
		assertEquals("2", at(order, "orderType"));
		assertEquals("50", at(order, "allPrice"));
		assertEquals("50.0", at(order, "rechargeMoney"));
		assertEquals("1", at(order, "userId"));

		// Makes the payment answer with a status that the screen treats as success. It is cleared
		// in finally so later tests see failures again.
		PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
		try {
			click(go, R.id.btn_go);
			// A 50 yuan recharge reports 50.0 points.
			waitFor(() -> "你已经成功充值并获得50.0积分".equals(message(alert())));
		} finally {
			PayTask.setResultForTest(null);
		}
		sure(alert());
		waitFor(go::isFinishing);
	}

	/** Benefit dates far ahead, so the buttons show whatever the day. */
	static void benefitsOpen() {
		// Moves every topUps row's end date far ahead so no benefit has ended.
		for (JsonElement e : SERVER.data().getAsJsonArray("topUps")) {
			e.getAsJsonObject().addProperty("endDate", "20991231235959");
		}
	}

	@Test
	public void recordsAndBenefitsListServerRows() throws Exception {
		login("zhangsan", "123456");
		// Two recharge records, with dates shown as yyyy-MM-dd HH:mm.
		ListView records = list(start(RecordActivity.class), R.id.chargereocrd, 2);
		assertEquals("充值50.0元", text(item(records, 0), R.id.record_des));
		assertEquals("2024-04-02 10:00", text(item(records, 1), R.id.record_time));

		benefitsOpen();
		ListView benefits = list(start(BenfitActivity.class), R.id.benfitlist, 2);
		View exchange = item(benefits, 0), recharge = item(benefits, 1);
		assertEquals("积分兑换充值优惠活动！100积分兑换充值10元！赶紧来兑换吧", text(exchange, R.id.benfit_detail));
		assertEquals("2024-01-01至2099-12-31", text(exchange, R.id.benfit_time));
		assertEquals("立即兑换", text(exchange, R.id.benfit_use));
		assertEquals("充值促销优惠活动！一次性充值100元即送20元！赶紧来充值吧", text(recharge, R.id.benfit_detail));
		assertEquals("立即充值", text(recharge, R.id.benfit_use));
	}

	@Test
	public void exchangingPointsRefusesTooFewAndChangesBalance() throws Exception {
		benefitsOpen();
		login("lisi", "654321");
		// lisi has too few points, so the exchange is refused and the balance stays 0.0.
		BenfitActivity poor = start(BenfitActivity.class);
		item(list(poor, R.id.benfitlist, 2), 0).findViewById(R.id.benfit_use).performClick();
		sure(alert());
		assertEquals("积分不足", toast());
		assertEquals("0.0", at(user("2"), "balance"));

		login("zhangsan", "123456");
		BenfitActivity rich = start(BenfitActivity.class);
		// For zhangsan the exchange closes the screen and changes both balance and score on the
		// server.
		item(list(rich, R.id.benfitlist, 2), 0).findViewById(R.id.benfit_use).performClick();
		sure(alert());
		waitFor(rich::isFinishing);
		assertEquals("110.0", at(user("1"), "balance"));
		assertEquals("100.0", at(user("1"), "nowScore"));
	}

	@Test
	public void benefitRulesHideEndedOnesAndRechargeWithTheBonus() throws Exception {
		login("zhangsan", "123456");
		benefitsOpen();
		// Benefit 1 gets a past end date, so its button is hidden while benefit 2 still shows.
		row("topUps", "topupId", "1").addProperty("endDate", "20200101000000");
		BenfitActivity benefits = start(BenfitActivity.class);
		ListView list = list(benefits, R.id.benfitlist, 2);
		assertEquals(View.GONE, item(list, 0).findViewById(R.id.benfit_use).getVisibility());

		item(list, 1).findViewById(R.id.benfit_use).performClick();
		ChargeGoActivity go = next(benefits, ChargeGoActivity.class);
		// The recharge benefit prefills 100, and the stored order gets 120.0, the 100 plus the 20
		// bonus, linked to topup 2.
		assertEquals("100", text(go, R.id.chargego_money_input));
		int before = SERVER.data().getAsJsonArray("orders").size();
		click(go, R.id.cbox_1);
		click(go, R.id.btn_go);
		waitToast("支付失败");
		JsonObject order = row("orders", "orderId", String.valueOf(before + 1));
		assertEquals("120.0", at(order, "rechargeMoney"));
		assertEquals("2", at(order, "topupId"));
	}

	@Test
	public void garageListsPagesAndShowsAddedCar() throws Exception {
		login("zhangsan", "123456");
		// The controller is kept so the screen can be paused and resumed later.
		ActivityController<GarageActivity> c = Robolectric.buildActivity(GarageActivity.class).setup();
		GarageActivity garage = c.get();
		ListView list = list(garage, R.id.carlist, 2);
		// a page that comes back empty keeps the cars shown, and the next one starts after them
		JsonElement third = SERVER.data().getAsJsonArray("cars").remove(2);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> list.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
		assertEquals(2, count(list));
		SERVER.data().getAsJsonArray("cars").add(third);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		list(garage, R.id.carlist, 3);
		assertEquals("鄂A10003", text(item(list, 2), R.id.car_num));

		click(garage, R.id.btn_top_right);
		GarageAddActivity add = next(garage, GarageAddActivity.class);
		click(add, R.id.btn_addcar);
		assertEquals("车牌号不能为空", toast());
		type(add, R.id.car_num, "鄂A20000");
		type(add, R.id.car_brand, "新品牌");
		click(add, R.id.btn_addcar);
		waitFor(add::isFinishing);

		// Resuming reloads from the first page (2 rows); one more page then brings 4, with the
		// added car last.
		c.pause().resume();
		list(garage, R.id.carlist, 2);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		list(garage, R.id.carlist, 4);
		assertEquals("鄂A20000", text(item(list, 3), R.id.car_num));
		assertEquals("新品牌", text(item(list, 3), R.id.car_brand));
		// A car saved without a 4S shop shows 未知.
		assertEquals("未知", text(item(list, 3), R.id.car_4Sshop));
	}

	@Test
	public void inboxOpensMessagesAndSubscriptions() throws Exception {
		login("zhangsan", "123456");
		InboxActivity inbox = start(InboxActivity.class);
		// bars and shown are parallel; each bar opens a message list of one row, and the benefit
		// bar shows the same message as the public one.
		int[] bars = { R.id.subscription_bar, R.id.publicinfo_bar, R.id.benfit_bar };
		String[] shown = { "您的订单已完成 2024-09-02", "本周末洗车五折 2024-09-01", "本周末洗车五折 2024-09-01" };
		for (int i = 0; i < bars.length; i++) {
			click(inbox, bars[i]);
			View row = item(list(next(inbox, MessageActivity.class), R.id.messagelist, 1), 0);
			assertEquals(shown[i], text(row, R.id.message_content) + " " + text(row, R.id.message_time));
		}
		click(inbox, R.id.btn_top_right);
		list(next(inbox, SubscribeSetActivity.class), R.id.xlv_data, 2);
	}

	@Test
	public void switchingSubscriptionIsStoredOnServer() throws Exception {
		login("zhangsan", "123456");
		SubscribeSetActivity set = start(SubscribeSetActivity.class);
		ListView list = list(set, R.id.xlv_data, 2);
		// Row 0 starts checked and row 1 unchecked. In these assertions a checked switch is stored
		// as flag 0 and an unchecked one as flag 1.
		CompoundButton on = (CompoundButton) item(list, 0).findViewById(R.id.sb_check);
		CompoundButton off = (CompoundButton) item(list, 1).findViewById(R.id.sb_check);
		assertEquals("活动消息", text(item(list, 0), R.id.tv_title));
		assertTrue(on.isChecked());
		assertFalse(off.isChecked());
		off.performClick();
		// User 1 may have no stored row for type 2 before the tap, so the null check keeps at()
		// from failing while polling.
		waitFor(() -> subscription("2") != null && "0".equals(at(subscription("2"), "flag")));
		on.performClick();
		waitFor(() -> "1".equals(at(subscription("1"), "flag")));

		// a row reused for the other item sends nothing until it is tapped
		View row = item(list, 0);
		// Rebinds row 0's view to item 1. Rebinding must send nothing for item 1, and only the tap
		// that follows stores flag 1 for type 2.
		CompoundButton reused = (CompoundButton) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, row, list).findViewById(R.id.sb_check);
		assertTrue(reused.isChecked());
		reused.performClick();
		waitFor(() -> "1".equals(at(subscription("2"), "flag")));
		// Item 1's flag is unchanged, so the rebind sent no change for it.
		assertEquals("1", at(subscription("1"), "flag"));
	}

	/**
	 * Returns user 1's subscription row for a message type, or null when there is none.
	 */
	static JsonObject subscription(String msgTypeId) {
		for (JsonElement e : SERVER.data().getAsJsonArray("subscriptions")) {
			JsonObject s = e.getAsJsonObject();
			if ("1".equals(at(s, "userId")) && msgTypeId.equals(at(s, "msgTypeId"))) {
				return s;
			}
		}
		return null;
	}
}
