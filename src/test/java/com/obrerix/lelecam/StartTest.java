/*
 * Drives three screens under Robolectric: the launcher, whose two buttons start the file manager
 * and the settings screen; the settings screen, which shows the version and cache size, clears the
 * cache and opens the policy; and the policy screen. The policy screen's WebView client is called
 * directly to act out page loads, load errors and mail links. Started activities are read back
 * from each activity shadow's queue of started intents. The WebView shadow reports the last URL
 * loaded and the last script evaluated.
 */
package com.obrerix.lelecam;

import static com.obrerix.lelecam.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrerix.lelecam.file.FileManagerActivity;
import com.obrerix.lelecam.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 1 to 3: the launcher, the settings screen and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheFileManagerAndTheSettings() {
        // The launch intent comes from the package manager, so the assertion after setup also
        // proves that the manifest's launcher entry resolves to MainActivity.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // getNextStartedActivity consumes the intent it returns. Reading it straight after each
        // click pairs each check with its own click, in order.
        main.findViewById(R.id.start_camera).performClick();
        assertEquals(FileManagerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.menu).performClick();
        assertEquals(AppSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowVersionAndCacheClearCacheAndOpenThePolicy() {
        ACache cache = ACache.get(app());
        // Two cached entries make the displayed size differ from "0 B". After clear_cache it must
        // read "0 B", and the photo entry must be gone.
        cache.put("PHOTO1.jpg", jpeg(3000));
        cache.put("VIDEO1.avi", jpeg(3000));
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertEquals("1.8", ((TextView) settings.findViewById(R.id.app_version)).getText().toString());
        TextView size = settings.findViewById(R.id.app_cache);
        assertNotEquals("0 B", size.getText().toString());
        settings.findViewById(R.id.clear_cache).performClick();
        assertEquals("0 B", size.getText().toString());
        assertEquals(null, cache.getAsBitmap("PHOTO1.jpg"));
        settings.findViewById(R.id.privacyLayout).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.app_setting_return).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsShowsErrorsReloadsMailsAndCloses() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView web = policy.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        // setup has run onCreate, so the page load has already begun and the progress bar stays
        // shown until onPageFinished.
        assertTrue(shadow.getLastLoadedUrl().endsWith("privacy_policy.html"));
        assertEquals(View.VISIBLE, policy.findViewById(R.id.loadProgressBar).getVisibility());
        WebViewClient client = shadow.getWebViewClient();
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand. Outside night
        // mode it must show the page, hide the progress bar and pass the light mode to the page's
        // script.
        client.onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, policy.findViewById(R.id.loadProgressBar).getVisibility());
        assertEquals("javascript:setMode('light')", shadow.getLastEvaluatedJavascript());

        // A main-frame error followed by onPageFinished must leave the error layout shown and the
        // WebView hidden.
        client.onReceivedError(web, mainFrameRequest(), new android.webkit.WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "no host"; }
        });
        client.onPageFinished(web, "");
        assertEquals(View.VISIBLE, policy.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Reload returns to the loading state: progress bar shown, error layout hidden.
        policy.findViewById(R.id.btn_reload).performClick();
        assertEquals(View.VISIBLE, policy.findViewById(R.id.loadProgressBar).getVisibility());
        assertEquals(View.GONE, policy.findViewById(R.id.error_layout).getVisibility());

        // Returning true tells the WebView that the app handled the mailto link. The app is
        // expected to wrap an ACTION_SENDTO intent, carrying the address in EXTRA_EMAIL, inside a
        // chooser.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:privacy@example.com"));
        Intent chooser = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("privacy@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        policy.findViewById(R.id.backPrivacy).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void privacyPolicyAsksForTheDarkPageInNightMode() {
        // The night qualifier is set before the activity is built, so the activity's configuration
        // is already in night mode when onPageFinished picks the page's mode.
        RuntimeEnvironment.setQualifiers("+night");
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView web = policy.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        assertEquals("javascript:setMode('dark')", shadowOf(web).getLastEvaluatedJavascript());
    }

    /**
     * Returns a fixed request that reports itself as the main frame; the other getters give a
     * local URL, GET and no headers.
     */
    private static android.webkit.WebResourceRequest mainFrameRequest() {
        return new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse("http://localhost/"); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }
}
