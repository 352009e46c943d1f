/*
 * Only holds a shared static list of VIP entries, which starts empty.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;
import java.util.List;

//VIP
public class VipData {
	public static List<VipData> vipDatas = new ArrayList<VipData>();
}
