/*
 * Checks that account and password are non-empty, then logs in through UserService. A successful
 * reply stores the returned User in three places: the UserService cache, AppContext.currentUser
 * and GlobalVariable.is_Login_Succed. The "from" extra is read twice. In initData it clears those
 * three before the user types, and after login it decides whether HomeActivity is opened.
 */
package com.lanrolix.washcar.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.model.User;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.UserService;
import com.lanrolix.washcar.util.StringUtils;
import com.lanrolix.washcar.widget.HeaderBar;

/**
 * Login screen. A successful login caches the user and closes the screen; when it was opened by a
 * logout (extra "from" = 2) the signed-in user is cleared, and the home screen is opened first.
 */
public class LoginActivity extends BaseActivity {
	private HeaderBar headerBar;
	private EditText etAccount;
	private EditText etPassword;
	private Button btnLogin;

	public LoginActivity() {
		super(R.layout.activity_login);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.login_title));
		etAccount = (EditText) findViewById(R.id.login_account);
		etPassword = (EditText) findViewById(R.id.login_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
	}

	@Override
	public void initData() {
		// Any other value keeps the current session untouched, and so does a missing extra, which
		// reads as 0.
		if (getIntent().getIntExtra("from", 0) == 2) {
			UserService.getInstance(context).clearCacheUser();
			AppContext.currentUser = null;
			GlobalVariable.is_Login_Succed = false;
		}
	}

	@Override
	public void bindViews() {
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = etAccount.getText().toString();
				String password = etPassword.getText().toString();
				// Account is checked before password, so with both empty only the account message
				// shows.
				if (StringUtils.isEmpty(account)) {
					showToast(getResString(R.string.login_nameempt));
					return;
				}
				if (StringUtils.isEmpty(password)) {
					showToast(getResString(R.string.login_passwordempt));
					return;
				}
				UserService.getInstance(context).login(account, password, new CustomAsyncResponehandler() {
					@Override
					public void onSuccess(ResponeModel baseModel) {
						super.onSuccess(baseModel);
						// A null model, a false status or a null result leaves the screen open,
						// and this handler shows no message.
						if (baseModel != null && baseModel.isStatus()) {
							User user = (User) baseModel.getResult();
							if (user != null) {
								// The cache, currentUser and the login flag are set together.
								// Other screens, such as MainActivity's inbox tab that checks the
								// flag, then see one consistent session.
								UserService.getInstance(context).updateUser(user);
								AppContext.currentUser = user;
								GlobalVariable.is_Login_Succed = true;
								if (getIntent().getIntExtra("from", 0) == 2) {
									JumpToActivity(HomeActivity.class, false);
								}
								// finish runs after the jump has started, so after a logout the
								// home screen takes this screen's place.
								finish();
							}
						}
					}
				});
			}
		});
	}
}
