/*
 * Reports a session to a configured HTTP endpoint with a GET request whose query carries the
 * device id, app pk, build pk and a check key k. buildUrl must run before send, because it reads
 * the config and then either disables the pinger or stores the URL that send uses. When the pinger
 * is disabled, send returns true without making any request.
 */
package com.cyvotia.app418621.session.api;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.config.AppConfig;
import com.cyvotia.app418621.services.LoggingService;
import com.cyvotia.app418621.session.Sendable;
import com.cyvotia.app418621.util.HexMd5;
import com.cyvotia.app418621.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class SessionPinger
    implements Sendable {

    private boolean enabled = true;

    private String url;

    public final void buildUrl() {
        // check the config
        final AppConfig config = ComponentManager.getInstance().getPreferences().getConfig();
        // The pinger is disabled when the session.enabled flag is false or no host is configured.
        if (!ComponentManager.getInstance().getPreferences().getConfigStore().getBoolean("session.enabled")
                || StringUtils.isNullString(config.getHost())) {
            this.enabled = false;
        } else {

            final String deviceId = config.getDeviceId();
            final int pk = config.getPk();
            final String buildPk = config.getBuildPk();
            // k is the upper-case hex MD5 of a fixed string followed by the device id and then pk
            // as decimal digits.
            final String k =
                HexMd5.md5Hex("SESSION_SECRET_SALT" + deviceId
                        + pk)
                    .toUpperCase();

            // Joins the host, then the path from session.url.root (or the default shown), then the
            // query string.
            this.url =
                config.getHost()
                    + ComponentManager.getInstance().getPreferences().getConfigStore()
                        .getPropertyOrDefault("session.url.root", "/analytics/log_application_download")
                    + "?udid=" + deviceId + "&app=" + pk + "&build=" + buildPk + "&k=" + k;

        }
    }

    /** {@inheritDoc} */
    @Override
    public final boolean send() throws IOException {

        if (this.enabled) {
            DefaultHttpClient client = null;
            HttpResponse resp;
            try {
                client = new DefaultHttpClient();
                LoggingService.getLogger().debug("Calling session api [" + this.url + "]");
                resp = client.execute(new HttpGet(this.url));
                final int responseCode = resp.getStatusLine().getStatusCode();
                // Any status other than 200 returns false, while an I/O failure throws to the
                // caller; the finally block shuts the connection manager down on both paths.
                if (responseCode != HttpStatus.SC_OK) {
                    // it failed
                    LoggingService.getLogger().warn("Session api responded with [" + responseCode
                        + "].  Session will be queued");
                    return false;
                }
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
        return true;
    }
}
