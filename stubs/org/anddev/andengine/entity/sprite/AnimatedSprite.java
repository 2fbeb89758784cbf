/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Shows one tile of its tiled region, at the tile's size unless one is given. */
public class AnimatedSprite extends Sprite {
	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	public int getCurrentTileIndex() {
		return ((TiledTextureRegion) this.getTextureRegion()).getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		((TiledTextureRegion) this.getTextureRegion()).setCurrentTileIndex(pTileIndex);
	}
}
