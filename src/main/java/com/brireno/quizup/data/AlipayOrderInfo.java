/*
 * Holds the order string returned for an Alipay payment.
 */
package com.brireno.quizup.data;

public class AlipayOrderInfo {
	
	/**
	 * 支付宝返回订单信息
	 */
	public String order;
	
}
