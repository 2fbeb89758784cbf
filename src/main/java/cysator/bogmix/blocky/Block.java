/*
 * Grid tile sprite that adds itself to a scene as a touch area and carries two hidden arrow
 * overlays, one flat and one turned upright. It keeps a fixed position and a changeable array
 * index, and update() compares them to choose the tile frame and which arrow to show. Callers move
 * the index with setArrayIndex, then call update().
 */
package cysator.bogmix.blocky;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Block extends AnimatedSprite {
	boolean black = false;
	private Sprite arrowLR;
	private Sprite arrowUD;
	private int positionX;
	private int positionY;
	private int arrayI;
	private int arrayJ;

    /**
     * Both coordinate pairs are stored plus one. The getters take the one back off, and update
     * compares the shifted values, which gives the same result as comparing the originals.
     */
    public Block(float pX, float pY, float pW, float pH, TiledTextureRegion pTextureRegion, TextureRegion arrow, Scene scene, int PosX, int PosY, int aX, int aY) {
        super(pX, pY, pW, pH, pTextureRegion);  
        scene.attachChild(this);
        scene.registerTouchArea(this);
        
        // Each arrow gets its own deep copy of the region. Both are sized to 90% of the block's
        // width, keep the region's height-to-width ratio, and are centred in the block.
        arrowLR = new Sprite(0, 0, arrow.deepCopy());
        arrowUD  = new Sprite(0, 0, arrow.deepCopy());
        float arrowRatio = (float) arrow.getHeight()/(float)arrow.getWidth();
        System.out.println(arrowRatio);
        float arrowWidth = getWidth()* 0.9f;
        System.out.println(arrowWidth);
        arrowLR.setWidth(arrowWidth);
        arrowLR.setHeight(arrowWidth*arrowRatio);
        arrowUD.setWidth(arrowWidth);
        arrowUD.setHeight(arrowWidth*arrowRatio);
        arrowLR.setPosition(getWidth()/2 -arrowLR.getWidth()/2, getHeight()/2-arrowLR.getHeight()/2);
        arrowUD.setPosition(getWidth()/2-arrowUD.getWidth()/2, getHeight()/2-arrowUD.getHeight()/2);
        // Rotating about the arrow's own centre keeps the upright arrow centred on the block.
        arrowUD.setRotationCenter(arrowUD.getWidth()/2, arrowUD.getHeight()/2);
        arrowUD.setRotation(90);
        this.attachChild(arrowLR);
        this.attachChild(arrowUD);
        arrowLR.setVisible(false);
        arrowUD.setVisible(false);
         
        this.arrayI = aX + 1;
        this.arrayJ = aY + 1;
        this.positionX = PosX + 1;
        this.positionY = PosY + 1;
    }

    protected int getPositionArrayX() {
    	return(this.positionX - 1);
    }
    protected int getPositionArrayY() {
    	return(this.positionY - 1);
    }
    protected int getArrayIndexI() {
    	return(this.arrayI - 1);
    }
    protected int getArrayIndexJ() {
    	return(this.arrayJ - 1);
    }
    protected boolean getBlack() {
		return black;

	}
    protected void setBlack() {
		this.black = true;

	}
    protected void setArrayIndex(int i, int j) {
    	this.arrayI = i + 1;
        this.arrayJ = j + 1;
    }

    /**
     * Later checks overwrite earlier ones, so their order sets the priority. The same row or
     * column shows an arrow, a diagonal neighbour gets frame 0, a side neighbour frame 3 and the
     * exact cell frame 1. Any other cell keeps frame 2.
     */
    protected void  update() {
        this.setCurrentTileIndex(2);
        this.arrowLR.setVisible(false);
        this.arrowUD.setVisible(false);
        if (this.arrayI == this.positionX){

            this.arrowLR.setVisible(true);
            this.arrowUD.setVisible(false);
        }

        // When both coordinates match, this branch hides the flat arrow just shown, and the
        // exact-cell check below then hides both.
        if (this.arrayJ == this.positionY){
            this.arrowLR.setVisible(false);
            this.arrowUD.setVisible(true);
        }
        // Position (2,3) is stored as (3,4). An index of (1,2), stored as (2,3), is one less on
        // both axes, so it picks frame 0.
        if ((this.arrayI == this.positionX -1 & this.arrayJ == this.positionY -1) |
            (this.arrayI == this.positionX +1 & this.arrayJ == this.positionY +1) |
            (this.arrayI == this.positionX -1 & this.arrayJ == this.positionY +1) |
            (this.arrayI == this.positionX +1 & this.arrayJ == this.positionY -1)) {
                this.setCurrentTileIndex(0);
                this.arrowLR.setVisible(false);
                this.arrowUD.setVisible(false);

        }
            if ((this.arrayI == this.positionX & this.arrayJ == this.positionY+1) |
                    (this.arrayI == this.positionX &  this.arrayJ == this.positionY-1) |
                    (this.arrayI == this.positionX-1 &  this.arrayJ == this.positionY) |
                    (this.arrayI == this.positionX+1 & this.arrayJ == this.positionY)) {
                this.setCurrentTileIndex(3);
                this.arrowLR.setVisible(false);
                this.arrowUD.setVisible(false);

            }

            if (this.arrayI == this.positionX & this.arrayJ == this.positionY) {
                this.setCurrentTileIndex(1);
                this.arrowLR.setVisible(false);
                this.arrowUD.setVisible(false);

            }


    }
	
}
