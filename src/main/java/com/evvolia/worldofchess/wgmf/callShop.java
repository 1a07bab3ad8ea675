package com.evvolia.worldofchess.wgmf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open Google Play: a product's page, or the maker's page.
 */
public class callShop
{
    public static Intent shopProductGoogle( String pid )
    {
        return new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + pid ) );
    }

    /**
     * The maker's page in the Play Store app, or on the web when no installed app opens it.
     */
    public static Intent shopHomepageGoogle( Activity act )
    {
        Intent itn = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://search?q=pub:Evvolia" ) );
        if( itn.resolveActivity( act.getPackageManager() ) == null )
            itn.setData( Uri.parse( "https://play.google.com/store/search?q=pub:Evvolia" ) );
        return itn;
    }
}
