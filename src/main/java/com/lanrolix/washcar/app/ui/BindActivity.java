/*
 * Changes the signed-in user's mobile number after SMS verification. Tapping the code button
 * checks the number and requests a code of the bind-phone type. On success, a Timer ticks every
 * second on a background thread and posts HAND_TIME to handler, which runs the countdown on the
 * main thread and restores the button at zero. Tapping the check button sends the user id, number
 * and code to ComonService.changeMobile, then stores the new number in AppContext.currentUser,
 * saves it through UserService and closes the screen. timer and timeCount are shared by the click
 * callback, the handler and onDestroy.
 */
package com.lanrolix.washcar.app.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.global.GlobalConstant;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.ComonService;
import com.lanrolix.washcar.service.UserService;
import com.lanrolix.washcar.util.StringUtils;
import com.lanrolix.washcar.util.UIHelper;
import com.lanrolix.washcar.widget.HeaderBar;

import java.util.Timer;

public class BindActivity extends BaseActivity{
	/**
	 * Message code for one countdown tick.
	 */
	private static final int HAND_TIME = 1;

	private HeaderBar headerBar;
	private EditText etPhone;
	private EditText etCode;
	private Button btnGetCode;
	private Button btnCheck;
	private Timer timer;
	/**
	 * Seconds left on the code button; each tick decrements it.
	 */
	private int timeCount;

	public BindActivity() {
		super(R.layout.activity_bind);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.bind_title));

		etPhone = (EditText) findViewById(R.id.et_moblie);
		etCode = (EditText) findViewById(R.id.et_code);
		btnGetCode = (Button) findViewById(R.id.btn_getcode);
		btnCheck = (Button) findViewById(R.id.btn_check);
	}

	@Override
	public void initData() {

	}

	@Override
	public void bindViews() {
		btnGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtils.isPhoneNumberValid(etPhone.getText()
						.toString())) {
					UIHelper.ShowMessage(context,
							getResString(R.string.register_telnoavail));
					return;
				}
				UserService.getInstance(context).getCheckCode(
						etPhone.getText().toString(), GlobalConstant.CODE_TYPE_BINDTEL + "",
						new CustomAsyncResponehandler() {
							@Override
							public void onSuccess(ResponeModel baseModel) {
								super.onSuccess(baseModel);
								if (baseModel != null && baseModel.isStatus()) {
									// A countdown already running from an earlier tap is replaced,
									// with any tick it has already posted.
									if (timer != null) {
										timer.cancel();
										handler.removeMessages(HAND_TIME);
									}
									timer = new Timer();
									btnGetCode.setEnabled(false);
									// Starts at 61 because the first tick fires at once and
									// decrements before drawing, so the button reads 60S right
									// away and reaches 0 after 60 more seconds.
									timeCount = 61;
									timer.schedule(new java.util.TimerTask() {
										public void run() {
											Message msg = new Message();
											msg.what = HAND_TIME;
											// The TimerTask runs off the main thread, so it only
											// posts a message and leaves view changes to the
											// handler.
											handler.sendMessage(msg);
										}
									}, 0, 1000);
								}
							}
						});
			}
		});
		btnCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is checked again on submit, since the field may have changed after
				// the code was requested.
				if (!StringUtils.isPhoneNumberValid(etPhone.getText().toString())) {
					showToast("手机号码不合法");
					return;
				}
				if (StringUtils.isEmpty(etCode.getText().toString())) {
					showToast("验证码不能为空");
					return;
				}
				ComonService.getInstance(context).changeMobile(
						AppContext.currentUser.getUserId(),
						etPhone.getText().toString(), 
						etCode.getText().toString(),
						new CustomAsyncResponehandler() {
					@Override
					public void onSuccess(ResponeModel baseModel) {
						super.onSuccess(baseModel);
						if (baseModel != null && baseModel.isStatus()) {
							// The local user changes only after the server accepts the change, and
							// takes the number still in the field.
							AppContext.currentUser.setMobileNumber(etPhone.getText().toString());
							UserService.getInstance(context).updateUser(AppContext.currentUser);
							finish();
						}
					}
				});
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Stops further ticks once the screen is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Created during construction on the main thread, so its messages are handled on that thread's
	 * looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HAND_TIME:
				timeCount--;
				btnGetCode.setText(timeCount + "S");
				// At zero, the timer is cancelled and set to null, so the next successful request
				// starts a fresh one.
				if (timeCount <= 0) {
					btnGetCode.setEnabled(true);
					timer.cancel();
					timer = null;
					timeCount = 0;
					btnGetCode.setText("获取验证码");

				}
				break;
			}

		}
	};

}
