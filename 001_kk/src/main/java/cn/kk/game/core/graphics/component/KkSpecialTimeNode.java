package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ChallengeData;

/**
 * 竞技场的一条挑战记录，带“多久以前”
 */
public class KkSpecialTimeNode extends LComponent {
	private LFont font;
	/** 记录的时间（毫秒） */
	private long recordTime;
	private ChallengeData data;

	public KkSpecialTimeNode(int width, int height) {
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

	public void setFont(LFont font) {
		this.font = font;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public ChallengeData getData() {
		return data;
	}

	/** 按挑战记录生成要显示的文字 */
	public void changeStringDraw(ChallengeData data) {
		throw new UnsupportedOperationException("gap");
	}
}
