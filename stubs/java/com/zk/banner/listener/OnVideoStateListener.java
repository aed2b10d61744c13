// Small working replacement for the com.zk.banner carousel's video listener, which is not served.
// This carousel shows images only, so nothing reports through it.
package com.zk.banner.listener;

public interface OnVideoStateListener {
}
