// Stand-in for the SDK's controller a.a: records the last b(int).
package com.baidu.navisdk.ui.routeguide.a;

public class a {
	private static final a INSTANCE = new a();
	public int lastB;

	public static a b() { return INSTANCE; }
	public void b(int value) { lastB = value; }
}
