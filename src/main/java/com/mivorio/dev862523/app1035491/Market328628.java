/*
 * Opens the store page named by the Market328628_sublink string resource, using the same branch
 * order as Market328627: Amazon first, then an alternate store, then Google Play.
 */
package com.mivorio.dev862523.app1035491;

import android.content.Context;
import android.widget.Toast;

public class Market328628 {

	public void runIntent(Context context) {
		String sublink = context.getApplicationContext().getResources().getString(R.string.Market328628_sublink);
		
		if (DeviceCapabilities.isAmazonMarket()) {
			String asin = DeviceCapabilities.getAmazonAppPath(sublink);
			// If the ASIN is empty, no link is opened and the user only sees a short toast.
			if (asin.length() > 0) {
				DeviceCapabilities.openMarketLink(context, "amzn://apps/" + asin, "http://www.amazon.com/gp/mas/dl/" + asin);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
			return;
		}

		if (DeviceCapabilities.isAlternateMarket()) {
			String playLink = DeviceCapabilities.getAlternateMarketLink(context, sublink);
			// If the alternate-store link is null or empty, the method returns silently.
			if (playLink != null && !playLink.equals("")) {
				DeviceCapabilities.openMarketLink(context, playLink, playLink);
			}
			return;
		}
		String webUrl;
		// "details?" and "developer?" map to http …/store/apps/, "dev?" to https …/store/apps/,
		// and any other prefix directly under …/store/.
		if ((!sublink.startsWith("details?")) && (!sublink.startsWith("developer?"))) {
			if (sublink.startsWith("dev?")) {
				webUrl = "https://play.google.com/store/apps/" + sublink;
			}
			else {
				webUrl = "http://play.google.com/store/" + sublink;
			}
		} else {
			webUrl = "http://play.google.com/store/apps/" + sublink;
		}

		DeviceCapabilities.openMarketLink(context, "market://" + sublink, webUrl);
	}
}
