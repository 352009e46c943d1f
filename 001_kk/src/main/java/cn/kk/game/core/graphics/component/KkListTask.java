/*
 * Shows a scrolling list of task cards, either the tasks that can be accepted (type 0, status 0)
 * or those already taken (type 1, status 1 or 2). Each card is a background with a title line, a
 * requirement line and a reward line, plus action buttons. Every createUI call rebuilds and sorts
 * showData from TaskData.tasks under the dataSyn lock, lays cards out every gapInTask pixels from
 * offsetY, and records how far the list may scroll. Dragging goes through moveStep, then afterMove
 * picks a snapped target that the next five frames ease toward. onTouchTaskScreen maps a touch to
 * a card and button slot in the showData of the last draw, and getTypeClick turns that slot into
 * an action code.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.data.TaskPrise;
import cn.kk.xyj.data.TaskRequire;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 任务列表信息
 */
public class KkListTask extends LComponent {
	/** 任务显示界面的背景图片 */
	public KkBackground bgImg;
	/** 自动寻路按钮 */
	public KkButton buttonAutoFind;
	/** 放弃任务按钮 */
	public KkButton buttonGiveUp;
	/** 接受任务按钮 */
	public KkButton buttonAccept;
	/** 信息界面中按钮的背景图片 */
	public LImage buttonBgImg;
	/** 任务列表类型：0:可接受任务；1:已接受任务 */
	public byte type = 1;
	/** 逐渐移动到正确位置的偏移量 */
	public int rightOffsetY;
	
	/** 按钮文本字体 */
	private LFont buttonFont = LFont.getFont(20);
	/** 详细信息文本字体 */
	private LFont detailFont = LFont.getFont(20);
	/** 按钮文本颜色 */
	private LColor buttonColor = LColor.white;
	/** 详细信息文本颜色 */
	private LColor detailColor = LColor.buttonColor;
	/** 按钮文本是否描边 */
	private boolean isDrawStroke = true;
	
	/** 已接受任务字符串显示初始位置 */
	public int acceptStartDrawY = 0;
	/** 可接受任务字符串显示初始位置 */
	public int canAcceptStartDrawY = 0;
	/** 任务和任务之间的距离 */
	public int gapInTask = 160;
	/** 任务显示区域任务及按钮触摸区域 */
	public RectBox[] touchRect = new RectBox[4];
	/** 显示数据同步对象 */
	public Object dataSyn = new Object();
	/** 任务列表的Y轴偏移量 */
	public int offsetY = 0;
	/** 任务列表可滚动到的最小偏移量（负值） */
	public int maxOffsetY = 0;
	/** 逐渐移动时的移动次数 */
	public int refreshCount = -1;
	/** 是否在移动 */
	public boolean isMove = false;
	/** 是否在自动移动 */
	public boolean isAutoMove = false;
	/** 是否在手动移动 */
	public boolean isManualMove = false;
	/** 需要显示的数据 */
	public ArrayList<TaskData> showData;
	
	public KkListTask(int w, int h) {
		this(0, 0, w, h);
	}

	/**
	 * Both constructors end in init, which builds the card background, the three buttons and the
	 * touch rectangles.
	 */
	public KkListTask(int x, int y, int width, int height) {
		super(x, y, width, height);
		this.elastic = true;
		init();
	}

	private void init() {
		bgImg = new KkBackground(700, 138, 0);
		buttonBgImg = ImagesPacksack.getInstance().getImage(1);
		
		buttonAutoFind = new KkButton(1, "自动寻路", 2, 1, true);
		buttonAutoFind.setDrawStroke(true);
		// All three buttons get the same upward top offset of a tenth of the button background
		// height, the same lift createButtonUI gives stroked text.
		buttonAutoFind.setOffsetTop(-buttonBgImg.getHeight() / 10);
		
		buttonAccept = new KkButton(1, "接受任务", 2, 1, true);
		buttonAccept.setDrawStroke(true);
		buttonAccept.setOffsetTop(-buttonBgImg.getHeight() / 10);
		
		buttonGiveUp = new KkButton(1, "放弃任务", 2, 1, true);
		buttonGiveUp.setDrawStroke(true);
		buttonGiveUp.setOffsetTop(-buttonBgImg.getHeight() / 10);
		
		// Four fixed hit areas cover the button strip of the first two card slots: 0 and 1 are the
		// left (x 447) and right (x 586) buttons of slot 0, and 2 and 3 the same for slot 1, one
		// gapInTask lower. Each spans the lower third of the card height, and none of them moves
		// with offsetY.
		touchRect[0] = new RectBox(447, bgImg.getHeight() * 2 / 3, buttonAutoFind.getWidth(), bgImg.getHeight() / 3);
		touchRect[1] = new RectBox(586, bgImg.getHeight() * 2 / 3, buttonAutoFind.getWidth(), bgImg.getHeight() / 3);
		touchRect[2] = new RectBox(447, bgImg.getHeight() * 2 / 3 + gapInTask, buttonAutoFind.getWidth(), bgImg.getHeight() / 3);
		touchRect[3] = new RectBox(586, bgImg.getHeight() * 2 / 3 + gapInTask, buttonAutoFind.getWidth(), bgImg.getHeight() / 3);
	}
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		// A hidden list neither eases nor rebuilds showData.
		if (!visible) {
			return;
		}
		
		if (refreshCount > 0) {	//逐渐变化位置时
			// Eases toward rightOffsetY over the remaining frames. Example: going from -100 to
			// -160 with count 5 gives -112, -124, -136, -148, then -160 when the count is 1.
			offsetY += (rightOffsetY - offsetY) / refreshCount;
			refreshCount--;
		} else if (refreshCount == 0) {
			// At zero the eased move finishes: the count drops to -1, which stops easing until
			// afterMove sets it again, and offsetY lands exactly on the target.
			refreshCount--;
			isMove = false;
			offsetY = rightOffsetY;
		}
		
		LColor color = g.getColor();
		LFont old = g.getFont();
		// A local copy walks down the cards so the field keeps the scroll position for the next
		// frame.
		int offsetY = this.offsetY;
		synchronized (dataSyn) {
			// showData is replaced on every frame, and the lock keeps this rebuild apart from
			// other code that synchronizes on dataSyn.
			showData = new ArrayList<TaskData>();
			for (int i = 0, len = TaskData.tasks.size(); i < len; i++) {
				TaskData task = TaskData.tasks.get(i);
				if (match(task.getStatus())) {
					showData.add(task);
				}
			}
			
			Collections.sort(showData, TaskData.DEFAULT_COMPARATOR);
			for (int i = 0; i < showData.size(); i++) {
				if (match(showData.get(i).getStatus())) {
					// Cards wholly above the top are skipped but still advance the position;
					// drawing stops once a card would start below the bottom edge.
					if (offsetY + gapInTask < 0) {
						offsetY += gapInTask;
						continue;
					}
					if (offsetY > getHeight()) {
						break;
					}
					
					bgImg.createUI(g, x, y + offsetY, component, buttonImage);
					drawTaskDetail(g, x + 33, y + offsetY + 20, showData.get(i));
					
					// One button object serves every card, so its text is set again per card. On
					// the taken list a status 2 task gets a single 领取奖励 button in the left slot
					// and the others get 自动寻路 and 放弃任务; the accept list draws only 接受任务 in the
					// right slot.
					if (type == 1) {
						if (showData.get(i).getStatus() != 2) {
							buttonAutoFind.setText("自动寻路");
							buttonAutoFind.createUI(g, x + 447, y + offsetY + 91, buttonAutoFind, buttonAutoFind.getImageUI());
							buttonGiveUp.createUI(g, x + 586, y + offsetY + 91, buttonAutoFind, buttonAutoFind.getImageUI());
						} else {
							buttonAutoFind.setText("领取奖励");
							buttonAutoFind.createUI(g, x + 447, y + offsetY + 91, buttonAutoFind, buttonAutoFind.getImageUI());
						}
					} else {
						buttonAccept.createUI(g, x + 586, y + offsetY + 91, buttonAutoFind, buttonAutoFind.getImageUI());
					}
					
					offsetY += gapInTask;
				}
			}

			// The first two cards need no scrolling, so the limit is one gap per extra card: 5
			// tasks give -160 * 3 = -480, and 2 or fewer give 0.
			maxOffsetY = showData.size() <= 2 ? 0 : -gapInTask * (showData.size() - 2);
		}
		
		g.setFont(old);
		g.setColor(color);
	}
	
	/**
	 * 绘画任务详细信息
	 * 
	 * @param g 绘图设备对象
	 * @param x 绘画起始X轴坐标
	 * @param y 绘画起始Y轴坐标
	 * @param task 任务数据
	 */
	public void drawTaskDetail(LGraphics g, int x, int y, TaskData task) {
		final int gapInText = 12;
		int offsetY = 0;
		// The first baseline sits one font height below y, and each later line adds a font height
		// plus 12 pixels, so title, requirement and reward stack in three rows.
		offsetY += detailFont.getHeight();
		g.setFont(detailFont);
		// The title turns cantAcceptColor when the task level is above the level held in
		// Database.me.
		if (task.getLevel() <= Database.me.level) {
			g.setColor(detailColor);
		} else {
			g.setColor(cantAcceptColor);
		}
		String title = task.getLevelFullName();
		DrawUtils.drawStringStroke(g, title, x, y + offsetY);
		offsetY += g.getFont().getHeight() + gapInText;
		
		g.setColor(requireColor);
		DrawUtils.drawStringStroke(g, getTaskRequire(task), x, y + offsetY);
		offsetY += g.getFont().getHeight() + gapInText;
		
		drawTaskReward(g, task.getPrises(), x, y + offsetY);
	}
	
	/** 不可接任务时字体呈现的颜色 */
	private LColor cantAcceptColor = LColor.red;
	/** 经验提示颜色 */
	private LColor expColor = LColor.green;
	/** 任务需求呈现时使用的颜色 */
	private LColor requireColor = LColor.white;
	/**
	 * 绘画任务奖励信息
	 * 
	 * @param g 绘画设备对象
	 * @param prises 任务奖励列表
	 * @param x 绘画起始X轴坐标
	 * @param y 绘画起始Y轴坐标
	 */
	public void drawTaskReward(LGraphics g, ArrayList<TaskPrise> prises, int x, int y) {
		// Draws the label, then each reward as a name in expColor and its amount in requireColor,
		// adding each piece's measured width to w so all pieces run on one line. Type 4 shows the
		// amount as x<num> and the others as +<num>. The separating commas take whatever colour
		// the previous amount left set.
		g.setColor(detailColor);
		StringBuilder dest = new StringBuilder("任务奖励：");
		DrawUtils.drawStringStroke(g, dest.toString(), x, y);
		int w = g.getFont().stringWidth(dest.toString());
		// With no rewards only the label is drawn, with no closing mark.
		if (prises == null || prises.size() == 0) {
			return;
		}
		
		for (int i = 0; i < prises.size(); i++) {
			if (i > 0) {
				DrawUtils.drawStringStroke(g, "，", x + w, y);
				w += g.getFont().stringWidth("，");
			}
			if (prises.get(i).getType() == 4) {
				g.setColor(expColor);
				DrawUtils.drawStringStroke(g, prises.get(i).getPriseName(), x + w, y);
				w += g.getFont().stringWidth(prises.get(i).getPriseName());
				g.setColor(requireColor);
				DrawUtils.drawStringStroke(g, "x" + prises.get(i).getNum(), x + w, y);
				w += g.getFont().stringWidth("x" + prises.get(i).getNum());
			} else {
				g.setColor(expColor);
				DrawUtils.drawStringStroke(g, prises.get(i).getPriseName(), x + w, y);
				w += g.getFont().stringWidth(prises.get(i).getPriseName());
				g.setColor(requireColor);
				DrawUtils.drawStringStroke(g, "+" + prises.get(i).getNum(), x + w, y);
				w += g.getFont().stringWidth("+" + prises.get(i).getNum());
			}
		}
		DrawUtils.drawStringStroke(g, "。", x + w, y);
		w += g.getFont().stringWidth("，");
	}
	
	/**
	 * 获取任务奖励信息
	 * 
	 * @param prises 任务奖励列表
	 * @return 任务奖励信息文本
	 */
	public String getTaskReward(ArrayList<TaskPrise> prises) {
		// Unlike drawTaskReward, an empty list yields an empty string without the label, and
		// non-item rewards are named by getStringByPriseType. For example, experience 100 plus two
		// of item N give 任务奖励：经验+100，Nx2。
		StringBuilder dest = new StringBuilder("任务奖励：");
		if (prises == null || prises.size() == 0) {
			return "";
		}
		
		for (int i = 0; i < prises.size(); i++) {
			if (i > 0) {
				dest.append("，");
			}
			
			byte type = prises.get(i).getType();
			if (type == 4) {
				dest.append(prises.get(i).getPriseName()).append("x").append(prises.get(i).getNum());
			} else {
				dest.append(getStringByPriseType(type)).append("+").append(prises.get(i).getNum());
			}
		}
		
		dest.append("。");
		return dest.toString();
	}
			
	/**
	 * 任务奖励类型提示信息
	 * 
	 * @param type 任务奖励类型
	 * @return 提示信息
	 */
	public String getStringByPriseType(byte type) {
		// Maps reward types 0 to 4 to their labels; any other value falls to the default label.
		String dest;
		switch (type) {
		case 0: {
			dest = "经验";
			break;
		}
		case 1: {
			dest = "金钱";
			break;
		}
		case 2: {
			dest = "声望";
			break;
		}
		case 3: {
			dest = "阅历";
			break;
		}
		case 4: {
			dest = "物品";
			break;
		}
		default: {
			dest = "支";
			break;
		}
		}
		return dest;
	}
	
	/**
	 * 获取任务需求信息
	 * 
	 * @param task 任务数据
	 * @return 任务需求信息
	 */
	public static String getTaskRequire(TaskData task) {
		// Every result starts with the same prefix. Patterns 1 and 2 add the target city and the
		// requirement list, 0 and 3 a talk target, and 4 and 5 a recruiting place with the list;
		// any other pattern leaves only the prefix.
		StringBuilder needText = new StringBuilder("任务需求：去");
		switch (task.getPattern()) {
		case 1: {
			needText.append(task.targetCityName).append("击杀").append(getStringByTaskRequire(task.getRequires()));
			break;
		}
		case 2: {
			needText.append(task.targetCityName).append("获得").append(getStringByTaskRequire(task.getRequires()));
			break;
		}
		case 0:
		case 3: {
			// 目标格式为 "地点|人物"，无 "|" 时只有人物
			int index = task.targetCityName.indexOf("|");
			if (index == -1) {
				needText.append("找" + task.targetCityName + "谈话");
			} else {
				// Only this branch adds 。 itself; the other branches get it from
				// getStringByTaskRequire, and only when the list is not empty.
				needText.append(task.targetCityName.subSequence(0, index) + "找" + task.targetCityName.substring(index+1) + "谈话。");
			}
			break;
		}
		case 4: {
			needText.append("驿站招募" + getStringByTaskRequire(task.getRequires()));
			break;
		}
		case 5: {
			needText.append("酒馆招募" + getStringByTaskRequire(task.getRequires()));
			break;
		}
		default: break;
		}
		
		return needText.toString();
	}
	/**
	 * 获取任务需求自字符串信息
	 * 
	 * @param requires  任务需求列表
	 * @return 任务需求自字符串信息
	 */
	public static String getStringByTaskRequire(ArrayList<TaskRequire> requires) {
		// Joins each requirement as name(num/max) with 和 and ends with 。, so two entries give
		// A(1/5)和B(0/3)。; a null or empty list gives an empty string.
		StringBuilder dest = new StringBuilder();
		if (requires == null || requires.size() == 0) {
			return "";
		}
		
		for (int i = 0; i < requires.size(); i++) {
			if (i > 0) {
				dest.append("和");
			}
			dest.append(requires.get(i).getRequireName())
				.append("(").append(requires.get(i).getNum()).append("/").append(requires.get(i).getMaxNum()).append(")");
		}
		dest.append("。");
		return dest.toString();
	}
	
	/**
	 * 向上移动
	 */
	public void moveUp() {
		// Scrolls back by one card only while the result stays at or below zero; both list types
		// use the same test.
		if (type == 1) {
			if (offsetY + gapInTask <= 0) {
				offsetY += gapInTask;
			}
			
		} else if (offsetY + gapInTask <= 0) {
			offsetY += gapInTask;
		}
	}
	
	/**
	 * 向下移动
	 */
	public void moveDown() {
		// Counts the matching tasks straight from TaskData.tasks, so this does not depend on
		// showData having been built by a draw.
		int allSize = 0;
		for (int i = 0; i < TaskData.tasks.size(); i++) {
			if (match(TaskData.tasks.get(i).getStatus())) {
				allSize++;
			}
		}
		
		if (type == 1) {
			// Scrolls one card further while fewer than allSize cards fit. Example with height 320
			// and 3 tasks: from 0, 320 / 160 = 2 < 3, so offsetY becomes -160; then 480 / 160 = 3
			// stops further moves.
			if ((getHeight() - offsetY) / gapInTask < allSize) {
				offsetY -= gapInTask;
			}
		} else if ((getHeight() - offsetY) / gapInTask < allSize) {
			offsetY -= gapInTask;
		}
	}
	
	/** 选择的任务 */
	public int whatTaskSelect = -1;
	/** 选择的操作 */
	public int whatTypeClick = -1;
	/**
	 * 响应触屏事件
	 * 
	 * @param x  触屏X轴坐标
	 * @param y 触屏Y轴坐标
	 * @return 被选中的任务，未选中时为 null
	 */
	public TaskData onTouchTaskScreen(int x, int y) {
		// Both results are reset first, so a miss leaves -1 in each and getTypeClick then returns
		// -1.
		whatTaskSelect = -1;
		whatTypeClick = -1;
		
		if (type == 1) {
			for (int i = 0; i < touchRect.length; i++) {
				if (touchRect[i].contains(x, y)) {
					whatTypeClick = i;
					break;
				}
			}
			// Repeats the draw loop's skipping to count visible cards, and the hit slot is
			// whatTypeClick / 2. With offsetY -160 the first task is skipped, so rect 3 picks the
			// third task in showData.
			if (whatTypeClick != -1) {
				int offsetY = this.offsetY;
				int index = -1;
				for (int i = 0; i < showData.size(); i++) {
					if (match(showData.get(i).getStatus())) {
						if (offsetY + gapInTask <= 0) {
							offsetY += gapInTask;
							continue;
						}
						if (offsetY > getHeight()) {
							break;
						}
						index++;
						if (index == whatTypeClick / 2) {
							whatTaskSelect = i;
							return showData.get(i);
						}
						offsetY += gapInTask;
					}
				}
			}
		} else {
			// The accept list has only right-hand buttons, so only rects 1 and 3 count.
			if (touchRect[1].contains(x, y)) {
				whatTypeClick = 1;
			} else if (touchRect[3].contains(x, y)) {
				whatTypeClick = 3;
			}
			if (whatTypeClick != -1) {
				int offsetY = this.offsetY;
				int index = -1;
				for (int i = 0; i < showData.size(); i++) {
					if (match(showData.get(i).getStatus())) {
						if (offsetY + gapInTask <= 0) {
							offsetY += gapInTask;
							continue;
						}
						if (offsetY > getHeight()) {
							break;
						}
						index++;
						if (index == whatTypeClick / 2) {
							whatTaskSelect = i;
							return showData.get(i);
						}
						offsetY += gapInTask;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 获取选择的操作类型
	 * 
	 * @return 操作类型
	 */
	public int getTypeClick() {
		// On the taken list 0 is the left button and 1 is give up; on the accept list an odd slot
		// gives 2 for accept; anything else gives -1.
		int click = -1;
		if (whatTaskSelect == -1 || whatTypeClick == -1) {
			return click;
		}
		
		if (type == 1) {
			click = whatTypeClick % 2;
		} else if (type == 0) {
			if (whatTypeClick % 2 == 1) {
				click = 2;
			}
		}
		
		return click;
	}
	
	/**
	 * 绘画任务详细界面
	 * 
	 * @param g 绘画设备对象
	 * @param x 绘画起始X轴坐标
	 * @param y 绘画起始Y轴坐标
	 * @param content 绘画内容
	 */
	public void createDetail(LGraphics g, int x, int y, String content) {
		g.setFont(detailFont);
		
		g.setColor(detailColor);
		g.drawString(content, x, y);
	}
	
	/**
	 * 绘画任务详细界面
	 * 
	 * @param g 绘画设备对象
	 * @param x 绘画起始X轴坐标
	 * @param y 绘画起始Y轴坐标
	 * @param content 绘画内容
	 * @param mTextWidth 文本最大宽度
	 * @param mTextHeight 文本最大高度
	 */
	public void createDetail(LGraphics g, int x, int y, String content, int mTextWidth, int mTextHeight) {
		DrawUtils.drawStringLineWrap(g, content, x, y, mTextWidth, mTextHeight);
	}
	
	/**
	 * 绘画按钮界面
	 * 
	 * @param g 绘图设备对象
	 * @param x 绘画起始X轴坐标
	 * @param y 绘画起始Y轴坐标
	 * @param text 绘画按钮上呈现的文本
	 */
	public void createButtonUI(LGraphics g, int x, int y, String text) {
		// Text is centred on the button image; the stroked form is also raised by a tenth of the
		// image height and outlined in black.
		g.drawImage(buttonBgImg, x, y);
		if (text != null && !isDrawStroke) {
			g.setFont(buttonFont);
			g.setColor(buttonColor);
			g.drawString(text, (buttonBgImg.getWidth() - buttonFont.stringWidth(text)) / 2 + x
					, (buttonBgImg.getHeight() - buttonFont.getLineHeight()) / 2 + y + buttonFont.getLineHeight());
		} else if (text != null && isDrawStroke) {
			g.setFont(buttonFont);
			g.setColor(buttonColor);
			DrawUtils.drawStringStroke(g, text, (buttonBgImg.getWidth() - buttonFont.stringWidth(text)) / 2 + x
					, y - buttonBgImg.getHeight() / 10 + (buttonBgImg.getHeight() - buttonFont.getLineHeight()) / 2 + buttonFont.getLineHeight(), LColor.black);
		}
	}
	
	@Override
	public String getUIName() {
		return null;
	}
	
	/**
	 * 任务状态是否匹配当前列表显示
	 * 
	 * @param status 任务状态
	 * @return true 匹配
	 */
	private boolean match(byte status) {
		// Type 0 matches status 0 and type 1 matches status 1 or 2; any other type shows nothing.
		switch (type) {
		case 0: {
			return status == 0;
		}
		case 1: {
			return status == 1 || status == 2;
		}
		}
		return false;
	}
	
	/**
	 * 任务列表以某一偏移量进行移动
	 * 
	 * @param step 偏移量
	 */
	public void moveStep(int step) {
		// Manual drags are ignored while an eased move is running. The result is clamped to
		// [maxOffsetY, 0].
		if (isMove) {
			return;
		}
		
		if (offsetY + step > 0) {
			offsetY = 0;
		} else if (offsetY + step < maxOffsetY) {
			offsetY = maxOffsetY;
		} else {
			offsetY += step;
		}
		
		// Marks a drag in progress; afterMove clears it.
		this.isManualMove = true;
	}
	
	/**
	 * 任务列表移动后执行
	 */
	public void afterMove() {
		// Snaps to the nearest card boundary: a remainder above minus half a gap rounds toward
		// zero, any other goes one card further. With gap 160, -200 leaves -40 and targets -160,
		// while -250 leaves -90 and targets -320; the target is then clamped to [maxOffsetY, 0].
		int index = Math.abs(offsetY) / gapInTask;
		if (offsetY % gapInTask > -gapInTask / 2) {
			rightOffsetY = -index * gapInTask;
		} else if (offsetY % gapInTask <= -gapInTask / 2) {
			rightOffsetY = -(index + 1) * gapInTask;
		}
		rightOffsetY = rightOffsetY < maxOffsetY ? maxOffsetY : rightOffsetY > 0 ? 0 : rightOffsetY;
		// The next five createUI frames ease offsetY to the target.
		refreshCount = 5;
		isAutoMove = true;
		isManualMove = false;
	}
}
