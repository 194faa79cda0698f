// Stand-in for the SDK's route plan model: its point-select node records setFrom.
package com.baidu.navisdk.model;

public class RoutePlanModel {
	private final Node pointSelectNode = new Node();

	public Node getPointSelectNode() { return pointSelectNode; }

	public static class Node {
		public int from;

		public void setFrom(int from) { this.from = from; }
	}
}
