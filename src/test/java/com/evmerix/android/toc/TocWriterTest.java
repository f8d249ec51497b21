/*
 * Writes an index.html holding three oomph-item elements into the content folder named by an md5.
 * It then runs TocWriter.generateTOC on that md5 and reads the resulting toc.json back through
 * TocReader to check the entries.
 */
package com.evmerix.android.toc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evmerix.android.KioskRun;
import com.evmerix.android.content.ContentHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TocWriterTest extends KioskRun {

    @Test
    public void tocFileListsItemsWithIdAndReadsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Any 32-character hex name works here; the folder name alone ties the md5 to the content.
        String md5 = "0123456789abcdef0123456789abcdef";
        File dir = new File(ContentHelper.contentDir(context), md5);
        FileUtils.writeStringToFile(new File(dir, "index.html"), "<html><body>"
                + "<oomph-item uri='a.html' title='Cover story' rel='section' nav='true' id='one'></oomph-item>"
                + "<oomph-item uri='b.html' title='No id' rel='section' nav='true'></oomph-item>"
                + "<oomph-item uri='c.html' title='Letters' rel='section' nav='true' id='three'></oomph-item>"
                + "</body></html>", StandardCharsets.UTF_8);

        // The writer is given only the md5 and context, so the page must already sit under
        // ContentHelper.contentDir in the folder of that name.
        TocWriter.generateTOC.f(md5, context);
        List<Toc> read = new ArrayList<>();
        // doToc takes a file URI and hands each parsed Toc to the given effect; the first one
        // lands at index 0.
        TocReader.doToc.f(new File(dir, "toc.json").toURI().toString(), read::add);

        List<Map<String, String>> toc = read.get(0).getToc();
        // The item without an id is left out, so two entries remain in page order; each url is
        // "#goto=" plus the rel, a colon and the id, so section and one give "#goto=section:one".
        assertEquals(Arrays.asList("Cover story", "Letters"), Arrays.asList(toc.get(0).get("title"), toc.get(1).get("title")));
        assertEquals(Arrays.asList("#goto=section:one", "#goto=section:three"), Arrays.asList(toc.get(0).get("url"), toc.get(1).get("url")));
        assertEquals(2, toc.size());
    }
}
