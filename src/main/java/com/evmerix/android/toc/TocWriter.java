/*
 * Builds a table of contents for one content package, stored under the content directory in a
 * folder named by md5. generateTOC parses that folder's index.html with jsoup and turns each
 * "oomph-item" element that has both an id and a title into a title/url map. It then serialises
 * the maps as a JSON object under the key "toc" and writes it to toc.json beside the HTML.
 * Parsing, JSON building and writing are wrapped in Try/TryEffect, so their checked exceptions
 * become values instead of being thrown; a parse or JSON failure skips every later step.
 */
package com.evmerix.android.toc;

import android.content.Context;
import android.util.Log;

import com.evmerix.android.content.ContentHelper;

import fj.F;
import fj.Try;
import fj.TryEffect;
import fj.data.List;
import fj.data.Option;
import fj.function.Effect2;
import fj.function.Try1;
import fj.function.TryEffect2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TocWriter {

    // Builds toc.json from the "oomph-item" elements of the content's index.html
    public static Effect2<String, Context> generateTOC = (md5, context) ->
            Try.f(TocWriter.parseContentFile).f(new File(
                    ContentHelper.contentDir(context), md5 + "/index.html"))
                    .foreachDoEffect(document -> {

                        // The selector matches elements with the tag name oomph-item anywhere in
                        // the body, and they are returned in document order.
                        Elements items = document.body().select("oomph-item");
                        List<Element> itemList = List.list(items);

                        // Items without an id or title map to none, and Option.somes drops them
                        // while keeping order. For three items where the middle one lacks a title,
                        // two maps remain.
                        List<Option<HashMap<String, String>>> maybeMaps = itemList.map(TocWriter.toMaybeMap);
                        List<HashMap<String, String>> realMaps = Option.somes(maybeMaps);

                        Try.f(TocWriter.toJson).f(realMaps)
                                .foreachDoEffect(jsonString ->

                                        TryEffect.f(TocWriter.toFile)
                                                .f(new File(
                                                        ContentHelper.contentDir(context),
                                                        md5 + "/toc.json"),
                                                        jsonString));

                        Log.i("OOMPH!", "TO JSON FILE!");

                    });

    /**
     * For one map, the result is {"toc":[{"title":"Intro","url":"#goto=section:s1"}]}. An empty
     * list gives {"toc":[]}, so a page with no usable items still produces a file.
     */
    private static Try1<List<HashMap<String, String>>, String, JSONException> toJson =
            (List<HashMap<String, String>> maps) -> {
                List<JSONObject> jMaps = maps.map(x -> new JSONObject(x));
                JSONArray jJson = new JSONArray(jMaps.toJavaList().toArray());
                JSONObject wrapped = new JSONObject().put("toc", jJson);
                Log.i("OOMPH!", "TO JSON FILE!" + wrapped.toString());
                return wrapped.toString();
            };

    /**
     * jsoup's Attributes.get returns an empty string for a missing attribute, so the isEmpty
     * checks catch both absent and blank values. For id="s2" title="Setup", the map is
     * title=Setup, url=#goto=section:s2.
     */
    private static F<Element, Option<HashMap<String, String>>> toMaybeMap = (Element e) -> {
        HashMap<String, String> map = new HashMap<String, String>();
        String id = e.attributes().get("id");
        String title = e.attributes().get("title");
        if (id.isEmpty() || title.isEmpty()) {
            return Option.none();
        } else {
            map.put("title", title);
            map.put("url", "#goto=section:" + id);
            return Option.some(map);
        }
    };

    /**
     * The empty base URI means relative links in the page are not resolved against any location.
     */
    private static Try1<File, Document, IOException> parseContentFile =
            (File f) -> Jsoup.parse(f, "UTF-8", "");

    /**
     * Any existing toc.json is deleted and recreated, so the file always holds only the latest
     * JSON. Closing the writer flushes the buffered text before the stream is closed.
     */
    private static TryEffect2<File, String, IOException> toFile = (file, json) -> {
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        FileOutputStream fOut = new FileOutputStream(file);
        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
        myOutWriter.append(json);

        myOutWriter.close();

        fOut.close();

    };
}
