/*
 * Reads an action file: a signed count byte, then that many Action records read in order from the
 * same stream.
 */
package cn.kk.xyj.data;

import java.io.DataInputStream;
import java.io.IOException;

//动作文件 actionfile/<id>.action：byte 动作数，每个动作见 Action
public class ActionFile {
	public Action[] actions;

	public ActionFile(DataInputStream in) throws IOException {
		actions = new Action[in.readByte()];
		for (int i = 0; i < actions.length; i++) {
			actions[i] = new Action(in);
		}
	}
}
