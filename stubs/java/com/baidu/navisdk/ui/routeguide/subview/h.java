// Stand-in for the SDK's subview base h: holds the listener, records shown (d) / hidden (e).
package com.baidu.navisdk.ui.routeguide.subview;

public abstract class h {
	protected b a_3;
	public boolean visible;

	protected void d() { visible = true; }
	protected void e() { visible = false; }
}
