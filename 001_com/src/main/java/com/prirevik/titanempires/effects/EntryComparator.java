/*
 * Comparator that sorts pairs of an integer key and a particle effect group by the key alone, in
 * ascending order; the group never affects the order.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.scene.EnvironmentLoader;
import com.prirevik.common.collect.Pair;
import java.util.Comparator;

/**
 * Orders pairs by their integer key.
 */
public class EntryComparator implements Comparator<Pair<Integer, ParticleEffectGroup>> {
  final EnvironmentLoader owner;

  public EntryComparator(EnvironmentLoader owner) {
    this.owner = owner;
  }

  @Override
  public int compare(Pair<Integer, ParticleEffectGroup> o1, Pair<Integer, ParticleEffectGroup> o2) {
    return compareByKey(o1, o2);
  }

  public int compareByKey(Pair<Integer, ParticleEffectGroup> o1, Pair<Integer, ParticleEffectGroup> o2) {
    // Returns the difference of the keys; for example, keys 3 and 7 give -4, so the pair with 3
    // sorts first.
    return o1.getFirst().intValue() - o2.getFirst().intValue();
  }
}
