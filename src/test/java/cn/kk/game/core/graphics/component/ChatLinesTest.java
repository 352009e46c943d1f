/*
 * Checks chat lines built by OneDetailString.chat: the shown text, the links made from the speaker
 * and the inline markup, and KkChatSeeNode's filtering by channel. KkChatSeeNode.messages is
 * static, so it is cleared before each test.
 */
package cn.kk.game.core.graphics.component;

import static org.junit.Assert.assertEquals;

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

/** 聊天的一行：名字和链接、按频道看 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatLinesTest {
	/**
	 * Passed as the viewer's own id; a line whose speaker has this id gets no name link.
	 */
	static final int ME = 1;

	@Before
	public void clear() {
		KkChatSeeNode.messages.clear();
	}

	/**
	 * Collects links in text order, skipping plain text pieces.
	 */
	static List<ChatDetailData> links(OneDetailString line) {
		List<ChatDetailData> links = new ArrayList<ChatDetailData>();
		for (ColorText t : line.line.textList)
			if (t.link != null)
				links.add(t.link);
		return links;
	}

	@Test
	public void aLineNamesTheSpeakerAndTurnsItemAndFightMarksIntoLinks() {
		// Speaker 5 gives link type 0 first, then <g12:…/> gives type 1 id 12 and <f7:…/> gives
		// type 3 fightId 7, each shown in brackets.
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
	public void theAllTabShowsEveryChannelAndTheOthersOnlyTheirOwn() {
		// Adds one line on each of channels 0 to 3; with no show type set, filter() returns all
		// four.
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
}
