/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	void onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();
}
