/*
 * Shows a one-line notice bar whose text moves left 6 px on each frame flagged by
 * Database.NEXT_FRAME. The layer hides once the text's right end passes the left edge.
 * appendMessage joins new text onto the running string, padding with spaces so a new message
 * enters near the right edge. Both appendMessage and createCustomUI lock the layer, so appending
 * never interleaves with a frame's scroll and trim.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

/**
 * 天下消息界面
 * */
public class CustomAllNoticeLayer extends LLayer {
	public int gapY = 20;
	/**
	 * 信息当前画的内容
	 * */
	public String currentDrawString = "";
	/**
	 * 一条信息得等待多少帧
	 * */
	public int showAllFrame = 130;
	public int currentDrawFrame = 0;
	private LImage img;
	/**
	 * Screen x of the text's left end; static, so every instance shares this one offset.
	 */
	public static int dx = 650;
	public ArrayList<String> messageList = new ArrayList<String>();
	private KkTipsLabel tipsLabel;

	public CustomAllNoticeLayer() {
		super(500, 27);
		init();
	}

	private void init() {
		img = new LImage(ImagesPacksack.getInstance().getImage(95));
		tipsLabel = new KkTipsLabel(100000, 27);
		tipsLabel.setMessageFont(LFont.getFont(24));
		tipsLabel.setFontColor(LColor.buttonColor);
		tipsLabel.setElastic(false);
		tipsLabel.setLimitDraw(true);
	}

	/**
	 * Resets the offset to the right edge; a null or empty message hides the layer and clears the
	 * running text, which is how scrolling ends.
	 */
	public void setMessage(String message) {
		dx = (int) (getX() + getWidth());
		if (message == null || message.length() == 0) {
			setVisible(false);
			currentDrawString = "";
		}
		tipsLabel.setMessage(message, true);
	}

	/**
	 * Removes the head of messageList and shows the next entry, or hides the layer when none is
	 * left.
	 */
	private void removeFirstString() {
		if (messageList.size() < 1) {
			setVisible(false);
		} else if (messageList.size() == 1) {
			messageList.remove(0);
			setVisible(false);
		} else if (messageList.size() > 1) {
			messageList.remove(0);
			setMessage(messageList.get(0));
		}
	}

	private int getLeftWidth() {
		// Gap from the end of the text to the right edge, (x + width) - (dx + text width);
		// negative while the text still reaches past the right edge.
		return (int) (getWidth() - (tipsLabel.getMessageFont().stringWidth(currentDrawString) + dx - getX()));
	}

	public synchronized void appendMessage(String message) {
		if (message != null && message.length() != 0) {
			setVisible(true);
			if (currentDrawString != null && currentDrawString.length() != 0) {
				// 走到这个地方说明不是要立即重置dx的值
				if (tipsLabel.getMessageFont().stringWidth(currentDrawString) + dx > getX()) {
					// 走到这个地方说明最后一个字还没有移出区域
					int leftWidth = getLeftWidth();
					if (leftWidth > getWidth()) {
						// 走到这个地方说明剩余的区域空间太大，那么可以直接后面连接就可以了，不需要再添加空格
						currentDrawString += ("        " + message);
					} else {
						// 此时发现剩下的区域空间不大
						int oneSpaceWidth = tipsLabel.getMessageFont().stringWidth(" ");
						// Example: if the text ends 200 px before the right edge and a space is 6
						// px wide, 33 spaces are added, so the new message starts about at the
						// right edge. A count below 8, including a negative one, falls back to
						// eight spaces.
						int spaceNum = leftWidth / oneSpaceWidth;
						System.out.println("need add space num = " + spaceNum);
						if (spaceNum >= 8) {
							// 说明没有一个取巧的方法，只能添加空格才能使得信息明显
							String append = "";
							for (int i = 0; i < spaceNum; i++) {
								append += " ";
							}
							currentDrawString += (append + message);
						} else {
							// 此时使用直接添加空格就可以了
							currentDrawString += ("        " + message);
						}
					}
				} else {
					// 走到这个地方说明最后一个字已经移出区域了，那么在后面连接就可以了
					currentDrawString += ("        " + message);
				}
			} else {
				// With nothing running, the message simply starts at the right edge.
				dx = (int) (getX() + getWidth());
				currentDrawString += message;
			}
		}
	}

	@Override
	public synchronized void createCustomUI(LGraphics g, int x, int y, int w, int h) {
		if (visible && currentDrawString != null) {
			if (Database.NEXT_FRAME) {
				dx -= 6;
			}
			// Text that has fully passed the left edge is cleared and the layer hidden.
			if (tipsLabel.getMessageFont().stringWidth(currentDrawString) + dx < getX()) {
				setMessage("");
			} else {
				// Once dx is more than two widths left of zero and the text is over four widths
				// long, the first 20 characters are cut and dx moves right by their width, so the
				// visible text stays put.
				if (dx < -getWidth() * 2
						&& tipsLabel.getMessageFont().stringWidth(currentDrawString) > getWidth() * 4) {
					if (currentDrawString.length() > 40) {
						String str = currentDrawString.substring(0, 20);
						dx += tipsLabel.getMessageFont().stringWidth(str);
						synchronized (this) {
							currentDrawString = currentDrawString.substring(20);
						}
					}
				}
			}
			// Ten tiles 50 px apart fill the 500 px width.
			for (int i = 0; i < 10; i++) {
				if (img != null) {
					g.drawImage(img, i * 50 + x, y);
				}
			}
			tipsLabel.setMessage(currentDrawString);
			tipsLabel.setLocation(dx, y + 2);
			tipsLabel.createUI(g, dx, (int) tipsLabel.getY() - tipsLabel.getMessageFont().getLineHeight() - 12, tipsLabel,
					tipsLabel.getImageUI());
			super.createCustomUI(g, x, y, w, h);
		}
	}
}
