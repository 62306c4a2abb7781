/*
 * Plain holder of one history entry's id, point count and created text, filled through setters;
 * the getters return only what was set, and the int fields are 0 before that.
 */
package com.belnevio.luckymoney.entity;

/**
 * One entry of the server's point history.
 */
public class History {
	private int historyId;
	private int point;
	private String created;

	public int getHistoryId() {
		return historyId;
	}

	public void setHistoryId(int historyId) {
		this.historyId = historyId;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
