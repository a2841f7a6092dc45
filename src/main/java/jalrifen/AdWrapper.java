/*
 * Wraps AdMob ads. An instance loads one interstitial at a time and listens to its load events,
 * and a static helper builds a smart banner and adds it to the bottom of a relative or linear
 * layout. Call loadInterstitialAd before showInterstitialAd. onAdLoaded and onAdFailedToLoad
 * record the outcome in fields that showInterstitialAd reads. With showAdWhenLoaded(true),
 * onAdLoaded shows the ad itself, and showInterstitialAd then returns false without showing
 * anything.
 */
package jalrifen;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.jetbrains.annotations.Nullable;

public class AdWrapper extends AdListener{

    /**
     * Each new load resets this to false, and only onAdLoaded sets it true, so it describes the
     * current interstitial.
     */
    private boolean intAdLoaded = false;
    /**
     * Holds the last code from onAdFailedToLoad. Until a failure arrives, showInterstitialAd logs
     * this initial value.
     */
    private int adErrorCode = -60;
    private boolean alwaysShow= false;

    private Context mContext;
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Read when the request is built, so setTestDevice must come before loadInterstitialAd to have
     * any effect. Null or empty gives a plain request.
     */
    private String testDeviceId;

    public AdWrapper(Context context) {
        this.mContext= context;
    }

    public AdWrapper loadInterstitialAd(String intAdId){
        intAdLoaded = false;
        // Every call creates a fresh InterstitialAd and replaces the previous reference.
        interstitialAd= new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(intAdId);
        AdRequest adRequest;
        if(testDeviceId==null || testDeviceId.isEmpty()) {
            adRequest = new AdRequest.Builder()
                    .build();
        }
        else{
            adRequest = new AdRequest.Builder()
                    .addTestDevice(testDeviceId)
                    .build();
        }
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(this);
        return this;
    }

    public void showAdWhenLoaded(boolean alwaysShow){
        this.alwaysShow=alwaysShow;
    }

    /**
     * Returns true only when it has called show(). It returns false when auto-show mode is on, or
     * when no ad has loaded yet, in which case it also logs the last error code.
     */
    public boolean showInterstitialAd() {
        if(alwaysShow)
            return false;

        if(intAdLoaded){
            interstitialAd.show();
            return true;
        }else{
            Log.e("AdWrapper ", " Ad Failed To Load Code = "+adErrorCode);
            return false;
        }
    }
    @Override
    public void onAdLoaded() {
        intAdLoaded=true;
        if(alwaysShow)
            interstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.adErrorCode=errorCode;
    }

    public void setTestDevice(String deviceId) {
        this.testDeviceId= deviceId;
    }

    /**
     * The banner starts loading only after it has been added to the root. Any other root type just
     * logs, and no request is made. The banner's listener only logs outcomes.
     */
    public static void loadBannerAd(View rootView, String bannerId, @Nullable String testDevice) {
        final AdView adView = new AdView(rootView.getContext());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(bannerId);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("Ad Wrapper"," Ad is Loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("Ad Wrapper","Ad Failed to load code = "+errorCode);
            }
        });
        AdRequest adRequest;
        if(testDevice==null || testDevice.isEmpty())
            adRequest = new AdRequest.Builder().build();
        else
            adRequest = new AdRequest.Builder().addTestDevice(testDevice).build();

        if(rootView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout) rootView).addView(adView, params);
            adView.loadAd(adRequest);
        }else if(rootView instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity= Gravity.BOTTOM;
            ((LinearLayout) rootView).addView(adView, params);
            adView.loadAd(adRequest);
        }else{
            Log.e("AdWrapper ", " Layout not supported");
        }
    }

}
