/*
 * Checks DirectedGraph's ordering and its refusals: a topological sort lists every node after the
 * nodes its edges point to, an edge naming a node never added is rejected, and a cycle makes
 * sorting throw.
 */
package app.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class DirectedGraphTest {

    @Test
    public void sortsEachNodeAfterTheNodesItPointsTo() {
        DirectedGraph<String> graph = new DirectedGraph<>();
        for (String node : new String[]{"app", "ui", "core"}) {
            graph.addNode(node);
        }
        graph.addEdge("app", "ui");
        graph.addEdge("ui", "core");
        graph.addEdge("app", "core");

        // core has no outgoing edges, so it comes first; ui points only to core, and app points to
        // both, so app comes last.
        assertEquals(Arrays.asList("core", "ui", "app"), graph.topologicalSort());
    }

    @Test
    public void refusesCyclesAndEdgesToUnknownNodes() {
        DirectedGraph<String> graph = new DirectedGraph<>();
        graph.addNode("a");
        graph.addNode("b");
        assertThrows(IllegalArgumentException.class, () -> graph.addEdge("a", "c"));
        graph.addEdge("a", "b");
        graph.addEdge("b", "a");
        assertThrows(RuntimeException.class, graph::topologicalSort);
    }
}
