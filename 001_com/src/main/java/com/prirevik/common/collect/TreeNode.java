package com.prirevik.common.collect;

import java.io.PrintWriter;

/**
 * Node in a weighted AVL tree
 * 
 * @param <T>
 *            The type of thing that goes in the tree...
 */
public class TreeNode<T> {
    /**
     * The value
     */
    T                  value;
    
    /**
     * The weight associated with this value
     */
    int                weight;
    
    /**
     * The combined weight of nodes to the left of this one
     */
    int                leftWeight  = 0;
    /**
     * The combined weight of nodes to the right of this one
     */
    int                rightWeight = 0;
    /**
     * The height of the tree at this level of depth
     */
    int                height      = 0;
    
    /**
     * The child node that's less than this one (or null)
     */
    TreeNode<T> left;
    /**
     * The child node that's more than this one (or null)
     */
    TreeNode<T> right;
    
    /**
     * Creates a new instance with the given value and weight
     */
    TreeNode(T val, Integer wt) {
        this.value = val;
        this.weight = wt;
    }
    
    /**
     * Finds the value at the given 'position'
     * 
     * @param position
     *            The offset of the given value from the beginning of the tree
     * @return The value from the tree
     */
    @SuppressWarnings("unchecked")
    final T valueAt(int position) {
        // A leaf returns its value for any position, even one beyond its weight.
        if (this.left == null && this.right == null) {
            return this.value; // We have to be the value
        }
        
        // Positions are laid out as left subtree, then this node's weight, then right subtree.
        // Example: leftWeight 3, weight 2 gives this value for positions 3 and 4.
        if (position < this.leftWeight) {
            return this.left.valueAt(position);
        }
        
        if (position < this.leftWeight + this.weight) {
            return this.value;
        }
        
        // The offset is shifted past the left subtree and this node. Example: position 6 with
        // leftWeight 3 and weight 2 becomes 1 in the right subtree.
        return this.right.valueAt(position - this.leftWeight - this.weight);
    }
    
    final void dumpNode(String prefix, PrintWriter out) {
        // Each level of depth adds one dash, with the left child printed before the right.
        String childPrefix = prefix + "-";
        out.print(prefix);
        out.print(this.value);
        out.print(" = ");
        out.print(this.weight);
        // Shown as height, left total, right total after the value and its own weight.
        out.print("( " + this.height + " " + this.leftWeight + " " + this.rightWeight + " )");
        out.println();
        if (this.left != null) {
            this.left.dumpNode(childPrefix, out);
        }
        if (this.right != null) {
            this.right.dumpNode(childPrefix, out);
        }
    }
    
    @Override
    public String toString() {
        // Shows only the value; weights appear in dumpNode.
        return "" + this.value;
    }
}
