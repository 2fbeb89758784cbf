/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
