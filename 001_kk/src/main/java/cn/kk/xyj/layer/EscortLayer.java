/*
 * Shows the player's escort and robbery teams from the static myEscortData in two labels above a
 * report list. The labels are filled only in the constructor and in changeMyEscortInfo, so that
 * method must be called after myEscortData changes. Showing the layer sends command 139 with the
 * escort team id. Hiding it detaches the layer from XYJScreen and clears xyjScreen.layerEscort, so
 * the screen no longer holds this instance. Clicks go to the close button or to the detail list,
 * and moveStep scrolls that list.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkEscortDetailNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;

/**
 * 运镖界面：自己的押镖、劫镖队伍和战报（带战报的可以回放）。显示时向服务器要押镖队伍的信息（命令 139）
 */
public class EscortLayer extends LLayer {
	// 自己的押镖、劫镖队伍
	public static EscortData myEscortData = new EscortData();
	private XYJScreen xyjScreen;
	private KkButton buttonClose;
	private KkLabel labelYabiao, labelJiebiao;
	public KkEscortDetailNode detailNode;

	public EscortLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		add(new KkBackground(w, h, 2));
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
		KkTitleNode title = new KkTitleNode(200, 45);
		title.setDrawName("运送");
		title.nameLabel.setColor(LColor.yellow);
		add(title);
		title.setLocation((w - title.getWidth()) / 2, 2);
		labelYabiao = new KkLabel(w - 100, 30);
		labelYabiao.setFont(LFont.font20);
		labelYabiao.setLocation(50, 80);
		add(labelYabiao);
		labelJiebiao = new KkLabel(w - 100, 30);
		labelJiebiao.setFont(LFont.font20);
		labelJiebiao.setLocation(50, 110);
		add(labelJiebiao);
		// The report background sits 40 in from the edges, and the list sits 10 further inside it.
		KkBackground bgReport = new KkBackground(w - 80, h - 160, 3);
		bgReport.setLocation(40, 130);
		add(bgReport);
		detailNode = new KkEscortDetailNode(w - 100, h - 180);
		detailNode.setLocation(50, 140);
		add(detailNode);
		// Fills the labels from whatever team data already exists when the layer is built.
		changeMyEscortInfo();
	}

	/**
	 * 队伍变化后刷新
	 */
	public void changeMyEscortInfo() {
		EscortData data = myEscortData;
		// A team id of 0 or less counts as no team and shows the placeholder text, whatever the
		// info string holds.
		labelYabiao.setLabel("押镖：" + (data.teamYabiaoId > 0 ? data.yabiaoInfo : "没有押镖队伍"));
		labelJiebiao.setLabel("劫镖：" + (data.teamJiebiaoId > 0 ? data.jiebiaoInfo : "没有劫镖队伍"));
	}

	/**
	 * 查看战报：回放那场战斗，看完回到这里
	 */
	public void openLayerBattleReport(long fightId) {
		// Same reset-then-request pattern: isSeeEscortReport is set only if request 77 reports
		// success during this call.
		Content.isOperateSuccess = false;
		Game.synReq(77, new Object[] { fightId });
		if (Content.isOperateSuccess) {
			ControlBoolean.isSeeEscortReport = true;
		}
	}

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
		} else if (xyjScreen.onClick(detailNode, false)) {
			detailNode.onClick(x, y);
		}
	}

	public void moveStep(int step) {
		detailNode.moveStep(step);
	}

	/**
	 * 显示时要押镖队伍的信息；隐藏时移出画面
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Sent on every show, so reopening fetches the team state again.
			CommandUtils.operate139CMD((byte) 1, myEscortData.teamYabiaoId, 0);
		} else if (xyjScreen.layerEscort != null) {
			xyjScreen.setFullComponent(null, false);
			xyjScreen.removeComponent(xyjScreen.layerEscort);
			xyjScreen.layerEscort = null;
		}
	}

	/**
	 * 自己的运镖队伍
	 */
	public static class EscortData {
		// 押镖队伍id
		public int teamYabiaoId;
		// 劫镖队伍id
		public int teamJiebiaoId;
		// 队伍的情况
		public String yabiaoInfo = "", jiebiaoInfo = "";
	}
}
