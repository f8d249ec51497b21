/*
 * Shows an issue's local HTML content in a full-screen WebView that can also play video, with its
 * sections offered as menu entries. onCreate sets the title from the app config, finds the
 * index.html in the directory named by the "content_path" extra, and asks TocReaderHtml for a
 * section list. It stores that list and loads the first section's URL. The options menu turns each
 * titled section into an item that loads its URL. setTitleFromUrl matches a loaded URL back to a
 * section to retitle the screen. All of these share the sections field.
 */
package com.evmerix.android.ui;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evmerix.android.R;
import com.evmerix.android.config.Config;
import com.evmerix.android.config.ConfigReader;
import com.evmerix.android.toc.TocReaderHtml;
import com.evmerix.android.ui.util.OomphWebViewClient;
import com.evmerix.android.ui.util.VideoEnabledWebChromeClient;
import com.evmerix.android.ui.util.VideoEnabledWebView;

import fj.data.HashMap;
import fj.data.List;
import fj.data.Option;
import fj.function.Effect1;

import java.io.File;
import java.util.Random;

public class ViewerActivity extends AppCompatActivity
{
    private VideoEnabledWebView            contentView;
    /**
     * Each map is read here by the keys "url", "title" and "full_title". The field stays null when
     * the section reader yields nothing, which is why later code checks it.
     */
    private List<HashMap<String, String>>  sections;
    private VideoEnabledWebChromeClient    webChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewer);

        // A config read that fails becomes an empty Option, so the activity keeps its default
        // title instead of failing.
        Option<Config> maybeConfig = ConfigReader.config.f(this).toOption();
        maybeConfig.foreachDoEffect(o -> setTitle(o.getApp_name()));

        // The extra names a directory, and index.html inside it is the entry page.
        final String contentUrl = getIntent().getExtras().getString("content_path");

        contentView = (VideoEnabledWebView) getWindow().getDecorView().findViewById(R.id.webView);
        contentView.setPadding(0,0,0,0);
        // The scale needs the view's laid-out width, which it has once the posted call runs
        contentView.post(() -> contentView.setInitialScale(getScale()));
        contentView.setWebViewClient(new OomphWebViewClient(this));

        contentView.getSettings().setJavaScriptEnabled(true);
        contentView.getSettings().setAllowFileAccess(true);
        contentView.getSettings().setAllowContentAccess(true);
        // Local files stay readable, but scripts in file URLs can't read other files or reach
        // other origins.
        contentView.getSettings().setAllowFileAccessFromFileURLs(false);
        contentView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            VideoEnabledWebView.setWebContentsDebuggingEnabled(true);
        }

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout);
        contentView.setWebChromeClient(webChromeClient);

        File file = new File(contentUrl, "index.html");

        final String issueTitle = getIntent().getExtras().getString("title");
        final String url = file.toURI().toString();
        // The effect runs only when the reader returns a value, so otherwise sections keeps its
        // previous value.
        TocReaderHtml.sectionList.f(file, issueTitle, url).foreachDoEffect(l -> sections = l);

        if (sections != null && sections.isNotEmpty())
        {
            // Only the first section is loaded at start, and only if it has a "url" entry.
            Option<String> option = sections.head().get("url");
            option.foreachDoEffect(s -> contentView.loadUrl(s));
        }
    }


    private int getScale()
    {
        // The scale is the display width over the view's width, in percent. For example, a 1080 px
        // display and a 540 px view give 1080/540 = 2.0, so the scale is 200; intValue truncates
        // any fraction.
        Double PIC_WIDTH = new Double(contentView.getRight()- contentView.getLeft());
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        Double val = new Double(size.x)/PIC_WIDTH;
        val = val * 100d;

        return val.intValue();
    }

    public void setTitleFromUrl(final String url)
    {
        // The first section whose URL is a prefix of the given URL wins, so ".../index.html"
        // matches ".../index.html#part2". With no match or no "full_title", the title is left as
        // it is.
        getSections()
        .find(h -> h.get("url").isSome() && url.startsWith(h.get("url").some()))
        .foreachDoEffect(hm -> hm.get("full_title").foreachDoEffect(t -> setTitle(t)));
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (sections != null)
        {
            // The effect built by menuItem is passed to generateTOC with the sections, adding
            // items to this menu. Returning true lets the menu be shown.
            TocReaderHtml.generateTOC.f(sections, menuItem(getIntent().getExtras().getString("content_path"), contentView, menu));
        }
        return true;
    }

    @NonNull
    private Effect1<HashMap<String, String>> menuItem(final String content_url, final WebView contentView, Menu m)
    {
        // A section without "title" adds no item. A titled section without "url" adds an item with
        // no click listener.
        return  e -> {
            Option<String> title = e.get("title");

            title.foreachDoEffect(t -> {
                MenuItem mi = m.add(new Random().nextInt(), 0, 0, t);
                e.get("url").foreachDoEffect(u -> mi.setOnMenuItemClickListener(loadUrl(contentView, u)));
            });
        };
    }

    @NonNull
    private MenuItem.OnMenuItemClickListener loadUrl(final WebView contentView, final String url)
    {

        return item -> {
            // Returning true marks the click as handled.
            item.setChecked(true);
            contentView.loadUrl(url);
            return true;
        };
    }

    public List<HashMap<String, String>> getSections()
    {
        return sections;
    }
}
