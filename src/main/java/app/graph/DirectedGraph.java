package app.graph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

/**
 * This class is used to represent directional graphs and provides dependency based topological sorting for the same.
 */
public final class DirectedGraph<T> {

    // List pool for reusing ArrayList instances to reduce allocations
    public final Pools.Pool<ArrayList<T>> listPool = new Pools.SimplePool<ArrayList<T>>(10);

    // Adjacency list: maps each node to a list of outgoing edges (children)
    public final SimpleArrayMap<T, ArrayList<T>> adjacency = new SimpleArrayMap<T, ArrayList<T>>();

    // Pre-allocated list for sorted result
    public final ArrayList<T> sortedResult = new ArrayList<T>();

    // Pre-allocated set for cycle detection during DFS
    public final HashSet<T> visiting = new HashSet<T>();

    /**
     * Adds an edge to the graph from nodeA to nodeB. Since this is a directed graph, the direction is from A towards B.
     *
     * Note that both the nodes A and B must exist within the graph before an edge can be made between the same using this
     * method, else this method will throw an IllegalArgumentException.
     *
     * @param x : The parent node of this relationship.
     * @param y : The child node of this relationship.
     */
    public void addEdge(T x, T y) {
        // containsKey is required here, because addNode stores null for a node with no edges, and
        // get alone cannot tell that node apart from an absent one.
        if(!adjacency.containsKey(x) || !adjacency.containsKey(y)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }

        ArrayList<T> temp;
        temp = adjacency.get(x);
        // A null list means the node has no edges yet. Its list is taken from the pool on its
        // first edge.
        if(temp == null) {
            temp = obtainList();
            adjacency.put(x, temp);
        }

        // Add to the list of edges of x, which is created on its first edge
        temp.add(y);
    }

    /**
     * Adds a node to the graph if it is not already present.
     *
     * @param x : The node to be added.
     */
    public void addNode(T x) {
        // The check keeps an existing node's edge list, which putting null would discard.
        if(!adjacency.containsKey(x)) {
            adjacency.put(x, null);
        }
    }

    /**
     * Clears the graph of all its nodes.
     */
    public void clear() {
        ArrayList<T> temp;
        int size = adjacency.size();
        // Lists go back to the pool before the map is cleared. A list previously returned by
        // getEdges is emptied and may be reused.
        for(int keyIndex = 0 ; keyIndex < size ; ++keyIndex) {
            temp = adjacency.valueAt(keyIndex);
            if(temp != null) {
                recycleList(temp);
            }
        }
        adjacency.clear();
    }

    /**
     * Checks if a particular node lives within this graph.
     *
     * @param x : The node to be checked for.
     * @return : True if the node is present, false otherwise.
     */
    public boolean containsNode(T x) {
        return adjacency.containsKey(x);
    }

    /**
     * A modified DFS traversal for topological sort.
     *
     * @param x : Node to be traversed.
     * @param result : List of traversed nodes.
     * @param path : Set of visited nodes for cyclic dependency detection.
     */
    public final void visit(T x, ArrayList<T> result, HashSet<T> path) {
        // If we have traversed this node before, then simply return
        if(result.contains(x)) {
            // result.contains is a linear scan, so a full sort costs quadratic time in the node count.
            return;
        }

        // Detecting cycles during traversal
        if(path.contains(x)) {
            // path holds only the nodes on the current DFS path, so meeting one again means a cycle.
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        // Add it to our current visit set
        path.add(x);

        // Traverse the children
        ArrayList<T> children = adjacency.get(x);
        if(children != null) {
            for (int i = 0, count = children.size() ; i < count ; ++i) {
                // Recursion depth equals the longest path in the graph.
                visit(children.get(i), result, path);
            }
        }

        // Remove our traversed node
        path.remove(x);

        // Recursive calls ensure that our previously traversed nodes are always added before this one
        result.add(x);
    }

    /**
     * Recycles a list by clearing the list and return it to pool
     * 
     */
    public final void recycleList(ArrayList<T> list) {
        // The list is cleared first so the next owner gets an empty list. The pool keeps at most
        // 10 lists and drops the rest.
        list.clear();
        listPool.release(list);
    }
    
    /**
     * Obtains a list from pool or creates new one
     * 
     * @return ArrayList<T> instance
     */
    public final ArrayList<T> obtainList() {
        ArrayList<T> list = listPool.acquire();
        // acquire returns null when the pool is empty.
        if(list == null) {
            list = new ArrayList<T>();
        }
        return list;
    }
    
    /**
     * Fetches the children / dependencies of a node
     * 
     * @param node the node to get edges from
     * @return List of child nodes
     */
    public List getEdges(T node) {
        // Returns the live internal list, or null when the node has no edges or is absent.
        return adjacency.get(node);
    }

    /**
     * Fetches the parents of a node
     *
     * @param node the node to find parents for
     * @return List of parent nodes, or null if there are none
     */
    public List<T> getParents(T node) {
        // Scans every edge list. A node with no parents gets null, not an empty list, and each
        // parent appears once.
        ArrayList<T> parents = null;
        ArrayList<T> temp;
        int size = adjacency.size();
        for(int index = 0 ; index < size ; ++index) {
            temp = adjacency.valueAt(index);
            if(temp != null && temp.contains(node)) {
                if (parents == null) {
                    parents = new ArrayList<T>();
                }
                T key = adjacency.keyAt(index);
                parents.add(key);
            }
        }
        return parents;
    }
    
    /**
     * Sort the current nodes topologically.
     *
     * @return : The topologically sorted list representing the dependencies of the graph.
     */
    public ArrayList<T> topologicalSort() {
        // Clear previous result
        sortedResult.clear();
        // visiting is cleared here because a sort that threw on a cycle leaves nodes in it, which
        // would trigger a false cycle report on the next sort.
        visiting.clear();
        
        // Perform DFS traversal on all nodes
        int size = adjacency.size();
        T node;
        // Independent nodes come out in the map's key order.
        for (int count = 0; count < size; ++count) {
            node = adjacency.keyAt(count);
            visit(node, sortedResult, visiting);
        }

        // This is the shared field, so the next sort overwrites it. Callers must copy the list to
        // keep it.
        return sortedResult;
    }
    
    /**
     * Checks if this particular node has any incoming edges
     * 
     * @param node the node to check
     * @return true if it has incoming edges, false otherwise
     */
    public boolean hasIncomingEdge(T node) {
        int size = adjacency.size();
        ArrayList<T> list;
        for(int index = 0 ; index < size ; ++index) { 
            list = adjacency.valueAt(index);
            // Returns at the first list that contains the node.
            if (list != null && list.contains(node)) {
                return true;
            }  
        }
        return false;
    }
}
