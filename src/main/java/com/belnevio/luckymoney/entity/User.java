/*
 * Plain holder of one users row: the local id, the username and password as stored, and the
 * running point total, a double to match the real total_points column.
 */
package com.belnevio.luckymoney.entity;

public class User {
	private int id;
	private String username;
	private String password;
	private double totalPoints;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public double getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(double totalPoints) {
		this.totalPoints = totalPoints;
	}
}
