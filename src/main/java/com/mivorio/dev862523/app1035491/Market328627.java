/*
 * Opens the store page named by the Market328627_sublink string resource. DeviceCapabilities
 * checks pick Amazon, an alternate store or Google Play, and each branch returns after trying its
 * own link.
 */
package com.mivorio.dev862523.app1035491;

import android.content.Context;
import android.widget.Toast;

public class Market328627 {

	public void runIntent(Context context) {
		String sublink = context.getApplicationContext().getResources().getString(R.string.Market328627_sublink);
		
		if (DeviceCapabilities.isAmazonMarket()) {
			String asin = DeviceCapabilities.getAmazonAppPath(sublink);
			// An empty ASIN means no Amazon path came from the sublink, so a short toast replaces
			// the launch.
			if (asin.length() > 0) {
				DeviceCapabilities.openMarketLink(context, "amzn://apps/" + asin, "http://www.amazon.com/gp/mas/dl/" + asin);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
			return;
		}

		if (DeviceCapabilities.isAlternateMarket()) {
			String playLink = DeviceCapabilities.getAlternateMarketLink(context, sublink);
			// A null or empty link from the alternate store opens nothing and shows no message.
			if (playLink != null && !playLink.equals("")) {
				DeviceCapabilities.openMarketLink(context, playLink, playLink);
			}
			return;
		}
		String webUrl;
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
