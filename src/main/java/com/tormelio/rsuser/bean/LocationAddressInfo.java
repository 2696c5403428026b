/*
 * Wraps a single SchoolInfo in body; toString shows it through SchoolInfo's own toString.
 */
package com.tormelio.rsuser.bean;

public class LocationAddressInfo extends BaseBean{
	 private SchoolInfo body;

	@Override
	public String toString() {
		return "LocationAddressInfo{" +
				"body=" + body +
				'}';
	}

	public SchoolInfo getBody(){
		 return body;
	 }
}
