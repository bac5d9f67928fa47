/*
 * Static helpers that ask the platform what it can do: whether wallpapers are supported, who
 * installed the app, and whether an installed activity can open a link. They also start the mail
 * and store intents. Installer checks read the context kept by MivorioApplication, so they need
 * the application to have been created.
 */
package com.mivorio.dev862523.app1035491;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * What this device and the store that installed the app can do.
 */
public class DeviceCapabilities {
    private static final String AMAZON_INSTALLER = "com.amazon.venezia";
    private static final String PLAY_INSTALLER = "com.android.vending";
    private static final String AMAZON_DETAILS_PREFIX = "details?id=";

    public static boolean isWallpaperUnsupported() {
        // Before API 23 there is no isWallpaperSupported, so such devices count as supported. The
        // version test short-circuits before that method is reached.
        return Build.VERSION.SDK_INT >= 23
                && !WallpaperManager.getInstance(MivorioApplication.getAppContext()).isWallpaperSupported();
    }

    public static void sendEmail(Context context, String address, String subject, String text) {
        // mailto: plus the address makes only mail apps match ACTION_SENDTO. The subject and body
        // travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    /**
     * Views marketUri, or webUrl when no activity takes marketUri.
     */
    public static void openMarketLink(Context context, String marketUri, String webUrl) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(canView(context, marketUri) ? marketUri : webUrl)));
    }

    public static boolean isAmazonMarket() {
        return AMAZON_INSTALLER.equals(getInstaller());
    }

    /**
     * Turns "details?id=PKG" into Amazon's "android?p=PKG"; Amazon has no form for other links.
     */
    public static String getAmazonAppPath(String sublink) {
        // For example, "details?id=com.example.app" becomes "android?p=com.example.app", while
        // "developer?id=Name" gives an empty string.
        if (sublink.startsWith(AMAZON_DETAILS_PREFIX)) {
            return "android?p=" + sublink.substring(AMAZON_DETAILS_PREFIX.length());
        }
        return "";
    }

    /**
     * True when a store other than Google Play and Amazon's installed the app.
     */
    public static boolean isAlternateMarket() {
        String installer = getInstaller();
        // An app installed without a store has a null installer and so counts as no alternate
        // market.
        return installer != null && !PLAY_INSTALLER.equals(installer) && !AMAZON_INSTALLER.equals(installer);
    }

    /**
     * The market:// link, when an installed store opens it; else null.
     */
    public static String getAlternateMarketLink(Context context, String sublink) {
        String link = "market://" + sublink;
        return canView(context, link) ? link : null;
    }

    private static boolean canView(Context context, String uri) {
        // resolveActivity gives null when no installed activity handles the VIEW intent for this
        // URI.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).resolveActivity(context.getPackageManager()) != null;
    }

    private static String getInstaller() {
        Context context = MivorioApplication.getAppContext();
        // This can return null when the app was not installed by any store.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
