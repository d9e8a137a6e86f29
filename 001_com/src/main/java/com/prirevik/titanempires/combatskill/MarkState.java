package com.prirevik.titanempires.combatskill;

/** Helper enum for seeing an entity's state regarding Captain's Mark */
public enum MarkState {
	/**
	 * Values returned by CaptainsMarkSkill.getMarkState.
	 */
	NONE, ACTIVE, FADING
}
