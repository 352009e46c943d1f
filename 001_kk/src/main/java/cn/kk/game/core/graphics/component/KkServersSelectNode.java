/*
 * Shows game servers either as one button for the current server or as a scrollable grid of three
 * buttons per row, and maps taps back to a ServerData. The server list and the current server are
 * static, filled by resetServerList and getCurrServerData, so every node shares them. moveStep
 * changes offsetY, and both createUI and onClick read it, so drawn rows and hit rows stay aligned.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.StringUtils;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

public class KkServersSelectNode extends LComponent {
	public static ServerData currentServerData;
	/**
	 * resetServerList fills this in reverse order of Database.ServerIndexs, so the last configured
	 * server comes first.
	 */
	public static ArrayList<ServerData> serverDatas = new ArrayList<ServerData>();
	public boolean isDrawCurrent = false;

	int gapx = 134, gapy = 35;
	private KkButton selectButton;
	public int offsetY;
	private LImage serverBg;
	private LImage[] serverBgs;
	private LImage buttonSelect;

	public KkServersSelectNode(int width, int height) {
		super(0, 0, width, height);
		serverBg = ImagesPacksack.getInstance().getLoginImage(3);
		serverBgs = ImagesPacksack.getInstance().getLoginImage(3, 2, 1);
		buttonSelect = new LBitmap(serverBg).createBitmap(0, 0, 125, 30);
		init();
	}

	public static ServerData getCurrServerData() {
		// Restores the last server lazily from the shared string "lastAccessServer", stored as
		// "id,name". With nothing saved it uses the first listed server, so serverDatas must
		// already be filled.
		if (currentServerData == null) {
			String lastAccessServerStr = Database.shareOperate
					.getStringFromShare("lastAccessServer", "");
			if (!StringUtils.isEmpty(lastAccessServerStr)) {
				String[] parts = lastAccessServerStr.split(",");
				currentServerData = new ServerData(Integer.parseInt(parts[0]),
						parts[1]);
			} else {
				currentServerData = serverDatas.get(0);
			}
		}

		return currentServerData;
	}

	public static void resetServerList() {
		synchronized (serverDatas) {
			serverDatas.clear();
			for (int i = Database.ServerIndexs.length - 1; i >= 0; i--) {
				serverDatas.add(new ServerData(Database.ServerIndexs[i],
						Database.ServerNames[i]));
			}
		}

	}

	private void init() {
		elastic = true;
		selectButton = new KkButton(this.serverBg, this.serverBgs, "", 2, 1, 0,
				0, true);
		selectButton.setFont(LFont.getFont(16));
	}

	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			if (isDrawCurrent) {
				// This mode reads currentServerData directly, so it must be set before drawing,
				// for example by getCurrServerData.
				this.selectButton.setText(currentServerData.getDescribeName());
				this.selectButton.createUI(g, x, y, this.selectButton,
						this.selectButton.getImageUI());
			} else {

				// One button is reused for every cell, with its text reset before each draw.
				// Rows scrolled out of the node are clipped.
				android.graphics.Rect clip = g.getClip();
				g.clipRect(x, y, getWidth(), getHeight());
				for (int i = 0; i < serverDatas.size(); i++) {
					// Item i sits at column i % 3 and row i / 3; item 4, for example, is drawn at
					// (x + 134, y + offsetY + 35).
					int xIndex = i % 3;
					int yIndex = i / 3;
					this.selectButton.setText(serverDatas.get(i)
							.getDescribeName());
					selectButton.createUI(g, x + gapx * xIndex, y + offsetY
							+ gapy * yIndex, selectButton, selectButton
							.getImageUI());
				}
				g.setClip(clip);
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public KkButton getSelectButton() {
		return selectButton;
	}

	public void setSelectButton(KkButton selectButton) {
		this.selectButton = selectButton;
	}

	public boolean isDrawCurrent() {
		return isDrawCurrent;
	}

	public void setDrawCurrent(boolean isDrawCurrent) {
		this.isDrawCurrent = isDrawCurrent;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public void moveStep(int step) {
		// The content height is rows times gapy: 7 servers give 3 rows and 105 px. Scrolling
		// happens only when that height reaches the node height, and offsetY is then clamped
		// between node height minus content height and 0, which is -35 to 0 for a 70 px node.
		int allHeight = ((serverDatas.size() - 1) / 3 + 1) * gapy;
		if (allHeight >= getHeight()) {
			offsetY += step;
			if (offsetY >= 0) {
				offsetY = 0;
			} else if (offsetY <= getHeight() - allHeight) {
				offsetY = getHeight() - allHeight;
			}
		}
	}

	public ServerData onClick(int x, int y) {
		ServerData data = null;
		int localX = (int) (x - getX());
		int localY = (int) (y - getY());
		if (isDrawCurrent) {
			// The hit area is the button grown by 10 px on the left and right and 5 px above and
			// below.
			RectBox rect = new RectBox(-10, -5, selectButton.getWidth() + 20,
					selectButton.getHeight() + 10);
			if (rect.contains(localX, localY)) {
				data = currentServerData;
			}
		} else {

			// The row is 1-based. Integer division truncates toward zero, so a tap less than one
			// row above the top still counts as row 1. The column is localX / gapx, capped at 3.
			// For localY 40, offsetY 0 and localX 150 this gives row 2, column 1 and index 4.
			int offsetLine = (localY - offsetY) / gapy + 1;
			int allLine = (serverDatas.size() - 1) / 3 + 1;
			if (offsetLine <= allLine) {
				int touchIndex = (offsetLine - 1) * 3
						+ (localX / gapx <= 3 ? localX / gapx : 3);
				System.out.println("touchIndex is " + touchIndex);
				if (touchIndex < serverDatas.size()) {
					data = serverDatas.get(touchIndex);
				}
			}
		}
		return data;
	}

	public void dispose() {
		buttonSelect.dispose();
		serverBg = null;
		serverBgs = null;
		buttonSelect = null;
		super.dispose();
	}
}
