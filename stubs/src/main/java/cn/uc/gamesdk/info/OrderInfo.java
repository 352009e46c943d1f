package cn.uc.gamesdk.info;

// Stands in for the UC platform's SDK (not the real SDK).
public class OrderInfo {
	private float orderAmount;
	private String orderId;
	private int payWay;

	public float getOrderAmount() {
		return orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getPayWay() {
		return payWay;
	}
}
