/*
 * Scrollable chat log. A static, lock-guarded list keeps the latest 100 messages from every
 * channel. Each draw filters that list by showType, has KkPrintNode count each message's lines,
 * and caches those counts per message object. From the total it derives the highest first visible
 * line, pins topLine there when following the newest or in auto-refresh mode, and draws the
 * filtered messages with an offset of -topLine. Drags move topLine one whole line at a time, and
 * clicks are matched against link rectangles of the messages last drawn.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ChatDetailData;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.OneDetailString;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天信息查看界面：按频道显示聊天信息，可滚动
 */
public class KkChatSeeNode extends LComponent {
	/** 所有的聊天信息，先到的在前，最多 MAX_MESSAGES 条 */
	public static final List<OneDetailString> messages = new ArrayList<OneDetailString>();
	/**
	 * When message 101 arrives the oldest is removed, so the list never grows past this.
	 */
	static final int MAX_MESSAGES = 100;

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
	private boolean showEndMessage = true;
	/** 看到的第一行，和它最大能到几；拖动不满一行的距离 */
	private int topLine, maxTopLine, moveY;
	/** 上次画出的信息 */
	private List<OneDetailString> shown = new ArrayList<OneDetailString>();
	/** 每条信息的行数，字体或行宽变了就重算 */
	private final Map<OneDetailString, Integer> lineCounts = new IdentityHashMap<OneDetailString, Integer>();
	private LFont countFont;
	private int countWidth;

	public KkChatSeeNode(int width, int height) {
		super(0, 0, width, height);
		// The printer is moved to the screen position on every draw, so this initial location only
		// matters before the first frame.
		print = new KkPrintNode(getLocation(), width, height);
		print.setMaxWidth(width);
		print.setLeft(true);
	}

	/** 收到一条信息 */
	public static void addMessage(OneDetailString message) {
		// Locks the list itself; filter() takes the same lock, so a reader never sees an add
		// half-applied.
		synchronized (messages) {
			messages.add(message);
			if (messages.size() > MAX_MESSAGES)
				messages.remove(0);
		}
	}

	/** 本频道的信息：全部频道看所有的，其他只看自己频道的 */
	List<OneDetailString> filter() {
		List<OneDetailString> list = new ArrayList<OneDetailString>();
		synchronized (messages) {
			// Works on a copy taken under the lock; type 0 keeps everything, and any other
			// showType keeps only messages whose type equals it.
			for (OneDetailString d : messages)
				if (showType == 0 || d.type == showType)
					list.add(d);
		}
		return list;
	}

	/**
	 * 本频道的信息分行后，从 topLine 起画 drawMaxLine 行；跟随最新或自动刷新模式时画最后几行
	 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		LFont oldFont = g.getFont();
		LFont font = messageFont != null ? messageFont : LFont.font20;
		g.setFont(font);
		print.setLocation(x, y);
		// The box height is split evenly into lines, and Math.max stops a drawMaxLine of 0 from
		// dividing by zero; 200 px over 5 lines gives 40.
		print.setLineHeight(getHeight() / Math.max(1, drawMaxLine));
		print.setMaxLine(drawMaxLine);
		List<OneDetailString> list = filter();
		int total = 0;
		synchronized (lineCounts) {
			// Counts depend on font and wrap width, so a change to either discards them all. The
			// identity check on the font works because LFont caches one instance per size.
			if (font != countFont || print.getMaxWidth() != countWidth) {
				lineCounts.clear();
				countFont = font;
				countWidth = print.getMaxWidth();
			}
			// Drops counts for messages that are no longer in this channel or have been trimmed
			// from the log, so the cache never outgrows the filtered list.
			lineCounts.keySet().retainAll(list);
			for (OneDetailString d : list) {
				Integer n = lineCounts.get(d);
				if (n == null) {
					// The message has to be loaded into the printer before its line count can be
					// read.
					print.setCurrentDrawData(d);
					lineCounts.put(d, n = print.getLineCount(font));
				}
				total += n;
			}
		}
		// For example, 23 lines with 5 visible give a highest first line of 18; when every line
		// fits, the result is 0.
		maxTopLine = Math.max(0, total - drawMaxLine);
		if (autoRefreshMode || showEndMessage)
			topLine = maxTopLine;
		// Clamped in case a drag or a channel change left it out of range.
		topLine = Math.max(0, Math.min(topLine, maxTopLine));
		// topLine counts lines, so the offset is negative: topLine 18 gives -18.
		print.setOffset(-topLine);
		for (OneDetailString d : list) {
			print.setCurrentDrawData(d);
			print.draw(g, LColor.white);
		}
		// Kept for onClick, which hit-tests link positions from this draw.
		shown = list;
		isShowOver = autoRefreshMode && list.isEmpty();
		g.setFont(oldFont);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setDrawMaxLine(int drawMaxLine) {
		this.drawMaxLine = drawMaxLine;
	}

	/** 每行最多的字数 */
	public void setLimitLength(int limitLength) {
		this.limitLength = limitLength;
		print.setLimit(limitLength > 0);
		print.setMessageLength(limitLength);
	}

	public void setAutoRefreshMode(boolean autoRefreshMode) {
		this.autoRefreshMode = autoRefreshMode;
	}

	public void setShowType(int showType) {
		this.showType = showType;
		// maxTopLine still belongs to the old channel until the next draw, which re-pins topLine
		// because showEndMessage is now true.
		setSeeLast();
	}

	public void setMessageFont(LFont messageFont) {
		this.messageFont = messageFont;
	}

	public void setShowEndMessage(boolean showEndMessage) {
		this.showEndMessage = showEndMessage;
	}

	/** 滚到最新的信息，之后跟随最新的 */
	public void setSeeLast() {
		showEndMessage = true;
		topLine = maxTopLine;
		moveY = 0;
	}

	/** 按看到的位置决定是否跟随最新的信息：停在最后几行时跟随 */
	public void setAutoRefresh() {
		// Called after a drag: stopping on the last page keeps following, and scrolling up turns
		// it off.
		showEndMessage = topLine >= maxTopLine;
	}

	/** 拖动 step 像素：向下拖看更早的信息，满一行才动 */
	public void moveStep(int step) {
		int lh = getHeight() / Math.max(1, drawMaxLine);
		moveY += step;
		// Only whole lines move topLine, and the remainder carries over. With 40-px lines, drags
		// of 30 then 25 px make moveY 55, which moves back one line and keeps 15. A positive step
		// lowers topLine.
		topLine = Math.max(0, Math.min(topLine - moveY / lh, maxTopLine));
		moveY %= lh;
	}

	/**
	 * @return 点中的名字或链接，没有则为 null；(x, y) 为屏幕坐标，链接的位置是上次画出的
	 */
	public ChatDetailData onClick(int x, int y) {
		for (OneDetailString d : shown) {
			// Messages with no laid-out line have nothing to click.
			if (d.line == null)
				continue;
			for (ColorText t : d.line.textList) {
				// Rectangles come from the last draw, so a scroll since then takes effect on the
				// next frame.
				if (t.link != null && t.link.rect != null && t.link.rect.contains(x, y))
					return t.link;
			}
		}
		return null;
	}
}
