/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<Entity> mTouchAreas = new ArrayList<Entity>();
	private IBackground mBackground;

	public Scene() {
		super(0, 0, 0, 0);
	}

	public void setBackground(final IBackground pBackground) {
		this.mBackground = pBackground;
	}

	public void registerTouchArea(final Entity pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(final Entity pTouchArea) {
		this.mTouchAreas.remove(pTouchArea);
	}

	/**
	 * Offers the touch to the areas that contain it, the last registered first, with coordinates
	 * local to the area, until one takes it.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		for (int i = this.mTouchAreas.size() - 1; i >= 0; i--) {
			final Entity area = this.mTouchAreas.get(i);
			if (area.contains(x, y) && area.onAreaTouched(pSceneTouchEvent, x - area.getSceneX(), y - area.getSceneY())) {
				return true;
			}
		}
		return false;
	}
}
