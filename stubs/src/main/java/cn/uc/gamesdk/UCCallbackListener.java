package cn.uc.gamesdk;

// Stands in for the UC platform's SDK (not the real SDK).
public interface UCCallbackListener<T> {
	void callback(int statuscode, T data);
}
