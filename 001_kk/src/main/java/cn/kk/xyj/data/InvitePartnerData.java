package cn.kk.xyj.data;

//可招募的伙伴
public class InvitePartnerData {
	public byte operate;//-1 查看详细
	public Partner partnerView;

	public static void removeInvitePartner(InvitePartnerData data) {
		throw new UnsupportedOperationException("gap");
	}
}
