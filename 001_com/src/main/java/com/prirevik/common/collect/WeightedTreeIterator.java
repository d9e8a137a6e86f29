/*
 * Lists a weighted tree's nodes in ascending value order without recursion; the stack holds nodes
 * whose left subtrees are already handled and is seeded with the leftmost path from the root.
 */
package com.prirevik.common.collect;

import java.util.Iterator;
import java.util.Stack;

class WeightedTreeIterator implements Iterator {
    
    final WeightedTree    tree;
    private final Stack stack;
    
    public WeightedTreeIterator(WeightedTree t) {
        this.tree = t;
        this.stack = new Stack();
        pushLeftPath(this.tree.root);
    }
    
    @Override
    public boolean hasNext() {
        return !this.stack.isEmpty();
    }
    
    /**
     * Pops the smallest waiting node, then queues the leftmost path of its right subtree; on an
     * empty stack, pop throws EmptyStackException.
     */
    public TreeNode nextNode() {
        TreeNode r = (TreeNode) this.stack.pop();
        pushLeftPath(r.right);
        return r;
    }
    
    @Override
    public Object next() {
        return nextNode();
    }
    
    private void pushLeftPath(TreeNode node) {
        while (node != null) {
            this.stack.push(node);
            node = node.left;
        }
    }
    
    @Override
    public void remove() {
        throw new UnsupportedOperationException("Remove is not suported");
    }
}
