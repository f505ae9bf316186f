package vendor.fraud.sdk.core.state;

import app.device.fraud.force.FraudForceConfig;

/**
 * Stand-in for the fraud-detection device SDK's shared state (a device service that can't be had
 * here): keeps the configuration the app hands in.
 */
public class BlackboxState {
    private static final BlackboxState INSTANCE = new BlackboxState();

    /** The configuration in force, or null before the app sets one. */
    public FraudForceConfig config;

    /** The shared state. */
    public static BlackboxState getInstance() {
        return INSTANCE;
    }
}
