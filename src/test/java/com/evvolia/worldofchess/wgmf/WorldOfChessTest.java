/*
 * Checks WorldOfChess's static bridges under Robolectric with stubbed ad and sign-in services. The
 * tests assert on the log lines under the tags MyGame, Ads and UMP, on started intents, on toasts
 * and on ad view visibility. Each test begins with start, which sets the country and the record
 * before setup and then runs the main looper. The stubs deliver ad loads and other answers through
 * posted tasks, so a test calls idle before reading results. started removes the intents it
 * returns, so each call sees only the intents started since the previous call.
 */
package com.evvolia.worldofchess.wgmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1080dp")
public class WorldOfChessTest
{
    /**
     * Ad unit ids as the Ads stubs log them; the tests expect loads in the order banner, middle,
     * full.
     */
    private static final String BANNER = "ca-app-pub-0000000000000000/0000000003";
    private static final String MIDDLE = "ca-app-pub-0000000000000000/0000000002";
    private static final String FULL = "ca-app-pub-0000000000000000/0000000001";

    /**
     * Returns only the messages for the tag; ShadowLog keeps them until a test clears it.
     */
    private static List<String> logs( String tag )
    {
        List<String> lines = new ArrayList<>();
        for( ShadowLog.LogItem item : ShadowLog.getLogsForTag( tag ) )
            lines.add( item.msg );
        return lines;
    }

    private static void idle()
    {
        shadowOf( Looper.getMainLooper() ).idle();
    }

    /**
     * The country and record are set before setup() so the activity sees them at start. An empty
     * record is stored as "", not left unset.
     */
    private static ActivityController<WorldOfChess> start( String country, String record )
    {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf( (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE ) ).setNetworkCountryIso( country );
        String pkg = context.getPackageName();
        context.getSharedPreferences( pkg, Context.MODE_PRIVATE ).edit().putString( pkg, record ).commit();
        ActivityController<WorldOfChess> controller = Robolectric.buildActivity( WorldOfChess.class ).setup();
        // Runs the tasks posted during startup, so the start logs are complete before the caller
        // reads them.
        idle();
        return controller;
    }

    /** Each activity started since the last call, as "action data". */
    private static List<String> started( Activity act )
    {
        List<String> intents = new ArrayList<>();
        // The shadow returns the newest intent first; inserting at the front keeps the order they
        // were started in. An intent with no data shows as "action null".
        for( Intent itn; ( itn = shadowOf( act ).getNextStartedActivity() ) != null; )
            intents.add( 0, itn.getAction() + " " + itn.getData() );
        return intents;
    }

    /** The started sign-in screen answers: with an account it is OK, without one cancelled. */
    private static void signIn( WorldOfChess act, String account )
    {
        WorldOfChess.doGooPlayLogIn();
        idle();
        // This assertion also consumes the sign-in intent, so a later started() call in the test
        // does not see it.
        assertEquals( List.of( "com.google.android.gms.auth.GOOGLE_SIGN_IN null" ), started( act ) );
        Intent result = new Intent();
        if( account != null )
            result.putExtra( "googleSignInAccount", account );
        shadowOf( act ).receiveResult( new Intent( "com.google.android.gms.auth.GOOGLE_SIGN_IN" ),
                account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result );
        idle();
    }

    private static boolean visible( View view )
    {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void startSendsCountryRecordAndHeightBand()
    {
        // The record is a comma-separated list; the first two values reach native as
        // "doneGooPlayWinLose 5 2".
        WorldOfChess act = start( "kr", "5,2,7,0,1,2,3,4,5,6,7,8,9,10" ).get();
        assertEquals( List.of( "doneCountryCode 1", "doneGooPlayWinLose 5 2", "doneMiddleAdLoc 170" ), logs( "MyGame" ).subList( 0, 3 ) );
        // Index 10 is expected to hold 10, the record's last value.
        assertEquals( 10, act.m_aTotalCnt[10] );
        // Startup must set the keep-screen-on window flag.
        assertTrue( ( act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ) != 0 );
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void startWithoutUsableRecordOnShortScreen()
    {
        // Neither an empty record nor one with a non-number ("x") produces a doneGooPlayWinLose
        // line. The log is cleared on each pass so that each start is checked alone.
        for( String record : new String[] { "", "5,2,x" } ) {
            ShadowLog.clear();
            start( "us", record );
            assertEquals( List.of( "doneCountryCode 0", "doneMiddleAdLoc 0", "doneGooPlayMessage g 0" ), logs( "MyGame" ) );
        }
        // Band 0: the medium rectangle never replaces the banner.
        WorldOfChess.ump_consentRequest();
        idle();
        WorldOfChess.doBannerAdView( true );
        WorldOfChess.doMiddleAdView( true );
        idle();
        assertTrue( visible( WorldOfChess.adView ) );
        // Each ad unit loads once. Showing the banner and then the medium rectangle adds no loads.
        assertEquals( List.of( "load " + BANNER, "load " + MIDDLE, "load " + FULL ), logs( "Ads" ) );
    }

    @Test
    public void resumeSignsInSilentlyAndLifecycleReachesAdViews()
    {
        ActivityController<WorldOfChess> controller = start( "us", "" );
        signIn( controller.get(), "alice" );
        WorldOfChess.ump_consentRequest();
        idle();
        // Clearing here drops the loads from consent, so the Ads log below starts with the pause
        // from the next line.
        ShadowLog.clear();
        controller.pause().resume();
        idle();
        // The account kept by signIn is still there on resume, so native hears g 1 without the
        // sign-in screen.
        assertEquals( List.of( "doneGooPlayMessage g 1" ), logs( "MyGame" ) );
        controller.pause().stop().destroy();
        // The first pause and resume come from the pause().resume() above; the second pause, then
        // destroy, come from the shutdown. The banner always comes before the middle ad.
        assertEquals( List.of( "pause " + BANNER, "pause " + MIDDLE, "resume " + BANNER, "resume " + MIDDLE,
                "pause " + BANNER, "pause " + MIDDLE, "destroy " + BANNER, "destroy " + MIDDLE ), logs( "Ads" ) );
    }

    @Test
    public void storePagesOpen()
    {
        WorldOfChess act = start( "us", "" ).get();
        WorldOfChess.doRecommand();
        WorldOfChess.doHome();
        WorldOfChess.doPremium();
        WorldOfChess.doGameCall( "com.example.go" );
        idle();
        String web = "android.intent.action.VIEW https://play.google.com/store/search?q=pub:Evvolia";
        assertEquals( List.of( web, web, "android.intent.action.VIEW market://details?id=com.evvolia.chess.wgmf",
                "android.intent.action.VIEW market://details?id=com.example.go" ), started( act ) );
    }

    @Test
    public void homePageOpensInPlayStoreAppWhenInstalled()
    {
        WorldOfChess act = start( "us", "" ).get();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registering a resolver for the market search intent makes resolveActivity non-null, so
        // callShop.shopHomepageGoogle keeps the market URI.
        shadowOf( act.getPackageManager() ).addResolveInfoForIntent(
                new Intent( Intent.ACTION_VIEW, Uri.parse( "market://search?q=pub:Evvolia" ) ), store );
        WorldOfChess.doHome();
        idle();
        assertEquals( List.of( "android.intent.action.VIEW market://search?q=pub:Evvolia" ), started( act ) );
    }

    @Test
    public void signInTellsNative()
    {
        WorldOfChess act = start( "us", "" ).get();
        // Clearing drops the startup lines, so only the sign-in result's line is left to check.
        ShadowLog.clear();
        signIn( act, "alice" );
        assertEquals( List.of( "doneGooPlayMessage g 1" ), logs( "MyGame" ) );
        assertTrue( act.mbGooLogin );
    }

    @Test
    public void cancelledSignInTellsNativeAndToasts()
    {
        WorldOfChess act = start( "us", "" ).get();
        ShadowLog.clear();
        signIn( act, null );
        assertEquals( List.of( "doneGooPlayMessage g 0" ), logs( "MyGame" ) );
        // A cancelled answer also shows a toast; the test expects exactly the text "16: ".
        assertEquals( "16: ", ShadowToast.getTextOfLatestToast() );
    }

    @Test
    public void signOutTellsNativeAtOnceAndWhenDone()
    {
        WorldOfChess act = start( "us", "" ).get();
        signIn( act, "alice" );
        ShadowLog.clear();
        WorldOfChess.doGooPlayLogOut();
        // runOneTask runs only the first posted task. Native has already been told g 0 before the
        // sign-out completes; idle then delivers a second g 0.
        shadowOf( Looper.getMainLooper() ).runOneTask();
        assertEquals( List.of( "doneGooPlayMessage g 0" ), logs( "MyGame" ) );
        idle();
        assertEquals( List.of( "doneGooPlayMessage g 0", "doneGooPlayMessage g 0" ), logs( "MyGame" ) );
        assertFalse( act.mbGooLogin );
    }

    @Test
    public void leaderboardsAndAchievementsOpenWhenSignedIn()
    {
        WorldOfChess act = start( "us", "" ).get();
        signIn( act, "alice" );
        WorldOfChess.doLeaderboards();
        WorldOfChess.doAchievement();
        idle();
        assertEquals( List.of( "com.google.android.gms.games.VIEW_LEADERBOARDS null",
                "com.google.android.gms.games.SHOW_ACHIEVEMENTS null" ), started( act ) );
    }

    @Test
    public void leaderboardsAndAchievementsSignedOut()
    {
        WorldOfChess act = start( "us", "" ).get();
        WorldOfChess.doLeaderboards();
        WorldOfChess.doAchievement();
        idle();
        // Signed out from the start, neither screen opens and no toast is shown.
        assertEquals( List.of(), started( act ) );
        assertNull( ShadowToast.getLatestToast() );
        // Signed out while the client is still held: the failure is toasted.
        signIn( act, "alice" );
        // The sign-in client from signIn is still held here, so the request reaches the service
        // and fails with SIGN_IN_REQUIRED, which is shown as a toast.
        WorldOfChess.doGooPlayLogOut();
        WorldOfChess.doLeaderboards();
        idle();
        assertEquals( List.of(), started( act ) );
        assertEquals( "leaderboards error(SIGN_IN_REQUIRED)", ShadowToast.getTextOfLatestToast() );
    }

    @Test
    public void consentGatheredStartsAds()
    {
        start( "us", "" );
        assertFalse( WorldOfChess.ump_getConsentOn() );
        // Both flags are false until ump_consentRequest has run and its posted work has finished.
        assertFalse( WorldOfChess.ump_getConsentProcessEnd() );
        WorldOfChess.ump_consentRequest();
        idle();
        assertTrue( WorldOfChess.ump_getConsentProcessEnd() );
        assertTrue( WorldOfChess.ump_getConsentOn() );
        assertEquals( List.of( "load " + BANNER, "load " + MIDDLE, "load " + FULL ), logs( "Ads" ) );
        WorldOfChess.ump_showPrivacyOptions();
        idle();
        // The consent form comes before the privacy options form, one line each.
        assertEquals( List.of( "consent form", "privacy options form" ), logs( "UMP" ) );
        // A second start with consent kept starts the ads at once.
        WorldOfChess act = start( "us", "" ).get();
        WorldOfChess.ump_consentRequest();
        assertTrue( act.bAdmobLoadOn );
        assertTrue( WorldOfChess.ump_getConsentProcessEnd() );
    }

    @Test
    public void adsShowAndSwap()
    {
        start( "us", "" );
        WorldOfChess.ump_consentRequest();
        idle();
        View banner = WorldOfChess.adView;
        // The banner exists after consent but stays hidden until doBannerAdView(true).
        assertFalse( visible( banner ) );
        WorldOfChess.doBannerAdView( true );
        idle();
        assertTrue( visible( banner ) );
        WorldOfChess.doMiddleAdView( true );
        idle();
        ViewGroup content = (ViewGroup) banner.getParent();
        View middle = null;
        // The middle ad is the other AdView under the same parent as the banner.
        for( int i = 0; i < content.getChildCount(); i++ )
            if( content.getChildAt( i ) instanceof AdView && content.getChildAt( i ) != banner )
                middle = content.getChildAt( i );
        assertFalse( visible( banner ) );
        assertTrue( visible( middle ) );
        WorldOfChess.doMiddleAdView( false );
        idle();
        assertTrue( visible( banner ) );
        assertFalse( visible( middle ) );
        ShadowLog.clear();
        WorldOfChess.doFullAdView();
        idle();
        // Each show is followed at once by a new load, so an ad is ready for the next request.
        assertEquals( List.of( "show " + FULL, "load " + FULL ), logs( "Ads" ) );
        // After a load that found no ad, the next request loads again.
        InterstitialAd.noFill = true;
        ShadowLog.clear();
        WorldOfChess.doFullAdView();
        idle();
        InterstitialAd.noFill = false;
        WorldOfChess.doFullAdView();
        idle();
        WorldOfChess.doFullAdView();
        idle();
        // Trace: the first call shows the ready ad and starts a load that fails while noFill is
        // set. The second call has no ad, so it only loads. The third call shows that ad and loads
        // again.
        assertEquals( List.of( "show " + FULL, "load " + FULL, "load " + FULL, "show " + FULL, "load " + FULL ), logs( "Ads" ) );
        // An ad that expired fails to show and is replaced by a new load.
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMinutes( 61 ) );
        ShadowLog.clear();
        WorldOfChess.doFullAdView();
        idle();
        WorldOfChess.doFullAdView();
        idle();
        assertEquals( List.of( "show failed " + FULL, "load " + FULL, "show " + FULL, "load " + FULL ), logs( "Ads" ) );
    }

    @Test
    public void toastShowsText()
    {
        start( "us", "" );
        WorldOfChess.doToastMessage( "hello" );
        idle();
        assertEquals( "hello", ShadowToast.getTextOfLatestToast() );
    }
}
