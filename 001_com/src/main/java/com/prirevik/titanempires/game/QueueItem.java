package com.prirevik.titanempires.game;

import java.util.LinkedList;
import java.util.List;

/**
 * One queued job with its ordered steps and current progress state.
 */
public class QueueItem {

	public int duration;
	public int count;
	/** Diamond cost of the option (an upgrade wait keeps it in duration instead). */
	public int progress;
	public String itemId;
	public UnitSource source;
    public List<QueueEntry> steps;
    public JobState state;

	/**
	 * New items start with zero duration, no steps and state NONE.
	 */
	public QueueItem() {
		duration = 0;
		steps = new LinkedList<>();
		state = JobState.NONE;
	}
}
