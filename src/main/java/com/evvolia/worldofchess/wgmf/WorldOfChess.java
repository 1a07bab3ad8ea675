/*
 * Hosts the Cocos2d-x game view and connects the native game code to Android services. Native code
 * calls static do* and ump_* methods. Most do* methods post a message code to MyHandler, and
 * MyHandler then acts on the main thread: it opens store pages, drives Google Play Games sign-in,
 * and shows or hides the banner, medium-rectangle and interstitial ads. Results go back to native
 * code through the static native done* methods; for example, sign-in state travels as a two-byte
 * message in mJniMsg. Ads start only through consentRequest, which calls init_admob once the
 * consent status allows ad requests. The static mAct holds the task-root instance set in onCreate,
 * and the static entry points reach the activity through it.
 */
package com.evvolia.worldofchess.wgmf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.GamesClientStatusCodes;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evvolia.util.AgreeManager;
import com.evvolia.util.GdprManager;
import com.evvolia.util.MoreManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Extends Cocos2dxActivity and overrides onCreateView below to build the GL surface the game draws
 * on.
 */
public class WorldOfChess extends Cocos2dxActivity
{
    public static final String    GAMEID = "1108";
    /**
     * Request code that onActivityResult matches to recognise the result of the sign-in screen.
     */
    private static final int     RC_SIGN_IN							= 10010;
    
    static final String TAG = "WorldOfChess";
    /**
     * Request code for the leaderboard and achievement screens; onActivityResult does not test for
     * it, so those results only reach super.
     */
    static final int RC_UNUSED = 5001;
    static final int RC_WAITING_ROOM = 10002;

    /**
     * Message codes that the static entry points post and MyHandler.handleMessage switches on; a
     * code without a case, such as MSG_MULTI or MSG_PING, gets no action there.
     */
    public static final int MSG_RECOMMAND		= 101;
    public static final int MSG_PREMIUM			= 102;
    public static final int MSG_MOREGAMES		= 103;
    public static final int MSG_FULLAD			= 104;
    public static final int MSG_GOOLOGIN		= 105;
    public static final int MSG_MULTI			= 106;
    public static final int MSG_CHANNEL			= 107;
    public static final int MSG_BROADCASTSTART	= 108;
    public static final int MSG_GAMESTART		= 109;
    public static final int MSG_GAMEEND			= 110;
    public static final int MSG_PIECEMOVE		= 111;
    public static final int MSG_PROMOTION		= 112;
    public static final int MSG_GAMERESULT		= 113;
    public static final int MSG_PING			= 114;
    public static final int MSG_LEADERBOARD		= 115;
    public static final int MSG_ACHIEVEMENT		= 116;
    public static final int MSG_GOOLOGOUT		= 117;
    public static final int MSG_BANNER_ON = 121;
    public static final int MSG_BANNER_OFF = 122;
    public static final int MSG_MIDDLEAD_ON = 124;
    public static final int MSG_MIDDLEAD_OFF = 125;
    public static final int MSG_HOME = 150;


    /**
     * Implemented in the library loaded by the static block; the Java side calls them to report
     * sign-in state, stored win/lose counts, the country flag and the middle-ad offset.
     */
    public static native void      doneGooPlayMessage(byte[] aMsg);
    public static native void      doneGooPlayWinLose(int i_Win, int i_Lose);
    public static native void      doneCountryCode(int n_Code);
    public static native void		doneMiddleAdLoc(int n_Code);
    public static native void		doneGooPlayOthername(byte[] pName);
    public static native void		doneGooPlayOtherScore(byte[] pScore, int i_Num, int n_Scoreindex);

    /**
     * Static, so one banner is shared by every instance; onDestroy clears it only from the
     * instance that mAct points to.
     */
    public static AdView    adView;
    /**
     * Set to true by the banner's onAdLoaded; MSG_BANNER_ON reveals the banner only after that.
     */
    private boolean         mbBannerAdReady = false;

    /**
     * Set by the createFullAd callbacks; null before the first load, after a failed load and after
     * each dismissal.
     */
    public InterstitialAd interstitial;
    /**
     * True only between a successful load and the moment the ad starts showing, so MSG_FULLAD
     * never shows the same ad twice.
     */
    public boolean mbInterAdReady = false;
    
    /**
     * Assigned in onCreate by the task-root instance only. The static entry points dereference it
     * inside try blocks, so a call made before it is set is silently dropped.
     */
    public static WorldOfChess mAct = null;

    /**
     * Written by doGameCall before it posts MSG_MOREGAMES and read when the handler runs, so a
     * second call before that point replaces the id for both messages.
     */
    public String  mstrPid  = null;

    public AgreeManager  agrManager;
    public MoreManager	moreManager;
    public GdprManager   gdprManager;
    /**
     * True after onConnected and false after onDisconnected; isSignedIn also requires a
     * last-signed-in account.
     */
    public boolean                            mbGooLogin = false;

    private static final int OUR_STATE_KEY = 0;

    /**
     * Restored in onCreate from shared preferences; mWin, mLose and mVs are read from the first
     * three comma-separated fields.
     */
    public int  mWin              = 0;
    public int  mLose             = 0;
    public int	mStraightWin	  = 0;
    public int  mDraw			  = 0;
    public int	mStalemate		  = 0;
    public int	mVs				  = 0;

    /**
     * Indices 0 to 10 into m_aCount and m_aTotalCnt, which is why both arrays have 11 slots
     * (CNT_DRAW + 1).
     */
    public final int  CNT_CHECK			  = 0;
    public final int  CNT_PAWN			  = 1;
    public final int  CNT_KNIGHT		  = 2;
    public final int  CNT_BISHOP		  = 3;
    public final int  CNT_ROOK			  = 4;
    public final int  CNT_QUEEN			  = 5;
    public final int  CNT_ENPASS		  = 6;
    public final int  CNT_CAST			  = 7;
    public final int  CNT_PROM			  = 8;
    public final int  CNT_STALEM		  = 9;
    public final int  CNT_DRAW			  = 10;

    /**
     * Filled in onCreate from stored fields 3 through 13, with one field per CNT_ index.
     */
    public int[] m_aCount = new int[11];
    public int[] m_aTotalCnt = new int[11];
    public boolean m_bPerfectWin = false;
    public boolean m_bPerfectLose = false;
    public boolean m_bFastWin = false;

    String mPackageName = "";

    private GoogleSignInClient mGoogleSignInClient = null;
    private GoogleSignInAccount mSignedInAccount = null;
    private AchievementsClient mAchievementsClient = null;
    private LeaderboardsClient mLeaderboardsClient = null;

    public final int  CHESS_CHANNEL_1	       				= 11;
    public final int  CHESS_CHANNEL_2	      				= 12;
    public final int  CHESS_CHANNEL_3	       				= 13;
    public final int  CHESS_CHANNEL_4		       			= 14;
    public final int  CHESS_CHANNEL_5		       			= 15;
    public int			mCurrentChannel	   				= CHESS_CHANNEL_1;

    final int MESSAGE_LEN = 13;

    public byte[] mSendMsg    = new byte[MESSAGE_LEN];
    public byte[] mTmpSendMsg    = new byte[MESSAGE_LEN];
    public byte[] mRecvMsg    = new byte[MESSAGE_LEN];
    /**
     * Reused for every doneGooPlayMessage call: byte 0 is J_GOO, and byte 1 is 1 when signed in or
     * 0 when signed out.
     */
    public byte[] mJniMsg     = new byte[MESSAGE_LEN];

    /**
     * Single-byte message tags; of all of them, this class writes only J_GOO, as the first byte of
     * mJniMsg.
     */
    public final byte   P_CONFIRM     = 'C';
    public final byte   P_START       = 'S';
    public final byte   P_MOVE        = 'M';
    public final byte   P_PROMOTION   = 'P';
    public final byte   P_PING        = 'W';

    public final byte   J_GOO        = 'g';
    public final byte   J_BACK       = 'b';
    public final byte   J_WAIT       = 'w';
    public final byte   J_CONFIRM    = 'c';
    public final byte   J_START      = 's';
    public final byte   J_MOVE       = 'm';
    public final byte   J_PROMOTION  = 'p';
    public final byte   J_LEAVE      = 'l';
    public final byte   J_OTHER_L    = 'o';
    public final byte   J_DISCONNECT = 'd';
    public final byte   J_ERROR      = 'e';

    /**
     * mMyPiece starts as W_PIECE, the value 0.
     */
    public final byte   W_PIECE      = 0;
    public final byte   B_PIECE      = 6;
    public byte   mMyPiece           = W_PIECE;
    public boolean mbUpdateWin 		  = false;

    /**
     * Medium-rectangle ad created by init_admob and toggled by the MIDDLEAD messages; it shares
     * the banner's top-centre position.
     */
    private AdView adHalfView     = null;
    private String MY_AD_MIDDLE_UNIT_ID = "ca-app-pub-0000000000000000/0000000002";
    /**
     * Set to true by the rectangle's onAdLoaded; until then MSG_MIDDLEAD_ON only requests a load.
     */
    private boolean mbMiddleAdReady = false;

    /**
     * Vertical offset chosen in onCreate from the screen height and passed to doneMiddleAdLoc; a
     * value of 0 makes both MIDDLEAD messages do nothing.
     */
    public int mDlgDH = 0;

    /**
     * Set once init_admob starts. It blocks a second initialisation and lets MSG_FULLAD start a
     * load while no interstitial exists.
     */
    public boolean bAdmobLoadOn = false;

    /**
     * Built during field initialisation with the no-argument Handler constructor, so it uses the
     * constructing thread's Looper. For an activity that is the main thread, so every posted
     * message runs on the UI thread.
     */
    public MyHandler		mHandler = new MyHandler(this);
    /**
     * Holds the activity through a WeakReference so queued messages do not keep it alive. The
     * reference is only tested for null; the cases below act on the static mAct.
     */
    private static class MyHandler extends Handler
    {
        private final WeakReference<WorldOfChess> mActivity;
        public MyHandler(WorldOfChess activity) {
            mActivity = new WeakReference<WorldOfChess>(activity);
        }

        /**
         * Dispatches one message code. Any exception thrown by a case is swallowed, so a failing
         * action leaves no trace.
         */
        @Override
        public void handleMessage(Message msg) {
            WorldOfChess activity = mActivity.get();
            if (activity != null) {
                try {
                    int nFlag = msg.what;
                    Intent itn;
                    switch(nFlag) {
                        case MSG_HOME:     // GameHomePage
                            // Starts the intent built by callShop.shopHomepageGoogle directly,
                            // without the null check that MSG_RECOMMAND applies to the same call.
                            mAct.startActivity( callShop.shopHomepageGoogle( mAct ) );
                            break;
                        case MSG_RECOMMAND:     // recommand
                            itn = callShop.shopHomepageGoogle( mAct );
                            if( itn != null )
                                mAct.startActivity( itn );
                            break;
                        case MSG_PREMIUM:   // Premium Game go to shop
                            // Opens the store page for a fixed package id instead of mstrPid.
                            itn = callShop.shopProductGoogle( "com.evvolia.chess.wgmf" );
                            mAct.startActivity( itn );
                            break;
                        case MSG_MOREGAMES:   // GamepageList go to shop
                            // Uses the id stored by doGameCall just before it posted this message.
                            itn = callShop.shopProductGoogle( mAct.mstrPid );
                            mAct.startActivity( itn );
                            break;
                        case MSG_GOOLOGIN:   // Goo Login
                            mAct.signIn();
                            break;
                        case MSG_LEADERBOARD:	// leader board
                            mAct.showLeaderboard();
                            break;
                        case MSG_ACHIEVEMENT:   // achievement
                            mAct.showAchievement();
                            break;
                        case MSG_GOOLOGOUT:
                            // Native code is told it is signed out here at once, before the
                            // sign-out task completes; onDisconnected sends the same 0 again when
                            // the task finishes.
                            mAct.signOut();
                            mAct.mJniMsg[0] = mAct.J_GOO;
                            mAct.mJniMsg[1] = 0;
                            WorldOfChess.doneGooPlayMessage( mAct.mJniMsg );
                            break;
                        case MSG_FULLAD:
                            // Before ads are on, a null interstitial is ignored. Otherwise one
                            // that is null or not ready triggers a new load instead of a show.
                            if( mAct.interstitial != null ) {
                                // A ready ad is shown, and its onAdShowedFullScreenContent clears
                                // the flag so a repeat request starts a new load instead.
                                if( mAct.mbInterAdReady )
                                    mAct.interstitial.show( mAct );
                                else
                                    mAct.createFullAd();
                            }
                            else if( mAct.bAdmobLoadOn )
                                mAct.createFullAd();
                            break;
                        case MSG_BANNER_ON:
                            if( adView != null ) {
                                // If the banner has not loaded yet, nothing happens and it stays
                                // hidden; a later MSG_BANNER_ON can show it.
                                if( mAct.mbBannerAdReady )
                                    adView.setVisibility( View.VISIBLE );
                            }
                            break;
                        case MSG_BANNER_OFF:
                            // Hides both ad views, so the rectangle cannot stay on screen after
                            // the banner is turned off.
                            if( adView != null )
                                adView.setVisibility( View.GONE );
                            if( mAct.adHalfView != null )
                                mAct.adHalfView.setVisibility(View.GONE);
                            break;
                        case MSG_MIDDLEAD_ON:
                            // A zero offset means the screen is 700 pixels tall or less, and the
                            // middle ad is never used there.
                            if( mAct.mDlgDH <= 0 ) break;
                            // The banner is hidden first because both views sit top-centre.
                            if( adView != null )
                                adView.setVisibility( View.GONE );
                            if( mAct.adHalfView != null ) {
                                if( mAct.mbMiddleAdReady )
                                    mAct.adHalfView.setVisibility(View.VISIBLE);
                                else {
                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    mAct.adHalfView.loadAd(adRequest);
                                }
                            }
                            break;
                        // Skipped under the same zero-offset rule, so the banner stays as it was.
                        case MSG_MIDDLEAD_OFF:
                            if( mAct.mDlgDH <= 0 ) break;
                            if( mAct.adHalfView != null )
                                mAct.adHalfView.setVisibility(View.GONE);
                            if( adView != null ) {
                                if (mAct.mbBannerAdReady)
                                    adView.setVisibility(View.VISIBLE);
                                else {
                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    adView.loadAd(adRequest);
                                    adView.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                    }
                } catch ( Exception e ) {

                }
            }
            // Runs for every message, including when the activity has already been collected.
            super.handleMessage(msg);
        }
    };

    static
    {
        // Loads the native library when the class is initialised, before any native method can be
        // called; if the library is missing, class initialisation fails.
        System.loadLibrary("MyGame");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Called first so that Cocos2dxActivity sets up its view and engine before anything below
        // uses them.
        super.onCreate(savedInstanceState);
        
        // An instance that is not the task root stops here. It leaves mAct, the sign-in client and
        // the ad state untouched, so mAct keeps pointing at the earlier instance.
        if( !isTaskRoot() )
            return;

        mSignedInAccount = null;
        mAchievementsClient = null;
        mLeaderboardsClient = null;
        String strNCountry = "";
        try {
            // The network country ISO code "kr" sends 1 to native code and any other code sends 0.
            // If this throws, no country code is sent and strNCountry stays empty for MoreManager.
            TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
            strNCountry = telephonyManager.getNetworkCountryIso();
            if (strNCountry.equals("kr")) {
                doneCountryCode(1);
            } else {
                doneCountryCode(0);
            }
        } catch (Exception e) {
            System.out.println("Exception : "+e.getMessage());
        }

        try {
            mPackageName = getApplication().getPackageName();
            // The preferences file name and the key are both the package name. The value is
            // comma-separated, for example "5,2,7," followed by eleven counts, which gives mWin 5,
            // mLose 2 and mVs 7. With fewer than 14 fields or a non-number, parsing throws partway
            // and leaves earlier fields set; doneGooPlayWinLose is then skipped.
            SharedPreferences okprefs = getSharedPreferences(mPackageName, MODE_PRIVATE);
            String value = okprefs.getString(mPackageName, "");
            if (value.length() > 0) {
                String[] aVar = value.split(",");
                mWin = Integer.parseInt(aVar[0]);
                mLose = Integer.parseInt(aVar[1]);
                mVs = Integer.parseInt( aVar[2] );
                for( int iCnt = 0; iCnt < m_aTotalCnt.length; iCnt++ )
                    m_aTotalCnt[iCnt] = Integer.parseInt(aVar[3+iCnt]);
                doneGooPlayWinLose(mWin, mLose);
            }
        }
        catch(Exception e) {
        }

        mbGooLogin = false;
        // An instance that is not the task root returns before this and keeps no client, so signIn,
        // signOut and signInSilently check it for null.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Routes the hardware volume keys to the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height bands: at or under 700 pixels gives 0, under 1000 gives 200, under 1281 gives
        // 170, and taller gives 140. For example, 1920 gives 140 and 1280 gives 170.
        float fHeight = dm.heightPixels;
        if( fHeight <= 700 )
            mDlgDH = 0;
        else if( fHeight < 1000 )
            mDlgDH = 200;
        else if( fHeight < 1281 )
            mDlgDH = 170;
        else
            mDlgDH = 140;

        doneMiddleAdLoc( mDlgDH );

        mbUpdateWin     = false;
        // mAct is set only after the country and win/lose callbacks have run, because those calls
        // go straight to native code and do not need it.
        mAct = this;
        // All ad state starts empty; the views and the interstitial are created only later by
        // init_admob, once consent allows.
        adView = null;
        mAct.adHalfView = null;
        mAct.interstitial = null;
        mbBannerAdReady = false;
        mbMiddleAdReady = false;
        mbInterAdReady = false;

        bAdmobLoadOn = false;
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        moreManager = new MoreManager();
        moreManager.init(this, "AOS_PACKAGE", "webp", 1, strNCountry);

        gdprManager = new GdprManager();
        gdprManager.init(this);

        agrManager = new AgreeManager();
        agrManager.init(this);
    }

    @Override
    protected void onPause()
    {
        // Both ad views are paused before super.onPause and resumed after super.onResume; a null
        // view is skipped because ads may not be initialised yet.
        if (adView != null)
            adView.pause();
        if (adHalfView != null)
            adHalfView.pause();
        
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if (adView != null)
            adView.resume();
        if (adHalfView != null)
            adHalfView.resume();
        // Tries a silent sign-in on every resume; the outcome reaches native code through
        // onConnected or onDisconnected.
        signInSilently();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
        // Ad views are destroyed and nulled before super.onDestroy, so handler messages that
        // arrive later find null views. The static banner belongs to the instance that set mAct.
        if (mAct == this) {
            if (adView != null)
                adView.destroy();
            adView = null;
        }
        if (adHalfView != null)
            adHalfView.destroy();
        adHalfView = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the sign-in result is handled here. On failure the state is cleared and the
        // exception message is shown, or "Error..." when the message is empty.
        if (requestCode == RC_SIGN_IN)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected( account );
            }
            catch(ApiException apiException) {
                onDisconnected();
                String message = apiException.getMessage();
                if( message == null || message.isEmpty() ) {
                    message = "Error...";
                }
                doToastMessage( message );
            }
        }
        // Every request code, including the sign-in code, is also passed on to super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    ///////////////////  Admob Start ////////////////////////
    protected void createFullAd(){
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The load is started with mAct as the context.
            InterstitialAd.load(mAct, "ca-app-pub-0000000000000000/0000000001", adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            mbInterAdReady = false;
                            interstitial = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            interstitial = interstitialAd;
                            mbInterAdReady = true;

                            interstitial.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            super.onAdFailedToShowFullScreenContent(adError);
                                            // An ad that cannot be shown is dropped and the next
                                            // one is loaded.
                                            mbInterAdReady = false;
                                            // An ad that cannot be shown is dropped and a new one
                                            // is loaded at once.
                                            interstitial = null;
                                            createFullAd();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                            // Cleared as soon as the ad appears, so only the
                                            // dismissal callback below leads to the next load.
                                            mbInterAdReady = false;
                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            interstitial = null;
                                            createFullAd();
                                        }
                                    }
                            );
                        }
                    }
            );
        }
        catch ( Exception e ) {
            // If starting the load throws, the state is cleared so that MSG_FULLAD tries again
            // later.
            mbInterAdReady = false;
            interstitial = null;
        }
    }

    /////////////////////  Goo Start //////////////////////////
    private boolean isSignedIn() {
        // Both a stored account and the flag set by onConnected are required.
        return (GoogleSignIn.getLastSignedInAccount(this) != null) && mbGooLogin;
    }

    public void signIn()
    {
        // The client is null only on an instance that returned early from onCreate.
        if( mGoogleSignInClient != null )
            startActivityForResult( mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void signOut() {
        if( mGoogleSignInClient != null )
            mGoogleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "signOut(): success");
                    } else {
                        handleException(task.getException(), "signOut() failed!");
                    }

                    // Runs whether or not sign-out succeeded, so native code always receives 0
                    // once the task ends.
                    onDisconnected();
                }
            });
    }

    public void signInSilently()
    {
        // A failed silent sign-in calls onDisconnected, so native code receives 0 on every resume
        // while signed out.
        if( mGoogleSignInClient != null )
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        onConnected(task.getResult());
                    } else {
                        onDisconnected();
                    }
                }
            });
    }

    public void showLeaderboard()
    {
        // Needs an earlier onConnected to have set the client. Otherwise the call throws, and the
        // catch in handleMessage absorbs it.
        mLeaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            // Opened with RC_UNUSED, whose result onActivityResult does not
                            // inspect.
                            startActivityForResult(intent, RC_UNUSED);
                        }
                        catch( Exception e )
                        {

                        }
                    }
                })
                .addOnFailureListener(createFailureListener("leaderboards error"));
    }

    /**
     * Needs the achievements client set by onConnected, the same as showLeaderboard.
     */
    public void showAchievement()
    {
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            startActivityForResult(intent, RC_UNUSED);
                        }
                        catch( Exception e )
                        {

                        }
                    }
                })
                .addOnFailureListener(createFailureListener("achievements error"));
    }

    /**
     * Shows a toast only for an ApiException with a non-zero status, as in "signOut() failed!("
     * followed by the status text and ")"; any other exception is dropped silently.
     */
    private void handleException(Exception e, String details) {
        int status = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        String message;
        if (status != 0)
            message = details + "(" + GamesClientStatusCodes.getStatusCodeString(status) + ")";
        else
            return;

        doToastMessage(message);
    }

    /**
     * Skips the work when the same account object arrives again, for example from a later silent
     * sign-in. Otherwise it stores the account, attaches game popups to the GL view, rebuilds both
     * clients and sends 1 to native code.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        if (mSignedInAccount != googleSignInAccount) {
            mSignedInAccount = googleSignInAccount;
            GamesClient gamesClient = Games.getGamesClient(this, googleSignInAccount);
            gamesClient.setViewForPopups(getGLSurfaceView());
            mbGooLogin = true;

            mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
            mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
            mJniMsg[0] = J_GOO;
            mJniMsg[1] = 1;
            doneGooPlayMessage( mJniMsg );
            try {
                // Blocks the calling thread for 300 ms after native code has been notified.
                Thread.sleep(300);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears every piece of sign-in state and sends 0 to native code, even if it was already
     * signed out.
     */
    private void onDisconnected()
    {
        mbGooLogin = false;
        mSignedInAccount = null;
        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mJniMsg[0] = J_GOO;
        mJniMsg[1] = 0;
        doneGooPlayMessage( mJniMsg );
    }


    /**
     * Builds a failure listener that passes its exception to handleException with the given label.
     */
    private OnFailureListener createFailureListener(final String string) {
        return new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                handleException(e, string );
            }
        };
    }

    ////////////////// Goo End ///////////////////////////////
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        
        // Builds the surface that Cocos2dxActivity draws the game on.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 with 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        
        return glSurfaceView;
    }
    ////////////////////////////////////////////////////////////////
    /*cocos2d jni res*/
    public static void	doBroadCastStart()
    {

    }

    public static void	doMultiPlayRoomEnter()
    {
    }

    public static void	doReMutlPlayStart()
    {
    }

    public static void	doMutlPlayEnd()
    {

    }

    public static void	doPieceMove( int fromP, int toP, int fromD, int toD )
    {
    }

    public static void	doPromotion( int nPiece )
    {
    }

    public static void	doMultiPlayDelayEnd()
    {
    }

    public static void	doMutiPlayResult( int flag, int kAcivePlayer, int kStalemate, int kThreefold, int kInsuffcient, int kFiftymove,
                                          int kMate, int kDraw, int kResign, int kTimeout, int kDisconnect, int kAbort, int kPromote,
                                          boolean bCastling, boolean bCheck, boolean bEnpassant )
    {
    }
    
    /**
     * Posts MSG_RECOMMAND so the work runs on the main thread; if mAct is not set yet, the
     * exception is swallowed and nothing happens.
     */
    public static void doRecommand() {
        try {
            Message msg = Message.obtain(mAct.mHandler, MSG_RECOMMAND);
            mAct.mHandler.sendMessage(msg);
        }
        catch(Exception e) {

        }

    }
    
    /**
     * Posts MSG_PREMIUM for the handler to open the fixed store page.
     */
    public static void doPremium()
    {
        try {
            Message msg = Message.obtain( mAct.mHandler, MSG_PREMIUM);
            mAct.mHandler.sendMessage(msg);
        }
        catch(Exception e) {

        }

    }
    
    /**
     * Stores the id first and then posts, because the handler reads mstrPid only when the message
     * is handled.
     */
    public static void doGameCall( String desc )
    {
        try {
            mAct.mstrPid = desc;
            Message msg = Message.obtain( mAct.mHandler, MSG_MOREGAMES);
            mAct.mHandler.sendMessage(msg);
        }
        catch(Exception e) {

        }

    }
    
    /**
     * Posts MSG_FULLAD; whether an ad is shown or only loaded is decided later in the handler.
     */
    public static void doFullAdView()
    {
        try {
            Message msg = Message.obtain( mAct.mHandler, MSG_FULLAD );
            mAct.mHandler.sendMessage(msg);
        }
        catch(Exception e) {

        }

    }

    /**
     * true posts MSG_MIDDLEAD_ON and false posts MSG_MIDDLEAD_OFF.
     */
    public static void doMiddleAdView( boolean bVisible )
    {
        try {
            if ( bVisible ) {
                Message msg = Message.obtain(mAct.mHandler, MSG_MIDDLEAD_ON);
                mAct.mHandler.sendMessage(msg);
            }
            else {
                Message msg = Message.obtain(mAct.mHandler, MSG_MIDDLEAD_OFF);
                mAct.mHandler.sendMessage(msg);
            }
        }
        catch(Exception e) {

        }

    }

    /**
     * true posts MSG_BANNER_ON and false posts MSG_BANNER_OFF.
     */
    public static void doBannerAdView( boolean bVisible )
    {
        try {
            if ( bVisible ) {
                Message msg = Message.obtain( mAct.mHandler, MSG_BANNER_ON);
                mAct.mHandler.sendMessage(msg);
            }
            else {
                Message msg = Message.obtain( mAct.mHandler, MSG_BANNER_OFF);
                mAct.mHandler.sendMessage(msg);
            }
        }
        catch(Exception e) {

        }

    }

    /**
     * Posts MSG_HOME so the handler opens the home page.
     */
    public static void doHome()
    {
        try {
            Message msg = Message.obtain( mAct.mHandler, MSG_HOME);
            mAct.mHandler.sendMessage(msg);
        }
        catch(Exception e) {

        }

    }

    /**
     * Posts MSG_GOOLOGIN, which starts the interactive sign-in screen on the main thread.
     */
    public static void	doGooPlayLogIn()
    {
        try {
            Message msg = Message.obtain( mAct.mHandler, MSG_GOOLOGIN);
            mAct.mHandler.sendMessage(msg);
        }
        catch(Exception e) {

        }
    }

    /**
     * Posts MSG_LEADERBOARD, which opens the leaderboard screen on the main thread.
     */
    public static void	doLeaderboards()
    {
        try {
            Message msg = Message.obtain( mAct.mHandler, MSG_LEADERBOARD);
            mAct.mHandler.sendMessage(msg);
        }
        catch(Exception e) {

        }
    }

    /**
     * Posts MSG_ACHIEVEMENT, which opens the achievements screen on the main thread.
     */
    public static void	doAchievement()
    {
        try {
            Message msg = Message.obtain( mAct.mHandler, MSG_ACHIEVEMENT);
            mAct.mHandler.sendMessage(msg);
        }
        catch(Exception e) {

        }
    }

    /**
     * Posts MSG_GOOLOGOUT, which signs out and notifies native code right away.
     */
    public static void	doGooPlayLogOut()
    {
        try {
            Message msg = Message.obtain( mAct.mHandler, MSG_GOOLOGOUT);
            mAct.mHandler.sendMessage(msg);
        }
        catch(Exception e) {

        }
    }

    /**
     * Runs the toast through runOnUiThread because a Toast must be created on the UI thread, and
     * this method can be called from other threads.
     */
    public static void	doToastMessage( final String str )
    {
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText( mAct, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    ///////////////////////////////// 전면 배너////////////////////
    public void init_admob() {
        if( bAdmobLoadOn )
            return;
        bAdmobLoadOn = true;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    // Logs each mediation adapter's description and latency.
                    Log.d("MyApp", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency()));
                }

                adView = new AdView(mAct);

                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                // Adds the banner on top of the GL view.
                addContentView(adView, params);

                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Raises the banner above the other content views when an ad arrives.
                        adView.bringToFront();
                        mbBannerAdReady = true;
                    }
                });

                // The banner ends hidden; it appears only through MSG_BANNER_ON or
                // MSG_MIDDLEAD_OFF.
                adView.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);

                adHalfView = new AdView(mAct);

                adHalfView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adHalfView.setAdUnitId( MY_AD_MIDDLE_UNIT_ID );
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                addContentView( adHalfView, params2 );
                if( adHalfView != null ) {
                    adHalfView.refreshDrawableState();
                    AdRequest adRequest2 = new AdRequest.Builder()
                            .build();
                    adHalfView.loadAd(adRequest2);

                    adHalfView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            mbMiddleAdReady = true;
                        }

                    });
                    // The rectangle also starts hidden, with its ad already requested, so
                    // MSG_MIDDLEAD_ON can show it once loaded.
                    adHalfView.setVisibility(View.GONE);
                }
                // The first interstitial load starts only after the SDK has initialised.
                createFullAd();
            }
        });
    }

    public final boolean _ump_debug = false;
    public ConsentInformation consentInformation;
    /**
     * False while a consent request is in progress; native code polls it through
     * ump_getConsentProcessEnd.
     */
    public boolean consentProcessEnd = false;
    /**
     * Built on the main thread during field initialisation, so posted runnables run on the UI
     * thread.
     */
    public Handler mUmpHandler = new Handler();
    /**
     * Posts the privacy options form to the UI thread; any form error is ignored.
     */
    public void showPrivacyOptions() {
        if( mUmpHandler != null )
        mUmpHandler.post(new Runnable() {
            public void run() {
                UserMessagingPlatform.showPrivacyOptionsForm(mAct, formError -> {});
            }
        });
    }

    /**
     * Starts a consent update. After the update, the consent form is shown if required, then ads
     * start if allowed and the process is marked finished. An update error also marks it finished.
     * init_admob can be reached both here and in the callback; its bAdmobLoadOn guard makes the
     * second call return at once.
     */
    public void consentRequest() {
        consentProcessEnd = false;
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(mAct)
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();
        // Must be assigned before getConsentOn can work; until then that method throws and
        // ump_getConsentOn returns false.
        consentInformation = UserMessagingPlatform.getConsentInformation(mAct);
        consentInformation.requestConsentInfoUpdate(
                mAct, params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            mAct,
                            loadAndShowError -> {
                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    mAct.init_admob();
                                }
                                consentProcessEnd = true;
                            });

                }, requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(TAG, String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                    consentProcessEnd = true;
                });

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            mAct.init_admob();
            // Marks the process finished right away, so polling can report it done while the
            // update above is still pending.
            consentProcessEnd = true;
        }
    }

    public boolean getConsentProcessEnd() {
        return consentProcessEnd;
    }

    /**
     * True when the consent library reports that a privacy options entry point is required.
     */
    public boolean getConsentOn() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Static wrappers for native code; any exception, such as mAct or consentInformation still
     * being null, is swallowed, and the boolean versions then return false.
     */
    public static void ump_showPrivacyOptions(){
        try {
            mAct.showPrivacyOptions();
        }catch (Exception e){
        }
    }
    public static void ump_consentRequest(){
        try {
            mAct.consentRequest();
        }catch (Exception e){
        }
    }
    public static boolean ump_getConsentProcessEnd(){
        boolean res = false;
        try {
            res = mAct.getConsentProcessEnd();
        }catch (Exception e){
        }
        return res;
    }
    public static boolean ump_getConsentOn(){
        boolean res = false;
        try {
            res = mAct.getConsentOn();
        }catch (Exception e){
        }
        return res;
    }

}
