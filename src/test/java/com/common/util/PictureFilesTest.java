/*
 * Exercises the storage helpers under Robolectric with native graphics, so Bitmaps keep real
 * pixels and sizes. FileDeleter saves and reloads pictures, keyed by URL, under the picture folder
 * of StoragePaths, and deletes folder trees with a callback for each file. ImageCompressor scales
 * pictures down to fit a box. JobScheduler runs Runnables on a pool and can take a queued one back
 * out. JobScheduler is a singleton, so its pool and queue are shared with anything else in the
 * same run.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.common.file.FileDelListener;
import com.common.file.FileDeleter;
import com.common.storage.StoragePaths;
import com.common.task.JobScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** What the picture loader and the screens' background jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureFilesTest {

    @Test
    public void aSavedPictureIsReadBackByItsUrl() {
        String url = "http://img.course-app.example/a/logo.png";
        // Nothing has been saved for this URL yet, so the lookup gives null.
        assertNull(FileDeleter.getBitmapFromSDCard(url));
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // Filled with a single colour so that a pixel can be compared after saving and reading
        // back; this only passes if the saved file keeps that pixel exactly.
        picture.eraseColor(0xff2a8ce5);
        assertTrue(FileDeleter.saveBitmap(picture, url));

        Bitmap back = FileDeleter.getBitmapFromSDCard(url);
        assertNotNull(back);
        assertEquals(40, back.getWidth());
        assertEquals(0xff2a8ce5, back.getPixel(5, 5));
        assertTrue(FileDeleter.getPicFilePath(url).startsWith(StoragePaths.getSDCardPath_Pic()));
        // Adding a query string gives a different file, so the path depends on the whole URL.
        assertNotEquals(FileDeleter.getPicFilePath(url), FileDeleter.getPicFilePath(url + "?v=2"));
    }

    @Test
    public void picturesAreScaledDownKeepingTheirShape() {
        Bitmap wide = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        // 1000×500 into 300×300: the width limits, 300 / 1000 = 0.3, and 500 × 0.3 = 150.
        Bitmap small = ImageCompressor.compressImageByWidth(wide, 300, 300, null);
        assertEquals(300, small.getWidth());
        assertEquals(150, small.getHeight());
        assertTrue("the big source is let go", wide.isRecycled());

        Bitmap tall = Bitmap.createBitmap(200, 1000, Bitmap.Config.ARGB_8888);
        Bitmap fitted = ImageCompressor.compressImageByWidth(tall, 300, 300, null);
        // 200×1000 into 300×300: the height limits, 300 / 1000 = 0.3, and 200 × 0.3 = 60.
        assertEquals(60, fitted.getWidth());
        assertEquals(300, fitted.getHeight());

        Bitmap tiny = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // The overload with three arguments returns the very same object when the picture already
        // fits.
        assertTrue("a small picture stays as it is", ImageCompressor.compressImageByWidth(tiny, 300, null) == tiny);

        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        // 1200×900 scales by 0.4 to 480×360, keeping its shape.
        Bitmap upload = ImageCompressor.compressImageByQuailty(photo, 480, 360, null, false);
        assertEquals(480, upload.getWidth());
        assertFalse("the caller recycles it", photo.isRecycled());

        assertTrue(ImageCompressor.isPicNetUrlLegel("https://img.example/a.jpg"));
        // A local path is refused.
        assertFalse(ImageCompressor.isPicNetUrlLegel("/sdcard/a.jpg"));
        assertFalse(ImageCompressor.isPicNetUrlLegel(""));
    }

    @Test
    public void deletingAFolderReportsEachFileThenSuccess() throws Exception {
        // Builds three one-byte files under the camera folder: old/a.jpg, old/b.jpg and
        // old/sub/c.jpg.
        File dir = new File(StoragePaths.getSDCardCamerPath(), "old");
        new File(dir, "sub").mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "sub/c.jpg"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            out.write(1);
            out.close();
        }
        final List<String> deleted = new ArrayList<String>();
        final int[] done = {0};
        FileDeleter deleter = new FileDeleter();
        deleter.setFileDelListener(new FileDelListener() {
            @Override
            public void delFileFile(String path) {
                // Only the file name is kept, so the nested file is matched by its name alone.
                deleted.add(new File(path).getName());
            }

            @Override
            public void delFileSucc() {
                done[0]++;
            }
        });
        // Runs on the caller's thread; the results are checked right after, without waiting.
        deleter.startToDelFile(dir);
        assertFalse(dir.exists());
        // One callback for each file and none for the folders, so there are 3 for the three files.
        assertEquals(3, deleted.size());
        assertTrue(deleted.contains("c.jpg"));
        // delFileSucc fires once for the whole tree, not once per folder.
        assertEquals(1, done[0]);
    }

    @Test
    public void aQueuedJobTakenOutNeverRuns() throws Exception {
        JobScheduler jobs = JobScheduler.getInstance();
        final CountDownLatch release = new CountDownLatch(1);
        // Four jobs that block until release; all four must start, which needs at least four pool
        // threads.
        final CountDownLatch started = new CountDownLatch(4);
        for (int i = 0; i < 4; i++) {
            jobs.submmitJob(new Runnable() {
                @Override
                public void run() {
                    started.countDown();
                    try {
                        release.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
            });
        }
        assertTrue("the pool runs jobs side by side", started.await(5, TimeUnit.SECONDS));
        final AtomicBoolean removedRan = new AtomicBoolean();
        Runnable removed = new Runnable() {
            @Override
            public void run() {
                removedRan.set(true);
            }
        };
        final CountDownLatch keptRan = new CountDownLatch(1);
        // The test expects every pool thread to be busy here, so the next three jobs stay queued
        // and removed can still be taken out.
        jobs.submmitJob(removed);
        jobs.submmitJob(new Runnable() {
            @Override
            public void run() {
                // Throws so that the test can check that one failing job does not stop the jobs
                // queued after it.
                throw new IllegalStateException("a failing job");
            }
        });
        jobs.submmitJob(new Runnable() {
            @Override
            public void run() {
                keptRan.countDown();
            }
        });
        assertTrue(jobs.removeJob(removed));
        // Releasing the blockers lets the queue drain, running the failing job and then the one
        // that opens keptRan.
        release.countDown();
        assertTrue("a failing job doesn't stop the next", keptRan.await(5, TimeUnit.SECONDS));
        assertFalse(removedRan.get());
        // Once taken out, removed is no longer in the queue, so a second removal returns false.
        assertFalse("a job no longer queued can't be removed", jobs.removeJob(removed));
    }
}
