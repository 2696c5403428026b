/*
 * Holds one order's detail in body as an Order, with nested records for delivery time windows and
 * order log entries. Order is a plain holder of strings, ints and lists. Three of its getters,
 * getPayed, getTotalprice and getCouponmoney, add a currency sign when read, so the stored values
 * stay bare and their setters expect them without the sign. toString prints only the class name
 * and leaves the order out.
 */
package com.tormelio.rsuser.bean;

import java.util.List;

public class OrderDetail extends BaseBean{
    private Order body;

	/**
	 * Replaces body wholesale; getData returns that same reference, which is null until set.
	 */
	public void setData(Order data) {
		this.body = data;
	}
	public Order getData() {
		return body;
	}

	@Override
	public String toString() {
		// Returns a fixed string, so logging an OrderDetail shows none of the order fields.
		return "OrderDetail{}";
	}

	/**
	 * Order state kept as plain fields; most members are a getter and setter pair that read or
	 * write a field unchanged.
	 */
	public static class Order {

		/**
		 * Reads the boolean ispayed, a flag kept apart from payed, which is a string amount; this
		 * class gives ispayed no setter.
		 */
		public boolean ispayed() {
			return ispayed;
		}
		private boolean ispayed;

		private String id;
		private String username;
		private String mobile;
		private String address;
		private int business;
		private int communityid;
		/**
		 * Stored without a currency sign; getPayed adds one on every read.
		 */
		private String payed;

		public void setOrdertime(String ordertime) {
			this.ordertime = ordertime;
		}

		/**
		 * Kept as text; no date parsing happens here, so whatever format it was set with is
		 * returned as is.
		 */
		private String ordertime;
		private int subscribetime;
		private String fastesttime;
		private String lastesttime;
		/**
		 * status is numeric and statusDesc is its text; they are set independently, so nothing
		 * here keeps the two in step.
		 */
		private int status;
		private String statusDesc;
		private String totalprice;
		private int canbonus;
		private String paymethod;
		private int couponid;
		private String couponmoney;
		private String coupontitle;
		private int notify;
		private String notifymsg;
		private String notifytime;
		/**
		 * These can fields are ints, not booleans; this class attaches no meaning to particular
		 * values, so callers decide how to test them.
		 */
		private int canpay;
		private int cancancel;
		private int canreorder;
		private int canfeedback;
		private int canrefund;
		private int canticket;
		private int bonusnumber;
		private int leftbonusnumber;
		/**
		 * Holds the delivery windows in a nested DeliverytimeEntity, null until set.
		 */
		private DeliverytimeEntity deliverytime;
		private String amount;

		public int getNotify() {
			return notify;
		}

		public String getNotifymsg() {
			return notifymsg;
		}

		public String getNotifytime() {
			return notifytime;
		}

		private String encryptid;
		private List<DeliverysEntity> deliverys;
		private List<OrderlogEntity> orderlog;
		/**
		 * Elements are untyped, so callers must cast each one to whatever type the data holds.
		 */
		private List<?> promotions;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public int getBusiness() {
			return business;
		}

		public void setBusiness(int business) {
			this.business = business;
		}

		public int getCommunityid() {
			return communityid;
		}

		public void setCommunityid(int communityid) {
			this.communityid = communityid;
		}

		/**
		 * Prepends the ￥ sign at every call: a stored "12.50" returns "￥12.50".
		 */
		public String getPayed() {
			return "￥" + payed;
		}

		/**
		 * Expects the bare value; passing one that already carries ￥ makes getPayed show the sign
		 * twice.
		 */
		public void setPayed(String payed) {
			this.payed = payed;
		}

		public String getOrdertime() {
			return ordertime;
		}

		public int getSubscribetime() {
			return subscribetime;
		}

		public void setSubscribetime(int subscribetime) {
			this.subscribetime = subscribetime;
		}

		public String getFastesttime() {
			return fastesttime;
		}

		public void setFastesttime(String fastesttime) {
			this.fastesttime = fastesttime;
		}

		public String getLastesttime() {
			return lastesttime;
		}

		public void setLastesttime(String lastesttime) {
			this.lastesttime = lastesttime;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getStatusDesc() {
			return statusDesc;
		}

		public void setStatusDesc(String statusDesc) {
			this.statusDesc = statusDesc;
		}

		/**
		 * Same prefixing as getPayed: a stored "30" reads as "￥30".
		 */
		public String getTotalprice() {
			return "￥" + totalprice;
		}

		public void setTotalprice(String totalprice) {
			this.totalprice = totalprice;
		}

		public int getCanbonus() {
			return canbonus;
		}

		public String getPaymethod() {
			return paymethod;
		}

		public void setPaymethod(String paymethod) {
			this.paymethod = paymethod;
		}

		public int getCouponid() {
			return couponid;
		}

		public void setCouponid(int couponid) {
			this.couponid = couponid;
		}

		/**
		 * Prefixes a minus and the ￥ sign so the value reads as a deduction: a stored "5" returns
		 * "- ￥5".
		 */
		public String getCouponmoney() {
			return "- ￥"+couponmoney;
		}

		public void setCouponmoney(String couponmoney) {
			this.couponmoney = couponmoney;
		}

		public String getCoupontitle() {
			return coupontitle;
		}

		public void setCoupontitle(String coupontitle) {
			this.coupontitle = coupontitle;
		}

		public void setNotify(int notify) {
			this.notify = notify;
		}

		public void setNotifymsg(String notifymsg) {
			this.notifymsg = notifymsg;
		}

		public void setNotifytime(String notifytime) {
			this.notifytime = notifytime;
		}

		/**
		 * Returned unprefixed, unlike payed and totalprice.
		 */
		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public int getCanpay() {
			return canpay;
		}

		public void setCanpay(int canpay) {
			this.canpay = canpay;
		}

		public int getCancancel() {
			return cancancel;
		}

		public void setCancancel(int cancancel) {
			this.cancancel = cancancel;
		}

		public int getCanreorder() {
			return canreorder;
		}

		public void setCanreorder(int canreorder) {
			this.canreorder = canreorder;
		}

		public int getCanfeedback() {
			return canfeedback;
		}

		public void setCanfeedback(int canfeedback) {
			this.canfeedback = canfeedback;
		}

		public int getCanrefund() {
			return canrefund;
		}

		public void setCanrefund(int canrefund) {
			this.canrefund = canrefund;
		}

		public int getCanticket() {
			return canticket;
		}

		public void setCanticket(int canticket) {
			this.canticket = canticket;
		}

		public DeliverytimeEntity getDeliverytime() {
			return deliverytime;
		}

		public void setDeliverytime(DeliverytimeEntity deliverytime) {
			this.deliverytime = deliverytime;
		}

		public int getBonusnumber() {
			return bonusnumber;
		}

		public void setBonusnumber(int bonusnumber) {
			this.bonusnumber = bonusnumber;
		}

		public int getLeftbonusnumber() {
			return leftbonusnumber;
		}

		public void setLeftbonusnumber(int leftbonusnumber) {
			this.leftbonusnumber = leftbonusnumber;
		}

		public String getEncryptid() {
			return encryptid;
		}

		public void setEncryptid(String encryptid) {
			this.encryptid = encryptid;
		}

		/**
		 * Returns the stored list itself, so a caller's changes alter this order's data.
		 */
		public List<DeliverysEntity> getDeliverys() {
			return deliverys;
		}

		public void setDeliverys(List<DeliverysEntity> deliverys) {
			this.deliverys = deliverys;
		}

		public List<OrderlogEntity> getOrderlog() {
			return orderlog;
		}

		public void setOrderlog(List<OrderlogEntity> orderlog) {
			this.orderlog = orderlog;
		}

		public List<?> getPromotions() {
			return promotions;
		}

		public void setPromotions(List<?> promotions) {
			this.promotions = promotions;
		}

		/**
		 * Delivery time windows kept as text: fast and last pairs for day, weekend and holiday,
		 * plus the holiday start and end dates. Nothing here compares or parses them.
		 */
		public static class DeliverytimeEntity {
			private String dayfasttime;
			private String daylasttime;
			private String weekendfasttime;
			private String weekendlasttime;
			private String holidaystartdate;
			private String holidayenddate;
			private String holidayfasttime;
			private String holidaylasttime;

			public String getDayfasttime() {
				return dayfasttime;
			}

			public void setDayfasttime(String dayfasttime) {
				this.dayfasttime = dayfasttime;
			}

			public String getDaylasttime() {
				return daylasttime;
			}

			public void setDaylasttime(String daylasttime) {
				this.daylasttime = daylasttime;
			}

			public String getWeekendfasttime() {
				return weekendfasttime;
			}

			public void setWeekendfasttime(String weekendfasttime) {
				this.weekendfasttime = weekendfasttime;
			}

			public String getWeekendlasttime() {
				return weekendlasttime;
			}

			public void setWeekendlasttime(String weekendlasttime) {
				this.weekendlasttime = weekendlasttime;
			}

			public String getHolidaystartdate() {
				return holidaystartdate;
			}

			public void setHolidaystartdate(String holidaystartdate) {
				this.holidaystartdate = holidaystartdate;
			}

			public String getHolidayenddate() {
				return holidayenddate;
			}

			public void setHolidayenddate(String holidayenddate) {
				this.holidayenddate = holidayenddate;
			}

			public String getHolidayfasttime() {
				return holidayfasttime;
			}

			public void setHolidayfasttime(String holidayfasttime) {
				this.holidayfasttime = holidayfasttime;
			}

			public String getHolidaylasttime() {
				return holidaylasttime;
			}

			public void setHolidaylasttime(String holidaylasttime) {
				this.holidaylasttime = holidaylasttime;
			}
		}

		/**
		 * One log line of the order: date and time in separate strings, the content text, an int
		 * changetype and a list of extra strings in attr.
		 */
		public static class OrderlogEntity {
			private String date;
			private String time;
			private String content;
			private int changetype;
			private List<String> attr;

			public String getDate() {
				return date;
			}

			public void setDate(String date) {
				this.date = date;
			}

			public String getTime() {
				return time;
			}

			public void setTime(String time) {
				this.time = time;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public int getChangetype() {
				return changetype;
			}

			public void setChangetype(int changetype) {
				this.changetype = changetype;
			}

			/**
			 * Null when never set, so callers should check before iterating.
			 */
			public List<String> getAttr() {
				return attr;
			}

			public void setAttr(List<String> attr) {
				this.attr = attr;
			}
		}
	}
}
