/*
 * Keeps a 100-slot bag in a static array and shows it as a horizontally scrolling grid of five
 * pages. Each page is 5 columns by 4 rows of 85x80 cells, pages are 445 pixels apart, and every
 * cell has a 2-pixel inset. setGoodsInfoByPosition and setLockInfo fill slots and compute grid
 * coordinates, and resetShowGoods can build a filtered copy that getCurrentShowGoods hands to
 * drawing and hit tests. createUI draws each frame shifted by offsetX, which moveStep changes
 * during a swipe and setRightOffset then animates onto a page boundary. A drag runs
 * chooseIdByPosition, then moveSelectGoods per move, then exchangePosition, which rearranges the
 * static array and passes old and new slot numbers to CommandUtils.operate24CMD.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.filter.ImageFilterFactory;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.HashMap;

/**
 * 移动背包
 */
public class KkGoodsNode extends LComponent {

	/**
	 * Background tile drawn under each of the 20 visible cells.
	 */
	public LImage goodsBg = ImagesPacksack.getInstance().getImage(10);
	/** 第二页的底图 **/
	public static LImage imgInTwoPage;
	public static boolean init = false;

	/**
	 * Slot-indexed bag: the index is the bag position and null is an empty slot; being static, it
	 * is shared by every instance.
	 */
	public static GoodsPropertyNode[] goodsInfo = new GoodsPropertyNode[100];

	public static HashMap<Integer, GoodsPropertyNode> detailEveryGoods = new HashMap<Integer, GoodsPropertyNode>();

	/** 显示分类后的物品 **/
	public static GoodsPropertyNode[] showGoodsInfo = new GoodsPropertyNode[100];

	/**
	 * Horizontal distance between pages; five 85-wide columns take 425, leaving a 20-pixel gap, so
	 * page p starts at 445 * (p - 1).
	 */
	public static int perGap = 445;

	/**
	 * Furthest allowed scroll, set in init to -1780 so page 5 can be reached.
	 */
	public int maxOffsetX;

	/** 当前物品类型 **/
	public int showType = -1;

	public static LImage imgCanExchange = ImagesPacksack.getInstance()
			.getImage(26);
	public static LImage imgCantExchange = ImagesPacksack.getInstance()
			.getImage(27);
	public static LImage imgLock = ImagesPacksack.getInstance().getImage(25);

	/**
	 * Current horizontal scroll: 0 on page 1 and negative further right; added to every item x
	 * when drawing.
	 */
	public int offsetX;

	/**
	 * True while scrolling or snapping; createUI then draws two shifted background grids and page
	 * separators instead of tap highlights.
	 */
	public boolean isMove = false;

	/**
	 * Page boundary that the snap animation moves offsetX towards.
	 */
	public int rightOffsetX;

	/**
	 * Frames left in the snap animation: -1 means idle, and 0 finishes it on the next frame.
	 */
	public int refreshCount = -1;

	/**
	 * Index of the item being dragged, or -1.
	 */
	public int selectGoods = -1;

	/**
	 * Index of the slot last tapped without dragging, used for the highlight frame; -1 for none.
	 */
	public int touchGoods = -1;

	public boolean isTouchLock = false;

	public LImage selectGrayImage;

	/**
	 * Item's cell when the drag began, used to draw its gray ghost and to put it back.
	 */
	public Point oriPoint = new Point();

	public int nodeWidth = 85;
	public int nodeHeight = 80;

	/**
	 * Item under the dragged item's centre, recomputed on each move; decides which frame createUI
	 * draws.
	 */
	public GoodsPropertyNode exchangeNode;

	public KkGoodsNode(int x, int y, int width, int height) {
		super(x, y, width, height);
		init();
		this.elastic = true;
	}

	/** 画、点、拖的是它：整个背包，或按类型挑出的（宝石背包 KkGoodsStoneNode） */
	public synchronized GoodsPropertyNode[] getCurrentShowGoods() {
		return showType < 0 ? goodsInfo : showGoodsInfo;
	}

	/**
	 * 经过分类并重新设置坐标后的物品数组
	 * 
	 * @param type
	 */
	public synchronized void resetShowGoods(int type) {
		// Matching items are packed into consecutive display indexes and get coordinates from that
		// index, so display index 21 lands on page 2, row 0, column 1 at (532, 2). Locked
		// placeholders keep their own bag index instead of being packed.
		this.showType = type;
		// 先清空
		showGoodsInfo = new GoodsPropertyNode[100];
		// 展示的下标
		int index = 0;
		for (int i = 0; i < goodsInfo.length; i++) {
			if (goodsInfo[i] != null) {
				if (goodsInfo[i].goodsType == type) {
					showGoodsInfo[index] = goodsInfo[i].clone();

					// 展示的下标
					int newIndexX = index % 5;
					int showPage = index / 20;
					int newIndexY = (index % 20) / 5;
					showGoodsInfo[index].setX(newIndexX * 85 + perGap
							* showPage + 2);
					showGoodsInfo[index].setY(newIndexY * 80 + 2);
					index++;
				} else if (goodsInfo[i].goodsType == 7) {
					// 上锁的物品保留原来的位置
					showGoodsInfo[i] = goodsInfo[i].clone();
					int newIndexX = i % 5;
					int showPage = i / 20;
					int newIndexY = (i % 20) / 5;
					showGoodsInfo[i].setX(newIndexX * 85 + perGap
							* showPage + 2);
					showGoodsInfo[i].setY(newIndexY * 80 + 2);
				}
			}
		}

	}

	/**
	 * 根据位置设置物品信息
	 * 
	 * @param position
	 * @param id
	 * @param number
	 * @param type
	 * @param iconId
	 * @param equipType
	 */
	public static void setGoodsInfoByPosition(byte position, int id,
			short number, byte type, short iconId, byte equipType) {
		// A zero id or zero count clears the slot. Otherwise coordinates follow from the position:
		// 27 gives column 2, page 1, row 1, so (617, 82). Positions at or past bagSize are stored
		// as type 7, so they draw as locked and chooseIdByPosition won't start a drag on them.
		if (id != 0 && number != 0) {

			goodsInfo[position] = null;
			int newIndexX = position % 5;
			int showPage = position / 20;
			int newIndexY = (position % 20) / 5;
			goodsInfo[position] = new GoodsPropertyNode();
			// 放在上锁物品的位置的话，是只能显示的
			if (position >= Database.me.bagSize) {
				goodsInfo[position].setGoodsType((byte) 7);
			} else {
				goodsInfo[position].setGoodsType(type);
			}
			goodsInfo[position].goodsPosition = position;
			goodsInfo[position].goodsId = id;
			goodsInfo[position].goodsNum = number;
			goodsInfo[position].iconId = iconId;
			goodsInfo[position].position = equipType;
			goodsInfo[position].setX(newIndexX * 85 + perGap * showPage + 2);
			goodsInfo[position].setY(newIndexY * 80 + 2);
		} else {
			goodsInfo[position] = null;
			return;
		}

	}

	/**
	 * 背包容量之后的空格子都放上锁的格子
	 */
	public static void setLockInfo() {
		// Only null slots beyond the bag size get a placeholder; occupied slots there were already
		// typed 7 by setGoodsInfoByPosition.
		for (int i = Database.me.bagSize; i < goodsInfo.length; i++) {
			if (goodsInfo[i] == null) {
				goodsInfo[i] = new GoodsPropertyNode();
				goodsInfo[i].setGoodsType((byte) 7);
				goodsInfo[i].goodsPosition = i;
				goodsInfo[i].setX(i % 5 * 85 + perGap * (i / 20) + 2);
				goodsInfo[i].setY((i % 20) / 5 * 80 + 2);
			}
		}
	}

	private void init() {
		// The second-page backdrop is static and built once for all instances, from image 21 with
		// height nodeHeight * 4 - 5 = 315.
		if (imgInTwoPage == null) {
			imgInTwoPage = new LImage(LBitmap.tileBitmap(ImagesPacksack
					.getInstance().getImage(21).getWidth(), nodeHeight * 4 - 5,
					ImagesPacksack.getInstance().getImage(21).getBitmap()));
		}
		imgCanExchange = ImagesPacksack.getInstance().getImage(26);
		imgCantExchange = ImagesPacksack.getInstance().getImage(27);

		this.maxOffsetX = perGap * -4;
		// Drag limits: moveSelectGoods clamps the dragged x to selectMaxX, and chooseIdByPosition
		// narrows that limit per page.
		this.selectMinX = -this.getX();
		this.selectMaxX = LSystem.getSystemHandler().getWidth();
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		// This local shadows the static field, so drawing uses the filtered copy while a type is
		// shown.
		GoodsPropertyNode[] goodsInfo = getCurrentShowGoods();
		if (!this.visible) {
			return;
		}

		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		g.setFont(font);
		g.setColor(color);

		// Snap animation: each frame covers 1/refreshCount of the remaining distance, so going
		// from -300 to -445 in 5 frames gives -329, -358, -387, -416, -445. At 0, offsetX snaps
		// exactly to the target and the scroll state ends.
		if (this.refreshCount > 0) {
			this.offsetX += (this.rightOffsetX - this.offsetX)
					/ this.refreshCount;
			this.refreshCount--;
		} else if (this.refreshCount == 0) {
			this.refreshCount--;
			this.isMove = false;
			this.offsetX = this.rightOffsetX;
		}
		// 画背景
		if (this.isMove == false) {
			// At rest only the 20 cells of one page are drawn at fixed positions; items themselves
			// are shifted by offsetX.
			for (int i = 0; i < 20; i++) {
				int drawX = i % 5;
				int drawY = i / 5;

				// 画背景
				g.drawImage(goodsBg, drawX * 85 + x, drawY
						* 80 + y);

			}
		} else {

			// During a scroll, two copies of the 5x4 background are drawn, shifted by the
			// part-page remainder. Example: offsetX -500 gives shift -55, so the grids start at
			// x-55 and x+390.
			int shift = -Math.abs(this.offsetX) % perGap;
			// 移动时，需要画出两组背景(即2*20=40个位置)
			for (int i = 0; i < 20; i++) {
				int drawX = i % 5;
				int drawY = i / 5;

				// 画背景
				g.drawImage(goodsBg, x + shift + drawX * 85, drawY
						* 80 + y);
				// 画背景
				g.drawImage(goodsBg, x + shift + perGap + drawX * 85,
						drawY * 80 + y);

			}
		}

		// Not dragging: items whose icon box is inside the component are drawn, with counts
		// right-aligned near the bottom-right of the 66x61 icon area.
		if (isDrag == false) {
			for (int i = 0; i < goodsInfo.length; i++) {
				if (isNeedDraw(goodsInfo[i])) {
					this.drawGoods(g, (byte) i, x, y);
					if (this.isNeedDrawNumber(goodsInfo[i])) {
						DrawUtils.drawStringStroke(g, goodsInfo[i].goodsNum
								+ "", offsetX
								+ x + goodsInfo[i].getX() + 66
								- (font.stringWidth(goodsInfo[i].goodsNum + "")) * 6 / 5, goodsInfo[i].getY() + y + 61 - font.getHeight() / 10);
					}
				}
			}
			if (this.isMove) {
				// Five pages have four separators; separator i sits 425 after the start of page i
				// and is drawn only while that point lies within the first 445 visible pixels.
				for (int i = 1; i < 5; i++) {
					// 显示第二页的底
					if ((i - 1)
							* perGap + 425 + offsetX > 0
							&& (i - 1) * perGap + 425 + offsetX < perGap) {
						g.drawImage(imgInTwoPage, (i - 1) * perGap + (x + 422)
								+ offsetX, y - 2);
					}
				}
			} else if (touchGoods != -1 && !isTouchLock) {
				// 点击物品才会有的效果
				if (goodsInfo[touchGoods] != null) {
					// The frame is skipped when the tapped slot is empty.
					g.drawImage(imgCanExchange, offsetX + x
							+ goodsInfo[touchGoods].getX() - 2, goodsInfo[touchGoods].getY() + y
							- 2);
				}

			} else if (touchGoods != -1 && isTouchLock) {
				// Tapping a locked slot frames every visible locked placeholder up to that slot:
				// tapping 45 with bag size 40 frames slots 40 to 45.
				for (int i = 0; i < goodsInfo.length; i++) {
					if (i <= touchGoods && isNeedDraw(goodsInfo[i])&& goodsInfo[i].goodsType == 7) {
						g.drawImage(imgCanExchange, offsetX + x
								+ goodsInfo[i].getX() - 2, goodsInfo[i].getY() + y
								- 2);
					}
				}
			}
		}  else {
			// Dragging: other items draw normally, and the dragged one leaves a gray ghost with
			// its count at its starting cell.
			for (int i = 0; i < goodsInfo.length; i++) {
				if (i != selectGoods && isNeedDraw(goodsInfo[i])) {
					this.drawGoods(g, (byte) i, x, y);
					if (this.isNeedDrawNumber(goodsInfo[i])) {
						DrawUtils.drawStringStroke(g, goodsInfo[i].goodsNum
								+ "", offsetX
								+ x + goodsInfo[i].getX() + 66
								- (font.stringWidth(goodsInfo[i].goodsNum + "")) * 6 / 5, goodsInfo[i].getY() + y + 61 - font.getHeight() / 10);
					}
				} else if (i == selectGoods) {
					g.drawImage(this.selectGrayImage, offsetX + x
							+ oriPoint.x, oriPoint.y + y);
					DrawUtils.drawStringStroke(g, goodsInfo[i].goodsNum + "",
							offsetX + x + oriPoint.x + 66
									- (font.stringWidth(goodsInfo[i].goodsNum + "")) * 6 / 5, oriPoint.y + y + 61
									- font.getHeight() / 10);
				}
			}
			// A target frame appears only while the dragged centre is right of the visible left
			// edge: the can't-exchange image over a locked item, otherwise the normal frame on the
			// item underneath or on the snapped empty cell.
			if (this.getSelectX() + offsetX > 0) {
				if (this.exchangeNode != null) {
					synchronized (this.exchangeNode) {
						if (this.exchangeNode.getGoodsType() == 7) {
							g.drawImage(imgCantExchange, offsetX + x
									+ exchangeNode.getX() - 2, exchangeNode.getY() + y
									- 2);
						} else {
							g.drawImage(imgCanExchange, offsetX + x
									+ exchangeNode.getX() - 2, exchangeNode.getY() + y
									- 2);
						}
					}

				} else {
					g.drawImage(imgCanExchange, offsetX + x + this.getRightX(this.getSelectX()) - 2,
							this.getRightY(this.getSelectY()) + y - 2);
				}

			}
			// Drawn after everything else so the dragged icon stays on top.
			this.drawGoods(g, (byte) this.selectGoods, x, y);
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	/**
	 * Chooses the page to settle on after a swipe. If offsetX is already on a boundary it stays. A
	 * swipe right of more than a quarter page (moveOffset % 445 > 111) returns to the left edge of
	 * the page under offsetX: -300 after +145 gives target 0 and showPage 1. A swipe left of 111
	 * or more goes to the next page: -150 after -150 gives -445 and showPage 2. Smaller swipes
	 * leave rightOffsetX at its previous target.
	 */
	public int getRightOffset() {

		int showPage = Math.abs(offsetX) / perGap;
		if (Math.abs(offsetX) % perGap == 0) {
			rightOffsetX = offsetX;
		} else if (moveOffset % perGap > perGap / 4) {
			if (showPage == 0) {
				// 回到第一页
				rightOffsetX = 0;
				this.showPage = 1;
			} else {
				rightOffsetX = (-showPage) * perGap;
				this.showPage = showPage + 1;
			}

		} else if (moveOffset % perGap <= -perGap / 4) {
			rightOffsetX = (-showPage - 1) * perGap;
			this.showPage = showPage + 2;
		}
		return rightOffsetX;
	}

	/**
	 * Call after a swipe: it sets the target, starts a 5-frame snap in createUI and zeroes
	 * moveOffset so the next swipe is measured afresh.
	 */
	public void setRightOffset() {

		getRightOffset();

		refreshCount = 5;

		moveOffset = 0;
	}

	public void clearGoodSelect() {

		touchGoods = -1;
	}

	/**
	 * 画物品
	 * 
	 * @param x
	 * @param y
	 */
	public void drawGoods(LGraphics g, byte i, int x, int y) {
		// Slots at or past bagSize draw the lock image whatever they hold. Below bagSize, a type 7
		// entry is a leftover placeholder, so the slot is set to null in the shown array instead
		// of drawn. Items with iconId 0 or less draw nothing.
		GoodsPropertyNode[] goodsInfo = getCurrentShowGoods();
		// 画上锁
		if (i >= Database.me.bagSize) {
			g.drawImage(imgLock, this.offsetX + x + goodsInfo[i].getX(), goodsInfo[i].getY() + y);
		} else {
			// 画图(因为移除之前还保留goodsType==7这一清空位置操作，故加此句判断)
			if (goodsInfo[i].goodsType == 7) {
				goodsInfo[i] = null;
			} else {
				if (goodsInfo[i].iconId > 0) {
					IconDrawer.drawIcon(g, goodsInfo[i].iconId, offsetX + x + goodsInfo[i].getX(), 
							goodsInfo[i].getY() + y); 
				}
			}
		}
	}

	/**
	 * 点哪个显示哪个数量
	 * 
	 * @param index
	 * @return
	 */
	public GoodsPropertyNode getGoodsInfo(int index) {
		// Out-of-range indexes return null instead of throwing.
		if (index >= 0 && index < getCurrentShowGoods().length) {
			return getCurrentShowGoods()[index];
		}
		return null;
	}

	/**
	 * 物品需要显示数量
	 * 
	 * @return
	 */
	public boolean isNeedDrawNumber(GoodsPropertyNode info) {
		// Types 0, 1, 3, 4 and 6 show a count; other types, including locked placeholders, don't.
		if (info != null) {
			return info.goodsType == 0 || info.goodsType == 1
					|| info.goodsType == 3 || info.goodsType == 4
					|| info.goodsType == 6;
		}
		return false;
	}

	/**
	 * 物品是否需要显示
	 * 
	 * @param info
	 * @return
	 */
	public boolean isNeedDraw(GoodsPropertyNode info) {
		// Visible when the 66x61 icon box, shifted by offsetX, overlaps the component's width and
		// height; coordinates here are local, not screen.
		if (info != null) {
			return offsetX + info.getX() + 66 > 0 && offsetX + info.getX() < this.getWidth() &&
					info.getY() + 61 > 0 
					&& info.getY() < this.getHeight();
		}
		return false;
	}

	/**
	 * 选择对象
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean chooseIdByPosition(int x, int y, int page) {
		// x arrives in screen coordinates: removing offsetX and comparing against this.x() plus
		// each item's cell finds the slot. Only the 20 slots of the given page are checked.
		GoodsPropertyNode[] goodsInfo = getCurrentShowGoods();

		boolean touch = false;

		x = x - offsetX;
		int begin = (page - 1) * 20;
		int end = page * 20;
		for (int i = begin; i < end; i++) {
			if (!this.isTouchButton(x, y, goodsInfo[i])) {
				continue;
			}
			// The first hit ends the search; a locked slot counts as a hit but starts no drag, so
			// the method then returns false.
			if (goodsInfo[i].getGoodsType() != 7) {
				this.touchGoods = -1;

				this.selectGoods = i;
				this.elastic = false;

				// 产生一张灰色的icon
				if (this.selectGrayImage != null) {
					// The previous ghost image is disposed before being replaced.
					this.selectGrayImage.dispose();
				}

				this.selectGrayImage = ImageFilterFactory
						.getGray(IconDrawer
								.getIconImage(goodsInfo[selectGoods].iconId));

				// Dragging can reach at most the last column of the item's page: item 27 gives 445
				// + 340 = 785.
				selectMaxX = (selectGoods / 20) * perGap + nodeWidth * 4;

				oriPoint.x = goodsInfo[i].getX();
				oriPoint.y = goodsInfo[i].getY();
				touch = true;

				// 区域检测
				this.isDrag = true;
			}
			break;
		}
		return touch;
	}

	/**
	 * 选择对象
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public GoodsPropertyNode chooseGoodsByPosition(int x, int y, int page) {
		// Hits are tested by cell geometry through isTouchIndex, so an empty slot is a hit too:
		// touchGoods is set and null is returned, just as null is returned when nothing is hit.
		GoodsPropertyNode[] goodsInfo = getCurrentShowGoods();

		GoodsPropertyNode choosenGoodsNode = null;
		x = x - offsetX;
		int begin = (page - 1) * 20;
		int end = page * 20;
		for (int i = begin; i < end; i++) {
			if (!this.isTouchIndex(x, y, i)) {
				continue;
			}
			if (goodsInfo[i] != null && goodsInfo[i].getGoodsType() == 7) {
				isTouchLock = true;
			} else {
				isTouchLock = false;
			}
			// 点击到了
			this.touchGoods = i;
			choosenGoodsNode = goodsInfo[i];
			break;
		}
		return choosenGoodsNode;
	}

	/**
	 * 寻找当前移动物品所在位置的物品(除去当前移动的物品)
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public GoodsPropertyNode getGoodsByPosition(int x, int y, int page) {
		// x and y are local grid coordinates, as produced by getSelectX and getSelectY, because
		// isTouchGoods adds no component position.
		GoodsPropertyNode[] goodsInfo = getCurrentShowGoods();

		GoodsPropertyNode choosenGoodsNode = null;
		int begin = (page - 1) * 20;
		int end = page * 20;
		for (int i = begin; i < end; i++) {

			// 刨去正在移动的对象
			if (i == selectGoods) {
				continue;
			}
			if (!this.isTouchGoods(x, y, goodsInfo[i])) {
				continue;
			}
			// 点击到了
			choosenGoodsNode = goodsInfo[i];
			break;
		}
		return choosenGoodsNode;
	}

	/**
	 * 碰撞检测 目前暂时用第二种碰撞检测就行了
	 * 
	 * @return
	 */
	public boolean isTouchGoods(int x, int y, GoodsPropertyNode goods) {

		boolean touch = false;

		if (goods != null) {
			int butWidth = nodeWidth;
			int butHeight = nodeHeight;

			int orix = goods.getX();
			int oriy = goods.getY();
			
			// Edges are inclusive, so x = 87, shared by the cells at 2 and 87, matches whichever
			// comes first in scan order.
			if (x >= orix && y >= oriy && x <= orix + butWidth && y <= oriy + butHeight) {
				touch = true;
			}
		}
		return touch;
	}

	/**
	 * 碰撞检测 目前暂时用第二种碰撞检测就行了
	 * 
	 * @return
	 */
	public boolean isTouchButton(int x, int y, GoodsPropertyNode goods) {

		boolean touch = false;
		
		if (goods != null) {
			int butWidth = nodeWidth;
			int butHeight = nodeHeight;

			int orix = goods.getX();
			int oriy = goods.getY();
			
			// Same inclusive test as isTouchGoods, but in screen coordinates by adding this.x()
			// and this.y().
			if (x >= this.x() + orix && y >= this.y() + oriy && x <= this.x() + orix + butWidth
					&& y <= this.y() + oriy + butHeight) {
				touch = true;
			}
		}
		return touch;
	}

	public boolean isTouchIndex(int x, int y, int index) {

		boolean touch = false;
		// The cell box is rebuilt from the index alone, so this works for empty slots; indexes
		// outside 0..99 never match.
		if (index < 0 || index >= 100) {
			return false;
		}
		// 展示的坐标，非goodsType的转换
		int newIndexX = index % 5;
		int showPage = index / 20;
		int newIndexY = (index % 20) / 5;

		int orix = newIndexX * 85 + perGap * showPage + 2;
		int oriy = newIndexY * 80 + 2;

		int butWidth = nodeWidth;
		int butHeight = nodeHeight;

		if (x >= this.x() + orix && y >= this.y() + oriy && x <=  this.x() + orix + butWidth
				&& y <= this.y() + oriy + butHeight) {
			touch = true;
		}

		return touch;
	}

	/**
	 * Set by chooseIdByPosition; switches createUI to its drag drawing.
	 */
	public boolean isDrag = false;

	@Override
	public void setElastic(boolean elastic) {
		this.elastic = elastic;
	}

	/**
	 * Works on the static goodsInfo directly and resolves a drop by the dragged item's centre. Off
	 * the left edge or onto a locked slot, the item returns to oriPoint. Onto another item, the
	 * two swap cells and array entries. Onto an empty cell, the entry moves to the new index and
	 * the old index becomes null.
	 */
	public void exchangePosition(int page) {

		int exchangeIndex = -1;

		int x = this.getSelectX();
		int y = this.getSelectY();

		if (this.offsetX + x < 0) {
			// 拖出左边界，则还原位置
			goodsInfo[selectGoods].setLocation(oriPoint.x, oriPoint.y);
			return;
		}

		int begin = (page - 1) * 20;
		int end = (page) * 20;
		for (int i = begin; i < end; i++) {

			// 刨去正在移动的对象
			if (i == selectGoods) {
				continue;
			}
			if (this.isTouchGoods(x, y, goodsInfo[i])) {
				if (goodsInfo[i].getGoodsType() == 7) {
					// 目标是上锁位置，终止循环
					exchangeIndex = -2;

					break;
				} else {
					// 点击到了
					exchangeIndex = i;
					break;
				}
			}
		}

		// The original corner and the dragged centre both map to the slot that contains them.
		int oldPosition = this.getPositionByXY(oriPoint.x, oriPoint.y);
		int nowPosition = this.getPositionByXY(x, y);

		if (exchangeIndex == -2) {
			// 移动到的地方是不能交换的
			goodsInfo[selectGoods].setLocation(oriPoint.x, oriPoint.y);
			return;
		} else if (exchangeIndex != -1) {

			// 调用操作
			CommandUtils.operate24CMD((byte) 2, (byte) oldPosition,
					(byte) nowPosition);

			goodsInfo[exchangeIndex].setLocation(oriPoint.x, oriPoint.y);

			goodsInfo[selectGoods].setLocation(this.getRightX(x), this.getRightY(y));

			GoodsPropertyNode temp = goodsInfo[exchangeIndex];
			goodsInfo[exchangeIndex] = goodsInfo[selectGoods];
			goodsInfo[selectGoods] = temp;

			return;
		} else if (exchangeIndex == -1) {

			// 上面已经处理了选择到lock的相关操作，现在是不可能出现key=7的情况
			if (oldPosition == nowPosition) {
				goodsInfo[selectGoods].setLocation(this.getRightX(x), this.getRightY(y));
				return;
			}
			// 调用操作
			CommandUtils.operate24CMD((byte) 2, (byte) oldPosition,
					(byte) nowPosition);

			// 无此点
			goodsInfo[selectGoods].setLocation(this.getRightX(x), this.getRightY(y));
			// 复制一遍
			goodsInfo[nowPosition] = goodsInfo[selectGoods];
			goodsInfo[selectGoods] = null;
			return;
		}

	}

	/**
	 * 左上角坐标点获取position
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public byte getPositionByXY(int x, int y) {
		// Inverse of the slot layout: (617, 82) gives 615 / 445 * 20 = 20, plus (615 % 445) / 85 =
		// 2, plus (80 / 80) * 5 = 5, so slot 27.
		byte nowPosition = 0;

		// x下标
		nowPosition += (x - 2) / perGap * 20;
		nowPosition += ((x - 2) % perGap) / 85;
		nowPosition += ((y - 2) / 80) * 5;

		return nowPosition;

	}

	/**
	 * Adds the pointer delta to the dragged item, clamping only x to selectMaxX, then finds the
	 * item under the new centre on showPage for the target frame.
	 */
	public void moveSelectGoods(int changeX, int changeY) {
		GoodsPropertyNode[] goodsInfo = getCurrentShowGoods();
		// 拖动一个会随着当前滑动到一点而滑动
		if (goodsInfo[selectGoods] != null) {
			double changeGoodsX = goodsInfo[selectGoods].getX();
			double changeGoodsY = goodsInfo[selectGoods].getY();

			changeGoodsX += changeX;

			changeGoodsY += changeY;

			if (changeGoodsX > selectMaxX) {
				changeGoodsX = selectMaxX;
			}

			goodsInfo[selectGoods].setLocation((int) changeGoodsX, (int) changeGoodsY);

			int x = this.getSelectX();
			int y = this.getSelectY();

			this.exchangeNode = getGoodsByPosition(x, y, this.showPage);

		}
	}

	public int getRightX(int x) {
		// Snaps x to its column's left edge plus the 2-pixel inset, allowing for offsetX: with
		// offsetX 0, x 130 gives column 128 / 85 = 1 and result 87.
		return this.getOffsetXByIndex(this.getIndexByOffsetX(x)) + 2;
	}

	public int getRightY(int y) {

		// Same snap vertically: y 130 gives row 1 and result 82.
		return this.getOffsetYByIndex(this.getIndexByOffsetY(y)) + 2;
	}

	// 下标 -> OffsetX，距离最左边的距离
	public int getOffsetXByIndex(int index) {
		return index * 85 - this.offsetX;
	}

	public int getOffsetYByIndex(int index) {
		return index * nodeHeight;
	}

	// OffsetX-> 下标
	public int getIndexByOffsetX(int x) {
		return (this.offsetX + x - 2) / nodeWidth;
	}

	// OffsetY-> 下标
	public int getIndexByOffsetY(int y) {
		return (y - 2) / nodeHeight;
	}

	public int getSelectX() {
		GoodsPropertyNode[] goodsInfo = getCurrentShowGoods();
		// 刚好鼠标换起点在x中中央
		if (this.selectGoods < 0) {
			return 2;
		}

		double selectX = goodsInfo[this.selectGoods].getX();
		if (selectX > selectMaxX) {
			selectX = selectMaxX;
		}
		// x is clamped to selectMaxX, then half a cell (42) is added.
		return (int) (selectX + nodeWidth / 2);
	}

	public int getSelectY() {
		GoodsPropertyNode[] goodsInfo = getCurrentShowGoods();
		// 刚好鼠标换起点在y中中央
		if (this.selectGoods < 0) {
			return 2;
		}
		double selectY = goodsInfo[this.selectGoods].getY();
		// y is clamped to 0..maxY (240, the top of the fourth row) before adding 40.
		if (selectY > maxY) {
			selectY = maxY;
		} else if (selectY < 0) {
			selectY = 0;
		}

		return (int) (selectY + nodeHeight / 2);
	}

	double selectMinX = 0;
	double selectMaxX = 800;

	/**
	 * Evaluated at construction while offsetX is still 0, giving 340.
	 */
	int maxX = offsetX + nodeWidth * 4;
	int maxY = nodeHeight * 3;

	/**
	 * Signed sum of moveStep steps since the last setRightOffset; its sign tells getRightOffset
	 * the swipe direction.
	 */
	private int moveOffset = 0;

	public int moveStep(int step, int page) {
		// A step applies only if offsetX stays within maxOffsetX..0; otherwise it is ignored and
		// the given page comes back unchanged. Page follows offsetX: -500 gives 500 / 445 + 1 = 2.
		if (this.offsetX + step >= maxOffsetX && this.offsetX + step <= 0) {
			moveOffset += step;
			this.offsetX += step;
			page = -this.offsetX / perGap + 1;
			isMove = true;
		}
		return page;
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * 剩余背包空间
	 * 
	 * @return
	 */
	public static int leftPacksackNum() {
		// Free space counts nulls among the first bagSize slots; locked slots beyond never count.
		int count = 0;
		for (int i = 0; i < Database.me.bagSize; i++) {
			if (goodsInfo[i] == null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 1-based page, updated by getRightOffset and setShowPage; moveSelectGoods limits its hit
	 * tests to this page.
	 */
	public int showPage = 1;

	public int getShowPage() {
		return showPage;
	}

	public void setShowPage(int showPage) {
		this.showPage = showPage;
		// Jumps without animation: page 3 gives offsetX -890.
		this.offsetX = -(showPage - 1) * perGap;
	}

	@Override
	public int getMoveWidth(boolean heavyMode) {
		// Both modes return a twentieth of the width.
		if (heavyMode) {
			return getWidth() / 20;
		}
		return getWidth() / 20;
	}

	@Override
	public int getMoveWidth(boolean heavyMode, boolean hor) {
		if (hor) {
			if (heavyMode) {
				return getWidth() / 20;
			}
			return getWidth() / 20;
		}
		if (heavyMode) {
			return getHeight() / 20;
		}
		return getHeight() / 20;
	}

	/**
	 * Finds the first item with that id in the static bag. If its icon is off screen, offsetX
	 * jumps to the start of its page, and setRightOffset starts a snap whose target is that same
	 * offset. The 66x61 icon box is returned in screen coordinates.
	 */
	public RectBox getRectById(int goodsId) {

		for (int i = 0; i < this.goodsInfo.length; i++) {
			if (this.goodsInfo[i] == null) {
				continue;
			}
			if (this.goodsInfo[i].goodsId == goodsId) {
				
				if(!this.isNeedDraw(goodsInfo[i])){
					this.offsetX = -i/20*perGap;
					this.setRightOffset();
				}
				return new RectBox(this.getX() + this.offsetX + goodsInfo[i].getX(),
						this.getY() + goodsInfo[i].getY()
						, 66.0, 61.0);
			}
		}
		return null;
	}
	
	@Override
	public void dispose(){
		super.dispose();
		// The backdrop is static, so releasing it here affects every instance.
		imgInTwoPage = StatusUtils.disposeLImage(imgInTwoPage);
		imgCantExchange= ImagesPacksack.getInstance().setImage(27);
	}

	public double getSelectMinX() {
		return selectMinX;
	}

	public void setSelectMinX(double selectMinX) {
		this.selectMinX = selectMinX;
	}

	public double getSelectMaxX() {
		return selectMaxX;
	}

	public void setSelectMaxX(double selectMaxX) {
		this.selectMaxX = selectMaxX;
	}

	/**
	 * Font and colour for item counts; createUI restores the previous ones when it finishes.
	 */
	private LFont font = LFont.getFont(20);
	private LColor color = LColor.white;
	
}
