/*
 * Builds the static list of map groups once, when the class is initialized. Node positions are
 * defined per MapVariant in normalized coordinates. Each addLayout call pairs a variant with node
 * names and produces a MapGroup whose nodes take those positions. For flipped variants the
 * positions are mirrored horizontally. Groups are appended in call order, so a group's index in
 * layouts matches the order of the addLayout calls.
 */
package com.prirevik.titanempires.game.data;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents all possible layouts for the available maps
 */
public abstract class MapLayouts {

	/**
	 * Filled only by the static block below, in the order of its addLayout calls.
	 */
	public static final List<MapGroup> layouts = new ArrayList<>();
	/**
	 * A flipped variant maps to the same list as its unflipped variant. The horizontal mirroring
	 * is applied later, in addLayout.
	 */
	private static final Map<MapVariant, List<Vector2>> pointsByVariant;


	static {
		pointsByVariant = new HashMap<>();

		// The points variable is given a new list for each variant, so only a variant and its
		// flipped twin share a list.
		List<Vector2> points = new ArrayList<>();
        points.add(new Vector2(0.2102f, 0.7730f)); // Start node
        points.add(new Vector2(0.3550f, 0.4276f)); // Left
        points.add(new Vector2(0.5554f, 0.7565f)); // Center
        points.add(new Vector2(0.7400f, 0.5098f)); // Right
        pointsByVariant.put(MapVariant.ONE, points);

		points = new ArrayList<>();
        points.add(new Vector2(0.7140f, 0.6167f)); // Right
        points.add(new Vector2(0.5784f, 0.4358f)); // Center_1
        points.add(new Vector2(0.3966f, 0.8059f)); // Center_2
        points.add(new Vector2(0.2310f, 0.4358f)); // Left
        pointsByVariant.put(MapVariant.TWO, points);
        pointsByVariant.put(MapVariant.TWO_FLIPPED, points);

		points = new ArrayList<>();
        points.add(new Vector2(0.1705f, 0.4235f)); // Left
        points.add(new Vector2(0.3989f, 0.4605f)); // Center
        points.add(new Vector2(0.6365f, 0.7401f)); // Right_1
        points.add(new Vector2(0.8352f, 0.4934f)); // Right_2
        pointsByVariant.put(MapVariant.THREE, points);
        pointsByVariant.put(MapVariant.THREE_FLIPPED, points);

		points = new ArrayList<>();
        points.add(new Vector2(0.6476f, 0.6949f)); // Right
        points.add(new Vector2(0.5006f, 0.1603f)); // Center
        points.add(new Vector2(0.2977f, 0.4851f)); // Left_1
        points.add(new Vector2(0.1201f, 0.4481f)); // Left_2
        pointsByVariant.put(MapVariant.FOUR, points);
        pointsByVariant.put(MapVariant.FOUR_FLIPPED, points);

		points = new ArrayList<>();
        points.add(new Vector2(0.0901f, 0.4029f)); // Left_2
        points.add(new Vector2(0.3989f, 0.6825f)); // Left_1
        points.add(new Vector2(0.6728f, 0.6825f)); // Center
        points.add(new Vector2(0.7823f, 0.1809f)); // Right
        pointsByVariant.put(MapVariant.FIVE, points);
        pointsByVariant.put(MapVariant.FIVE_FLIPPED, points);

        // An exception from any addLayout call stops all later calls and is only printed. This
        // leaves layouts holding just the groups added before it. A variant with no entry in
        // pointsByVariant would fail this way, and so would a call with fewer names than points.
        try {
            addLayout(MapVariant.ONE, "starting1", "level53", "level43", "level31");
            addLayout(MapVariant.THREE, "level44", "level48", "level56", "level26");
            addLayout(MapVariant.TWO, "level38", "level76", "level78", "level58");
            addLayout(MapVariant.TWO_FLIPPED, "level54", "level39", "level82", "level63");
            addLayout(MapVariant.TWO, "level18", "level52", "level80", "level57");
            addLayout(MapVariant.FOUR_FLIPPED, "level64", "level25", "level2", "level23");
            addLayout(MapVariant.TWO, "level1", "level45", "level59", "level49");
            addLayout(MapVariant.TWO_FLIPPED, "level22", "level61", "level62", "level3");
            addLayout(MapVariant.FOUR, "level11", "level77", "level21", "level8");
            addLayout(MapVariant.FOUR_FLIPPED, "level7", "level55", "level13", "level83");
            addLayout(MapVariant.THREE_FLIPPED, "level84", "level10", "level6", "level40");
            addLayout(MapVariant.FOUR_FLIPPED, "level81", "level37", "level14", "level24");
            addLayout(MapVariant.THREE_FLIPPED, "level4", "level50", "level51", "level5");
            addLayout(MapVariant.FOUR_FLIPPED, "level19", "level60", "level41", "level28");
            addLayout(MapVariant.TWO, "level69", "level34", "level46", "level16");
            addLayout(MapVariant.TWO_FLIPPED, "level65", "level36", "level42", "level9");
            addLayout(MapVariant.TWO, "level30", "level15", "level20", "level17");
            addLayout(MapVariant.TWO_FLIPPED, "level47", "level92", "level29", "level90");
            addLayout(MapVariant.THREE_FLIPPED, "level70", "level12", "level87", "level27");
            addLayout(MapVariant.THREE, "level33", "level73", "level95", "level35");
            addLayout(MapVariant.FOUR, "level91", "level71", "level94", "level93");
            addLayout(MapVariant.THREE, "level74", "level86", "level79", "level85");
            addLayout(MapVariant.THREE_FLIPPED, "level72", "level32", "level75", "level88");
            addLayout(MapVariant.THREE, "level66", "level67", "level68", "level89");
            addLayout(MapVariant.FIVE_FLIPPED, "level96", "level97", "level99", "level98");
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Given a variant, and the name of each of the nodes (in standard order),
	 * create and store a layout
	 */
	private static void addLayout(MapVariant variant, String... names) {
		MapGroup group = new MapGroup();
		group.assetPath = variant.getAssetPath();
		group.mirrored = variant.isFlipped();

        // The loop runs over the variant's point count, not over names.length. Extra names are
        // ignored, and too few names throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pointsByVariant.get(variant).size(); i++) {
			// Only name, position and, for the starting map, interactive are set here. Index,
			// locked and alignment keep the defaults from MapNode.
			MapNode node = new MapNode();
			node.name = names[i];
			if (variant.isFlipped()) {
				Vector2 pos = pointsByVariant.get(variant).get(i);
				// The point is reflected about the vertical center line, and y is kept. For
				// example, Right in TWO at x 0.7140 becomes x 0.2860 in TWO_FLIPPED.
				node.position = new Vector2(1 - pos.x, pos.y);
			} else {
				// Unflipped nodes reuse the Vector2 stored in pointsByVariant. Every layout of the
				// same unflipped variant therefore shares these objects, and changing one node's
				// position in place changes it in all of them.
				node.position = pointsByVariant.get(variant).get(i);
			}

            // The first and third nodes of the starting map are not interactive
            if (variant == MapVariant.ONE && i == 0)
                node.interactive = false;
            if(variant == MapVariant.ONE && i == 2)
                node.interactive = false;

			group.nodes.add(node);
		}

		// The group is appended even when it repeats a variant that was added before.
		layouts.add(group);
	}
}
