package com.tormelio.rsuser.bean;

/**
 *通用对象如果服务端返回数据为String(), 用这个对象接收
 */

public class CommonBean extends BaseBean {

	/**
	 * Body is kept as a raw string with no further parsing.
	 */
	private String body;

	public String getBody() {
		return body;
	}

	/**
	 * code : 1
	 * msg : success
	 * body : ok
	 */

}
