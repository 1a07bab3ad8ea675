// Stand-in for the maker's shared library (in no registry): it keeps what it is given.
package com.evvolia.util;

import android.app.Activity;

public class MoreManager {
    public Activity act;
    public String platform;
    public String imageType;
    public int mode;
    public String country;

    public void init(Activity act, String platform, String imageType, int mode, String country) {
        this.act = act;
        this.platform = platform;
        this.imageType = imageType;
        this.mode = mode;
        this.country = country;
    }
}
