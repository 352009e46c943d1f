package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ChatDetailData;
import cn.kk.xyj.data.OneDetailString;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天信息查看界面：按频道显示聊天信息，可滚动
 */
public class KkChatSeeNode extends LComponent {
	/** 所有的聊天信息，先到的在前 */
	public static final List<OneDetailString> messages = new ArrayList<OneDetailString>();
	/** 自动刷新模式下，最新的信息显示多久（毫秒） */
	private static final int SHOW_TIME = 10000;
	/** 最新一条信息到达的时刻 */
	public static long lastMessageTime;
	/** 打印聊天信息 */
	public KkPrintNode print;
	/** 自动刷新模式下，最后一条信息已显示完毕 */
	public boolean isShowOver;

	/** 最多显示的行数 */
	private int drawMaxLine;
	/** 每条信息最多显示的字数 */
	private int limitLength;
	/** 自动刷新模式（主界面） */
	private boolean autoRefreshMode;
	/** 0 全部，1 帮派，2 私聊 */
	private int showType;
	private LFont messageFont;
	/** 跟随显示最新的信息 */
	private boolean showEndMessage;

	public KkChatSeeNode(int width, int height) {
		super(0, 0, width, height);
		print = new KkPrintNode(getLocation(), width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		// 最后 drawMaxLine 条本频道的信息，一行一条，太长的截掉
		ArrayList<OneDetailString> lines = new ArrayList<OneDetailString>();
		synchronized (messages) {
			for (int i = messages.size() - 1; i >= 0 && lines.size() < drawMaxLine; i--) {
				if (showType == 0 || messages.get(i).type == showType) {
					lines.add(0, messages.get(i));
				}
			}
		}
		isShowOver = autoRefreshMode && (lines.isEmpty() || System.currentTimeMillis() - lastMessageTime > SHOW_TIME);
		LFont font = messageFont != null ? messageFont : LFont.getFont(16);
		g.setFont(font);
		for (int i = 0; i < lines.size(); i++) {
			String text = lines.get(i).message;
			if (limitLength > 0 && text.length() > limitLength) {
				text = text.substring(0, limitLength);
			}
			while (text.length() > 1 && font.stringWidth(text) > getWidth() - 10) {
				text = text.substring(0, text.length() - 1);
			}
			KkLabel.drawText(g, text, x + 5, y + 5 + (i + 1) * font.getHeight(), LColor.white, false);
		}
	}

	/** 收到一条信息 */
	public static void addMessage(OneDetailString message) {
		synchronized (messages) {
			messages.add(message);
		}
		lastMessageTime = System.currentTimeMillis();
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setDrawMaxLine(int drawMaxLine) {
		this.drawMaxLine = drawMaxLine;
	}

	public void setLimitLength(int limitLength) {
		this.limitLength = limitLength;
	}

	public void setAutoRefreshMode(boolean autoRefreshMode) {
		this.autoRefreshMode = autoRefreshMode;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public void setMessageFont(LFont messageFont) {
		this.messageFont = messageFont;
	}

	public void setShowEndMessage(boolean showEndMessage) {
		this.showEndMessage = showEndMessage;
	}

	/** 滚到最新的信息 */
	public void setSeeLast() {
		throw new UnsupportedOperationException("gap");
	}

	public void setAutoRefresh() {
		throw new UnsupportedOperationException("gap");
	}

	public void moveStep(int step) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * @return 点中的名字或链接，没有则为 null
	 */
	public ChatDetailData onClick(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}
}
