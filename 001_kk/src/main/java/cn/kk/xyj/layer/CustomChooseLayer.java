/*
 * Shows a dialog of radio options and reports the result to an action component through
 * onClickType: 100 plus the selected index on confirm, 0 on close or when hidden. setMessage
 * rebuilds the options, selects the first, resizes the dialog and centers it on the main screen.
 * isVisible also requires the main screen and map to exist, the map's ectype to be 0 and no fight
 * layer to be open.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

/**
 * 自定义的选择界面，带有选择的单选框
 * */
public class CustomChooseLayer extends LLayer {
	private LComponent actionComponent;
	public int gapY = 80;
	private ArrayList<KkRadioSelectNode> listNodes = new ArrayList<KkRadioSelectNode>();
	private KkLabel titleLabel;
	private KkButton buttonClose;
	private KkButton buttonConfirm;
	private KkBackground bgImg;
	public Object listSyn = new Object();
	/**
	 * 表示选择的是第几个
	 * */
	public int indexSelect = 0;
	private int type;

	public CustomChooseLayer() {
		super(395, 150);
		init();
	}

	private void init() {
		bgImg = new KkBackground(getWidth(), getHeight(), 3);
		add(bgImg);

		titleLabel = new KkLabel(getWidth(), 20);
		add(titleLabel);
		titleLabel.setLocation(0, 0);

		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);

		buttonConfirm = new KkButton(0, "确定", 2, 1, true);
		add(buttonConfirm);
		buttonConfirm.setLocation(getWidth() * 1 / 2 - buttonConfirm.getWidth() / 2, getHeight() - buttonConfirm.getHeight()
				- 10);
	}

	public LComponent getActionComponent() {
		return actionComponent;
	}

	/**
	 * A non-null component resets type to 0; setChangeType ignores its argument and only shows the
	 * close button.
	 */
	public void setActionComponent(LComponent action) {
		this.actionComponent = action;
		if (action != null) {
			this.type = 0;
		}
		setChangeType(type);
	}

	public void setChangeType(int type) {
		buttonClose.setVisible(true);
	}

	@Override
	public void setVisible(boolean v) {
		// Hiding through this method counts as a cancel and reports 0.
		if (!v && actionComponent != null) {
			actionComponent.onClickType(0);
		}
		super.setVisible(v);
		if (!v) {
			type = 0;
		}
	}

	public void onClick(int x, int y) {
		// 首先是点击处理
		for (int i = 0; i < listNodes.size(); i++) {
			// An option hit only moves the selection and returns, so the same tap cannot also
			// confirm or close.
			if (StatusUtils.isClick(listNodes.get(i))) {
				setSelect(listNodes.get(i));
				return;
			}
		}
		// 如果没有点击单选，则继续看看点击是否是确定
		if (StatusUtils.isClick(buttonConfirm)) {
			// Hides through the base method, so the override's cancel report does not follow the
			// 100 + index result.
			super.setVisible(false);
			setOnClickType(100 + indexSelect);
		}
		if (StatusUtils.isClick(buttonClose)) {
			super.setVisible(false);
			setOnClickType(0);
		}

	}

	public void setOnClickType(int type) {
		if (actionComponent != null) {
			actionComponent.onClickType(type);
		}
	}

	/**
	 * Example with three options: rows at y 37, 82 and 127, confirm at 3*45+37 = 172, height
	 * 172+45 = 217. Null hides the dialog; an empty array leaves indexSelect unchanged.
	 */
	public void setMessage(String... string) {
		synchronized (listNodes) {
			for (int i = 0; i < listNodes.size(); i++) {
				remove(listNodes.get(i));
			}
			listNodes.clear();
			int gapy = 45;
			int startx = 54;
			int starty = 37;
			if (string == null) {
				setVisible(false);
				return;
			}
			for (int i = 0; i < string.length; i++) {
				KkRadioSelectNode node = new KkRadioSelectNode(216, 37);
				add(node);
				node.describeLabel.setLabel(string[i]);
				node.setLocation(startx, starty + i * gapy);
				listNodes.add(node);
			}
			if (listNodes.size() > 0) {
				listNodes.get(0).setSelect(true);
				indexSelect = 0;
			}
			buttonConfirm.setY(string.length * gapy + starty);
			setHeight(string.length * gapy + starty + gapy);
			bgImg.setHeight(getHeight());
			if (Database.screenXYJ != null) {
				Database.screenXYJ.centerOn(this);
			}
		}
	}

	/**
	 * A node not in the list deselects every row and leaves indexSelect unchanged.
	 */
	public void setSelect(KkRadioSelectNode node) {
		if (node != null) {
			for (int i = 0; i < listNodes.size(); i++) {
				listNodes.get(i).setSelect(listNodes.get(i) == node);
				if (listNodes.get(i) == node) {
					indexSelect = i;
				}
			}
		}
	}

	public void setTitle(String title) {
		titleLabel.setLabel(title);
	}

	@Override
	public boolean isVisible() {
		return super.isVisible() && Database.screenXYJ != null && XYJScreen.mapFile != null && XYJScreen.mapFile.ectype == 0
				&& Database.screenXYJ.layerFight == null && Database.screenXYJ.layerArenaFight == null;
	}

	@Override
	public void createUI(LGraphics g) {
		synchronized (listSyn) {
			super.createUI(g);
		}
	}
}
