// Stand-in for the ads library's load error (see AdView).
package com.google.android.gms.ads;

public class LoadAdError {
}
