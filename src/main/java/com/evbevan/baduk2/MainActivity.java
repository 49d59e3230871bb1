/*
 * Hosts the game as a single activity: a native library loads with the class, and onCreate fills
 * the shared statics in C before the GL surface view becomes the content. Those statics cover the
 * activity, context, purchase item ids, fonts, launch link, cache and documents paths and build
 * version. It then sets up billing, Kakao login and named ad units. Later callbacks feed the same
 * shared state: purchase results go out as a CHECK_IAB notification, the visible frame's top
 * offset goes to C.setTitleHeight, and back and menu keys go to C.setKeyEvent, while onDestroy
 * releases the Kakao callback and the billing helper.
 */
package com.evbevan.baduk2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.kakao.auth.Session;
import com.evbevan.common.C;
import com.evbevan.common.MonoGLSurfaceView;
import com.evbevan.common.SoundManager;
import com.evbevan.common.iab.IabHelper;
import com.evbevan.common.kakao.KakaoManager;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MainActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Created in onCreate; the null check there keeps the path, sound, billing and Kakao setup
     * inside one branch.
     */
    MonoGLSurfaceView glView = null;
    /**
     * Last measured top of the visible display frame in pixels, pushed to C on each focus gain.
     */
    private int titleHeight = 0;
    /**
     * Set in onCreate and used by onKeyDown to step the music stream volume.
     */
    private AudioManager audio;

    static {
        // Runs once when the class is first loaded, before any lifecycle callback, so native code
        // is available to everything onCreate starts.
        System.loadLibrary("baduk2");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Other code reaches this activity through these statics, so they are set first, ahead of
        // every other setup step.
        C.mainActivity = this;
        C.mainContext = this;

        C.APP_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

        //인앱결제 아이템 등록
        C.IAB_ITEMS.add("g.baduk.star1");
        C.IAB_ITEMS.add("g.baduk.star2");
        C.IAB_ITEMS.add("g.baduk.star3");
        C.IAB_ITEMS.add("g.baduk.star4");
        C.IAB_ITEMS.add("g.baduk.star5");


        // Fonts are loaded from assets once and looked up afterwards by the keys LightFont and
        // BoldFont.
        C.FONT_MAP.put("LightFont", Typeface.createFromAsset(getAssets(), "NanumSquareR_mini.ttf"));
        C.FONT_MAP.put("BoldFont", Typeface.createFromAsset(getAssets(), "NanumSquareEB_mini.ttf"));

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String link = intent.getStringExtra("link");

        // Extras are copied only when present, so a launch without them keeps whatever C already
        // holds.
        if (type != null) C.launchLinkType = type;
        if (link != null) C.launchLinkID = link;

        C.logDebug("MainActivity OnCreate. " + link);

        if (glView == null) {
            C.setAssetManager(getAssets());
            SoundManager.initSoundManager(getAssets());

            // The cache path falls back from external cache to internal cache to the external
            // files dir plus /baduk2; the documents path always uses that last location.
            if (getExternalCacheDir() != null) C.SetCachePath(getExternalCacheDir().getAbsolutePath());
            else if (getCacheDir() != null) C.SetCachePath(getCacheDir().getAbsolutePath());
            else C.SetCachePath(getExternalFilesDir(null).getAbsolutePath() + "/baduk2");
            C.SetDocumentsPath(getExternalFilesDir(null).getAbsolutePath() + "/baduk2");

            try {
                // On lookup failure only a warning is logged and C.buildVersion keeps its previous
                // value.
                C.buildVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                C.logWarn(e.getMessage());
            }

            C.logDebug("Init GLView");

            glView = new MonoGLSurfaceView(this);
            // The GL view fills the whole window; no layout resource is used.
            setContentView(glView);
            audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Hardware volume keys then act on the music stream, the same stream onKeyDown
            // adjusts.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            C.initIab();

            KakaoManager.init();
        }

        // Ads are configured on every onCreate, outside the one-time branch, leaving
        // child-directed treatment unspecified before MobileAds is initialised.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
                .build();

        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // Each banner is registered under its own key (exit, observe, ranking, user_info) with its
        // own unit id and key.
        C.initInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        C.newBannerAdView("exit", "YOUR_EXIT_BANNER_AD_UNIT_ID", "YOUR_EXIT_BANNER_KEY"); // 종료 배너
        C.newBannerAdView("observe", "YOUR_OBSERVE_BANNER_AD_UNIT_ID", "YOUR_OBSERVE_BANNER_KEY"); // 관전실 배너
        C.newBannerAdView("ranking", "YOUR_RANKING_BANNER_AD_UNIT_ID", "YOUR_RANKING_BANNER_KEY"); // 랭킹 배너
        C.newBannerAdView("user_info", "YOUR_USER_INFO_BANNER_AD_UNIT_ID", "YOUR_USER_INFO_BANNER_KEY"); // 유저 정보 배너
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Kakao login results are checked first; a result the session claims ends the method.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // A missing RESPONSE_CODE defaults to OK, so it counts as success. The forwarded text is
        // "orderId|productId|receipt^signature", e.g. "A1|g.baduk.star1|{...}^sig".
        if (C.iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            if (data.getIntExtra("RESPONSE_CODE", IabHelper.BILLING_RESPONSE_RESULT_OK) == IabHelper.BILLING_RESPONSE_RESULT_OK) {
                String receipt = data.getStringExtra("INAPP_PURCHASE_DATA");
                String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                try {
                    // A missing receipt field or bad JSON throws and is caught below, so nothing
                    // is sent; an empty orderId or productId is skipped as well.
                    JSONObject jo = new JSONObject(receipt);
                    String orderId = jo.getString("orderId");
                    String productId = jo.getString("productId");

                    if ((orderId.length() > 0) && (productId.length() > 0)) {
                        C.sendMobNotification("CHECK_IAB", orderId + "|" + productId + "|" + receipt + "^" + signature);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any result the billing helper claims stops here and never reaches super, whether or
            // not the purchase succeeded.
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Left empty so the back button does not finish the activity by default; back and menu keys
     * reach the game through onKeyDown instead.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        // With looping off, playback reaches its end and onCompletion runs, which stops the video
        // through C.
        mediaplayer.setLooping(false); //Set looping
    }

    @Override
    public void onCompletion(final MediaPlayer arg) {
        C.stopVideo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        C.logDebug("MainActivity OnWindowFocusChanged. ");
        // Measured only on gaining focus; for example a visible frame whose top is 72 px below the
        // screen edge sends 72 to C.setTitleHeight.
        if (hasFocus) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            titleHeight = rect.top; //title bar + status bar
            C.setTitleHeight(titleHeight);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        C.logDebug("MainActivity OnStart. ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        C.logDebug("MainActivity OnRestart. ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        C.logDebug("MainActivity OnResume. ");

        // The screen is kept on only between onResume and onPause, while the activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        C.logDebug("MainActivity OnPause. ");

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        C.logDebug("MainActivity OnStop. ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Key events that are not ACTION_DOWN skip the switch and reach return true, so they are
        // consumed too.
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    return true;
                // Back and menu break out to return true, so the key goes only to the game through
                // C.setKeyEvent; any other key returns false and the system handles it.
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_MENU:
                    C.setKeyEvent(keyCode, e.getAction());
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        C.logDebug("MainActivity OnSaveInstanceState.");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        C.logDebug("MainActivity OnDestroy.");

        // Detaches KakaoManager.callback from the current session so it no longer reaches this
        // finished activity.
        Session.getCurrentSession().removeCallback(KakaoManager.callback);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The helper is disposed and the static cleared so C no longer refers to a helper tied to
        // this activity.
        if (C.iabHelper != null) C.iabHelper.disposeWhenFinished();
        C.iabHelper = null;
    }
}
