// Stand-in for the SDK's subview listener b: nothing is called on it.
package com.baidu.navisdk.ui.routeguide.subview;

public interface b {
}
