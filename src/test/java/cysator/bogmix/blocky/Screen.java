/*
 * Helpers shared by GameTest and MenuTest. They launch Menu and Game through Robolectric and read
 * private fields by reflection. They send taps to an entity's centre through the render surface,
 * move the main looper clock, and read the log and the vibrator.
 */
package cysator.bogmix.blocky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Starts the activities as Android does, touches the render surface and passes looper time. */
final class Screen {
	/**
	 * Makes a new GameSettings on the application at each call; the tests rely on a value set
	 * through one being seen by the activities and by later calls.
	 */
	static GameSettings settings() {
		return new GameSettings(RuntimeEnvironment.getApplication());
	}

	static Menu menu() {
		return Robolectric.buildActivity(Menu.class).setup().get();
	}

	/** The Game that Menu started, built from Menu's own Intent. */
	static Game game(final Menu menu) {
		// Uses up Menu's next started intent, so call it once for each game that Menu starts.
		final Intent intent = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(Game.class, intent).setup().get();
	}

	static Game game(final int difficult) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game.class).putExtra(Game.EXT_NUM, difficult);
		return Robolectric.buildActivity(Game.class, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T> T get(final Object object, final String field) {
		return (T) ReflectionHelpers.getField(object, field);
	}

	static String text(final Activity activity, final String field) {
		return ((Text) get(activity, field)).getText();
	}

	static void touch(final Activity activity, final int action, final Entity entity) {
		final View view = get(activity, "mRenderSurfaceView");
		// Maps the entity's centre from the 480x720 camera onto view pixels, and Engine.onTouch
		// maps it back; a centre of (240, 360) lands mid-view at any view size. A view of zero
		// width or height makes onTouch drop the event.
		final float x = (entity.getSceneX() + entity.getWidth() / 2) * view.getWidth() / 480f;
		final float y = (entity.getSceneY() + entity.getHeight() / 2) * view.getHeight() / 720f;
		final MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(final Activity activity, final Entity entity) {
		touch(activity, MotionEvent.ACTION_DOWN, entity);
		touch(activity, MotionEvent.ACTION_UP, entity);
	}

	static void pass(final long millis) {
		// idleFor runs every main looper task that falls due within the time, engine frames
		// included, so pass(100) runs about four 25 ms frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static boolean logged(final String tag, final String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
	}

	static long lastVibration() {
		// The length of the latest vibration, or 0 when none has happened.
		return shadowOf((android.os.Vibrator) RuntimeEnvironment.getApplication()
				.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}
}
