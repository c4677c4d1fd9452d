// Stand-in for the store's billing client: there is no store here, so it answers unpaid. The store
// is unavailable, purchases are not supported and fail, and nothing is owned. Only a test may make
// the store available with enableStoreForTest(); a purchase then succeeds.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.HashSet;
import java.util.Set;

public class BillingHelper {

    /** The callbacks of the billing client. */
    public interface BillingHandler {
        void onBillingInitialized();

        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);
    }

    public static class SkuDetails {
        public final String price;

        SkuDetails(String price) {
            this.price = price;
        }
    }

    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static boolean storeAvailable;

    private final BillingHandler handler;
    private final Set<String> owned = new HashSet<>();

    public BillingHelper(Context context, String licenseKey, BillingHandler handler) {
        this.handler = handler;
    }

    /** For tests only: makes the store available and its items purchasable (false restores the default). */
    public static void enableStoreForTest(boolean available) {
        storeAvailable = available;
    }

    public static boolean isServiceAvailable(Context context) {
        return storeAvailable;
    }

    public void initialize() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    public boolean isPurchaseSupported() {
        return storeAvailable;
    }

    public boolean purchase(Activity activity, String productId) {
        if (!storeAvailable) {
            handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
            return false;
        }
        owned.add(productId);
        handler.onProductPurchased(productId, new TransactionDetails());
        return true;
    }

    public void loadOwnedProducts() {
    }

    public String getPurchaseMessage(String productId) {
        return owned.contains(productId) ? productId + " is purchased" : productId + " is not purchased";
    }

    public SkuDetails getSkuDetails(String productId) {
        return new SkuDetails("price unknown");
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }
}
