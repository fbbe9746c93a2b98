/*
 * initSounds must run first, because it creates the pool and the map that addSound fills and
 * playSound reads; the indices are the caller's own keys.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays short sounds by index: addSound loads a raw resource under an index, playSound plays it.
 */
public class SoundManager {

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private Context mContext;

	public void initSounds(Context theContext) {
		mContext = theContext;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
	}

	public void addSound(int index, int soundID) {
		mSoundPoolMap.put(index, mSoundPool.load(mContext, soundID, 1));
	}

	public void playSound(int index) {
		// Plays once at full volume and normal rate; an index that was never added gives a null
		// that fails when it is unboxed.
		mSoundPool.play(mSoundPoolMap.get(index), 1f, 1f, 1, 0, 1f);
	}
}
