package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.FightsRoleData;

/**
 * 竞技场的对手：头像、名字、等级、积分
 */
public class KkRoleDetailNode extends LComponent {
	/** 头像 */
	public KkOneGoodsNode imgNode = new KkOneGoodsNode(66, 61, null);
	private String name;
	private int level;
	private String score;

	public KkRoleDetailNode(int width, int height) {
		super(0, 0, width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/** 按对手的数据填写头像、名字、等级和积分 */
	public void changeRoleInfo(FightsRoleData data) {
		throw new UnsupportedOperationException("gap");
	}
}
