/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.entity;

public interface IEntity {
	void setPosition(float pX, float pY);
}
