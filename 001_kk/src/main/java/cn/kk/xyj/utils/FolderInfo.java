/*
 * Collects directory entries in memory and writes them to a file as a one-byte count, then each
 * entry's directory, suffix and version strings in the order they were added.
 */
package cn.kk.xyj.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//资源目录列表（list 文件）：byte n，n×(UTF 目录，UTF 后缀，UTF 版本)
public class FolderInfo {
	public byte number;
	private List<String[]> datas = new ArrayList<String[]>();

	public FolderInfo(byte number) {
		this.number = number;
	}

	public void addData(String name, String post, String version) {
		datas.add(new String[] { name, post, version });
	}

	public void saveToFile(File file) throws IOException {
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
		try {
			// writeByte keeps only the low eight bits of the list size.
			dos.writeByte(datas.size());
			for (String[] data : datas) {
				// Each writeUTF emits a two-byte length followed by modified UTF-8 bytes.
				dos.writeUTF(data[0]);
				dos.writeUTF(data[1]);
				dos.writeUTF(data[2]);
			}
		} finally {
			dos.close();
		}
	}
}
