/*
 * Tests the SMS and sites pages. Before each test the services are hosted, a provider that records
 * every cursor it returns is registered under the sms authority, and three messages are inserted
 * out of date order. The SMS tests check the order of the rows, the closing of the cursor, the
 * reply intent and the permission check. The sites test checks the grid of 48 sites and the web
 * view that a tap opens.
 */
package com.message.s;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.message.messenger.activity.SmartMessengerWebView;
import com.message.stubs.SmsStubProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsAndSitesTest {
    private Application app = RuntimeEnvironment.getApplication();

    @Before
    public void host() throws Exception {
        SmartMessengerStart.hostServices();
        // The list is static, so cursors from earlier tests are dropped here.
        CursorKeepingSms.handedOut.clear();
        Robolectric.setupContentProvider(CursorKeepingSms.class, "sms");
        // Inserted as oldest, newest, middle, so a newest-first list can only come from sorting by
        // date.
        String[][] messages = {{"5550001", "oldest", "1000"}, {"5550003", "newest", "3000"},
                {"5550002", "middle", "2000"}};
        for (String[] message : messages) {
            ContentValues values = new ContentValues();
            values.put("address", message[0]);
            values.put("body", message[1]);
            values.put("date", Long.parseLong(message[2]));
            app.getContentResolver().insert(Uri.parse("content://sms/"), values);
        }
    }

    /** The SMS provider, keeping the cursors that it hands out. */
    public static class CursorKeepingSms extends SmsStubProvider {
        /**
         * Static because Robolectric builds the provider instance itself; the tests reach the
         * cursors through the class.
         */
        static final List<Cursor> handedOut = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, args, sortOrder);
            handedOut.add(cursor);
            return cursor;
        }
    }

    @Test
    public void smsPageListsMessagesNewestFirstAndRepliesToTheTappedOne() {
        // READ_SMS is granted only in this test; without it the list gets no adapter.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        SmartMessengerMain main = AppHost.openPage(2);
        ListView list = (ListView) main.findViewById(R.id.sms_listview);
        String[] expected = {"5550003 newest", "5550002 middle", "5550001 oldest"};
        assertEquals(3, list.getAdapter().getCount());
        // The page must have closed the cursor it queried by the time the rows are shown.
        assertTrue(CursorKeepingSms.handedOut.get(0).isClosed());
        for (int row = 0; row < 3; row++) {
            View view = list.getAdapter().getView(row, null, list);
            assertEquals(expected[row], ((TextView) view.findViewById(android.R.id.text1)).getText()
                    + " " + ((TextView) view.findViewById(android.R.id.text2)).getText());
        }
        // Tapping the second row must start an SMSTO reply to its address, 5550002.
        shadowOf(list).performItemClick(1);
        Intent reply = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, reply.getAction());
        assertEquals("smsto:5550002", reply.getDataString());
    }

    @Test
    public void smsPageStaysEmptyWithoutThePermission() {
        SmartMessengerMain main = AppHost.openPage(2);
        // Without the permission, the page sets no adapter at all.
        assertNull(((ListView) main.findViewById(R.id.sms_listview)).getAdapter());
    }

    @Test
    public void sitesPageOpensTheTappedSiteInTheAppsWebView() {
        SmartMessengerMain main = AppHost.openPage(3);
        GridView grid = (GridView) main.findViewById(R.id.gv);
        assertEquals(48, grid.getAdapter().getCount());
        // The first, the last and a middle site; each tap must start the app's web view with the
        // site's URL in the name extra.
        String[][] sites = {{"0", "Facebook", "https://www.facebook.com/"},
                {"47", "Meetup", "https://www.meetup.com/"}, {"26", "Reddit", "https://www.reddit.com/"}};
        Intent open = null;
        for (String[] site : sites) {
            int position = Integer.parseInt(site[0]);
            assertEquals(site[1], ((Map<?, ?>) grid.getAdapter().getItem(position)).get("text"));
            shadowOf(grid).performItemClick(position);
            open = shadowOf(app).getNextStartedActivity();
            assertEquals(SmartMessengerWebView.class.getName(), open.getComponent().getClassName());
            assertEquals(site[2], open.getStringExtra("name"));
        }
        // Starts the web view from the last intent, the Reddit one.
        SmartMessengerWebView page = Robolectric.buildActivity(SmartMessengerWebView.class, open).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.reddit.com/", shadowOf(web).getLastLoadedUrl());
        // The plain WebViewClient returns false, so a link loads in the same WebView instead of
        // going to a browser.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.reddit.com/r/all"));
    }
}
