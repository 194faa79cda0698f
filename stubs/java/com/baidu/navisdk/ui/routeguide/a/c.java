// Stand-in for the SDK's controller a.c: counts l() and m() calls.
package com.baidu.navisdk.ui.routeguide.a;

public class c {
	private static final c INSTANCE = new c();
	public int lCalls, mCalls;

	public static c a() { return INSTANCE; }
	public void l() { lCalls++; }
	public void m() { mCalls++; }
}
