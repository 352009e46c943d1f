/*
 * Server list entry with a public id and a private name, which getServerName and getDescribeName
 * both return unchanged.
 */
package cn.kk.xyj.data;

//服务器列表里的一个服务器
public class ServerData {
	public int serverId;
	private String serverName;

	public ServerData(int serverId, String serverName) {
		this.serverId = serverId;
		this.serverName = serverName;
	}

	public int getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	//按钮上的文字
	public String getDescribeName() {
		return serverName;
	}
}
