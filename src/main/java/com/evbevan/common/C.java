/*
 * Static bridge between the Android host activity and native game code, which calls these methods
 * and gets results back through the native sendMobNotification callback. It runs banner and
 * interstitial ads, raw-resource video, in-app billing, Play in-app updates, text measurement and
 * rendering, file caching, HTTP requests and the social-platform calls. mainContext and
 * mainActivity must be assigned before almost any method runs, because they are used without null
 * checks. Work that touches views is posted to mHandler, so callers on other threads only set a
 * static field and send a message. Downloads and HTTP requests run on their own threads and report
 * back through native notifications.
 */
package com.evbevan.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.evbevan.baduk2.MainActivity;
import com.evbevan.common.iab.IabHelper;
import com.evbevan.common.iab.IabResult;
import com.evbevan.common.iab.Inventory;
import com.evbevan.common.iab.Purchase;
import com.evbevan.common.iab.SkuDetails;
import com.evbevan.common.kakao.KakaoManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

public class C {
	/**
	 * Application context used for views, resources, assets, billing and starting activities;
	 * every method that uses it assumes it is already set.
	 */
	public static Context mainContext;
	public static MainActivity mainActivity;

	/**
	 * Request code passed to launchPurchaseFlow so the purchase result can be matched to this
	 * request.
	 */
	public static final int RC_REQUEST = 10001; // 구매 요청 코드
	/**
	 * Request code handed to the Play Core immediate update flow started in checkUpdate.
	 */
	public static final int REQUEST_IN_APP_UPDATE = 10002; // 인앱 업데이트
	public static IabHelper iabHelper;								// inappbillingHelper 객체 
	//조회할 인앱 아이템 ID 목록
	public static List<String> IAB_ITEMS = new ArrayList<String>();
	/**
	 * Keyed by SKU and filled by the inventory query; holds the pipe-joined product line that
	 * getItemInfoString returns, or null for a SKU whose details never arrived.
	 */
	public static Map<String, String> itemStringMap = new HashMap<String, String>();
	/**
	 * Same keys as itemStringMap, but holds the full SkuDetails object.
	 */
	public static Map<String, SkuDetails> itemInfoMap = new HashMap<String, SkuDetails>();
	/**
	 * Base folder for downloaded files; loadBitmapFromStorage, checkExistFile and
	 * downloadImageFromURL all resolve names against it, so SetCachePath must run first.
	 */
	public static String cachePath = "";			// 다운로드 파일 저장 경로
	public static String documentsPath = "";		// 유저 정보 저장 경로
	public static String buildVersion = "1.0.0";		// buildVersion 코드
  /**
   * Read in LoginCompleted, which forwards type and ID to native code only when the type is
   * non-empty.
   */
  public static String launchLinkType = "";		//알림창에서 실행시 넘기는 데이터 타입
  public static String launchLinkID = "";			//알림창에서 실행시 넘기는 데이터 파라메터
	/**
	 * Typefaces keyed by font name for the text measuring and drawing methods; a name not in the
	 * map leaves the paint on its default typeface.
	 */
	public static Map<String, Typeface> FONT_MAP = new HashMap<String, Typeface>();
	public static String APP_KEY = "";
  private static VideoView videoView = null;
  private static RelativeLayout videoLayout = null;
  private static String videoName;
  public static String primaryAd = "cauly"; // 기본 배너 광고 종류
    
  // Message 핸들링을 위한 상수
  final static int MESSAGE_PLAY_VIDEO = 1000;
  /**
   * The message codes below are the `what` values handled by mHandler; the video codes are only
   * used inside this class.
   */
  final static int MESSAGE_STOP_VIDEO = 1001;
  public static final int MESSAGE_SHOW_BANNER = 101;
  public static final int MESSAGE_HIDE_BANNER = 102;
  public static final int MESSAGE_SHOW_INTERSTITIAL_AD = 103;
  public static final int MESSAGE_SHOW_KAKAO_BANNER = 201;
  public static final int MESSAGE_HIDE_KAKAO_BANNER = 202;
  public static final int MESSAGE_SHOW_MESSAGE_BLOCK_DLG = 500;
	/**
	 * PEM certificate loaded into the key store built by httpRequest for its https scheme.
	 */
	static String certificateString = 
		"-----BEGIN CERTIFICATE-----\n" +
		"MIICATCCAWoCCQD1Hbh9oQhhyjANBgkqhkiG9w0BAQUFADBFMQswCQYDVQQGEwJr\n" +
		"cjETMBEGA1UECAwKU29tZS1TdGF0ZTEQMA4GA1UECgwHbW9ub21vYjEPMA0GA1UE\n" +
		"CwwGamFuZ2tpMB4XDTE0MDQwODAxMTEzMFoXDTQxMDgyMzAxMTEzMFowRTELMAkG\n" +
		"A1UEBhMCa3IxEzARBgNVBAgMClNvbWUtU3RhdGUxEDAOBgNVBAoMB21vbm9tb2Ix\n" +
		"DzANBgNVBAsMBmphbmdraTCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAtgpi\n" +
		"GK4Jt2EKfyvNcxkpNa+pz0WhdMzGlz0E2dtfmxA3FjDvlzmkkB7BOlB7/GBGZKYy\n" +
		"6rUVN/2cWab1XX6T8AZCnjZPtsSVMVqt4bOj+ANZtC6sN0VTUraXvtSsQDqxMJgF\n" +
		"lVkPccfeYWHPiMzv1OQP8MPSPQ2Qll+DvPjxtJECAwEAATANBgkqhkiG9w0BAQUF\n" +
		"AAOBgQASPl3iEBNhy63x6tFNKqOOxVJcWNm9ETdQHYbHpqIvsdnYfeLu6LyPTUFL\n" +
		"ylYp9ZkfHZpvY9jOMwlpUvS7inZduLLXZzvz81+33N+VV5Aj/ezccDDFbUZQ3plQ\n" +
		"em/CH8DEA2CHeZv4QQ9MaVgN/hpHJ/cG9Ac5MuUW3QynaBue+Q==\n" +
		"-----END CERTIFICATE-----";
	
	/**
	 * Page name to banner view, so each page reuses its own AdView and hideLastLayout can swap a
	 * destroyed banner for a fresh one under the same key.
	 */
	private static Map<String, AdView> bannerAdView = new HashMap<String, AdView>();
	/**
	 * Banner currently on screen, or null; hideLastLayout destroys it and clears it.
	 */
	public static AdView lastAdView = null;
	public static LinearLayout adLayout = null;		// 광고 담는 상자(LayoutParams-bottom) 
	
	/**
	 * Non-empty while some page wants a banner shown; onAdLoaded checks it so an ad that finishes
	 * loading after hideBannerAd stays hidden.
	 */
	private static String lastAdPageName = "";		// 마지막으로 처리된 배너광고 영역 이름
	
	public static RelativeLayout kakaoAdLayout = null;
	public static View kakaoAdView = null;		//카카오 광고플랫폼 
  //전면광고
	private static InterstitialAd interstitialAd;
	public static boolean needKakaoLogin = false;

	
	
	/**
	 * Each load uses a fresh default request with no targeting.
	 */
	private static AdRequest newAdRequest() {
		return new AdRequest.Builder().build();
	}
	
	//전면 광고 초기화
	public static InterstitialAd initInterstitialAd(String mAdUnitID) {
		// Replaces any earlier interstitial and starts loading at once, so one is usually ready by
		// the time MESSAGE_SHOW_INTERSTITIAL_AD arrives.
		interstitialAd = new InterstitialAd(mainContext);
		interstitialAd.setAdUnitId(mAdUnitID);
		initInterstitialAdListener();
		interstitialAd.loadAd(newAdRequest());
		return interstitialAd;
	}

	private static void initInterstitialAdListener() {
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// 광고 로딩이 완료된 경우
				android.util.Log.e("ADMOB", "Interstitial onAdLoaded");
				android.util.Log.e("ADMOB", "Interstitial ClassName : " + interstitialAd.getMediationAdapterClassName());

			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// 광고 가져 오기가 실패한 경우
				android.util.Log.e("ADMOB", "Interstitial onAdFailedToLoad errorcode " + errorCode);
			}
			@Override
			public void onAdOpened() {
				// 광고 클릭으로 인해 오버레이가 표시될 때 호출됩니다.
				android.util.Log.e("ADMOB", "Interstitial  onAdOpened");
			}
			@Override
			public void onAdClicked() {
				// 광고가 클릭 된 경우 호출됩니다.
				android.util.Log.e("ADMOB", "Interstitial  onAdClicked");
			}
			@Override
			public void onAdLeftApplication() {
				// 사용자가 애플리케이션을 떠나는 경우 호출됩니다.
				android.util.Log.e("ADMOB", "Interstitial onAdLeftApplication");
			}
			@Override
			public void onAdClosed() {
				// Starts loading the next interstitial as soon as this one closes, so the
				// following show request can succeed without waiting.
				interstitialAd.loadAd(newAdRequest());
				// 전면 광고가 닫힌 후에 호출됩니다. 
				android.util.Log.e("ADMOB", "Interstitial  onAdClosed");
			}
		});
	}

	// 하단 배너 광고 뷰 생성
	public static AdView newBannerAdView(final String pageName, final String mBannerAdUnitID, String mImageName) {
		// The shared container is created lazily on the first banner and covers the whole content
		// area, with children pinned to the bottom centre.
		if (adLayout == null) {
			adLayout = new LinearLayout(mainContext);
			adLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mainActivity.addContentView(adLayout, layoutParams);
		}

		// New banners start hidden and become visible only in onAdLoaded.
		AdView banner = new AdView(mainContext);
		banner.setAdSize(AdSize.SMART_BANNER);
		banner.setAdUnitId(mBannerAdUnitID);

		adLayout.addView(banner);
		banner.setVisibility(View.GONE);

		// A second call with the same page name replaces the map entry, and the older view stays
		// in adLayout.
		bannerAdView.put(pageName, banner);

		initBannerListener(banner, pageName);

		return banner;
	}
	/**
	 * Besides attaching the listener, this hides the whole ad container, so creating a banner also
	 * hides any banner that was on screen.
	 */
	private static void initBannerListener(final AdView banner, final String pageName) {

		banner.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// 광고가 배너에 로딩이 완료된 경우
				String className = banner.getMediationAdapterClassName();
				android.util.Log.e("ADMOB:" + pageName, "Banner onAdLoaded : " + className);
				
				// 배너 노출 요청이 유지되고 있을 때만 광고를 보여줍니다.
				if (lastAdPageName.length() > 0) {
					adLayout.setVisibility(View.VISIBLE);

					banner.setVisibility(View.VISIBLE);
					lastAdView = banner;
					// Measuring with unspecified specs gives the banner's natural height, which
					// native code receives as a string so it can lay out around the banner.
					banner.measure(0, 0);
					C.sendMobNotification("SHOW_BOTTOM_BANNER", "" + banner.getMeasuredHeight());
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdOpened() {
				// 광고 클릭으로 인해 오버레이가 표시될 때 호출됩니다.
				android.util.Log.e("ADMOB:" + pageName, "Banner onAdOpened");
				banner.destroy();
			}

			@Override
			public void onAdClicked() {
				// 광고가 클릭 된 경우 호출됩니다.
				android.util.Log.e("ADMOB:" + pageName, "Banner onAdClicked");
			}

			@Override
			public void onAdLeftApplication() {
				// 사용자가 애플리케이션을 떠나는 경우 호출됩니다.
				android.util.Log.e("ADMOB:" + pageName, "Banner onAdLeftApplication");
			}

			@Override
			public void onAdClosed() {
				// 광고가 닫힌 후에 호출됩니다. 
				android.util.Log.e("ADMOB:" + pageName, "Banner onAdClosed");
			}
		});

		adLayout.setVisibility(View.GONE);
		
	}
	/**
	 * Runs on the handler thread before every show and hide, so at most one banner is visible at a
	 * time.
	 */
	private static void hideLastLayout() {
		if (lastAdView != null) {
			lastAdView.destroy();
			
			lastAdView.setVisibility(View.GONE);
			// A destroyed banner loads no more ads, so its page gets a new one.
			for (Map.Entry<String, AdView> page : bannerAdView.entrySet()) {
				if (page.getValue() == lastAdView) {
					adLayout.removeView(lastAdView);
					// Recreates the page's banner with the same ad unit ID, so the next
					// MESSAGE_SHOW_BANNER for this page finds a usable view.
					newBannerAdView(page.getKey(), lastAdView.getAdUnitId(), null);
					break;
				}
			}
			lastAdView = null;
		}
		adLayout.setVisibility(View.GONE);
	}

	/**
	 * Asks Play Core whether an update exists; the flow starts only when an update is available
	 * and the immediate type is allowed, and otherwise nothing happens.
	 */
	public static void checkUpdate() {
		final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(mainContext);
		final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

		appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
			if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
					&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
				try {
					// The result comes back to mainActivity with request code
					// REQUEST_IN_APP_UPDATE.
					appUpdateManager.startUpdateFlowForResult(
							appUpdateInfo,
							AppUpdateType.IMMEDIATE,
							mainActivity,
							REQUEST_IN_APP_UPDATE);
				} catch (IntentSender.SendIntentException e) {
					Log.e("OMOK", "AppUpdateManager Error", e);
				}
			}
		});
	}
	
  /**
   * Only stores the name; the handler reads videoName later, so two quick calls in a row both play
   * the second name.
   */
  public static void playVideo(String name) {
  	videoName = name;
  	Message m  = mHandler.obtainMessage(MESSAGE_PLAY_VIDEO);
  	mHandler.sendMessage(m);
	}
  public static void stopVideo() {
  	Message m  = mHandler.obtainMessage(MESSAGE_STOP_VIDEO);
  	mHandler.sendMessage(m);
  }

  /**
   * Created with the no-argument constructor, so it binds to the Looper of the thread that first
   * loads C; that must be the UI thread, because every case here creates or changes views.
   */
  @SuppressLint("HandlerLeak")
  private static Handler mHandler = new Handler() { 
    @Override 
    public void handleMessage(Message msg) {
			switch (msg.what) { 
			case MESSAGE_PLAY_VIDEO:
				// The full-screen video container is added once and reused; each play adds a fresh
				// VideoView to it.
				if (videoLayout == null) {
					videoLayout = new RelativeLayout(mainContext);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					mainActivity.addContentView(videoLayout, layoutParams);
				}
				videoView = new VideoView(mainContext);
				videoView.setOnCompletionListener(mainActivity);
				videoView.setOnPreparedListener(mainActivity);
				RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				videoParams.addRule(RelativeLayout.CENTER_VERTICAL);
				videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				videoLayout.addView(videoView, videoParams);
				videoLayout.bringToFront();
				
				// Looks the name up among raw resources; 0 means there is no such resource.
				int videoID = mainContext.getResources().getIdentifier(videoName, "raw", getPackageName());
				if (videoID == 0) {
					// With no resource, a stop message is queued, which removes the VideoView just
					// added and sends STOP_VIDEO_PLAYING, so native code still gets a stop event.
					stopVideo();
				}
				else {
					String videoString = "android.resource://" + getPackageName() + "/" + videoID;
					videoView.setVideoURI(Uri.parse(videoString));
					videoView.setZOrderOnTop(true);
					videoView.start();
					C.sendMobNotification("START_VIDEO_PLAYING", videoName);
				}
				break;
			case MESSAGE_STOP_VIDEO:
				// Does nothing when no video is active, so a repeated stop sends no extra
				// notification.
				if (videoView != null) {
					videoView.stopPlayback();
					C.sendMobNotification("STOP_VIDEO_PLAYING", videoName);
					videoLayout.removeView(videoView);
					videoView = null;
				}
        break;

			case MESSAGE_SHOW_BANNER: 
				// The old banner is torn down first, then the banner of the page named by
				// showBannerAd is asked for an ad; it becomes visible only in onAdLoaded.
				C.hideLastLayout();		//최근에 사용된 광고 정보 삭제
				final AdView banner = bannerAdView.get(C.lastAdPageName);		//해당 페이지에서 사용된 배너 광고 정보 가져오기
				if (banner != null) {
					banner.loadAd(newAdRequest());							//배너 광고 노출 요청하기 
				}
				break; 
			case MESSAGE_HIDE_BANNER: 
				C.hideLastLayout();
				// Clearing the page name makes any load already in flight skip showing itself.
				C.lastAdPageName = "";
				break; 
			case MESSAGE_SHOW_INTERSTITIAL_AD: 
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				else if (interstitialAd != null) {
					interstitialAd.loadAd(newAdRequest());
				}
        break; 
			case MESSAGE_SHOW_KAKAO_BANNER: 
				KakaoManager.showBannerAdView("kakao_end");
				// Needs kakaoAdLayout to be assigned before this message arrives.
				kakaoAdLayout.setVisibility(View.VISIBLE);
				break; 
			case MESSAGE_HIDE_KAKAO_BANNER: 
				if (kakaoAdLayout != null) {
					kakaoAdLayout.setVisibility(View.GONE);
				}
				break;
			case MESSAGE_SHOW_MESSAGE_BLOCK_DLG: 
				KakaoManager.showMessageBlockDialog();
				break;
    	}
		};
  };
	
	
  public static void setPrimaryAd(String AD_type) {
		Log.d("EVBEVAN", "setPrimaryAd : " + AD_type);
		primaryAd = AD_type;
	}
  
  public static void showInterstitialAd() {
		mHandler.obtainMessage(MESSAGE_SHOW_INTERSTITIAL_AD, null).sendToTarget();
	}
  /**
   * The page name is set on the caller's thread before posting, so the handler reads the latest
   * requested page.
   */
  public static void showBannerAd(String pageName) {
  	lastAdPageName = pageName;
		mHandler.obtainMessage(MESSAGE_SHOW_BANNER, null).sendToTarget();
	}
  public static void hideBannerAd() {
		mHandler.obtainMessage(MESSAGE_HIDE_BANNER, null).sendToTarget();
	}
	public static void logDebug(String stMessage) {
		Log.d("EVBEVAN", stMessage);
	}
	public static void logError(String stMessage) {
		Log.e("EVBEVAN", stMessage);
	}
	public static void logWarn(String stMessage) {
		Log.w("EVBEVAN", stMessage);
	}
	/**
	 * Sends any pending launch link to native code first, then either reports an existing push
	 * registration ID or starts registration when the stored ID is empty.
	 */
	public static void LoginCompleted() {
		if (launchLinkType.length() > 0) {
			sendMobNotification("LAUNCH_LINK_TO", launchLinkType + "," + launchLinkID);
		}
		
		//구글 클라우드 메시징(GCM) 서비스를 등록(register)
		GCMRegistrar.checkDevice(mainContext);
		GCMRegistrar.checkManifest(mainContext);
		
		final String regId = GCMRegistrar.getRegistrationId(mainContext);
		if (regId.equals("")) {
			GCMRegistrar.register(mainContext, "YOUR_GCM_SENDER_ID");
		}
		else {
			C.sendMobNotification("PUSH_REG_ID", regId);
		}
	}
	
	/**
	 * Pipe-joined fields in fixed order: build version, OS release, device model, ANDROID_ID,
	 * package name, language code.
	 */
	public static String getSystemInfo() {
		logDebug("get system info");
    final android.content.res.Configuration conf = mainContext.getResources().getConfiguration();
    final Locale locale = conf.locale;
    String deviceId = android.provider.Settings.Secure.getString(mainContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		String systemInfo = 
				buildVersion + "|" +
				Build.VERSION.RELEASE + "|" +
				Build.MODEL + "|" +
				deviceId + "|" + 
				getPackageName() + "|" +
				locale.getLanguage();
		return systemInfo;
	}

	public static String getPackageName() {
		return mainContext.getPackageName();
	}

	/******************************************************************************
	 ******************************************************************************
	 				
					구입 아이템 검증 및 확인 
 
	*******************************************************************************
	*******************************************************************************/

	//iab 모듈 초기화 함수 
	public static void initIab() {
		// Setup is asynchronous; the inventory query starts only after setup succeeds, from inside
		// the callback.
		iabHelper = new IabHelper(mainContext, APP_KEY);
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
      public void onIabSetupFinished(IabResult result) {
      	//초기화가 제대로 수행 되었는지 여부  결과Result 값을 통해서 판단 
        if (!result.isSuccess()) {
        	C.logDebug("Problem setting up In-app Billing: " + result);
        }else{
        	//초기화가 성공하고 나서 아이템 검증하기 위한 정보를 얻기 
        	try {
        		// Passing true asks for SKU details of every item in IAB_ITEMS, which fills
        		// itemStringMap and itemInfoMap.
        		iabHelper.queryInventoryAsync(true, IAB_ITEMS,  mGotInventoryListener);
        	}
        	catch (IabHelper.IabAsyncInProgressException e) {
        		C.logDebug(e.getMessage());
        	}
        	C.logDebug("Setup successful. ");
        }
      }
    });
	}

	static boolean verifyDeveloperPayload(Purchase p) {
		// Only logs the payload; the result does not depend on it.
		String payload = p.getDeveloperPayload();
		C.logDebug("DeveloperPayload : " + payload);
    return true;
	}

	//아이템 검증을 위한 
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// On failure nothing is cached, so getItemInfoString returns null for every item.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				C.logDebug("Failed to query inventory: " + result);
				return;
			}
			
			C.logDebug("Query inventory was successful.\n " + inventory);
      /*
       * 아이템별 상품 정보를 저장하고, 소모되지 않은 구매 내역을 처리한다.
       */
			for (int i = 0; i < IAB_ITEMS.size(); i++) {
				String iabItem = IAB_ITEMS.get(i);
				SkuDetails skuInfo = inventory.getSkuDetails(iabItem);
				if (skuInfo != null) {
					//아이템 정보 전송하기 
					String infoString = 
									"IAP_Product|" + skuInfo.getSku() +
									"|" + skuInfo.getTitle() +
									"|" + skuInfo.getPrice() +
									"|" + skuInfo.getDescription()+
									"|" + skuInfo.getCurrency()+
									"|" + skuInfo.getNumPrice();
					
					// Line format is "IAP_Product|sku|title|price|description|currency|numPrice";
					// a title or description that contains '|' shifts the later fields for anyone
					// splitting the line.
					itemStringMap.put(iabItem, infoString);
					itemInfoMap.put(iabItem, skuInfo);
					C.logDebug("Get inventory : " + infoString);
				}
				else {
					C.logDebug("Get inventory " + iabItem + " failure.");
				}
				
				// An owned purchase left over from an earlier session is reported to native code,
				// then consumed so the item can be bought again.
				Purchase p = inventory.getPurchase(iabItem);
				if (p != null && verifyDeveloperPayload(p)) {
					String infoString = 
						"IAP_PurchasedGoogle|" + p.getSku() +
						"|" + p.getOrderId();
					iabPurchasedTransaction(infoString);
					
					try {
						// Consumes synchronously through the billing service on the listener's
						// thread, not through consumeAsync.
						iabHelper.mService.consumePurchase(IabHelper.API_VERSION, getPackageName(), p.getToken());
					}
					catch (RemoteException e) {
						C.logDebug(e.getMessage());
					}
				}
			}
			
			C.logDebug("Initial inventory query finished; enabling main UI.");
		}
	};
	/******************************************************************************
		구입에서 사용되는 함수
	******************************************************************************/

	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Each outcome reaches native code through iabPurchasedTransaction as a string whose first
		// field is IAP_Failed or IAP_PurchasedGoogle.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				C.logDebug("Error purchasing: " + result);
				if (purchase != null)
					iabPurchasedTransaction("IAP_Failed|" + purchase.getSku() + "|" + purchase.getOrderId());
				else iabPurchasedTransaction("IAP_Failed|UNKNOWN|UNKNOWN|" + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				C.logDebug("Error purchasing. Authenticity verification failed.");
				if (purchase != null)
					iabPurchasedTransaction("IAP_Failed|" + purchase.getSku() + "|" + purchase.getOrderId() + "|Authenticity verification failed.");
				else iabPurchasedTransaction("IAP_Failed|UNKNOWN|UNKNOWN|Authenticity verification null.");
				return;
			}
			C.logDebug("Purchase successful : " + purchase.getSku());

			// The purchase is reported before it is consumed, so a failed consume does not take
			// back the report.
			String infoString = "IAP_PurchasedGoogle|" + purchase.getSku() + "|" + purchase.getOrderId();
			iabPurchasedTransaction(infoString);
			try {
				// Consuming makes a consumable item buyable again; the result only goes to the log
				// in mConsumeFinishedListener.
				iabHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} 
			catch(IabHelper.IabAsyncInProgressException e) {
				MonoToast.toast(mainContext, "Error consuming. Another async operation in progress.");
			}
		}
	};

	public static native boolean checkPayload(String payload);

	/**
	 * Implemented in native code; it receives every purchase and failure string built in this
	 * class.
	 */
	public static native void iabPurchasedTransaction(String payload);	 

	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			C.logDebug("Consumption finished. Purchase: " + purchase + ", result: " + result);
			if (result.isSuccess()) {
				C.logDebug("Consumption successful. " + purchase.getSku());
			}
			else {
				C.logDebug("Error while consuming: " + result);
			}
		}
	};

	/**
	 * Returns null for a SKU whose details have not arrived yet or were never queried.
	 */
	public static String getItemInfoString(String iabItem) {
		return itemStringMap.get(iabItem);
	}

	/**
	 * Does nothing before initIab has run; itemList is passed as the developer payload of the
	 * purchase.
	 */
	public static void buyIabItem(String itemID, String itemList) {
		if (C.iabHelper == null) {
			return;
		}
		try {
			iabHelper.launchPurchaseFlow(mainActivity, itemID, RC_REQUEST, mPurchaseFinishedListener, itemList);
		}
		catch (IabHelper.IabAsyncInProgressException e) {
			MonoToast.toast(mainContext, "Error launching purchase flow. Another async operation in progress.");
		}
	}
	
	/******************************************************************************
	 ******************************************************************************
					For Text Draw
	 *******************************************************************************
	*******************************************************************************/
	public static String getTextSize(String info) {
		// Input is backtick-separated "text`font`size`maxWidth`maxHeight", so the text itself
		// cannot contain a backtick; fewer than five fields returns null, and a non-numeric size
		// throws NumberFormatException.
		String[] vals = info.split("`");
		if (vals.length < 5)
			return null;
		
		String stText = vals[0];
		String stFontName = vals[1];
		
		int fontSize = Integer.parseInt(vals[2]);
		int maxWidth = Integer.parseInt(vals[3]);
		int maxHeight = Integer.parseInt(vals[4]);
		
		return getTextSize(stText, stFontName, fontSize, maxWidth, maxHeight);
	}
	// 전달된 폰트의 크기로 폰트 이미지의 넓이와 높이를 구합니다. 
	public static String getTextSize(String stText, String stFontName, int fontSize, int maxWidth, int maxHeight) {
		// Returns "width`height" for the bitmap makeTextBitmap would draw with the same inputs, or
		// "2`2" when the text measures empty.
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);
		if (FONT_MAP.containsKey(stFontName)) {
			paint.setTypeface(FONT_MAP.get(stFontName));
		}
		
		// Characters outside the class become spaces, for example control characters and the
		// Latin-1 range; each half of a surrogate pair is replaced separately, so an emoji becomes
		// two spaces.
		String regex = "[^\u0100-\ud7ff\uf900-\uffefxfe\\!-}\\s]";
		stText = stText.replaceAll(regex, " ");
		
		List<String> textCharArray = new ArrayList<String>();
		String[] words = stText.split("\n");
		for (int wi = 0; wi < words.length; wi++) {
			String token = words[wi];
			// breakText gives how many characters fit in maxWidth, so each explicit line is cut
			// into chunks no wider than maxWidth, and the inner loop measures from the end of the
			// previous chunk.
			int i = paint.breakText(token, true, maxWidth, null);
			if (i > token.length())
				i = token.length();
			textCharArray.add(token.substring(0, i));
			while (i < token.length()) {
				int m = paint.breakText(token.substring(i, token.length()), true, maxWidth, null) + i;
				if (m > token.length())
					m = token.length();
				
				textCharArray.add(token.substring(i, m));
				i = m;
			}
		}
		
		//이미지 크기 구하기
		int textLength = textCharArray.size();
		if (textLength == 1) {
			// A single line is measured at full advance width and is exactly one font size tall,
			// with no padding.
			int width = Math.round(paint.measureText(textCharArray.get(0)));
			int height = fontSize;
			if (width > 0 && height > 0) {
				return width + "`" + height;
			}
		}
		else if (textLength > 1) {
			// Lines after the first take 1.2 × fontSize each, while the last line needs only
			// fontSize; for example fontSize 20 gives step 24, and maxHeight 70 fits 70/24 = 2
			// steps plus one more line because 2×24+20 = 68 ≤ 70, so 3 lines.
			int height = (int)Math.round(fontSize * 1.2);
			int maxLineCount = maxHeight / height;
			if ((maxLineCount * height) + fontSize <= maxHeight)
				maxLineCount += 1;
			
			// The count is capped at the number of wrapped lines and floored at 1; lines past
			// maxLineCount are dropped, not measured.
			if (maxLineCount >= textLength)
				maxLineCount = textLength;
			if (maxLineCount < 1)
				maxLineCount = 1;

			// With 3 lines at fontSize 20 this is 20 + 2×24 = 68, and the returned height adds 4
			// for the 2-pixel padding makeTextBitmap draws above and below.
			height = fontSize + (maxLineCount - 1) * height;
			int width = fontSize;
			for (int i = 0; i < maxLineCount; i++) {
				int measureWidth = Math.round(paint.measureText(textCharArray.get(i)));
				if (measureWidth > width)
					width = measureWidth;
			}
			
			if (width > 0 && height > 0) {
				return width + "`" + (height + 4);
			}
		}

		return "2`2";
	}

	/**
	 * Uses the same cleanup, wrapping and line-count rules as getTextSize and draws white text
	 * into an ALPHA_8 bitmap; stroke > 0 draws outlines of that width, and align sets the
	 * horizontal position of each line.
	 */
	public static Bitmap makeTextBitmap(String stText, String stFontName, int fontSize, int maxWidth, int maxHeight, float align, float stroke) {
		Paint paint = new Paint();
		if (stroke > 0.0f) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
		}
		else {
			paint.setStyle(Paint.Style.FILL);
		}
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);
		if (FONT_MAP.containsKey(stFontName)) {
			paint.setTypeface(FONT_MAP.get(stFontName));
		}
		
		String regex = "[^\u0100-\ud7ff\uf900-\uffefxfe\\!-}\\s]";
		stText = stText.replaceAll(regex, " ");
		
		List<String> textCharArray = new ArrayList<String>();
		String[] words = stText.split("\n");
		for (int wi = 0; wi < words.length; wi++) {
			String token = words[wi];
			int i = paint.breakText(token, true, maxWidth, null);
			if (i > token.length())
				i = token.length();
			textCharArray.add(token.substring(0, i));
			while (i < token.length()) {
				int m = paint.breakText(token.substring(i, token.length()), true, maxWidth, null) + i;
				if (m > token.length())
					m = token.length();
				
				textCharArray.add(token.substring(i, m));
				i = m;
			}
		}
		
		//이미지 크기 구하기
		int textLength = textCharArray.size();
		if (textLength == 1) {
			Rect textBounds = new Rect();

			String txt = textCharArray.get(0);
			paint.getTextBounds(txt, 0, txt.length(), textBounds);
			if (textBounds.width() > 0 && textBounds.height() > 0) {
				// The single-line bitmap uses the tight glyph bounds plus 4 pixels of height;
				// shifting by -left and -top+2 puts the ink's top-left corner at (0, 2).
				Bitmap bitmap = Bitmap.createBitmap(textBounds.width(), textBounds.height() + 4, Bitmap.Config.ALPHA_8);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawText(txt, 0 - textBounds.left, 0 - textBounds.top + 2, paint);
				return bitmap;
			}
		}
		else if (textLength > 1) {
			int lineHeight = (int)Math.round(fontSize * 1.2);
			int maxLineCount = maxHeight / lineHeight;
			if ((maxLineCount * lineHeight) + fontSize <= maxHeight)
				maxLineCount += 1;
			
			if (maxLineCount >= textLength)
				maxLineCount = textLength;
			if (maxLineCount < 1)
				maxLineCount = 1;
			
			int height = fontSize + (maxLineCount - 1) * lineHeight;
			int width = fontSize;
			
			for (int i = 0; i < maxLineCount; i++) {
				int measureWidth = Math.round(paint.measureText(textCharArray.get(i)));
				if (measureWidth > width)
					width = measureWidth;
			}

			int drawWidth = width;
			// Text measured wider than maxWidth is clipped to maxWidth; getTextSize does not
			// clamp, so the two widths can differ for one long unbreakable line.
			if (drawWidth > maxWidth)		//가로폭 최대크기 초과시 최대크기로 제한
				drawWidth = maxWidth;
			Rect lineBounds = new Rect(0, 0, drawWidth, height);		//전체 외곽선
			
			Rect textBounds = new Rect();			//라인별 외곽선
			if (lineBounds.width() > 0 && lineBounds.height() > 0) {
				Bitmap bitmap = Bitmap.createBitmap(lineBounds.width(), lineBounds.height() + 4, Bitmap.Config.ALPHA_8);
				Canvas canvas = new Canvas(bitmap);

				for (int i = 0; i < maxLineCount; i++) {
					String txt = textCharArray.get(i);
					paint.getTextBounds(txt, 0, txt.length(), textBounds);

					// align is a fraction of the free space: 0 is flush left, 0.5 centres and 1 is
					// flush right; for example a 200-pixel bitmap and a 120-pixel line at 0.5
					// gives a margin of 40.
					int margin = (int)((lineBounds.width() - textBounds.width()) * align);
					// Each line's baseline is placed so its glyph top sits at i × lineHeight + 2.
					canvas.drawText(txt, margin - textBounds.left, 0 - textBounds.top + (i * lineHeight) + 2, paint);
				}
				
				
				return bitmap;
			}
		}

		// Returned when the text measures empty or the computed size is zero.
		return null;
	}
	
	/******************************************************************************
	 ******************************************************************************
					For Image Manage
	 *******************************************************************************
	*******************************************************************************/
	// 다운로드된 이미지 저장될 폴더 지정
	public static void SetCachePath(String cachePath) {
		// Stores the path before creating the folder, so later lookups use it even if mkdirs
		// fails.
		C.cachePath = cachePath;
		File cacheFileDir = new File(cachePath);
		if (cacheFileDir.exists() == false) {
			cacheFileDir.mkdirs();
		}
	}
	public static void SetDocumentsPath(String documentsPath) {
		//사용자 정보 저장 폴더 지정
		C.documentsPath = documentsPath;
		// documentsPath is where saveToStorage and loadFromStorage read and write.
		File documentPath = new File(documentsPath);
		if (documentPath.exists() == false) {
			documentPath.mkdirs();
		}
	}
	
	public static Bitmap loadBitmapFromAsset(String url) {
		// Returns null when the asset cannot be opened.
		AssetManager manager = mainContext.getAssets();
		Bitmap bitmap = null;
		try {
			InputStream istr = manager.open(url);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	public static Bitmap loadBitmapFromStorage(String url) {
		Bitmap bit = null;
		try {
			File f = new File(cachePath, url);
			// Forces 32-bit ARGB decoding; decodeFile returns null when the file is missing or
			// cannot be decoded.
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bit = BitmapFactory.decodeFile(f.getPath(), op);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bit;
	}


	// 파일이 있는지 체크
	public static String checkExistFile(String fileName) {
		// Answers with the strings "Y" or "N" rather than a boolean.
		File file = new File(cachePath, fileName);
		if (file.exists() == true) {
			return "Y";
		}
		return "N";
	}

	// 주어진 URL 경로에서 이미지를 받아 로컬 저장 
	public static String downloadImageFromURL(String downloadUrl, String fileName) {
		// Runs synchronously on the calling thread; backgroundDownloadFromURL is the threaded
		// form.
		try {
			// With an empty fileName the last path segment of the URL is used, so a URL ending in
			// /img/a.png is saved as a.png.
			String[] spl = downloadUrl.split("/");
			String tmp = spl[spl.length - 1];
			if (fileName.length() > 0) {
				tmp = fileName;
			}

			URL url = new URL(downloadUrl);
			File cacheFile = new File(cachePath, tmp);

			C.logDebug("Download image from url : " + url + " to " + tmp);

			URLConnection conn = url.openConnection();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// The whole response is collected in memory first and written to the file only after
			// the stream ends, so a failed read leaves no partial file.
			ByteArrayBuffer baf = new ByteArrayBuffer(16384);
			int current = 0;
			try {
				while ((current = bis.read()) != -1) {
					baf.append(current);
				}
			} finally {
				bis.close();
			}

			FileOutputStream fos = new FileOutputStream(cacheFile);
			try {
				fos.write(baf.toByteArray());
				fos.flush();
			} finally {
				fos.close();
			}

			// Native code learns a download is done only through this notification; the return
			// value is the saved name, or "" after any IOException, including a malformed URL.
			sendMobNotification("NOTI_BGDL_OK", tmp);

			fileName = tmp;
		} catch (IOException e) {
			C.logDebug("DownloadManager Error: " + e);
			fileName = "";
		}

		return fileName;
	}

	//url 주소로 이미지 파일을 받기
	public static String backgroundDownloadFromURL(String downloadUrl, String fileName) {
		// Works out the same default name as downloadImageFromURL so the caller gets it at once,
		// before the download finishes.
		if (fileName.length() == 0) {
			String[] spl = downloadUrl.split("/");
			fileName = spl[spl.length - 1];
		}
		// URL and name reach the thread through its name joined by a newline; if either contains a
		// newline the split gives more than two parts and nothing is downloaded.
		Thread tr = new Thread(downloadUrl + "\n" + fileName) {
			public void run() {				
				try {
					String str = getName();
					String[] spl = str.split("\n");
					if (spl.length == 2) {
						downloadImageFromURL(spl[0], spl[1]);
					}
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		tr.start();
		
		return fileName;
	}
	
	// String을 파일로 저장
	public static void saveToStorage(String jsonString, String fileName) {
		// Writes the string with the default charset, replacing any existing file, and creates
		// documentsPath when it is missing.
		Log.d("saveToStorage", fileName + " : " + jsonString);
		try {
			File mDir = new File(documentsPath);
			if (mDir.exists() == false)
				mDir.mkdirs();
			File cacheFile = new File(mDir, fileName);
			FileOutputStream fos = new FileOutputStream(cacheFile);
			try {
				fos.write(jsonString.getBytes());
				fos.flush();
			} finally {
				fos.close();
			}
		}
		catch (IOException e) {
			Log.d("saveToStorage", "Error: " + e);
		}
	}
	
	// 파일 읽어서 String으로
	public static String loadFromStorage(String filePath) {
		// Lines are joined with "\n", so a trailing newline is lost and "\r\n" endings become
		// "\n"; a missing file and a read error both return "".
		try {
			File cacheFile = new File(documentsPath, filePath);
			if (cacheFile.exists() == false) {
				return "";
			}

			BufferedReader br = new BufferedReader(new FileReader(cacheFile));
			String txtData = "";
			String tempStr;
			while ((tempStr = br.readLine()) != null) {
				if (txtData.length() > 0)
					txtData += "\n";
				txtData += tempStr;
			}

			br.close();

			return txtData;
		}
		catch (IOException e) {
			Log.d("loadFromStorage", "Error: " + e);
		}

		return "";
	}

	/**
	 * Form-style encoding, so a space becomes "+"; the input is returned unchanged if the charset
	 * lookup throws.
	 */
	public static String encodeURL(String val) {
		try {
			return URLEncoder.encode(val, "utf-8");
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return val;
	}
	public static String decodeURL(String val) {
		try {
			return URLDecoder.decode(val, "utf-8");
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return val;
	}

	public static void linkToURL(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		mainContext.startActivity(intent);
	}

	/**
	 * Runs on a new thread and sends the response body to native code as
	 * sendMobNotification(callback, body), or "!Error:" on any exception or an empty entity; as in
	 * backgroundDownloadFromURL, a newline in url or callback means the callback is never called.
	 */
	public static void httpRequest(String url, String callback) {
		Thread tr = new Thread(url + "\n" + callback) {
			public void run() {
				String str = getName();
				String[] spl = str.split("\n");
				try {
					if (spl.length == 2) {
						// 사설인증서 설정
						InputStream caInput = new ByteArrayInputStream(certificateString.getBytes());
						CertificateFactory cf = CertificateFactory.getInstance("X.509");
						X509Certificate ca = (X509Certificate) cf.generateCertificate(caInput);

						String keyStoreType = KeyStore.getDefaultType();
						String alias = ca.getSubjectX500Principal().getName();
						KeyStore keyStore = KeyStore.getInstance(keyStoreType);
						keyStore.load(null, null);
						keyStore.setCertificateEntry(alias, ca);
						SimpleSSLSocketFactory sslSocketFactory = new SimpleSSLSocketFactory(keyStore);

						// 서버연결 설정
						HttpParams params = new BasicHttpParams();
						HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
						HttpProtocolParams.setContentCharset(params, "UTF-8");

						SchemeRegistry schemeRegistry = new SchemeRegistry();
						// Plain http goes to port 80 and https to 443 through the factory above.
						schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
						schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

						ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
						HttpClient hc = new DefaultHttpClient(ccm, params); // HTTP 정보 처리를 위한 클라이언트 객체
						// Sends a POST with no body; any parameters have to be in the URL.
						HttpPost htp = new HttpPost(spl[0]); // 문서 경로를 설정한다.

						// 전송후 응답으로 돌아오는 데이터 처리
						try {
							HttpResponse hr = hc.execute(htp); // 클라이언트에서 요청하고 전달받은 내용을 변수에 담음
							HttpEntity he = hr.getEntity(); // 전달받은 응답 본문
							if (he != null) {
								/* 받은 메세지 문자열 처리 */
								C.sendMobNotification(spl[1], EntityUtils.toString(he));
							} 
							else {
								C.sendMobNotification(spl[1], "!Error:");
							}
						} finally {
							// Shuts the connection manager down after each request, because every
							// call builds its own client.
							hc.getConnectionManager().shutdown();
						}
					}
				} 
				catch (UnsupportedEncodingException e) {
					C.sendMobNotification(spl[1], "!Error:");
					e.printStackTrace();
				} 
				catch (ClientProtocolException e) {
					C.sendMobNotification(spl[1], "!Error:");
					e.printStackTrace();
				} 
				catch (IOException e) {
					C.sendMobNotification(spl[1], "!Error:");
					e.printStackTrace();
				} 
				catch (KeyManagementException e) {
					C.sendMobNotification(spl[1], "!Error:");
					e.printStackTrace();
				} 
				catch (UnrecoverableKeyException e) {
					C.sendMobNotification(spl[1], "!Error:");
					e.printStackTrace();
				} 
				catch (NoSuchAlgorithmException e) {
					C.sendMobNotification(spl[1], "!Error:");
					e.printStackTrace();
				} 
				catch (KeyStoreException e) {
					C.sendMobNotification(spl[1], "!Error:");
					e.printStackTrace();
				} 
				catch (Exception e) {
					C.sendMobNotification(spl[1], "!Error:");
					e.printStackTrace();
				}
			}
		};
		tr.start();
	}

	/**
	 * Returns "" when AES256Cipher throws, so callers see an empty string on failure.
	 */
	public static String AESEncode(String plainString, String keyString) {
		String encryptedText = "";
		try {
			encryptedText = AES256Cipher.AES_Encode(plainString, keyString);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}

		return encryptedText;
	}

	/**
	 * Same failure rule as AESEncode: any exception gives "".
	 */
	public static String AESDecode(String code, String keyString) {
		String decryptedText = "";
		try {
			decryptedText = AES256Cipher.AES_Decode(code, keyString);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}

		return decryptedText;
	}


	/**
	 * isPassword is not used; text input always goes through EditBoxActivity.
	 */
	public static void showKeyboard(boolean isPassword) {
		C.logDebug("Show Keyboard");
		mainContext.startActivity(new Intent(mainContext, EditBoxActivity.class));
	}

	public static native void setKeyEvent(int keyCode, int action);
	public static native void setTouchEvent(float x, float y, int button, int event);
	public static native void setAssetManager(AssetManager assetManager);
	public static native void setTitleHeight(int titleHeight);
	public static native void hideKeyboard();
	public static native void showKeyboard();
	public static native void sendEditText(String text);

	/**
	 * Static synchronized locks on C.class, so calls from the UI thread, download threads and HTTP
	 * threads reach native code one at a time.
	 */
	public static synchronized native void sendMobNotification(String name, String parameter);
	public static native void setLocalUser(String userKey, String userId, String nickname, String thumbnailUrl, String kakaoId, String messageBlocked);
	public static native void setKakaoLogin(boolean isLogin);
	public static native void addFriend(String userKey, String nickname, String thumbnailUrl, String messageBlocked);
	public static native void setRefreshFriends();
	public static native void sendCheckPublic(boolean isPublic);
	public static native void showNewBadge(boolean isNew);
	public static native void setDrawTick();

	/**
	 * The flag is set before the session request; logout and unregister clear it.
	 */
	public static void callKakaoLogin() {
		needKakaoLogin = true;
		KakaoManager.requestSessionOpen();
	}
	public static void requestInvitableFriends(int offset, int limit) {
		KakaoManager.requestInvitableFriends(offset, limit);
	}
	public static void kakaoLogout() {
		needKakaoLogin = false;
		KakaoManager.logout();
	}
	public static void kakaoUnregister() {
		needKakaoLogin = false;
		KakaoManager.unregister();
	}
	public static void kakaoAgeAuth() {
	}
	/**
	 * Posted to mHandler so the dialog is created on the handler's UI thread.
	 */
	public static void showMessageBlockDialog() {
  	Message m  = mHandler.obtainMessage(MESSAGE_SHOW_MESSAGE_BLOCK_DLG);
  	mHandler.sendMessage(m);
  }

	public static void showIngameWebView() {
		KakaoManager.showIngameWebView();
	}
	public static void showSecondInterstitialAd() {
	}
	public static void showKakaoInterstitialAd() {
		KakaoManager.showInterstitialAd("kakao_start");
	}
	public static void showKakaoBannerAd() {
		mHandler.obtainMessage(MESSAGE_SHOW_KAKAO_BANNER, null).sendToTarget();
	}
	public static void hideKakaoBannerAd() {
		mHandler.obtainMessage(MESSAGE_HIDE_KAKAO_BANNER, null).sendToTarget();
	}
	
	public static void sendMessage(String str, String receiverid, String token) {
		KakaoManager.requestSendMessage(str);
	}
	/**
	 * Moves the task to the background first, then kills this process, so nothing after this call
	 * runs.
	 */
	public static void terminateApplication() {
		mainActivity.moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
