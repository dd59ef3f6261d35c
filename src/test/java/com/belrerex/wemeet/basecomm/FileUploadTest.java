/*
 * Checks FileUploadContract's uploads against the test server in three cases. A fresh upload must
 * report progress up to 100 percent and store the file's bytes under its key. An upload the server
 * refuses must end with the error flag set and nothing stored. A mapping already marked complete
 * must end at once. newFile writes files of known bytes to the cache, runToEnd collects the
 * emissions until the stream ends, and stored files are read back from stub.state under
 * publish.files.
 */
package com.belrerex.wemeet.basecomm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.basecomm.mvp.contract.FileUploadContract;
import com.belrerex.wemeet.basecomm.upload.FileTokenMapping;
import com.belrerex.wemeet.basecomm.upload.FileTokenMappings;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Uploads through the Qiniu SDK to the server stand-in: progress, completion and failure. */
public class FileUploadTest extends AppTestBase {

    private static File newFile(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] data = new byte[size];
        // Byte i is i cast to a byte, so the content repeats every 256 bytes and can be compared
        // byte for byte with the server's copy.
        for (int i = 0; i < size; i++) data[i] = (byte) i;
        Files.write(file.toPath(), data);
        return file;
    }

    /** Runs the upload stream to its end and returns the last emission's mapping. */
    private static FileTokenMapping runToEnd(Observable<FileTokenMappings> upload, List<Double> percents) {
        List<FileTokenMappings> emitted = new ArrayList<>();
        boolean[] done = {false};
        // Only the first token of each emission is tracked, since each test uploads a single file;
        // both error and completion end the wait, so a failure shows in the mapping's flags rather
        // than as an exception.
        upload.subscribeOn(Schedulers.io()).subscribe(m -> {
            emitted.add(m);
            percents.add(m.getTokens().get(0).getUploadPercents());
        }, e -> done[0] = true, () -> done[0] = true);
        assertTrue("upload did not end", idleUntil(() -> done[0], 15000));
        // Fails with an index error if nothing was emitted, since the last emission is read by
        // position.
        return emitted.get(emitted.size() - 1).getTokens().get(0);
    }

    @Test
    public void uploadReportsProgressThenCompletesWithTheFileOnTheServer() throws Exception {
        FileUploadContract uploader = BaseApplication.getInstance().getAppComponent().fileUploadContract();
        File file = newFile("photo.jpg", 3000);
        List<Double> percents = new ArrayList<>();
        // The returned mapping's key is the name under which the server must hold the file's
        // bytes, as the last assertion checks.
        FileTokenMapping mapping = runToEnd(uploader.requestFileTokens(
                Collections.singletonList(file.getAbsolutePath())), percents);

        assertTrue(mapping.isUploadComplete());
        assertFalse(mapping.isUploadError());
        assertEquals(100.0, percents.get(percents.size() - 1), 0.001);
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) stub.state.get("publish.files");
        assertArrayEquals(Files.readAllBytes(file.toPath()), files.get(mapping.getKey()));
    }

    @Test
    public void aRefusedUploadEndsInTheErrorState() throws Exception {
        FileUploadContract uploader = BaseApplication.getInstance().getAppComponent().fileUploadContract();
        File file = newFile("clip.mp4", 2000);
        FileTokenMapping bad = new FileTokenMapping();
        bad.setFilename(file.getAbsolutePath());
        bad.setKey("fbad.mp4");
        // A hand-made token that the server does not accept for this key, so the upload is
        // refused.
        bad.setToken("ak:sig:eyJzY29wZSI6ImJ1Y2tldDpmYmFkLm1wNCJ9");
        FileTokenMappings mappings = new FileTokenMappings();
        mappings.setTokens(Collections.singletonList(bad));

        FileTokenMapping mapping = runToEnd(uploader.uploadFiles(mappings), new ArrayList<>());
        assertTrue(mapping.isUploadError());
        assertFalse(mapping.isUploadComplete());
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) stub.state.get("publish.files");
        assertFalse(files.containsKey("fbad.mp4"));
    }

    @Test
    public void uploadOfFilesAlreadyUploadedEndsAtOnce() throws Exception {
        FileUploadContract uploader = BaseApplication.getInstance().getAppComponent().fileUploadContract();
        FileTokenMapping done = new FileTokenMapping();
        done.setFilename(newFile("done.jpg", 1000).getAbsolutePath());
        done.setKey("fdone.jpg");
        // Marked complete and given no token; the stream must end without uploading and still
        // report the mapping complete.
        done.setUploadComplete(1);
        FileTokenMappings mappings = new FileTokenMappings();
        mappings.setTokens(Collections.singletonList(done));

        assertTrue(runToEnd(uploader.uploadFiles(mappings), new ArrayList<>()).isUploadComplete());
    }
}
