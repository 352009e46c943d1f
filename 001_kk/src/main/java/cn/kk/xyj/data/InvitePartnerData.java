/*
 * One recruitable partner entry with its reputation requirement, plus the static list of them.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;

//可招募的伙伴
public class InvitePartnerData {
	//驿站的伙伴列表（命令 36）
	public static ArrayList<InvitePartnerData> invitePartners = new ArrayList<InvitePartnerData>();

	public byte operate;//-1 查看详细
	public Partner partnerView;
	public int needShengWang;//招募条件：声望

	public static void removeInvitePartner(InvitePartnerData data) {
		// Removal locks the list itself, so other code that touches the list must lock the same
		// object to stay consistent.
		synchronized (invitePartners) {
			invitePartners.remove(data);
		}
	}
}
