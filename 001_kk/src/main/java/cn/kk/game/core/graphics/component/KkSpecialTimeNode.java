/*
 * Shows one arena challenge record as a coloured sentence built by changeStringDraw. The
 * sentence's last segment is an empty placeholder that createUI rewrites on every draw with how
 * long ago the record happened, so the elapsed time stays current. Nothing is drawn until
 * changeStringDraw has built the label; setRecordTime can override the time taken from the record.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.LColor;
import cn.kk.xyj.data.ChallengeData;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.GetByCondition;

/**
 * 竞技场的一条挑战记录，带“多久以前”
 */
public class KkSpecialTimeNode extends LComponent {
	private LFont font;
	/** 记录的时间（毫秒） */
	private long recordTime;
	private ChallengeData data;
	private SpecialLabelNode label;

	public KkSpecialTimeNode(int width, int height) {
		super(0, 0, width, height);
	}

	/** 战报的文字，后面接着“多久以前” */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible || label == null) {
			return;
		}
		// Relies on changeStringDraw having appended the time segment last.
		ColorText time = label.stringDraw.textList.get(label.stringDraw.textList.size() - 1);
		time.setText("（" + GetByCondition.getTimeNext(recordTime, false, 2) + "）");
		// The font is applied on each draw, so setFont works even after the label was built.
		label.setFont(font);
		label.createUI(g, x, y, null, null);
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
		this.data = data;
		recordTime = data.time;
		StringDraw draw;
		// An attack reads "you challenged <name>", otherwise "<name> challenged you"; the name is
		// yellow either way.
		if (data.attack) {
			draw = new StringDraw("你挑战了", LColor.white);
			draw.add(new ColorText(data.name, LColor.yellow));
		} else {
			draw = new StringDraw(data.name, LColor.yellow);
			draw.add(new ColorText("挑战了你", LColor.white));
		}
		draw.add(new ColorText(data.win ? "，胜利" : "，失败", data.win ? LColor.green : LColor.red));
		// 排名只在挑战胜了或被挑战输了时变
		boolean changed = data.attack == data.win;
		draw.add(new ColorText(changed ? "，排名" + (data.win ? "升" : "降") + "至" + data.rank : "，排名不变", LColor.white));
		// Grey empty segment reserved for the elapsed time filled in by createUI.
		draw.add(new ColorText("", LColor.gray));
		// A new label is built on each call, sized to this node.
		label = new SpecialLabelNode(getWidth(), getHeight(), draw);
	}
}
