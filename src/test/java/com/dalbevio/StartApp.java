/*
 * Runs the whole app once so its first screen can be looked at, not checked. BackendRule serves
 * the seed, and AppStart launches the app and drives the splash. The test then takes the located
 * city in the picker and polls Home's window until any course name or article title from the seed
 * appears. After 25 more idle rounds it prints the window's texts and writes a PNG. Finding one
 * server-sent string is the only condition; nothing else is asserted.
 */
package com.dalbevio;

import android.app.Activity;

import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.CitySelectActivity;
import com.veldato.controller.CityListController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.Seed;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command ({@code mvn -q test -Dtest=StartApp}; the normal test run skips this
 * class): the app under Robolectric from its manifest's Application and launcher, with the backend
 * replacement up, through the splash's permission step and prefetch, and the first start's city
 * picker, where the located city is taken, until the main screen shows
 * the Home tab with the server's courses. Prints the texts the screen shows and saves a picture of
 * it as target/start-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	/**
	 * Static and marked both ways, so JUnit applies the rule once around the class and again
	 * around each test method; url() and store() are read from this one instance.
	 */
	@ClassRule
	@Rule
	public static final BackendRule backend = new BackendRule();

	@Test
	public void start() throws Exception {
		System.out.println("backend: " + backend.url());
		// AppStart is given up to 60 000 ms to reach the main activity; the city picker is then
		// picked up as the next started activity.
		Activity main = new AppStart().launch(60_000);
		// a first start asks for the city: the user takes the located one
		CitySelectActivity picker = AppStart.next(CitySelectActivity.class);
		AppStart.waitForText(picker, "定位城市");
		// The label clicked is whatever city CityListController currently holds as the located
		// one, so the step follows any location the environment supplies.
		AppStart.click(picker, CityListController.getInstance().getLocalCityEntity().name);
		// The picker's result has to be handed back to main by hand before Home can load for the
		// chosen city.
		AppStart.returnResult(main, picker);
		// the home page is in once it shows what the server sent: its courses or articles
		List<String> fromServer = new ArrayList<>();
		// Every course name and article title in the seed counts: Home is accepted as loaded as
		// soon as any one of them is on screen.
		for (Seed.Course c : backend.store().seed.courses) {
			fromServer.add(c.name);
		}
		for (Seed.Article a : backend.store().seed.articles) {
			fromServer.add(a.title);
		}
		AppStart.waitUntil(60_000, () -> AppStart.texts(main.getWindow().getDecorView()).stream().anyMatch(fromServer::contains));
		// a moment more for the pictures
		for (int i = 0; i < 25; i++) {
			AppStart.idle();
		}
		// shown(main) is the fragment or page main currently displays, which is what the class
		// name printed here identifies.
		System.out.println("screen: " + main.getClass().getName() + " showing " + AppStart.shown(main).getClass().getName());
		for (String text : AppStart.texts(main.getWindow().getDecorView())) {
			System.out.println("  " + text.replace('\n', ' '));
		}
		File png = AppStart.savePicture(main, new File("target/start-home.png"));
		System.out.println("picture: " + png.getAbsolutePath());
	}
}
