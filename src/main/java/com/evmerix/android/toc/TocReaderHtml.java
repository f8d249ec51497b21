/*
 * Builds a table of contents from an HTML content file. Jsoup parses the file as UTF-8, and each
 * oomph-item element becomes a map with title, full_title, uri, id and url. Elements that are not
 * navigable sections are dropped. An IOException from reading the file comes back as the failure
 * side of the Validation, and generateTOC passes each resulting map to a callback.
 */
package com.evmerix.android.toc;

import fj.Equal;
import fj.F3;
import fj.Hash;
import fj.Try;
import fj.data.HashMap;
import fj.data.List;
import fj.data.Option;
import fj.data.Validation;
import fj.function.Effect1;
import fj.function.Effect2;
import fj.function.Try1;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TocReaderHtml {

    public static Effect2<List<HashMap<String, String>>, Effect1<HashMap<String, String>>> generateTOC =
            (toc, eff) -> {
                toc.foreachDoEffect(eff::f);
            };



    public static F3<File, String, String, Validation<IOException, List<HashMap<String, String>>>> sectionList = (File f, String bookTitle, String bookUrl) ->
        Try.f(TocReaderHtml.parseContentFile).f(f).map(doc -> TocReaderHtml.getList.f(doc, bookTitle, bookUrl));



    private static F3<Document, String, String, List<HashMap<String, String>>> getList = (Document d, String bookTitle, String bookUrl) -> {
        // Finds oomph-item elements anywhere in the body, in document order.
        Elements e = d.body().select("oomph-item");
        List<Element> l = List.list(e);
        List<Option<HashMap<String, String>>> m = l.map(item -> TocReaderHtml.toMaybeMap.f(item, bookTitle, bookUrl));
        // Keeps only the Some results and unwraps them, so rejected items leave no gap.
        return m.filter(option -> option.isSome()).map(s -> s.some());
    };

    private static F3<Element, String, String, Option<HashMap<String, String>>> toMaybeMap = (Element e, String bookTitle, String bookUrl) -> {
        HashMap<String, String> hm = new HashMap<String, String>(Equal.stringEqual, Hash.stringHash);
        String uri = e.attributes().get("uri");
        String title = e.attributes().get("title");
        String rel = e.attributes().get("rel");
        String id = e.attributes().get("id");
        String nav = e.attributes().get("nav");

        Option m = Option.none();
        // An item counts only if uri and title are non-empty, rel is section and nav is true, both
        // ignoring case. For example, id intro with book url b.html gives b.html#section=intro.
        if ((!uri.isEmpty() && !title.isEmpty()) && rel.equalsIgnoreCase("section") &&
                nav.equalsIgnoreCase("true")) {
            hm.set("full_title", bookTitle + " | " + title);
            hm.set("title", title);
            hm.set("uri", "#section=" + id);
            hm.set("id", id);
            hm.set("url", bookUrl + "#section=" + id);
            m = Option.some(hm);
        }

        return m;
    };

    private static Try1<File, Document, IOException> parseContentFile = (File f) ->
        Jsoup.parse(f, "UTF-8", "");

}
