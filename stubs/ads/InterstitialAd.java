// Stand-in for an interstitial-ad service, which is not rebuilt here: it loads and shows no ad,
// and only logs what it is asked to do.
package ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void load() {
        Log.i("InterstitialAd", "load");
    }

    public void show() {
        Log.i("InterstitialAd", "show");
    }
}
