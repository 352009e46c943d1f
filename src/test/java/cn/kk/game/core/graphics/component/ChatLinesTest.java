package cn.kk.game.core.graphics.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ChatDetailData;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.OneDetailString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** 聊天的一行：名字和链接、私聊的说法、按频道看、点中画出来的链接 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatLinesTest {
	static final int ME = 1;

	@Before
	public void clear() {
		KkChatSeeNode.messages.clear();
	}

	static List<ChatDetailData> links(OneDetailString line) {
		List<ChatDetailData> links = new ArrayList<ChatDetailData>();
		for (ColorText t : line.line.textList)
			if (t.link != null)
				links.add(t.link);
		return links;
	}

	static void draw(KkChatSeeNode node) {
		node.createUI(new LGraphics(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888))), 165, 80,
				node, null);
	}

	@Test
	public void aLineNamesTheSpeakerAndTurnsItemAndFightMarksIntoLinks() {
		OneDetailString line = OneDetailString.chat(0, 5, "白龙", 0, "", "看<g12:青锋剑/>和<f7:战报/>", ME);
		assertEquals("[全部]白龙:看[青锋剑]和[战报]", line.message);
		List<ChatDetailData> links = links(line);
		assertEquals(3, links.size());
		assertEquals(0, links.get(0).type);
		assertEquals(5, links.get(0).id);
		assertEquals("白龙", links.get(0).name);
		assertEquals(1, links.get(1).type);
		assertEquals(12, links.get(1).id);
		assertEquals(3, links.get(2).type);
		assertEquals(7, links.get(2).fightId);
		// 自己的名字点不了；喇叭的一行在“全部”里
		OneDetailString mine = OneDetailString.chat(3, ME, "八戒", 0, "", "卖马", ME);
		assertEquals("[喇叭]八戒:卖马", mine.message);
		assertEquals(0, links(mine).size());
	}

	@Test
	public void aPrivateLineSaysWhoSpokeToWhomAndLinksTheOtherOne() {
		OneDetailString said = OneDetailString.chat(2, ME, "八戒", 5, "白龙", "你好", ME);
		assertEquals("[私聊]你对白龙说:你好", said.message);
		assertEquals(5, links(said).get(0).id);
		OneDetailString heard = OneDetailString.chat(2, 5, "白龙", ME, "八戒", "嗨", ME);
		assertEquals("[私聊]白龙对你说:嗨", heard.message);
		assertEquals(5, links(heard).get(0).id);
	}

	@Test
	public void theAllTabShowsEveryChannelAndTheOthersOnlyTheirOwn() {
		for (int channel = 0; channel < 4; channel++)
			KkChatSeeNode.addMessage(OneDetailString.chat(channel, 5, "白龙", ME, "八戒", "第" + channel, ME));
		KkChatSeeNode node = new KkChatSeeNode(600, 314);
		assertEquals(4, node.filter().size());
		node.setShowType(1);
		assertEquals(1, node.filter().size());
		assertEquals(1, node.filter().get(0).type);
		node.setShowType(2);
		assertEquals(1, node.filter().size());
		assertEquals(2, node.filter().get(0).type);
	}

	@Test
	public void aTapFindsADrawnLinkAndNotOneScrolledOut() {
		OneDetailString first = OneDetailString.chat(0, 5, "白龙", 0, "", "<g12:青锋剑/>", ME);
		KkChatSeeNode.addMessage(first);
		for (int i = 0; i < 12; i++)
			KkChatSeeNode.addMessage(OneDetailString.chat(0, 6, "悟空", 0, "", "第" + i + "句", ME));
		KkChatSeeNode node = new KkChatSeeNode(600, 314);
		node.setDrawMaxLine(9);
		draw(node);
		// 跟随最新的：最后一句的名字点得中，第一句已滚出去
		ChatDetailData goods = links(first).get(1);
		assertNull(goods.rect);
		ChatDetailData last = links(KkChatSeeNode.messages.get(12)).get(0);
		assertSame(last, node.onClick(last.rect.x + 2, last.rect.y + 2));
		assertEquals(80 + 8 * (314 / 9), last.rect.y);
		// 往下拖到顶，第一句的物品点得中；停在这里不再跟随最新的
		node.moveStep(1000);
		node.setAutoRefresh();
		draw(node);
		assertSame(goods, node.onClick(goods.rect.x + 2, goods.rect.y + 2));
		KkChatSeeNode.addMessage(OneDetailString.chat(0, 6, "悟空", 0, "", "又一句", ME));
		draw(node);
		assertSame(goods, node.onClick(goods.rect.x + 2, goods.rect.y + 2));
		// 看最新的
		node.setSeeLast();
		draw(node);
		assertNull(goods.rect);
		assertNull(node.onClick(165 + 590, 80 + 5));
	}
}
