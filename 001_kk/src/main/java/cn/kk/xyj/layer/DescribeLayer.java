package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GoodsPropertyNode;

/**
 * 物品详情
 */
public class DescribeLayer extends LLayer {
	// 要显示的物品详情（请求16的回应放在这里）
	public static GoodsPropertyNode goodsProperty;
	private XYJScreen xyjScreen;
	// 是否为身上的装备
	private boolean fromEquipment;

	public DescribeLayer(XYJScreen xyjScreen, int w, int h) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}

	public void setFromEquipment(boolean fromEquipment) {
		this.fromEquipment = fromEquipment;
	}

	public void changeType(int type) {
		throw new UnsupportedOperationException("gap");
	}

	public void changeStoneType() {
		throw new UnsupportedOperationException("gap");
	}

	public void clearInfomation() {
		throw new UnsupportedOperationException("gap");
	}

	public void changeVisibleByType(int type) {
		throw new UnsupportedOperationException("gap");
	}

	public void onClick(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}
}
