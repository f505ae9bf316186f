package app.device.fraud.force;

/**
 * Stand-in for the fraud-detection device SDK's configuration (a device service that can't be had
 * here): whether network calls are enabled and the subscriber key.
 */
public class FraudForceConfig {
    /** Network calls enabled. */
    public boolean enabled;
    /** Subscriber key. */
    public String subscriberKey;
}
