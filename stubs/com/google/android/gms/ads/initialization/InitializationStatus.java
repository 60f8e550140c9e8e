// Stand-in for the ads library's set-up status (see AdView).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
