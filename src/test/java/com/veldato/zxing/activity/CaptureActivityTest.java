package com.veldato.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalbevio.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veldato.activity.PhotoAlblumActivity;
import com.veldato.activity.SignInSucessActivity;
import com.veldato.controller.LoginController;
import com.veldato.entity.PLoginInfoEntity;
import com.veldato.entity.VAblumItemEntity;
import com.veldato.testing.FormServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The scanner signs the user in to a lesson from a picture of its sign-in code handed over from
 * the album (decoded like a camera frame): the code's lesson and class go to
 * /course/sign/scansign2 with the user, and the confirmation shows the lesson the server names.
 * A picture of some other code is refused with the scan-again dialog and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    private static FormServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new FormServer();
        System.setProperty("kezhan.server", server.url());
        server.answer("/course/sign/scansign2", "{\"code\":0,\"msg\":\"\",\"data\":{\"coursename\":\"少儿编程\","
                + "\"coursetime\":\"2016-07-15 19:00\",\"username\":\"小明\"}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("kezhan.server");
        server.stop();
    }

    @Before
    public void logIn() {
        PLoginInfoEntity user = new PLoginInfoEntity();
        user.id = 1000321;
        user.username = "小明";
        LoginController.getInstance().loginSucc(user);
    }

    private static File qrPicture(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(img, "png", file);
        return file;
    }

    /** Opens the album from the title bar and hands back the picture as the album does. */
    private static void pickFromAlbum(CaptureActivity scanner, File picture) {
        scanner.findViewById(R.id.rela_right).performClick();
        ShadowActivity shadow = shadowOf(scanner);
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoAlblumActivity.class.getName(), album.intent.getComponent().getClassName());
        VAblumItemEntity item = new VAblumItemEntity();
        item.url = picture.getAbsolutePath();
        item.isSelect = true;
        ArrayList<VAblumItemEntity> picked = new ArrayList<VAblumItemEntity>();
        picked.add(item);
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("key_public", picked));
    }

    private static ShadowActivity.IntentForResult waitForNextScreen(CaptureActivity scanner) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult next = shadowOf(scanner).getNextStartedActivityForResult();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aSignInCodeFromTheAlbumSignsTheUserInToTheLesson() throws Exception {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("key_type", 1)).setup().get();

        pickFromAlbum(scanner, qrPicture("https://kz.eduapp.example/course/sign?signid=88231&classid=C1024"));

        ShadowActivity.IntentForResult confirmation = waitForNextScreen(scanner);
        List<FormServer.Post> posts = server.posts("/course/sign/scansign2");
        assertEquals(1, posts.size());
        assertEquals("88231", posts.get(0).form.get("signid"));
        assertEquals("C1024", posts.get(0).form.get("classid"));
        assertEquals("1000321", posts.get(0).form.get("uid"));

        assertNotNull("the confirmation opens", confirmation);
        assertEquals(SignInSucessActivity.class.getName(), confirmation.intent.getComponent().getClassName());
        assertEquals("少儿编程", confirmation.intent.getStringExtra("coursename"));
        assertEquals("2016-07-15 19:00", confirmation.intent.getStringExtra("coursetime"));
        assertEquals("小明", confirmation.intent.getStringExtra("username"));

        // Back from the confirmation: the page that opened the scanner hears of the sign-in.
        shadowOf(scanner).receiveResult(confirmation.intent, Activity.RESULT_OK,
                new Intent().putExtra("back_sucess", "preonepage"));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    }

    @Test
    public void aPictureOfAnotherCodeIsRefusedAndNothingIsSent() throws Exception {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)).setup().get();
        int before = server.posts("/course/sign/appscan").size() + server.posts("/course/sign/scansign2").size();

        pickFromAlbum(scanner, qrPicture("https://www.example.com/article/12"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, server.posts("/course/sign/appscan").size() + server.posts("/course/sign/scansign2").size());
        assertFalse(scanner.isFinishing());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_notsupport_barcode),
                ((android.widget.TextView) dialog.findViewById(R.id.txt_tips)).getText().toString());
    }
}
