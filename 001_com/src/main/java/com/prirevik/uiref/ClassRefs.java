/*
 * Holds one class's direct superclass name and its collected UI strings.
 */
package com.prirevik.uiref;

import java.util.HashSet;
import java.util.Set;

public class ClassRefs
{
    String superName;
    Set<String> referencedNames = new HashSet<String>();

    public Set<String> getReferencedNames()
    {
        return referencedNames;
    }
}
