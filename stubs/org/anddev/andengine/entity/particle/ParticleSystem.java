/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.entity.particle;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** Holds its emitter, rates, initializers and modifiers; no particle is simulated. */
public class ParticleSystem extends Entity {
	private final PointParticleEmitter mEmitter;
	private final float mMinRate, mMaxRate;
	private final int mMaxParticles;
	private final TextureRegion mTextureRegion;
	private final ArrayList<IParticleInitializer> mInitializers = new ArrayList<IParticleInitializer>();
	private final ArrayList<IParticleModifier> mModifiers = new ArrayList<IParticleModifier>();

	public ParticleSystem(final PointParticleEmitter pEmitter, final float pMinRate, final float pMaxRate, final int pMaxParticles, final TextureRegion pTextureRegion) {
		super(0, 0, 0, 0);
		this.mEmitter = pEmitter;
		this.mMinRate = pMinRate;
		this.mMaxRate = pMaxRate;
		this.mMaxParticles = pMaxParticles;
		this.mTextureRegion = pTextureRegion;
	}

	/**
	 * Only keeps the initializer: no particle is ever spawned here, unlike AndEngine, which
	 * applies each initializer to every new particle.
	 */
	public void addParticleInitializer(final IParticleInitializer pInitializer) {
		this.mInitializers.add(pInitializer);
	}

	public void addParticleModifier(final IParticleModifier pModifier) {
		this.mModifiers.add(pModifier);
	}
}
