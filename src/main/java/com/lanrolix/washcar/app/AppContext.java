/*
 * Builds the app-wide state at process start: it sets up the image loader and two display presets,
 * and it restores the cached user, which also sets the login flag. It then fills the static city
 * lists on a worker thread. When the lists are ready, it posts to the main thread to raise
 * ISAllHOTCITYGETED and call onHotCityComplite on the top activity if that activity is a
 * BaseActivity. Screens that open before the posted step runs can check the flag, or wait for the
 * callback if they are on top at that time. setImageFull is the shared way to show server images
 * and relies on the loader set up here.
 */
package com.lanrolix.washcar.app;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.db.dao.AllCityDao;
import com.lanrolix.washcar.db.dao.HotCityDao;
import com.lanrolix.washcar.global.GlobalConstant;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.City;
import com.lanrolix.washcar.model.User;
import com.lanrolix.washcar.net.Urls;
import com.lanrolix.washcar.service.UserService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the image loader, restores the cached user and loads the cities in the background.
 */
public class AppContext extends Application {

	private static AppContext instance;

	/**
	 * Filled once by loadCities on the worker thread; readers on other threads should copy it
	 * before iterating, as SearchCityAdapter does.
	 */
	public static List<City> citiesList = new ArrayList<City>();
	public static List<City> allhotCitiesList = new ArrayList<City>();
	/**
	 * Set on the main thread once allhotCitiesList is filled.
	 */
	public static volatile boolean ISAllHOTCITYGETED;
	/**
	 * Restored from the cache in onCreate, and may be null; GlobalVariable.is_Login_Succed is set
	 * from whether it is null.
	 */
	public static User currentUser;

	/**
	 * Head-photo preset: def_head stands in while loading, for an empty uri and on failure, and
	 * images are cached in memory and on disk.
	 */
	public static DisplayImageOptions memberPhotoOption;
	public static DisplayImageOptions imageOption;

	public static AppContext getApplication() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// Must run before any displayImage call, so it comes before the presets and before any
		// adapter can call setImageFull.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		memberPhotoOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.def_head)
				.showImageForEmptyUri(R.drawable.def_head).showImageOnFail(R.drawable.def_head).cacheInMemory(true)
				.cacheOnDisk(true).build();
		imageOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image)
				.cacheInMemory(true).cacheOnDisk(true).build();

		currentUser = UserService.getInstance(this).getCacheUser();
		GlobalVariable.is_Login_Succed = currentUser != null;

		// City loading reads from the DAOs, so it runs off the main thread to keep startup from
		// blocking.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadCities();
			}
		}).start();
	}

	/**
	 * Runs on the background thread: all cities first, since the hot cities are looked up by name
	 * in citiesList.
	 */
	private void loadCities() {
		// initPre is called before the other AllCityDao calls, which the hot-city lookup below
		// also uses.
		AllCityDao.initPre(this);
		citiesList.addAll(AllCityDao.getAllCity());

		HotCityDao hotCityDao = HotCityDao.getInstance(this);
		// When an update is due, the hot list is rebuilt from the GlobalConstant.HOTCITYS names
		// and saved. Names with no matching city are dropped, so the list can hold fewer entries
		// than HOTCITYS. Otherwise the saved list is read back.
		if (hotCityDao.checkIsNeedUpdate(this)) {
			List<City> hotCities = new ArrayList<City>();
			for (String name : GlobalConstant.HOTCITYS) {
				City city = AllCityDao.getCityByName(name);
				if (city != null) {
					hotCities.add(city);
				}
			}
			hotCityDao.addHotCity(hotCities, this);
			allhotCitiesList.addAll(hotCities);
		} else {
			allhotCitiesList.addAll(hotCityDao.getAllHotCity());
		}

		// The flag and the callback are set from the main looper, so UI code sees them on its own
		// thread after both lists are filled.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ISAllHOTCITYGETED = true;
				Activity activity = AppManager.getAppManager().currentActivity();
				if (activity instanceof BaseActivity) {
					((BaseActivity) activity).onHotCityComplite();
				}
			}
		});
	}

	/**
	 * Shows a server image; the url is relative to Urls.IMAGE_URL. An empty url shows the
	 * options' empty image.
	 */
	public static void setImageFull(String relativeUrl, ImageView iv, DisplayImageOptions opt) {
		// A leading slash is added only when missing: "a/b.png" and "/a/b.png" both become
		// Urls.IMAGE_URL + "/a/b.png".
		String uri = TextUtils.isEmpty(relativeUrl) ? null
				: Urls.IMAGE_URL + (relativeUrl.startsWith("/") ? "" : "/") + relativeUrl;
		ImageLoader.getInstance().displayImage(uri, iv, opt);
	}
}
