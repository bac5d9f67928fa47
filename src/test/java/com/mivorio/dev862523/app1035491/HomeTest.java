package com.mivorio.dev862523.app1035491;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's rows, and the e-mail and store entries that they start.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The app's own package name is used in every expected store link and as the target of
     * setInstallerPackageName.
     */
    private static final String PACKAGE = "com.mivorio.dev862523.app1035491";

    private Application app;
    private Activity home;
    private ListView list;

    @Before
    public void startHome() {
        app = RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(Activity000.class).setup().visible().get();
        // Idling the main looper lets the list lay out its rows before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) home.findViewById(R.id.list);
    }

    private Intent tap(int row) {
        // performItemClick reaches Activity000.onItemClick with the row as position.
        list.performItemClick(list.getChildAt(row), row, row);
        // getNextStartedActivity consumes the recorded intent, so consecutive taps each see only
        // their own.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void listsTheEntriesInOrderAndOpensTheGallery() {
        // The titles must match activity_000_titles in order, since the class array is indexed by
        // the same positions.
        String[] titles = {"Wallpapers", "Send Feedback", "Rate This App", "More Apps"};
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(Gallery218040.class.getName(), tap(0).getComponent().getClassName());
    }

    @Test
    public void feedbackComposesAnEmail() {
        Intent email = tap(1);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + app.getString(R.string.Email31653_address), email.getDataString());
        assertEquals(app.getString(R.string.Email31653_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.Email31653_text), email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storeLinksOpenPlayOrItsWebPage() {
        assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE, tap(2).getDataString());
        assertEquals("http://play.google.com/store/apps/developer?id=Mivorio", tap(3).getDataString());

        UserActions.installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)));
        // With a handler installed, canView succeeds and the same row opens the market link
        // instead.
        assertEquals("market://details?id=" + PACKAGE, tap(2).getDataString());
    }

    @Test
    public void amazonInstallOpensAmazonOrSaysItCannot() {
        app.getPackageManager().setInstallerPackageName(PACKAGE, "com.amazon.venezia");
        // With the Amazon installer, "details?id=PKG" becomes "android?p=PKG" under Amazon's web
        // address.
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + PACKAGE, tap(2).getDataString());
        UserActions.installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + PACKAGE)));
        assertEquals("amzn://apps/android?p=" + PACKAGE, tap(2).getDataString());

        // Amazon has no form of a developer page.
        assertNull(tap(3));
        // No intent started, and the user is told with the unable_to_open_market_link toast.
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherStoreInstallOpensItsMarketLinkOnlyWhenItCan() {
        app.getPackageManager().setInstallerPackageName(PACKAGE, "org.example.store");
        // Another store's market link starts nothing while no activity can view it.
        assertNull(tap(2));
        UserActions.installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)));
        assertEquals("market://details?id=" + PACKAGE, tap(2).getDataString());
    }
}
