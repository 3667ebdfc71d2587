/*
 * Checks DevEnvironment's host lookup and its task queue. getRefer(slot) and getHost(url) return
 * built-in hosts until SERVER_PROPERTY is set. Once it is set, the property answers for every slot
 * and every outside host, with its trailing slash dropped. addTask only queues a task, and start()
 * later runs it on another thread. The property is cleared after each test because system
 * properties are shared by the whole process.
 */
package com.common.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.common.net.HttpTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** The host setting and the task queue. */
public class DevEnvironmentTest {

    @After
    public void clearSetting() {
        System.clearProperty(DevEnvironment.SERVER_PROPERTY);
    }

    @Test
    public void withoutTheSettingEachSlotHasItsOwnHostFromTheCode() {
        DevEnvironment env = DevEnvironment.getInstance();
        assertEquals("http://api.course-app.example", env.getRefer(0));
        assertEquals("http://course.course-app.example", env.getRefer(1));
        // UrlHelper.getMyInfoQaListUrl names the pay host of slot 2
        assertEquals("http://pay.course-app.example", env.getRefer(2));
        assertEquals("an unknown slot falls back to the main API", env.getRefer(0), env.getRefer(7));
        assertEquals("https://api.weixin.qq.com", env.getHost("https://api.weixin.qq.com"));
    }

    @Test
    public void theSettingAnswersForEverySlotAndEveryOutsideHost() {
        System.setProperty(DevEnvironment.SERVER_PROPERTY, "http://127.0.0.1:18080/");
        DevEnvironment env = DevEnvironment.getInstance();
        for (int slot = 0; slot < 3; slot++) {
            // The configured value comes back without its trailing slash for slots 0, 1 and 2.
            assertEquals("http://127.0.0.1:18080", env.getRefer(slot));
        }
        // Even a full outside URL is answered with the configured host.
        assertEquals("http://127.0.0.1:18080", env.getHost("https://api.weixin.qq.com"));
    }

    @Test
    public void tasksWaitForStartAndRunOffTheCallersThread() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        final Thread[] runner = new Thread[1];
        final boolean[] recycled = new boolean[1];
        DevEnvironment env = DevEnvironment.getInstance();
        // HttpTask is built with a null argument here; only doTask and recyle are overridden.
        env.addTask(new HttpTask(null) {
            @Override
            public void doTask() {
                runner[0] = Thread.currentThread();
                ran.countDown();
            }

            @Override
            public void recyle() {
                recycled[0] = true;
            }
        });
        assertFalse("nothing runs before start()", ran.await(300, TimeUnit.MILLISECONDS));
        env.start();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // doTask ran on a worker thread rather than the test's thread.
        assertNotEquals(Thread.currentThread(), runner[0]);
        // recyle() runs after doTask, possibly after the latch has already opened, so a short
        // pause comes before the check.
        Thread.sleep(100);
        assertTrue("recyle() follows doTask()", recycled[0]);
    }
}
