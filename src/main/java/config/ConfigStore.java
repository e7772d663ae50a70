/*
 * Holds the fixed preference key names for the last config time, report policy and online config,
 * plus cached config values and listeners that all start out null.
 */
package config;

public final class ConfigStore {

    public ConfigListener listener;

    private final String lastConfigTimeKey;
    private final String reportPolicyKey;
    private final String onlineConfigKey;

    private String cachedOnlineConfig;
    private String cachedReportPolicy;

    private ConfigUpdateListener cachedConfigListener;

    public ConfigStore() {
        this.lastConfigTimeKey = "last_config_time";
        this.reportPolicyKey = "report_policy";
        this.onlineConfigKey = "online_config";

        this.cachedOnlineConfig = null;
        this.cachedReportPolicy = null;

        this.cachedConfigListener = null;

        this.listener = null;
    }

}
