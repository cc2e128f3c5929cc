package com.zenderex.android.Contexts;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dormelor.android.core.CoreApplication;
import com.dormelor.android.core.Models.EndpointTypes;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.MobileApplications;

import java.util.UUID;

/**
 * A context factory that can create brand-specific application context object.
 * Application context provides version information and access to some additional services.
 */
public class ApplicationContextFactory {
    private static final String LOG_TAG = ApplicationContextFactory.class.getSimpleName();

    /**
     * Creates and initializes the application context. This is ideally done
     * during Application::onCreate.
     *
     * @param context A context used to initialize the application context. This can be any type of application context.
     */
    public static CoreApplication createApplication(Context context) {
        // The application must be registered with ServiceContext before any endpoint override,
        // because the override updates that same ServiceContext.
        DefaultApplication app = getApplicationContext(context);
        ServiceContext.getInstance().setApplication(app);
        ServiceContext.getInstance().setDevice(app.getDevice());
        ServiceContext.getInstance().setCacheDir(context.getCacheDir());

        // Allow the service host to be modified
        if (app.debug()) {
            // Only debug mode reads endpoint overrides from the debug settings.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            initializeOverridingEndpointValues(preferences);
        }

        return app;
    }

    private static DefaultApplication getApplicationContext(Context context) {
        String packageName = context.getPackageName();
        // The brand is derived from the package name. Only CareerOne gets its own subclass.
        MobileApplications appBrand = MobileApplications.findBrand(packageName);
        UUID deviceId = getDeviceUniqueIdentifier(context);

        if (appBrand == MobileApplications.CareerOne) {
            return new CareerOneApplication(context, deviceId);
        } else {
            return new DefaultApplication(context, deviceId);
        }
    }

    private static UUID getDeviceUniqueIdentifier(Context context) {
        final String UUID_PREF_KEY = "UUID";

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The id is generated once and kept in default shared preferences under "UUID", so later
        // launches reuse it.
        String uuid = pref.getString(UUID_PREF_KEY, "");
        UUID deviceUniqueId;

        if (!uuid.isEmpty()) {
            deviceUniqueId = UUID.fromString(uuid);
        } else {
            deviceUniqueId = UUID.randomUUID();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(UUID_PREF_KEY, deviceUniqueId.toString());
            editor.apply();
        }

        return deviceUniqueId;
    }

    /**
     * Re-initializes the Service Context using values from shared preferences.
     *
     * @param preferences The shared preferences that represent App Debug Settings
     */
    public static void initializeOverridingEndpointValues(SharedPreferences preferences) {
        Uri.Builder builder = Uri.EMPTY.buildUpon();
        // HTTPS is the default when no debug setting is stored.
        boolean secure = preferences.getBoolean("debugUseHttps", true);
        builder.scheme(secure ? "https" : "http");

        String hostname = preferences.getString("debugHost",
                EndpointTypes.Gateway.getUri().getHost().toLowerCase());
        // A port of 0 or less means no port. For example, host h and port 8080 give the authority
        // "h:8080".
        int port = preferences.getInt("debugPort", 0);

        // An empty host leaves the endpoint with a scheme only.
        if (!hostname.isEmpty()) {
            if (port > 0) {
                hostname += ":" + port;
            }
            builder.encodedAuthority(hostname);
        }
        String endpoint = builder.build().toString();

        Logger.d(LOG_TAG, "Overriding service endpoint to " + endpoint);
        ServiceContext.getInstance().updateEndpoint(endpoint);
    }
}
