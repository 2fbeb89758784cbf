/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Moves its entity from one point to the other over its duration. */
public class MoveModifier implements IEntityModifier {
	private final float mDuration, mFromX, mToX, mFromY, mToY;
	private final IEntityModifierListener mListener;
	private float mSecondsElapsed;
	/**
	 * The flags only go from false to true: unlike AndEngine's modifiers, this stub has no
	 * reset(), so a finished MoveModifier stays finished and ignores later updates.
	 */
	private boolean mStarted, mFinished;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		this(pDuration, pFromX, pToX, pFromY, pToY, null);
	}

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEntityModifierListener pListener) {
		this.mDuration = pDuration;
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
		this.mListener = pListener;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			if (this.mListener != null) {
				this.mListener.onModifierStarted(this, pItem);
			}
		}
		this.mSecondsElapsed = Math.min(this.mSecondsElapsed + pSecondsElapsed, this.mDuration);
		final float ratio = this.mSecondsElapsed / this.mDuration;
		pItem.setPosition(this.mFromX + (this.mToX - this.mFromX) * ratio, this.mFromY + (this.mToY - this.mFromY) * ratio);
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			if (this.mListener != null) {
				this.mListener.onModifierFinished(this, pItem);
			}
		}
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}
}
