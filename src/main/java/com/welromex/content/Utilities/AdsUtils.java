/*
 * Puts a Google Mobile Ads native express view into a caller's RelativeLayout, picking the ad unit
 * from the list that NailSpaApplication holds. The two-argument overload always checks the
 * company's show-ads flag, while the three-argument one lets the caller skip that check. Units are
 * scanned in list order, and a unit without a platform counts as an Android unit.
 */
package com.welromex.content.Utilities;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.welromex.content.object.AdUnit;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.List;

/**
 * Shows the company's AdMob ad (its first Android native ad unit) in a layout.
 */
public class AdsUtils {

    public static void loadAdModGoogle(Context context, RelativeLayout adsView) {
        loadAdModGoogle(context, adsView, true);
    }

    /**
     * Puts a full-width ad into adsView, replacing what it held. With checkActivated the ad is only
     * shown when the company shows mobile ads.
     */
    public static void loadAdModGoogle(Context context, RelativeLayout adsView, boolean checkActivated) {
        // Returns without any change when there is no container, or when ads are switched off and
        // the check was asked for.
        if (adsView == null || (checkActivated && !NailSpaApplication.getInstance().isShowMobileAds())) {
            return;
        }
        List<AdUnit> adUnits = NailSpaApplication.getInstance().getAdUnits();
        // A company without ad units leaves the layout untouched, so whatever it held before
        // stays.
        if (adUnits == null) {
            return;
        }
        for (AdUnit adUnit : adUnits) {
            // The format is compared case-insensitively; a null platform means the unit is not
            // limited to one platform.
            if (AdUnit.NATIVE.equalsIgnoreCase(adUnit.getFormat())
                    && (adUnit.getPlatform() == null || AdUnit.ANDROID.equalsIgnoreCase(adUnit.getPlatform()))) {
                NativeExpressAdView adView = new NativeExpressAdView(context);
                // The width fills the parent; the height is the one the unit reports for this
                // context.
                adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, adUnit.getHeightNative(context)));
                adView.setAdUnitId(adUnit.getAdvId());
                // Clearing first keeps a single ad in the layout when this is called again.
                adsView.removeAllViews();
                adsView.addView(adView);
                // The ads SDK needs the size and the unit id to be set before loadAd, which is why
                // they come first.
                adView.loadAd(new AdRequest.Builder().build());
                // Only the first matching unit is used; later matches are never looked at.
                return;
            }
        }
    }
}
