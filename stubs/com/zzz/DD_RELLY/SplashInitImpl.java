// Stand-in for an outside start-up hook library: does nothing here.
package com.zzz.DD_RELLY;

import android.content.Context;

public class SplashInitImpl {

    public SplashInitImpl(String value, Context context) {
    }
}
