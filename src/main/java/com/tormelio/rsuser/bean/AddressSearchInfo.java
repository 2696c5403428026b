/*
 * Response wrapper whose SchoolInfo list lives in body and is reached through getData and setData;
 * toString prints only that list, not the inherited code.
 */
package com.tormelio.rsuser.bean;

import java.util.List;

public class AddressSearchInfo extends BaseBean {


	public void setData(List<SchoolInfo> data) {
		this.body = data;
	}
	public List<SchoolInfo> getData() {
		return body;
	}

	/**
	 * id : 1
	 * name : 燕山大学
	 * city : 秦皇岛市
	 */

	private List<SchoolInfo> body;

	@Override
	public String toString() {
		return String.valueOf(body);
	}

}
