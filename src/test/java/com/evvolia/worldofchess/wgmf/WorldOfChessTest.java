package com.evvolia.worldofchess.wgmf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WorldOfChessTest
{
    private static List<String> logs( String tag )
    {
        List<String> lines = new ArrayList<>();
        for( ShadowLog.LogItem item : ShadowLog.getLogsForTag( tag ) )
            lines.add( item.msg );
        return lines;
    }

    private static WorldOfChess start( String country, String record )
    {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf( (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE ) ).setNetworkCountryIso( country );
        String pkg = context.getPackageName();
        context.getSharedPreferences( pkg, Context.MODE_PRIVATE ).edit().putString( pkg, record ).commit();
        return Robolectric.buildActivity( WorldOfChess.class ).setup().get();
    }

    @Test
    @Config(qualifiers = "h1080dp")
    public void startSendsCountryRecordAndHeightBand()
    {
        start( "kr", "5,2,7,0,1,2,3,4,5,6,7,8,9,10" );
        assertEquals( List.of( "doneCountryCode 1", "doneGooPlayWinLose 5 2", "doneMiddleAdLoc 170" ), logs( "MyGame" ).subList( 0, 3 ) );
    }
}
