/*
 * Drives one WorldOfChess activity through a scripted session and prints what happens. System
 * properties set the network country, the saved record and the screen height before the activity
 * is set up. Each step of -Dsteps then calls one static bridge, answers the sign-in screen, pauses
 * and resumes, sets the interstitial fill or moves the clock forward. After the start and after
 * each step, report drains the main looper and prints only what changed since the previous report,
 * keeping its place in mSeen and mLastToast between calls.
 */
package com.evvolia.worldofchess.wgmf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts WorldOfChess under Robolectric and plays the native game's part: it calls the bridges named
 * in -Dsteps and prints what each step brought about. Left out of `mvn test`; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldOfChessRun
{
    /**
     * Number of log lines already printed for each tag, in the order of the tags array in report;
     * subList starts from these counts so earlier lines are not printed again.
     */
    private final int[] mSeen = new int[3];
    /**
     * The toast printed last. The shadow keeps returning the latest toast after later steps, so it
     * is compared by identity to avoid printing it again.
     */
    private Toast mLastToast = null;

    @Test
    public void run()
    {
        Context context = RuntimeEnvironment.getApplication();
        String country = System.getProperty( "country" );
        if( country != null )
            shadowOf( (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE ) ).setNetworkCountryIso( country );
        String record = System.getProperty( "record" );
        if( record != null )
            context.getSharedPreferences( context.getPackageName(), Context.MODE_PRIVATE ).edit().putString( context.getPackageName(), record ).commit();
        String height = System.getProperty( "height" );
        // Must run before buildActivity; for example -Dheight=470 sets the qualifier h470dp, the
        // screen height in dp.
        if( height != null )
            RuntimeEnvironment.setQualifiers( "h" + height + "dp" );

        ActivityController<WorldOfChess> controller = Robolectric.buildActivity( WorldOfChess.class ).setup();
        WorldOfChess act = controller.get();
        report( act, "start", null );
        // Steps are separated by ";", for example "ump_consentRequest; doBannerAdView true; wait
        // 61"; with no property the single empty step is skipped and only the start is reported.
        for( String step : System.getProperty( "steps", "" ).split( ";" ) ) {
            step = step.trim();
            if( step.isEmpty() )
                continue;
            String[] words = step.split( " ", 2 );
            // A step with no space gets "", so "doBannerAdView" alone passes false, while "wait"
            // alone throws NumberFormatException.
            String arg = words.length > 1 ? words[1] : "";
            String returned = null;
            switch( words[0] ) {
                case "doRecommand": WorldOfChess.doRecommand(); break;
                case "doHome": WorldOfChess.doHome(); break;
                case "doPremium": WorldOfChess.doPremium(); break;
                case "doGameCall": WorldOfChess.doGameCall( arg ); break;
                case "doGooPlayLogIn": WorldOfChess.doGooPlayLogIn(); break;
                case "doGooPlayLogOut": WorldOfChess.doGooPlayLogOut(); break;
                case "doLeaderboards": WorldOfChess.doLeaderboards(); break;
                case "doAchievement": WorldOfChess.doAchievement(); break;
                case "doFullAdView": WorldOfChess.doFullAdView(); break;
                case "doBannerAdView": WorldOfChess.doBannerAdView( Boolean.parseBoolean( arg ) ); break;
                case "doMiddleAdView": WorldOfChess.doMiddleAdView( Boolean.parseBoolean( arg ) ); break;
                case "doToastMessage": WorldOfChess.doToastMessage( arg ); break;
                case "ump_consentRequest": WorldOfChess.ump_consentRequest(); break;
                // Concatenating with "" turns the boolean into "true" or "false"; other steps
                // leave returned null, so report prints no returned line for them.
                case "ump_getConsentProcessEnd": returned = "" + WorldOfChess.ump_getConsentProcessEnd(); break;
                case "ump_getConsentOn": returned = "" + WorldOfChess.ump_getConsentOn(); break;
                case "ump_showPrivacyOptions": WorldOfChess.ump_showPrivacyOptions(); break;
                case "signin":
                    // The sign-in screen answers: with an account it is OK, without one cancelled.
                    Intent result = new Intent();
                    if( !arg.isEmpty() )
                        result.putExtra( "googleSignInAccount", arg );
                    // The answer comes back as the result of a GOOGLE_SIGN_IN request, the same
                    // action the sign-in client starts.
                    shadowOf( act ).receiveResult( new Intent( "com.google.android.gms.auth.GOOGLE_SIGN_IN" ),
                            arg.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result );
                    break;
                case "resume": controller.pause().resume(); break;
                // This sets the static flag on the InterstitialAd stub, so every later load fails
                // until a "noFill false" step.
                case "noFill": InterstitialAd.noFill = Boolean.parseBoolean( arg ); break;
                // Moves the main looper's clock forward by arg minutes and runs any tasks that
                // fall due; "wait 61" goes past the interstitial stub's one-hour expiry.
                case "wait": shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMinutes( Long.parseLong( arg ) ) ); break;
                // An unknown step stops the run and fails the test, so no later steps are
                // reported.
                default: throw new IllegalArgumentException( "unknown step: " + step );
            }
            report( act, step, returned );
        }
    }

    /** Lets the main looper run, then prints what is new since the last report. */
    private void report( WorldOfChess act, String step, String returned )
    {
        // Runs the tasks the stubs posted, such as ad loads and their callbacks, so their results
        // are printed with the step that caused them.
        shadowOf( Looper.getMainLooper() ).idle();
        System.out.println( "after " + step + ":" );
        if( returned != null )
            System.out.println( "  returned " + returned );
        String[] tags = { "MyGame", "Ads", "UMP" };
        for( int i = 0; i < tags.length; i++ ) {
            List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag( tags[i] );
            for( ShadowLog.LogItem item : items.subList( mSeen[i], items.size() ) )
                System.out.println( "  " + tags[i] + ": " + item.msg );
            mSeen[i] = items.size();
        }
        List<String> started = new ArrayList<>();
        // The shadow returns the newest started intent first, so inserting each one at the front
        // prints them in the order they were started.
        for( Intent itn; ( itn = shadowOf( act ).getNextStartedActivity() ) != null; )
            started.add( 0, "  started " + itn.getAction() + ( itn.getData() != null ? " " + itn.getData() : "" ) );
        started.forEach( System.out::println );
        if( ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != mLastToast ) {
            mLastToast = ShadowToast.getLatestToast();
            System.out.println( "  toast: " + ShadowToast.getTextOfLatestToast() );
        }
        ViewGroup content = act.findViewById( android.R.id.content );
        StringBuilder visible = new StringBuilder();
        for( int i = 0; i < content.getChildCount(); i++ ) {
            View child = content.getChildAt( i );
            // Only visible AdView children directly under the content view are counted. The banner
            // is recognised as the static WorldOfChess.adView, and any other AdView is reported as
            // the medium rectangle.
            if( child instanceof AdView && child.getVisibility() == View.VISIBLE )
                visible.append( child == WorldOfChess.adView ? " banner" : " medium-rectangle" );
        }
        System.out.println( "  ads visible:" + ( visible.length() > 0 ? visible : " none" ) );
    }
}
