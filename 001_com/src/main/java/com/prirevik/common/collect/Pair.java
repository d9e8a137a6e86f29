package com.prirevik.common.collect;

/**
 * A simple pair of two objects.
 *
 * @param <F>
 *            The type of the first object
 * @param <S>
 *            The type of the second object
 */
public class Pair<F, S> implements Comparable {
	/**
	 * The first object in the pair
	 */
	private F	first;
	/**
	 * The second
	 */
	private S	second;

	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException if the argument is not a Pair.
		return compareToPair((Pair<F, S>) o);
	}

	/**
	 * Creates a pair with the given first/second object
	 * 
	 * @param first
	 *            The first object
	 * @param second
	 *            The second object
	 */
	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Sets the first
	 * 
	 * @param first
	 *            the first to set
	 */
	public void setFirst(F first) {
		this.first = first;
	}

	/**
	 * Sets the second
	 * 
	 * @param second
	 *            the second to set
	 */
	public void setSecond(S second) {
		this.second = second;
	}

	/**
	 * Gets the first
	 * 
	 * @return the first
	 */
	public F getFirst() {
		return first;
	}

	/**
	 * Gets the second
	 * 
	 * @return the second
	 */
	public S getSecond() {
		return second;
	}

	@Override
	public String toString() {
		return "[" + first + ", " + second + "]";
	}

	/**
	 * Compares the first objects, then the second ones if the first are equal.
	 * Objects that aren't Comparable are skipped.
	 * @param p Pair to compare to
	 * @return the comparison result
	 */
	public int compareToPair (Pair<F, S> p) {
		// When neither element is Comparable the result stays 0, so such pairs always compare
		// equal.
		int result = 0;
		// A null first element sorts before a Comparable one.
		if (this.first == null && p.getFirst() instanceof Comparable) {
			result = -1;
		}
		else if (this.first instanceof Comparable && p.getFirst() == null) {
			result = 1;
		}
		else if (this.first instanceof Comparable) {
			// Only this pair's elements are tested for Comparable; the other pair's element is
			// passed as is, so a mismatched type can throw.
			result = ((Comparable<F>) first).compareTo(p.getFirst());
			if (result == 0) {
				if (this.second instanceof Comparable) {
					result = ((Comparable<S>) second).compareTo(p.getSecond());
				}
			}
		}
		else if (this.second instanceof Comparable) {
			// A non-Comparable first element is skipped entirely and the order rests on the second
			// alone.
			result = ((Comparable<S>) second).compareTo(p.getSecond());
		}
		return result;
	}
}
