/*
 * Wraps a list of SchoolInfo in body, read and replaced through getData and setData.
 */
package com.tormelio.rsuser.bean;

import java.util.List;

public class LouDongInfo extends BaseBean{
	private List<SchoolInfo> body ;

	public void setData(List<SchoolInfo> data) {
		this.body = data;
	}
	public List<SchoolInfo> getData() {
		return body;
	}
}
