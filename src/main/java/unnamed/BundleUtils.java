package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

public class BundleUtils {

    public static Bundle[] getBundleArray(Bundle bundle, String key) {
        // A stored Parcelable[] that is not a Bundle[] is copied into a Bundle[]
        // and written back under the same key.

        Parcelable[] rawBundles = bundle.getParcelableArray(key);
        Bundle[] bundles;

        if (!(rawBundles instanceof Bundle[]) && rawBundles != null) {
            bundles = Arrays.copyOf(rawBundles, rawBundles.length, Bundle[].class);
            bundle.putParcelableArray(key, bundles);
        } else {
            bundles = (Bundle[]) rawBundles;
        }

        return bundles;
    }

}
