package com.prirevik.titanempires.game.data;

/**
 * These represent the available map assets and the possible
 * ways to mirror them
 *
 */
public enum MapVariant {
	/**
	 * ONE is marked flipped, so addLayout mirrors its points horizontally even though it has no
	 * separate unflipped twin.
	 */
	ONE("ModeSelectionScreen/singleplayer/map_start", true, Side.NONE, Side.LEFT),
	TWO("ModeSelectionScreen/singleplayer/map_two", false, Side.RIGHT, Side.LEFT),
	TWO_FLIPPED("ModeSelectionScreen/singleplayer/map_two", true, Side.LEFT, Side.RIGHT),
	THREE("ModeSelectionScreen/singleplayer/map_three", false, Side.LEFT, Side.RIGHT),
	THREE_FLIPPED("ModeSelectionScreen/singleplayer/map_three", true, Side.RIGHT, Side.LEFT),
	FOUR("ModeSelectionScreen/singleplayer/map_four", false, Side.RIGHT, Side.LEFT),
	FOUR_FLIPPED("ModeSelectionScreen/singleplayer/map_four", true, Side.LEFT, Side.RIGHT),
	FIVE("ModeSelectionScreen/singleplayer/map_end", false, Side.LEFT, Side.NONE),
	FIVE_FLIPPED("ModeSelectionScreen/singleplayer/map_end", true, Side.RIGHT, Side.NONE);

	/** The path to the asset */
	private String assetPath;
	/** Whether or not the node layout has been flipped */
	private boolean flipped;
	/**
	 * The sides swap between each variant and its flipped twin, e.g. TWO is RIGHT/LEFT and
	 * TWO_FLIPPED is LEFT/RIGHT.
	 */
	private Side leftSide;
	private Side rightSide;

	MapVariant(String assetPath, boolean flipped, Side leftSide, Side rightSide) {
		this.assetPath = assetPath;
		this.flipped = flipped;
		this.leftSide = leftSide;
		this.rightSide = rightSide;
	}

	public boolean isFlipped() {
		return this.flipped;
	}

	public String getAssetPath() {
		return this.assetPath;
	}
}
