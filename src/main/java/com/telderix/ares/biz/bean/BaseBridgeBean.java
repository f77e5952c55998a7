package com.telderix.ares.biz.bean;

/**
 * 所有 JS bridge 参数 bean 的基类，由 GsonHelper 从页面传来的 JSON 解析。
 */
public class BaseBridgeBean {
}
