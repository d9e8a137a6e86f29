package com.prirevik.common.collect;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Random;

/**
 * This is an implementation of a weighted AVL tree.
 * 
 * @param <T>
 *            The type of thing to put in the tree
 */
public class WeightedTree<T extends Comparable<T>> implements Iterable<TreeNode<T>> {
    
    /**
     * The root of the tree
     */
    TreeNode<T> root;
    
    /**
     * Simple constructor
     */
    public WeightedTree() {
        // Intentionally blank
    }
    
    /**
     * Adds a value to this tree. If the weight is negative, we'll decrease the
     * existing weight of the item. If the weight is 0, nothing happens.
     * 
     * @param value
     *            The item to add
     * @param weight
     *            The weight to attribute to the item
     */
    public void add(T value, int weight) {
        if (weight > 0) {
            insert(value, weight);
        } else if (weight < 0) {
            // Negating the weight turns a removal request into the positive amount removeFrom
            // expects.
            remove(value, -weight);
        }
    }
    
    /**
     * Reduces the weight associated with the given value, if possible
     * 
     * @param value
     *            The value to remove
     * @param amount
     *            Must be positive
     */
    private void remove(T value, int amount) {
        if (root == null) {
            return;
        }
        // A null result means the last node was removed and the tree is now empty.
        root = removeFrom(root, value, amount);
        if (root != null) {
            root = rebalance(root);
        }
    }
    
    /**
     * Adds a value to this tree
     * 
     * @param value
     *            The item to add
     * @param amount
     *            The weight to attribute to the item. (must be positive)
     */
    private void insert(T value, int amount) {
        if (root == null) {
            root = new TreeNode<T>(value, amount);
        } else {
            addTo(root, value, amount);
            root = rebalance(root);
        }
    }
    
    /**
     * Returns the value associated with the given index.
     * 
     * @param number
     *            The index in the tree
     * @return The associated value
     */
    public T getAt(int number) {
        final int total = totalWeight();
        if (number < 0 || number >= total) {
            throw new IllegalArgumentException("Invalid number: 0 <= number < getTotalWeight() (" + total + ")");
        }
        
        if (total <= 0) {
            return null;
        } else {
            // The range check above already rejects every number when total is 0, so the null
            // branch is never reached.
            return root.valueAt(number);
        }
    }
    
    /**
     * Chooses a random object out of the set, based on the weight.
     * 
     * @param r
     *            The random instance to use
     * @return The object that was picked
     */
    public T pick(Random r) {
        if (root == null) {
            return null;
        }
        // Same sum as totalWeight; nextInt throws if it is not positive, which cannot happen while
        // every node weight stays above zero.
        final int totalWeight = root.weight + root.leftWeight + root.rightWeight;
        final int number = r.nextInt(totalWeight);
        return root.valueAt(number);
    }
    
    /**
     * Removes some weight from a node, and returns the node that should replace
     * it
     */
    private TreeNode<T> removeFrom(TreeNode<T> checkNode, T value, int weight) {
        // A value not found in the tree leaves all weights unchanged, since the search stops at a
        // null child.
        final int comp = compareNullable(value, checkNode.value);
        TreeNode<T> result = checkNode;
        if (comp == 0) {
            // Removing more than the stored weight simply removes the node; leftover amount is
            // discarded, not carried elsewhere.
            checkNode.weight -= weight;
            if (checkNode.weight <= 0) {
                result = detachNode(checkNode);
            }
        } else if (comp > 0) {
            if (checkNode.right != null) {
                checkNode.right = removeFrom(checkNode.right, value, weight);
                // Now we have to update the right weight of our checkNode
                if (checkNode.right != null) {
                    // Recomputed rather than decremented because the subtree may have lost a whole
                    // node, not only the requested amount.
                    checkNode.rightWeight = checkNode.right.leftWeight + checkNode.right.rightWeight + checkNode.right.weight;
                } else {
                    checkNode.rightWeight = 0;
                }
            }
            // Runs even when no child was visited; rebalance accepts null.
            checkNode.right = rebalance(checkNode.right);
        } else {
            if (checkNode.left != null) {
                checkNode.left = removeFrom(checkNode.left, value, weight);
                // Now we have to update the left weight of our checkNode
                if (checkNode.left != null) {
                    checkNode.leftWeight = checkNode.left.leftWeight + checkNode.left.rightWeight + checkNode.left.weight;
                } else {
                    checkNode.leftWeight = 0;
                }
            }
            checkNode.left = rebalance(checkNode.left);
        }
        
        // Uses result, not checkNode, because a detached node is replaced and its height must be
        // taken from the new subtree.
        updateHeight(result);
        
        return result;
    }
    
    /**
     * Updates a subtree's height based on its children
     */
    private void updateHeight(TreeNode<T> node) {
        if (node != null) {
            node.height = Math.max(heightOf(node.left), heightOf(node.right)) + 1;
        }
    }
    
    /**
     * Removes the given node, and returns the node that should replace it
     */
    private TreeNode<T> detachNode(TreeNode<T> node) {
        TreeNode<T> replacement;
        
        if (node.left == null && node.right == null) {
            replacement = null;
        } else if (heightOf(node.left) - heightOf(node.right) > 0) {
            if (node.left.right == null) {
                // The left child has nothing to its right, so it takes the node's place
                replacement = node.left;
                replacement.right = node.right;
                replacement.rightWeight = node.rightWeight;
            } else {
                replacement = detachRightMost(node.left);
                // The detached node's weight leaves the left subtree total before that total is
                // handed to the replacement.
                node.leftWeight -= replacement.weight;
                replacement.left = node.left;
                replacement.leftWeight = node.leftWeight;
                replacement.right = node.right;
                replacement.rightWeight = node.rightWeight;
            }
        } else {
            if (node.right.left == null) {
                // The right child has nothing to its left, so it takes the node's place
                replacement = node.right;
                replacement.left = node.left;
                replacement.leftWeight = node.leftWeight;
            } else {
                replacement = detachLeftMost(node.right);
                node.rightWeight -= replacement.weight;
                replacement.left = node.left;
                replacement.leftWeight = node.leftWeight;
                replacement.right = node.right;
                replacement.rightWeight = node.rightWeight;
            }
        }
        
        updateHeight(replacement);
        
        return replacement;
    }
    
    /**
     * This node has a left branch. Pull the leftmost from there off
     */
    private TreeNode<T> detachLeftMost(TreeNode<T> node) {
        TreeNode<T> left = node.left;
        TreeNode<T> leftmost;
        if (left.left != null) {
            leftmost = detachLeftMost(left);
            // Every ancestor on the path to the leftmost node loses that node's weight from its
            // left total.
            node.leftWeight -= leftmost.weight;
            updateHeight(node);
        } else {
            // We're the leftmost node
            leftmost = left;
            // If we have any nodes to our right..
            node.left = leftmost.right;
            node.leftWeight -= leftmost.weight;
            
            updateHeight(node.left);
            updateHeight(node);
        }
        return leftmost;
    }
    
    /**
     * This node has a right branch. Pull the rightmost from there off
     */
    private TreeNode<T> detachRightMost(TreeNode<T> onode) {
        TreeNode<T> right = onode.right;
        TreeNode<T> r;
        if (right.right != null) {
            r = detachRightMost(right);
            onode.rightWeight -= r.weight;
            updateHeight(onode);
        } else {
            // We're the rightmost node
            r = right;
            
            // If we have any nodes to our left..
            onode.right = r.left;
            // Same rule mirrored: the removed node's weight leaves each ancestor's right total.
            onode.rightWeight -= r.weight;
            
            updateHeight(onode.right);
            updateHeight(onode);
        }
        return r;
    }
    
    /**
     * Quick check to make sure we can compare two objects when one or both
     * could be null
     */
    private int compareNullable(T a, T b) {
        // Nulls sort before every other value, and two nulls count as the same entry.
        return a == null && b == null ? 0 : a == null ? -1 : b == null ? 1 : a.compareTo(b);
    }
    
    /**
     * Adds a node somewhere in the tree
     */
    private void addTo(TreeNode<T> onode, T value, int weight) {
        TreeNode<T> node = onode;
        final int comp = compareNullable(value, node.value);
        if (comp == 0) {
            // An existing value only gains weight; no new node and no height change.
            node.weight += weight;
        } else if (comp > 0) {
            if (node.right == null) {
                node.right = new TreeNode<T>(value, weight);
                node.rightWeight = weight;
            } else {
                addTo(node.right, value, weight);
                // Updated after the recursive call; the subtree total grows by exactly the
                // inserted weight whether or not a node was created.
                node.rightWeight += weight;
            }
            node.right = rebalance(node.right);
        } else {
            if (node.left == null) {
                node.left = new TreeNode<T>(value, weight);
                node.leftWeight = weight;
            } else {
                addTo(node.left, value, weight);
                node.leftWeight += weight;
            }
            node.left = rebalance(node.left);
        }
        // Must follow the child rebalance so the height reflects the rotated child.
        updateHeight(onode);
    }
    
    /**
     * Rotates the given node once if its subtree heights differ by two or
     * more, and returns the node that should replace it
     */
    private TreeNode<T> rebalance(TreeNode<T> node) {
        if (node == null) {
            return null;
        }
        final int lefth = heightOf(node.left);
        final int righth = heightOf(node.right);
        final int diff = lefth - righth;
        
        // A single rotation only; a left-right shaped imbalance is not corrected by a double
        // rotation here.
        if (diff >= 2) { // Right side rotation is needed
            final TreeNode<T> newTop = node.left;
            node.left = newTop.right;
            // The child's right subtree moves under the old top, so its weight moves with it.
            node.leftWeight = newTop.rightWeight;
            newTop.right = node;
            // The old top's full subtree weight, counted after its left side was replaced.
            newTop.rightWeight = node.leftWeight + node.rightWeight + node.weight;
            // The old top is now below the new top, so its height is updated first.
            node.height = Math.max(heightOf(node.left), heightOf(node.right)) + 1;
            newTop.height = Math.max(heightOf(newTop.left), heightOf(newTop.right)) + 1;
            return newTop;
        } else if (diff <= -2) { // Left side rotation is needed
            final TreeNode<T> newTop = node.right;
            node.right = newTop.left;
            node.rightWeight = newTop.leftWeight;
            newTop.left = node;
            newTop.leftWeight = node.rightWeight + node.leftWeight + node.weight;
            node.height = Math.max(heightOf(node.right), heightOf(node.left)) + 1;
            newTop.height = Math.max(heightOf(newTop.right), heightOf(newTop.left)) + 1;
            return newTop;
        } else {
            return node;
        }
    }
    
    /**
     * Gets the height of the given subtree (-1 if empty)
     */
    private int heightOf(TreeNode<T> node) {
        // An empty subtree is -1, making a leaf height 0 and a parent one higher.
        return node == null ? -1 : node.height;
    }
    
    /**
     * Writes a debug treatment of this node to the given writer
     * 
     * @param writer
     *            The writer to write to
     */
    public void dump(PrintWriter writer) {
        if (root != null) {
            root.dumpNode("", writer);
        }
    }
    
    @Override
    public String toString() {
        final StringWriter sw = new StringWriter();
        dump(new PrintWriter(sw));
        return sw.toString();
    }
    
    /**
     * @return The total weight of this tree
     */
    public int totalWeight() {
        // An empty tree has weight 0; getAt then rejects every index.
        return root != null ? root.weight + root.leftWeight + root.rightWeight : 0;
    }
    
    @Override
    public Iterator<TreeNode<T>> iterator() {
        return new WeightedTreeIterator(this);
    }
    
}
