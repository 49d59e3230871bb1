/*
 * A static sound cache backed by one SoundPool. initSoundManager must run first, because every
 * other method uses the pool and the asset manager it stores. Sounds are loaded from the assets
 * Sound folder and stored by file name. playSound plays a cached sound at once. Otherwise it loads
 * the sound first and plays it when that load completes.
 */
package com.evbevan.common;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {        
    private static SoundPool  soundPool;        
    private static Map<String, Integer> soundMap = new HashMap<String, Integer>();        
 
    private static AssetManager assetManager;
    
    public static void initSoundManager(AssetManager assetMgr) {
    	assetManager = assetMgr;
    	// At most 16 streams play at once. Sample-rate quality 0 is the default.
    	soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);         
    }
    
    public static void loadSound(String soundName){
    	try{
    		String path = "Sound/" + soundName;
    		AssetFileDescriptor assetFileDescriptor = assetManager.openFd(path);
            int soundId = soundPool.load(assetFileDescriptor, 1);
            // Closing the descriptor right after load is allowed, because the pool takes its own
            // reference to the file.
            assetFileDescriptor.close();
            soundMap.put(soundName, soundId);
    	} catch (IOException e) {
    		// A missing asset is only logged and never stored, so each later playSound tries the
    		// load again.
    		e.printStackTrace();
    	}
    }
    
    public static void playSound(String soundName, float leftVolume, float rightVolume){
    	Integer soundId = soundMap.get(soundName);
        if( soundId != null ){
        	// Priority 1, loop 0 plays the sound once, and rate 1.0 keeps normal pitch.
        	soundPool.play(soundId, leftVolume, rightVolume, 1, 0, 1.0f);
        }else{
        	loadSound(soundName);
        	soundId = soundMap.get(soundName);
            if( soundId != null ){
            	// The sample loads in the background, so it plays once its load completes.
            	final int loadingId = soundId;
            	soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            		// Status 0 is a successful load. Checking the sample id means completions for
            		// other samples do not trigger this play.
            		if (sampleId == loadingId && status == 0) pool.play(sampleId, leftVolume, rightVolume, 1, 0, 1.0f);
            	});
            }
        }
    }
}
