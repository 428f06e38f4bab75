/*
 * Loads one clip into a shared sound pool when the class is first used, then plays clips by key at
 * the music stream's current volume level.
 */
package com.lanrolix.washcar.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class Audio {
	
	public static final int AUDIO_DENGDENGDENG = 0;
	private static SoundPool soundPool = new SoundPool(3,AudioManager.STREAM_MUSIC, 0);//创建一个soundpool..
	private static HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>(); 
	

	static {
		// Runs in the static initializer, so the application context must already exist when the
		// class is first touched.
		soundPoolMap.put(AUDIO_DENGDENGDENG, soundPool.load(AppContext.getApplication(), R.raw.dengdengdeng,1));
	}

	public static void playAudio(int audioName) {
		AudioManager am = (AudioManager) AppContext.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolumn = am
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// For example, volume 6 of a maximum 15 gives 0.4, used for both channels.
		float volumnRatio = audioCurrentVolumn / audioMaxVolumn;

		// Priority 1, no looping, playback at 1.2 times normal speed.
		soundPool.play(soundPoolMap.get(audioName), volumnRatio, volumnRatio,
				1, 0, 1.2f);
	}
}
