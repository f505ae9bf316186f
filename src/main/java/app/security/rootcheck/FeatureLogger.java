package app.security.rootcheck;

/**
 * Package names the app adds to RootBeer's own lists when checking for root
 * (detectRootManagementApps / detectPotentiallyDangerousApps).
 */
public final class FeatureLogger
{
    /** Root-management (su manager) apps. */
    public static final String[] ROOT_MANAGEMENT_APPS = {
            "com.noshufou.android.su",
            "com.noshufou.android.su.elite",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su",
            "com.topjohnwu.magisk"
    };

    /** Apps that patch or tamper with other apps and usually need root. */
    public static final String[] DANGEROUS_APPS = {
            "com.koushikdutta.rommanager",
            "com.koushikdutta.rommanager.license",
            "com.dimonvideo.luckypatcher",
            "com.chelpus.lackypatch",
            "com.ramdroid.appquarantine",
            "com.ramdroid.appquarantinepro",
            "com.android.vending.billing.InAppBillingService.COIN",
            "com.chelpus.luckypatcher"
    };

    private FeatureLogger()
    {
    }
}
