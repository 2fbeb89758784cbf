/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.entity.particle.emitter;

public class PointParticleEmitter {
	private final float mX, mY;

	public PointParticleEmitter(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}
}
