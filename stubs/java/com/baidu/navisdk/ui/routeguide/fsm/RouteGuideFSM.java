// Stand-in for the SDK's route-guide state machine: records commands run.
package com.baidu.navisdk.ui.routeguide.fsm;

import java.util.ArrayList;
import java.util.List;

public class RouteGuideFSM {
	private static final RouteGuideFSM INSTANCE = new RouteGuideFSM();
	public final List<String> commands = new ArrayList<>();

	public static RouteGuideFSM getInstance() { return INSTANCE; }
	public void run(String command) { commands.add(command); }
}
