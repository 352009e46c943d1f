package cn.kk.xyj.layer;

/**
 * 活动的常量
 */
public interface ActivityCst {
}
