/*
 * Posts the user requests and keeps the logged-in user in a local database table. Request methods
 * fill string parameters and post through the shared client, while login and user info also name
 * the class and data member ResponeModel.getResult should build. The cache methods open a DBHelper
 * on the stored application context, work through the inner UserDao and close it, so getInstance
 * must have run first.
 */
package com.lanrolix.washcar.service;

import android.content.Context;

import com.lanrolix.washcar.db.DBHelper;
import com.lanrolix.washcar.model.Garage;
import com.lanrolix.washcar.model.RequestModel;
import com.lanrolix.washcar.model.User;
import com.lanrolix.washcar.net.Urls;
import com.lanrolix.washcar.net.http.CustomAsyncHttpClient;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.net.http.RequestParams;
import com.simple.util.db.operation.SimpleDbHelper;
import com.simple.util.db.operation.TemplateDAO;

import java.util.List;

public class UserService {
	private static UserService mInstance;
	private static CustomAsyncHttpClient httpClient;
	private static Context appContext;

	public static UserService getInstance(Context context) {
		// As in the order service, the client is rebuilt on every call, so dialogs and toasts
		// follow the latest caller's context.
		httpClient = new CustomAsyncHttpClient(context);
		// The database needs no screen, so the application context is kept, which holds no
		// Activity alive; the plain context is used only when that is null.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (mInstance == null) {
			synchronized (UserService.class) {
				if (mInstance == null) {
					mInstance = new UserService();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 登录
	 */
	public void login(String userName, String password, CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		params.put("password", password);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.login_action);
		requestModel.setCls(User.class);
		// With cls User and easyName "user", getResult builds a User from data.user, or null when
		// it is missing or unreadable.
		requestModel.setEasyName("user");
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}

	/**
	 * 根据用户id获取用户信息
	 */
	public void GetUserInfo(String userId, CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		requestModel.setParams(params);
		// No dialog here, so this refresh runs quietly.
		requestModel.setUrl(Urls.getuserinfo_action);
		requestModel.setCls(User.class);
		requestModel.setEasyName("user");
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}

	/**
	 * 获取验证码
	 */
	public void getCheckCode(String mobileNumber, String type, CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("mobileNumber", mobileNumber);
		params.put("type", type);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.getcheckcode_adtion);
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}

	/**
	 * 获取我的车型
	 */
	public void getGradeCars(String userId, String pageNum, String pageSize, CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.getMyGradeCars_action);
		requestModel.setCls(Garage.class);
		requestModel.setList(true);
		// List mode: getResult gives a List of Garage from data.carList; getTotalCount reads
		// data.totalCount for paging and gives 0 when absent.
		requestModel.setEasyName("carList");
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}

	/**
	 * 添加车型
	 */
	public void addCar(String userId, String carNum, String carBrand, String carShop, String buyTime,
			CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("carNum", carNum);
		params.put("carBrand", carBrand);
		params.put("carShop", carShop);
		params.put("buyTime", buyTime);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.addToMyGrade_action);
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}

	/**
	 * 本地缓存的用户，没有时为null
	 */
	public User getCacheUser() {
		DBHelper helper = new DBHelper(appContext);
		List<User> users = new UserDao(helper).find();
		helper.close();
		// The first row is the cached user; an empty table or null list gives null.
		return users == null || users.isEmpty() ? null : users.get(0);
	}

	/**
	 * 以user替换本地缓存的用户
	 */
	public void updateUser(User user) {
		DBHelper helper = new DBHelper(appContext);
		UserDao dao = new UserDao(helper);
		// Deleting before inserting keeps at most one cached user, so getCacheUser's first row is
		// this one.
		dao.deleteAll();
		dao.insert(user);
		helper.close();
	}

	public void clearCacheUser() {
		DBHelper helper = new DBHelper(appContext);
		new UserDao(helper).deleteAll();
		helper.close();
	}

	/**
	 * Binds the generic TemplateDAO to User; find, insert and deleteAll come from it.
	 */
	private static class UserDao extends TemplateDAO<User> {
		UserDao(SimpleDbHelper helper) {
			super(helper);
		}
	}
}
