package cn.kk.xyj.data;

//动作文件 actionfile/<id>.action
public class ActionFile {
	public Action[] actions;
}
