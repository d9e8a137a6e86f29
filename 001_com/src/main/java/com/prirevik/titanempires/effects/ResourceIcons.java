package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.ScratchPools;

/**
 * Highlights the tiles along the edges of a building's footprint.
 */
public class ResourceIcons extends DecalActor {
    
    // Reference to the building we're attached to
    private CityBuilding building;
    
    public ResourceIcons(DependencySkin rm, RepresentationManager repMgr, CityBuilding reference, boolean mirroredOnXAxis){
    	super(rm, repMgr, reference, false, false);
    	building = reference;
    }
    
    /**
     * Returns a comma-terminated list of atlas region names, one per corner layer. The four
     * entries line up with the four offsets draw uses when getSize() is 2.
     */
    public static String cornerRegionNames() {
        String retVal = "";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Corner_Bottom,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Corner_Left,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Corner_Right,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Corner_Top,";
        return retVal;
    }
    
    /**
     * Eight region names, matching the eight edge and corner offsets draw uses when getSize()
     * is 3.
     */
    public static String mediumRegionNames() {
        String retVal = "";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Bottomleft,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Bottomright,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Corner_Bottom,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Corner_Left,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Corner_Right,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Corner_Top,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Upperleft,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Upperright,";
        return retVal;
    }

    /**
     * Twelve region names; edge regions repeat because a footprint with getSize() of 4 has two
     * tiles along each edge.
     */
    public static String largeRegionNames() {
        String retVal = "";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Bottomleft,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Bottomleft,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Bottomright,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Bottomright,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Corner_Bottom,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Corner_Left,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Corner_Right,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Corner_Top,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Upperleft,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Upperleft,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Upperright,";
        retVal += "iso/misc/UI.atlas:Grid_Selected_Upperright,";
        return retVal;
    }

    /**
     * Positions each layer's decal around the building and adds it to the renderer.
     */
    @Override
    public void attach(IsoRenderer renderer) {
        boolean mirror = Facing.isMirrored(game.getFacingAngle());
        int index = 0;
        // A vector and a bounds object are taken from the pool on every pass and returned at the
        // end of the same pass, so nothing outlives one layer.
        for (int i = 0 ; i < layers.size; i++){
	        Bounds tmpBounds = ScratchPools.obtainPoint3();
	        Vector3 buildingXY = ScratchPools.obtainVector3();
	        buildingXY.set(building.getPosition());
	        // Offset each layer onto its edge or corner tile, depending on the footprint size
	        if (building.getSize() == 2){
	        	if (i == 0) buildingXY.add(0.5f, -0.5f, 0);
	        	if (i == 1) buildingXY.add(-0.5f, -0.5f, 0);
	        	if (i == 2) buildingXY.add(0.5f, 0.5f, 0);
	        	if (i == 3) buildingXY.add(-0.5f, 0.5f, 0);
	        }
	        // For getSize() of 3 the offsets are whole tiles, e.g. layer 2 lands one tile
	        // right and one down, at (+1, -1).
	        if (building.getSize() == 3){
	        	if (i == 0) buildingXY.add(0, -1f, 0);
	        	if (i == 1) buildingXY.add(1f, 0, 0);
	        	if (i == 2) buildingXY.add(1f, -1f, 0);
	        	if (i == 3) buildingXY.add(-1f, -1f, 0);
	        	if (i == 4) buildingXY.add(1f, 1f, 0);
	        	if (i == 5) buildingXY.add(-1f, 1f, 0);
	        	if (i == 6) buildingXY.add(-1f, 0f, 0);
	        	if (i == 7) buildingXY.add(0f, 1f, 0);
	        }
	        // For getSize() of 4 the offsets fall on half tiles, out to 1.5, so each of the
	        // twelve decals sits on a tile centre of the outer ring.
	        if (building.getSize() == 4){
	        	if (i == 0) buildingXY.add(-0.5f, -1.5f, 0);
	        	if (i == 1) buildingXY.add(0.5f, -1.5f, 0);
	        	if (i == 2) buildingXY.add(1.5f, -0.5f, 0);
	        	if (i == 3) buildingXY.add(1.5f, 0.5f, 0);
	        	if (i == 4) buildingXY.add(1.5f, -1.5f, 0);
	        	if (i == 5) buildingXY.add(-1.5f, -1.5f, 0);
	        	if (i == 6) buildingXY.add(1.5f, 1.5f, 0);
	        	if (i == 7) buildingXY.add(-1.5f, 1.5f, 0);
	        	if (i == 8) buildingXY.add(-1.5f, 0.5f, 0);
	        	if (i == 9) buildingXY.add(-1.5f, -0.5f, 0);
	        	if (i == 10) buildingXY.add(-0.5f, 1.5f, 0);
	        	if (i == 11) buildingXY.add(0.5f, 1.5f, 0);
	        }
	        renderer.toIsoCoords(buildingXY, tmpBounds);
	        PooledDecal decal = this.layers.get(i).decal;
	        // Each decal's value is its layer position, counting up from 0.
	        decal.value = index++;
	        decal.setColor(tint);
	        switch(decal.getMirrorMode()) {
	        case MIRROR_ONLY:
	            // When the camera angle is mirrored, a negative X scale flips the decal
	            // horizontally.
	            if(mirror) {
	                decal.setScaleX(-scale.x);
	            } else {
	                decal.setScaleX(scale.x);
	            }
	            break;
	        case FULL:
	            decal.setScaleX(scale.x);
	            decal.setRotationZ(Facing.getRotation(game.getFacingAngle()));
	            break;
	        default:
	            decal.setScaleX(scale.x);
	            break;
	        }
	        decal.setScaleY(scale.y);
	        renderer.addDecal(decal, tmpBounds);
	        // These must be freed after addDecal, since the renderer reads tmpBounds during that
	        // call.
	        ScratchPools.freeVector3(buildingXY);
	        ScratchPools.freePoint3(tmpBounds);
        }
    }
}
