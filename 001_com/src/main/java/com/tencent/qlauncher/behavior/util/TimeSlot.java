package com.tencent.qlauncher.behavior.util;

/**
 * A slot of the day, given by its start and end time of day.
 */
final class TimeSlot {
	public final String start;
	public final String end;
	public final int kind;
	public String dayEnd;
	public String dayStart;
	
	public TimeSlot(String start, String end, int kind) {
		this.start = start;
		this.end = end;
		this.kind = kind;
	}
	
}
