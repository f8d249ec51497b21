/*
 * Tests the issue viewer's web view and its table of contents. view() copies one issue's index
 * page into a content directory and opens ViewerActivity with its path and title. Section urls are
 * that page's file url with a section fragment. The tests drive the WebViewClient by hand: a
 * finished page sets the title from the section's entry, menu items load sections, and links go
 * out to other activities. A second test also calls the table of contents parser directly on a
 * temporary file.
 */
package com.evmerix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmerix.android.KioskRun;
import com.evmerix.android.R;
import com.evmerix.android.content.ContentHelper;
import com.evmerix.android.toc.TocReaderHtml;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

public class ViewerActivityTest extends KioskRun {

    /**
     * view() sets this and section() reads it, so section() works only after view().
     */
    private File dir;

    /** Installs the November issue's content and opens it as the card's View does. */
    private ViewerActivity view() throws Exception {
        dir = new File(ContentHelper.contentDir(RuntimeEnvironment.getApplication()), "0123456789abcdef0123456789abcdef");
        // copyFile creates the directory as needed.
        FileUtils.copyFile(new File(catalogue, "kiosk-2026-11/index.html"), new File(dir, "index.html"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("content_path", dir.getPath())
                .putExtra("title", "November 2026");
        return Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
    }

    private String section(String id) {
        return new File(dir, "index.html").toURI() + "#section=" + id;
    }

    @Test
    public void viewerShowsSectionsFollowsThePageAndSendsLinksOut() throws Exception {
        ViewerActivity viewer = view();
        WebView webView = viewer.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Opening the viewer loads the first section.
        assertEquals(section("one"), shadowOf(webView).getLastLoadedUrl());
        // Its pages' script reaches neither other files nor other origins
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());

        // A real WebView reports file urls as file:///...
        client.onPageFinished(webView, section("two").replace("file:/", "file:///"));
        // The title joins the issue title and the section title with a bar.
        assertEquals("November 2026 | Kitchen", viewer.getTitle().toString());

        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        // The menu holds one item per navigable section, in document order.
        assertEquals(Arrays.asList("Cover story", "Kitchen", "Letters"), Arrays.asList(
                menu.getItem(0).getTitle().toString(), menu.getItem(1).getTitle().toString(),
                menu.getItem(2).getTitle().toString()));
        assertEquals(3, menu.size());
        ((RoboMenuItem) menu.getItem(2)).click();
        assertEquals(section("three"), shadowOf(webView).getLastLoadedUrl());

        // A mailto link goes to the platform as a view intent, while an https link opens in
        // WebViewActivity with the url as an extra.
        client.shouldOverrideUrlLoading(webView, "mailto:letters@publisher.example");
        Intent mail = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:letters@publisher.example"), mail.getData());

        client.shouldOverrideUrlLoading(webView, "https://www.publisher.example/trains");
        Intent web = shadowOf(viewer).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.publisher.example/trains", web.getStringExtra("url"));
    }

    @Test
    public void sectionsAreNavigableSectionItemsAndTitlesMatchByUrlPrefix() throws Exception {
        File html = File.createTempFile("sections", ".html");
        FileUtils.writeStringToFile(html, "<html><body>"
                + "<oomph-item uri='a.html' title='Kept' rel='section' nav='true' id='a'></oomph-item>"
                + "<oomph-item uri='b.html' title='No nav' rel='section' id='b'></oomph-item>"
                + "<oomph-item uri='c.html' title='Chapter' rel='chapter' nav='true' id='c'></oomph-item>"
                + "<oomph-item uri='d.html' title='' rel='section' nav='true' id='d'></oomph-item>"
                + "<oomph-item uri='e.html' title='Upper' REL='Section' NAV='TRUE' id='e'></oomph-item>"
                + "</body></html>", StandardCharsets.UTF_8);
        // Only entries with rel section, nav true and a non-empty title are kept, and attribute
        // names and values match regardless of case. success() unwraps the parse result, and each
        // title comes from an optional map value.
        assertEquals(Arrays.asList("Kept", "Upper"), TocReaderHtml.sectionList.f(html, "Book", "b.html")
                .success().map(s -> s.get("title").some()).toJavaList());

        ViewerActivity viewer = view();
        // Extra parameters after the section id still match by prefix, while an unrelated url
        // leaves the last title in place.
        viewer.setTitleFromUrl(section("three") + "&page=2");
        assertEquals("November 2026 | Letters", viewer.getTitle().toString());
        viewer.setTitleFromUrl("https://www.publisher.example/trains");
        assertEquals("November 2026 | Letters", viewer.getTitle().toString());
    }
}
