/*
 * Calls ComonService, UserService and CustomAsyncHttpClient against the test server and records
 * each reply in an Answer handler. Tests wait on Answer.finished, then check the parsed reply, the
 * rows the server changed, and side effects such as the progress dialog, the shown logo address
 * and toasts. Failure cases cover a server error reply and a request with no usable answer, where
 * onSuccess is not called.
 */
package com.lanrolix.washcar;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.lanrolix.washcar.app.AppContext;

import com.lanrolix.washcar.global.GlobalConstant;
import com.lanrolix.washcar.model.Message;
import com.lanrolix.washcar.model.RequestModel;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.Urls;
import com.lanrolix.washcar.net.http.CustomAsyncHttpClient;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.net.http.RequestParams;
import com.lanrolix.washcar.service.ComonService;
import com.lanrolix.washcar.service.UserService;
import com.lanrolix.washcar.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class ServiceCallsTest extends AppTest {
	/** Records the answer; finished once onFinish came. */
	static class Answer extends CustomAsyncResponehandler {
		/**
		 * Stays null when onSuccess is never called, as for a request with no answer.
		 */
		ResponeModel model;
		boolean finished;

		@Override
		public void onSuccess(ResponeModel m) {
			// onSuccess must come before onFinish; a call after it fails the test.
			assertFalse(finished);
			model = m;
		}

		@Override
		public void onFinish() {
			finished = true;
		}
	}

	static Answer await(Answer a) throws Exception {
		waitFor(() -> a.finished);
		return a;
	}

	static ComonService service() {
		return ComonService.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void uploadImgStoresThePhotoAsTheUsersLogo() throws Exception {
		// Eight known bytes that are compared with what the server returns.
		byte[] photo = { 1, 2, 3, 4, 5, 6, 7, 8 };
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
		Files.write(file.toPath(), photo);
		Answer a = new Answer();
		service().uploadImg("1", file, a);
		// The returned logo address must match the one stored in the user's server row.
		String logo = await(a).model.parseByName("logoUrl");
		assertTrue(a.model.isStatus());
		assertEquals(logo, row("users", "userId", "1").get("logoUrl").getAsString());
		// The address the app shows the logo from.
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		AppContext.setImageFull(logo, view, AppContext.memberPhotoOption);
		String key = ImageLoader.getInstance().getLoadingUriForView(view);
		// The image loader's key adds an underscore and size after the address, so the part before
		// the last underscore is the address fetched.
		try (InputStream in = new URL(key.substring(0, key.lastIndexOf('_'))).openStream()) {
			byte[] got = new byte[64];
			int n = in.read(got);
			// Reads at most 64 bytes and expects exactly the 8 uploaded ones.
			assertArrayEquals(photo, Arrays.copyOf(got, n));
		}
	}

	@Test
	public void getMessageListsTheInboxAndShowsProgressMeanwhile() throws Exception {
		// An activity context makes the service show a progress dialog, which a plain application
		// context would not host.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Answer system = new Answer();
		ComonService.getInstance(screen).getMessage("0", "6", "1", 0, 10, system);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		List<Message> rows = JsonUtil.convertJsonToList(await(system).model.parseByName("messageList"), Message.class);
		// The dialog is dismissed by the time onFinish has come.
		assertFalse(progress.isShowing());
		assertEquals("本周末洗车五折", rows.get(0).getContent());
		assertEquals(1, rows.size());
		Answer personal = new Answer();
		// Different first and third arguments select different message lists; the third query
		// expects a total count of 0.
		service().getMessage("1", "6", "1", 0, 10, personal);
		rows = JsonUtil.convertJsonToList(await(personal).model.parseByName("messageList"), Message.class);
		assertEquals("2", rows.get(0).getMsgId());
		assertEquals(1, rows.size());
		Answer other = new Answer();
		service().getMessage("1", "6", "2", 0, 10, other);
		assertEquals(0, await(other).model.getTotalCount());
	}

	@Test
	public void getMessageDetailAndClick() throws Exception {
		Answer detail = new Answer();
		service().getMessageDetail("2", detail);
		Message m = JsonUtil.convertJsonToObject(await(detail).model.parseByName("message"), Message.class);
		assertEquals("您的订单已完成", m.getContent());
		assertEquals("20240902090000", m.getSendDate());
		Answer click = new Answer();
		service().getMessageClick("1", "1", click);
		assertTrue(await(click).model.isStatus());
		// The click raises message 1's count to 1 and leaves message 2 at 0.
		assertEquals("1", row("messages", "msgId", "1").get("clickCount").getAsString());
		assertEquals("0", row("messages", "msgId", "2").get("clickCount").getAsString());
	}

	@Test
	public void failureAnswersShowTheirText() throws Exception {
		Answer login = new Answer();
		UserService.getInstance(RuntimeEnvironment.getApplication()).login("zhangsan", "654321", login);
		assertFalse(await(login).model.isStatus());
		assertNull(login.model.getResult());
		// A failed login shows two toasts in order: the text mapped from code 1006, then the
		// server's own text.
		assertEquals(GlobalConstant.RESPONE_CODE_MAP.get(1006), toast());
		assertEquals("密码错误", toast());

		// No answer at all (404): the network text, and only onFinish.
		RequestModel lost = new RequestModel();
		lost.setParams(new RequestParams());
		// An address under the image URL with no resource, so the request gets a 404 and no usable
		// answer.
		lost.setUrl(Urls.IMAGE_URL + "/nothing");
		Answer none = new Answer();
		new CustomAsyncHttpClient(RuntimeEnvironment.getApplication()).post(lost, none);
		assertNull(await(none).model);
		// Only onFinish runs, and the network-not-connected text is toasted.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_not_connected), toast());
	}
}
