/*
 * Runs the search screen against a local SearchServer, so the upload, the redirect and the results
 * page stay on this machine. Each test first checks that copy, share and browser do nothing while
 * no results URL exists, then waits for the upload dialog to close. One test follows the loaded
 * URL and checks that the three buttons act on it; the other gets a reply without Location and
 * checks the failure toast and the idle buttons.
 */
package asha.search.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import asha.search.image.SearchBy_Constant.ASHA_SEARCH_IMAGE_Constant;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import searchserver.SearchServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivitySearchTest {

    private HttpServer server;
    private String base;

    @Before
    public void startSearchServer() throws Exception {
        // Port 0 asks for any free port, which is read back from the server's address.
        server = SearchServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Read by the upload at call time, so it must be set before the screen starts.
        ASHA_SEARCH_IMAGE_Constant.RestUploadURL = base + "/searchbyimage?image_url=";
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // The results page reports this 30x20 size, which the first test checks.
        bitmap.eraseColor(Color.RED);
        ASHA_SEARCH_IMAGE_Constant.SearchBitmap = bitmap;
    }

    @After
    public void stopSearchServer() {
        server.stop(0);
    }

    /** Opens the screen, checks that its buttons do nothing yet, and waits for the upload. */
    private ASHA_SEARCH_IMAGE_ActivitySearch openAndWait() throws InterruptedException {
        ActivityController<ASHA_SEARCH_IMAGE_ActivitySearch> controller =
                Robolectric.buildActivity(ASHA_SEARCH_IMAGE_ActivitySearch.class).create();
        ASHA_SEARCH_IMAGE_ActivitySearch activity = controller.get();
        // Only create has run, so the buttons are tried before any upload result can exist.
        clickCopyShareBrowser(activity);
        assertFalse(clipboard(activity).hasPrimaryClip());
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.start().resume().visible();
        // Sleeping lets the upload finish off the main looper, and idling runs what it posts; 500
        // rounds of 10 ms allow about 5 seconds.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private void clickCopyShareBrowser(ASHA_SEARCH_IMAGE_ActivitySearch activity) {
        activity.findViewById(R.id.copy).performClick();
        activity.findViewById(R.id.share).performClick();
        activity.findViewById(R.id.brows).performClick();
    }

    private ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void loadsTheResultsOfTheBitmapAndActsOnTheirUrl() throws Exception {
        ASHA_SEARCH_IMAGE_ActivitySearch activity = openAndWait();

        String url = shadowOf(activity.SearchView).getLastLoadedUrl();
        // The message argument prints the actual URL if the check fails.
        assertTrue(url, url.startsWith(base + "/search?tbs=sbi:"));
        try (InputStream page = new URL(url).openStream()) {
            // Fetching the page proves the server got the image at its real size.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("width 30, height 20"));
        }

        activity.findViewById(R.id.copy).performClick();
        assertEquals(url, clipboard(activity).getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.share).performClick();
        // Share goes through a chooser, so the text is read from the wrapped EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.brows).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReplyWithoutLocationIsShownAsAFailureAndLeavesTheButtonsIdle() throws Exception {
        server.createContext("/plain", exchange -> {
            // Status 200 with length -1 means no body and no Location header.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        // Overrides the address set in @Before for this test only.
        ASHA_SEARCH_IMAGE_Constant.RestUploadURL = base + "/plain";
        ASHA_SEARCH_IMAGE_ActivitySearch activity = openAndWait();

        // With the upload failed, no URL is kept or loaded, so the buttons must stay inert.
        assertNull(activity._URL);
        assertNull(shadowOf(activity.SearchView).getLastLoadedUrl());
        assertEquals("Could not load the results...", ShadowToast.getTextOfLatestToast());
        clickCopyShareBrowser(activity);
        assertFalse(clipboard(activity).hasPrimaryClip());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
